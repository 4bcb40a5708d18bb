package com.bralafen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralafen.BaseFragment;

/**
 * Fragment懒加载
 * 
 */
public abstract class LazyFragment extends BaseFragment {

	public View contentView;

	public boolean viewCreated = false;

	private boolean userVisible = false;

	private boolean needsLoad = true;

	public int position;

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * lazyLoad runs at most once, and only after the view exists and the page is visible,
	 * whichever happens first.
	 */
	private void loadIfReady() {
		// 同时满足可见和已创建
		if (userVisible && viewCreated && needsLoad) {
			lazyLoad();
			needsLoad = false;
		}
	}
	
	private void dispatchVisible() {
		onFragmentShow();
		loadIfReady();
	}
	
	private void dispatchInvisible() {
		onFragmentHide();
	}
	
	public abstract void onFragmentShow();
	
	public abstract void onFragmentHide();

	/** 首次懒加载的操作 */
	public abstract void lazyLoad();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subclasses must set contentView before this runs, because this returns it as is.
		viewCreated = true;
		loadIfReady();
		return contentView;
	}

	/**
	 * support-v4 r7's pager adapters mark the current page only through setMenuVisibility. It is
	 * passed on as the visible hint; before the page is attached it is kept and delivered in
	 * onActivityCreated, when the page has its activity and view.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (isAdded()) {
			setUserVisibleHint(menuVisible);
		} else {
			userVisible = menuVisible;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (userVisible) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// Show and hide callbacks fire on every hint change, but loading still goes through the
		// once-only check.
		if (getUserVisibleHint())
			dispatchVisible();
		else
			dispatchInvisible();
	}
}
