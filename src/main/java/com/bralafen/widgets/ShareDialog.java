/*
 * Offers a bottom-anchored share sheet whose six targets forward to a ShareTargetCallback and log
 * an analytics event. The callback and share type must be set before show(). Without a callback,
 * show() opens nothing and shows a loading toast instead.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.modules.open.ShareTargetCallback;
import com.bralafen.utils.DisplayUtils;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.ToastUtils;

/**
 * share dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * show() refuses to open while this is null, so onClick never runs without a callback unless
     * it is cleared later.
     */
    private ShareTargetCallback callback;
    /**
     * Codes 1 to 6 pick the label in trackShare; 2 and 3 also choose the toast text in show().
     */
    private int shareType;

    public ShareDialog(Context context) {
        super(context, R.style.dialog_style1);
        this.context = context;
        setupView();
    }

    @SuppressLint("InflateParams")
    private void setupView() {
        // The owner activity is later passed to StatService and ToastUtils.
        setOwnerActivity((Activity) context);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogMenu);
        win.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_share_wechat_session).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat_timeline).setOnClickListener(this);
        view.findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qfriend).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_more).setOnClickListener(this);
    }

    /**
     * Builds "type->way", e.g. shareType 2 with "wechat" gives "envelope->wechat"; an unlisted
     * type such as 0 gives "->wechat".
     */
    private void trackShare(String shareWay) {
        StringBuilder sb = new StringBuilder();
        switch (shareType) {
            case 1:
                sb.append("article");
                break;
            case 2:
                sb.append("envelope");
                break;
            case 3:
                sb.append("influence");
                break;
            case 4:
                sb.append("coupons");
                break;
            case 5:
                sb.append("coupons_new");
                break;
            case 6:
                sb.append("chat");
                break;
        }
        sb.append("->").append(shareWay);
        StatService.onEvent(getOwnerActivity(), "Share", sb.toString());
    }

    public void setShareType(int type) {
        shareType = type;
    }

    /**
     * attach callback
     */
    public void setCallback(ShareTargetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS tracing agent before any handling.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_share_wechat_session:
                // The share action runs first, then the event is logged for the same target.
                callback.shareToWechatSession();
                trackShare("wechat");
                break;
            case R.id.tv_share_wechat_timeline:
                callback.shareToWechatTimeline();
                trackShare("timeline");
                break;
            case R.id.tv_share_weibo:
                callback.shareToWeibo();
                trackShare("weibo");
                break;
            case R.id.tv_share_qfriend:
                callback.shareToQQFriend();
                trackShare("qq");
                break;
            case R.id.tv_share_qzone:
                callback.shareToQZone();
                trackShare("qzone");
                break;
            case R.id.tv_share_more:
                callback.shareToMore();
                trackShare("more");
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Without a callback no target could act, so the dialog stays closed.
        if (callback == null) {
            LogUtils.log("share adapter is null");
            // types 3 (influence) and 2 (envelope) load content rather than an article
            if (shareType == 3 || shareType == 2) {
                ToastUtils.showToast(getOwnerActivity(), "正在加载内容");
            } else {
                ToastUtils.showToast(getOwnerActivity(), "正在加载文章");
            }
        } else {
            // The width is set after super.show(), as in RedPacketDialog, so the dialog opens at
            // the computed width.
            super.show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtils.getDialogWidth(getContext());
            getWindow().setAttributes(lp);
        }
    }

}
