/*
 * Shows a list of PaperInfo records as history rows, each with an icon, a title, an action label
 * and a time line. getView takes the icon and the title source from the record's useFor code, then
 * takes the label and time text from its answerState. It tags the row layout with the record so a
 * click handler can read it. Any exception while binding blanks every field of the row instead of
 * leaving stale content.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.ui.model.HistoryInfo.PaperInfo;

import java.util.List;
import java.util.Locale;

public class HistoryListAdapter extends BaseAdapter {
	public static String historyTag = "AdapterHistory";
	List<PaperInfo> papers;
	LayoutInflater inflater;
	private Context context;

	public HistoryListAdapter(Context context, List<PaperInfo> papers) {
		this.papers = papers;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.papers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.papers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_history_item, null);
		}

		LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_history_item);
		TextView examItemTitle = (TextView) convertView.findViewById(R.id.exam_item_title);
		TextView examItemGetmore = (TextView) convertView.findViewById(R.id.exam_item_getmore);
		TextView examItemTime = (TextView) convertView.findViewById(R.id.exam_item_time);
		ImageView examItemIcon = (ImageView) convertView.findViewById(R.id.exam_item_icon);
		
		try {
			PaperInfo info = papers.get(position);
			llItem.setTag(info);
			// Matches useFor without regard to case: code "h" takes its title from jobName, and
			// the other four codes take theirs from paperName, each code with its own icon.
			switch (info.useFor.toLowerCase(Locale.ROOT)) {
			case "h":
				examItemIcon.setImageResource(R.drawable.exam_icon_h); // 图标
				examItemTitle.setText(info.jobName); // 标题
				break;
			case "f":
				examItemIcon.setImageResource(R.drawable.exam_icon_f);
				examItemTitle.setText(info.paperName);
				break;
			case "i":
				examItemIcon.setImageResource(R.drawable.exam_icon_i);
				examItemTitle.setText(info.paperName);
				break;
			case "j":
				examItemIcon.setImageResource(R.drawable.exam_icon_j);
				examItemTitle.setText(info.paperName);
				break;
			case "g":
				examItemIcon.setImageResource(R.drawable.exam_icon_g);
				examItemTitle.setText(info.paperName);
				break;
			}
			
			// 按钮文字、时间
			if (info.answerState.equalsIgnoreCase("s")) { // 已完成
				examItemGetmore.setText(R.string.exam_btn_view);
				examItemGetmore.setTextColor(context
						.getResources().getColor(
								R.color.text_color_main_light));
				examItemTime.setText("完成时间：" + info.submitTime);
			} else {
				examItemGetmore.setText(R.string.exam_btn_do);
				examItemGetmore.setTextColor(context
						.getResources().getColor(
								R.color.text_color_green));
				// For unfinished rows, code "h" shows the remaining time that DateUtil computes
				// from serverTime and endTime, and every other code shows lastAnswerTime.
				if (info.useFor.equalsIgnoreCase("h")) {
					examItemTime.setText("剩余时间："
							+ DateUtil.getRemainingTime(info.serverTime, info.endTime));
				} else {
					examItemTime.setText("答题时间："
							+ info.lastAnswerTime);
				}
			}
			
		} catch (Exception e) {
			// A null useFor or answerState throws inside the try and ends here, so the recycled
			// row is cleared rather than showing an earlier record.
			e.printStackTrace();
			examItemIcon.setImageDrawable(null);
			examItemTitle.setText("");
			examItemGetmore.setText("");
			examItemTime.setText("");
		}
		return convertView;
	}
}
