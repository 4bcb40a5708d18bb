/*
 * Keeps one lazily built OkHttp client with 60-second connect and read timeouts and runs
 * asynchronous GET requests on it. The body is read on OkHttp's worker thread and converted to the
 * callback's type argument. The result, or any failure, is posted to a main-looper Handler, so
 * onSuccess and onFailure run on the UI thread. ResultCallback must be subclassed with a concrete
 * type argument, because the target type is read from the subclass's generic superclass.
 */
package com.bralafen.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * One shared OkHttp client (Retrofit's and the sign-in requests'). getAsync delivers its result on
 * the main thread: a String callback gets the raw body, any other type is parsed by Gson.
 */
public class OkHttpUtil {

    private static OkHttpClient client;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still build a single client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
        }
        return client;
    }

    public static <T> void getAsync(String url, final ResultCallback<T> callback) {
        final Request request = new Request.Builder().url(url).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailure(callback, req, e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body. Any HTTP status reaches this path, so an
                    // error page body is converted like any other.
                    String body = response.body().string();
                    // Compared by identity with String.class: a ResultCallback<String> gets the
                    // raw text, and any other T goes through Gson, so a callback typed with a bean
                    // class receives a parsed bean.
                    final T result = callback.type == String.class ? (T) body
                            : (T) new Gson().fromJson(body, callback.type);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Read and parse errors, such as malformed JSON, reach onFailure together with
                    // the original request.
                    sendFailure(callback, request, e);
                }
            }
        });
    }

    /**
     * Posting makes onFailure run on the main thread whichever thread the failure came from.
     */
    private static void sendFailure(final ResultCallback<?> callback, final Request request, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    /**
     * Extended anonymously, for example new ResultCallback<Foo>() {...}. A subclass without a type
     * argument makes the ParameterizedType cast in the type field throw at construction.
     */
    public abstract static class ResultCallback<T> {

        /** T as the subclass gives it */
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        public abstract void onSuccess(T response);

        public abstract void onFailure(Request request, Exception e);
    }
}
