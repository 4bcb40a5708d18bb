/*
 * Sends the phone, password and device id to the register API, either alone or added to the
 * third-party fields from SnsUserInfo.toMap, after showing progress. The returned user is saved
 * through DefaultUserStore before the view hears of success. RegisterCallback sends success and
 * errors to the plain or the sns methods of the view, by the flag it was created with.
 */
package com.bralafen.presenter.impl;

import com.lidroid.xutils.exception.DbException;
import com.bralafen.SFApp;
import com.bralafen.entity.SnsUserInfo;
import com.bralafen.entity.UserEntity;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.ApiError;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi;
import com.bralafen.service2.SetPasswordPresenter;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.view.SetPasswordView;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * Registers the verified phone with its password, alone (origin 0) or together with the
 * third-party account it binds (origin 2), then saves the new user.
 */
public class SetPasswordPresenterImpl implements SetPasswordPresenter {
    private SetPasswordView view;
    private UserSessionApi userSession = new DefaultUserStore();

    public SetPasswordPresenterImpl(SetPasswordView view) {
        this.view = view;
    }

    @Override
    public void signUp(String phone, String password) {
        // A fresh mutable map, since register adds keys to whatever map it gets.
        register(new HashMap<String, String>(), phone, password, false);
    }

    @Override
    public void signUpWithSns(String phone, String password, SnsUserInfo userInfo) {
        // Starts from otype, openid, province and city; register then adds phone, password and
        // imei.
        register(userInfo.toMap(), phone, password, true);
    }

    private void register(Map<String, String> map, String phone, String password, boolean sns) {
        map.put("phone", phone);
        map.put("password", password);
        // imei is the app-wide deviceId; toMap sets none of these three keys, so nothing from the
        // sns map is overwritten.
        map.put("imei", SFApp.deviceId);
        view.showProgress(0);
        ApiClient.createService(UserApi.class).register(map, new RegisterCallback(sns));
    }

    /**
     * onSignedUp / showSignUpError for a plain sign-up, onSnsBound / showSnsBindError for an
     * sns binding; 1004 when the user cannot be saved locally.
     */
    private class RegisterCallback extends ResultCallback<UserEntity> {
        private final boolean sns;

        RegisterCallback(boolean sns) {
            this.sns = sns;
        }

        @Override
        public void onSuccess(UserEntity userEntity, Response response) {
            try {
                userSession.saveUser(userEntity);
            } catch (DbException e) {
                e.printStackTrace();
                // A failed local save goes down the same error path as a server error, so the view
                // sees an error instead of success.
                onApiError(ApiError.DATABASE);
                return;
            }
            if (sns) {
                view.onSnsBound(userEntity);
            } else {
                view.onSignedUp(userEntity);
            }
        }

        @Override
        public void onApiError(int code) {
            if (sns) {
                view.showSnsBindError(code);
            } else {
                view.showSignUpError(code);
            }
        }
    }
}
