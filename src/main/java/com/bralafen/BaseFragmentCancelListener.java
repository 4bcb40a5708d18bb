/*
 * Cancel handler that keeps a BaseFragment reference but does nothing when its dialog is
 * cancelled.
 */
package com.bralafen;

import android.content.DialogInterface;

class BaseFragmentCancelListener implements DialogInterface.OnCancelListener {

    final BaseFragment fragment;

    BaseFragmentCancelListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
