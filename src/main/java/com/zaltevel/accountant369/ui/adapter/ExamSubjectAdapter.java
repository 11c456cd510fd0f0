/*
 * Shows exam categories as list rows, each with a coloured type background and a one-line summary.
 * getView picks both from the subject's useFor code. Some codes show the paper count, one shows
 * the question count and some show the number of users. The class code shows the number of
 * uncompleted exercises through a formatted string resource.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo.ExamMainSubjectInfo;

import java.util.List;

/**
 * 考试题库分类的Adapter
 */
public class ExamSubjectAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Held by reference and must not be null, since getCount reads its size directly.
     */
    List<ExamMainSubjectInfo> subjects;

    public ExamSubjectAdapter(Context context, List<ExamMainSubjectInfo> subjects) {
        this.subjects = subjects;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return this.subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_listview_child, null);
        }

        //类型颜色背景
        RelativeLayout re_exam_type = (RelativeLayout) convertView.findViewById(R.id.exam_type);
        TextView tv_exam_intro = (TextView) convertView.findViewById(R.id.exam_child_intro);

        try {
            // Errors while filling a row are caught below and printed, and the view is still
            // returned.
            ExamMainSubjectInfo emsi = this.subjects.get(position);

            // Cleared first so a recycled row does not keep the previous subject's text and
            // background when useFor is null or matches none of the codes below.
            tv_exam_intro.setText("");
            re_exam_type.setBackgroundResource(0);
            // A null subject or a null code leaves the row blank after the clearing above.
            if (emsi != null && emsi.useFor != null) {
                // Logs the fields that feed the summary before any branch is taken.
                LogUtil.debug("TAG", "emsi=" + emsi.name + "," + emsi.paperCount + "," + emsi.questionCount + "," + emsi.useCount);
                // Codes are matched ignoring case, so "F" is handled like "f"; a code not listed
                // here also leaves the row blank.
                if (emsi.useFor.equalsIgnoreCase("f")) {
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_f);
                    tv_exam_intro.setText("共" + emsi.paperCount + "套题");
                } else if (emsi.useFor.equalsIgnoreCase("g")) {
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_g);
                    tv_exam_intro.setText("共" + emsi.questionCount + "道题");
                } else if (emsi.useFor.equalsIgnoreCase("i")) {
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_i);
                    // Codes i and j show the same text and differ only in background.
                    tv_exam_intro.setText(emsi.useCount + "人使用");
                } else if (emsi.useFor.equalsIgnoreCase("j")) {
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_j);
                    tv_exam_intro.setText(emsi.useCount + "人使用");
                } else if (emsi.useFor.equalsIgnoreCase("h")) { //班级卷库
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_h);

                    // The count is inserted into a string resource with String.format.
                    String strInto = String.format(context.getResources().getString(R.string.uncomplete_class_exercises), emsi.unCompleteCount);

                    SpannableString styledText = new SpannableString(strInto);
                    // Only the range 0 to 1, which is the first character of the formatted text,
                    // is coloured red.
                    styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv_exam_intro.setText(styledText);

                } else if (emsi.useFor.equalsIgnoreCase("x")) {
                    // Codes x and y reuse the class background but show the paper count, as f
                    // does.
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_h);
                    tv_exam_intro.setText("共" + emsi.paperCount + "套题");
                } else if (emsi.useFor.equalsIgnoreCase("y")) {
                    re_exam_type.setBackgroundResource(R.drawable.bg_paper_type_h);
                    tv_exam_intro.setText("共" + emsi.paperCount + "套题");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }
}
