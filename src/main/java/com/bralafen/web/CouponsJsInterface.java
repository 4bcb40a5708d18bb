/*
 * Script bridge for coupon pages. Each method wraps the page's call in a CouponsEvent posted on
 * the default EventBus. Where the page supplies a sid, the event carries it in a Bundle.
 */
package com.bralafen.web;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.bralafen.event.CouponsEvent;
import com.bralafen.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class CouponsJsInterface extends SFJsInterface {
  @JavascriptInterface
  public void shareSid(String sid) {
    LogUtils.d(sid);
    Bundle extras = new Bundle();
    // Subscribers read the sid from the event's extras under the key "sid"; a null sid is stored
    // as null.
    extras.putString("sid", sid);
    CouponsEvent event = new CouponsEvent();
    event.setEventState(CouponsEvent.SHARE);
    event.setExtras(extras);
    EventBus.getDefault().post(event);
  }

  @JavascriptInterface
  public void pushSid(String sid) {
    LogUtils.d(sid);
    Bundle extras = new Bundle();
    extras.putString("sid", sid);
    CouponsEvent event = new CouponsEvent();
    // Carries the same payload as shareSid. Only the event state differs: it asks for share info
    // to be loaded instead of a share.
    event.setEventState(CouponsEvent.LOAD_SHARE_INFO);
    event.setExtras(extras);
    EventBus.getDefault().post(event);
  }

  @JavascriptInterface @Override public void reload() {
    EventBus.getDefault().post(new CouponsEvent(CouponsEvent.RELOAD));
  }
}
