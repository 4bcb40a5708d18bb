/*
 * Lists withdrawal records, showing for each the amount, where the money goes, the date and
 * whether it has been paid out. Rows are reused through a WithdrawViewHolder whose text views
 * xUtils injects when the row is first inflated.
 */
package com.bralafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.entity.WithdrawRecordInfo;
import com.bralafen.utils.DateUtils;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecordAdapter extends BaseAdapter {

	private Context context;
	private List<WithdrawRecordInfo> records;

	public WithdrawRecordAdapter(Context context, List<WithdrawRecordInfo> records) {
		this.context = context;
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
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_kiting_record, null);
			holder = new WithdrawViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (WithdrawViewHolder) convertView.getTag();
		}

		WithdrawRecordInfo recordInfo = records.get(position);
		// The amount goes into the withdraw_item_cash format string as it is.
		holder.priceText.setText(String.format(context.getString(R.string.withdraw_item_cash), recordInfo.getMoney()));
		// Type "1" shows the WeChat label. Any other type, null included, shows the phone label
		// filled with the record's phone number.
		holder.useTypeText.setText("1".equals(recordInfo.getType()) ? context.getString(R.string.withdraw_item_wechat) : String
				.format(context.getString(R.string.withdraw_item_phone), recordInfo.getPhone()));
		// create_time is passed to DateUtils.formatDate with a dot-separated year, month and day
		// pattern.
		holder.useDateText.setText(DateUtils.formatDate(recordInfo.getCreate_time(), "yyyy.MM.dd"));
		// Only "1" counts as paid out and is shown in grey. Any other value, null included, shows
		// the under-review label in red.
		if ("1".equals(recordInfo.getIscash())) { // 已发放
			holder.statusText.setText(R.string.withdraw_item_state_granted);
			holder.statusText.setTextColor(Color.parseColor("#a0a0a0"));
		} else {
			holder.statusText.setText(R.string.withdraw_item_state_auditing);
			holder.statusText.setTextColor(Color.parseColor("#eb4f38"));
		}
		return convertView;
	}

	class WithdrawViewHolder {

		@ViewInject(R.id.item_kiting_red_price_text)
		private TextView priceText;

		@ViewInject(R.id.item_kiting_red_use_type)
		private TextView useTypeText;

		@ViewInject(R.id.item_kiting_red_use_date)
		private TextView useDateText;

		@ViewInject(R.id.item_kiting_red_status_text)
		private TextView statusText;

	}

}
