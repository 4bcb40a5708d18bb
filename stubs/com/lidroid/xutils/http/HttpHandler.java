/* Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the library is not on Maven Central. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * One request (a send, or a download to a file) run over HttpURLConnection on a pool thread. Its
 * state can be read at any time; its callbacks go to the main thread.
 */
public class HttpHandler<T> implements Runnable {

    /** The numbers are stored (DownloadInfo's "state" column): keep them. */
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** The state stored as this number; WAITING for an unknown number. */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return WAITING;
        }
    }

    private static final long LOADING_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final int timeout;

    private volatile RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled = false;
    private long lastLoadingTime = 0;

    /**
     * @param target the file to download to, or null to send a request whose body is the String result
     */
    public HttpHandler(HttpMethod method, String url, RequestParams params, String target,
                       boolean autoResume, boolean autoRename, int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    /** Later callbacks go to this one. */
    public void setRequestCallBack(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Stops a request that has not finished: its callback gets onCancelled and nothing after it. */
    public void cancel() {
        // This stub only sets a flag that the read loops check between chunks, so a connect or
        // read that is blocked goes on until it ends or times out; xUtils also aborts the
        // underlying HttpClient request.
        if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
            return;
        }
        cancelled = true;
        state = State.CANCELLED;
        Runnable onCancelled = new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callBack;
                if (cb != null) {
                    cb.onCancelled();
                }
            }
        };
        // called on the main thread (as the app does), the callback runs before cancel() returns
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onCancelled.run();
        } else {
            mainHandler.post(onCancelled);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (cancelled) {
            return;
        }
        state = State.STARTED;
        deliver(new Delivery() {
            @Override
            void to(RequestCallBack<T> cb) {
                cb.onStart();
            }
        });
        HttpException error;
        try {
            // This stub makes one attempt over HttpURLConnection and never answers from a cache;
            // xUtils sends through Apache HttpClient, can retry through its retry handler and can
            // serve GET results from its HTTP cache.
            final Object[] response = target != null ? download() : send();
            if (response == null || cancelled) {
                return;
            }
            state = State.SUCCESS;
            deliver(new Delivery() {
                @Override
                void to(RequestCallBack<T> cb) {
                    // The third argument, resultFormCache, is always false here because nothing is
                    // cached; xUtils sets it true when the result comes from its cache.
                    cb.onSuccess(new ResponseInfo<T>((Integer) response[0], (T) response[1], false));
                }
            });
            return;
        } catch (HttpException e) {
            error = e;
        } catch (Exception e) {
            error = new HttpException(e);
        }
        if (cancelled) {
            return;
        }
        state = State.FAILURE;
        final HttpException failure = error;
        deliver(new Delivery() {
            @Override
            void to(RequestCallBack<T> cb) {
                cb.onFailure(failure, failure.getMessage());
            }
        });
    }

    private abstract class Delivery {
        abstract void to(RequestCallBack<T> cb);
    }

    /** Posts to the main thread; nothing is delivered once the request is cancelled. */
    private void deliver(final Delivery delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callBack;
                if (!cancelled && cb != null) {
                    delivery.to(cb);
                }
            }
        });
    }

    private void loading(final long total, final long current, final boolean isUploading, boolean force) {
        long now = System.currentTimeMillis();
        // The pace is fixed at LOADING_INTERVAL_MS in this stub; xUtils paces onLoading by the
        // rate that the callback gives.
        if (!force && now - lastLoadingTime < LOADING_INTERVAL_MS) {
            return;
        }
        lastLoadingTime = now;
        if (state == State.STARTED) {
            state = State.LOADING;
        }
        deliver(new Delivery() {
            @Override
            void to(RequestCallBack<T> cb) {
                cb.onLoading(total, current, isUploading);
            }
        });
    }

    private HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private static void checkStatus(HttpURLConnection connection) throws IOException, HttpException {
        int code = connection.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code, code + " " + connection.getResponseMessage());
        }
    }

    /**
     * Downloads to the target file. With autoResume an existing file is continued with a Range
     * request (started over when the server answers 200); with autoRename the finished file takes
     * the name the server gives in Content-Disposition. Returns {status, file}, or null when cancelled.
     */
    private Object[] download() throws IOException, HttpException {
        File file = new File(target);
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection connection = open(url);
        try {
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            checkStatus(connection);
            boolean append = existing > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long length = connection.getContentLengthLong();
            long current = append ? existing : 0;
            long total = length < 0 ? -1 : current + length;
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    loading(total, current, false, false);
                }
            } finally {
                out.close();
                in.close();
            }
            loading(total < 0 ? current : total, current, false, true);
            if (autoRename) {
                String name = fileName(connection.getHeaderField("Content-Disposition"));
                if (name != null) {
                    File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                    if (!renamed.exists() && file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            return new Object[]{connection.getResponseCode(), file};
        } finally {
            connection.disconnect();
        }
    }

    /** The file name of a Content-Disposition header (filename=...), without any folder part. */
    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int start = disposition.indexOf("filename=");
        if (start < 0) {
            return null;
        }
        String name = disposition.substring(start + "filename=".length());
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        name = name.trim().replace("\"", "");
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return name.length() == 0 ? null : name;
    }

    /** Sends the request and returns {status, body as a String}, or null when cancelled. */
    private Object[] send() throws IOException, HttpException {
        StringBuilder address = new StringBuilder(url);
        if (params != null && !params.queryParams.isEmpty()) {
            address.append(url.indexOf('?') < 0 ? '?' : '&').append(encode(params.queryParams));
        }
        HttpURLConnection connection = open(address.toString());
        try {
            connection.setRequestMethod(method == null ? "GET" : method.name());
            if (method == HttpMethod.POST && params != null && !params.bodyParams.isEmpty()) {
                connection.setDoOutput(true);
                // Uploads report no progress in this stub: onLoading never gets isUploading true,
                // while xUtils reports the body's progress as it is written.
                writeBody(connection, params.bodyParams);
            }
            checkStatus(connection);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return null;
                    }
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return new Object[]{connection.getResponseCode(), body.toString("UTF-8")};
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return sb.toString();
    }

    /** A form body, or multipart/form-data when a parameter is a File. */
    private void writeBody(HttpURLConnection connection, List<Object[]> bodyParams) throws IOException {
        boolean multipart = false;
        for (Object[] param : bodyParams) {
            multipart |= param[1] instanceof File;
        }
        if (!multipart) {
            java.util.ArrayList<String[]> pairs = new java.util.ArrayList<String[]>();
            for (Object[] param : bodyParams) {
                pairs.add(new String[]{(String) param[0], (String) param[1]});
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(encode(pairs).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return;
        }
        String boundary = "----xutils" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        try {
            for (Object[] param : bodyParams) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
                if (param[1] instanceof File) {
                    File file = (File) param[1];
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    head.append("\r\n\r\n").append(param[1] == null ? "" : param[1]);
                    out.write(head.toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
