/*
 * Empty Serializable base type that WeiboUserInfo extends as a user profile.
 */
package com.bralafen.modules.open.beans;

import java.io.Serializable;

public class OpenUserInfo implements Serializable {
}
