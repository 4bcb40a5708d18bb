package com.bralafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.adapter.RankingAdapter;
import com.bralafen.entity.RankingEntity;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.JsonArrayInfo;
import com.bralafen.modules.request.ResultCallback;
import com.bralafen.modules.request.UserApi2;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 影响力排行：the leaderboard in server order, with a link to the user's own rank.
 */
public class InfluenceRankingActivity extends ToolbarActivity {
    @ViewInject(R.id.influence_ranking_listview)
    private ListView listView;

    private List<RankingEntity> rankings = new ArrayList<>();
    private RankingAdapter adapter;

    private void loadRankings() {
        loadingDialog.show();
        ApiClient.createService(UserApi2.class).getLeaderboard(new ResultCallback<JsonArrayInfo<RankingEntity>>() {
            @Override
            public void onSuccess(JsonArrayInfo<RankingEntity> result, Response response) {
                loadingDialog.dismiss();
                rankings.clear();
                if (result.getData() != null) {
                    rankings.addAll(result.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(int code) {
                loadingDialog.dismiss();
                handleErrorRes(code, R.string.msg_get_failed);
            }
        });
    }

    /**
     * 我的排名
     */
    public void checkMyRank(View v) {
        startActivity(new Intent(context, MyInfluenceRankingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_influence_ranking);
        setGestureEnabled(true);
        setTitle(R.string.title_influence_ranking);
        adapter = new RankingAdapter(rankings);
        listView.setAdapter(adapter);
        loadRankings();
    }
}
