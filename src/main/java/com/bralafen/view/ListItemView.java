/*
 * Row holder for a list item with a banner, up to three column images, read and forward counters,
 * an app name with download controls, a time label, and a progress area.
 */
package com.bralafen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralafen.entity.DownloadInfo;

public interface ListItemView {
    /**
     * Receives the inflater and the row's root view.
     */
    void initViews(LayoutInflater inflater,View childView);
    View getChildView();

    TextView getTopText();
    /**
     * These two show or hide the row's delete control; getDelText exposes its label.
     */
    void showDeleteButton();
    void hideDeleteButton();
    TextView getDelText();
    TextView getDownloadTagText();

    ImageView getBannerImage();
    TextView getTitleView();

    LinearLayout getReadLayout();
    TextView getReadNumText();
    TextView getReadTagText();

    LinearLayout getForwardLayout();
    TextView getForwardNumText();


    TextView getAppNameText();
    ImageView getEnvImage();
    ImageView getFirstColumnImage();
    ImageView getSecondColumnImage();
    ImageView getThirdColumnImage();

    ImageView getDownloadImage();
    TextView getDownloadText();

    TextView getTimeText();

    ImageView getSingleImage();

    ProgressBar getProgressBar();
    TextView getDownloadProgressText();
    RelativeLayout getProgressLayout();
    /**
     * Takes the same DownloadInfo type that DownloadView.updateDownloadItem receives.
     */
    void updateProgress(DownloadInfo info);
}
