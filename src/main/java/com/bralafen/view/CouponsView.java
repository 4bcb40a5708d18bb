package com.bralafen.view;

import com.bralafen.entity.ShareInfo;

/**
 * Coupons page with its share cards; the share loading state frames a share request.
 */
public interface CouponsView extends WebPageView {
    void onCouponShown(String sid);

    /**
     * The flag chooses an image card instead of a link card.
     */
    void showShareCard(ShareInfo shareInfo, boolean isShareImage);

    @Override
    void loadPage(String url);

    /**
     * Pairs with showShareLoading and ends the share request, whatever its outcome.
     */
    void hideShareLoading();

    /**
     * Shown when a share request starts.
     */
    void showShareLoading();

    void showLoginTip();

    void showOffline();

    void reload();
}
