/*
 * Shows one row per exam Paper, with the row style picked once in the constructor by mapping
 * useFor through AppConfig.exerciseTypeIndex. Index 0 shows a price and the standard start button,
 * and index 3 hides the price and uses a padded button with another background. Both fill in the
 * paper name and an HTML intro giving difficulty, attempt count and average score in green. Any
 * other index leaves the row as it was inflated or as its last use left it.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExamPaperInfo;

import java.util.List;

public class AdapterExamSubjectPaper extends BaseAdapter {
	private LayoutInflater mInflater;
	int typeindex = 1;
	String mUseFor;
	List<ExamPaperInfo.Paper> mlist;
	private Context mContext;
	public AdapterExamSubjectPaper(Context context ,List<ExamPaperInfo.Paper> list,String useFor) {
		
		// The index is fixed for the adapter's lifetime, so every row takes the same branch of the
		// switch in getView.
		this.typeindex = AppConfig.exerciseTypeIndex(useFor);
		this.mUseFor = useFor;
		this.mlist = list;
		this.mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exam_listview_subchild, null);
		}
		
		TextView textView_title = (TextView)convertView.findViewById(R.id.textView_title);
		TextView textView_intro = (TextView)convertView.findViewById(R.id.textView_intro);
		TextView textView_price = (TextView) convertView.findViewById(R.id.textView_price);
		TextView textView_click = (TextView) convertView.findViewById(R.id.textView_click);
		ImageView imageView_tag = (ImageView) convertView.findViewById(R.id.imageView_tag);
		
		//根据试卷用途显示对应的数据
			try{
				// A bad position throws here, is logged, and leaves a reused row showing its
				// earlier contents.
				ExamPaperInfo.Paper mpaper = mlist.get(position);
				switch(typeindex){
				case 0:
					textView_click.setBackgroundResource(R.drawable.examlist_button_bg);
					textView_click.setText("立即开始");
					textView_price.setText("￥ "+mpaper.price);
					textView_price.setVisibility(View.VISIBLE);
					
					textView_title.setText(mpaper.paperName);
					
					// Html.fromHtml turns the font tags into coloured spans; the int cast drops
					// the fraction of scoreAvg, so 78.9 is shown as 78.
					String textdata = "难度<font color=\"#34b887\"> "+mpaper.difficultyFactor+"</font> ," +
							"已有 <font color=\"#34b887\">"+mpaper.answerSum+"</font> 人模考 ," +
							"平均分  <font color=\"#34b887\">"+((int)mpaper.scoreAvg)+"</font>";
					textView_intro.setText(Html.fromHtml(textdata));
					
					break;
					
				case 3:
					textView_click.setBackgroundResource(R.drawable.shape_button_background_day);
					textView_click.setPadding(10, 10, 10, 10);
					textView_click.setText("立即开始");
					textView_price.setVisibility(View.GONE);
					
					textView_title.setText(mpaper.paperName);
					String info3 = "难度<font color=\"#34b887\"> "+mpaper.difficultyFactor+"</font> ," +
							"已有 <font color=\"#34b887\">"+mpaper.answerSum+"</font> 人模考 ," +
							"平均分  <font color=\"#34b887\">"+((int)mpaper.scoreAvg)+"</font>";
					textView_intro.setText(Html.fromHtml(info3));
					
					break;
				// Other indexes set nothing, so the row keeps the layout's defaults when new or
				// its previous contents when reused.
				default:
					break;
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		
		return convertView;
	}
	
}
