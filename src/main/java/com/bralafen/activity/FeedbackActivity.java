package com.bralafen.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.login.FeedbackPresenter;
import com.bralafen.view.FeedbackView;

/**
 * 意见反馈：反馈类型（至少选一项）、内容、联系方式。
 */
public class FeedbackActivity extends ToolbarActivity implements FeedbackView {
    @ViewInject(R.id.cb_feedback_function)
    private CheckBox functionOption;
    @ViewInject(R.id.cb_feedback_content)
    private CheckBox contentOption;
    @ViewInject(R.id.cb_feedback_bug)
    private CheckBox bugOption;
    @ViewInject(R.id.feedback_edt_content)
    private EditText contentEdit;
    @ViewInject(R.id.feedback_edt_contact)
    private EditText contactEdit;
    @ViewInject(R.id.feedback_tv_count)
    private TextView countText;

    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setGestureEnabled(true);
        presenter = new FeedbackPresenter(this);
        setTitle(R.string.feedback_title);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.showTextCount(s.toString());
            }
        });
        presenter.showTextCount("");
    }

    /**
     * 提交
     */
    @OnClick(R.id.bn_feedback_submit)
    public void submit(View v) {
        StringBuilder options = new StringBuilder();
        for (CheckBox option : new CheckBox[]{functionOption, contentOption, bugOption}) {
            if (option.isChecked()) {
                options.append(options.length() > 0 ? "," : "").append(option.getText());
            }
        }
        presenter.submitFeedback(options.toString(), contactEdit.getText().toString().trim(),
                contentEdit.getText().toString().trim());
    }

    /**
     * 已输入字数
     */
    @Override
    public void showWordCount(int count) {
        countText.setText(getString(R.string.feedback_count, count));
    }

    @Override
    public void showSubmitError(int errno) {
        loadingDialog.dismiss();
        handleErrorRes(errno, R.string.feedback_failed);
    }

    /**
     * 提交成功
     */
    @Override
    public void onSubmitted() {
        loadingDialog.dismiss();
        showToastRes(R.string.feedback_success);
        finish();
    }

    @Override
    public void showProgress(int duration) {
        loadingDialog.show();
    }
}
