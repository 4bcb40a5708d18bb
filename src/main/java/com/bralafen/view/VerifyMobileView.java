package com.bralafen.view;

/**
 * Phone verification for register, password reset and sns binding; code and submit buttons are
 * enabled separately.
 */
public interface VerifyMobileView extends MessageView{
    void onPhoneVerified(String phone);
    void setCodeEnabled(boolean isEnable);
    /**
     * The reset path hands on everything the next step needs, including codeId and uid.
     */
    void onResetVerified(String phone, String code, String codeId, String uid);

    /**
     * Verification errors; failures in requesting a code go to showCodeRequestError.
     */
    void showRequestError(int errno);

    void fillCode(String code);

    void setSubmitEnabled(boolean isEnable);

    /**
     * Countdown before the code can be requested again.
     */
    void showCountdown(int sec);

    void showCodeRequestError(int errno);

    void resetCodeButton();
}
