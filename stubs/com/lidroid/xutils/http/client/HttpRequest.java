/* Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the library is not on Maven Central. */
package com.lidroid.xutils.http.client;

/** Holds the request methods HttpUtils.send takes. */
public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST here; xUtils also lists PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
