package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bralafen.BaseActivity;
import com.bralafen.R;
import com.bralafen.service2.SplashLauncher;
import com.bralafen.view.SplashView;

/**
 * Launcher: stores the column list through SplashLauncher, then hands over to MainActivity.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * Called by SplashColumnCallback once the columns are saved, no earlier than three seconds
     * after start.
     */
    @Override
    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showProgress(int duration) {
        loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SplashLauncher.launchSplash(this);
    }
}
