package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.login.SnsLoginPresenter;
import com.bralafen.modules.open.WeiboAuthManager;
import com.bralafen.service.AliasService;
import com.bralafen.view.SnsLoginView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 登录：手机号+密码，或微信(2)、QQ(3)、微博(4)。也由重新登录对话框以 reLogin 打开，
 * 登录成功后同样回到新的首页。
 */
public class LoginActivity extends ToolbarActivity implements SnsLoginView {
    @ViewInject(R.id.login_edt_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.login_edt_pwd)
    private EditText passwordEdit;

    private SnsLoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setGestureEnabled(true);
        presenter = new SnsLoginPresenter(this);
        setTitle(R.string.login_title);
    }

    /**
     * 登录
     */
    @OnClick(R.id.bn_login)
    public void login(View v) {
        presenter.signIn(phoneEdit.getText().toString().trim(),
                passwordEdit.getText().toString().trim());
    }

    @OnClick(R.id.bn_login_wechat)
    public void loginWechat(View v) {
        presenter.loginWithPlatform(this, 2);
    }

    @OnClick(R.id.bn_login_qq)
    public void loginQq(View v) {
        presenter.loginWithPlatform(this, 3);
    }

    @OnClick(R.id.bn_login_weibo)
    public void loginWeibo(View v) {
        presenter.loginWithPlatform(this, 4);
    }

    /**
     * 手机号码注册
     */
    @OnClick(R.id.tv_login_register)
    public void register(View v) {
        startActivity(new Intent(this, VerifyMobileActivity.class).putExtra("type", 0));
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.tv_login_forget)
    public void forgetPassword(View v) {
        startActivity(new Intent(this, VerifyMobileActivity.class).putExtra("type", 1));
    }

    @Override
    public void onLoginSuccess(UserEntity data) {
        loadingDialog.dismiss();
        startService(new Intent(this, AliasService.class));
        showToastRes(R.string.welcome);
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("login", true);
        startActivity(it);
        finish();
    }

    /**
     * 第三方账号尚未绑定手机号：验证手机号后设置密码
     */
    @Override
    public void bindSnsUser(SnsUserInfo userInfo) {
        loadingDialog.dismiss();
        startActivity(new Intent(this, VerifyMobileActivity.class).putExtra("type", 2)
                .putExtra("user", userInfo));
    }

    /**
     * -1 means the password is empty.
     */
    @Override
    public void showPasswordTip(int res) {
        showToastRes(res == -1 ? R.string.error_pwd_null : res);
    }

    /**
     * -1 means the phone is empty.
     */
    @Override
    public void showPhoneTip(int res) {
        showToastRes(res == -1 ? R.string.error_mobile_null : res);
    }

    @Override
    public void showLoginError(int errno) {
        loadingDialog.dismiss();
        handleErrorRes(errno, R.string.login_failed);
    }

    /**
     * 第三方登录取消
     */
    @Override
    public void onSnsLoginCancelled() {
        loadingDialog.dismiss();
        showToastRes(R.string.login_cancel);
    }

    /**
     * 第三方登录失败
     */
    @Override
    public void onSnsLoginFailed() {
        loadingDialog.dismiss();
        showToastRes(R.string.login_failed);
    }

    @Override
    public void showProgress(int duration) {
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博 SSO 授权结果
        SsoHandler ssoHandler = WeiboAuthManager.getInstance().getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
