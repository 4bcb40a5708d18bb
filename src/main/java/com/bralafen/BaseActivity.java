/*
 * Base for the app's screens: on creation it joins SFApp's activity list, registers with EventBus
 * and builds the shared loading and two-button dialogs, and on destruction it undoes these steps.
 * Subclasses route API failures through handleError, which maps error codes to toasts or, for
 * token errors, to a re-login dialog that clears the stored user. A resumed flag kept by onResume
 * and onPause gates the update dialog raised by UpdateEvent, and the same callbacks forward to
 * StatService unless setStatType picks another type. Setting a layout triggers xUtils view
 * injection, and an optional swipe gesture detector can intercept touches.
 */
package com.bralafen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.activity.LoginActivity;
import com.bralafen.listener.SwipeBackListener;
import com.bralafen.entity.VersionEntity;
import com.bralafen.event.UpdateEvent;
import com.bralafen.fragment.UpdateFragment;
import com.bralafen.modules.request.ApiError;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.LogUtils;
import com.bralafen.utils.ToastUtils;
import com.bralafen.widgets.LoadingDialog;
import com.bralafen.widgets.TwoBtnDialog;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public abstract class BaseActivity extends AppCompatActivity {
    protected static final int STAT_TYPE_BAIDU = 0;
    protected static final int NONE_CODE = -1;

    protected TwoBtnDialog twoBtnDialog;
    private GestureDetector gestureDetector;
    /**
     * Off by default; setGestureEnabled turns on swipe handling in dispatchTouchEvent.
     */
    private boolean gestureEnabled = false;
    private UserSessionApi accountManager;
    /**
     * Compared against STAT_TYPE_BAIDU in onPause and onResume; any other value skips the
     * StatService calls.
     */
    private int statType = STAT_TYPE_BAIDU;
    /**
     * Created on the first update event and reused afterwards, so later events show the fragment
     * built from the first VersionEntity.
     */
    private UpdateFragment updateFragment;
    /**
     * True between onResume and onPause; both set it before calling super.
     */
    private boolean resumed = false;
    public LoadingDialog loadingDialog;
    public Context context;

    /**
     * Builds the detector only once, with SwipeBackListener bound to this activity; onCreate calls
     * it so dispatchTouchEvent finds a detector once gestures are enabled.
     */
    private void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getApplicationContext(),
                    new SwipeBackListener(this));
        }
    }

    /**
     * Does nothing if the dialog is already up; confirm opens LoginActivity with reLogin set to
     * true and closes this screen, while cancel only dismisses the dialog.
     */
    private void showReLoginDialog() {
        if (!twoBtnDialog.isShowing()) {
            twoBtnDialog.setTitleText("登录验证异常");
            twoBtnDialog.setContentText("账号异常，请重新验证登录。");
            twoBtnDialog.setConfirmButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("reLogin", true);
                    context.startActivity(intent);
                    twoBtnDialog.dismiss();
                    finish();
                }
            });
            twoBtnDialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    twoBtnDialog.dismiss();
                }
            });
            twoBtnDialog.setOnCancelListener(new BaseActivityCancelListener(this));
            twoBtnDialog.show();

            // The stored user is cleared as soon as the dialog shows, so it is gone even if the
            // user picks cancel; a DbException is only printed.
            try {
                accountManager.clearUser();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    protected void setStatType(int statType) {
        this.statType = statType;
    }

    /**
     * Resolves the string resource and defers to handleError, so the text is only shown for codes
     * without a dedicated message.
     */
    public void handleErrorRes(int errorCode, int errorRes) {
        handleError(errorCode, getString(errorRes));
    }

    protected void handleError(int errorCode, String errorString) {
        switch (errorCode) {
            case ApiError.DISCONNECT:
                showToastRes(R.string.error_disconnect);
                break;
            case ApiError.PWD_ORIGINAL_WRONG:
                showToastRes(R.string.error_pwd_original);
                break;
            // Both token codes share the re-login path; the isShowing check keeps a burst of
            // failing requests from rebuilding the dialog.
            case ApiError.INVALIDATE_TOKEN:
            case ApiError.TOKEN_OOD:
                if (!twoBtnDialog.isShowing()) {
                    showReLoginDialog();
                }
                break;
            case ApiError.ACCOUNT_ERROR:
                showToastRes(R.string.error_account);
                break;
            case ApiError.CAPTCHA_EXCESS:
                showToastRes(R.string.error_captcha_excess);
                break;
            case ApiError.CAPTCHA_OOD:
                showToastRes(R.string.error_captcha_ood);
                break;
            // Codes not listed above show the caller's text as given, for example the string
            // resolved by handleErrorRes.
            default:
                showToast(errorString);
                break;
        }
    }

    /**
     * Ignored unless the activity is resumed, which keeps the fragment transaction out of the
     * paused, state-saved window.
     */
    protected void showUpdateDialog(VersionEntity entity) {
        if (resumed) {
            if (updateFragment == null) {
                updateFragment = UpdateFragment.newInstance(entity);
            }
            updateFragment.show(getSupportFragmentManager(),
                    updateFragment.getClass().getSimpleName());
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(context, message);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    protected void startIntentOrLogin(boolean needLogin, Intent intent) {
        // A null or empty token counts as logged out; the given intent is then dropped and only
        // the login screen opens.
        if (needLogin && TextUtils.isEmpty(SessionPrefs.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(intent);
        }
    }

    protected void startClassOrLogin(boolean needLogin, Class<?> activity) {
        startIntentOrLogin(needLogin, new Intent(this, activity));
    }

    public void showToastRes(int resId) {
        ToastUtils.showResourceToast(context, resId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            // When the detector consumes the event, the short-circuit skips super, so views below
            // never see that touch.
            return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Resources getResources() {
        // Every lookup applies a default Configuration, which resets values such as font scale to
        // 1 so the system font size setting does not resize text.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SFApp.addActivity(this);
        // context must be set before the dialogs are built, and registering here lets EventBus
        // deliver UpdateEvent to this activity.
        context = this;
        loadingDialog = new LoadingDialog(this);
        twoBtnDialog = new TwoBtnDialog(this);
        initGestureDetector();
        accountManager = new DefaultUserStore();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        twoBtnDialog.dismiss();
        loadingDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        SFApp.removeActivity(this);
    }

    /**
     * EventBus calls this on the main thread; only STATE_NEW is handled, reading the VersionEntity
     * stored under "version_update" in the event extras.
     */
    public void onEventMainThread(UpdateEvent event) {
        switch (event.getEventState()) {
            case UpdateEvent.STATE_NEW:
                showUpdateDialog((VersionEntity) event.getExtras().getSerializable("version_update"));
                break;
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        switch (statType) {
            case STAT_TYPE_BAIDU:
                StatService.onPause(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        switch (statType) {
            case STAT_TYPE_BAIDU:
                StatService.onResume(this);
                break;
            default:
                break;
        }
        LogUtils.info("Activity Trace:" + getClass().getSimpleName());
    }

    /**
     * Each setContentView overload injects only after the layout is attached, because injection
     * needs the views to exist.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewUtils.inject(this);//注入view和事件
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewUtils.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ViewUtils.inject(this);
    }

}
