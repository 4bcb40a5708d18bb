/*
 * Handles links under the base URL through a presenter. If the presenter allows a path, the link
 * loads with the session uid in its query, or the presenter refreshes when logged out. Any other
 * path loads unchanged.
 */
package com.bralafen.web;

import android.content.Context;
import android.webkit.WebView;

import com.bralafen.login.CouponPresenter;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.UrlUtils;

import java.util.Map;

public class UidUrlClient extends BaseWebViewClient {
  private CouponPresenter presenter;

  public UidUrlClient(Context context, CouponPresenter presenter) {
    super(context);

    this.presenter = presenter;
  }

  /**
   * The uid always ends up as the session uid, whether or not it was present. For example,
   * "?uid=1&x=2" with session uid 7 gets uid=7 and keeps x=2, in the order buildUrl gives.
   */
  public String appendUid(String url) {
    Map<String, String> map = UrlUtils.parseQuery(url);
    if (map.containsKey("uid")) {
      map.remove("uid");
      map.put("uid", SessionPrefs.getUid());
    } else {
      map.put("uid", SessionPrefs.getUid());
    }
    String newUrl = UrlUtils.buildUrl(url, map);
    LogUtils.d(newUrl);

    return newUrl;
  }

  @Override
  public void handleUrl(WebView view, String url) {
    // Only the path is tested, so query parameters never change which branch runs.
    String path = UrlUtils.pathOf(url);
    if (presenter.isAllowedUrl(path)) {
      if (presenter.isLoggedOut()) {
        presenter.refresh();
      } else {
        presenter.loadUrl(appendUid(url));
      }
    } else {
      presenter.loadUrl(url);
    }
  }
}
