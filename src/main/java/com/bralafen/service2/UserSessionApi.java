package com.bralafen.service2;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.request.ResultCallback;

import java.io.File;

/**
 * Session, token and profile state for the signed-in user. Methods declaring DbException read or
 * write the local database and can fail there.
 */
public interface UserSessionApi {
    String getToken();

    void setToken(String token);

    UserEntity getUser();

    void saveUser(UserEntity user) throws DbException;

    void saveOpenUser(OpenUserInfo user);

    int getUserId();

    void logout();

    boolean isLoggedIn();

    void onLoginSuccess();

    void clearUser() throws DbException;

    void refreshUser() throws DbException;

    String getAccountId();

    void onLogout();

    /**
     * The upload result, or its failure, arrives through the callback.
     */
    void uploadAvatar(File file, ResultCallback<MultiStringInfo> callback);

    void clearSession();

    String getPhone();

    void setPhone(String phone);

    boolean isNotifyEnabled();

    boolean isVerified();

    /**
     * Writes value into the stored flag that flagIndex selects.
     */
    void saveFlag(boolean value, int flagIndex) throws DbException;

    String getAvatarUrl();

    void setAvatarUrl(String avatarUrl);

    String getNickname();

    void setNickname(String nickname);

    int getLevel();

    void setUserLevel(int level);

    void setGender(int gender);

    void setStatus(int status);
}
