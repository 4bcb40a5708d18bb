/*
 * Records each click through NBSEventTrace and closes the NiftyDialogBuilder it was built with;
 * the clicked view is used only for that trace.
 */
package com.bralafen.utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.widgets.NiftyDialogBuilder;

final class CommonMethodUtil$4 implements View.OnClickListener {
    final NiftyDialogBuilder dialog;

    CommonMethodUtil$4(NiftyDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
