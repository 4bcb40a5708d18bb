/*
 * Final step of sign-up: the user enters a password twice and it is sent to the presenter for a
 * plain phone sign-up or for an account bound to a third-party profile, depending on the "origin"
 * extra. The presenter reports back through onSignedUp, onSnsBound or one of the two error
 * methods, each of which first dismisses the loading dialog.
 */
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
import com.bralafen.modules.request.ApiError;
import com.bralafen.presenter.impl.SetPasswordPresenterImpl;
import com.bralafen.service.AliasService;
import com.bralafen.view.SetPasswordView;

public class SetPasswordActivity extends ToolbarActivity implements
        SetPasswordView {
    private com.bralafen.service2.SetPasswordPresenter presenter;
    @ViewInject(R.id.regist_edt_pwd)
    private EditText passwordEdit;
    @ViewInject(R.id.regist_edt_pwd_again)
    private EditText confirmEdit;
    private String phone;

    private void initPresenter() {
        presenter = new SetPasswordPresenterImpl(this);
        // The phone number is read once here and reused for either sign-up call.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onSignedUp(UserEntity userEntity) {
        loadingDialog.dismiss();
        // After success the alias service is started before the app moves on, in both the sign-up
        // and the binding path.
        startService(new Intent(this, AliasService.class));
        showToastRes(R.string.welcome);
        Intent it = new Intent(this, MainActivity.class);
        // CLEAR_TOP and the "login" extra make MainActivity rebuild its presenter and fragments
        // and select the home tab in handleIntent.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("login", true);
        startActivity(it);
        finish();
    }

    @Override
    public void onSnsBound(UserEntity userEntity) {
        loadingDialog.dismiss();
        startService(new Intent(this, AliasService.class));
        startActivity(new Intent(this, ImproveUserInfoActivity.class)
                .putExtra("origin", 1));
        finish();
    }

    @Override
    public void showProgress(int duration) {
        loadingDialog.show();
    }

    @Override
    public void showSnsBindError(int code) {
        loadingDialog.dismiss();
        // A DATABASE error sends the user to the login screen and closes this one; the error
        // message below is shown in every case, including this one.
        if (code == ApiError.DATABASE) {
            startClassOrLogin(false, LoginActivity.class);
            finish();
        }
        handleErrorRes(code, R.string.account_bind_failed);
    }

    @Override
    public void showSignUpError(int code) {
        loadingDialog.dismiss();
        if (code == ApiError.DATABASE) {
            startClassOrLogin(false, LoginActivity.class);
            finish();
        }
        handleErrorRes(code, R.string.sign_up_failed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        setGestureEnabled(true);
        initPresenter();
        setTitle(R.string.title_set_pwd);

    }

    /**
     * 完成
     */
    @OnClick(R.id.bn_set_pwd)
    public void setPassword(View v) {
        String pwd = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        // The checks run on trimmed text, so "  12345 " counts as 5 characters and is rejected; a
        // mismatch is reported only when the length check passes.
        if (pwd.length() < 6) {
            showToastRes(R.string.error_pwd_invalid);
        } else if (!pwd.equals(confirm)) {
            showToastRes(R.string.error_pwd_diff);
        } else {
            int origin = getIntent().getIntExtra("origin", 0);
            // Origin 0 is a plain phone sign-up and 2 is a sign-up with the SnsUserInfo from the
            // "user" extra; any other origin passes validation but sends no request.
            switch (origin) {
                case 0:
                    presenter.signUp(phone, pwd);
                    break;
                case 2:
                    presenter.signUpWithSns(phone, pwd,
                            (SnsUserInfo) getIntent()
                                    .getSerializableExtra("user"));
                    break;
            }
        }
    }

}
