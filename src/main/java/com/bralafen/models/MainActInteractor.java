/*
 * Helper for the main screen, whose context must also implement MainView, since it is cast on
 * construction. It checks for updates at most once per day of the month. It registers and
 * unregisters two broadcast receivers, one for update actions and one for chat list actions. It
 * also starts the user info and version info requests, each with a callback object bound to this
 * interactor.
 */
package com.bralafen.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bralafen.callback.MainView;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.BaseJsonArray;
import com.bralafen.entity.CouponsId;
import com.bralafen.manager.UpdateManager;
import com.bralafen.utils.ApiRequestUtils;
import com.bralafen.utils.PreferenceUtil;
import com.bralafen.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.Calendar;

public class MainActInteractor extends BaseInteractor {
    MainView mainView;


    private BroadcastReceiver updateReceiver;// 广播接受者
    private BroadcastReceiver chatListReceiver;

    public MainActInteractor(Context context) {
        super(context);
        // Throws ClassCastException if the given context does not implement MainView.
        mainView = (MainView) context;
    }

    /**
     * 每天检查一次更新
     */
    public void checkUpdateDaily() {
        // Only the day of the month is stored. For example, if 5 is stored and today is the 6th,
        // the check runs and 6 is saved; a second call on the 6th then skips it.
        int spDay = PreferenceUtil.getInt(context, "sp_check_update");
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (currentDay != spDay) {
            new UpdateManager(context).checkUpdate();
            // Saving the day once checkUpdate returns makes later calls on the same day skip the
            // check.
            PreferenceUtil.putInt(context, "sp_check_update", currentDay);
        }
    }


    /**
     * 注册广播接收者
     */
    public void registerReceivers() {
        // 升级的广播
        if (updateReceiver == null) {
            // The null checks mean repeated calls register each receiver only once.
            updateReceiver = new UpdateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.showfa88.AppVersionRecevier.Update");
            context.registerReceiver(updateReceiver, filter);
        }
        // 聊天列表
        if (null == chatListReceiver) {
            chatListReceiver = new ChatListReceiver(this);
            context.registerReceiver(chatListReceiver,
                    new IntentFilter("com.showfa88.Chat.List"));
        }
    }

    public void unregisterReceivers(){
        // Only receivers that were created are unregistered, so calling this before
        // registerReceivers does nothing.
        if (updateReceiver != null)
            context.unregisterReceiver(updateReceiver);
        if (chatListReceiver != null)
            context.unregisterReceiver(chatListReceiver);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The loaded user info is delivered to UserInfoCallback, which holds this interactor.
        UserInfoUtils.loadUserInfo(context, new UserInfoCallback(this));
    }

    /**
     * 获取版本信息
     */
    public void loadVersionInfo() {
        // GET request to the version info endpoint with no parameters; the result goes to
        // VersionInfoCallback.
        ApiRequestUtils.request(HttpRequest.HttpMethod.GET, ApiConst.VERSION_INFO,
                new VersionInfoCallback(this));
    }

}
