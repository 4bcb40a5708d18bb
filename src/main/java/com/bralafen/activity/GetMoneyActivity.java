/*
 * Withdrawal screen for a user's red-packet cash. onCreate sets the title, wires click listeners
 * and a GetMoneyTextWatcher on the phone field, and requests the user's cash info. The submit
 * button validates the phone number, then posts a withdraw request whose result goes to
 * GetMoneySubmitCallback. Views and amount fields are package-visible so other classes in the
 * package, such as the method dialog listener, can reach them.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.StringUtils;

import java.util.Map;

public class GetMoneyActivity extends ToolbarActivity implements View.OnClickListener {

    @ViewInject(R.id.kiting_mobile_edit)
    private EditText mobileEdit;

    @ViewInject(R.id.kiting_ten_yuan_text)
    private TextView tenYuanText;


    @ViewInject(R.id.kiting_price_text)
    TextView priceText;
    @ViewInject(R.id.kiting_number_text)
    TextView numberText;
    @ViewInject(R.id.kiting_method_text)
    TextView methodText;

    @ViewInject(R.id.get_money_account_layout)
    private LinearLayout accountLayout;

    @ViewInject(R.id.kiting_btn)
    Button submitButton;

    @ViewInject(R.id.kiting_record_text)
    private TextView recordText;

    @ViewInject(R.id.kiting_record_bottom_tip_text)
    TextView recordBottomTipText;

    /**
     * Sent verbatim by submitKiting; this class only reads them, so both are 0 until assigned from
     * outside.
     */
    int money;
    int activityFlag;

    // 初始化页面
    private void initTitle() {
        setTitle("用户红包提现");
    }

    /**
     * Submit starts disabled, so a withdrawal can be requested only after the button is enabled
     * again.
     */
    private void initListeners() {
        recordText.setOnClickListener(this);

        methodText.setOnClickListener(this);

        accountLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);// 提现申请
        submitButton.setEnabled(false);// 默认不可用

        tenYuanText.setOnClickListener(this);

        mobileEdit.addTextChangedListener(new GetMoneyTextWatcher(this));
    }

    private void requestKitingInfo() {
        // Common parameters with the uid; the result goes to GetMoneyAccountCallback.
        Map<String, String> params = SessionPrefs.getAuthParams();
        ApiClient.createService(UserApi2.class).getCashInfo(params,
                new GetMoneyAccountCallback(this));
    }

    /**
     * The auth map is extended with the form fields; type is always "1", and the loading dialog is
     * shown before the request goes out.
     */
    private void submitKiting() {
        Map<String, String> params = SessionPrefs.getAuthParams();
        params.put("phone", mobileEdit.getText().toString());
        params.put("money", String.valueOf(money));
        params.put("type", "1");
        params.put("isactivity", String.valueOf(activityFlag));

        loadingDialog.show();
        ApiClient.createService(UserApi2.class).withdraw(params,
                new GetMoneySubmitCallback(this));

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.kiting_btn:// 提现申请

                // An invalid number shows a toast and breaks out without submitting.
                if (StringUtils.isChinaMobile(mobileEdit.getText().toString()) == false) {
                    showToast("手机号格式不正确");
                    break;
                }
                submitKiting();

                break;

            case R.id.kiting_ten_yuan_text:
                intent = new Intent(context, KitingRuleActivity.class);
                startActivity(intent);
                break;

            case R.id.kiting_record_text:
                intent = new Intent(context, KitingRecordActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initListeners, which uses its views.
        setContentView(R.layout.activity_get_money);

        initTitle();
        initListeners();

        // 请求用户的提现数据
        requestKitingInfo();
    }
}
