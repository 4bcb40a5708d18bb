package com.bralafen.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralafen.utils.StringUtils;

/**
 * Enables the submit button once the phone field holds 11 digits starting with 1.
 */
class GetMoneyTextWatcher implements TextWatcher {

    final GetMoneyActivity activity;

    GetMoneyTextWatcher(GetMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(StringUtils.isElevenDigits(s.toString()));
    }
}
