/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, which fits the 30-bit size
 * field of a MeasureSpec, so GridView sizes itself to all of its rows.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MoreColumnGridView extends GridView {

    public MoreColumnGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hms = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, hms);
    }
}
