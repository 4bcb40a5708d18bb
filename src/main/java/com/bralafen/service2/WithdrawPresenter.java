/*
 * Declares showing the withdrawal form, withdrawing and showing a result text.
 */
package com.bralafen.service2;

public interface WithdrawPresenter {
    void showWithdrawForm();

    void withdraw();

    void showWithdrawResult(String result);
}
