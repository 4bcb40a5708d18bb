package com.bralafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description：我的界面广播接收器
 */
class MineReceiver extends BroadcastReceiver {

    final MineFragment fragment;

    MineReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast this receiver gets refreshes the unread counts through the presenter.
        fragment.presenter.loadUnreadCounts();
    }
}
