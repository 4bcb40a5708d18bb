/*
 * Shows an update notice whose text and confirm action the caller fills in. The constructor
 * inflates dialog_version_update, sets it as the content and lets xUtils ViewUtils.inject assign
 * the two @ViewInject fields by id from that view, so the setters can be called once construction
 * is done.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;

/**
 * 版本更新对话框
 */
@SuppressLint("InflateParams")
public class VersionUpdateDialog extends Dialog {

    @ViewInject(R.id.tv_content)
    private TextView contentView;
    @ViewInject(R.id.bn_confirm)
    private Button confirmButton;
    
    public VersionUpdateDialog(Context context) {
        super(context);
        getLayoutInflater();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        setContentView(view);
        ViewUtils.inject(this, view);
    }

    public void setConfirmListener(View.OnClickListener listener){
        // Replaces any earlier listener; nothing here dismisses the dialog on confirm, so the
        // listener must do that if it is needed.
        confirmButton.setOnClickListener(listener);
    }

    public void setContent(String content){
        contentView.setText(content);
    }
}
