/*
 * Backs an AdapterView of columns that can be reordered, added to and removed from. Each column is
 * drawn as a rounded label, filled red when the column's own selected flag is set. Every edit
 * changes the shared columns list in place, sets dataChanged so callers can learn through
 * isDataChanged that something was edited, and refreshes the view.
 */
package com.bralafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralafen.R;
import com.bralafen.entity.ColumnEntity;
import com.bralafen.fragment.HomeFragment;

import java.util.List;

public class ColumnAdapter extends BaseAdapter {

    private TextView titleView;
    private Context context;
    private int movedToPosition;
    public List<ColumnEntity> columns ;
    private boolean fixedMode = false;
    boolean enabled = true;
    private boolean selectedChanged = false;
    /**
     * -1 means nothing is selected. removeSelected needs this set to a valid index first.
     */
    public int selectedPosition = -1;
    private boolean sortMode = false;
    /**
     * Only ever set to true in this class. It records that the list has been edited since the
     * adapter was created.
     */
    private boolean dataChanged = false;

    public ColumnAdapter(Context context, HomeFragment columnFragment, List<ColumnEntity> columns) {
        this.context= context;
        this.columns = columns;
    }

    public ColumnEntity getColumn(int position) {
        // Returns null for a null or empty list; otherwise position must be a valid index.
        if (null == columns || columns.size() == 0) {
            return null;
        }
        return columns.get(position);
    }

    public List<ColumnEntity> getColumns() {
        return columns;
    }

    /**
     * 排序item
     */
    public void moveColumn(int startPosition, int endPosition) {
        this.movedToPosition = endPosition;
        ColumnEntity column = getColumn(startPosition);
        // The column is inserted before the original is removed, which shifts the indices. Moving
        // 0 to 2 in [A,B,C,D] gives [A,B,C,A,D] and then [B,C,A,D]. Moving 3 to 1 gives
        // [A,D,B,C,D] and then, after removing index 4, [A,D,B,C].
        if (startPosition < endPosition) {
            this.columns.add(endPosition + 1, column);
            this.columns.remove(startPosition);
        } else {
            this.columns.add(endPosition, column);
            this.columns.remove(startPosition + 1);
        }
        this.selectedChanged = true;
        this.dataChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 添加栏目
     */
    public void addColumn(ColumnEntity columnEntity) {
        columns.add(columnEntity);
        this.dataChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without a refresh, so callers call notifyDataSetChanged themselves.
     */
    public void setColumns(List<ColumnEntity> columns) {
        this.columns = columns;
    }

    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }



    /**
     * 移除选中的item
     */
    public void removeSelected() {
        // Removes by index, so selectedPosition must be in range. It is reset to -1 afterwards so
        // the removed index is not used again.
        columns.remove(this.selectedPosition);
        this.selectedPosition = -1;
        this.dataChanged = true;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFixedMode(boolean fixedMode) {
        this.fixedMode = fixedMode;
    }

    /**
     * 返回是否可编辑
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDataChanged() {
        return this.dataChanged;
    }

    @Override
    public int getCount() {
        return null == columns ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return getColumn(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"}) @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_column, null);
        titleView = (TextView) convertView.findViewById(R.id.text_item);
        ColumnEntity column = this.getColumn(position);
        titleView.setText(column.getCatename());

        // Highlighting follows the column's own selected flag, not selectedPosition.
        if (column.getSelected()) {
            convertView.setBackgroundResource(R.drawable.rounded_rectangle_red_solid);
            titleView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundResource(R.drawable.rounded_rectangle_gray_hollow);
            titleView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

}
