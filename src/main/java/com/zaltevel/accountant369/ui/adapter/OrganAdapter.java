/*
 * Backs the sliding-menu list of organs, drawing each row with an icon chosen by type and a
 * highlight for the chosen row. Row clicks go to one shared OrganClickListener, which reads the
 * row position from the layout's tag and calls setSelectedPosition, and that redraws every row.
 * Until a row is chosen, rows whose isDefault is 1 are drawn as selected. The adapter registers
 * itself with the skin registry when it is created.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.UserInfo.Organs;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.SkinResources;
import com.zaltevel.accountant369.ui.skin.Skinnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganAdapter extends BaseAdapter implements Skinnable {
	Context context;

	private LayoutInflater inflater;

	List<Organs> organs;

	/**
	 * -1 means no row has been clicked yet, and getView then falls back to isDefault to decide the
	 * highlight.
	 */
	private int selectedPosition = -1;

	/**
	 * Maps each drawn position to the last row layout bound for it; because views are recycled,
	 * one layout object can end up stored under several positions.
	 */
	private Map<Integer, RelativeLayout> layouts = new HashMap<Integer, RelativeLayout>();

	/**
	 * One listener instance serves every row and tells rows apart by the position stored in the
	 * layout's tag.
	 */
	View.OnClickListener clickListener = new OrganClickListener(this);

	/**
	 * Bound to the Looper of the thread that builds the adapter; the click listener passes it to
	 * the default-organ API call.
	 */
	Handler handler = new Handler();

	public OrganAdapter(Context context, List<Organs> data) {
		this.context = context;
		this.organs = data;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SkinRegistry.getInstance(this.context).register(this);
	}

	@Override
	public int getCount() {
		return organs.size();
	}

	@Override
	public Object getItem(int pos) {
		return organs.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_list_item_sliding_menu,
					null);
		}
		RelativeLayout item = (RelativeLayout) view.findViewById(R.id.rl_item);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView tvText = (TextView) view.findViewById(R.id.tv_text);
		item.setOnClickListener(clickListener);
		try {
			Organs organ = organs.get(position);

			// Type "o", in any letter case, gets the organ icon pair and every other type gets the
			// private icon pair; the selected row uses the plain drawable and the other rows the
			// _color one.
			if ("o".equalsIgnoreCase(organ.type)) {
				if ((position == selectedPosition)
						|| (selectedPosition < 0 && organ.isDefault == 1)) {
					ivIcon.setImageResource(R.drawable.icon_organ);
				} else {
					ivIcon.setImageResource(R.drawable.icon_organ_color);
				}
			} else {
				if ((position == selectedPosition)
						|| (selectedPosition < 0 && organ.isDefault == 1)) {
					ivIcon.setImageResource(R.drawable.icon_private);
				} else {
					ivIcon.setImageResource(R.drawable.icon_private_color);
				}
			}
			tvText.setText(organ.name);

			// 设置选中背景
			if ((position == selectedPosition)
					|| (selectedPosition < 0 && organ.isDefault == 1)) {
				// 高亮
				item.setBackgroundResource(SkinResources.getResId(0,
						"bg_color_component_highlight"));
			} else {
				// 非高亮
				item.setBackgroundResource(SkinResources.getResId(0,
						"bg_color_light"));
			}
			// The tag carries the position to OrganClickListener, and it is set on every bind
			// because a recycled layout may now stand at a different position.
			item.setTag(position);
			layouts.put(position, item);
		} catch (Exception e) {
			// Any failure while binding is logged and the view is still returned, possibly still
			// showing content from its recycled use.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Package-private so the click listener can call it; notifyDataSetChanged redraws all rows so
	 * the old highlight clears. Example: with selectedPosition 2, clicking row 0 sets it to 0, and
	 * rows 0 and 2 swap backgrounds, while default rows stop being highlighted.
	 */
	final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public void setSkin() {

	}
}
