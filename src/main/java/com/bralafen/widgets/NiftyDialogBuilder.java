/*
 * Builds a full-screen, animated dialog from one inflated layout and offers chained setters for
 * its title, message, icon, up to two buttons, a custom content view and colors. initViews
 * inflates the layout once per instance, caches each sub-view and wires the close icon and the
 * background tap to dismiss; every setter then works on those cached views and returns this.
 * getInstance keeps one shared dialog per screen orientation, so settings made earlier stay on it
 * until changed again, except that dismiss hides both buttons. The effect type and duration are
 * only stored by their setters; startAnimation applies the duration to whichever effect it is
 * given.
 */
package com.bralafen.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;

/**
 * Extends Dialog directly; listing DialogInterface again adds no methods, since Dialog already
 * implements it.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface{

    /**
     * Default colors use the #AARRGGBB form read by Color.parseColor, and applyDefaultColors is
     * the only code here that reads them.
     */
    private final String defTextColor = "#FFFFFFFF";

    /**
     * Alpha 0x11 out of 0xFF over black, so the divider is a faint dark line on top of the panel
     * color.
     */
    private final String defDividerColor = "#11000000";

    private final String defMsgColor = "#FFFFFFFF";

    private final String defDialogColor = "#FFE74C3C";

    /**
     * Effect chosen by setEffect; stays null until that is called.
     */
    Effectstype type = null;

    LinearLayout parentPanel;
    private FrameLayout customPanel;
    private RelativeLayout mainLayout;
    private LinearLayout topPanel;
    private LinearLayout contentPanel;
    private TextView titleView;
    private View titleDivider;
    private TextView messageView;
    private ImageView iconView;
    private ImageView closeView;
    private Button button1;
    private Button button2;

    /**
     * Root of the inflated layout and the dialog's whole content; every other view field is found
     * inside it.
     */
    private View dialogView;

    /**
     * -1 means keep the animator's own duration; any other value, sign dropped, overrides it in
     * startAnimation.
     */
    private int duration = -1;

    /**
     * Gates the tap-on-mainLayout dismissal; setOutsideTouchCancelable and setDialogCancelable
     * both write it, so whichever ran last decides.
     */
    boolean isCancelable = true;

    /**
     * Orientation seen by the last getInstance call, shared by all callers; it starts at portrait,
     * so a first call in landscape drops any cached dialog and builds a fresh one.
     */
    private static int orientationChanged = Configuration.ORIENTATION_PORTRAIT;
    /**
     * volatile so a dialog published inside the synchronized block is seen fully built by threads
     * that read it outside the lock.
     */
    private static volatile NiftyDialogBuilder instance;

    /**
     * 获取对话框实例
     * @param context context
     * @return NiftyDialogBuilder
     */
    public static NiftyDialogBuilder getInstance(Context context){
        int currentOrientation = context.getResources().getConfiguration().orientation;

        // A changed orientation discards the cached dialog so a new one is inflated under the
        // current configuration; e.g. stored ORIENTATION_PORTRAIT (1), now ORIENTATION_LANDSCAPE
        // (2): the field becomes 2 and instance becomes null.
        if (orientationChanged != currentOrientation) {
            orientationChanged = currentOrientation;
            instance = null;
        }
        // The cached instance is kept; the cast runs only when there is one, so context must then
        // be an Activity or a ClassCastException is thrown.
        if (instance == null || ((Activity) context).isFinishing()) {
            synchronized (NiftyDialogBuilder.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating a dialog.
                if (instance == null) {
                    // Built with the dialog_untran theme; the public constructors below let
                    // callers create their own dialog instead of the shared one.
                    instance = new NiftyDialogBuilder(context, R.style.dialog_untran);
                }
            }
        }

        return instance;
    }

    public NiftyDialogBuilder(Context context) {
        super(context);
        initViews(context);
    }

    public NiftyDialogBuilder(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * 判断是否显示View, 若text为空, 则View隐藏, 否则View显示
     * @param view View
     * @param text 任意类型
     */
    private void setVisibleIfSet(View view, Object text) {
        // Only null hides the view; an empty CharSequence still shows it, and setMessage(int)
        // passes a boxed Integer, which is never null, so that call always shows the panel.
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控件
     * @param context context
     */
    private void initViews(Context context) {
        dialogView = View.inflate(context, R.layout.dialog_layout, null);
        parentPanel = (LinearLayout) dialogView.findViewById(R.id.custom_dialog_parentPanel);
        mainLayout = (RelativeLayout) dialogView.findViewById(R.id.custom_dialog_main);
        topPanel = (LinearLayout) dialogView.findViewById(R.id.custom_dialog_topPanel);
        contentPanel = (LinearLayout) dialogView.findViewById(R.id.custom_dialog_contentPanel);
        customPanel = (FrameLayout) dialogView.findViewById(R.id.custom_dialog_customPanel);
        titleView = (TextView) dialogView.findViewById(R.id.custom_dialog_alertTitle);
        messageView = (TextView) dialogView.findViewById(R.id.custom_dialog_message);
        iconView = (ImageView) dialogView.findViewById(R.id.custom_dialog_icon);
        closeView = (ImageView) dialogView.findViewById(R.id.custom_dialog_iv_close);
        titleDivider = dialogView.findViewById(R.id.custom_dialog_titleDivider);
        button1 = (Button) dialogView.findViewById(R.id.custom_dialog_button1);
        button2 = (Button) dialogView.findViewById(R.id.custom_dialog_button2);
        
        setContentView(dialogView);
        // The close icon dismisses whatever isCancelable says.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dismiss();
            }
        });
        // setOnShowListener keeps a single listener, so a later call to it on this dialog would
        // replace this one.
        setOnShowListener(new DialogShowListener(this));

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Read at click time, so later changes to isCancelable take effect without
                // registering the listener again.
                if (isCancelable) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 开始动画
     * @param enumEffects Effectstype
     */
    private void startAnimation(Effectstype enumEffects) {
        BaseEffects animator = enumEffects.getAnimator();
        // e.g. setDuration(-400) arrives here as 400 ms; the default -1 leaves the animator's
        // duration as it is.
        if (duration != -1) {
            animator.setDuration(Math.abs(duration));
        }
        // Only mainLayout is animated, not the dialog window.
        animator.start(mainLayout);
    }

    // 供显示监听器启动动画
    static void playAnimation(NiftyDialogBuilder builder, Effectstype effectstype) {
        // Static and package-private so a class in this package can reach the private
        // startAnimation; the effect passed in is the one played, not the type field.
        builder.startAnimation(effectstype);
    }

    /**
     * 设置dialog的内容
     * @param msgId msgId
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setMessage(int msgId) {
        setVisibleIfSet(contentPanel, msgId);
        // msgId is a string resource id, resolved by TextView.setText(int), which throws
        // Resources.NotFoundException for an id it cannot find.
        messageView.setText(msgId);
        return this;
    }


    /**
     * 设置dialog布局
     * @param layoutId layoutId
     * @param cxt cxt
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setCustomLayout(int layoutId, Context cxt) {
        // Inflated with cxt and no parent, so the root's layout_* attributes are dropped and the
        // FrameLayout gives it default params.
        final View v = View.inflate(cxt, layoutId, null);
        // Through these setters the panel holds at most one view, because the previous one is
        // removed first.
        if (customPanel.getChildCount() > 0) {
            customPanel.removeAllViews();
        }
        customPanel.addView(v);
        return this;
    }

    /**
     * 设置dialog消失时候的监听
     * @param onDismissListener onDismissListener
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder withDismissListener(OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
        return this;
    }

    /**
     * 设置iconView图片
     * @param resid resid
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setIcon(Drawable resid) {
        iconView.setImageDrawable(resid);
        return this;
    }

    /**
     * button1 点击事件
     * @param click OnClickListener
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setButton1Listener(View.OnClickListener click) {
        button1.setOnClickListener(click);
        return this;
    }

    /**
     * 设置panel自定义布局
     * @param customView View
     * @param cxt cxt
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setCustomView(View customView, Context cxt) {
        if (customPanel.getChildCount() > 0) {
            customPanel.removeAllViews();
        }
        // addView throws IllegalStateException if customView is still attached to another parent.
        customPanel.addView(customView);

        return this;
    }

    /**
     * 设置Effect方式
     * @param type Effectstype
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * 设置标题
     * @param text Text
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setTitleText(CharSequence text) {
        setVisibleIfSet(topPanel, text);
        titleView.setText(text);
        return this;
    }

    public NiftyDialogBuilder setTitleDividerColor(String colorString) {
        // parseColor throws IllegalArgumentException for a string it cannot read, such as one
        // without the leading #.
        titleDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder setOutsideTouchCancelable(boolean cancelable) {
        // Sets both the local flag, which governs the mainLayout tap, and the Dialog's own
        // outside-touch setting.
        isCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * 默认颜色
     */
    public void applyDefaultColors() {
        // Returns void, so it cannot sit inside a setter chain; it overwrites any colors set
        // earlier by setTitleColor, setMessageColor or setTitleDividerColor.
        titleView.setTextColor(Color.parseColor(defTextColor));
        titleDivider.setBackgroundColor(Color.parseColor(defDividerColor));
        messageView.setTextColor(Color.parseColor(defMsgColor));
        parentPanel.setBackgroundColor(Color.parseColor(defDialogColor));

    }

    /**
     * 设置image图片
     * @param resid resid
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setIconResource(int resid) {
        iconView.setImageResource(resid);
        return this;
    }

    /**
     * button2 点击事件
     * @param click OnClickListener
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setButton2Listener(View.OnClickListener click) {
        button2.setOnClickListener(click);
        return this;
    }

    /**
     * 设置dialog的内容
     * @param msg Text
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setMessageText(CharSequence msg) {
        setVisibleIfSet(contentPanel, msg);
        messageView.setText(msg);
        return this;
    }

    /**
     * 设置标题颜色
     * @param textColor String
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setTitleColor(String textColor) {
        titleView.setTextColor(Color.parseColor(textColor));
        return this;
    }

    /**
     * 设置Dismiss特性
     *
     * @param cancelable Cancelable
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setDialogCancelable(boolean cancelable) {
        // Also passed to Dialog.setCancelable, which governs the back key, and shares isCancelable
        // with setOutsideTouchCancelable.
        isCancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    /**
     * 设置动画持续时间
     * @param duration duration
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setDuration(int duration) {
        // Only stored here; startAnimation reads it, so a value set after the animation has
        // started has no effect on that run.
        this.duration = duration;
        return this;
    }

    /**
     * 设置button1 text
     * @param text Text
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setButton1Text(CharSequence text) {
        // Visibility is tied to setting the text: dismiss hides both buttons, so a reused dialog
        // shows button1 only after this is called again.
        button1.setVisibility(View.VISIBLE);
        button1.setText(text);
        return this;
    }

    /**
     * 设置dialog内容文字颜色
     * @param textColor String
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setMessageColor(String textColor) {
        messageView.setTextColor(Color.parseColor(textColor));
        return this;
    }

    /**
     * 设置button背景
     * @param resId resId
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setButtonBackground(int resId) {
        // One background resource is applied to both buttons.
        button1.setBackgroundResource(resId);
        button2.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置button2 text
     * @param text Text
     * @return NiftyDialogBuilder
     */
    public NiftyDialogBuilder setButton2Text(CharSequence text) {
        button2.setVisibility(View.VISIBLE);
        button2.setText(text);
        return this;
    }

    @Override
    public void dismiss() {
        // The buttons are hidden after the super call, so the next show starts with neither unless
        // setButton1Text or setButton2Text runs again; their listeners and texts stay set.
        super.dismiss();
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are changed after super.onCreate and set to MATCH_PARENT on both axes,
        // so the dialog window fills the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

}
