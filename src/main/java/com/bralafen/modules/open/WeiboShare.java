/*
 * Shares to Weibo as one multi-message that combines text, an image and a webpage card built from
 * the same bitmap. The resource, file and path entry points decode a bitmap and end in
 * shareBitmap. shareBitmap recreates and registers the API, checks that the app is installed,
 * JPEG-compresses the bitmap separately for the image and for the thumbnail, sends the request and
 * recycles the bitmap. getShareApi creates the API only when none exists, and WeiboAuthManager
 * uses it for its install check.
 */
package com.bralafen.modules.open;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微博分享处理类
 */
public class WeiboShare {

    // 单例
    private static volatile WeiboShare instance;

    public static WeiboShare getInstance() {
        if (instance == null) {
            synchronized (WeiboShare.class) {
                if (instance == null) {
                    instance = new WeiboShare();
                }
            }
        }
        return instance;
    }

    // 微博分享api
    private IWeiboShareAPI api;

    // 图片分享
    private static ImageObject toImageObject(Bitmap bitmap) {
        // A null bitmap yields a null image object, so the message then has no image.
        ImageObject imageObject = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 图片压缩到 32KB 以内
            while (baos.toByteArray().length > 32768 && options > 0) {
                // reset keeps compress from appending to earlier output; quality drops 100, 90, 80
                // until the bytes fit in 32768 or quality reaches 0.
                baos.reset();
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            imageObject = new ImageObject();
            imageObject.imageData = baos.toByteArray();
        }
        return imageObject;
    }

    // 文本分享
    private static TextObject toTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    // 分享链接到微博
    private static WebpageObject toWebpageObject(Context context, String title, String text, Bitmap bitmap, String url) {
        WebpageObject mediaObject = new WebpageObject();
        // Each call gets a fresh GUID as the object's identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = text;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 缩略图压缩到 32KB 以内
            while (baos.toByteArray().length > 32768 && options > 0) {
                // Same loop as toImageObject; at quality 0 the output is used whatever its size.
                baos.reset();
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            mediaObject.thumbData = baos.toByteArray();
        }
        mediaObject.actionUrl = url;
        // The same text serves as both the description and the default text.
        mediaObject.defaultText = text;
        return mediaObject;
    }

    /**
     * 注册
     */
    private void registerApp(Context context) {
        // Every call replaces api with a new instance and registers it.
        api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY", true);
        api.registerApp();
    }

    /**
     * 获取微博api
     */
    public IWeiboShareAPI getShareApi(Context context) {
        // An API is created only when none exists, while shareBitmap re-registers on every share.
        if (api == null) {
            registerApp(context);
        }
        return api;
    }

    /**
     * 通过图片资源id分享
     */
    public void shareResource(Context context, String title, String text, int imgId, String url) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), imgId);
        toImageObject(bitmap);
        shareBitmap(context, title, text, bitmap, url);
    }

    /**
     * 通过图片bitmap分享
     */
    public void shareBitmap(Context context, String title, String text, Bitmap bitmap, String url) {
        // This replaces any API previously returned by getShareApi.
        registerApp(context);
        // When the app is missing, nothing is sent and the bitmap is not recycled.
        if (api.isWeiboAppInstalled()) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = toTextObject(text);
            message.imageObject = toImageObject(bitmap);
            message.mediaObject = toWebpageObject(context, title, text, bitmap, url);
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current milliseconds serve as the transaction ID.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            api.sendRequest(request);
            // Recycling comes after sendRequest, since the image and thumbnail already hold copied
            // byte arrays.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }


    /**
     * 通过图片文件分享
     */
    public void shareFile(Context context, String title, String text, File file, String url) {
        // The file's absolute path goes to the same decoder that shareImagePath uses.
        shareBitmap(context, title, text, NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath()), url);
    }

    /**
     * 通过图片文件路径分享
     */
    public void shareImagePath(Context context, String title, String text, String imagePath, String url) {
        shareBitmap(context, title, text, NBSBitmapFactoryInstrumentation.decodeFile(imagePath), url);
    }
}
