/*
 * Cancel handler for the update dialog that only dismisses it; the stored manager reference is not
 * used in the click.
 */
package com.bralafen.manager;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.widgets.TwoBtnDialog;

class UpdateManager$3
  implements View.OnClickListener
{
  final UpdateManager manager;
  final TwoBtnDialog dialog;

  UpdateManager$3(UpdateManager manager, TwoBtnDialog dialog)
  {
    this.manager = manager;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    NBSEventTrace.onClickEvent(v);
    this.dialog.dismiss();
  }
}
