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
     * The type argument selects which time label to return.
     */
    TextView getTimeView(int type);
    ImageView getSenderAvatarView();
    ImageView getReceiverAvatarView();
    ImageView getImageView();
    TextView getTextView();
    /**
     * Returns the state indicator for the given message state.
     */
    ImageView getStateView(int state);
    void setGravity(int horizontal, int vertical);
}
