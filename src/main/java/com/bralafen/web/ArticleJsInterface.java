/*
 * Script bridge for article pages. Each exposed method turns a page call into an ArticleEvent
 * posted on the default EventBus, where the subscribed screen acts on it.
 */
package com.bralafen.web;

import android.webkit.JavascriptInterface;

import com.bralafen.event.ArticleEvent;
import com.bralafen.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class ArticleJsInterface extends SFJsInterface {
  @JavascriptInterface
  public void showSource(String html) {
    // Only logs the HTML the page passes in.
    LogUtils.d(html);
  }

  @JavascriptInterface @Override public void share() {
    ArticleEvent event = new ArticleEvent(ArticleEvent.SHARE);
    EventBus.getDefault().post(event);
  }

  @JavascriptInterface
  public void showDialog(int dialogType) {
    LogUtils.d(dialogType);
    // The page's number becomes the event type directly, with no check against the known types.
    ArticleEvent event = new ArticleEvent(dialogType);
    EventBus.getDefault().post(event);
  }

  @JavascriptInterface
  @Override public void reload() {
    ArticleEvent event = new ArticleEvent(ArticleEvent.RELOAD);
    EventBus.getDefault().post(event);
  }
}
