/*
 * Sends text and webpage shares to WeChat through the SDK handle held by the WeChatAuth singleton.
 * Every public method ends in shareText or shareWebpage. Each of these checks the installed
 * version, registers the app and sends a SendMessageToWX request to the timeline or a chat
 * session, depending on toTimeline. The bitmap variants decode an image and JPEG-compress it
 * toward a 32768-byte thumbnail before delegating. Because isWeChatInstalled rebuilds the shared
 * handle, every share refreshes WeChatAuth's api for the given context.
 */
package com.bralafen.modules.open;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.bralafen.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享功能处理类，使用方法：
 * WeChatShare.getInstance().shareText(context, true, text), 直接调用即可
 */
public class WeChatShare {

    private static volatile WeChatShare instance;

    public static WeChatShare getInstance() {
        if (instance == null) {
            synchronized (WeChatShare.class) {
                if (instance == null) {
                    instance = new WeChatShare();
                }
            }
        }
        return instance;
    }

    // 根据需求自定义唯一字符串
    private String buildTransaction(String type) {
        // The result is the type followed by the current milliseconds, for example "text" plus the
        // millisecond count, or just the digits when type is null; two calls of the same type in
        // one millisecond yield equal IDs.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 弹出提示框
    private void showToast(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    // 显示微信版本过低分享错误提示
    private void showShareError(Context context, boolean toTimeline) {
        // Only the wording differs between the timeline and chat-session cases.
        showToast(context, toTimeline ?
                "亲，您目前的微信版本过低或者还没有安装微信暂不能分享到朋友圈哦！" :
                "亲，您目前的微信版本过低或者还没有安装微信暂不能分享！");
    }

    /**
     * 分享简单文本
     */
    public void shareText(Context context, boolean toTimeline, String text) {
        // This check also refreshes WeChatAuth's handle for this context, and the registerApp call
        // below reuses that handle.
        if (!WeChatAuth.getInstance().isWeChatInstalled(context)) {
            showShareError(context, toTimeline);
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text doubles as the message description.
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // toTimeline picks the timeline scene, otherwise a chat session.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WeChatAuth.getInstance().registerApp(context);
        WeChatAuth.getInstance().getApi().sendReq(req);
    }

    /**
     * 通过资源的方式分享一张图片
     * @param toTimeline 分享到朋友圈
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 分享跳转地址
     * @param imageResId 图片资源Id
     */
    public void shareImageResource(Context context, boolean toTimeline, String title, String description, String webpageUrl, int imageResId) {
        // The decoded bitmap is recycled by shareBitmap after sending, so it must not be used
        // afterward.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), imageResId);
        shareBitmap(context, toTimeline, title, description, webpageUrl, bitmap);
    }

    /**
     * 分享一个Bitmap
     * @param toTimeline 分享到朋友圈
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 分享跳转地址
     */
    public void shareBitmap(Context context, boolean toTimeline, String title, String description, String webpageUrl, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // Compression starts at JPEG quality 100 and the loop below lowers it in steps of 10 until
        // the output fits or the quality reaches 0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 缩略图压缩到 32KB 以内
        while (baos.toByteArray().length > 32768 && options > 0) {
            // reset is required because compress appends to the stream; without it the size only
            // grows and the loop could not end early.
            baos.reset();
            // Qualities run 100, 90, 80 and so on; if 100 gives 80000 bytes, 90 gives 50000 and 80
            // gives 30000, the loop stops at 80 and sends 30000 bytes, while at quality 0 the
            // result is sent whatever its size.
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // toByteArray copies the bytes, so the thumbnail no longer depends on the bitmap once it
        // is passed here.
        shareWebpage(context, toTimeline, title, description, webpageUrl, baos.toByteArray());
        // The caller's bitmap is recycled even when the install check in shareWebpage fails and
        // nothing is sent.
        bitmap.recycle();
    }

    /**
     * 分享一个图片文件
     * @param toTimeline 分享到朋友圈
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 分享跳转地址
     */
    public void shareImageFile(Context context, boolean toTimeline, String title, String description, String webpageUrl, String imagePath) {
        // The image is decoded from a file path before the same compression path is taken.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
        shareBitmap(context, toTimeline, title, description, webpageUrl, bitmap);
        bitmap.recycle();
    }

    /**
     * 通过web链接的方式分享
     * @param toTimeline 分享到朋友圈
     * @param title 标题
     * @param description 描述
     * @param webpageUrl 分享跳转地址
     * @param thumbData 图片二进制
     */
    public void shareWebpage(Context context, boolean toTimeline, String title, String description, String webpageUrl, byte[] thumbData) {
        // When this check fails, the thumbnail already compressed by shareBitmap is discarded.
        if (!WeChatAuth.getInstance().isWeChatInstalled(context)) {
            showShareError(context, toTimeline);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.description = description; // 不包含标题
        // For the timeline the title field carries the description, so the title argument is
        // ignored.
        msg.title = toTimeline ? msg.description : title; // 分享到朋友圈则仅包含描述
        // Bytes from shareBitmap are already compressed toward 32KB, while direct callers pass
        // their own bytes without a size check.
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WeChatAuth.getInstance().registerApp(context);
        WeChatAuth.getInstance().getApi().sendReq(req);
    }
}
