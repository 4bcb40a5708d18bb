package com.bralafen.modules.open.beans;

/**
 * QQ profile.
 */
public class QQUserInfo extends OpenUserInfo {
}
