/*
 * Lists question types, each with a plus and minus counter and an editable count capped by how
 * many questions of that type exist. Counts live in questionCounts, keyed by question type: each
 * row's QuestionNumWatcher clamps typed text and writes it there, QuestionNumClickListener steps
 * the count by one, and QuestionNumFocusListener turns an empty field into 0. Until
 * setQuestionTotals runs every total is 0, so the watcher clamps every count to 0.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.AccountConstants;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.QuestionTypeInfo;
import com.zaltevel.accountant369.ui.model.QuestionTotalInfo.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionNumAdapter extends BaseAdapter {
	private static final String TAG = "AdapterSetQuestionNum";
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Maps a question type to the number of questions available and is filled by
	 * setQuestionTotals; a type missing here counts as 0.
	 */
	private Map<String, Integer> questionTotals = new HashMap<String, Integer>();
	List<QuestionTypeInfo> questionTypes;
	/**
	 * Chosen count per question type; the watcher keeps it in step with the fields, and the
	 * buttons and focus listener reach it through the watcher.
	 */
	Map<String, Integer> questionCounts = new HashMap<String, Integer>();
	/**
	 * Holds the latest EditText for each question type, so the click listener can find the field
	 * named by a button's tag.
	 */
	Map<String, EditText> editTexts = new HashMap<String, EditText>();

	View.OnClickListener clickListener = new QuestionNumClickListener(this);

	public QuestionNumAdapter(Context context,
			List<QuestionTypeInfo> questionTypes) {
		this.context = context;
		this.questionTypes = questionTypes;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return questionTypes.size();
	}

	@Override
	public Object getItem(int pos) {
		return questionTypes.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		QuestionTypeInfo questionInfo = questionTypes.get(position);

		int total = 0;

		if (questionTotals.containsKey(questionInfo.questionType))
			total = questionTotals.get(questionInfo.questionType);

		// Caps the counter at 99: a total of 120 gives 99, and a total of 30 gives 30.
		final int maxCount = total <= 99 ? total : 99;

		// A new row is inflated on every call and v is never reused, so each field carries exactly
		// one watcher bound to this row's limit.
		v = inflater.inflate(R.layout.list_item_set_question_num, null);

		TextView question = (TextView) v.findViewById(R.id.tv_question);
		question.setText(AccountConstants
				.getCodeName(questionInfo.questionType));
		TextView totalNum = (TextView) v.findViewById(R.id.tv_total_num);
		TextView minus = (TextView) v.findViewById(R.id.tv_minus);
		TextView plus = (TextView) v.findViewById(R.id.tv_plus);
		final EditText editText = (EditText) v.findViewById(R.id.et_num);

		minus.setOnClickListener(clickListener);
		plus.setOnClickListener(clickListener);

		// The tag is the question type, which the click listener uses as the key into editTexts.
		minus.setTag(questionInfo.questionType);
		plus.setTag(questionInfo.questionType);
		
		// Added before the setText below, so the initial value also passes through the clamp and
		// lands in questionCounts.
		editText.addTextChangedListener(new QuestionNumWatcher(this, questionInfo, maxCount, position, editText));

		editText.setOnFocusChangeListener(new QuestionNumFocusListener(this));

		totalNum.setText("共" + total + "题");
		totalNum.setTag(total);

		int paperDefaultCount = questionInfo.paperDefaultCount;
		// A stored count takes priority over the paper default; after setQuestionTotals every type
		// has a stored count.
		editText.setText(Integer.toString(questionCounts
				.containsKey(questionInfo.questionType) ? questionCounts
				.get(questionInfo.questionType) : paperDefaultCount));

		editTexts.put(questionInfo.questionType, editText);

		return v;
	}

	/**
	 * Sums only positive counts; for example, counts of 3, 0 and 5 give 8.
	 */
	public int getTotalCount() {
		int sum = 0;
		for (Map.Entry<String, Integer> entry : questionCounts.entrySet()) {
			if (entry.getValue() > 0)
				sum += entry.getValue();
		}
		return sum;
	}

	/**
	 * Returns the live map, not a copy, so callers see later edits.
	 */
	public Map<String, Integer> getQuestionCounts() {
		return questionCounts;
	}

	public void setQuestionTotals(List<Item> items) {
		for (Item item : items) {
			questionTotals.put(item.questionType, item.total);
		}
		// Resets every type's count to its paper default and discards earlier edits; the redraw
		// then clamps these counts to the new totals.
		for (QuestionTypeInfo questionTypeInfo : questionTypes) {
			questionCounts.put(questionTypeInfo.questionType, questionTypeInfo.paperDefaultCount);
		}
		notifyDataSetChanged();
	}
}
