package com.bralafen;

/**
 * Permission定义
 */
@SuppressWarnings("unused")
public final class PermissionConstants {

    /**
     * JPush专属Permission
     */
    public static final class JPushPermission {
        //定义权限
        public static final String permission = "com.bralafen.permission.JPUSH_MESSAGE";
    }
}
