/*
 * Declares the signed-in user's session: reading and setting profile fields such as name, avatar,
 * gender, region and origin, saving and refreshing the stored user, social account binding flags,
 * avatar upload and logout and session clearing. Several storage methods declare DbException, so
 * callers must handle database failures.
 */
package com.bralafen.service2;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.request.ResultCallback;

import java.io.File;

public interface UserSessionApi {
    String getAvatar();

    void setAvatar(String avatarUrl);

    UserEntity getUser();

    void saveUser(UserEntity user) throws DbException;

    void saveOpenUser(OpenUserInfo user);

    int getGender();

    void logout();

    boolean isBindWeChat();

    void onLoginSuccess();

    void clearUser() throws DbException;

    void refreshUser() throws DbException;

    String getPhone();

    void onLogout();

    /**
     * The upload result arrives through the callback rather than as a return value.
     */
    void uploadAvatar(File file, ResultCallback<MultiStringInfo> callback);

    void clearSession();

    String getName();

    void setName(String name);

    boolean isBindSina();

    boolean isBindQQ();

    /**
     * Writes bind into the stored flag that type selects.
     */
    void saveBinding(boolean bind, int type) throws DbException;

    String getAvatarUrl();

    void setAvatarUrl(String avatarUrl);

    String getRegion();

    void setCity(String city);

    int getOrigin();

    void setOrigin(int origin);

    void setGender(int gender);

    void removeSns(int type);
}
