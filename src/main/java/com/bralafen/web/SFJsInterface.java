package com.bralafen.web;

import android.webkit.JavascriptInterface;

import com.bralafen.prefs.SessionPrefs;

public abstract class SFJsInterface {
  @JavascriptInterface
  public String getToken() {
    return SessionPrefs.getToken();
  }

  @JavascriptInterface
  public String getUid() {
    return SessionPrefs.getUid();
  }

  @JavascriptInterface
  public void share() { }

  @JavascriptInterface
  public abstract void reload();
}
