package com.bralafen.view;

/**
 * Profile tab contract for the user info, avatar upload, unread badges, version and sign-out.
 */
public interface MineView extends MessageView {
    void showAvatar(String path);
    void showAvatarMissing(String path);
    void showSignOutError();
    void showUserInfo(String name, String area, String gender, String headUrl, boolean hasLogin);
    /**
     * Version line: text colour, visibility of the update point, and the text.
     */
    void showVersion(int textColor, int pointVisibility, String text);
    /**
     * The counts arrive as display strings, not numbers.
     */
    void showUnreadCounts(String envelope, String coupons, String unread);
    void onSignedOut();
    /**
     * The error code of a failed avatar upload; showSignOutError takes none.
     */
    void showUploadError(int errorCode);
}
