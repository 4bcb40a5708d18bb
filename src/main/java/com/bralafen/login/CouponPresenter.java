/*
 * Runs a coupons web page. loadUrl and reloadPage open or reload pages when a network is present,
 * and isAllowedUrl checks a URL's path against a fixed list. Share cards are fetched by coupon
 * sid, cached in shareInfos by the coupon callback classes, and currentSid marks the coupon last
 * shown. The constructor registers on EventBus, and unregister must be called to stop
 * CouponsEvents.
 */
package com.bralafen.login;

import android.net.Uri;
import android.text.TextUtils;

import com.bralafen.SFApp;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.ShareInfo;
import com.bralafen.event.CouponsEvent;
import com.bralafen.modules.open.ShareHelper;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.NetworkUtil;
import com.bralafen.view.CouponsView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CouponPresenter {

    CouponsView view;
    private String currentUrl;
    /**
     * Matched as whole segments of the URL's path, so "/user" allows "/shop/user" but not
     * "/username" or a query containing it.
     */
    private String[] allowedPaths = new String[]{"/coupons_act_receive",
            "/welfare_user",
            "/coupons_get",
            "/coupons_receive",
            "/coupons_list",
            "/user",
            "/shop",
            "/collection"};
    public String currentSid;
    /**
     * Keyed by coupon sid. CouponCacheCallback and CouponFetchCallback fill it.
     */
    public Map<String, ShareInfo> shareInfos;

    public CouponPresenter(CouponsView view) {
        this.view = view;
        // The first page carries the stored uid as a query parameter.
        currentUrl = ApiConst.getCouponsUrl() + "?uid=" + SessionPrefs.getUid();
        shareInfos = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public void fetchShare() {
        // Requests share type 4 with no sid. CouponShareCallback shows the card with false and no
        // loading indicator.
        ShareHelper.requestShare(4, null, new CouponShareCallback(this));
    }

    public void loadUrl(String url) {
        // Stored before the network check, so a RELOAD event reopens this URL even after an
        // offline attempt.
        currentUrl = url;
        if (NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            view.loadPage(currentUrl);
        } else {
            view.showOffline();
        }
    }

    public void refresh() {
        view.showLoginTip();
    }

    /**
     * Returns false when no entry is a segment of url's path. A null url throws.
     */
    public boolean isAllowedUrl(String url) {
        boolean isValid = false;
        // A separator is added to both sides of the match, so an entry matches only when a
        // separator or the end of the path follows it. Example: path /coupons_list becomes
        // /coupons_list/, which contains /coupons_list/.
        String urlPath = Uri.parse(url).getPath() + "/";
        for (String path : allowedPaths) {
            if (urlPath.contains(path + "/")) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    public boolean isLoggedOut() {
        return TextUtils.isEmpty(SessionPrefs.getToken());
    }

    public void reloadPage() {
        if (NetworkUtil.isNetworkAvailable(SFApp.instance)) {
            view.reload();
        } else {
            view.showOffline();
        }
    }

    public ShareInfo getCurrentShareInfo() {
        // Null until a share result for currentSid has been cached.
        return shareInfos.get(currentSid);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void fetchDefaultShare() {
        // Requests share type 5. CouponRefreshCallback shows loading, then shows the card or hides
        // loading.
        ShareHelper.requestShare(5, null, new CouponRefreshCallback(this));
    }

    public void onEventMainThread(CouponsEvent event) {
        switch (event.getEventState()) {
            case CouponsEvent.SHARE:
                String sid = event.getExtras().getString("sid");
                // A cached sid shows its card at once. Otherwise type 4 is requested with the sid.
                if (!shareInfos.containsKey(sid)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("sid", sid);
                    ShareHelper.requestShare(4, params, new CouponFetchCallback(this, sid));
                } else {
                    view.showShareCard(shareInfos.get(sid), true);
                }
                break;
            case CouponsEvent.RELOAD:
                loadUrl(currentUrl);
                break;
            case CouponsEvent.LOAD_SHARE_INFO:
                // CouponCacheCallback files the result under the sid it was requested for.
                currentSid = event.getExtras().getString("sid");
                view.onCouponShown(currentSid);
                // Only prefetches. Nothing is shown, and a sid already cached is not requested
                // again.
                if (!shareInfos.containsKey(currentSid)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("sid", currentSid);
                    ShareHelper.requestShare(4, params, new CouponCacheCallback(this, currentSid));
                }
                break;
        }
    }


}
