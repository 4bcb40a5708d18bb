/*
 * Routes links under the app's base URL through a Navigator, which the hosting context must
 * implement. Article links either go back or open a new article screen by intent. Coupon links and
 * all other links go to their own openers. Host views are shown or hidden as each page starts and
 * finishes, depending on whether its URL is under the hidden-view prefix.
 */
package com.bralafen.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.bralafen.constants.ApiConst;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class PageRouteClient extends BaseWebViewClient {
  private Navigator navigator;

  public PageRouteClient(Context context) {
    super(context);

    // The same context must be an Activity, for the base class, and also a Navigator, or this cast
    // fails.
    navigator = (Navigator) context;
  }

  /**
   * Returns the aid query value, for example "?aid=42" gives "42". The result is null when the
   * query has no aid, and "" when the URL cannot be parsed.
   */
  private String extractAid(String url) {
    String aid = "";
    try {
      Map<String, String> params = UrlUtils.parseQuery(new URL(url));
      aid = params.get("aid");
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    return aid;
  }

  @Override
  public void handleUrl(WebView view, String url) {
    LogUtils.e("lumora page");
    if (url.startsWith(ApiConst.getArticleUrl())) {
      LogUtils.e("article page");
      // A link to the article already shown goes back in history, or closes the page if there is
      // no history, instead of stacking a second copy.
      if (navigator.isSameArticle(url)) {
        LogUtils.e("same article");
        if (view.canGoBack()) {
          LogUtils.e("go back");
          navigator.back();
        } else {
          LogUtils.e("can not go back");
          navigator.finishPage();
        }
      } else {
        LogUtils.e("not same url");

        // The article screen is reached only through this action string, so an intent filter must
        // match it.
        Intent intent = new Intent("com.bralafen.article.ad");
        intent.putExtra("aid", extractAid(url));
        navigator.openIntent(intent);
      }
    } else if (url.startsWith(ApiConst.getCouponsUrl())) {
      LogUtils.e("coupons page");

      navigator.openCouponsPage(url);
    } else {
      LogUtils.e("lumora page except article");

      navigator.openShoufaPage(url);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // Running on both start and finish keeps the views in line with the final URL, even when a
    // redirect ends on a different URL than the one that started.
    if (url.startsWith(ApiConst.getHiddenViewUrl())) {
      navigator.setViewVisibility(false, View.GONE);
    } else {
      navigator.setViewVisibility(true, View.VISIBLE);
    }
    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (url.startsWith(ApiConst.getHiddenViewUrl())) {
      navigator.setViewVisibility(false, View.GONE);
    } else {
      navigator.setViewVisibility(true, View.VISIBLE);
    }
    // Calling super keeps the script bridge's page URL current.
    super.onPageStarted(view, url, favicon);
  }

  /**
   * Callbacks the host screen supplies for routing. setViewVisibility takes a flag and a View
   * constant, and the calls above always pass matching pairs.
   */
  public interface Navigator {
    void finishPage();

    void back();

    boolean isSameArticle(String url);

    void openShoufaPage(String url);

    void openCouponsPage(String url);

    void openIntent(Intent intent);

    void setViewVisibility(boolean visible, int visibility);
  }
}
