/*
 * Builds a full-screen red-packet result dialog whose views are injected from one layout. Each
 * show variant sets the visibility and content of the shared result and tip views for one outcome,
 * then shows the dialog at the width that DisplayUtils computes. The view state carries over
 * between calls, so only what a variant sets is sure to change. showCaprice only sets up the
 * views, so the caller must still call show().
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.utils.DisplayUtils;

@SuppressLint("InflateParams")
public class RedPacketDialog extends Dialog {

    @ViewInject(R.id.tv_rp_result)
    private TextView resultText;
    @ViewInject(R.id.iv_rp_result)
    private ImageView resultImage;
    @ViewInject(R.id.iv_rp_tip)
    private ImageView tipImage;
    @ViewInject(R.id.tv_rp_tip)
    private TextView tipText;
    @ViewInject(R.id.bn_confirm)
    private Button confirmButton;
    /**
     * Cast to Activity in show(), so the dialog must be built with an Activity context.
     */
    private Context context;

    public RedPacketDialog(Context context) {
        this(context, R.style.dialog_style1);
    }

    public RedPacketDialog(Context context, int theme) {
        super(context, R.style.dialog);
        this.context = context;
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_red_packet, null);
        // Injection must run before any show method, or the annotated fields stay null.
        ViewUtils.inject(this, view);
        setContentView(view);
        Window win = this.getWindow();
        // Only the starting size: show() replaces the width each time the dialog opens.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns this without opening the dialog, unlike the other variants. It leaves tipText as the
     * previous call set it.
     */
    public RedPacketDialog showCaprice() {
        resultText.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.drawable.icon_caprice);
        tipImage.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Never sets resultText's text, so after showReceive the receive string stays.
     */
    public void showCorrect() {
        resultText.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.drawable.icon_red_correct);
        tipImage.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        show();
    }

    public void setResultClickListener(View.OnClickListener listener) {
        resultImage.setOnClickListener(listener);
    }

    public void showError() {
        resultText.setVisibility(View.GONE);
        resultImage.setImageResource(R.drawable.icon_red_error);
        tipImage.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.envelope_wrong);
        confirmButton.setVisibility(View.VISIBLE);
        show();
    }

    public void showExhausted() {
        resultText.setVisibility(View.GONE);
        resultImage.setImageResource(R.drawable.img_envelope_exhausted);
        tipImage.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.envelope_exhausted);
        confirmButton.setVisibility(View.VISIBLE);
        show();
    }

    public void showAnswered() {
        resultText.setVisibility(View.GONE);
        resultImage.setImageResource(R.drawable.img_envelope_answered);
        tipImage.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.envelope_answered);
        confirmButton.setVisibility(View.VISIBLE);
        show();
    }

    public void showGotten() {
        resultText.setVisibility(View.GONE);
        resultImage.setImageResource(R.drawable.img_envelope_exhausted);
        tipImage.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.envelope_gotten);
        confirmButton.setVisibility(View.VISIBLE);
        show();
    }

    public void showReceive() {
        resultText.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.drawable.icon_red_correct);
        tipImage.setVisibility(View.VISIBLE);
        // The only variant that writes resultText's text.
        resultText.setText(R.string.envelope_receive);
        tipText.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        show();
    }

    @Override
    public void show() {
        // The width is written after super.show(), once the window is shown, so the layout of the
        // open dialog picks it up.
        super.show();
        ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DisplayUtils.getDialogWidth(context);
        getWindow().setAttributes(lp);
    }
}
