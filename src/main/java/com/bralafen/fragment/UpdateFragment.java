/*
 * Shows an update's remark and, on confirm, downloads the package with xUtils HttpUtils to
 * AppUpdater's apk path while revealing the progress area. The VersionEntity comes in through
 * newInstance's arguments and is read in onCreate, before onCreateView uses it. When force equals
 * 1, the dialog can't be cancelled and the cancel button is hidden. Download progress goes to
 * UpdateDownloadCallback, which receives this fragment and the notification builder.
 */
package com.bralafen.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.entity.VersionEntity;
import com.bralafen.service2.AppUpdater;

/**
 * 版本更新对话框：显示更新说明，确认后下载安装包，进度显示在对话框和通知栏。强制更新时不可取消。
 */
public class UpdateFragment extends DialogFragment {

    Context context;
    int notificationId = 0x5F01;
    NotificationManager notificationManager;
    @ViewInject(R.id.pb_update)
    ProgressBar progressBar;
    @ViewInject(R.id.tv_update_progress)
    TextView progressText;
    @ViewInject(R.id.tv_update_remark)
    private TextView remarkText;
    @ViewInject(R.id.ll_update_progress)
    private LinearLayout progressLayout;
    @ViewInject(R.id.bn_update_confirm)
    Button confirmButton;
    @ViewInject(R.id.bn_update_cancel)
    private Button cancelButton;
    private VersionEntity entity;

    public static UpdateFragment newInstance(VersionEntity entity) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isForce() {
        return entity.getForce() == 1;
    }

    @OnClick(R.id.bn_update_confirm)
    public void download(View view) {
        // Taken from the application and only on confirm, so context and notificationManager stay
        // null until a download starts.
        context = getActivity().getApplicationContext();
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setContentTitle(getString(R.string.app_name));
        // Starts at 0%, with a determinate bar whose maximum is 100.
        builder.setContentText(String.format(getString(R.string.notice_update_content), "0%"));
        builder.setProgress(100, 0, false);
        // Disabled so a second tap can't start another download of the same file.
        confirmButton.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
        new HttpUtils().download(entity.getUrl(), AppUpdater.getApkPath(),
                new UpdateDownloadCallback(this, builder));
    }

    @OnClick(R.id.bn_update_cancel)
    public void cancel(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
        // Read here rather than in onCreateView because setCancelable below needs it.
        entity = (VersionEntity) getArguments().getSerializable("entity");
        // With force == 1, back and outside taps can't dismiss the dialog; any other value leaves
        // it cancelable.
        setCancelable(!isForce());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        ViewUtils.inject(this, view);
        remarkText.setText(entity.getRemark());
        // Hidden for a forced update, so confirm is the only way on.
        cancelButton.setVisibility(isForce() ? View.GONE : View.VISIBLE);
        return view;
    }
}
