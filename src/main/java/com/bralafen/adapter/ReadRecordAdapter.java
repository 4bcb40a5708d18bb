/*
 * Lists reading records, with each row showing the record's name, money, creation time and a label
 * for its record type. getView reuses the holder kept in each row's tag. getEnvTypeRes turns the
 * numeric type string into a string resource id, which setText then resolves.
 */
package com.bralafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.entity.ReadRecordEntity;

import java.util.List;

/**
 * 阅读记录列表
 *
 */
public class ReadRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ReadRecordEntity> records;

    public ReadRecordAdapter(Context context, List<ReadRecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * 阅读类型转义
     */
    private int getEnvTypeRes(String type) {
        // Stays 0 when parsing fails, which later falls to the default label.
        int rtype = 0;
        // A null, empty or non-numeric type throws here and is caught; for example "abc" leaves
        // rtype at 0 and yields env_type_other.
        try {
            rtype = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int stringRes = 0;
        // Codes 1 to 7 map to specific labels; any other value, such as 0, 8 or a negative number,
        // gets env_type_other.
        switch (rtype) {
            case 1:
                stringRes = R.string.env_type_read;
                break;
            case 2:
                stringRes = R.string.env_type_share;
                break;
            case 3:
                stringRes = R.string.env_type_receive;
                break;
            case 4:
                stringRes = R.string.env_type_question;
                break;
            case 5:
                stringRes = R.string.env_type_form;
                break;
            case 6:
                stringRes = R.string.env_type_download;
                break;
            case 7:
                stringRes = R.string.env_type_jump;
                break;
            default:
                stringRes = R.string.env_type_other;
        }

        return stringRes;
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
        ReadRecordHolder holder = null;

        if (convertView == null) {
            // Inflates with the Context given to the constructor rather than the parent's.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_read_red_list, null);
            holder = new ReadRecordHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReadRecordHolder) convertView.getTag();
        }

        ReadRecordEntity record = records.get(position);
        holder.titleText.setText(record.getName());
        holder.earningText.setText(record.getMoney());
        holder.timeText.setText(record.getCreate_time());
        // The int overload of setText is used, so the value must be a string resource id; every
        // branch above, including default, assigns one.
        holder.earnTypeText.setText(getEnvTypeRes(record.getRtype()));

        return convertView;
    }

    class ReadRecordHolder {
        @ViewInject(R.id.item_read_red_title_text)
        private TextView titleText;
        @ViewInject(R.id.item_read_red_earning_text)
        private TextView earningText;
        @ViewInject(R.id.item_read_red_time_text)
        private TextView timeText;
        @ViewInject(R.id.item_read_red_earn_type_text)
        private TextView earnTypeText;
    }
}
