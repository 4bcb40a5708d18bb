package com.bralafen.view;

/**
 * The main screen's unread dots: each call updates its dot and returns its unread flag.
 */
public interface UnreadDots {
    /**
     * Each dot is handled alone; the flag tells the caller whether it is showing.
     */
    boolean updateMessageDot();
    boolean updateCouponsDot();
}
