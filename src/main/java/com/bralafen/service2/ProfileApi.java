/*
 * Declares profile updates, one of which also takes an avatar path and signature.
 */
package com.bralafen.service2;

public interface ProfileApi {
    void updateProfileDetail(String nickname, String phone, String gender, String avatarPath, String signature);

    void updateProfile(String nickname, String phone, String gender);
}
