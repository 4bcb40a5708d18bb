/*
 * Drives the resend countdown for VerifyMobilePresenter. Each tick shows the whole seconds left,
 * and when it finishes the code button and submit state are reset.
 */
package com.bralafen.login;

import android.os.CountDownTimer;

class VerifyCountDownTimer extends CountDownTimer {
    final VerifyMobilePresenter presenter;

    VerifyCountDownTimer(VerifyMobilePresenter verifyMobilePresenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = verifyMobilePresenter;
    }

    @Override
    public void onFinish() {
        this.presenter.updateState();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms shows as 59.
        this.presenter.view.showCountdown((int) (millisUntilFinished / 1000));
    }
}
