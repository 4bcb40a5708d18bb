/*
 * Provides a cancelable dialog with a title bar, a close button and a frame that receives caller
 * content through addView; the close button hides the soft keyboard before dismissing.
 */
package com.bralafen.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

public class BaseDialog extends Dialog {

	private TextView titleView;
	protected Context context;
	FrameLayout container;
	InputMethodManager inputMethodManager;
	
	public BaseDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.dialog_basedialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		// Held so the close button can hide the keyboard using the container's window token.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		container = (FrameLayout) findViewById(R.id.layout_container);
		titleView = (TextView) findViewById(R.id.dialog_tv_title);
		((ImageButton) findViewById(R.id.dialog_one_btn_close)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				inputMethodManager.hideSoftInputFromWindow(container.getWindowToken(), 0);
				dismiss();
			}
		});
	}
	
	public void addView(View v) {
		// Added content fills the container in both directions.
		container.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public View findViewById(int id) {
		// Searches the dialog's own view tree first, then the container. Because container is
		// still null while the constructor looks up views, any id looked up there must exist in
		// the content layout.
		return super.findViewById(id) == null ? container.findViewById(id) : super.findViewById(id);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's own title view rather than the window title.
		titleView.setText(title);
	}

}
