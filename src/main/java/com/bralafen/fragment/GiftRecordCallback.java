package com.bralafen.fragment;

import com.bralafen.R;
import com.bralafen.entity.RedRecordBase;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

/**
 * Description：领取记录更新回调
 */
class GiftRecordCallback extends ResultCallback<RedRecordBase> {

    final GiftFragment fragment;

    GiftRecordCallback(GiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(int code) {
        // A fragment that has left its screen has no host to show the error on: handleErrorRes skips it.
        fragment.handleErrorRes(code, R.string.msg_get_failed);
    }

    @Override
    public void onSuccess(RedRecordBase redRecordBase, Response response) {
        // The total is passed on as a string, and the other values are passed unchanged.
        fragment.updateViews(String.valueOf(redRecordBase.getTotal()), redRecordBase.getResidue(), redRecordBase.getExpired(), redRecordBase.getCashmoney());
    }
}
