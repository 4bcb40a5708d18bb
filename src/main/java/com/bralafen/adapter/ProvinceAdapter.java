/*
 * Supplies rows for a PinnedSectionListView of provinces, where each Province's item type picks
 * either a province row with a progress spinner or a section header row. For each recycled view,
 * getView inflates the layout once, binds a holder with ViewUtils.inject and keeps it in the
 * view's tag, so later calls only rebind text and spinner visibility. The list reference is kept
 * as given, so callers that change it must notify the adapter.
 */
package com.bralafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.entity.Province;
import com.bralafen.widgets.PinnedSectionListView;

import java.util.List;

/**
 * 省份列表
 * 
 */
public class ProvinceAdapter extends BaseAdapter implements
		PinnedSectionListView.SectionAdapter {
	private Context context;
	private List<Province> provinces;

	public ProvinceAdapter(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public boolean isSection(int position) {
		return position == 0;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The two layouts are recycled separately, so getItemType must return 0 or 1 for every
		// province.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((Province) getItem(position)).getItemType();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceHolder provinceHolder = null;
		SectionHolder sectionHolder = null;

		if (convertView == null) {
			if (getItemViewType(position) == Province.ITEM) {
				provinceHolder = new ProvinceHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_province, null);
				ViewUtils.inject(provinceHolder, convertView);
				convertView.setTag(provinceHolder);
			} else {
				sectionHolder = new SectionHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_province_section, null);
				ViewUtils.inject(sectionHolder, convertView);
				convertView.setTag(sectionHolder);
			}
		} else {
			// ListView hands back a convertView only for the same view type, so the tag holds the
			// matching holder class.
			if (getItemViewType(position) == Province.ITEM) {
				provinceHolder = (ProvinceHolder) convertView.getTag();
			} else {
				sectionHolder = (SectionHolder) convertView.getTag();
			}
		}

		if (getItemViewType(position) == Province.ITEM) {
			provinceHolder.provinceText.setText(provinces.get(position)
					.getName());
			// Visibility is set both ways because a recycled row may still show the spinner from
			// another province.
			if (provinces.get(position).isShowProgress()) {
				provinceHolder.progressBar.setVisibility(View.VISIBLE);
			} else {
				provinceHolder.progressBar.setVisibility(View.GONE);
			}
		} else {
			sectionHolder.sectionText.setText(provinces.get(position).getName());
		}

		return convertView;
	}

	private class ProvinceHolder {
		@ViewInject(R.id.tv_province)
		private TextView provinceText;
		@ViewInject(R.id.pb_loc)
		private ProgressBar progressBar;
	}

	private class SectionHolder {
		@ViewInject(R.id.tv_section)
		private TextView sectionText;
	}
}
