/*
 * Supplies one PageFragment per column, built from the column's category name and id. When the
 * column list changes, the pager moves or drops each existing page by looking up that fragment's
 * title through the home fragment.
 */
package com.bralafen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.bralafen.entity.ColumnEntity;
import com.bralafen.fragment.HomeFragment;
import com.bralafen.fragment.PageFragment;
import com.bralafen.utils.LogUtils;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
	public static final String TAG = "adapter";
	
	private List<ColumnEntity> columns;
    private HomeFragment homeFragment;
	
	public HomePagerAdapter(FragmentManager fm, List<ColumnEntity> columns, HomeFragment fragment) {
		super(fm);
		this.columns = columns;
        this.homeFragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Logs the title of each page being destroyed; the object must be a PageFragment.
		LogUtils.e(((PageFragment) object).getTitle());
		super.destroyItem(container, position, object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		String title = ((PageFragment) object).getTitle();
		int index = homeFragment.findColumnIndex(title);
		// A title no longer found gives POSITION_NONE, so the pager removes that page; a found
		// title returns its new index, so a column moved from slot 2 to slot 0 returns 0.
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Fragment getItem(int position) {
		return PageFragment.newInstance(columns.get(position).getCatename(), columns.get(position).getId());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return columns.get(position).getCatename();
	}
}
