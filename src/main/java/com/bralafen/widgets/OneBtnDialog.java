/*
 * Shows a single-button dialog with a title and message from the dialog_one_btn layout. The
 * constructor sets that layout, makes the dialog cancelable by the back key and by outside taps,
 * and then looks up the views, so the setters can be chained right after construction while the
 * button just dismisses.
 */
package com.bralafen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

public class OneBtnDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private TextView contentView;
	private Button closeButton;

	public OneBtnDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
        // This must come before initViews, because findViewById searches the content set here.
        setContentView(R.layout.dialog_one_btn);
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        initViews();
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.dialog_one_btn_title);
		contentView = (TextView) findViewById(R.id.dialog_one_btn_content);
		closeButton = (Button) findViewById(R.id.dialog_one_btn_close);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
				
			}
		});
	}
	
	public OneBtnDialog setTitleText(String title){
		titleView.setText(title);
		
		return this;
	}
	
	public OneBtnDialog setContentText(String content){
		contentView.setText(content);
		
		return this;
	}
	
	public OneBtnDialog setCloseListener(View.OnClickListener listener){
		// 传入的监听器不会被设置
		return this;
	}
}
