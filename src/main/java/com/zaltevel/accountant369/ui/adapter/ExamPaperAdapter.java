/*
 * Shows the papers of one exam category as list rows with a title, a coloured summary line and a
 * start button. The category is turned into a display mode once, in the constructor, and getView
 * styles each row by that mode.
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

/**
 * 普通考试题库的Adapter（里面的试卷）
 */
public class ExamPaperAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set in the constructor from AppConfig.exerciseTypeIndex; only the values 0 and 3 fill in a
     * row.
     */
    int mode = 1;
    String category;
    private LayoutInflater inflater;
    List<ExamPaperInfo.Paper> papers;

    public ExamPaperAdapter(Context context, List<ExamPaperInfo.Paper> papers, String category) {
        this.mode = AppConfig.exerciseTypeIndex(category);
        this.category = category;
        this.papers = papers;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_listview_subchild, null);
        }

        TextView textView_title = (TextView) convertView.findViewById(R.id.textView_title);//标题
        TextView textView_intro = (TextView) convertView.findViewById(R.id.textView_intro);//详细信息
        TextView textView_price = (TextView) convertView.findViewById(R.id.textView_price);//价格
        TextView textView_click = (TextView) convertView.findViewById(R.id.textView_click);//点击
        ImageView imageView_tag = (ImageView) convertView.findViewById(R.id.imageView_tag);

        try {
            ExamPaperInfo.Paper ep = papers.get(position);
            // Modes 0 and 3 differ only in the button's background drawable and its 10-pixel
            // padding, and both hide the price. Any other mode leaves the row's views as inflated,
            // or as last filled on a recycled view.
            switch (mode) {
                case 0:
                    textView_click.setBackgroundResource(R.drawable.examlist_button_bg);
                    textView_click.setText("立即开始");
                    textView_price.setVisibility(View.GONE);

                    textView_title.setText(ep.paperName);
                    // The summary is HTML so that the difficulty, answer count and average can be
                    // coloured. scoreAvg is cast to int, which drops the fraction, e.g. 78.9 shows
                    // as 78.
                    textView_intro.setText(Html.fromHtml("难度<font color=\"#34b887\"> " + ep.difficultyFactor + "</font> ,已有 <font color=\"#34b887\">" + ep.answerSum + "</font> 人模考 ,平均分  <font color=\"#34b887\">" + (int) ep.scoreAvg + "</font>"));
                    break;
                case 3:
                    textView_click.setBackgroundResource(R.drawable.shape_button_background_day);
                    // setPadding takes pixels, and the padding stays on the view when it is
                    // recycled.
                    textView_click.setPadding(10,10,10,10);
                    textView_click.setText("立即开始");
                    textView_price.setVisibility(View.GONE);

                    textView_title.setText(ep.paperName);
                    textView_intro.setText(Html.fromHtml("难度<font color=\"#34b887\"> " + ep.difficultyFactor + "</font> ,已有 <font color=\"#34b887\">" + ep.answerSum + "</font> 人模考 ,平均分  <font color=\"#34b887\">" + (int) ep.scoreAvg + "</font>"));
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            // Any failure while filling the row is printed, and the view is returned as it stands.
            ex.printStackTrace();
        }


        return convertView;
    }
}
