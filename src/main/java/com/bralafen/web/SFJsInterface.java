package com.bralafen.web;

import android.webkit.JavascriptInterface;

import com.bralafen.constants.ApiConst;
import com.bralafen.prefs.SessionPrefs;

public abstract class SFJsInterface {
  /** The page the WebView shows, set by BaseWebViewClient as each page starts. */
  volatile String pageUrl;

  /** The token and uid go only to the app's own pages. */
  private boolean isOwnPage() {
    // Read once, so the null check and the prefix test see the same value.
    String url = pageUrl;
    // The trailing slash stops a host that merely begins with the base URL from matching.
    return url != null && url.startsWith(ApiConst.getBaseUrl() + "/");
  }

  @JavascriptInterface
  public String getToken() {
    return isOwnPage() ? SessionPrefs.getToken() : "";
  }

  @JavascriptInterface
  public String getUid() {
    return isOwnPage() ? SessionPrefs.getUid() : "";
  }

  @JavascriptInterface
  public void share() { }

  @JavascriptInterface
  public abstract void reload();
}
