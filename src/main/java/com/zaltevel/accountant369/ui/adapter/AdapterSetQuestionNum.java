/*
 * Binds one row per question type, with minus and plus controls that set how many questions of
 * that type go on a paper. The chosen counts live in mQuestionTypeMap. getView seeds a type from
 * paperDefaultCount the first time its row is bound, and reads the stored value after that. The
 * shared click listener changes the stored value and calls notifyDataSetChanged, so each row
 * redraws from the map. getQuestionSum and getQuestionTypeMap let the caller read the result.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.ConstParam;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdapterSetQuestionNum extends BaseAdapter {
	private static final String TAG = "AdapterSetQuestionNum";
	private Context mContext;
	List<BasicDataInfo.QuestionTypeInfo> mDataList;
	private LayoutInflater mInflater;

	/**
	 * Counts are keyed by questionType. A type enters the map only when its row is first bound, so
	 * getQuestionSum uses paperDefaultCount for types that have not been shown.
	 */
	private Map<String, Integer> mQuestionTypeMap = new HashMap<String, Integer>();
	/**
	 * Holds the count view of whichever row getView bound last. The click handler writes to it,
	 * and notifyDataSetChanged then rebinds each visible row with its own stored count.
	 */
	private TextView tvNum;
    
    public AdapterSetQuestionNum(Context context, List<BasicDataInfo.QuestionTypeInfo> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
    }
    
    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null ){
            convertView = mInflater.inflate(R.layout.list_item_set_question_num, null);
        }

        LinearLayout llItem = (LinearLayout)convertView.findViewById(R.id.ll_item);
        TextView tvQuestion = (TextView)convertView.findViewById(R.id.tv_question);
        TextView tvMinus = (TextView)convertView.findViewById(R.id.tv_minus);
        tvNum = (TextView)convertView.findViewById(R.id.tv_num);
        TextView tvPlus = (TextView)convertView.findViewById(R.id.tv_plus);

        try {
			BasicDataInfo.QuestionTypeInfo questionTypeInfo = mDataList.get(position);
			tvQuestion.setText(ConstParam.getCHQuestionType(questionTypeInfo.questionType));	
			
			// A stored count wins over the default, so a value changed with minus or plus survives
			// the row being recycled and bound again.
			int qNum = questionTypeInfo.paperDefaultCount;
			
			if (mQuestionTypeMap.containsKey(questionTypeInfo.questionType)) {
				qNum = mQuestionTypeMap.get(questionTypeInfo.questionType);
			} 
			tvNum.setText(Integer.toString(qNum));
			Log.v(TAG, "tvNum:"+tvNum.getText().toString());

			tvMinus.setOnClickListener(clickListener);
			tvPlus.setOnClickListener(clickListener);
			
			// The count is stored here, before the tags are set, so the click handler's map lookup
			// always finds a key. A button can only be clicked after its row has passed through
			// this line.
			mQuestionTypeMap.put(questionTypeInfo.questionType, qNum);
			// The tag carries the row's type info to the shared listener, which has no other way
			// to tell which row was clicked.
			tvMinus.setTag(questionTypeInfo);
			tvPlus.setTag(questionTypeInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
    
    View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.v(TAG, "click listener...");
			BasicDataInfo.QuestionTypeInfo questionTypeInfo = (BasicDataInfo.QuestionTypeInfo)v.getTag();
			int tmp = 0;
			switch (v.getId()) {
			// Minus stops at 0: from 0 the decrement gives -1, which is reset to 0.
			case R.id.tv_minus:
				tmp = mQuestionTypeMap.get(questionTypeInfo.questionType);
				tmp--;
				if(tmp < 0) {
					tmp = 0;
				} 
				mQuestionTypeMap.put(questionTypeInfo.questionType, tmp);
				tvNum.setText(Integer.toString(tmp));
				Log.v(TAG, "tv_minus"+tmp);

				notifyDataSetChanged();

				break;
			// Plus stops at 100: from 100 the increment gives 101, which is reset to 100.
			case R.id.tv_plus:
				Log.v(TAG, "tv_plus");
				tmp = mQuestionTypeMap.get(questionTypeInfo.questionType);
				tmp++;
				if(tmp > 100) {
					tmp = 100;
				} 
				mQuestionTypeMap.put(questionTypeInfo.questionType, tmp);
				tvNum.setText(Integer.toString(tmp));
				Log.v(TAG, "tv_plus"+tmp);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adds only positive counts. An empty data list gives 0.
	 */
	public int getQuestionSum() {
		int sum=0;
		// Defaults go in first and stored counts overwrite them, so rows that were never bound
		// still count. Example: type A with default 5 and type B with default 3, where A was
		// changed to 7, gives 7 + 3 = 10. A type listed twice counts once, with the later default.
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (BasicDataInfo.QuestionTypeInfo info : mDataList) {
			counts.put(info.questionType, info.paperDefaultCount);
		}
		counts.putAll(mQuestionTypeMap);
		Iterator<Map.Entry<String, Integer>> iter = counts.entrySet().iterator();
		while (iter.hasNext()) {
			 Map.Entry<String, Integer> entry = iter.next();
			 if (entry.getValue() > 0) {
				 sum = sum+entry.getValue();
			 }
		}
		return sum;
	}

	/**
	 * Returns the adapter's own map, not a copy, and it holds only types whose rows have been
	 * bound. Changes made through it alter what those rows show the next time they are bound.
	 */
	public Map<String, Integer> getQuestionTypeMap(){
		return mQuestionTypeMap;
	}

     
}
