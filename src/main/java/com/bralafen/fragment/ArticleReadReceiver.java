/*
 * Marks the article the user last opened in the list fragment as read when a broadcast arrives,
 * then redraws the list so the row shows its read state.
 */
package com.bralafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ArticleReadReceiver extends BroadcastReceiver {


    final PageFragment fragment;

    ArticleReadReceiver(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an unread article is changed, so a repeated broadcast, or one arriving before any
        // article was chosen, leaves the list untouched.
        if (fragment.selectedArticle != null && fragment.selectedArticle.getIsread() == 0) {
            fragment.selectedArticle.setIsread(1);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
