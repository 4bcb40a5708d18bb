/*
 * Shows a switch for each third-party binding and passes each row tap to AccountBindingPresenter
 * with its platform code. The presenter answers through AccountBindingView: showBindings sets the
 * switches, showBindError reloads the stored state, and onUserCleared sends the user back to log
 * in. The loading dialog opened by showProgress is dismissed by these callbacks.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.login.AccountBindingPresenter;
import com.bralafen.modules.open.WeiboAuthManager;
import com.bralafen.view.AccountBindingView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 绑定/解绑第三方账号：微信(2)、QQ(3)、微博(4)。
 */
public class AccountBindingActivity extends ToolbarActivity implements AccountBindingView {
    @ViewInject(R.id.cb_bind_wechat)
    private CheckBox wechatSwitch;
    @ViewInject(R.id.cb_bind_qq)
    private CheckBox qqSwitch;
    @ViewInject(R.id.cb_bind_weibo)
    private CheckBox weiboSwitch;

    private AccountBindingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);
        setGestureEnabled(true);
        presenter = new AccountBindingPresenter(this);
        setTitle(R.string.bind_title);
        // The switches start from refreshOptions, so they show the presenter's state rather than
        // the layout defaults.
        presenter.refreshOptions();
    }

    @OnClick(R.id.rl_bind_wechat)
    public void bindWechat(View v) {
        presenter.bindAccount(this, 2);
    }

    @OnClick(R.id.rl_bind_qq)
    public void bindQq(View v) {
        presenter.bindAccount(this, 3);
    }

    @OnClick(R.id.rl_bind_weibo)
    public void bindWeibo(View v) {
        presenter.bindAccount(this, 4);
    }

    @Override
    public void showBindings(boolean wechat, boolean qq, boolean weibo) {
        loadingDialog.dismiss();
        wechatSwitch.setChecked(wechat);
        qqSwitch.setChecked(qq);
        weiboSwitch.setChecked(weibo);
    }

    /**
     * The request failed: the switches go back to the stored state.
     */
    @Override
    public void showBindError(boolean bind, int errno) {
        presenter.refreshOptions();
        handleErrorRes(errno, R.string.account_bind_failed);
    }

    /**
     * 最后一个账号已解绑，本地用户已清除：重新登录
     */
    @Override
    public void onUserCleared() {
        loadingDialog.dismiss();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showProgress(int duration) {
        // The duration is not used; the dialog stays up until a callback dismisses it.
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博 SSO 授权结果
        SsoHandler ssoHandler = WeiboAuthManager.getInstance().getSsoHandler();
        // When WeiboAuthManager holds an SsoHandler, the result goes to it so the Weibo
        // authorization can finish; otherwise only super handles the result.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
