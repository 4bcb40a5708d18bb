/* Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the library is not on Maven Central. */
package com.lidroid.xutils.http;

/** What a finished request hands to RequestCallBack.onSuccess. */
public final class ResponseInfo<T> {

    /** The HTTP status code; 0 when the result was made without a response. */
    public final int statusCode;
    public final T result;
    public final boolean resultFormCache;

    /**
     * @param statusCode the HTTP status code as an Integer, or null when there is no response
     */
    public ResponseInfo(Integer statusCode, T result, boolean resultFormCache) {
        // Built from a status code here; xUtils builds ResponseInfo from the HttpResponse and also
        // exposes its headers.
        this.statusCode = statusCode == null ? 0 : statusCode;
        this.result = result;
        this.resultFormCache = resultFormCache;
    }
}
