/*
 * Binds one feed row. initViews looks up every part of the row layout once, stores the views in
 * fields, then lets the subclass reveal its image area. The getters hand those views to whatever
 * fills the row through ListItemView, while showDeleteButton, hideDeleteButton and updateProgress
 * change them in place. initViews must run before any other method, since every field is null
 * until then.
 */
package com.bralafen.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralafen.R;
import com.bralafen.view.ListItemView;

/**
 * Base holder for one feed row (R.layout.item_article_base). Every type binds all parts; each
 * subclass only shows its own image area.
 */
public abstract class ArticleViewHolder implements ListItemView {

	/**
	 * The inflated row root, kept so that getChildView returns the same view the fields were read
	 * from.
	 */
	private View childView;

	TextView topText;
	TextView delText;
	TextView downloadTagText;
	ImageView bannerImage;
	TextView titleView;
	LinearLayout readLayout;
	TextView readNumText;
	TextView readTagText;
	LinearLayout forwardLayout;
	TextView forwardNumText;
	TextView appNameText;
	ImageView envImage;
	ImageView firstColumnImage;
	ImageView secondColumnImage;
	ImageView thirdColumnImage;
	ImageView downloadImage;
	TextView downloadText;
	TextView timeText;
	ImageView singleImage;
	ProgressBar progressBar;
	TextView downloadProgressText;
	RelativeLayout progressLayout;

	/** 显示本类型的图片区域 */
	protected abstract void showImageArea(View childView);

	/**
	 * Every lookup runs whatever the article type is. A view absent from the layout leaves its
	 * field null here, and the failure shows up only when that field is used.
	 */
	@Override
	public void initViews(LayoutInflater inflater, View childView) {
		this.childView = childView;
		topText = (TextView) childView.findViewById(R.id.item_article_top);
		delText = (TextView) childView.findViewById(R.id.item_article_del);
		downloadTagText = (TextView) childView.findViewById(R.id.item_article_download_tag);
		bannerImage = (ImageView) childView.findViewById(R.id.item_article_banner);
		titleView = (TextView) childView.findViewById(R.id.item_article_title);
		readLayout = (LinearLayout) childView.findViewById(R.id.item_article_read_layout);
		readNumText = (TextView) childView.findViewById(R.id.item_article_read_num);
		readTagText = (TextView) childView.findViewById(R.id.item_article_read_tag);
		forwardLayout = (LinearLayout) childView.findViewById(R.id.item_article_forward_layout);
		forwardNumText = (TextView) childView.findViewById(R.id.item_article_forward_num);
		appNameText = (TextView) childView.findViewById(R.id.item_article_app_name);
		envImage = (ImageView) childView.findViewById(R.id.item_article_env);
		firstColumnImage = (ImageView) childView.findViewById(R.id.item_article_column1);
		secondColumnImage = (ImageView) childView.findViewById(R.id.item_article_column2);
		thirdColumnImage = (ImageView) childView.findViewById(R.id.item_article_column3);
		downloadImage = (ImageView) childView.findViewById(R.id.item_article_download_image);
		downloadText = (TextView) childView.findViewById(R.id.item_article_download);
		timeText = (TextView) childView.findViewById(R.id.item_article_time);
		singleImage = (ImageView) childView.findViewById(R.id.item_article_single);
		progressBar = (ProgressBar) childView.findViewById(R.id.item_article_progressbar);
		downloadProgressText = (TextView) childView.findViewById(R.id.item_article_download_progress);
		progressLayout = (RelativeLayout) childView.findViewById(R.id.item_article_progress_layout);
		// Runs last because subclasses use fields such as bannerImage, singleImage and
		// downloadTagText, which are null before the lookups above.
		showImageArea(childView);
	}

	@Override
	public View getChildView() {
		return childView;
	}

	@Override
	public TextView getTopText() {
		return topText;
	}

	@Override
	public void showDeleteButton() {
		delText.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideDeleteButton() {
		// GONE rather than INVISIBLE, so the hidden delete text takes no space in the row.
		delText.setVisibility(View.GONE);
	}

	@Override
	public TextView getDelText() {
		return delText;
	}

	@Override
	public TextView getDownloadTagText() {
		return downloadTagText;
	}

	@Override
	public ImageView getBannerImage() {
		return bannerImage;
	}

	@Override
	public TextView getTitleView() {
		return titleView;
	}

	@Override
	public LinearLayout getReadLayout() {
		return readLayout;
	}

	@Override
	public TextView getReadNumText() {
		return readNumText;
	}

	@Override
	public TextView getReadTagText() {
		return readTagText;
	}

	@Override
	public LinearLayout getForwardLayout() {
		return forwardLayout;
	}

	@Override
	public TextView getForwardNumText() {
		return forwardNumText;
	}

	@Override
	public TextView getAppNameText() {
		return appNameText;
	}

	@Override
	public ImageView getEnvImage() {
		return envImage;
	}

	@Override
	public ImageView getFirstColumnImage() {
		return firstColumnImage;
	}

	@Override
	public ImageView getSecondColumnImage() {
		return secondColumnImage;
	}

	@Override
	public ImageView getThirdColumnImage() {
		return thirdColumnImage;
	}

	@Override
	public ImageView getDownloadImage() {
		return downloadImage;
	}

	@Override
	public TextView getDownloadText() {
		return downloadText;
	}

	@Override
	public TextView getTimeText() {
		return timeText;
	}

	@Override
	public ImageView getSingleImage() {
		return singleImage;
	}

	@Override
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public TextView getDownloadProgressText() {
		return downloadProgressText;
	}

	@Override
	public RelativeLayout getProgressLayout() {
		return progressLayout;
	}

	/**
	 * The progress row shows while a download is running or paused; the button names the next
	 * action (download, pause, continue, retry, open).
	 */
	@Override
	public void updateProgress(DownloadInfo info) {
		// info must not be null. These defaults cover a null state: the progress row stays hidden
		// and the button reads download.
		int progressVisibility = View.GONE;
		int actionRes = R.string.article_item_download;
		// The null check is required because a switch on a null enum throws NullPointerException.
		if (info.getState() != null) {
			switch (info.getState()) {
				case STARTED:
				case LOADING:
					progressVisibility = View.VISIBLE;
					actionRes = R.string.article_item_download_pause;
					break;
				// A cancelled download is shown as paused: the progress stays visible and the
				// button offers to continue.
				case CANCELLED:
					progressVisibility = View.VISIBLE;
					actionRes = R.string.article_item_download_continue;
					break;
				// FAILURE and SUCCESS both hide the progress row and differ only in the label,
				// retry or open.
				case FAILURE:
					actionRes = R.string.article_item_download_retry;
					break;
				case SUCCESS:
					actionRes = R.string.article_item_download_open;
					break;
				// Any other state keeps the defaults, the same as a null state.
				default:
					break;
			}
		}
		progressLayout.setVisibility(progressVisibility);
		// The bar and the percent text are updated in every state, even when the row is hidden; a
		// progress of 40 reads "40%".
		progressBar.setProgress(info.getProgress());
		downloadProgressText.setText(info.getProgress() + "%");
		downloadText.setText(actionRes);
	}
}
