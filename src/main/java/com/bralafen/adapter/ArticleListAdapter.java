/*
 * Feeds a ListView of articles, picking one of four row layouts for each item from its type code
 * and filling it through a ListItemView holder. getView inflates the shared base layout for each
 * new row, attaches the holder built for that row's view type, and stores the holder in
 * currentHolder. bindItem and bindListeners then write only through that field, so currentHolder
 * must point at the row being drawn before any bind step runs. Clicks on the delete and download
 * controls go to the ArticleAdapterListener by position, and notifyDataSetChanged also shows or
 * hides an optional empty view.
 */
package com.bralafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.ArticleBannerImageHolder;
import com.bralafen.entity.ArticleColumnImageHolder;
import com.bralafen.entity.ArticleDownloadHolder;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.ArticleSingleImageHolder;
import com.bralafen.entity.DownloadInfo;
import com.bralafen.utils.DateUtils;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.StringUtils;
import com.bralafen.view.ListItemView;

import java.util.List;

/**
 * 文章列表界面Adapter
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class ArticleListAdapter extends BaseAdapter {

    // View-type ids must stay within 0..3, because getViewTypeCount reports 4 and Android requires
    // every id to be below that count.
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_COLUMN = 2;
    private static final int TYPE_DOWNLOAD = 3;
    // Held by reference. getCount and getItem read it directly, so callers change this list and
    // then call notifyDataSetChanged.
    private List<ArticleEntity> articles;
    // Defaults to true, but both constructors overwrite it. When false, the delete control stays
    // hidden whatever deleteMode says.
    private boolean editable = true;
    private boolean deleteMode = false;
    // Holder of the row being bound. getView sets it on each call and every bind method reads it,
    // so it only refers to the right row during one getView pass.
    private ListItemView currentHolder;
    // Null when the three-argument constructor is used; notifyDataSetChanged then has no view to
    // toggle.
    private View emptyView;

    ArticleAdapterListener listener;

    // Each callback gets the row position in articles. The row buttons in this adapter fire
    // onDeleteClick and onDownloadClick.
    public interface ArticleAdapterListener {

        void onTopClick(int position);

        void onForwardClick(int position);

        void onDeleteClick(int position);

        void onItemClick(int position);

        void onDownloadClick(int position);

    }

    /**
     * @param articles 文章列表数据集
     * @param editable 是否可编辑（是否显示删除操作）
     * @param listener 按钮事件回调监听器
     */
    public ArticleListAdapter(List<ArticleEntity> articles, boolean editable, ArticleAdapterListener listener) {
        this.articles = articles;
        this.editable = editable;
        this.listener = listener;
    }

    public ArticleListAdapter(List<ArticleEntity> articles, boolean editable, ArticleAdapterListener listener, View emptyView) {
        this(articles, editable, listener);
        this.emptyView = emptyView;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The switch on a String throws NullPointerException if getType returns null, so every
        // article needs a type. Codes "1" to "4" map to banner, single, column and download; any
        // other code, such as "7", falls back to the banner layout.
        ArticleEntity article = (ArticleEntity) getItem(position);
        int type;
        switch (article.getType()) {
            case "1":
                type = TYPE_BANNER;
                break;
            case "2":
                type = TYPE_SINGLE;
                break;
            case "3":
                type = TYPE_COLUMN;
                break;
            case "4":
                type = TYPE_DOWNLOAD;
                break;
            default:
                type = TYPE_BANNER;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, so that a recycled row is only handed back to
        // rows of the same view type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleEntity article = (ArticleEntity) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row gets the holder for its type. Android only passes back a convertView of the
        // same view type, so a reused row's tag already holds a matching holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article_base, null);
            createHolder(getItemViewType(position)); // 创建具体的元素对象
            currentHolder.initViews(inflater, convertView); // 初始化元素视图
            convertView.setTag(currentHolder); // 标记ViewHolder
        } else {
            currentHolder = (ListItemView) convertView.getTag();
        }
        // Binding runs only after currentHolder points at this row's holder. Moving these calls
        // above the if/else would write into the previously drawn row.
        bindItem(parent.getContext(), article, getItemViewType(position));
        bindListeners(article, position, getItemViewType(position));
        return convertView;

    }

    // Leaves currentHolder unchanged for an unknown type, but getItemViewType only returns the
    // four values handled here.
    private void createHolder(int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                currentHolder = new ArticleBannerImageHolder();
                break;
            case TYPE_SINGLE:
                currentHolder = new ArticleSingleImageHolder();
                break;
            case TYPE_COLUMN:
                currentHolder = new ArticleColumnImageHolder();
                break;
            case TYPE_DOWNLOAD:
                currentHolder = new ArticleDownloadHolder();
                break;
            default:
                break;
        }
    }

    // Download rows label the count as downloads and hide the forward block. Other rows show the
    // read label and the forward count, and hide the forward block only when flag is "2".
    private void bindReadInfo(int type, ArticleEntity articleEntity) {
        if (type == TYPE_DOWNLOAD) {
            currentHolder.getReadTagText().setText(SFApp.instance.getString(R.string.article_item_download_tag));
            currentHolder.getReadNumText().setText(articleEntity.getView());
            currentHolder.getForwardLayout().setVisibility(View.GONE);
        } else {
            currentHolder.getReadTagText().setText(SFApp.instance.getString(R.string.article_item_read_tag));
            currentHolder.getReadNumText().setText(articleEntity.getView());
            currentHolder.getForwardLayout().setVisibility("2".equals(articleEntity.getFlag()) ? View.GONE : View.VISIBLE);
            currentHolder.getForwardNumText().setText(articleEntity.getForwardVisitors());
        }
    }

    private void bindItem(Context context, ArticleEntity articleEntity, int type) {
        bindTop(articleEntity.getLevel());
        bindReadInfo(type, articleEntity);
        bindEnvImage(articleEntity.getFlag(), articleEntity.getIsfinish());
        bindTime(articleEntity.getCreateTime());
        bindTitle(articleEntity.getTitle(), articleEntity.getIsread() == 1);
        loadImages(context, articleEntity.getThum(), type);
        bindDownload(articleEntity, type);
        // The delete control shows only when the list is editable and delete mode is on. For
        // example, editable true with deleteMode false hides it.
        currentHolder.getDelText().setVisibility(editable ? (deleteMode ? View.VISIBLE : View.GONE) : View.GONE);
    }

    private void loadImages(Context context, String thum, int type) {
        // Column rows read three URLs, so their thum needs at least three "|"-separated entries.
        // The other types read only the first entry.
        String[] thumUrls = splitImageUrls(thum);
        switch (type) {
            case TYPE_BANNER:
                Glide.with(context).load(thumUrls[0]).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                        .into(currentHolder.getBannerImage());
                break;
            case TYPE_SINGLE:
                Glide.with(context).load(thumUrls[0]).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                        .into(currentHolder.getSingleImage());
                break;
            case TYPE_COLUMN:
                Glide.with(context).load(thumUrls[0]).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                        .into(currentHolder.getFirstColumnImage());
                Glide.with(context).load(thumUrls[1]).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                        .into(currentHolder.getSecondColumnImage());
                Glide.with(context).load(thumUrls[2]).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                        .into(currentHolder.getThirdColumnImage());
                break;
            case TYPE_DOWNLOAD:
                Glide.with(context).load(thumUrls[0]).placeholder(R.drawable.image_default).error(R.drawable.image_default)
                        .into(currentHolder.getDownloadImage());
                break;
            default:
                break;
        }
    }

    private void bindDownload(ArticleEntity articleEntity, int type) {
        LogUtils.d(type);
        // Only download rows carry an app name and progress; other row types leave these views as
        // they are.
        if (type == TYPE_DOWNLOAD) {
            DownloadInfo downloadInfo = articleEntity.getDownloadInfo();
            if (downloadInfo != null) {
                // The shown name drops everything from the first dot, so "game.apk" shows as
                // "game".
                currentHolder.getAppNameText().setText(stripExtension(downloadInfo.getFileName()));
                currentHolder.updateProgress(downloadInfo);
            } else {
                // A recycled row must not keep the app and progress of the row it showed before.
                currentHolder.getAppNameText().setText("");
                currentHolder.updateProgress(new DownloadInfo());
            }
        }
    }

    private void bindListeners(final ArticleEntity articleEntity, final int position, final int type) {
        if (type == TYPE_DOWNLOAD) {
            // A new listener is set on each bind, so the captured position always matches the row
            // now shown. The click is reported only while isdownload is not 1.
            currentHolder.getDownloadText().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (articleEntity.getIsdownload() == 1) // 已安装
                    {

                    } else {
                        listener.onDownloadClick(position);
                    }
                }
            });
        }
        // Set for every row type, so a recycled row never reports the position it held before.
        currentHolder.getDelText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });

    }

    private void bindTop(String level) {
        int levelNum;
        // Blank or non-numeric levels count as 0, so the top tag shows only for a parsed level
        // above 100. For example, "150" shows it, while "100" or "abc" hides it.
        if (StringUtils.isBlank(level)) {
            levelNum = 0;
        } else {
            try {
                levelNum = Integer.parseInt(level);
            } catch (NumberFormatException e) {
                levelNum = 0;
                e.printStackTrace();
            }
        }
        currentHolder.getTopText().setVisibility(levelNum > 100 ? View.VISIBLE : View.GONE);
    }

    private void bindEnvImage(String flag, int isFinish) {
        // Flags "1", "2" and "3" pick the envelope, coupon and combined icons, each in its empty
        // variant when isFinish is 1. Any other flag keeps the default envelope icon.
        int imageId = R.drawable.ic_article_env_default;
        if ("1".equals(flag)) {
            imageId = isFinish == 1 ? R.drawable.ic_article_env_empty : R.drawable.ic_article_env_default;
        } else if ("2".equals(flag)) {
            imageId = isFinish == 1 ? R.drawable.ic_article_coupons_empty : R.drawable.ic_article_coupons_default;
        } else if ("3".equals(flag)) {
            imageId = isFinish == 1 ? R.drawable.ic_article_both_empty : R.drawable.ic_article_both_default;
        }
        currentHolder.getEnvImage().setImageResource(imageId);
    }

    private void bindTitle(String titleString, boolean isRead) {
        // Read articles get the light primary colour and unread ones black. Both branches set a
        // colour, so a reused row never keeps the previous row's colour.
        int textColor = SFApp.instance.getResources().getColor(isRead ? R.color.colorPrimaryLight : android.R.color.black);
        currentHolder.getTitleView().setTextColor(textColor);
        currentHolder.getTitleView().setText(titleString);
    }

    private void bindTime(String createTime) {
        long timeMills;
        try {
            // createTime is in seconds and is scaled to milliseconds, so "90" becomes 90000. An
            // unparseable or null value throws NumberFormatException and shows the current time
            // instead.
            timeMills = Long.parseLong(createTime) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            timeMills = System.currentTimeMillis();
        }
        currentHolder.getTimeText().setText(DateUtils.formatTime(timeMills, "MM-dd", "HH:mm"));
    }

    private String stripExtension(String fileName) {
        String strippedName = fileName;
        // Only the first dot counts, so "a.b.apk" becomes "a". A name without a dot is returned as
        // it is.
        if (fileName.contains(".")) {
            int indexOfExtension = strippedName.indexOf(".");
            strippedName = strippedName.substring(0, indexOfExtension);
        }
        return strippedName;
    }

    private String[] splitImageUrls(String thum) {
        String[] thumUrls;
        if (thum.contains("|")) {
            thumUrls = thum.split("\\|");
            for (int i = 0; i < thumUrls.length; i++) {
                if (!thumUrls[i].contains("://")) { // 不包含完整的线上地址
                    thumUrls[i] = ApiConst.getBaseUrl() + thumUrls[i];
                }
            }
        } else {
            // A single URL goes into slot 0 of a three-slot array, leaving slots 1 and 2 null.
            thumUrls = new String[3];
            if (!thum.contains("://")) {
                thum = ApiConst.getBaseUrl() + thum;
            }
            thumUrls[0] = thum;
        }
        return thumUrls;
    }

    // Does not redraw the list by itself. Call notifyDataSetChanged afterwards so rows rebind
    // their delete control.
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public void notifyDataSetChanged() {
        // The empty view is updated before the list redraws, and it shows only when there are no
        // articles.
        if (null != emptyView) {
            emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        super.notifyDataSetChanged();
    }



}
