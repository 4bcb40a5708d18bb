/*
 * Shows a full-screen dialog with the red packet rules and the two amounts the caller passes in,
 * each formatted into a string resource. The close button and the back key both finish the hosting
 * activity, which must be an ArticleActivity. The read-now button passes its click to the listener
 * set through setClickListener.
 */
package com.bralafen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.activity.ArticleActivity;

@SuppressLint("InflateParams")
public class RedPacketRuleDialog extends Dialog {
	Context context;

	@ViewInject(R.id.actionbar_tv_title)
	private TextView titleView;
	@ViewInject(R.id.tv_get)
	private TextView getView;
	@ViewInject(R.id.tv_surplus)
	private TextView surplusView;

	private View.OnClickListener clickListener;
	private String getAmount;
	private String surplusAmount;

	/**
	 * Delegates to the theme constructor first, which inflates the layout and injects the views.
	 * That is why initViews can fill them once context and the amounts are stored.
	 */
	public RedPacketRuleDialog(final Context context, String getAmount, String surplusAmount) {
		this(context, R.style.dialog);
		this.context = context;
		this.getAmount = getAmount;
		this.surplusAmount = surplusAmount;
		initViews();

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Finishing only on ACTION_UP finishes the activity once per back press rather
				// than on both down and up. Returning false leaves the event unconsumed, so the
				// dialog's own back handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						((ArticleActivity) context).finish();
					}
				}
				return false;
			}
		});
	}

	public RedPacketRuleDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		View view = getLayoutInflater().inflate(R.layout.dialog_red_packet_rule, null);
		setContentView(view);
		// Binds the @ViewInject fields and @OnClick methods to the inflated view.
		ViewUtils.inject(this, view);
	}

	private void initViews() {
		titleView.setText("抢红包规则");
		titleView.setGravity(Gravity.CENTER);
		getView.setText(String.format(context.getString(R.string.red_packet_get), getAmount));
		surplusView.setText(String.format(context.getString(R.string.red_packet_surplus), surplusAmount));
	}

	@OnClick(R.id.btn_close_and_back)
	private void closeAndBack(View v) {
		((ArticleActivity) context).finish();
	}

	@OnClick(R.id.btn_read_now)
	private void readNow(View v) {
		// If no listener has been set, the read-now button does nothing.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void show() {
		super.show();
		// Once the window is shown, it is resized to the display's full width and height in
		// pixels.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		getWindow().setAttributes(lp);
	}
}
