package com.bralafen.view;

import com.bralafen.entity.UserEntity;

/**
 * Profile screen; showProfile draws first, updateProfile refreshes afterwards.
 */
public interface ProfileView extends MessageView {
    void showProfile(UserEntity userEntity);

    void updateProfile(UserEntity userEntity);

    void showPostCount(int postCnt);

    void showProfileFanCount(int fanNum);
}
