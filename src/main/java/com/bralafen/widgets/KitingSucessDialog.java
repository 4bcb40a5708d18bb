/*
 * Shows a full-screen success image that closes on a tap on its layout or a touch outside it, and
 * widens its window to the display width each time it is shown. The context must be an Activity,
 * since show casts it to reach the window manager.
 */
package com.bralafen.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

public class KitingSucessDialog extends Dialog {
	private Context context;
	private ImageView resultImage;

	public KitingSucessDialog(Context context) {
		this(context, R.style.dialog_style1);
	}

	public KitingSucessDialog(Context context, int themeResId) {
		super(context, R.style.dialog);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_kiting_sucess);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		resultImage = (ImageView) findViewById(R.id.kiting_scuess_image);
		// A tap on the root layout dismisses the dialog.
		findViewById(R.id.kiting_sucess_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
			}
		});
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		super.show();
		Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The width comes from the default display in pixels and is applied after super.show.
		p.width = display.getWidth();
		getWindow().setAttributes(p);
	}
}
