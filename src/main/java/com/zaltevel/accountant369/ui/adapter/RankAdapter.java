/*
 * Fills one leaderboard row per item. The place number comes from the row's position, so the list
 * must already be in rank order.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultRankRangeGet;

import java.util.List;

/**
 * Leaderboard rows: place, nickname (with the study card logo when the card is on) and answers.
 */
public class RankAdapter extends BaseAdapter {

    private final Context context;
    private final List<ResultRankRangeGet.ItemInfo> items;

    public RankAdapter(Context context, List<ResultRankRangeGet.ItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null, as its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rank_item, null);
        }
        ResultRankRangeGet.ItemInfo item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank_no)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(item.nickname);
        ((TextView) convertView.findViewById(R.id.tv_rank_num)).setText(item.answerSum + "题");
        ImageView logo = (ImageView) convertView.findViewById(R.id.iv_rank_card);
        // This is set on each bind so a recycled row loses the logo when its new item has no
        // active study card; GONE lets the row close up the space.
        logo.setVisibility(item.studyCardState ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
