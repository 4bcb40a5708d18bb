/*
 * Sets a new password in one of two modes, chosen by the "origin" extra. Submit checks the new
 * password locally, then calls the reset or the update endpoint with that mode's parameters. One
 * PasswordCallback serves both modes: it closes the screen on success and shows the error on
 * failure.
 */
package com.bralafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * origin 0：修改密码（原密码+新密码）；origin 1：找回密码后重置（带 phone、code、codeid、uid）。
 */
public class ChangePasswordActivity extends ToolbarActivity {
    @ViewInject(R.id.pwd_edt_old)
    private EditText oldEdit;
    @ViewInject(R.id.pwd_edt_new)
    private EditText passwordEdit;
    @ViewInject(R.id.pwd_edt_again)
    private EditText confirmEdit;
    private int origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setGestureEnabled(true);
        // A missing extra gives 0, the change mode.
        origin = getIntent().getIntExtra("origin", 0);
        if (origin == 1) {
            // Reset mode hides the old-password field, because no old password is sent.
            oldEdit.setVisibility(View.GONE);
            setTitle(R.string.pwd_title_reset);
        } else {
            setTitle(R.string.pwd_title_change);
        }
    }

    /**
     * 确定
     */
    @OnClick(R.id.bn_pwd_submit)
    public void submit(View v) {
        String pwd = passwordEdit.getText().toString().trim();
        String confirm = confirmEdit.getText().toString().trim();
        // Lengths are counted after trim, so "12345 " counts as 5 characters and is rejected; the
        // length check runs before the match check.
        if (pwd.length() < 6) {
            showToastRes(R.string.error_pwd_invalid);
        } else if (!pwd.equals(confirm)) {
            showToastRes(R.string.error_pwd_diff);
        } else if (origin == 1) {
            Map<String, String> map = new HashMap<>();
            // These four values come from the intent that opened the screen; a missing one goes in
            // as null.
            map.put("phone", getIntent().getStringExtra("phone"));
            map.put("code", getIntent().getStringExtra("code"));
            map.put("codeid", getIntent().getStringExtra("codeid"));
            map.put("uid", getIntent().getStringExtra("uid"));
            map.put("password", pwd);
            loadingDialog.show();
            // Reset calls UserApi without the session's auth params; the change branch calls
            // UserApi2 with them.
            ApiClient.createService(UserApi.class).resetPassword(map, new PasswordCallback());
        } else {
            Map<String, String> map = SessionPrefs.getAuthParams();
            // The old password is sent trimmed, with no local check.
            map.put("oldpwd", oldEdit.getText().toString().trim());
            map.put("newpwd", pwd);
            loadingDialog.show();
            ApiClient.createService(UserApi2.class).updatePassword(map, new PasswordCallback());
        }
    }

    private class PasswordCallback extends ResultCallback<JsonInfo> {
        @Override
        public void onSuccess(JsonInfo result, Response response) {
            loadingDialog.dismiss();
            showToastRes(R.string.pwd_changed);
            // The screen finishes only on success; an error leaves the input in place for another
            // try.
            finish();
        }

        @Override
        public void onApiError(int code) {
            loadingDialog.dismiss();
            handleErrorRes(code, R.string.pwd_change_failed);
        }
    }
}
