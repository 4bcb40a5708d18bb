/*
 * Callback that receives the Intent built when an ad is clicked.
 */
package com.bralafen.callback;

import android.content.Intent;

public interface AdsCallback {
    public void onClickAds(Intent intent);
}
