/* Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the library is not on Maven Central. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests and downloads over HttpURLConnection on one shared pool of threads; the returned
 * HttpHandler tells their state and cancels them, and their callbacks come on the main thread.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final int timeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** @param connTimeout connect and read timeout in milliseconds */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** How many requests run at the same time (shared by every HttpUtils). */
    public HttpUtils configRequestThreadPoolSize(int size) {
        if (size > 0) {
            synchronized (EXECUTOR) {
                if (size > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(size);
                    EXECUTOR.setCorePoolSize(size);
                } else {
                    EXECUTOR.setCorePoolSize(size);
                    EXECUTOR.setMaximumPoolSize(size);
                }
            }
        }
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** The response body comes to onSuccess as a String. */
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, null, false, false, timeout, callBack));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        return download(url, target, autoResume, false, callback);
    }

    /**
     * @param autoResume continue an existing target file where it stops (when the server can)
     * @param autoRename give the finished file the name the server sends with it
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return start(new HttpHandler<File>(HttpMethod.GET, url, null, target, autoResume, autoRename, timeout, callback));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
