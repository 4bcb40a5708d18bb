/*
 * Dismisses the captured NiftyDialogBuilder on any click, after recording the clicked view with
 * NBSEventTrace; it keeps no state besides that dialog.
 */
package com.bralafen.utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.widgets.NiftyDialogBuilder;

final class CommonMethodUtil$3 implements View.OnClickListener {
    final NiftyDialogBuilder dialog;

    CommonMethodUtil$3(NiftyDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
