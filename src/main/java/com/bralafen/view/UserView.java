/*
 * User profile screen: shows the user entity, address, follow and fan counts, avatar, and grade
 * level.
 */
package com.bralafen.view;

import com.bralafen.entity.UserEntity;

public interface UserView extends MessageView {
    void showUserInfo(UserEntity userEntity);

    void showUserStats(String address, int followCnt, int fansCnt, String avatar);

    void showUserLevel(int gradeLevel);
}
