/*
 * Finishes an avatar upload started by ProfilePresenter.uploadAvatar. On error it deletes the
 * local file and reports the status code. On success it stores the returned image URL in the
 * profile cache and shows it.
 */
package com.bralafen.login;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.MultiStringInfo;
import com.bralafen.modules.request.ResultCallback;

import java.io.File;

import retrofit.client.Response;

class AvatarUploadCallback extends ResultCallback<MultiStringInfo> {
    final File avatarFile;
    final String avatarPath;
    final ProfilePresenter profilePresenter;

    AvatarUploadCallback(ProfilePresenter profilePresenter, File file, String avatarPath) {
        this.profilePresenter = profilePresenter;
        this.avatarFile = file;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onApiError(int statusCode) {
        avatarFile.delete();
        profilePresenter.view.showUploadError(statusCode);
    }

    @Override
    public void onSuccess(MultiStringInfo multiStringInfo, Response response) {
        String path = multiStringInfo.getImageurl();
        try {
            profilePresenter.profileCache.setAvatar(path);
            profilePresenter.profileCache.refreshUser();
            avatarFile.delete();
        } catch (DbException e) {
            e.printStackTrace();
            path = "file://" + avatarPath;
        }

        profilePresenter.view.showAvatar(path);
    }
}
