package com.bralafen.activity;

import com.bralafen.R;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.widgets.KitingSucessDialog;

import retrofit.client.Response;

/**
 * A granted withdrawal shows the success dialog; closing it returns RESULT_OK to the envelope
 * screen.
 */
class GetMoneySubmitCallback extends ResultCallback<JsonInfo> {

    final GetMoneyActivity activity;

    GetMoneySubmitCallback(GetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonInfo result, Response response) {
        activity.loadingDialog.dismiss();
        KitingSucessDialog dialog = new KitingSucessDialog(activity);
        dialog.setOnDismissListener(new WithdrawDismissListener(activity));
        dialog.show();
    }

    @Override
    public void onApiError(int code) {
        activity.loadingDialog.dismiss();
        activity.handleErrorRes(code, R.string.withdraw_failed);
    }
}
