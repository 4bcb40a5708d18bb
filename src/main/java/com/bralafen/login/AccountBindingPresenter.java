/*
 * Links or unlinks the user's WeChat, QQ and Weibo accounts. bindAccount reads the bound flag for
 * the chosen type, inverts it, and starts the platform sign-in or logout with one shared
 * OpenBindCallback. Just before each call, that callback's type and bind flag are set. When the
 * platform answers, the callback sends the result to the binding service through submitBinding,
 * and SubmitBindCallback records the outcome. On failure or cancel, the three bound flags are
 * redrawn and a toast is shown. Because one callback object is reused, starting a second request
 * before the first returns overwrites its type and bind flag.
 */
package com.bralafen.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.bralafen.R;
import com.bralafen.modules.open.OpenLoginCallback;
import com.bralafen.modules.open.QqLoginManager;
import com.bralafen.modules.open.WeChatAuth;
import com.bralafen.modules.open.WeiboAuthManager;
import com.bralafen.modules.open.beans.OpenUserInfo;
import com.bralafen.modules.open.beans.QQUserInfo;
import com.bralafen.modules.open.beans.WechatUserInfo;
import com.bralafen.modules.open.beans.WeiboUserInfo;
import com.bralafen.service2.SnsBindService;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.service2.impl.SnsBindServiceImpl;
import com.bralafen.view.AccountBindingView;

public class AccountBindingPresenter extends ErrorMessageMapper {
    private SnsBindService snsBindService = new SnsBindServiceImpl();
    UserSessionApi userSession = new DefaultUserStore();
    AccountBindingView view;
    /**
     * One callback is reused for every platform, so its type and bind fields describe only the
     * most recent request.
     */
    private OpenBindCallback bindCallback;

    /**
     * Passes the platform result on to the binding service. type is 2, 3 or 4, as set by
     * bindWechat, bindQq or bindWeibo.
     */
    private class OpenBindCallback extends OpenLoginCallback {
        private boolean bind;
        private int type;

        private OpenBindCallback() {
        }

        @Override
        public void onLogout() {
            // A finished logout is submitted with an empty open id, so an unbind sends the bind
            // flag and type only.
            AccountBindingPresenter.this.submitBinding(this.bind, this.type, "");
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String openId, String userJson) {
            // The bind request goes out first. The profile saved below does not feed into it.
            AccountBindingPresenter.this.submitBinding(this.bind, this.type, openId);
            // The platform's user JSON is parsed into the bean for this type; any
            // other type saves an empty info.
            OpenUserInfo userInfo;
            switch (this.type) {
                case 2:
                    Gson gson = new Gson();
                    userInfo = !(gson instanceof Gson) ? gson.fromJson(userJson, WechatUserInfo.class) : NBSGsonInstrumentation.fromJson(gson, userJson, WechatUserInfo.class);
                    break;
                case 3:
                    Gson gson2 = new Gson();
                    userInfo = !(gson2 instanceof Gson) ? gson2.fromJson(userJson, QQUserInfo.class) : NBSGsonInstrumentation.fromJson(gson2, userJson, QQUserInfo.class);
                    break;
                case 4:
                    Gson gson3 = new Gson();
                    userInfo = !(gson3 instanceof Gson) ? gson3.fromJson(userJson, WeiboUserInfo.class) : NBSGsonInstrumentation.fromJson(gson3, userJson, WeiboUserInfo.class);
                    break;
                default:
                    userInfo = new OpenUserInfo();
                    break;
            }
            AccountBindingPresenter.this.userSession.saveOpenUser(userInfo);
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        @Override
        public void onFailure() {
            // Redraws the switches from the session, so the toggle the user touched returns to its
            // stored state.
            AccountBindingPresenter.this.reloadOptions();
            AccountBindingPresenter.this.view.showToastRes(R.string.account_bind_failed);
        }

        @Override
        public void onCancel() {
            AccountBindingPresenter.this.reloadOptions();
            AccountBindingPresenter.this.view.showToastRes(R.string.account_bind_cancel);
        }
    }

    public AccountBindingPresenter(AccountBindingView view) {
        this.view = view;
        this.bindCallback = new OpenBindCallback();
    }

    /**
     * Shows progress, then submits. SubmitBindCallback gets the same bind and type so it can
     * update the session once the server answers.
     */
    private void submitBinding(boolean bind, int type, String openId) {
        this.view.showProgress(0);
        this.snsBindService.submit(bind, type, openId, new SubmitBindCallback(this, bind, type));
    }

    private void bindWechat(boolean bind, Activity activity) {
        // Only the WeChat path shows progress before handing off to the platform. QQ and Weibo
        // first show it later, in submitBinding.
        this.view.showProgress(0);
        this.bindCallback.setType(2);
        this.bindCallback.setBind(bind);
        if (bind) {
            WeChatAuth.getInstance().signIn(activity, this.bindCallback);
        } else {
            WeChatAuth.getInstance().logout(activity, this.bindCallback);
        }
    }

    /**
     * Pushes the session's WeChat, QQ and Sina bound flags to the view. It has the same body as
     * refreshOptions but is package-visible, so the callbacks can use it.
     */
    final void reloadOptions() {
        this.view.showBindings(this.userSession.isBindWeChat(), this.userSession.isBindQQ(), this.userSession.isBindSina());
    }

    private void bindQq(boolean bind, Activity activity) {
        this.bindCallback.setType(3);
        this.bindCallback.setBind(bind);
        if (bind) {
            QqLoginManager.getInstance().signIn(activity, 0, this.bindCallback);
        } else {
            QqLoginManager.getInstance().logout(activity, 0, this.bindCallback);
        }
    }

    private void bindWeibo(boolean bind, Activity activity) {
        this.bindCallback.setType(4);
        this.bindCallback.setBind(bind);
        if (bind) {
            WeiboAuthManager.getInstance().signIn(activity, this.bindCallback);
        } else {
            WeiboAuthManager.getInstance().logout(activity, this.bindCallback);
        }
    }

    public void refreshOptions() {
        this.view.showBindings(this.userSession.isBindWeChat(), this.userSession.isBindQQ(), this.userSession.isBindSina());
    }

    /**
     * Toggles one binding: 2 is WeChat, 3 is QQ, and 4 is Weibo, read through isBindSina. For
     * example, with WeChat already bound, bindAccount(activity, 2) calls bindWechat(false,
     * activity), which logs out and then submits an unbind. Any other type does nothing.
     */
    public void bindAccount(Activity activity, int type) {
        switch (type) {
            case 2:
                bindWechat(!this.userSession.isBindWeChat(), activity);
                return;
            case 3:
                bindQq(!this.userSession.isBindQQ(), activity);
                return;
            case 4:
                bindWeibo(!this.userSession.isBindSina(), activity);
                return;
            default:
                return;
        }
    }
}
