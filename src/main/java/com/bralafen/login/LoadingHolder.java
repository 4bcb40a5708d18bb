/*
 * Bundles a screen's Activity, Context and a LoadingDialog built from that context. It is created
 * from either a Context or a support Fragment, and fragment stays null in the Context case.
 */
package com.bralafen.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bralafen.widgets.LoadingDialog;

public class LoadingHolder {

    public Activity activity;
    public Context context;
    public LoadingDialog loadingDialog;
    public Fragment fragment;

    public LoadingHolder(Context context) {
        this.context = context;
        // The cast throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
        loadingDialog = new LoadingDialog(context);
    }

    public LoadingHolder(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.activity = fragment.getActivity();
        this.loadingDialog = new LoadingDialog(context);
    }
}
