package com.bralafen.view;

/**
 * Account binding screen contract; showBindError takes the attempted bind state plus the error
 * code.
 */
public interface AccountBindingView extends MessageView {
    void showBindError(boolean bind, int errno);
    void onUserCleared();
    /**
     * One flag per sns platform, true when that account is bound.
     */
    void showBindings(boolean wechat, boolean qq, boolean weibo);
}
