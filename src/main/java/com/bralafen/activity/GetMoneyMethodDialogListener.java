/*
 * Dialog handler that writes the picked payout method into methodText, index 0 phone credit top-up
 * and 1 WeChat transfer, then dismisses; activity must be set first.
 */
package com.bralafen.activity;

import android.content.DialogInterface;

class GetMoneyMethodDialogListener implements DialogInterface.OnClickListener {
    GetMoneyActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.methodText.setText("话费充值");
                break;
            case 1:
                activity.methodText.setText("微信转账");
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
