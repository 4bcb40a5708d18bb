/*
 * Abstract fragment base that caches the host activity, context, inflater, database handle and a
 * loading dialog in onAttach and clears most of them in onDetach. Error handling and login-gated
 * navigation are forwarded to the host, which must be a BaseActivity. Page statistics go to
 * StatService under the class's simple name: onResume and onPause report when stat_mode is 0, and
 * onHiddenChanged reports on every show or hide.
 */
package com.bralafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.bralafen.widgets.LoadingDialog;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    public Context context;
    protected LayoutInflater layoutInflater;
    protected WindowManager windowManager;
    /**
     * onCreateView returns this field unchanged, so a subclass must assign it first or the
     * fragment has no view.
     */
    protected View rootView;
    protected SFApp app;
    protected LoadingDialog loadingDialog;
    public DbUtils dbUtils;

    protected boolean ready = false;

    /**
     * Any nonzero mode turns off reporting from onResume and onPause; onHiddenChanged still
     * reports.
     */
    private int stat_mode = 0;// 0 时在 onResume/onPause 中做页面统计
    /**
     * Mirrors the last onHiddenChanged so a hidden fragment sends no page start or end when its
     * activity resumes or pauses.
     */
    private boolean isHidden = false;

    // 设置页面统计模式
    protected void setStatMode(int mode) {
        stat_mode = mode;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Relies on onAttach having created loadingDialog.
     */
    public void showProgress(int duration) {
        loadingDialog.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    // The rest go through the host screen, which holds the re-login dialog.
    public void handleErrorRes(int errorCode, int errorRes) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleErrorRes(errorCode, errorRes);
        }
    }

    /**
     * Casts the host without a null check, so call only while attached to a BaseActivity.
     */
    protected void startIntentOrLogin(boolean needLogin, Intent intent) {
        ((BaseActivity) getActivity()).startIntentOrLogin(needLogin, intent);
    }

    protected void startClassOrLogin(boolean needLogin, Class<?> activity) {
        ((BaseActivity) getActivity()).startClassOrLogin(needLogin, activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
        this.dbUtils = SFApp.getDbUtils();
        layoutInflater = activity.getLayoutInflater();

        loadingDialog = new LoadingDialog(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * loadingDialog and dbUtils are left set; the other cached references are cleared.
     */
    @Override
    public void onDetach() {

        super.onDetach();
        activity = null;
        context = null;
        layoutInflater = null;
        windowManager = null;
        app = null;
    }


    /**
     * E.g. on hide a page end is sent and isHidden set, so the next onPause sends nothing and the
     * page is not ended twice.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (hidden) {// 当隐藏时，关闭页面统计
            StatService.onPageEnd(getActivity(), getClass().getSimpleName());
            isHidden = true;
        } else {// 当显示时，启动页面统计
            StatService.onPageStart(getActivity(), getClass().getSimpleName());
            isHidden = false;
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        switch (stat_mode) {
            case 0:
                if (!isHidden) {
                    StatService.onPageEnd(
                            getActivity(), getClass().getSimpleName());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        switch (stat_mode) {
            case 0:
                if (!isHidden) {
                    StatService.onPageStart(
                            getActivity(), getClass().getSimpleName());
                }
                break;
            default:
                break;
        }
    }
}
