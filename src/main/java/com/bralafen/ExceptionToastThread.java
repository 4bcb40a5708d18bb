/*
 * Background thread that shows an exception toast with CrashHandler's context, preparing and
 * running a Looper because a Toast needs one.
 */
package com.bralafen;

import android.os.Looper;

import com.bralafen.utils.ToastUtils;

class ExceptionToastThread extends Thread {

    final CrashHandler owner;

    ExceptionToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        ToastUtils.showToast(owner.context, "程序出现异常");
        Looper.loop();
    }
}
