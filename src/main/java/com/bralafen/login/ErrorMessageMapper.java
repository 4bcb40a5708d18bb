/*
 * Base class of FeedbackPresenter and ProfilePresenter that maps input error codes to string
 * resources: 1 and 2 for the mobile number, 3 and 4 for the password.
 */
package com.bralafen.login;

import com.bralafen.R;

public class ErrorMessageMapper {

    protected int getErrorResId(int errorCode) {
        int resId;
        switch (errorCode) {
            case 1:
                resId = R.string.error_mobile_null;
                break;
            case 2:
                resId = R.string.error_mobile_invalid;
                break;
            case 3:
                resId = R.string.error_pwd_null;
                break;
            case 4:
                resId = R.string.error_pwd_invalid;
                break;
            default:
                // Any other code, including 0, returns 0.
                resId = 0;
                break;
        }
        return resId;
    }
}
