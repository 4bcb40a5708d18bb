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

  UpdateManager$2(UpdateManager paramUpdateManager, String paramString1, String paramString2, TwoBtnDialog paramTwoBtnDialog)
  {
    this.manager = paramUpdateManager;
    this.url = paramString1;
    this.versionName = paramString2;
    this.dialog = paramTwoBtnDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTrace.onClickEvent(paramView);
    // A running UpdateService means a download is in progress, so only a toast is shown and no
    // second service start is made.
    if (AppUtils.isServiceRunning(UpdateService.class.getName())) {
      ToastUtil.show(this.manager.context, "正在下载中···");
    } else {
      Intent localIntent = new Intent(this.manager.context, UpdateService.class);
      // UpdateService reads these two extras.
      localIntent.putExtra("url", this.url);
      localIntent.putExtra("version_name", this.versionName);
      this.manager.context.startService(localIntent);
    }
    // The dialog closes in both branches.
    this.dialog.dismiss();
  }
}
