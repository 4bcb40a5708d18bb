/*
 * Shows the result of opening a red envelope: the amount and result text come from intent extras,
 * and a share dialog is prepared while share info for the envelope's "aid" is requested in the
 * background. onCreate reads the extras before the views use them, and makes the share request
 * last because that request needs aid.
 */
package com.bralafen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.adapter.ShareAdapter;
import com.bralafen.entity.ShareInfo;
import com.bralafen.event.ArticleEvent;
import com.bralafen.modules.open.ShareHelper;
import com.bralafen.widgets.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class OpenRedEnvelopeActivity extends ToolbarActivity implements
        View.OnClickListener {
    @ViewInject(R.id.tv_home)
    private TextView homeText;
    @ViewInject(R.id.tv_result)
    private TextView resultText;
    @ViewInject(R.id.tv_money)
    private TextView moneyText;
    @ViewInject(R.id.bn_share)
    private Button shareButton;

    private int state;
    private String money;
    private ShareDialog shareDialog;
    String aid;

    /**
     * A missing "state" extra counts as ANSWER_RIGHT; money and aid stay null when absent.
     */
    private void readExtras() {
        money = getIntent().getStringExtra("money");
        aid = getIntent().getStringExtra("aid");
        state = getIntent().getIntExtra("state", ArticleEvent.ANSWER_RIGHT);
    }

    private void initViews() {
        this.setTitle("拆红包");
        shareButton.setOnClickListener(this);
        homeText.setOnClickListener(this);
        shareDialog = new ShareDialog(this);
        shareDialog.setShareType(2);
        moneyText.setText(money);
        // Only ANSWER_RIGHT and DIRECTLY_RECEIVE set a result message; any other state leaves the
        // layout's text as it is.
        switch (state) {
            case ArticleEvent.ANSWER_RIGHT:
                resultText.setText(R.string.env_business_reward);
                break;

            case ArticleEvent.DIRECTLY_RECEIVE:
                resultText.setText(R.string.env_reward);
                break;
        }
    }

    private void loadShareInfo() {
        Map<String, String> data = new HashMap<>();
        data.put("aid", aid);
        // Share type 2 is requested for this envelope's aid, and RedEnvelopeShareListener receives
        // the result for this activity.
        ShareHelper.requestShare(2, data, new RedEnvelopeShareListener(this));
    }

    public void showShare(ShareInfo info) {
        // Attaches share data to the dialog; the dialog was created in initViews, so this must not
        // run before onCreate has called initViews.
        shareDialog.setCallback(new ShareAdapter(this, info));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_home:
                // RESULT_OK tells the caller that the user chose to go home.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.bn_share:
                shareDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_envelope);
        setGestureEnabled(true);
        readExtras();
        initViews();
        loadShareInfo();
    }

}
