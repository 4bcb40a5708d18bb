/*
 * Builds the gift tab. On view creation it inflates the layout and binds the annotated views. It
 * then makes the rules row open the rules screen and posts a gift-type request to the red record
 * endpoint. The response goes to a GiftResultCallback that is given this fragment. No view is
 * filled in this class itself.
 */
package com.bralafen.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.BaseFragment;
import com.bralafen.R;
import com.bralafen.activity.RedServiceRuleActivity;
import com.bralafen.constants.ApiConst;
import com.bralafen.manager.GiftRequestBuilder;
import com.bralafen.utils.AsyncHttpTask;

import java.util.Map;

/**
 * 赠送
 * 
 */
public class GiveFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated layout, kept so that it can be returned from onCreateView and used as the root for
	 * view injection.
	 */
	private View rootView;

	@ViewInject(R.id.fragment_give_water_market)
	private ImageView waterMarketImage;

	@ViewInject(R.id.fragment_give_money_num_text)
	TextView moneyNumText;

	@ViewInject(R.id.fragment_give_num_text)
	TextView numText;

	@ViewInject(R.id.fragment_gived_money_price_text)
	TextView givedMoneyPriceText;

	@ViewInject(R.id.fragment_give_used_money_text)
	private TextView usedMoneyText;

	@ViewInject(R.id.fragment_give_userd_money_date_text)
	private TextView usedMoneyDateText;

	@ViewInject(R.id.fragment_give_out_date_text)
	TextView outDateLabel;

	/**
	 * Bound to the same view id as outDateLabel, so both fields refer to one TextView.
	 */
	@ViewInject(R.id.fragment_give_out_date_text)
	private TextView outDateText;

	@ViewInject(R.id.framgent_give_used_type_texts)
	private TextView usedTypeTexts;

	@ViewInject(R.id.fragment_give_regulations_layout)
	private LinearLayout regulationsLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root of this layout.
		rootView = inflater.inflate(R.layout.fragment_give_away, null);
		// Injection must run before initView, because initView uses regulationsLayout, which stays
		// null until it is injected.
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	private void initView() {

		regulationsLayout.setOnClickListener(this);

		loadGiftData();
	}

	/**
	 * 获取礼物数据
	 */
	private void loadGiftData() {
		// The base parameters come from the builder using the fragment's context. The type entry
		// "gift" is added on top and replaces any type the builder set.
		Map<String, String> params = GiftRequestBuilder.buildParams(context);
		params.put("type", "gift");

		// POST request to the red record endpoint; its result is delivered to GiftResultCallback,
		// which holds this fragment.
		AsyncHttpTask task = new AsyncHttpTask(getActivity(), ApiConst.RED_RECORD, params, HttpRequest.HttpMethod.POST,
				new GiftResultCallback(this));
		String[] args = new String[0];
		// An AsyncTask is launched through the instrumentation wrapper, and anything else is
		// executed directly; both paths pass an empty argument array.
		if (!(task instanceof AsyncTask)) {
			task.execute(args);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, args);
		}
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		// Only the rules row is handled; any other view id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.fragment_give_regulations_layout:
			startActivity(new Intent(this.context, RedServiceRuleActivity.class));
			break;

		default:
			break;
		}
	}
}
