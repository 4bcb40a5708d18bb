package com.bralafen.view;

import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;

/**
 * Social-network login and account binding screen.
 */
public interface SnsLoginView extends MessageView {
    void onSnsLoginSuccess(UserEntity data);
    void bindSnsUser(SnsUserInfo userInfo);
    /**
     * The sns int identifies which network the tip refers to.
     */
    void showSnsTip(int sns);
    void showBindTip(int sns);
    void showBindStatus(final int isBind);
    void showReLoginDialog();
    void initGestureDetector();
}
