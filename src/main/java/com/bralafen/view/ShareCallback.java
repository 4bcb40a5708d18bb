/*
 * Single-method callback that hands a ShareInfo to its listener.
 */
package com.bralafen.view;

import com.bralafen.entity.ShareInfo;

public interface ShareCallback {
    void onShareReady(ShareInfo shareInfo);
}
