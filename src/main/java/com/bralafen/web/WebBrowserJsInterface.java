package com.bralafen.web;

import android.webkit.JavascriptInterface;

import com.bralafen.login.WebBrowserPresenter;

public class WebBrowserJsInterface extends SFJsInterface {

  private WebBrowserPresenter mPresenter;

  public WebBrowserJsInterface(WebBrowserPresenter presenter) {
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
