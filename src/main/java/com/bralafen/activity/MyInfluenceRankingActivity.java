/*
 * Shows the user's rank, name and total money, taking them from an intent entity when one is
 * passed and requesting them from the user API otherwise. The share dialog is created first and
 * gets its ShareAdapter only when onShareReady delivers the share info, so the dialog can be
 * opened before that data has arrived.
 */
package com.bralafen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.ShareAdapter;
import com.bralafen.entity.MyRankEntity;
import com.bralafen.entity.ShareInfo;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.UserApi2;
import com.bralafen.presenter.impl.MyRankPresenterImpl;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.utils.SpannableStringUtil;
import com.bralafen.view.ShareCallback;
import com.bralafen.widgets.ShareDialog;

public class MyInfluenceRankingActivity extends ToolbarActivity implements
        ShareCallback {
    @ViewInject(R.id.my_rank_name_text)
    private TextView nameText;
    @ViewInject(R.id.my_rank_price_text)
    private TextView priceText;
    @ViewInject(R.id.my_rank_num_text)
    private TextView numText;

    private ShareDialog shareDialog;

    /**
     * When an "entity" extra is present nothing is requested; otherwise the loading dialog is
     * shown and RankCallback receives the API result.
     */
    private void loadRank() {
        MyRankEntity entity = (MyRankEntity) getIntent().getSerializableExtra(
                "entity");
        if (entity == null) {
            loadingDialog.show();
            ApiClient.createService(UserApi2.class).getRank(SessionPrefs.getAuthParams(),
                    new RankCallback(this));
        } else {
            showRank(entity.getName(), entity.getTotalmoney(),
                    entity.getRank());
        }

    }

    /**
     * The money string gets a size-24 span from index 0 to length minus one, and the rank string
     * gets a color span from index 3 to length minus one, so the spans depend on the layout of the
     * format strings they style.
     */
    final void showRank(String name, String money, int rank) {
        nameText.setText(String.format(getString(R.string.rank_name), name));
        String price = String.format(getString(R.string.cash_unit), money);
        priceText.setText(SpannableStringUtil.sizeSpan(price, 0,
                price.length() - 1, 24, true));
        String range = String.format(getString(R.string.rank_my), rank);
        numText.setText(SpannableStringUtil.colorSpan(range, 3,
                range.length() - 1, Color.parseColor("#eb4f38")));
    }

    @Override
    public void onShareReady(ShareInfo info) {
        // Until this runs the dialog has no callback; each new share info replaces the adapter.
        shareDialog.setCallback(new ShareAdapter(this, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_influence_ranking);
        setGestureEnabled(true);
        setTitle(R.string.title_my_rank);
        // Share type 3 is passed both to the dialog; the dialog must exist before the presenter
        // can deliver share info to onShareReady.
        shareDialog = new ShareDialog(context);
        shareDialog.setShareType(3);
        loadRank();
        new MyRankPresenterImpl(this).loadShareInfo();
    }

    /**
     * Opens the share dialog for the view that was tapped.
     */
    public void share(View v) {
        shareDialog.show();
    }
}
