/*
 * Keeps the signed-in user's profile. getUser loads the first UserEntity row once into a static
 * field that every instance shares, and the getters and setters work on that cached object.
 * Setters change only memory; refreshUser writes the cached object back, while saveUser, clearUser
 * and saveBinding write to the database at once. With nobody signed in, current() hands out a
 * fresh empty entity, so getters return its defaults and setters change nothing that is kept.
 * clearSession only drops the cache, so the next getUser reads the row again.
 */
package com.bralafen.service2.impl;

import android.text.TextUtils;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.SFApp;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.CredentialStore;
import com.bralafen.service2.UserSessionApi;

import java.io.File;
import java.util.Iterator;

import retrofit.mime.TypedFile;

/**
 * The signed-in user: one UserEntity row in the app database (none means logged out), cached
 * across all stores until clearSession. Token and uid go to SessionPrefs through CredentialStore.
 * Bind types: 2 WeChat, 3 QQ, 4 Weibo.
 */
public class DefaultUserStore implements UserSessionApi {

    private static UserEntity user;

    private CredentialStore credentialStore = new CredentialStore();

    @Override
    public UserEntity getUser() {
        // If loading throws, user stays null and the next call tries the database again.
        if (user == null) {
            try {
                user = SFApp.getDbUtils().findFirst(UserEntity.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /** 未登录时返回空用户 */
    private UserEntity current() {
        UserEntity entity = getUser();
        return entity == null ? new UserEntity() : entity;
    }

    @Override
    public void saveUser(UserEntity entity) throws DbException {
        // The row is written first; if that throws, the stored credentials and the cache keep
        // their old values.
        SFApp.getDbUtils().saveOrUpdate(entity);
        credentialStore.saveCredentials(entity.getToken(), entity.getUid());
        user = entity;
    }

    @Override
    public void clearUser() throws DbException {
        // Memory and prefs are cleared before the rows are deleted, so a failing delete still
        // leaves no cached user and an empty token and uid.
        user = null;
        SessionPrefs.setToken("");
        SessionPrefs.setUid("");
        SFApp.getDbUtils().deleteAll(UserEntity.class);
    }

    @Override
    public void refreshUser() throws DbException {
        if (user != null) {
            SFApp.getDbUtils().saveOrUpdate(user);
        }
    }

    @Override
    public void clearSession() {
        user = null;
    }

    @Override
    public void saveOpenUser(OpenUserInfo info) {
        // OpenUserInfo carries no field to keep
    }

    /** 头像地址 */
    @Override
    public String getAvatar() {
        String avatar = current().getAvatar();
        return avatar == null ? "" : avatar;
    }

    @Override
    public void setAvatar(String avatarUrl) {
        current().setAvatar(avatarUrl);
    }

    @Override
    public String getAvatarUrl() {
        return getAvatar();
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        setAvatar(avatarUrl);
    }

    /** 显示名 */
    @Override
    public String getName() {
        return current().getName();
    }

    @Override
    public void setName(String name) {
        current().setName(name);
    }

    /** 地区：省 + 市 */
    @Override
    public String getRegion() {
        UserEntity entity = current();
        // Province "Zhejiang" with city "Hangzhou" gives "Zhejiang Hangzhou"; an empty or null
        // province gives the city alone.
        return TextUtils.isEmpty(entity.getProvince()) ? entity.getCity()
                : entity.getProvince() + " " + entity.getCity();
    }

    @Override
    public void setCity(String city) {
        current().setCity(city);
    }

    /** 性别，1 为男 */
    @Override
    public int getGender() {
        return current().getSex();
    }

    @Override
    public void setGender(int gender) {
        current().setSex(gender);
    }

    /** 绑定的手机号，解绑第三方后为空则清除用户 */
    @Override
    public String getPhone() {
        return current().getPhone();
    }

    @Override
    public int getOrigin() {
        return current().getOrigin();
    }

    @Override
    public void setOrigin(int origin) {
        current().setOrigin(origin);
    }

    @Override
    public boolean isBindWeChat() {
        return current().isBindWeChat();
    }

    @Override
    public boolean isBindQQ() {
        return current().isBindQQ();
    }

    @Override
    public boolean isBindSina() {
        return current().isBindSina();
    }

    @Override
    public void saveBinding(boolean bind, int type) throws DbException {
        UserEntity entity = current();
        // A type other than 2, 3 or 4 leaves every flag as it was, but the entity is still saved.
        switch (type) {
            case 2:
                entity.setBindWeChat(bind);
                break;
            case 3:
                entity.setBindQQ(bind);
                break;
            case 4:
                entity.setBindSina(bind);
                break;
        }
        SFApp.getDbUtils().saveOrUpdate(entity);
    }

    /** 去掉该类型的第三方绑定信息 */
    @Override
    public void removeSns(int type) {
        Iterator<UserEntity.Sns> it = current().getSns().iterator();
        while (it.hasNext()) {
            // type is compared as its decimal string, so 3 removes every entry whose otype is "3";
            // the list is changed only in memory here.
            if (String.valueOf(type).equals(it.next().getOtype())) {
                it.remove();
            }
        }
    }

    @Override
    public void uploadAvatar(File file, ResultCallback<MultiStringInfo> callback) {
        // The file goes as a JPEG part together with the auth params.
        ApiClient.createService(UserApi2.class).uploadAvatar(SessionPrefs.getAuthParams(),
                new TypedFile("image/jpeg", file), callback);
    }

    @Override
    public void logout() {
        // Drops only the cached user; the database row and the stored token stay until clearUser.
        clearSession();
    }

    @Override
    public void onLoginSuccess() {
        clearSession();
    }

    @Override
    public void onLogout() {
        clearSession();
    }
}
