/*
 * Hosts the app's bottom-tab shell: a menu group of four tabs, with the home and mine fragments
 * swapped in and out of one container, and the other two tabs opening CouponsActivity instead.
 * initPresenter must run before any selectTab call, because resetFragments there creates the two
 * fragments that selectTab shows, hides or adds. Intents that arrive later (login, version update,
 * tab choice) are sent through handleIntent. The menu's hidden state, the unread dots and the
 * back-press timer are kept as fields across calls.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.BaseActivity;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.constants.ApiConst;
import com.bralafen.entity.VersionEntity;
import com.bralafen.fragment.HomeFragment;
import com.bralafen.fragment.MineFragment;
import com.bralafen.service2.MainPresenter;
import com.bralafen.presenter.impl.MainPresenterImpl;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.LocationHelper;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.view.UnreadDots;

public class MainActivity extends BaseActivity implements View.OnClickListener, UnreadDots {

    /**
     * Two back presses less than 2000 ms apart close the whole app; a slower second press only
     * shows the prompt again.
     */
    private final static int BACK_EXIT_INTERVAL = 2000;
    @ViewInject(R.id.activity_main_menu_group)
    LinearLayout menuGroup;
    @ViewInject(R.id.activity_main_layout_home)
    private RelativeLayout homeLayout;
    @ViewInject(R.id.activity_main_layout_coupons)
    private RelativeLayout couponsLayout;
    @ViewInject(R.id.activity_main_layout_envelope)
    private RelativeLayout envelopeLayout;
    @ViewInject(R.id.activity_main_layout_setting)
    private RelativeLayout settingLayout;
    private MainPresenter presenter;
    private FragmentTransaction transaction;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    @ViewInject(R.id.main_coupons_unread_icon)
    private ImageView couponsUnreadIcon;
    @ViewInject(R.id.main_msg_unread_icon)
    private ImageView msgUnreadIcon;
    /**
     * Guards hideMenu and showMenu so that repeated calls do not restart an animation that is
     * already in the requested state.
     */
    private boolean menuHidden = false;
    private long lastBackPressTime;

    /**
     * Each extra is checked on its own, so one intent can trigger several actions; with both login
     * and tab present, the home tab is selected first and then the requested tab.
     */
    private void handleIntent(Intent intent) {
        // from login
        if (intent.hasExtra("login")
                && intent.getBooleanExtra("login", false)) {
            // A fresh login gets a new presenter and new fragments, so views built for the
            // previous session are removed before the home tab is shown.
            initPresenter();
            selectTab(0);
        }
        if (intent.hasExtra("version_update")) {
            showUpdateDialog((VersionEntity) intent.getSerializableExtra("version_update"));
        }

        if (intent.hasExtra("tab")) {
            selectTab(intent.getIntExtra("tab", 0));
        }

    }

    /**
     * Creates the presenter and then replaces both fragments, so every selectTab afterwards works
     * on the new instances.
     */
    private void initPresenter() {
        presenter = new MainPresenterImpl(this);
        resetFragments();
    }

    private void selectInitialTab() {
        if (getIntent().hasExtra("tab")) {
            selectTab(getIntent().getIntExtra("tab", 0));
        } else {
            selectTab(0);
        }
    }

    /**
     * Old fragments are removed in one transaction committed with state loss allowed, so the swap
     * can also happen after state has been saved; the new instances are not added yet and
     * selectTab adds them on first display because isAdded is false.
     */
    private void resetFragments() {
        transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.remove(homeFragment);
        }
        if (mineFragment != null) {
            transaction.remove(mineFragment);
        }
        transaction.commitAllowingStateLoss();
        homeFragment = new HomeFragment();
        mineFragment = new MineFragment();
    }

    /**
     * Returns quietly when the fragment or its pager or indicator is not ready, or the pager is
     * already on page 0; otherwise it moves through the indicator so the indicator and pager stay
     * in step.
     */
    private void scrollHomeToFirstPage() {
        if (homeFragment == null) {
            return;
        }
        if (homeFragment.getColumnPager() == null
                || homeFragment.getPageIndicator() == null) {
            return;
        }
        if (homeFragment.getColumnPager().getCurrentItem() == 0) {
            return;
        }
        homeFragment.getPageIndicator().setCurrentItem(0);
    }

    /**
     * fillAfter keeps the menu at the exit animation's end state after it finishes.
     */
    public void hideMenu() {
        if (!menuHidden) {
            menuHidden = true;
            Animation dialogExit = AnimationUtils
                    .loadAnimation(this, R.anim.dialog_exit);
            dialogExit.setAnimationListener(new HideAnimationListener(this));
            dialogExit.setFillAfter(true);
            menuGroup.startAnimation(dialogExit);
        }

    }

    /**
     * The enter animation has no fillAfter, so the menu returns to its laid-out position when the
     * animation ends.
     */
    public void showMenu() {
        if (menuHidden) {
            menuHidden = false;
            Animation dialogEnter = AnimationUtils.loadAnimation(this,
                    R.anim.dialog_enter);
            dialogEnter.setAnimationListener(new ShowMenuListener(this));
            menuGroup.startAnimation(dialogEnter);
        }
    }

    /**
     * Tabs 0 and 3 switch fragments and mark one menu item as selected; tabs 1 and 2 only start
     * CouponsActivity, leave the selection as it is and commit an empty transaction. Any other
     * value commits an empty transaction as well.
     */
    public void selectTab(int selected) {
        // Cancels any hide animation, whose fillAfter would otherwise keep the menu off screen
        // after it is made visible.
        menuGroup.clearAnimation();
        transaction = getSupportFragmentManager().beginTransaction();
        switch (selected) {
            case 0: // home
                menuGroup.setVisibility(View.VISIBLE);
                homeLayout.setSelected(true);
                couponsLayout.setSelected(false);
                envelopeLayout.setSelected(false);
                settingLayout.setSelected(false);
                if (homeFragment.isAdded()) {
                    transaction.show(homeFragment);
                } else {
                    transaction.add(R.id.fragment_layout, homeFragment,
                            homeFragment.getClass().getSimpleName());
                }
                if (mineFragment.isAdded()) {
                    transaction.hide(mineFragment);
                }
                break;
            case 2:// envelope
                // The envelope page URL carries the stored location and the session uid as query
                // parameters, in the form base?lat=…&lng=…&uid=….
                String url = ApiConst.getEnvelopeUrl() + "?lat="
                        + SharedPrefs.getString(this, "loc_lat")
                        + "&lng="
                        + SharedPrefs.getString(this, "loc_lng")
                        + "&uid="
                        + SessionPrefs.getUid();
                Intent eIntent = new Intent(this, CouponsActivity.class);
                eIntent.putExtra("url", url);
                startActivity(eIntent);
                break;
            case 1:
                Intent intent = new Intent(this, CouponsActivity.class);
                startActivity(intent);
                break;
            case 3:// setting
                menuGroup.setVisibility(View.VISIBLE);
                homeLayout.setSelected(false);
                couponsLayout.setSelected(false);
                envelopeLayout.setSelected(false);
                settingLayout.setSelected(true);
                if (homeFragment.isAdded()) {
                    transaction.hide(homeFragment);
                }
                if (mineFragment.isAdded()) {
                    transaction.show(mineFragment);
                } else {
                    transaction.add(R.id.fragment_layout, mineFragment,
                            mineFragment.getClass().getSimpleName());
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    public boolean isMenuHidden() {
        return menuHidden;
    }

    public boolean isHomeDrawerOpen() {
        return homeFragment != null && homeFragment.isDrawerOpen();
    }

    /**
     * The icon counts all three unread counters, but the return value counts only the first two;
     * for counts 0, 0 and 3 the icon is shown and the method returns false.
     */
    @Override
    public boolean updateMessageDot() {
        int unreadNum = SharedPrefs.getInt(this, "unread_num");
        int unreadEnvNum = SharedPrefs.getInt(this, "unread_num_env");
        int unreadCouponsNum = SharedPrefs.getInt(this, "unread_num_coupons");
        msgUnreadIcon
                .setVisibility((unreadNum > 0 || unreadEnvNum > 0 || unreadCouponsNum > 0) ? View.VISIBLE
                        : View.GONE);
        return unreadNum > 0 || unreadEnvNum > 0;
    }

    @Override
    public boolean updateCouponsDot() {
        boolean show = SharedPrefs.getBoolean(this, "new_coupons");
        couponsUnreadIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        return show;
    }

    /**
     * lastBackPressTime starts at 0, so the first press always shows the prompt and records the
     * time; a second press within the interval calls finishAllActivities.
     */
    @Override
    public void onBackPressed() {
        long cur = System.currentTimeMillis();
        if ((cur - lastBackPressTime) > BACK_EXIT_INTERVAL) {
            showToast("再按一次返回键,可直接退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            SFApp.finishAllActivities();
        }
    }

    @OnClick({R.id.activity_main_layout_home,
            R.id.activity_main_layout_coupons,
            R.id.activity_main_layout_envelope,
            R.id.activity_main_layout_setting})
    @Override
    public void onClick(View v) {
        // Reports the click to the monitoring agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.activity_main_layout_home:
                // Tapping home while home is already selected also returns the home pager to its
                // first page.
                if (homeLayout.isSelected()) {
                    scrollHomeToFirstPage();
                }
                selectTab(0);
                break;
            case R.id.activity_main_layout_coupons:
                selectTab(1);
                break;
            case R.id.activity_main_layout_envelope:
                selectTab(2);
                break;
            case R.id.activity_main_layout_setting:
                selectTab(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The presenter and fragments must exist before the initial tab is selected and before the
        // presenter calls below.
        initPresenter();
        selectInitialTab();
        presenter.checkVersionAndDomain();
        presenter.uploadLocation(this);
        presenter.refreshNewCoupons(this);
        // 初始化网络监控
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true)
                .start(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and lets the presenter release its location resources when the
        // activity goes away.
        LocationHelper.stopLocation();
        presenter.releaseLocation(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent goes to handleIntent directly; it is not stored with setIntent, so
        // getIntent still returns the launch intent.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the new-coupons data when the activity comes back from being stopped; onCreate
        // covers the first start.
        presenter.refreshNewCoupons(this);
    }

    @Override
    protected void onResume() {
        // Both dots are read from SharedPrefs on every resume, so counters that another screen
        // clears (for example RedEnvelopeActivity clearing unread_num_env) are picked up on
        // return.
        updateCouponsDot();
        updateMessageDot();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }


}
