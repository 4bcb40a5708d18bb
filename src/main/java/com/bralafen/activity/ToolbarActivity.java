package com.bralafen.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.bralafen.BaseActivity;

/**
 * Base of the screens with a title bar: the framework action bar shows home-as-up, which closes
 * the screen.
 */
public abstract class ToolbarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // getActionBar() is null when the theme has no action bar; the screen then simply has no
        // up button.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
