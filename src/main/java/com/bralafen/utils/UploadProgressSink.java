/*
 * Wraps a request body's output sink so each write reports upload progress. It forwards the bytes,
 * adds count to a running total, and passes the total, the content length and a completion flag to
 * the owning utility's callback.
 */
package com.bralafen.utils;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class UploadProgressSink extends ForwardingSink {
  final OkHttpUtil.ProgressRequestBody body;
  long bytesWritten = 0;
  long totalLength = 0;

  UploadProgressSink(OkHttpUtil.ProgressRequestBody body, Sink sink) {
    super(sink);
    this.body = body;
  }

  @Override public void write(Buffer source, long count) throws IOException {
    super.write(source, count);
    // The length is fetched on the first write and cached, but a length of 0 is fetched again on
    // later writes. Completion is true only when the running total equals the cached length
    // exactly.
    if (totalLength == 0) {
      totalLength = body.contentLength();
    }
    bytesWritten += count;
    body.okHttpUtil.sendProgressCallback(bytesWritten, body.contentLength(), bytesWritten == totalLength, body.callback);
  }


}
