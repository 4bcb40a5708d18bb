/*
 * Requests the domain from the server, counting each attempt in a static counter that
 * DomainCallback reads to limit retries.
 */
package com.bralafen.service2;

import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ShopApi;

public class DomainFetcher {
    static final int MAX_RETRY_COUNT = 2;

    static int retryCount = 0;

    public static void fetchDomain() {
        retryCount++;
        ApiClient.createService(ShopApi.class).getDomain(new DomainCallback());
    }
}
