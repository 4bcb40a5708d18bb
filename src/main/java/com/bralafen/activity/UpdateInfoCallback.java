/*
 * Handles the reply to a profile save started from ImproveUserInfoActivity, reading the entered
 * values straight from that activity's fields. An API error closes the loading dialog and reports
 * the update failure. Success copies nickname and gender, plus the place names and city code when
 * both province and city are set, into the stored user and writes it back, then confirms and calls
 * done.
 */
package com.bralafen.activity;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.R;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.request.JsonInfo;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

/**
 * Keeps the saved profile in the local user once the server has it.
 */
class UpdateInfoCallback extends ResultCallback<JsonInfo> {
    final ImproveUserInfoActivity activity;

    UpdateInfoCallback(ImproveUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int code) {
        activity.loadingDialog.dismiss();
        activity.handleErrorRes(code, R.string.error_account_update);
    }

    @Override
    public void onSuccess(JsonInfo result, Response response) {
        UserEntity user = activity.userStore.getUser();
        if (user != null) {
            user.setName(activity.nickname);
            user.setSex(activity.gender);
            if (activity.province != null && activity.city != null) {
                user.setProvince(activity.province.getName());
                user.setCity(activity.city.getName());
                user.setCity_code(activity.city.getCode());
            }
            try {
                activity.userStore.refreshUser();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        activity.loadingDialog.dismiss();
        activity.showToastRes(R.string.info_saved);
        activity.done();
    }
}
