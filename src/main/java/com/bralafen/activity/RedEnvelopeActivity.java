/*
 * Shows the user's envelope earnings summary and reading records. ReadRecordManager loads the data
 * and calls back through showProgress, showRecords or showLoadError. The list adapter wraps the
 * presenter's own record list, so a reload only needs notifyDataSetChanged. A successful
 * withdrawal returns RESULT_OK and the records are reloaded.
 */
package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.ReadRecordAdapter;
import com.bralafen.service2.ReadRecordManager;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.utils.SpannableStringUtil;
import com.bralafen.view.RedEnvelopeView;

public class RedEnvelopeActivity extends ToolbarActivity implements
        RedEnvelopeView {

    @ViewInject(R.id.red_bag_total_text)
    private TextView totalText;
    @ViewInject(R.id.red_fragment_today_read_text)
    private TextView todayReadText;
    @ViewInject(R.id.red_fragment_today_all_earning_text)
    private TextView todayEarningText;
    @ViewInject(R.id.red_fragment_kiting_textview)
    private TextView kitingText;
    @ViewInject(R.id.red_fragment_red_listview)
    private ListView listView;
    @ViewInject(R.id.red_earning_layout_earn_text)
    private TextView earnText;
    @ViewInject(R.id.red_fragment_today_no_data_text)
    private TextView noDataText;

    private ReadRecordManager presenter;
    private ReadRecordAdapter adapter;

    /**
     * Request code for the withdraw screen; only a result under this code triggers a reload.
     */
    private final int REQUEST_WITHDRAW = 50317;

    private void initPresenter() {
        presenter = new ReadRecordManager(this);
    }

    /**
     * The withdrawable amount gets a size-24 span from index 6 to length minus one, which fits the
     * text that env_cash produces.
     */
    private void showSummary(String total, String todayRead,
                             String todayEarning, String kiting) {
        totalText.setText(total);
        todayReadText.setText(String.format(getString(R.string.cash_unit),
                todayRead));
        todayEarningText.setText(String.format(
                getString(R.string.cash_unit), todayEarning));
        String kitingString = String.format(
                getString(R.string.env_cash), kiting);
        kitingText.setText(SpannableStringUtil.sizeSpan(kitingString,
                6, kitingString.length() - 1, 24, true));

    }

    /**
     * Shows "0.00" in every field, and sizes part of the income label, until the first load
     * returns.
     */
    private void showPlaceholders() {

        String income = getString(R.string.env_inf_income);
        earnText.setText(SpannableStringUtil.sizeSpan(income, 6,
                income.length(), 12, true));
        showSummary("0.00", "0.00", "0.00", "0.00");
    }

    private void initList() {
        // The adapter holds the list returned by getRecords, so the presenter must be created
        // before this call and must update that same list for notifyDataSetChanged to show new
        // rows.
        adapter = new ReadRecordAdapter(context,
                presenter.getRecords());
        listView.setAdapter(adapter);
    }

    @Override
    public void showRecords(String total, String todayRead,
                            String todayEarning, String kiting, boolean isEmpty) {
        loadingDialog.dismiss();
        showSummary(total, todayRead, todayEarning, kiting);
        adapter.notifyDataSetChanged();
        // An empty result shows the no-data text and makes the list INVISIBLE, which keeps its
        // space in the layout; otherwise the text is GONE.
        if (isEmpty) {
            noDataText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showProgress(int duration) {
        // The duration argument is not used; the dialog stays up until showRecords or
        // showLoadError dismisses it.
        loadingDialog.show();
    }

    /**
     * 查看排名
     */
    public void checkRank(View v) {
        startActivity(new Intent(context, InfluenceRankingActivity.class));
    }

    @Override
    public void showLoadError(int code) {
        loadingDialog.dismiss();
        // Shows a message for the error code, with msg_get_failed as the fallback text.
        handleErrorRes(code, R.string.msg_get_failed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WITHDRAW && resultCode == RESULT_OK) {
            presenter.loadRecords();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope);
        setGestureEnabled(true);
        initPresenter();
        // Placeholders are set before the first load so no field is blank while it runs.
        showPlaceholders();
        initList();
        setTitle(R.string.envelope);
        presenter.loadRecords();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.red_envelope, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_env_record:
                startActivity(new Intent(context, MyRedRecordActivity.class));
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        // Opening this screen clears the envelope unread counter, which
        // MainActivity.updateMessageDot reads when it resumes.
        SharedPrefs.putInt(this, "unread_num_env",
                0);
        super.onResume();
    }

    /**
     * Reloads the records on demand; the result arrives through showRecords or showLoadError.
     */
    public void reloadList(View v) {
        presenter.loadRecords();
    }

    /**
     * 提现
     */
    public void withdraw(View v) {
        startActivityForResult(
                new Intent(context, GetMoneyActivity.class),
                REQUEST_WITHDRAW);
    }
}
