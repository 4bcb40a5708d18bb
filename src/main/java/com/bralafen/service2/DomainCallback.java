/*
 * Handles the domain reply: a success stores the returned domain through SessionPrefs.setPage, and
 * an API error starts another fetch while DomainFetcher's shared count is below its limit.
 */
package com.bralafen.service2;

import com.bralafen.entity.DomainEntity;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.prefs.SessionPrefs;

import retrofit.client.Response;

final class DomainCallback extends ResultCallback<DomainEntity> {
    @Override
    public void onSuccess(DomainEntity domain, Response response) {
        SessionPrefs.setPage(domain.getDomain());
    }

    @Override
    public void onApiError(int error) {
        // With a limit of 2 and a count from 0 raised before each request, one first attempt and
        // one retry are sent at most.
        if (DomainFetcher.retryCount < DomainFetcher.MAX_RETRY_COUNT) {
            DomainFetcher.fetchDomain();
        }
    }
}
