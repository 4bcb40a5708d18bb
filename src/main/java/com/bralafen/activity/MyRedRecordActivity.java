/*
 * Shows envelope records in four swipeable tabs: three RedRecordFragment pages built with the
 * indices 0, 1 and 2, and a GiftFragment page. The title list and the fragment list are filled in
 * the same order, so the tab at position n shows titles[n] over fragments[n].
 */
package com.bralafen.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.CustomTabFragmentAdapter;
import com.bralafen.fragment.GiftFragment;
import com.bralafen.fragment.RedRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class MyRedRecordActivity extends ToolbarActivity {
    @ViewInject(R.id.red_record_tabLayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.red_record_vp)
    private ViewPager viewPager;

    private void initPager() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.env_record_week));
        titles.add(getString(R.string.env_record_month));
        titles.add(getString(R.string.env_record_all));
        titles.add(getString(R.string.env_record_gift));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RedRecordFragment.newInstance(0));
        fragments.add(RedRecordFragment.newInstance(1));
        fragments.add(RedRecordFragment.newInstance(2));
        fragments.add(new GiftFragment());
        CustomTabFragmentAdapter adapter = new CustomTabFragmentAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // a page or reload its list.
        viewPager.setOffscreenPageLimit(4);
        // Called after the adapter is set, so the tabs are built from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_record);
        setTitle(R.string.title_env_record);
        initPager();
    }
}
