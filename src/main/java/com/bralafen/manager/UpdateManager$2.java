/*
 * Confirm handler for an update dialog. If the update download service is already running, it
 * shows a "downloading" toast. Otherwise it starts that service with the download URL and the
 * version name as extras. In both cases the dialog is then dismissed.
 */
package com.bralafen.manager;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.service.UpdateService;
import com.bralafen.utils.AppUtils;
import com.bralafen.utils.ToastUtil;
import com.bralafen.widgets.TwoBtnDialog;

class UpdateManager$2
  implements View.OnClickListener
{
  final UpdateManager manager;
  final String url;
  final String versionName;
  final TwoBtnDialog dialog;

  UpdateManager$2(UpdateManager manager, String url, String versionName, TwoBtnDialog dialog)
  {
    this.manager = manager;
    this.url = url;
    this.versionName = versionName;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    NBSEventTrace.onClickEvent(v);
    // Checking by the service class name keeps a second tap from starting another download while
    // one is already running.
    if (AppUtils.isServiceRunning(UpdateService.class.getName())) {
      ToastUtil.show(this.manager.context, "正在下载中···");
    } else {
      Intent intent = new Intent(this.manager.context, UpdateService.class);
      // The service receives the values under the keys url and version_name.
      intent.putExtra("url", this.url);
      intent.putExtra("version_name", this.versionName);
      this.manager.context.startService(intent);
    }
    this.dialog.dismiss();
  }
}
