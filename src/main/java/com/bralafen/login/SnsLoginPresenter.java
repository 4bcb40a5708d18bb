/*
 * Signs the user in with a phone and password, or through WeChat, QQ or Weibo. loginWithPlatform
 * records the login type on one shared SnsOpenLoginCallback and starts the platform sign-in. On
 * success, the callback parses and saves the platform profile, then builds an SnsUserInfo with the
 * stored province and city, and bindSnsUser sends it to registerSns. Password sign-in checks the
 * input locally first, and only a zero result reaches the server. Both paths end in callbacks that
 * save the returned user before reporting success to the view.
 */
package com.bralafen.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.SnsUserInfo;
import com.bralafen.modules.open.OpenLoginCallback;
import com.bralafen.modules.open.QqLoginManager;
import com.bralafen.modules.open.WeChatAuth;
import com.bralafen.modules.open.WeiboAuthManager;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.open.beans.QQUserInfo;
import com.bralafen.modules.open.beans.WechatUserInfo;
import com.bralafen.modules.open.beans.WeiboUserInfo;
import com.bralafen.service2.AccountApi;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.AccountApiImpl;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.view.SnsLoginView;

public class SnsLoginPresenter extends ErrorMessageMapper {
    private AccountApi accountApi = new AccountApiImpl();
    UserSessionApi userSession = new DefaultUserStore();
    SnsLoginView view;
    /**
     * Shared across requests: loginType holds whichever platform was started last.
     */
    private SnsOpenLoginCallback loginCallback;

    private class SnsOpenLoginCallback extends OpenLoginCallback {
        private int loginType;

        private SnsOpenLoginCallback() {
        }

        public void setLoginType(int type) {
            this.loginType = type;
        }

        @Override
        public void onSuccess(String openId, String userJson) {
            // Province and city are read from shared preferences, under the keys as written, at
            // the moment the platform answers.
            String province = SharedPrefs.getString(SFApp.instance, "location._province");
            String city = SharedPrefs.getString(SFApp.instance, "location_city");
            // Starts as an empty OpenUserInfo, so a login type outside 2 to 4 still saves and
            // sends a non-null profile.
            OpenUserInfo userInfo = new OpenUserInfo();
            Gson gson;
            switch (this.loginType) {
                case 2:
                    gson = new Gson();
                    // The platform's user JSON is parsed into the bean for this login type.
                    userInfo = !(gson instanceof Gson) ? gson.fromJson(userJson, WechatUserInfo.class) : NBSGsonInstrumentation.fromJson(gson, userJson, WechatUserInfo.class);
                    break;
                case 3:
                    gson = new Gson();
                    userInfo = !(gson instanceof Gson) ? gson.fromJson(userJson, QQUserInfo.class) : NBSGsonInstrumentation.fromJson(gson, userJson, QQUserInfo.class);
                    break;
                case 4:
                    gson = new Gson();
                    userInfo = !(gson instanceof Gson) ? gson.fromJson(userJson, WeiboUserInfo.class) : NBSGsonInstrumentation.fromJson(gson, userJson, WeiboUserInfo.class);
                    break;
            }
            SnsLoginPresenter.this.userSession.saveOpenUser(userInfo);
            // The login type number, as text, is what is passed as the type to buildSnsUser.
            String type = String.valueOf(this.loginType);
            // registerSns answers through SnsRegisterCallback, which keeps this SnsUserInfo to
            // hand back to the view on some errors.
            SnsLoginPresenter.this.bindSnsUser(SnsLoginPresenter.this.accountApi.buildSnsUser(type, openId, userInfo, province, city));
        }

        @Override
        public void onFailure() {
            SnsLoginPresenter.this.view.onSnsLoginFailed();
        }

        @Override
        public void onCancel() {
            SnsLoginPresenter.this.view.onSnsLoginCancelled();
        }
    }

    public SnsLoginPresenter(SnsLoginView view) {
        this.view = view;
        this.loginCallback = new SnsOpenLoginCallback();
    }

    /**
     * Shows progress and registers the platform user. The same SnsUserInfo goes to the callback so
     * it can be returned to the view later.
     */
    private void bindSnsUser(SnsUserInfo snsUserInfo) {
        this.view.showProgress(0);
        this.accountApi.registerSns(snsUserInfo, new SnsRegisterCallback(this, snsUserInfo));
    }

    /**
     * Type 2 starts WeChat, 3 QQ and 4 Weibo. Other values set the type but start nothing, so no
     * callback fires.
     */
    public void loginWithPlatform(Activity activity, int loginType) {
        this.loginCallback.setLoginType(loginType);
        switch (loginType) {
            case 2:
                WeChatAuth.getInstance().signIn(activity, this.loginCallback);
                return;
            case 3:
                QqLoginManager.getInstance().signIn(activity, 0, this.loginCallback);
                return;
            case 4:
                WeiboAuthManager.getInstance().signIn(activity, this.loginCallback);
                return;
            default:
                return;
        }
    }

    public void signIn(String username, String passwd) {
        // checkCredentials returns 0 when the input passes. A nonzero value is mapped by
        // handleError and no request is sent; for example, 2 shows the invalid-mobile tip under
        // the phone field.
        int ret = this.accountApi.checkCredentials(username, passwd);
        if (ret != 0) {
            handleError(ret);
            return;
        }
        this.view.showProgress(0);
        this.accountApi.signIn(username, passwd, new PasswordLoginCallback(this));
    }

    /**
     * Codes 1 and 2 go to the phone tip and codes 3 and 4 to the password tip; -1 is passed where no
     * string resource is given. Other codes show nothing.
     */
    private void handleError(int errno) {
        if (errno == 1) {
            this.view.showPhoneTip(-1);
        } else if (errno == 2) {
            this.view.showPhoneTip(R.string.error_mobile_invalid);
        } else if (errno == 3) {
            this.view.showPasswordTip(-1);
        } else if (errno == 4) {
            this.view.showPasswordTip(R.string.error_pwd_invalid);
        }
    }
}
