/*
 * View pager adapter over a column list that only supplies the page count and identity check;
 * destroyItem does nothing, and instantiateItem and getItemPosition defer to the base class.
 */
package com.bralafen.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bralafen.entity.ColumnEntity;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

	private List<ColumnEntity> columns;
	
	/**
	 * Leaves columns unset, so getCount needs the two-argument constructor.
	 */
	public MainPagerAdapter(FragmentManager fm) {
	}
	
	public MainPagerAdapter(FragmentManager fm, List<ColumnEntity> columns) {
		this.columns = columns;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
    @Override
    public int getCount() {
        return columns.size();
    }
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
