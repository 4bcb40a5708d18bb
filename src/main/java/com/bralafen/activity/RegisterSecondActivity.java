/*
 * Second registration step: the phone number arrives as an intent extra, the user enters a
 * password twice, and a valid pair is posted to the register endpoint with RegisterCallback
 * handling the reply. On success handleRegisterResponse stores the user and session prefs, uploads
 * the channel, marks first launch and opens the third step with request code 1000. When that step
 * returns RESULT_OK, this screen passes RESULT_OK on and finishes, so the whole chain closes.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.ActionBarActivity;
import com.bralafen.BaseApplication;
import com.bralafen.R;
import com.bralafen.constants.InterfaceConstants;
import com.bralafen.entity.UserEntity;
import com.bralafen.manager.CommonParams;
import com.bralafen.utils.CryptoUtils;
import com.bralafen.utils.HttpTask;
import com.bralafen.utils.PrefUtils;
import com.bralafen.view.DeleteEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSecondActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * From the "phone" extra; null when the extra is absent.
     */
    private String phone;
    private String password;

    @ViewInject(R.id.regist_edt_pwd)
    DeleteEditText passwordEdit;

    @ViewInject(R.id.regist_edt_pwd_again)
    DeleteEditText passwordAgainEdit;

    private void initFocusListeners() {
        // 监听焦点
        passwordEdit
                .setDeleteEditTextFocusListener(new PasswordFocusListener(this));
        passwordAgainEdit
                .setDeleteEditTextFocusListener(new PasswordAgainFocusListener(
                        this));
    }

    private void initData() {
        setTitle("手机号码注册");
        phone = getIntent().getStringExtra("phone");
    }

    private void handleRegisterResponse(String responseInfo) {
        try {
            UserEntity user;
            JSONObject json = new JSONObject(responseInfo);
            // Error 0 opens the next step. Other codes, and any JSON or database exception, show
            // that registration failed.
            int error = json.getInt("error");
            switch (error) {
                case 0:

                    user = new UserEntity();
                    user.toObject(json);
                    // The user is saved before token and uid; a DbException here skips storing
                    // them and opening the next step.
                    dbUtils.saveOrUpdate(user);

                    // A missing token or uid field throws JSONException after the user row is
                    // already saved.
                    String token = json.getString("token");
                    PrefUtils.putString(context, "user_token", token);
                    String uid = json.getString("uid");
                    PrefUtils.putString(context, "user_uid", uid);
                    showToast("欢迎成为首发用户");

                    // Reads the "userId" and "channelId" prefs, not the "user_uid" key just
                    // written.
                    uploadUserChannel();

                    Intent thirdStepIntent = new Intent(context, com.bralafen.activity.RegisterThirdActivity.class);
                    // Request code 1000 is the one onActivityResult matches.
                    startActivityForResult(thirdStepIntent, 1000);

                    // 设置为首次启动
                    BaseApplication.getInstance().setFirstLaunch(true);

                    break;

                default:
                    showToast("注册失败");
                    break;
            }
        } catch (JSONException | DbException e) {
            showToast("注册失败");
        }

    }

    // 验证密码
    private void checkAndRegister() {
        // Both fields are trimmed first, so " abc123 " counts as 6 characters; "abc12" fails the
        // length check and "abc123" against "abc124" fails the match.
        password = passwordEdit.getText().toString().trim();
        String passwordAgain = passwordAgainEdit.getText().toString().trim();
        if (password.length() < 6) {
            showToast("输入的密码长度不得小于6位");
        } else if (!password.equals(passwordAgain)) {

            showToast("两次输入的密码不一致");
        } else {

            requestRegister();
        }
    }

    private void requestRegister() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The password is sent only as a CryptoUtils digest; the token is the digest of phone
        // concatenated with InterfaceConstants.getCode().
        params.put("password", CryptoUtils.digest(password.getBytes()));
        params.put("imei", PrefUtils.getString(context, "user_imei"));
        params.put("token",
            CryptoUtils.digest((phone + InterfaceConstants.getCode()).getBytes()));

        // Posted with the loading dialog passed along; RegisterCallback receives this activity.
        new HttpTask(this,
                InterfaceConstants.REGISTER, params, HttpMethod.POST,
                new RegisterCallback(this), loadingDialog).execute("");
    }

    private void uploadUserChannel() {
        Map<String, String> params = CommonParams.getParams(context);

        params.put("userid", PrefUtils.getString(context, "userId"));
        params.put("channelid", PrefUtils.getString(context, "channelId"));

        // No callback is given, so the upload result is ignored.
        new HttpTask(this, InterfaceConstants.UPLOAD_CHANNEL, params, HttpMethod.POST, null).execute("");
    }

    // 注册成功后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000 finishes; a cancelled third step leaves the user on this
        // screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The annotation binds both ids to this method, which dispatches on the view id.
     */
    @OnClick({R.id.actionbar_layout_left,R.id.regist_second_ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.actionbar_layout_left:
                finish();
                break;

            case R.id.regist_second_ok:
                checkAndRegister();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_second);
        setBackVisible(true);

        initData();
        initFocusListeners();

    }
}
