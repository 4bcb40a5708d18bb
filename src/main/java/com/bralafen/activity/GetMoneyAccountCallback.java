package com.bralafen.activity;

import com.bralafen.R;
import com.bralafen.entity.WithdrawalInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

/**
 * Fills the withdraw form from the account's withdrawal data: the balance, and the amount and
 * activity flag that the submit sends.
 */
class GetMoneyAccountCallback extends ResultCallback<WithdrawalInfo> {

    final GetMoneyActivity activity;

    GetMoneyAccountCallback(GetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WithdrawalInfo info, Response response) {
        activity.money = info.getTakemoney();
        activity.activityFlag = info.getJoinactivity();
        activity.priceText.setText(info.getCashmoney());
        activity.numberText.setText(String.valueOf(activity.money));
    }

    @Override
    public void onApiError(int code) {
        activity.handleErrorRes(code, R.string.msg_get_failed);
    }
}
