package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.entity.City;
import com.bralafen.entity.Province;
import com.bralafen.entity.UserEntity;
import com.bralafen.fragment.ProvinceResultListener;
import com.bralafen.fragment.SelectProvinceFragment;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.DefaultUserStore;

import java.util.Map;

/**
 * 完善资料：昵称、性别、地区。origin 0 来自"我的"，保存后返回；origin 1 来自注册，保存或跳过后进入首页。
 */
public class ImproveUserInfoActivity extends ToolbarActivity implements ProvinceResultListener {

    @ViewInject(R.id.et_info_nickname)
    private EditText nicknameEdit;
    @ViewInject(R.id.rb_info_male)
    private RadioButton maleButton;
    @ViewInject(R.id.rb_info_female)
    private RadioButton femaleButton;
    @ViewInject(R.id.tv_info_area)
    private TextView areaText;
    @ViewInject(R.id.bn_info_skip)
    private Button skipButton;

    UserSessionApi userStore = new DefaultUserStore();
    private int origin;
    String nickname;
    int gender;
    Province province;
    City city;

    private void showUser() {
        UserEntity user = userStore.getUser();
        if (user == null) {
            return;
        }
        nicknameEdit.setText(user.getName());
        if (user.getSex() == 2) {
            femaleButton.setChecked(true);
        } else {
            maleButton.setChecked(true);
        }
        areaText.setText(userStore.getRegion());
    }

    /** 保存成功或跳过 */
    void done() {
        if (origin == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login", true);
            startActivity(intent);
        }
        finish();
    }

    @OnClick(R.id.ll_info_area)
    public void selectArea(View view) {
        SelectProvinceFragment fragment = new SelectProvinceFragment();
        fragment.setResultListener(this);
        fragment.show(getSupportFragmentManager(), "province");
    }

    @OnClick(R.id.bn_info_submit)
    public void submit(View view) {
        nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToastRes(R.string.info_nickname_null);
            return;
        }
        gender = femaleButton.isChecked() ? 2 : 1;
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("name", nickname);
        params.put("sex", String.valueOf(gender));
        if (province != null && city != null) {
            params.put("province", province.getName());
            params.put("city", city.getName());
            params.put("city_code", city.getCode());
        }
        loadingDialog.show();
        ApiClient.createService(UserApi2.class).updateInfo(params, new UpdateInfoCallback(this));
    }

    @OnClick(R.id.bn_info_skip)
    public void skip(View view) {
        done();
    }

    @Override
    public void onResult(Intent data) {
        province = (Province) data.getSerializableExtra("province");
        city = (City) data.getSerializableExtra("city");
        areaText.setText(province.getName() + " " + city.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_user_info);
        setTitle(R.string.info_title);
        origin = getIntent().getIntExtra("origin", 0);
        skipButton.setVisibility(origin == 1 ? View.VISIBLE : View.GONE);
        showUser();
    }
}
