/*
 * Base WebViewClient that decides where each link goes. Phone links dial, and every link outside
 * the app's base URL opens in a BrowserDialog. Links under the base URL either jump to a
 * MainActivity tab or go to the subclass through handleUrl. It also tells an attached script
 * bridge each page's URL, and shows a bundled error page when loading fails.
 */
package com.bralafen.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralafen.activity.MainActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.utils.FileUtils;
import com.bralafen.utils.LogUtils;
import com.bralafen.widgets.BrowserDialog;

public abstract class BaseWebViewClient extends WebViewClient {
  private Context context;
  private Activity activity;

  public BaseWebViewClient(Context context) {
    this.context = context;
    // The context must be an Activity, since navigation starts and finishes activities; any other
    // context fails this cast.
    activity = (Activity) context;
  }

  public BaseWebViewClient(Fragment fragment) {
    // The fragment must be attached here, because getActivity returns null otherwise.
    context = fragment.getActivity();
    activity = fragment.getActivity();
  }

  /** The page's script bridge, if any: told each page as it starts. */
  public SFJsInterface jsInterface;

  /** 接口方法，子类实现 */
  public abstract void handleUrl(WebView view, String url);

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (jsInterface != null) {
      // SFJsInterface checks this URL before handing out the token or uid. Subclasses that
      // override onPageStarted must call super to keep it current.
      jsInterface.pageUrl = url;
    }
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    String error = errorCode + "\n" + description + "\n" + failingUrl;
    LogUtils.log(error);
    // Replaces the failed page with the bundled network error page.
    view.loadUrl("file:///android_asset/networkerror.htm");
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // 拨打电话
    if (url.startsWith("tel:")) {
      // Everything after the first colon is taken as the number, so "tel:12345" dials "12345".
      FileUtils.callPhone(context, url.substring(url.indexOf(":") + 1, url.length()));
    } else if (url.startsWith(ApiConst.getBaseUrl())) {
      // Tab URLs are checked only inside the base URL branch, and both before handleUrl, so those
      // links never reach the subclass.
      if (url.startsWith(ApiConst.getFirstTabUrl())) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with finish() returns to an existing MainActivity on the chosen tab and closes
        // the current screen. Tab 0 is the first tab and tab 3 the fourth.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", 0);
        activity.startActivity(intent);
        activity.finish();
      } else if (url.startsWith(ApiConst.getFourthTabUrl())) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", 3);
        activity.startActivity(intent);
        activity.finish();
      } else {
        handleUrl(view, url);
      }
    } else {
      new BrowserDialog(context, url).show();
    }

    // Always true, so the WebView never loads a clicked link itself; any page change comes from
    // the branches above.
    return true;
  }
}
