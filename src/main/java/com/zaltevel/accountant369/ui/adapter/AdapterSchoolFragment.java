/*
 * Binds a list of jobs onto rows of one layout, where row 0 shows the user's statistics block
 * (remaining, finished and answered counts plus practice days) together with the first job, and
 * each later row n shows job n-1, so the first job appears in both row 0 and row 1. getView picks
 * the job for a row, sets its type icon, progress bar, action icon and a flower rating built by
 * flowerNum, then stores the job and its navigation values as view tags. addDate appends a page of
 * jobs, drops repeats and rebuilds the per-index map. visibleItem toggles that map to mark at most
 * one index as visible.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.Validate;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.model.GetJobsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 适配器<br/>
 */
public class AdapterSchoolFragment extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private int mChannelId;

	private int mChannelCount;

	private GetJobsInfo.Result listInfos;

	/**
	 * True while some index is marked visible in map; visibleItem flips it, and visibleTag then
	 * holds that index.
	 */
	public boolean tag = false;

	// 当前可见的item index
	private int visibleTag;

	private Context context;

	/**
	 * Practice-day count shown in the header; the constructor value is replaced by
	 * MainActivity.getPageCount each time the header row is bound.
	 */
	private long mdays;

	private SimpleDateFormat mDateFormat;

	private int ScreenWidth;

	private int ItemWidth;

	private LinearLayout.LayoutParams param;

	/**
	 * Set during each getView from the job's operState and copied into that row's tags right
	 * after, so it only holds the value of the last bound row.
	 */
	private boolean whetherWork;

	/**
	 * Maps a list index to a visible flag; initMap fills false for each list index, and
	 * visibleItem leaves at most one entry true.
	 */
	private HashMap<Integer, Boolean> map;

	/**
	 * The context is cast to Activity to read the display size, so it must be an Activity. The
	 * layout params are full screen width by half that height, e.g. a 1080-pixel-wide screen gives
	 * 1080 by 540.
	 */
	public AdapterSchoolFragment(int channelId, int channelCount, GetJobsInfo.Result mlistInfos, Context context, long days) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		mChannelId = channelId;
		mChannelCount = channelCount;
		listInfos = mlistInfos;
		mdays = days;
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");

		// 根据手机分辨率，设置每一项的宽度以及高度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenWidth = dm.widthPixels;
		ItemWidth = dm.widthPixels;
		param = new LinearLayout.LayoutParams(ItemWidth, ItemWidth / 2);
		map = new HashMap<Integer, Boolean>();
		initMap();
	}

	@Override
	public int getCount() {
		// One more than the job count because row 0 is the statistics header; a null list still
		// gives one row, and an empty list takes the early-return branch in getView.
		return (listInfos.list == null ? 0 : listInfos.list.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a job; the job objects are reached through the row's
		// view tags.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the rightPercent of the last bound row as a float; in this class it is read only by
	 * the log line in getView.
	 */
	float rightprecent;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so every view state set below for one job must be set for each job,
		// or the previous job's values stay on screen.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_mainpage_item, null);

		}
		TextView papernum = (TextView) convertView.findViewById(R.id.test_paper_num);
		TextView compeletenum = (TextView) convertView.findViewById(R.id.tv_total_finish);
		TextView answernum = (TextView) convertView.findViewById(R.id.tv_answer_num);
		TextView practicedays = (TextView) convertView.findViewById(R.id.tv_practice_days);
		TextView workOrTest = (TextView) convertView.findViewById(R.id.tv_homeworkor_practicetest);
		ImageView questionType = (ImageView) convertView.findViewById(R.id.img_question_types);

		ImageView flower_one = (ImageView) convertView.findViewById(R.id.img_flower_one);
		ImageView flower_two = (ImageView) convertView.findViewById(R.id.img_flower_two);
		ImageView flower_three = (ImageView) convertView.findViewById(R.id.img_flower_three);
		ImageView flower_four = (ImageView) convertView.findViewById(R.id.img_flower_four);
		ImageView flower_five = (ImageView) convertView.findViewById(R.id.img_flower_five);

		ProgressBar compeleteInfo = (ProgressBar) convertView.findViewById(R.id.bar_compelete);
		TextView worked = (TextView) convertView.findViewById(R.id.tv_completed);

		TextView quest_totalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
		ImageView eyesOrworks = (ImageView) convertView.findViewById(R.id.img_eyes_or_work);
		LinearLayout questTypeSelect = (LinearLayout) convertView.findViewById(R.id.lt_question_types_select);
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rlt_single_select);
		RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.rlt_multiple_select);
		RelativeLayout layout2 = (RelativeLayout) convertView.findViewById(R.id.rlt_judge_types);
		RelativeLayout layout3 = (RelativeLayout) convertView.findViewById(R.id.rlt_big_topic);

		LinearLayout lt_Class = (LinearLayout) convertView.findViewById(R.id.lt_class);
		View viewline = (View) convertView.findViewById(R.id.view_line);
		LinearLayout lt_mainPagetop = (LinearLayout) convertView.findViewById(R.id.lt_main_page);
		LinearLayout lt_mainPageBtm = (LinearLayout) convertView.findViewById(R.id.lt_statistic_analysis);

		// Any exception inside binding, such as a null useFor, lands in the catch below, and the
		// partly updated row is returned as is.
		try {
			lt_Class.setVisibility(View.GONE);
			;
			if (listInfos.list == null || listInfos.list.isEmpty()) {
				// With no jobs only the statistics header is shown, and it carries no job's tags.
				convertView.findViewById(R.id.lt_main_page2).setVisibility(View.GONE);
				convertView.findViewById(R.id.lt_main_page3).setVisibility(View.GONE);
				viewline.setVisibility(View.VISIBLE);
				lt_mainPagetop.setVisibility(View.VISIBLE);
				if (listInfos.userExamStatistics != null) {
					papernum.setText(listInfos.userExamStatistics.jobSum - listInfos.userExamStatistics.finishSum + "");
					compeletenum.setText(listInfos.userExamStatistics.finishSum + "");
					answernum.setText(listInfos.userExamStatistics.answerSum + "");
				}
				// The header's day count is fetched from MainActivity on every bind rather than
				// taken from the constructor argument.
				mdays = MainActivity.getPageCount(context);
				practicedays.setText(String.valueOf(mdays));
				// Tags are cleared because this view may have been recycled from a job row and
				// would otherwise still carry that job's id and flags.
				lt_mainPageBtm.setTag(null);
				eyesOrworks.setTag(null);
				convertView.setTag(null);
				for (int key : new int[] { R.id.JOBID, R.id.whetherWork, R.id.UserFor, R.id.WhetherAnswer, R.id.JobName }) {
					lt_mainPageBtm.setTag(key, null);
					convertView.setTag(key, null);
				}
				return convertView;
			}
			GetJobsInfo.MainStudentPageInfo ResultBean;
			// Rows 0 and 1 both resolve to the first job, so the n+1 rows from getCount cover all
			// n jobs, with row n showing job n-1.
			if (position == 0) {
				ResultBean = listInfos.list.get(position);
			} else {
				ResultBean = listInfos.list.get(position - 1);
			}

			// ========================================================

			workOrTest.setText(ResultBean.jobName);
			LinearLayout lt_main_page3 = (LinearLayout) convertView.findViewById(R.id.lt_main_page3);
			// lt_main_page3 appears only when the list holds exactly one job, that job has an
			// empty name and this is row 0.
			if (listInfos.list != null && listInfos.list.size() == 1 && position == 0 && TextUtils.isEmpty(ResultBean.jobName)) {
				lt_main_page3.setVisibility(View.VISIBLE);
			} else {
				lt_main_page3.setVisibility(View.GONE);
			}
			LinearLayout lt_main_page2 = (LinearLayout) convertView.findViewById(R.id.lt_main_page2);
			// lt_main_page2 appears on each non-header row whose job has a name, never on row 0.
			if (!TextUtils.isEmpty(ResultBean.jobName) && position != 0) {
				lt_main_page2.setVisibility(View.VISIBLE);
			} else {
				lt_main_page2.setVisibility(View.GONE);
			}

			// ========================================================
			// 逻辑处理
			lt_mainPageBtm.setTag(ResultBean);
			eyesOrworks.setTag(ResultBean);
			convertView.setTag(ResultBean);
			// 主页面的右侧题目难度有专项练习的字样显示

			if (ResultBean.useFor.equals("e")) {
				questionType.setImageResource(R.drawable.icon_parctice_test);
			} else {
				questionType.setImageResource(R.drawable.icon_schoolwork);
			}
			int total = ResultBean.questionCount;
			int doneCount = ResultBean.doneQuestionCount;
			quest_totalNum.setText(String.valueOf(total));
			worked.setText(String.valueOf(doneCount));
			// The bar's maximum is the question count, so 3 done out of 10 fills three tenths of
			// it.
			compeleteInfo.setMax(total);
			compeleteInfo.setProgress(doneCount);
			String publishTime = ResultBean.publishTime + "";// 发布时间
			String s = ResultBean.endTime + "";// 结束时间
			String OperState = ResultBean.operState + "";// 操作状态
			String nowtime = Validate.getStringToday() + "";
			// State "d" shows the pen icon and marks the job as workable; any other state shows an
			// eye, light when DateUtil.compare(nowtime, publishTime) is true and gray otherwise,
			// and marks it not workable.
			if (OperState.equals("d")) {
				// 去做作业状态
				eyesOrworks.setImageResource(R.drawable.icon_pen);
				whetherWork = true;
				Log.v("ADAPTER", "OperState_D1" + nowtime + "__" + publishTime);
			} else {
				if (DateUtil.compare(nowtime, publishTime)) {
					// 查看答案
					eyesOrworks.setImageResource(R.drawable.icon_light_eye);
					whetherWork = false;
					Log.v("ADAPTER", "OperState_V_hadanwser" + nowtime + "__" + publishTime);
				} else {
					// 没有答案情况下
					eyesOrworks.setImageResource(R.drawable.icon_gray_eye);
					whetherWork = false;
					Log.v("ADAPTER", "OperState_V_noanwser" + nowtime + "__" + publishTime);
				}
			}

			ArrayList<String> Typeslist = ResultBean.questionTypes;
			if (Typeslist == null) {
				new ArrayList<String>();
			}

			rightprecent = (float) ResultBean.rightPercent;

			// 花朵显示
			ArrayList flowerlist = flowerNum(ResultBean.rightPercent);
			LogUtil.verbose("ArrayList", position + "," + "flowerlist.size=" + flowerlist.size() + "," + "rightPercent=" + ResultBean.rightPercent + "(" + rightprecent + ")");
			int i = flowerlist.size();

			if (i == 1) {
				flower_one.setImageResource((Integer) flowerlist.get(0));
				flower_two.setImageResource(R.drawable.icon_gray_flower);
				flower_three.setImageResource(R.drawable.icon_gray_flower);
				flower_four.setImageResource(R.drawable.icon_gray_flower);
				flower_five.setImageResource(R.drawable.icon_gray_flower);
			} else if (i == 2) {
				flower_one.setImageResource((Integer) flowerlist.get(0));
				flower_two.setImageResource((Integer) flowerlist.get(1));
				flower_three.setImageResource(R.drawable.icon_gray_flower);
				flower_four.setImageResource(R.drawable.icon_gray_flower);
				flower_five.setImageResource(R.drawable.icon_gray_flower);
			} else if (i == 3) {
				flower_one.setImageResource((Integer) flowerlist.get(0));
				flower_two.setImageResource((Integer) flowerlist.get(1));
				flower_three.setImageResource((Integer) flowerlist.get(2));
				flower_four.setImageResource(R.drawable.icon_gray_flower);
				flower_five.setImageResource(R.drawable.icon_gray_flower);
			} else if (i == 4) {
				flower_one.setImageResource((Integer) flowerlist.get(0));
				flower_two.setImageResource((Integer) flowerlist.get(1));
				flower_three.setImageResource((Integer) flowerlist.get(2));
				flower_four.setImageResource((Integer) flowerlist.get(3));
				flower_five.setImageResource(R.drawable.icon_gray_flower);
			} else if (i == 5) {
				flower_one.setImageResource((Integer) flowerlist.get(0));
				flower_two.setImageResource((Integer) flowerlist.get(1));
				flower_three.setImageResource((Integer) flowerlist.get(2));
				flower_four.setImageResource((Integer) flowerlist.get(3));
				flower_five.setImageResource((Integer) flowerlist.get(4));
			} else {
				flower_one.setImageResource(R.drawable.icon_gray_flower);
				flower_two.setImageResource(R.drawable.icon_gray_flower);
				flower_three.setImageResource(R.drawable.icon_gray_flower);
				flower_four.setImageResource(R.drawable.icon_gray_flower);
				flower_five.setImageResource(R.drawable.icon_gray_flower);
			}

			questTypeSelect.setVisibility(View.GONE);

			viewline.setVisibility(View.VISIBLE);
			// Only row 0 shows the statistics block; it is hidden on other rows because a recycled
			// view may still have it visible.
			if (position == 0) {
				// 统计分析位置布局默认显示隐藏
				lt_mainPagetop.setVisibility(View.VISIBLE);

				if (listInfos.userExamStatistics != null) {
					papernum.setText(listInfos.userExamStatistics.jobSum - listInfos.userExamStatistics.finishSum + "");
					compeletenum.setText(listInfos.userExamStatistics.finishSum + "");// 已完成数目的显示
					answernum.setText(listInfos.userExamStatistics.answerSum + "");
				}
				mdays = MainActivity.getPageCount(context);
				practicedays.setText(String.valueOf(mdays));

			} else {

				lt_mainPagetop.setVisibility(View.GONE);
			}

			// ========================================================
			// Tag处理
			// 跳转至统计和分析页面的Tag值
			lt_mainPageBtm.setTag(R.id.JOBID, ResultBean.jobId);// 试卷ID
			lt_mainPageBtm.setTag(R.id.whetherWork, whetherWork);
			lt_mainPageBtm.setTag(R.id.UserFor, ResultBean.useFor);
			// This is true only for state "v" when DateUtil.compare(nowtime, publishTime)
			// holds, which is the same test that shows the light eye.
			lt_mainPageBtm.setTag(R.id.WhetherAnswer, DateUtil.compare(nowtime, publishTime) && OperState.equals("v"));
			lt_mainPageBtm.setTag(R.id.JobName, ResultBean.jobName);

			// item作答Tag值
			convertView.setTag(R.id.JOBID, ResultBean.jobId);
			convertView.setTag(R.id.whetherWork, whetherWork);
			convertView.setTag(R.id.UserFor, ResultBean.useFor);
			convertView.setTag(R.id.WhetherAnswer, DateUtil.compare(nowtime, publishTime) && OperState.equals("v"));
			convertView.setTag(R.id.JobName, ResultBean.jobName);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Converts a fraction into slots of 20 points each, adding a half flower when the leftover is
	 * at least 10. For 0.5, rightInt 50 gives two lit flowers and remainder 10 adds a half, three
	 * entries in all; 1.0 gives five lit and no half. The cast truncates, and a zero or negative
	 * value yields an empty list.
	 */
	private ArrayList flowerNum(double rightPercent) {
		ArrayList list = new ArrayList();
		int rightInt = (int) (rightPercent * 100);
		int remainder = rightInt % 20;

		if (rightInt > 0) {
			for (int j = 0; j < rightInt / 20; j++) {
				list.add(R.drawable.icon_light_flower);
			}
		}

		if (remainder >= 10) {
			list.add(R.drawable.icon_flower_half);
		}

		return list;

	}

	/**
	 * 加载更多
	 * 
	 * @param items
	 */
	public void addDate(List<GetJobsInfo.MainStudentPageInfo> items) {
		// Returns without adding anything when there is no list yet, so the first page has to come
		// through the constructor.
		if (listInfos.list == null)
			return;
		listInfos.list.addAll(items);
		// The merged list is replaced by a new list that keeps each first occurrence in its
		// original order.
		listInfos.list = removeDuplicateWithOrder(listInfos.list);
		// The map is rebuilt with false at every index of the new list, so all visible flags are
		// cleared while tag and visibleTag keep their values.
		map = new HashMap<Integer, Boolean>();
		initMap();
	}

	// 去掉重复的数据
	public static List removeDuplicateWithOrder(List list) {
		// Repeats are judged by equals and hashCode; add returns false for an element already
		// seen, so e.g. [a, b, a, c] becomes [a, b, c].
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}

		return newList;
	}

	/**
	 * Calling with the visible index clears it, calling with another index moves the mark there,
	 * and calling when none is marked marks the given one. E.g. visibleItem(3) then visibleItem(5)
	 * leaves 3 false and 5 true, and a second visibleItem(5) clears it. The list is then redrawn.
	 */
	public void visibleItem(int position) {
		if (tag) {
			if (visibleTag == position) {
				map.put(position, false);
				tag = false;
			} else {
				map.put(visibleTag, false);
				map.put(position, true);
				visibleTag = position;
			}
		} else {
			tag = true;
			visibleTag = position;
			map.put(visibleTag, true);
		}

		notifyDataSetChanged();
	}

	/**
	 * Seeds false for each current job index; with no result or no list it leaves the map empty.
	 */
	private void initMap() {
		if (listInfos == null || listInfos.list == null) {
			return;
		}
		for (int i = 0; i < listInfos.list.size(); i++) {
			map.put(i, false);
		}
	}
}
