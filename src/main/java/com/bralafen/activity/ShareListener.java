/*
 * Drives the share flow's dialogs. A progress dialog appears when fetching share data starts and
 * is dismissed on either outcome. Success then fills the share dialog with an adapter over the
 * received info and shows it; failure shows a toast asking to retry.
 */
package com.bralafen.activity;

import com.bralafen.adapter.ShareAdapter;
import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.open.ShareCallback;

class ShareListener implements ShareCallback {

    final ShareActivity activity;

    ShareListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ShareInfo info) {
        activity.progressDialog.dismiss();
        activity.shareDialog.setAdapter(new ShareAdapter(activity, info));
        activity.shareDialog.show();
    }

    @Override
    public void onFailure() {
        activity.progressDialog.dismiss();
        activity.showToast("请重试");
    }
}
