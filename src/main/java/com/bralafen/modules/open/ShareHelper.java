/*
 * Requests share content from the server. If the content names an image, the image is downloaded
 * into the cache image directory and its path is stored in the ShareInfo before success is
 * reported. onStart is called first, synchronously. The image step's outcome is posted to the main
 * looper, so callers get it on the main thread.
 */
package com.bralafen.modules.open;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralafen.SFApp;
import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ArticleApi;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.OkHttpUtil;
import com.bralafen.utils.StoragePathUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the share content of a type (1 article, 2 envelope, 3 influence, 4 coupons, 5 new
 * coupons) and its image, which the share targets read from a local file (imgPath).
 */
public class ShareHelper {

    public static void requestShare(int type, Map<String, String> params, final ShareCallback callback) {
        callback.onStart();
        // Copies params, so the caller's map never gains the added keys; null means no extra keys.
        Map<String, String> body = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // type, uid and token overwrite any same-named keys passed in params.
        body.put("type", String.valueOf(type));
        body.put("uid", SessionPrefs.getUid());
        body.put("token", SessionPrefs.getToken());
        ApiClient.createService(ArticleApi.class).getShareInfo(body, new ResultCallback<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo info, retrofit.client.Response response) {
                // ApiClient passes ShareInfo on unchecked, so a server error arrives here
                if (info.getError() != 0) {
                    callback.onFailure();
                    return;
                }
                fetchImage(info, callback);
            }

            @Override
            public void onApiError(int code) {
                callback.onFailure();
            }
        });
    }

    /** 分享图片保存到缓存目录后回调 */
    private static void fetchImage(final ShareInfo info, final ShareCallback callback) {
        // No image url: success right away, with imgPath left unset.
        if (TextUtils.isEmpty(info.getImgUrl())) {
            callback.onSuccess(info);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // The name comes from the url's hashCode, so the same url reuses the same file; a url
        // hashing to 12345 is saved as share_12345.jpg, and one hashing to -7 as share_-7.jpg.
        final File file = new File(StoragePathUtil.getCacheImageDir(SFApp.instance),
                "share_" + info.getImgUrl().hashCode() + ".jpg");
        Request request = new Request.Builder().url(info.getImgUrl()).build();
        OkHttpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp calls back on its own thread, so the result is posted to the main thread
                // first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // Only a 2xx response is written; any other status reports failure without
                // touching the file.
                final boolean saved = response.isSuccessful();
                if (saved) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The whole body is read into memory and written in one go;
                        // try-with-resources closes the stream even if the write fails.
                        out.write(response.body().bytes());
                    }
                    // Set on the worker thread before the post, so the main-thread callback sees
                    // the path.
                    info.setImgPath(file.getAbsolutePath());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSuccess(info);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
