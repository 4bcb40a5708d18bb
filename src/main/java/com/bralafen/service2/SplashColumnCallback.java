/*
 * Turns the splash screen's category reply into stored columns and then leaves the splash. A reply
 * with data gets a home column put first, and every column is numbered by position and stored; an
 * error or a failed save stores a default set built from resources instead. Stored rows are
 * updated when the table already has rows and saved otherwise. finishSplash then opens the main
 * screen once SPLASH_DELAY_MS has passed since the startTime that launchSplash recorded.
 */
package com.bralafen.service2;

import android.os.Handler;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.view.SplashView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

final class SplashColumnCallback extends ResultCallback<JsonArrayInfo<ColumnEntity>> {
    final long startTime;
    final SplashView view;

    SplashColumnCallback(long startTime, SplashView view) {
        this.startTime = startTime;
        this.view = view;
    }

    // Keeps the splash visible for at least three seconds.
    private void finishSplash() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - startTime;
        if (elapsed >= SplashLauncher.SPLASH_DELAY_MS) {
            view.openMain();
        } else {
            // Example: 1200 ms after the start, the wait is 3000 - 1200 = 1800 ms. The no-argument
            // Handler binds to the calling thread's Looper, so this must run on a thread that has
            // one.
            new Handler().postDelayed(new DelayedFinishTask(this), SplashLauncher.SPLASH_DELAY_MS - (currentTime - startTime));
        }
    }

    // Falls back to the built-in default columns.
    @Override
    public void onApiError(int error) {
        ColumnEntity columnEntity;
        String[] topicArr = SFApp.instance.getResources().getStringArray(R.array.defaultColumn);
        List<ColumnEntity> list = new ArrayList<>();
        for (int i = 0; i < topicArr.length; i++) {
            columnEntity = new ColumnEntity();
            // The first array entry gets id 4, the second 5, and so on, while order ids run from
            // 1, leaving 0 for the home column.
            columnEntity.setId(String.valueOf(i + 4));
            columnEntity.setCatename(topicArr[i]);
            columnEntity.setColor("#ff0000");
            columnEntity.setIsUser(0);
            columnEntity.setOrderId(i + 1);
            list.add(columnEntity);
        }
        columnEntity = new ColumnEntity();
        columnEntity.setCatename(SFApp.instance.getString(R.string.home));
        columnEntity.setId("0");
        columnEntity.setIsUser(0);
        columnEntity.setColor("#ffffff");
        columnEntity.setOrderId(0);
        // The home column, id 0 and order 0, goes in front, so a three-entry array gives four
        // columns ordered 0 to 3.
        list.add(0, columnEntity);
        try {
            if (SFApp.dbUtils.tableIsExist(ColumnEntity.class)) {
                if (SFApp.dbUtils.findAll(ColumnEntity.class).size() > 0) {
                    // lastTimeStamp is among the updated columns here but not in onSuccess.
                    SFApp.dbUtils.updateAll(list, "id", "catename", "color", "isUser", "lastTimeStamp");
                    finishSplash();
                    return;
                }
            }
            SFApp.dbUtils.saveAll(list);
            finishSplash();
        } catch (DbException e) {
            e.printStackTrace();
            // A database error while storing the defaults ends the process with status 0, so the
            // splash never finishes.
            System.exit(0);
        }
    }

    @Override
    public void onSuccess(JsonArrayInfo<ColumnEntity> result, Response response) {
        try {
            // A reply without data falls through to onApiError below and so to the default
            // columns.
            if (result.getData() != null) {
                ColumnEntity columnEntity = new ColumnEntity();
                columnEntity.setCatename("首页");
                columnEntity.setId("0");
                columnEntity.setColor("#ffffff");
                result.getData().add(0, columnEntity);
                // The loop sets isUser and order for every entry, so the home column gets order 0
                // and the server columns 1 upward.
                for (int i = 0; i < result.getData().size(); i++) {
                    result.getData().get(i).setIsUser(0);
                    result.getData().get(i).setOrderId(i);
                }
                if (SFApp.dbUtils.tableIsExist(ColumnEntity.class)) {
                    if (SFApp.dbUtils.findAll(ColumnEntity.class).size() > 0) {
                        SFApp.dbUtils.updateAll(result.getData(), "id", "catename", "color", "isUser");
                        finishSplash();
                        return;
                    }
                }
                SFApp.dbUtils.saveAll(result.getData());
                finishSplash();
                return;
            }
            onApiError(0);
        } catch (JsonSyntaxException | DbException e) {
            e.printStackTrace();
            onApiError(0);
        }
    }
}
