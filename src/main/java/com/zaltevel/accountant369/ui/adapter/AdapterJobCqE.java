/*
 * Shows the options of one choice question as rows of a letter button and text. Each row is styled
 * from the question's chooseState array and from whether the question type is "m". The constructor
 * seeds chooseState from the stored answer letters, and getView only reads it. In work mode each
 * row is tagged with the job ID, its position and whether it equals selectedOptionSet, then clicks
 * go to the caller's listener. changeOptState stores the caller's chosen position on the question
 * object, and the next getView reads it into the row tag.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.view.customview.FontFitTextView;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterJobCqE extends BaseAdapter {

	public static final String TAG = "AdapterJobCqE";

	private Context mContext;

	private int jobID;

	private boolean isWork = false;

	private LayoutInflater mInflater;

	private View.OnClickListener onClick;

	List<Map<String, String>> anwserSet = null;

	HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

	/**
	 * Question object shared with the caller; chooseState and selectedOptionSet are changed on it
	 * in place.
	 */
	ExamloadPaperInfo.ChildQuestions mChildQuestion = null;

	List<ExamloadPaperInfo.OptionSet> optionSet;

	private SkinManager SkinSetting;

	private int skinSelect;

	private int count;

	private List<ExamloadPaperInfo.Result> timeLineList;

	public void setList(List<ExamloadPaperInfo.Result> timeLineList) {
		this.timeLineList = timeLineList;
	}

	public AdapterJobCqE(Context context, ExamloadPaperInfo.ChildQuestions childQuestions,
			int jobID, View.OnClickListener onclick, boolean isWork) {
		this.mContext = context;
		mChildQuestion = childQuestions;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		optionSet = mChildQuestion.optionSet;
		this.onClick = onclick;
		this.jobID = jobID;
		this.isWork = isWork;

		SkinSetting = SkinManager.getInstance(mContext);
		skinSelect = SkinSetting.getSavedMode();

		// Each of the letters A to D found in answerSet marks chooseState entry 0 to 3. For
		// example, "AC" sets entries 0 and 2. The marks do not depend on i, so they are repeated
		// once per index that passes the guard. At i = 0 the guard needs a non-empty optionSet and
		// a non-null answerSet.
		for (int i = 0; i < mChildQuestion.chooseState.length; i++) {

			if (optionSet != null && i < optionSet.size() && mChildQuestion.answerSet != null) {

				if (mChildQuestion.answerSet.contains("A")) {
					mChildQuestion.chooseState[0] = true;
				}

				if (mChildQuestion.answerSet.contains("B")) {
					mChildQuestion.chooseState[1] = true;
				}

				if (mChildQuestion.answerSet.contains("C")) {
					mChildQuestion.chooseState[2] = true;
				}

				if (mChildQuestion.answerSet.contains("D")) {
					mChildQuestion.chooseState[3] = true;
				}

			}
		}
	}

	@Override
	public int getCount() {
		// A null optionSet yields no rows.
		return optionSet == null ? 0 : optionSet.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtil.verbose(TAG, "count" + count + "jobid" + jobID);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_choice_question,
					null);

			holder.btnChoice = (Button) convertView
					.findViewById(R.id.btn_choice_item);
			holder.ltContentItem = (LinearLayout) convertView
					.findViewById(R.id.lt_choice_item);
			holder.tvChoiceText = (FontFitTextView) convertView
					.findViewById(R.id.tv_choice_item);
			convertView.setTag(holder);
		} else {
			// The holder is cached on the row's tag, so recycled rows skip findViewById.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.btnChoice.setText("" + optionSet.get(position).letter);
		// chooseState is indexed by row position, so it needs at least getCount entries.
		if (!mChildQuestion.chooseState[position]) { // 如果没有被点击
			// Type "m" uses square boxes; any other type uses circles.
			if ("m".equals(mChildQuestion.questionType)) {
				holder.btnChoice.setBackgroundResource(R.drawable.bg_box_hollow_green);
			} else {
				holder.btnChoice.setBackgroundResource(R.drawable.bg_circle_hollow_green);
			}
			holder.btnChoice.setTextColor(mContext.getResources().getColor(R.color.text_color_green));
			holder.ltContentItem.setBackgroundResource(R.color.transparent);
		} else {
			if ("m".equals(mChildQuestion.questionType)) {
				holder.btnChoice.setBackgroundResource(R.drawable.bg_box_green);
			} else {
				holder.btnChoice.setBackgroundResource(R.drawable.bg_circle_green);
			}
			holder.btnChoice.setTextColor(mContext.getResources().getColor(R.color.white));
			if (skinSelect == 1) {
				holder.ltContentItem.setBackgroundResource(R.color.color_Night_View_selected);
			} else {
				holder.ltContentItem.setBackgroundResource(R.color.blue_border);
			}
		}
		holder.tvChoiceText.setText("" + optionSet.get(position).content);

		// setTextSize(float) takes scaled pixels, so the option text is reset to 19sp on every
		// bind.
		holder.tvChoiceText.setTextSize(19);

		if (isWork) {
			holder.ltContentItem.setClickable(true);
			holder.ltContentItem.setTag(R.id.tag_job_id, jobID);
			holder.ltContentItem.setTag(R.id.tag_answer_position, position);
			boolean isSelected = false;
			// This flag compares against selectedOptionSet, separately from the chooseState used
			// for styling above.
			if (mChildQuestion.selectedOptionSet == position) {
				isSelected = true;
			}
			holder.ltContentItem.setTag(R.id.tag_option_isSelect, isSelected);
			holder.ltContentItem.setOnClickListener(onClick);
		} else {
			holder.ltContentItem.setClickable(false);
		}

		return convertView;
	}

	/**
	 * Records p as the selected option. tf is only logged, and chooseState is left as it was, so
	 * row styling changes only if the caller updates it.
	 */
	public void changeOptState(int p, boolean tf) {

		LogUtil.verbose(TAG, "changeOptState" + tf);
		mChildQuestion.selectedOptionSet = p;

	}

	private final class ViewHolder {
		private Button btnChoice; // 选项

		private FontFitTextView tvChoiceText; // 选项描述

		private LinearLayout ltContentItem; // 选项总布局
	}
}
