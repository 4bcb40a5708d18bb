/*
 * A ListView that measures itself tall enough to lay out every row, so its height follows its
 * content.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class FixedListView extends ListView implements AbsListView.OnScrollListener {

	public FixedListView(Context context) {
		this(context, null);
	}

	public FixedListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使列表完整展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The height spec uses Integer.MAX_VALUE >> 2 because a MeasureSpec packs its mode into
		// the top two bits of the int, leaving that as the largest size it can carry.
		super.onMeasure(widthMeasureSpec, expandSpec);
		clearFocus();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
