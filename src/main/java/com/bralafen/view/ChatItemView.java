package com.bralafen.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Chat bubble row holder; sender and receiver avatars exist so one layout serves both directions.
 */
public interface ChatItemView {
    View getChildView();
    void initView(LayoutInflater inflater, View childView);
    void removeAllViews();
    /**
     * The side argument selects which time label to return.
     */
    TextView getTimeView(int side);
    ImageView getSenderAvatarView();
    ImageView getReceiverAvatarView();
    ImageView getImageView();
    TextView getTextView();
    /**
     * Returns the state indicator for the given side.
     */
    ImageView getStateView(int side);
    void setGravity(int side, int state);
}
