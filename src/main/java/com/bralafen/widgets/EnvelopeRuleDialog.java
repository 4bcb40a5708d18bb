/*
 * Shows a full-screen rules dialog whose envelope image, rule image and button text come from
 * parallel arrays, picked by a 1-based index given as text. The three-argument constructor first
 * runs the theme constructor, which inflates the layout and injects the annotated views and click
 * handlers. It then builds the arrays in initData, fills the views in updateViews and installs a
 * back-key handler. Mode 1 uses the empty-envelope images, shows the continue button, and makes
 * the back key and the read button finish the host, which must be an ArticleActivity. Other modes
 * send both to the continue listener.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.activity.ArticleActivity;
import com.bralafen.utils.DisplayUtils;

@SuppressLint("InflateParams")
public class EnvelopeRuleDialog extends Dialog {
	@ViewInject(R.id.in_actionbar)
	private LinearLayout actionBarLayout;

	@ViewInject(R.id.actionbar_layout_left)
	private LinearLayout leftLayout;

	@ViewInject(R.id.actionbar_tv_title)
	private TextView titleView;

	@ViewInject(R.id.bn_read)
	private Button readButton;

	@ViewInject(R.id.iv_rule)
	private ImageView ruleImage;

	@ViewInject(R.id.bn_continue)
	private Button continueButton;

	@ViewInject(R.id.iv_rule2)
	private ImageView secondRuleImage;

	private int[] envelopeImages;
	private int[] buttonTexts;
	private int[] ruleImages;
	Context context;
	private String indexText;
	private View.OnClickListener continueListener;
	private int index = 3;

	/** 规则模式：1 时使用空红包图片并显示继续按钮 */
	private int mode;

	public EnvelopeRuleDialog(Context context, int themeResId) {
		super(context, themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		View view = getLayoutInflater().inflate(R.layout.dialog_envelope_rule, null);
		setContentView(view);
		// Injection resolves the @ViewInject fields and @OnClick methods against the inflated
		// view; the other constructor's initData and updateViews read those fields.
		ViewUtils.inject(this, view);
	}

	public EnvelopeRuleDialog(Context context, String indexText, int mode) {
		this(context, R.style.dialog);
		this.context = context;
		this.indexText = indexText;
		this.mode = mode;
		initData();
		updateViews();
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The back key is always consumed. Outside mode 1 the continue listener
					// receives a null view.
					if (EnvelopeRuleDialog.this.mode == 1) {
						((ArticleActivity) EnvelopeRuleDialog.this.context).finish();
					} else if (continueListener != null) {
						continueListener.onClick(null);
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initData() {

		if (mode == 1) {
			envelopeImages = new int[] { R.drawable.img_rule_env_empty, R.drawable.img_rule_coupons_empty, R.drawable.img_rule_both_empty };
			buttonTexts = new int[] { R.string.rule_bn_env_empty, R.string.rule_bn_coupons_empty, R.string.rule_bn_both_empty };
		} else {
			envelopeImages = new int[] { R.drawable.img_rule_env, R.drawable.img_rule_coupons, R.drawable.img_rule_both };
			buttonTexts = new int[] { R.string.rule_bn_env, R.string.rule_bn_coupons, R.string.rule_bn_both };
		}
		// The rule images do not depend on mode, and entries 0 and 2 use the same drawable.
		ruleImages = new int[] { R.drawable.img_rule_1, R.drawable.img_rule_2, R.drawable.img_rule_1 };

		try {
			// Parsing "2" gives index 1. "0", "4", text that is not a number, and null all end at
			// the last entry, index 2, because Integer.parseInt throws NumberFormatException on
			// null.
			index = Integer.parseInt(indexText);
			index--;
			if (index < 0 || index >= envelopeImages.length)
				index = envelopeImages.length - 1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			index = envelopeImages.length - 1;
		}
	}

	private void updateViews() {
		titleView.setText("抢红包规则");
		titleView.setGravity(Gravity.CENTER);
		// Reads the three arrays and index, so initData must run first.
		continueButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		ruleImage.setImageResource(envelopeImages[index]);
		secondRuleImage.setImageResource(ruleImages[index]);
		readButton.setText(buttonTexts[index]);
	}

	@OnClick(R.id.actionbar_layout_left)
	private void closeAndBack(View v) {
		((ArticleActivity) context).finish();
	}

	@OnClick(R.id.bn_continue)
	private void continueRead(View v) {
		if (continueListener != null) {
			continueListener.onClick(v);
		}
	}

	@OnClick(R.id.bn_read)
	private void readNow(View v) {
		if (mode == 1) {
			((ArticleActivity) context).finish();
			return;
		}
		if (continueListener != null) {
			continueListener.onClick(v);
		}
	}

	public void setOnContinueListener(View.OnClickListener continueListener) {
		this.continueListener = continueListener;
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Applied after super.show, stretching the window to the screen width reported by
		// DisplayUtils.
		params.width = DisplayUtils.getScreenWidth(getContext());
		getWindow().setAttributes(params);
	}
}
