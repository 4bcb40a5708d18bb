/*
 * Lists City names in a ListView, one text row per city, and reuses recycled rows through a holder
 * whose text view xUtils injects.
 */
package com.bralafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.entity.City;

import java.util.List;

@SuppressLint("InflateParams")
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities;

    public CityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class CityViewHolder {

        @ViewInject(R.id.tv_province)
        private TextView cityText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Only the name is rebound, and it is set on every call, so a reused row always shows the
        // city at this position.
        holder.cityText.setText(cities.get(position).getName());
        return convertView;
    }

}
