/*
 * Shows download entries with their name, logo and progress, plus one action button whose label
 * and effect both follow the entry's state. getView binds each row through an xUtils-injected
 * ViewHolder. updateState sets the tag text, button text and progress bar, and bindActions wires
 * the delete and action buttons to the DownloadListAdapterCallback by position. The action button
 * reads the state only when clicked, so it acts on the state the entry has at that moment, not the
 * state it had when the row was drawn.
 */
package com.bralafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.utils.StringUtils;

import java.util.List;

/**
 * 下载列表界面Adapter
 */
public class DownloadListAdapter extends BaseAdapter {

    /**
     * Held by reference. Entries are read when a row is bound and again when its action button is
     * clicked.
     */
    private List<DownloadInfo> downloads;
    DownloadListAdapterCallback listener;

    /**
     * Each callback gets the row position in downloads.
     */
    public interface DownloadListAdapterCallback {

        void onCancelClick(int position);

        void onStartClick(int position);

        void onPauseClick(int position);

        void onRetryClick(int position);

        void onOpenClick(int position);

    }

    public DownloadListAdapter(List<DownloadInfo> downloads, DownloadListAdapterCallback listener) {
        this.downloads = downloads;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadInfo downloadInfo = (DownloadInfo) getItem(position);
        ViewHolder holder;
        // Views are injected once for each newly inflated row. Recycled rows take the holder from
        // their tag and are fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_list, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(parent.getContext(), holder, downloadInfo);
        bindActions(holder, downloadInfo, position);
        return convertView;
    }

    private void bindItem(Context context, ViewHolder holder, DownloadInfo downloadInfo) {
        holder.nameText.setText(downloadInfo.getFileName());
        // Glide shows image_default while the thumbnail loads and if it cannot be loaded.
        Glide.with(context).load(downloadInfo.getThum()).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                .into(holder.logoImage);
        holder.updateState(downloadInfo);
    }

    private void bindActions(ViewHolder holder, final DownloadInfo downloadInfo, final int position) {
        // Delete always reports onCancelClick, whatever the entry's state.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCancelClick(position);
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Failed entries retry, cancelled and waiting ones start, loading or started ones
                // pause, and finished ones open. Any other state does nothing.
                switch (downloadInfo.getState()) {
                    case FAILURE:
                        listener.onRetryClick(position);
                        break;
                    case CANCELLED:
                        listener.onStartClick(position);
                        break;
                    case LOADING:
                    case STARTED:
                        listener.onPauseClick(position);
                        break;
                    case SUCCESS:
                        listener.onOpenClick(position);
                        break;
                    case WAITING:
                        listener.onStartClick(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public class ViewHolder {

        @ViewInject(R.id.download_item_logo)
        ImageView logoImage;

        @ViewInject(R.id.download_item_name)
        TextView nameText;

        @ViewInject(R.id.download_item_tag)
        TextView tagText;

        @ViewInject(R.id.download_item_progressbar)
        ProgressBar progressBar;

        @ViewInject(R.id.download_item_delete)
        ImageButton deleteButton;

        @ViewInject(R.id.download_item_action)
        Button actionButton;

        /**
         * Each state sets only some of the views, and views it does not set keep their earlier
         * values. For example, WAITING changes only the button text.
         */
        public void updateState(DownloadInfo downloadInfo) {
            switch (downloadInfo.getState()) {
                case FAILURE:
                    tagText.setText(R.string.article_item_download_failure);
                    actionButton.setText(R.string.article_item_download_retry);
                    progressBar.setProgress(0);
                    break;
                case CANCELLED:
                    tagText.setText(R.string.article_item_download_paused);
                    actionButton.setText(R.string.article_item_download_continue);
                    String currSize = StringUtils.formatByteSize(String.valueOf(downloadInfo.getCurrSize()));
                    String totalSize = StringUtils.formatByteSize(String.valueOf(downloadInfo.getSize()));
                    tagText.setText(currSize + "/" + totalSize);
                    // Progress is the percentage of bytes received, so 512 of 2048 gives 25. size
                    // must not be zero.
                    progressBar.setProgress((int) (downloadInfo.getCurrSize() * 100 / downloadInfo.getSize()));
                    break;
                case LOADING:
                    // There is no break here. LOADING sets the bar and then runs the STARTED
                    // steps, which set the pause label and the size text.
                    progressBar.setProgress((int) (downloadInfo.getCurrSize() * 100 / downloadInfo.getSize()));
                case STARTED:
                    actionButton.setText(R.string.article_item_download_pause);
                    String currSizeStr = StringUtils.formatByteSize(String.valueOf(downloadInfo.getCurrSize()));
                    String totalSizeStr = StringUtils.formatByteSize(String.valueOf(downloadInfo.getSize()));
                    tagText.setText(currSizeStr + "/" + totalSizeStr);
                    break;
                case SUCCESS:
                    tagText.setText(R.string.article_item_download_success);
                    progressBar.setProgress(100);
                    actionButton.setText(R.string.article_item_download_open);
                    break;
                case WAITING:
                    actionButton.setText(R.string.article_item_download);
                    break;
                default:
                    break;
            }
        }

    }

}
