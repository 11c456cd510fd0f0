/*
 * Inflates one goods row per item and leaves filling it to GoodsItemBinder, which is called with
 * its flag set to true for every row.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.common.GoodsItemBinder;
import com.zaltevel.accountant369.ui.model.GoodsInfo;

import java.util.List;

/**
 * 商品列表item适配（名师商品列表、订单详情中的商品）
 */
public class GoodsListAdapter extends BaseAdapter {
	List<GoodsInfo.Item> items;
	private LayoutInflater inflater;

	public GoodsListAdapter(Context context, List<GoodsInfo.Item> items) {
		this.items = items;
		// The inflater is taken once here instead of on every getView call.
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null item list shows as empty.
		return items == null ? 0 : items.size();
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
			convertView = inflater.inflate(R.layout.adapter_goods_list_item, null);
		}
		// Binding runs for new and recycled rows alike, so each row shows its current item.
		GoodsItemBinder.bind(convertView, items.get(position), true);
		return convertView;
	}
}
