package com.bralafen.modules.open.beans;

/**
 * WeChat profile.
 */
public class WechatUserInfo extends OpenUserInfo {
}
