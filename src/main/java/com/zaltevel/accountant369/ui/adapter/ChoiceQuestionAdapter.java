/*
 * List adapter that draws the options of one choice question as lettered buttons. When built, it
 * marks chooseState from the letters in answerSet. Each row then draws its button filled or hollow
 * from that state: boxes for type "m", circles otherwise. Clickable rows carry tags so the shared
 * click listener knows the job, the option position and whether it is the selected option.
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

public class ChoiceQuestionAdapter extends BaseAdapter {
    public static final String LOG_TAG = "AdapterJobCqE";
    private LayoutInflater inflater;
    private Context context;
    private SkinManager settings;
    private int nightMode;
    private View.OnClickListener clickListener;
    private int jobId;
    private int count;
    private boolean clickable;
    List<Map<String, String>> dataMaps;
    private List<ExamloadPaperInfo.Result> results;

    HashMap<Integer, String> indexToLetter = new HashMap<Integer, String>();

    ExamloadPaperInfo.ChildQuestions childQuestion = null;
    List<ExamloadPaperInfo.OptionSet> optionSets;

    public ChoiceQuestionAdapter(Context context,
            ExamloadPaperInfo.ChildQuestions childQuestions, int jobId, View.OnClickListener listener, boolean clickable) {
        super();
        this.context = context;
        this.childQuestion = childQuestions;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.optionSets = childQuestion.optionSet;
        this.clickListener = listener;
        this.jobId = jobId;
        this.clickable = clickable;
        settings = SkinManager.getInstance(this.context);
        nightMode = settings.getSavedMode();
        // For each chooseState slot that has a matching option, answerSet is checked for A to D.
        // The checks do not depend on i, so each pass marks the same slots. For example, "AC"
        // marks slots 0 and 2. A "D" needs chooseState to have at least four slots. Marks are only
        // ever set, never cleared.
        for (int i = 0; i < childQuestion.chooseState.length; i++) {
            if (optionSets != null && i < optionSets.size() && childQuestion.answerSet != null) {
                if (childQuestion.answerSet.contains("A"))
                    childQuestion.chooseState[0] = true;
                if (childQuestion.answerSet.contains("B"))
                    childQuestion.chooseState[1] = true;
                if (childQuestion.answerSet.contains("C"))
                    childQuestion.chooseState[2] = true;
                if (childQuestion.answerSet.contains("D"))
                    childQuestion.chooseState[3] = true;
            }
        }
    }

    public void setResults(List<ExamloadPaperInfo.Result> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        // A question with no option list shows no rows.
        return optionSets == null ? 0 : optionSets.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.debug(LOG_TAG, "count" + count + "jobid" + jobId);

        final ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_choice_question, null);
            holder = new ViewHolder();

            Button button = (Button) view.findViewById(R.id.btn_choice_item);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.lt_choice_item);
            FontFitTextView textView = (FontFitTextView) view.findViewById(R.id.tv_choice_item);

            holder.button = button;
            holder.layout = layout;
            holder.text = textView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.button.setText(optionSets.get(position).letter + "");
        // chooseState needs a slot for every option position, or this index throws.
        if (!childQuestion.chooseState[position]) {
            if ("m".equals(childQuestion.questionType)) {
                holder.button.setBackgroundResource(R.drawable.bg_box_hollow_green);
            } else {
                holder.button.setBackgroundResource(R.drawable.bg_circle_hollow_green);
            }
            holder.button.setTextColor(context.getResources().getColor(R.color.text_color_green));
            holder.layout.setBackgroundResource(R.color.transparent);
        } else {
            if ("m".equals(childQuestion.questionType)) {
                holder.button.setBackgroundResource(R.drawable.bg_box_green);
            } else {
                holder.button.setBackgroundResource(R.drawable.bg_circle_green);
            }
            holder.button.setTextColor(context.getResources().getColor(R.color.white));
            // Night mode 1 gives selected rows a darker highlight.
            if (nightMode == 1) {
                holder.layout.setBackgroundResource(R.color.color_Night_View_selected);
            } else {
                holder.layout.setBackgroundResource(R.color.blue_border);
            }
        }

        holder.text.setText(optionSets.get(position).content + "");

        if (clickable) {
            holder.layout.setClickable(true);
            holder.layout.setTag(R.id.tag_job_id, jobId);
            holder.layout.setTag(R.id.tag_answer_position, position);
            // This flag compares against selectedOptionSet, not chooseState, so only one option
            // can be tagged as selected.
            holder.layout.setTag(R.id.tag_option_isSelect, childQuestion.selectedOptionSet == position);
            holder.layout.setOnClickListener(clickListener);
        } else {
            holder.layout.setClickable(false);
        }

        return view;
    }

    /**
     * Only the index is stored; OptionState is just logged. Rows pick up the new value in their
     * tags only when getView binds them again.
     */
    public void changeOptionState(int whatOptSet, boolean OptionState) {
        LogUtil.debug(LOG_TAG, "changeOptState" + OptionState);
        childQuestion.selectedOptionSet = whatOptSet;
    }

    private final class ViewHolder {
        private Button button;
        private LinearLayout layout;
        private FontFitTextView text;
    }

}
