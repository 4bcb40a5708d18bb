/*
 * Script bridge for the general browser screen. reload asks the UrlRouter to load the URL it
 * reports as current, and share keeps the base class's empty behaviour.
 */
package com.bralafen.web;

import android.webkit.JavascriptInterface;

import com.bralafen.login.UrlRouter;

public class WebBrowserJsInterface extends SFJsInterface {

  private UrlRouter mPresenter;

  public WebBrowserJsInterface(UrlRouter presenter) {
    mPresenter = presenter;
  }

  @Override @JavascriptInterface public void reload() {
    mPresenter.loadUrl(mPresenter.getUrl());
  }

  @Override
  public void share() {
    super.share();
  }
}
