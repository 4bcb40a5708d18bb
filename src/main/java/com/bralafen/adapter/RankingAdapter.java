/*
 * Shows the influence ranking with one row per RankingEntity: rank, name, formatted money and an
 * avatar loaded by Glide. Each row view keeps a RankingHolder in its tag, filled once by
 * ViewUtils.inject, so recycled views only rebind data. The rank shown comes from list order, not
 * from the entity.
 */
package com.bralafen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.entity.RankingEntity;
import com.bralafen.widgets.CircularImageView;

import java.util.List;

/**
 * 影响力排行列表
 *
 */
public class RankingAdapter extends BaseAdapter {
    private List<RankingEntity> rankings;

    public RankingAdapter(List<RankingEntity> rankings) {
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingHolder holder = null;

        if (convertView == null) {
            // Inflated with no parent, so the list supplies default layout params and ignores
            // those on the row layout's root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_influence_ranking, null);
            holder = new RankingHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingHolder) convertView.getTag();
        }

        RankingEntity entity = rankings.get(position);

        // Rank is the 1-based position: position 0 shows "1", position 9 shows "10".
        holder.rankText.setText(String.valueOf(position + 1));
        holder.userNameText.setText(entity.getWxname());
        // The cash_unit_symbol string is used as a format pattern, with the total money as its
        // argument.
        holder.fortuneText.setText(String.format(SFApp.instance.getString(R.string.cash_unit_symbol), entity.getTotal_money()));

        // The same default head drawable is passed to both placeholder and error, so rows without a loaded
        // avatar still show the default head instead of a recycled row's image.
        Glide.with(parent.getContext())
                .load(entity.getAvatar())
                .placeholder(R.drawable.icon_head_default)
                .error(R.drawable.icon_head_default)
                .into(holder.avatarImage);

        return convertView;
    }

    /**
     * Fields are filled by ViewUtils.inject from the ViewInject ids after inflation and stay null
     * until then.
     */
    class RankingHolder {
        @ViewInject(R.id.item_ranking_id_text)
        private TextView rankText;
        @ViewInject(R.id.item_ranking_user_head_imageview)
        private CircularImageView avatarImage;
        @ViewInject(R.id.item_ranking_user_name_text)
        private TextView userNameText;
        @ViewInject(R.id.item_ranking_fortune_number)
        private TextView fortuneText;
    }
}
