/*
 * Hosts a tab pager of content columns and a top-down sliding drawer run by a DrawerController.
 * The columns are read from the local database (rows whose isUser is "0", ordered by orderId).
 * initPager runs from onCreateView after view injection: it builds the adapter, links the
 * TabPageIndicator to the pager and creates the controller. The controller receives this fragment
 * and reaches its views, column list and adapter through the public getters. Selecting a page
 * records its catename, tells the controller and closes an open drawer. Starting a drag asks
 * MainActivity to show its menu, and tapping the handle toggles the drawer.
 */
package com.bralafen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.BaseFragment;
import com.bralafen.R;
import com.bralafen.activity.MainActivity;
import com.bralafen.adapter.HomePagerAdapter;
import com.bralafen.download.DrawerController;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.widgets.SlidingDrawer;
import com.bralafen.widgets.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.vp_column)
	private ViewPager columnPager;
	
	@ViewInject(R.id.vp_indicator)
	private TabPageIndicator pageIndicator;
	
	@ViewInject(R.id.iv_handle)
	private ImageView handleImage;
	
	@ViewInject(R.id.v_handle_bg)
	private View handleBgView;
	
	@ViewInject(R.id.drawer_top_down)
	private SlidingDrawer topDownDrawer;
	
	@ViewInject(R.id.content)
	private RelativeLayout contentLayout;
	
	@ViewInject(R.id.tv_drawer_title)
	private TextView drawerTitleView;
	
	/**
	 * Created in initPager, so handle taps and page selections depend on onCreateView having run.
	 */
	private DrawerController drawerController;
	
	private List<ColumnEntity> columns = new ArrayList<ColumnEntity>();
	
	private HomePagerAdapter pagerAdapter;
	
	/**
	 * Catename of the selected page. It starts as the first column's and changes in
	 * onPageSelected.
	 */
	private String currentCatename;
	
	@OnClick(R.id.iv_handle)
	private void clickHandle(View view) {
		drawerController.toggle();
		// 当前栏目为第一个栏目时，重新选中第一个栏目
		String firstCatename = "首页";
		// The default title is kept when the lookup throws. The query reads the first stored
		// ColumnEntity row with no isUser filter or ordering, so it is not taken from the columns
		// list.
		try {
			firstCatename = dbUtils.findFirst(ColumnEntity.class).getCatename();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// When the drawer is toggled while the first column is current, the controller is told to
		// select position 0 again.
		if (currentCatename.equals(firstCatename)) {
			drawerController.selectColumn(0);
		}
	}
	
	private void initPager() {
		try {
			columns = dbUtils.findAll(Selector.from(ColumnEntity.class).where("isUser", "=", "0").orderBy("orderId"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		pagerAdapter = new HomePagerAdapter(getFragmentManager(), columns, this);
		columnPager.setAdapter(pagerAdapter);
		// A limit equal to the column count keeps every page alive once it is created. For
		// example, 6 columns give a limit of 6, so swiping never destroys a page.
		columnPager.setOffscreenPageLimit(columns.size());
		pageIndicator.setViewPager(columnPager);
		pageIndicator.setOnPageChangeListener(this);
		// The first column is current at start, since the pager opens on position 0.
		currentCatename = columns.get(0).getCatename();
		drawerController = new DrawerController(getActivity(), this, topDownDrawer, contentLayout);
	}
	
	public View getHandleImage() {
		return handleImage;
	}
	
	/**
	 * Linear scan that returns the first position whose catename matches. An unknown name returns
	 * 0, the first column. With columns A, B, C, "C" gives 2 and "X" gives 0.
	 */
	public int findColumnIndex(String catename) {
		int index = 0;
		for (int i = 0; i < columns.size(); i++) {
			ColumnEntity column = columns.get(i);
			if (column.getCatename().equals(catename)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	public View getDrawerTitleView() {
		return drawerTitleView;
	}
	
	public View getHandleBgView() {
		return handleBgView;
	}
	
	public List<ColumnEntity> getColumns() {
		return columns;
	}
	
	public HomePagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}
	
	public TabPageIndicator getPageIndicator() {
		return pageIndicator;
	}
	
	public ViewPager getColumnPager() {
		return columnPager;
	}
	
	public String getCurrentCatename() {
		return currentCatename;
	}
	
	public boolean isDrawerOpen() {
		return topDownDrawer.isOpened();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page, null);
		ViewUtils.inject(this, view);
		initPager();
		return view;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the start of a user drag shows the hidden menu bar again (MainActivity's
		// showMenu, the counterpart of hideMenu); settling and idle states are ignored.
		// The cast assumes the host is MainActivity.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			((MainActivity) getActivity()).showMenu();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes the same list the adapter was built from, so it lines up with the
		// columns list.
		currentCatename = columns.get(position).getCatename();
		drawerController.selectColumn(position);
		// 切换栏目时关闭已打开的抽屉
		if (topDownDrawer.isOpened()) {
			topDownDrawer.close();
		}
	}
	
}
