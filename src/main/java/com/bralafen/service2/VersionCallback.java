/*
 * Passes a version reply to the owning AppUpdater's handleVersion, and on an API error shows a
 * failure toast without using the error code.
 */
package com.bralafen.service2;

import com.bralafen.SFApp;
import com.bralafen.entity.VersionEntity;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.utils.ToastUtils;

import retrofit.client.Response;

class VersionCallback extends ResultCallback<VersionEntity> {
    final AppUpdater owner;

    VersionCallback(AppUpdater owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onApiError(int errorCode) {
        // No retry follows; the check ends with this message.
        ToastUtils.showToast(SFApp.instance, "获取版本信息失败");
    }

    @Override
    public void onSuccess(VersionEntity versionEntity, Response response) {
        owner.handleVersion(versionEntity);
    }
}
