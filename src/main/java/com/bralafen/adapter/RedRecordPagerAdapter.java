/*
 * Supplies a fixed four-page tab pager, with tab titles taken from TITLES and pages taken from the
 * caller's fragment list, both indexed by the same position.
 */
package com.bralafen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RedRecordPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Tab titles in page order; the length of this array sets the page count, so the fragment list
	 * must follow the same order.
	 */
	protected static final String[] TITLES = { "近一周", "近一月", "所有", "赠送" };
	private FragmentManager fragmentManager;
	private List<Fragment> fragments;

	public RedRecordPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// The count comes from the titles, not from the list, so the list needs at least four
		// fragments or getItem throws for the missing positions.
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
