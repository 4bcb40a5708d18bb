/*
 * Runs the phone verification screen, where the type extra (0 when absent) picks the title, the
 * presenter's flow and the next screen. Each edit to the phone or code box is trimmed and handed
 * to the presenter. The presenter calls back through the view methods to enable buttons, run the
 * countdown, fill a code read from an SMS, or report success and errors. The SMS receiver lives
 * from onCreate to onDestroy.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.login.VerifyMobilePresenter;
import com.bralafen.modules.request.ApiError;
import com.bralafen.view.VerifyMobileView;

/**
 * 手机号验证：type 0 注册，1 找回密码，2 第三方账号绑定手机号（带 user）。
 * 短信验证码到达时自动填入。
 */
public class VerifyMobileActivity extends ToolbarActivity implements VerifyMobileView {
    @ViewInject(R.id.verify_edt_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.verify_edt_code)
    private EditText codeEdit;
    @ViewInject(R.id.bn_verify_code)
    private Button codeButton;
    @ViewInject(R.id.bn_verify_submit)
    private Button submitButton;

    /**
     * Built in onCreate before the watchers are attached, since every watcher and click handler
     * calls into it.
     */
    VerifyMobilePresenter presenter;
    private VerifyReceiver smsReceiver;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        setGestureEnabled(true);
        // Any value other than 1 or 2 gets the register title, and later goes on to the password
        // screen as origin 0; for example, 5 behaves like 0 in both places.
        type = getIntent().getIntExtra("type", 0);
        presenter = new VerifyMobilePresenter(this, type);
        setTitle(type == 1 ? R.string.verify_title_forget
                : type == 2 ? R.string.verify_title_bind : R.string.verify_title_register);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone is stored first, so checkPhone and updateSubmitState both test the new
                // trimmed number and surrounding spaces never reach the presenter.
                presenter.setPhone(s.toString().trim());
                presenter.checkPhone();
                presenter.updateSubmitState();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code edit reruns only the submit check. setText in fillCode also fires this
                // watcher, so an auto-filled code can enable submit.
                presenter.setCode(s.toString().trim());
                presenter.updateSubmitState();
            }
        });
        // Registered here and removed in onDestroy. The two must stay paired, because
        // unregistering a receiver that was never registered throws.
        smsReceiver = new VerifyReceiver(this);
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.bn_verify_code)
    public void requestCode(View v) {
        presenter.reqCAPTCHA();
    }

    /**
     * 下一步
     */
    @OnClick(R.id.bn_verify_submit)
    public void submit(View v) {
        presenter.submitInfo();
    }

    @Override
    public void setCodeEnabled(boolean isEnable) {
        codeButton.setEnabled(isEnable);
    }

    @Override
    public void setSubmitEnabled(boolean isEnable) {
        submitButton.setEnabled(isEnable);
    }

    @Override
    public void showCountdown(int sec) {
        // The button is disabled again on every tick, so no second code request can start while
        // the countdown runs.
        codeButton.setEnabled(false);
        codeButton.setText(getString(R.string.verify_countdown, sec));
    }

    /**
     * 倒计时结束或获取验证码失败：恢复获取按钮
     */
    @Override
    public void resetCodeButton() {
        codeButton.setText(R.string.verify_get_code);
        // The label is restored first, then checkPhone decides from the current number whether the
        // button comes back on.
        presenter.checkPhone();
    }

    /**
     * 短信中的验证码
     */
    @Override
    public void fillCode(String code) {
        codeEdit.setText(code);
    }

    /**
     * 验证通过：设置密码（注册或绑定第三方账号）
     */
    @Override
    public void onPhoneVerified(String phone) {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, SetPasswordActivity.class).putExtra("phone", phone);
        // Binding forwards the third-party user taken from this screen's own intent.
        if (type == 2) {
            intent.putExtra("origin", 2).putExtra("user", getIntent().getSerializableExtra("user"));
        } else {
            intent.putExtra("origin", 0);
        }
        startActivity(intent);
        // Finishing here keeps the verification screen out of the back stack behind the password
        // screen.
        finish();
    }

    /**
     * 找回密码验证通过：重置密码
     */
    @Override
    public void onResetVerified(String phone, String code, String codeId, String uid) {
        loadingDialog.dismiss();
        // The phone, code, codeid and uid extras are passed along with origin 1.
        startActivity(new Intent(this, ChangePasswordActivity.class).putExtra("origin", 1)
                .putExtra("phone", phone).putExtra("code", code)
                .putExtra("codeid", codeId).putExtra("uid", uid));
        finish();
    }

    /**
     * The presenter has already told server-side errors; only request failures are shown here.
     */
    @Override
    public void showRequestError(int errno) {
        loadingDialog.dismiss();
        // The cut-off is numeric: errno 500 is reported with msg_get_failed as its fallback text,
        // while 100001 only closes the dialog.
        if (errno < 100000) {
            handleErrorRes(errno, R.string.msg_get_failed);
        }
    }

    @Override
    public void showCodeRequestError(int errno) {
        loadingDialog.dismiss();
        // An already registered number (PHONE_EXIST) gets its own message; every other code falls
        // back to verify_code_failed.
        handleErrorRes(errno, errno == ApiError.PHONE_EXIST ? R.string.error_user_exist : R.string.verify_code_failed);
    }

    /**
     * Only the verification (1) blocks the screen; a code request (0) runs behind the countdown.
     */
    @Override
    public void showProgress(int requestType) {
        if (requestType == 1) {
            loadingDialog.show();
        }
    }
}
