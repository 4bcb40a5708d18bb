/*
 * Build constants held as compile-time values, so Java inlines them into every class that reads
 * them: release build, debug off, version 1.6.2 (code 11).
 */
package com.bralafen;

@SuppressWarnings("unused")
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.6.2";
    public static final String PACKAGE_NAME = "com.bralafen";
    public static final String BUILD_TYPE = "release";
    public static final String PROTOCOL_VERSION = "1.0";
    public static final String CHANNEL = "official";
    public static final int VERSION_CODE = 11;
}
