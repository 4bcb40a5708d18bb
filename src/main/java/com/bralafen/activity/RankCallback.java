/*
 * Handles the reply to the influence-rank request. Both outcomes dismiss the loading dialog first.
 * On success it fills in a display name from the locally stored user and passes name, total money
 * and rank to the activity.
 */
package com.bralafen.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.MyRankEntity;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.request.ResultCallback;

import retrofit.client.Response;

class RankCallback extends ResultCallback<MyRankEntity> {

    final MyInfluenceRankingActivity activity;

    RankCallback(MyInfluenceRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApiError(int errorCode) {
        activity.loadingDialog.dismiss();
        activity.handleErrorRes(errorCode, R.string.msg_get_failed);
    }

    @Override
    public void onSuccess(MyRankEntity entity, Response response) {
        activity.loadingDialog.dismiss();
        String name = null;
        try {
            // A database error or a missing user row leaves name null, which falls back to the
            // default name below.
            UserEntity user = SFApp.dbUtils.findFirst(UserEntity.class);
            name = user == null ? null : user.getName();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The entity's name is overwritten even when the reply already carried one; an empty or
        // null local name becomes the localized default, so showRank never receives an empty name.
        entity.setName(TextUtils.isEmpty(name) ? activity.getString(R.string.pc_name_default) : name);
        activity.showRank(entity.getName(), entity.getTotalmoney(), entity.getRank());
    }
}
