/*
 * Verifies a phone number with an SMS code. reqCAPTCHA starts a 60-second countdown and asks for a
 * code, and CaptchaCallback keeps the returned code id and uid. submitInfo then verifies the code
 * directly for type 2; otherwise it first checks whether the phone is registered, and
 * PhoneExistCallback calls verifyAndRegister when the answer fits the type. VerifyCodeCallback
 * reports the result and clears the stored ids.
 */
package com.bralafen.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;

import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.service2.SmsApi;
import com.bralafen.service2.impl.SmsApiImpl;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.utils.StringUtils;
import com.bralafen.view.VerifyMobileView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyMobilePresenter {
    /**
     * When false, submit stays disabled no matter what is typed.
     */
    private boolean codeRequired = true;
    CountDownTimer countDownTimer;
    String phone;
    private SmsApi smsApi = new SmsApiImpl();
    private String code;
    String codeId, uid;
    VerifyMobileView view;
    int type;

    public VerifyMobilePresenter(VerifyMobileView view, int type) {
        this.view = view;
        this.type = type;
        // 60000 ms in 1000 ms steps gives one tick a second for a minute.
        countDownTimer = new VerifyCountDownTimer(this, 60000, 1000);
    }

    final void updateState() {
        updateSubmitState();
        this.view.resetCodeButton();
    }

    public int getType() {
        return type;
    }

    public void onSmsReceived(Bundle extras) {
        try {
            Object[] pdus = (Object[]) extras.get("pdus");
            if (pdus != null) {
                SmsMessage[] msg = new SmsMessage[pdus.length];
                for (int i = 0; i < msg.length; i++) {
                    msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                // The bodies of all parts are joined first, since one long message can arrive
                // split over several PDUs. Only a message containing the app name is used.
                String sms = "";
                for (SmsMessage message : msg) {
                    sms = sms + message.getMessageBody();
                }
                if (sms.contains(SFApp.instance.getString(R.string.app_name))) {
                    // Takes the first run of six or more digits; for example, text containing
                    // "code 1234567" fills in 1234567.
                    Matcher matcher = Pattern.compile("\\d{6,}").matcher(sms);
                    if (matcher.find()) {
                        this.view.fillCode(matcher.group());
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is only printed and leaves the code field as it was.
            e.printStackTrace();
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCodeRequired(boolean codeRequired) {
        this.codeRequired = codeRequired;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void checkPhone() {
        if (StringUtils.isBlank(phone) || !StringUtils.isElevenDigits(phone)) {
            view.setCodeEnabled(false);
        } else view.setCodeEnabled(true);
    }

    public void updateSubmitState() {
        // Submit needs an eleven-digit phone, a non-blank code and codeRequired set to true.
        if (StringUtils.isBlank(phone) || !StringUtils.isElevenDigits(phone)) {
            view.setSubmitEnabled(false);
        } else if (StringUtils.isBlank(code) || !this.codeRequired) {
            view.setSubmitEnabled(false);
        } else {
            view.setSubmitEnabled(true);
        }
    }

    public void verifyAndRegister() {
        view.showProgress(1);
        String code = this.code;
        // The fields set by CaptchaCallback are preferred; the shared-preference copies are used
        // when a field is blank.
        String codeid = StringUtils.isBlank(this.codeId) ? SharedPrefs.getString(SFApp.instance, "codeid") : this.codeId;
        String uid = StringUtils.isBlank(this.uid) ? SharedPrefs.getString(SFApp.instance, "code_uid") : this.uid;
        smsApi.verifyCode(code, codeid, new VerifyCodeCallback(this, code, codeid, uid));
    }

    public void checkPhoneExists() {
        view.showProgress(1);
        smsApi.checkPhoneExists(phone, new PhoneExistCallback(this));
    }

    public void reqCAPTCHA() {
        view.showProgress(0);
        // The countdown starts before the request is sent; CaptchaCallback cancels it on an API
        // error.
        countDownTimer.start();
        // The boolean is true only for type 1.
        smsApi.reqCAPTCHA(phone, type == 1, new CaptchaCallback(this));
    }

    public void submitInfo() {
        updateState();
        if (this.type == 2) {
            verifyAndRegister();
        } else checkPhoneExists();
    }
}
