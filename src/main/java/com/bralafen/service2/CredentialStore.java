/*
 * Saves a session token and then a user id into session preferences.
 */
package com.bralafen.service2;

import com.bralafen.prefs.SessionPrefs;

public class CredentialStore {
    public void saveCredentials(String token, String userId) {
        SessionPrefs.setToken(token);
        SessionPrefs.setUid(userId);
    }
}
