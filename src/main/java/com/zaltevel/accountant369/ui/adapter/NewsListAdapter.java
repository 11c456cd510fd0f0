/*
 * Lists news items from a list of Result records, each row showing a title and a divider line
 * whose colors follow the saved day or night skin mode. Rows reuse their child views through a
 * ViewHolder stored as the row's tag. Each row's container carries the item's newId under the
 * R.id.NewsId key, so the shared click listener can tell which item was tapped. The title's text
 * size is read from preferences on every bind.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.SchoolInformationInfo.Result;

import java.util.List;

/**
 * 新闻资讯列表子项适配器
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	
	private List<Result> results;
	
	private LinearLayout.LayoutParams itemParams;
	
	private int screenWidth;
	private int quarterWidth;

	private OnClickListener clickListener;
	
	private int nightMode;//模式值辨别是否是夜间模式

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param results 存放新闻信息实体的集合
	 * @param clickListener item的监听
	 */
	public NewsListAdapter(Context context, List<Result> results,
			OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.context = context;
		this.results = results;
		//按屏幕宽度计算布局参数
		DisplayMetrics dm2 = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm2);
		// The context is cast to Activity to read the display metrics, so this constructor needs
		// an Activity; a screen 1080 pixels wide gives a quarterWidth of 270.
		quarterWidth = dm2.widthPixels / 4;
		screenWidth = dm2.widthPixels;
		itemParams = new LinearLayout.LayoutParams(quarterWidth, screenWidth);

	}

	/**
	 * Leaves results null, so getCount reports zero rows and the list stays empty.
	 */
	public NewsListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		//复用ViewHolder，减少findViewById调用
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_information_item, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.lt_infor);
			
			holder.colorView = convertView.findViewById(R.id.view_color);
			
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_Infor_title);
			
			convertView.setTag(holder);//给View添加一个格外的数据
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 标题
		holder.titleView.setText(results.get(position).title);
		// 标签
		String NewId = results.get(position).newId;
		// A keyed tag, so the click listener on the container can read the id with
		// getTag(R.id.NewsId).
		holder.container.setTag(R.id.NewsId, NewId);
		
		// A saved mode of 0 selects the day colors; any other value selects the night colors.
		nightMode = SkinManager.getInstance(context).getSavedMode();
		
		
		
		if (nightMode == 0) {
			holder.titleView.setTextColor(context
					.getResources().getColor(R.color.color_text));
			holder.colorView.setBackgroundColor(context
					.getResources().getColor(R.color.color_dayLine1));
		} else {
			holder.titleView.setTextColor(context
					.getResources().getColor(R.color.color_Night_gray));
			holder.colorView.setBackgroundColor(context
					.getResources().getColor(R.color.color_Night_View));
		}
		
		//设置控件字体大小
		float size = new PreferenceStore(context).getPreferences(AppConfig.frontSizeKey)
				.getFloat(AppConfig.frontSizeDimenKey, 20);

		// The stored preference value is applied in scale-independent pixels, with 20 used when no
		// size has been saved.
		holder.titleView.setTextSize(size);
		
		// Every row shares one listener, which is attached again on each bind along with the
		// refreshed id tag.
		holder.container.setOnClickListener(clickListener);

		return convertView;
	}
	
	class ViewHolder {
		TextView titleView;//标题
		LinearLayout container;//容器
		View colorView;//横线
	}
}
