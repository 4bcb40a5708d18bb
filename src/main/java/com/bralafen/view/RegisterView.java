package com.bralafen.view;

/**
 * Registration form; code and submit buttons are enabled separately.
 */
public interface RegisterView extends MessageView{
    void showPhoneError(String validTip);
    void setCodeEnabled(boolean isEnable);
    void submitRegister(String phone, String pwd, String authCode, String clasStr);

    void showRegisterError(int error);

    void showCodeError(String errorMsg);

    void setSubmitEnabled(boolean isEnable);

    /**
     * Countdown before the code can be requested again.
     */
    void showCountdown(int sec);

    void showRegisterTip(int textRes);

    void initGestureDetector();
}
