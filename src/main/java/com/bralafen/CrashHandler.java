/*
 * Once init has run with a Context, this handler takes every uncaught exception in the process. A
 * crash starts the toast thread, writes the log, waits, then ends the app.
 */
package com.bralafen;

import android.content.Context;

import com.bralafen.utils.StoragePathUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches uncaught exceptions: toasts "程序出现异常" (ExceptionToastThread), writes the stack trace
 * into the log folder, then ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new ExceptionToastThread(this).start();
        saveCrashLog(ex);
        try {
            // The 2000 ms pause lets the toast thread run before SFApp.exitApp ends the app.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SFApp.exitApp();
    }

    private void saveCrashLog(Throwable ex) {
        // The name carries the crash time in milliseconds, so each crash gets its own file unless
        // two happen in the same millisecond.
        File file = new File(StoragePathUtil.getLogDir(context), "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
