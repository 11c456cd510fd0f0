/*
 * Binds the rows of a job list page: position 0 carries a statistics header (pending, finished and
 * answered counts and practice days) above the first job, and each later position binds one job
 * with its progress bar, a status icon and a five-flower rating from the right rate. getCount
 * reports one more row than there are jobs, so positions 0 and 1 both bind the first job, the
 * header being shown only on 0; with no jobs a single header-only row is drawn. Each job row and
 * its lt_statistic_analysis child are tagged with the job and with keyed tags for click handlers
 * to read. addJobs appends further jobs, and toggleSelection keeps a single selection in
 * checkedStates.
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
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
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

public class MainPageAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * True while one row is selected; toggleSelection sets and clears it, and callers can read it
     * directly.
     */
    public boolean selectionMode = false;
    /**
     * Position of the selected row; only meaningful while selectionMode is true, and kept after it
     * turns off.
     */
    private int selectedIndex;
    private final int useType;
    private int pageIndex;
    private GetJobsInfo.Result jobResult;
    private long practiceDays;
    private SimpleDateFormat dateFormat;
    private int screenWidth;
    /**
     * Equals the screen width, and itemLayoutParams is that width by half of it, e.g. 1080 by 540
     * pixels.
     */
    private int itemWidth;
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Position to selected flag; holds false for every job index after construction and after
     * addJobs.
     */
    private HashMap<Integer, Boolean> checkedStates;
    /**
     * Set while binding each job row from its operState and then copied into that row's
     * whetherWork tags; it only describes the row bound last.
     */
    private boolean isPenState;
    /**
     * Right rate of the last bound job, kept for the debug log.
     */
    float rightPercent;

    public MainPageAdapter(int useType, int pageIndex,
            GetJobsInfo.Result result, Context context, long practiceDays) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.useType = useType;
        this.pageIndex = pageIndex;
        jobResult = result;
        this.practiceDays = practiceDays;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");

        // The context must be an Activity, since the display metrics are read through its window
        // manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        itemWidth = dm.widthPixels;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth / 2);
        checkedStates = new HashMap<Integer, Boolean>();
        resetCheckedStates();
    }

    @Override
    public int getCount() {
        int size = 0;
        if (jobResult.list == null) {
            size = 0;
        } else {
            size = jobResult.list.size();
        }
        // One extra row for the header: with three jobs the list has four rows, and with none it
        // still has one.
        return size + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the job; getItemId always returns 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_mainpage_item, null);
        }
        TextView testPaperNum = (TextView)convertView.findViewById(R.id.test_paper_num);
        TextView totalFinish = (TextView)convertView.findViewById(R.id.tv_total_finish);
        TextView answerNum = (TextView)convertView.findViewById(R.id.tv_answer_num);
        TextView tv_practice_days = (TextView)convertView.findViewById(R.id.tv_practice_days);
        TextView tv_homeworkor_practicetest = (TextView)convertView
                .findViewById(R.id.tv_homeworkor_practicetest);
        ImageView img_question_types = (ImageView)convertView.findViewById(R.id.img_question_types);
        ImageView img_flower_one = (ImageView)convertView.findViewById(R.id.img_flower_one);
        ImageView img_flower_two = (ImageView)convertView.findViewById(R.id.img_flower_two);
        ImageView img_flower_three = (ImageView)convertView.findViewById(R.id.img_flower_three);
        ImageView img_flower_four = (ImageView)convertView.findViewById(R.id.img_flower_four);
        ImageView img_flower_five = (ImageView)convertView.findViewById(R.id.img_flower_five);
        ProgressBar bar_compelete = (ProgressBar)convertView.findViewById(R.id.bar_compelete);
        TextView tv_completed = (TextView)convertView.findViewById(R.id.tv_completed);
        TextView tv_total_num = (TextView)convertView.findViewById(R.id.tv_total_num);
        ImageView img_eyes_or_work = (ImageView)convertView.findViewById(R.id.img_eyes_or_work);
        LinearLayout lt_question_types_select = (LinearLayout)convertView
                .findViewById(R.id.lt_question_types_select);
        RelativeLayout rlt_single_select = (RelativeLayout)convertView
                .findViewById(R.id.rlt_single_select);
        RelativeLayout rlt_multiple_select = (RelativeLayout)convertView
                .findViewById(R.id.rlt_multiple_select);
        RelativeLayout rlt_judge_types = (RelativeLayout)convertView
                .findViewById(R.id.rlt_judge_types);
        RelativeLayout rlt_big_topic = (RelativeLayout)convertView.findViewById(R.id.rlt_big_topic);
        LinearLayout lt_class = (LinearLayout)convertView.findViewById(R.id.lt_class);
        View view_line = (View)convertView.findViewById(R.id.view_line);
        LinearLayout lt_main_page = (LinearLayout)convertView.findViewById(R.id.lt_main_page);
        LinearLayout lt_statistic_analysis = (LinearLayout)convertView
                .findViewById(R.id.lt_statistic_analysis);

        // Any failure while binding is printed, and the row is returned as far as it was bound.
        try {
            lt_class.setVisibility(View.GONE);
            if (jobResult.list == null || jobResult.list.isEmpty()) {
                // With no jobs only the statistics header is shown, and it carries no job's tags.
                convertView.findViewById(R.id.lt_main_page2).setVisibility(View.GONE);
                convertView.findViewById(R.id.lt_main_page3).setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                lt_main_page.setVisibility(View.VISIBLE);
                if (jobResult.userExamStatistics != null) {
                    testPaperNum.setText(""
                            + (jobResult.userExamStatistics.jobSum - jobResult.userExamStatistics.finishSum));
                    totalFinish.setText("" + jobResult.userExamStatistics.finishSum);
                    answerNum.setText("" + jobResult.userExamStatistics.answerSum);
                }
                // The day count is reread from MainActivity.getPageCount each time a header is
                // bound, replacing the value given to the constructor.
                practiceDays = MainActivity.getPageCount(context);
                tv_practice_days.setText(String.valueOf(practiceDays));
                // convertView may be a recycled job row, so its default tag and the five keyed
                // tags are all reset to null here.
                lt_statistic_analysis.setTag(null);
                img_eyes_or_work.setTag(null);
                convertView.setTag(null);
                for (int key : new int[] { R.id.JOBID, R.id.whetherWork, R.id.UserFor, R.id.WhetherAnswer, R.id.JobName }) {
                    lt_statistic_analysis.setTag(key, null);
                    convertView.setTag(key, null);
                }
                return convertView;
            }

            GetJobsInfo.MainStudentPageInfo info;
            // Positions 0 and 1 both map to list index 0; any position n above 0 maps to index n -
            // 1, e.g. position 3 shows the third job.
            if (position == 0) {
                info = jobResult.list.get(position);
            } else {
                info = jobResult.list.get(position - 1);
            }
            tv_homeworkor_practicetest.setText(info.jobName);
            LinearLayout lt_main_page3 = (LinearLayout)convertView
                    .findViewById(R.id.lt_main_page3);
            // 设置第一个position类型
            if (jobResult.list != null && jobResult.list.size() == 1) {
                // lt_main_page3 is shown only when there is exactly one job, on position 0, and
                // that job's name is empty.
                if (position == 0 && TextUtils.isEmpty(info.jobName)) {
                    lt_main_page3.setVisibility(View.VISIBLE);
                } else {
                    lt_main_page3.setVisibility(View.GONE);
                }
            } else {
                lt_main_page3.setVisibility(View.GONE);
            }
            LinearLayout lt_main_page2 = (LinearLayout)convertView.findViewById(R.id.lt_main_page2);
            // lt_main_page2 is shown only for a named job on a position other than 0, so the
            // header row never shows it.
            if (TextUtils.isEmpty(info.jobName)) {
                lt_main_page2.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    lt_main_page2.setVisibility(View.GONE);
                } else {
                    lt_main_page2.setVisibility(View.VISIBLE);
                }
            }

            lt_statistic_analysis.setTag(info);
            img_eyes_or_work.setTag(info);
            convertView.setTag(info);
            // "e" selects the practice test icon and anything else the schoolwork icon; a null
            // useFor throws into the catch and leaves the rest of the row as it was.
            if (info.useFor.equals("e")) {
                img_question_types.setImageResource(R.drawable.icon_parctice_test);
            } else {
                img_question_types.setImageResource(R.drawable.icon_schoolwork);
            }

            int sum = info.questionCount;// 总题数
            int complete = info.doneQuestionCount;// 已完成
            tv_total_num.setText(String.valueOf(sum));
            tv_completed.setText(String.valueOf(complete));

            // Max is the question count and progress the done count, e.g. 12 of 40 questions fills
            // the bar to 30 percent.
            bar_compelete.setMax(sum);
            bar_compelete.setProgress(complete);

            // Concatenating with "" turns null values into the text "null", so the equals checks
            // below never throw.
            String fPublishTime = "" + info.publishTime;
            // 结束时间
            String endTime = "" + info.endTime;
            String operState = "" + info.operState;
            String now = "" + DialogUtils.getCurrentDateTime();
            // 显示图标用
            if (operState.equals("d")) {
                // operState "d" shows the pen and sets isPenState; otherwise DateUtil.compare of
                // now against the publish time picks the light eye when true and the gray eye when
                // false.
                img_eyes_or_work.setImageResource(R.drawable.icon_pen);
                isPenState = true;
                Log.v("ADAPTER", "OperState_D1" + now + "__" + fPublishTime);
            } else if (DateUtil.compare(now, fPublishTime)) {
                img_eyes_or_work.setImageResource(R.drawable.icon_light_eye);
                isPenState = false;
                Log.v("ADAPTER", "OperState_V_hadanwser" + now + "__" + fPublishTime);
            } else {
                img_eyes_or_work.setImageResource(R.drawable.icon_gray_eye);
                isPenState = false;
                Log.v("ADAPTER", "OperState_V_noanwser" + now + "__" + fPublishTime);
            }
            ArrayList<Integer> list;
            if (info.questionTypes == null) {
                list = new ArrayList<Integer>();
            }
            rightPercent = (float)info.rightPercent;
            list = buildFlowerList(info.rightPercent);
            LogUtil.debug("ArrayList", position + ",flowerlist.size=" + list.size() + ",rightPercent=" + info.rightPercent + "("+rightPercent+")");

            // The list size decides how many leading flowers take its images, and the rest are
            // gray; a size of 0 or above 5 falls to default and shows five gray flowers.
            int flowerNum = list.size();
            switch (flowerNum) {// 花朵的数量
                case 1:
                    img_flower_one.setImageResource(list.get(0));
                    img_flower_two.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_three.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_four.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_five.setImageResource(R.drawable.icon_gray_flower);
                    break;
                case 2:
                    img_flower_one.setImageResource(list.get(0));
                    img_flower_two.setImageResource(list.get(1));
                    img_flower_three.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_four.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_five.setImageResource(R.drawable.icon_gray_flower);
                    break;
                case 3:
                    img_flower_one.setImageResource(list.get(0));
                    img_flower_two.setImageResource(list.get(1));
                    img_flower_three.setImageResource(list.get(2));
                    img_flower_four.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_five.setImageResource(R.drawable.icon_gray_flower);
                    break;
                case 4:
                    img_flower_one.setImageResource(list.get(0));
                    img_flower_two.setImageResource(list.get(1));
                    img_flower_three.setImageResource(list.get(2));
                    img_flower_four.setImageResource(list.get(3));
                    img_flower_five.setImageResource(R.drawable.icon_gray_flower);
                    break;
                case 5:
                    img_flower_one.setImageResource(list.get(0));
                    img_flower_two.setImageResource(list.get(1));
                    img_flower_three.setImageResource(list.get(2));
                    img_flower_four.setImageResource(list.get(3));
                    img_flower_five.setImageResource(list.get(4));
                    break;
                default:
                    img_flower_one.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_two.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_three.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_four.setImageResource(R.drawable.icon_gray_flower);
                    img_flower_five.setImageResource(R.drawable.icon_gray_flower);
                    break;
            }

            // The question type selector is hidden on every job row.
            lt_question_types_select.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            // 首位显示
            if (position == 0) {
                // Only position 0 shows the statistics header, with pending papers computed as
                // jobSum minus finishSum, e.g. 10 jobs with 7 finished show 3.
                lt_main_page.setVisibility(View.VISIBLE);
                if (jobResult.userExamStatistics != null) {
                    testPaperNum.setText(""
                            + (jobResult.userExamStatistics.jobSum - jobResult.userExamStatistics.finishSum));
                    totalFinish.setText("" + jobResult.userExamStatistics.finishSum);
                    answerNum.setText("" + jobResult.userExamStatistics.answerSum);
                }
                practiceDays = MainActivity.getPageCount(context);
                tv_practice_days.setText(String.valueOf(practiceDays));
            } else {
                lt_main_page.setVisibility(View.GONE);
            }

            // Keyed tags for click handlers: job id, pen state, use type, job name, and
            // WhetherAnswer, which is true only when DateUtil.compare is true and operState is
            // "v".
            lt_statistic_analysis.setTag(R.id.JOBID, info.jobId);
            lt_statistic_analysis.setTag(R.id.whetherWork, isPenState);
            lt_statistic_analysis.setTag(R.id.UserFor, info.useFor);
            lt_statistic_analysis.setTag(R.id.WhetherAnswer,
                    DateUtil.compare(now, fPublishTime) && operState.equals("v"));
            lt_statistic_analysis.setTag(R.id.JobName, info.jobName);

            // The row itself carries the same five keyed tags, so a click on either view finds the
            // job.
            convertView.setTag(R.id.JOBID, info.jobId);
            convertView.setTag(R.id.whetherWork, isPenState);
            convertView.setTag(R.id.UserFor, info.useFor);
            convertView.setTag(R.id.WhetherAnswer,
                    DateUtil.compare(now, fPublishTime) && operState.equals("v"));
            convertView.setTag(R.id.JobName, info.jobName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * One full flower per 20% of the right rate, plus a half flower when the
     * remainder is at least 10%.
     */
    private ArrayList<Integer> buildFlowerList(double rightPercent) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // The percent is truncated to an int: 0.5 gives 50, which is two full flowers plus a half
        // since 50 % 20 is 10; 1.0 gives five full flowers; 0.05 gives an empty list.
        int percentint = (int)(100*rightPercent);
        int quyu = percentint % 20;
        // A percent of zero or below adds no full flowers, and a negative remainder never reaches
        // 10, so negative rates yield an empty list.
        if (percentint > 0) {
            for (int i = 0; i < (percentint/20); i++) {
                list.add(R.drawable.icon_light_flower);
            }
        }
        if (quyu >= 10) {
            list.add(R.drawable.icon_flower_half);
        }

        return list;
    }

    public void addJobs(List<GetJobsInfo.MainStudentPageInfo> list) {
        // When the job list is null nothing is appended.
        if (jobResult.list != null) {
            jobResult.list.addAll(list);
            // Repeated jobs are removed after appending, keeping first occurrences in order; the
            // field then holds a new ArrayList.
            jobResult.list = removeDuplicates(jobResult.list);
            // Selection flags are rebuilt all false for the new size, while selectionMode and
            // selectedIndex keep their values.
            checkedStates = new HashMap<Integer, Boolean>();
            resetCheckedStates();
        }
    }

    /**
     * Keeps the first of each set of elements equal by equals and hashCode, in the original order,
     * e.g. [a, b, a, c] becomes [a, b, c]; the input list is left unchanged.
     */
    public static List removeDuplicates(List list) {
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
     * Single selection: with nothing selected, toggle(2) selects 2; toggle(5) then clears 2 and
     * selects 5; toggle(5) again clears 5 and leaves selection mode. Every call redraws the list.
     */
    public void toggleSelection(int position) {
        if (selectionMode) {
            if (selectedIndex == position) {
                checkedStates.put(position, false);
                selectionMode = false;
            } else {
                checkedStates.put(selectedIndex, false);
                checkedStates.put(position, true);
                selectedIndex = position;
            }
        } else {
            selectionMode = true;
            selectedIndex = position;
            checkedStates.put(selectedIndex, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts false for each index from 0 to size - 1; a null result or job list leaves the map as it
     * was.
     */
    private void resetCheckedStates() {
        if (jobResult != null && jobResult.list != null) {
            for (int i = 0; i < jobResult.list.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }
}
