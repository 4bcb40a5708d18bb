/*
 * Lists red-packet records, one row per RedRecordEntity, showing read count, forward count, money
 * and date. Each count and amount is rendered through a format string from the app resources,
 * reached via SFApp.instance.
 */
package com.bralafen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.RedRecordEntity;

import java.util.List;

/**
 * 红包记录列表
 *
 */
public class RedRecordAdapter extends BaseAdapter {
    private List<RedRecordEntity> records;

    public RedRecordAdapter(List<RedRecordEntity> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedRecordHolder holder = null;

        // A new row view gets a fresh holder, bound by ViewUtils.inject and stored in its tag;
        // recycled views reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_record_list, null);
            holder = new RedRecordHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RedRecordHolder) convertView.getTag();
        }

        RedRecordEntity entity = records.get(position);

        // Each string resource acts as a format pattern taking one argument, so these lines need
        // SFApp.instance set before the list is drawn.
        holder.readText.setText(String.format(SFApp.instance.getString(R.string.env_record_read), entity.getYdnum()));
        holder.forwardText.setText(String.format(SFApp.instance.getString(R.string.env_record_trans), entity.getZfnum()));
        holder.earningText.setText(String.format(SFApp.instance.getString(R.string.env_record_cash), entity.getMoney()));
        // The date is shown as returned, with no formatting.
        holder.dateText.setText(entity.getDays());

        return convertView;
    }

    class RedRecordHolder {
        @ViewInject(R.id.item_red_record_read_text)
        private TextView readText;
        @ViewInject(R.id.item_red_record_forword_text)
        private TextView forwardText;
        @ViewInject(R.id.item_red_record_earning_text)
        private TextView earningText;
        @ViewInject(R.id.item_red_record_date_text)
        private TextView dateText;
    }
}
