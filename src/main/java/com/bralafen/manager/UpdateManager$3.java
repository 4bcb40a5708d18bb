package com.bralafen.manager;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.widgets.TwoBtnDialog;

class UpdateManager$3
  implements View.OnClickListener
{
  final UpdateManager manager;
  final TwoBtnDialog dialog;

  UpdateManager$3(UpdateManager paramUpdateManager, TwoBtnDialog paramTwoBtnDialog)
  {
    this.manager = paramUpdateManager;
    this.dialog = paramTwoBtnDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTrace.onClickEvent(paramView);
    // Cancel button: only closes the update dialog; no service is started.
    this.dialog.dismiss();
  }
}
