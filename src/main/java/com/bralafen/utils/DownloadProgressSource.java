/*
 * Wraps a response byte source so each read reports download progress, passing the running byte
 * total, the wrapped body's content length and a flag to the owning utility's callback.
 */
package com.bralafen.utils;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class DownloadProgressSource extends ForwardingSource {
    final OkHttpUtil.ProgressResponseBody body;
    long bytesRead = 0;

    DownloadProgressSource(OkHttpUtil.ProgressResponseBody body, Source source) {
        super(source);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long count) throws IOException {
        long read = super.read(sink, count);
        // At end of stream read is -1, so the total stays the same and the flag passed is false.
        // After every read that returned data, the flag is true.
        bytesRead += (read != -1 ? read : 0);
        body.okHttpUtil.sendProgressCallback(bytesRead, body.body.contentLength(), read != -1, body.callback);

        return read;
    }
}
