/*
 * Shows the gift side of the red packet records. When the view is built, four labels get
 * placeholder values, and then a records request tagged with type gift is sent with a
 * GiftRecordCallback that holds this fragment. The three amount labels go through the cash_unit
 * format string, and the fourth is shown as given.
 */
package com.bralafen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.BaseFragment;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.activity.WebBrowserActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.RedPacketApi;
import com.bralafen.prefs.SessionPrefs;

import java.util.Map;

/**
 * 红包-赠送界面
 * 
 */
public class GiftFragment extends BaseFragment {

	@ViewInject(R.id.fragment_give_num_text)
	private TextView giveNumText;
	@ViewInject(R.id.fragment_give_money_num_text)
	private TextView giveMoneyNumText;
	@ViewInject(R.id.fragment_gived_money_price_text)
	private TextView givedMoneyPriceText;
	@ViewInject(R.id.fragment_give_out_date_text)
	private TextView giveOutDateText;
	
	/**
	 * Package-visible and final, so classes in this package can refresh all four labels in one
	 * call. Each amount is put into the cash_unit pattern, so "0" appears in whatever form that
	 * resource gives a sum.
	 */
	final void updateViews(String giveNum, String giveMoneyNum, String giveOutDate, String givedMoneyPrice) {
		giveNumText.setText(String.format(SFApp.instance.getString(R.string.cash_unit), giveNum));
		giveMoneyNumText.setText(String.format(SFApp.instance.getString(R.string.cash_unit), giveMoneyNum));
		givedMoneyPriceText.setText(String.format(SFApp.instance.getString(R.string.cash_unit), givedMoneyPrice));
		giveOutDateText.setText(giveOutDate);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_gift, null);
		ViewUtils.inject(this, content);
		// Placeholders stay until the request answers. View injection has to run first, or the
		// label fields would still be null here.
		updateViews("0", "0", "2015.12.31", "0");
		loadGiftData();
		return content;
	}
	
	/** 请求赠送红包数据 */
	private void loadGiftData() {
		// The session's auth parameters plus type=gift choose which records the shared red packet
		// endpoint sends back.
		Map<String, String> params = SessionPrefs.getAuthParams();
		params.put("type", "gift");
		ApiClient.createService(RedPacketApi.class)
		.getRedPacketRecords(params, new GiftRecordCallback(this));
	}
	
	@OnClick(R.id.fragment_gift_rule_layout)
	public void openGiftRule(View view) {
		startActivity(new Intent(getActivity(), WebBrowserActivity.class)
		.putExtra("url", ApiConst.GIFT_RULE_URL));
	}
}
