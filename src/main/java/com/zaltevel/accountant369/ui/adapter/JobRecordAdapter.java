/*
 * List adapter that shows the debit/credit entry rows of one business item (jobId). Each row is a
 * string map holding a type (jobRecordTKey), a subject name (jobRecordSKey) and an amount
 * (jobRecordVKey). getView binds each map to a recycled row and applies the saved night/day skin.
 * In editable mode it attaches listeners that write edits straight back into those maps:
 * AmountWatcher for amounts, TypeCheckListener for the radio buttons, and SubjectClickListener,
 * which opens the subject dialog. The dialog state below is package-visible and shared with
 * ActionClickListener and SubjectItemClickListener, and addItem/removeItem keep the cached count
 * in step with the list.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.AccSubjectInfo;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import dialog.AccountSubjectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 经济业务会计分录适配器
 *
 */
public class JobRecordAdapter extends BaseAdapter {

    /**
     * Log tag, also used by the companion listener classes in this package.
     */
    public static String TAG = "AdapterJobCqC";

    Context context;

    /**
     * Caller-owned row maps; the adapter and its listeners change them in place, so edits are
     * visible through the caller's list.
     */
    List<Map<String, String>> items;
    private LayoutInflater inflater;

    private View.OnClickListener rowClickListener;
    View.OnTouchListener touchListener;
    private boolean showAmountOnly;
    private boolean editable;
    private int jobId;

    /**
     * Cached row count: 1 in amount-only mode, otherwise items.size() at construction. After that
     * it is only adjusted by addItem/removeItem, never recomputed.
     */
    private int count;
    private SkinManager themeHelper;
    /**
     * Read once in the constructor, so a skin change takes effect only in a newly built adapter.
     */
    private int themeMode;

    /**
     * 初始化适配器
     *
     * @param c context
     * @param list 数据列表
     * @param i 经济业务ID
     * @param listener 添加/删除按钮点击监听器
     * @param onTouchListener onTouch监听器
     * @param amountOnly 仅显示金额
     * @param editable 可编辑
     */
    public JobRecordAdapter(Context c, List<Map<String, String>> list, int i,
            View.OnClickListener listener, View.OnTouchListener onTouchListener,
            boolean amountOnly, boolean editable) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = list;
        rowClickListener = listener;
        touchListener = onTouchListener;
        this.showAmountOnly = amountOnly;
        this.editable = editable;
        jobId = i;
        // In amount-only mode only the first map is shown, however long the list is; a three-map
        // list still gives one row.
        count = showAmountOnly ? 1 : items.size();
        themeHelper = SkinManager.getInstance(context);
        themeMode = themeHelper.getSavedMode();
    }

    /**
     * 获取条目个数
     *
     * @return 条目个数
     */
    public int getCount() {
        LogUtil.debug(TAG, "getcount" + count);
        return count;
    }

    /**
     * Returns the position itself rather than the map, and getItemId below returns 0 for every
     * row.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取视图
     *
     * @param position 条目位置
     * @param convertView view
     * @param parent 根ViewGroup
     * @return view
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.debug(TAG, "count" + count + "jobid" + jobId);
        if (convertView == null) {
            // Recycled views keep the state of their previous row, so every visibility, check
            // state, text and tag below is set explicitly on each call.
            convertView = inflater.inflate(R.layout.adapter_answer_secondary, null);
        }
        RadioButton btnB = (RadioButton) convertView.findViewById(R.id.radioLoan);
        RadioButton btnS = (RadioButton) convertView.findViewById(R.id.radioBorrow);
        ImageButton btnA = (ImageButton) convertView.findViewById(R.id.btn_item_add);
        ImageButton btnD = (ImageButton) convertView.findViewById(R.id.btn_item_del);
        LinearLayout borrowNameLayout = (LinearLayout) convertView
                .findViewById(R.id.lt_item_acc_subject);
        LinearLayout showLayout = (LinearLayout) convertView.findViewById(R.id.lt_item_job_r);
        LinearLayout addLayout = (LinearLayout) convertView.findViewById(R.id.lt_content_r_view);
        LinearLayout onlyValueLayout = (LinearLayout) convertView.findViewById(R.id.lt_item_job_f);
        LinearLayout borrowNameValueLayout = (LinearLayout) convertView
                .findViewById(R.id.lt_item_acc_subject_value);
        LinearLayout onlyNameValueLayout = (LinearLayout) convertView
                .findViewById(R.id.lt_item_acc_fill_value);
        EditText subjectValueText = (EditText) convertView.findViewById(R.id.et_subjectValue);
        EditText fillValueText = (EditText) convertView.findViewById(R.id.et_fillValue);
        TextView subjectNameText = (TextView) convertView.findViewById(R.id.tv_acc_subject);
        // Mode 1 selects grey night backgrounds and grey radio text; any other value gets the day
        // styling.
        if (themeMode == 1) {// NIGHT
            borrowNameLayout.setBackgroundResource(R.drawable.greyrounded_half_bg);
            borrowNameValueLayout.setBackgroundResource(R.drawable.greyrounded_half_bg);
            onlyNameValueLayout.setBackgroundResource(R.drawable.greyrounded_half_bg);
            btnS.setTextColor(context.getResources().getColor(R.color.color_Night_gray));
            btnB.setTextColor(context.getResources().getColor(R.color.color_Night_gray));
        } else { // Day or unknown
            borrowNameLayout.setBackgroundResource(R.drawable.whiterounded_half_bg);
            borrowNameValueLayout.setBackgroundResource(R.drawable.whiterounded_half_bg);
            onlyNameValueLayout.setBackgroundResource(R.drawable.whiterounded_half_bg);
            btnS.setTextColor(context.getResources().getColor(R.color.dark_text));
            btnB.setTextColor(context.getResources().getColor(R.color.dark_text));
        }

        if (showAmountOnly) {// 显示为"借、贷"金额分录
            onlyValueLayout.setVisibility(View.VISIBLE);
            String result = items.get(position).get(AppConfig.jobRecordVKey);
            // Amount-only rows show just this map's amount in the fill field and hide the
            // subject/type layout.
            fillValueText.setText(items.get(position).get(AppConfig.jobRecordVKey));
            showLayout.setVisibility(View.GONE);
        } else {// 显示为"会计科目、值"分录

            String type = items.get(position).get(AppConfig.jobRecordTKey);
            LogUtil.debug(TAG, "JOB_RECORD_TYPE(" + position + ")=" + type);
            // Check listeners are removed before setChecked so that restoring a recycled row's
            // state does not fire TypeCheckListener and write a type into a map.
            btnS.setOnCheckedChangeListener(null);
            btnB.setOnCheckedChangeListener(null);
            // radioBorrow (btnS) is checked when the type equals R.string.borrow and radioLoan
            // (btnB) when it equals R.string.lorn; any other type leaves both unchecked.
            if (context.getResources().getString(R.string.borrow).equals(type)) {

                btnS.setChecked(true);
            } else {
                btnS.setChecked(false);
            }

            if (context.getResources().getString(R.string.lorn).equals(type)) {
                btnB.setChecked(true);
            } else {
                btnB.setChecked(false);
            }
            subjectNameText.setText(items.get(position).get(AppConfig.jobRecordSKey));
            // The map tag is cleared before setText, so a watcher left on this recycled EditText
            // finds a null map and copies nothing into any row.
            subjectValueText.setTag(null);
            subjectValueText.setText(items.get(position).get(AppConfig.jobRecordVKey));
            onlyValueLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.VISIBLE);
            // The first two rows get neither add nor delete (delete is INVISIBLE, so it keeps its
            // space). A later last row hides the content view and shows add, and middle rows show
            // delete. With count 4: rows 0 and 1 plain, row 2 delete, row 3 add. With count 2 no
            // add button appears at all.
            if (position < 2) {
                addLayout.setVisibility(View.VISIBLE);
                btnA.setVisibility(View.GONE);
                btnD.setVisibility(View.INVISIBLE);
            } else if (position == count - 1) {
                addLayout.setVisibility(View.GONE);
                btnA.setVisibility(View.VISIBLE);
                btnD.setVisibility(View.INVISIBLE);
            } else {
                addLayout.setVisibility(View.VISIBLE);
                btnA.setVisibility(View.GONE);
                btnD.setVisibility(View.VISIBLE);
            }
        }

        if (editable) {
            borrowNameLayout.setTag(R.id.tag_job_id, jobId);

            btnS.setTag(R.id.tag_job_id, jobId);
            btnB.setTag(R.id.tag_job_id, jobId);
            fillValueText.setTag(R.id.tag_job_id, jobId);
            fillValueText.setOnTouchListener(touchListener);
            // The plain tag holds the row map that AmountWatcher and ValueFocusListener write the
            // amount into. The id-keyed job tag set next is stored separately, so both coexist.
            subjectValueText.setTag(items.get(position));
            subjectValueText.setTag(R.id.tag_job_id, jobId);
            // A new watcher is added on every bind of this view; the row map it writes to is
            // looked up from the tag at each text change.
            subjectValueText.addTextChangedListener(new AmountWatcher(subjectValueText));
            subjectValueText.setOnTouchListener(touchListener);
            borrowNameLayout.setOnTouchListener(touchListener);
            btnB.setOnTouchListener(touchListener);
            btnS.setOnTouchListener(touchListener);
            btnB.setOnCheckedChangeListener(checkListener);
            btnS.setOnCheckedChangeListener(checkListener);
            // The "dai"/"jie" tags tell TypeCheckListener which type to write, and UserFor tells
            // it which map in items to change.
            btnB.setTag("dai");
            btnS.setTag("jie");
            btnB.setTag(R.id.UserFor, position);
            btnS.setTag(R.id.UserFor, position);
            fillValueText.setEnabled(true);
            subjectValueText.setEnabled(true);

            btnS.setEnabled(true);
            btnB.setEnabled(true);
            btnA.setTag(R.id.tag_job_id, jobId);
            btnA.setTag(R.id.tag_answer_position, position);
            // Add and delete carry the job id and row position in tags so the caller's listener
            // can tell which job and row was clicked.
            btnA.setOnClickListener(rowClickListener);
            btnD.setTag(R.id.tag_job_id, jobId);
            btnD.setTag(R.id.tag_answer_position, position);
            btnD.setOnClickListener(rowClickListener);
            borrowNameLayout
                    .setOnClickListener(new SubjectClickListener(this, position, subjectNameText));
        } else {
            // Read-only rows only disable the inputs; tags and listeners already on a recycled
            // view are left as they are.
            fillValueText.setEnabled(false);
            subjectValueText.setEnabled(false);

            btnS.setEnabled(false);
            btnB.setEnabled(false);
        }

        return convertView;
    }

    private final class ViewHolder {
        private EditText subjectValueEdit;
        private EditText fillValueEdit;
        private RadioButton loanRadio;
        private RadioButton borrowRadio;
        private ImageButton addButton;
        private ImageButton deleteButton;
        private LinearLayout subjectRow;
        private LinearLayout jobRRow;
        private LinearLayout contentRow;
        private LinearLayout jobFRow;
        private LinearLayout fillValueRow;
        private LinearLayout subjectValueRow;
        private TextView subjectNameView;
    }

    /**
     * 增加列表项
     *
     * @param position 列表项位置
     * @param item 列表项值
     */
    public void addItem(int position, HashMap<String, String> item) {
        // Always appends a fresh default row at the end (type R.string.borrow, subject
        // R.string.choose_subject, amount "0") and raises count; the position and item arguments
        // are not read.
        count = count + 1;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(AppConfig.jobRecordTKey, context.getResources().getString(R.string.borrow));
        map.put(AppConfig.jobRecordSKey, context.getResources().getString(R.string.choose_subject));
        map.put(AppConfig.jobRecordVKey, "0");
        items.add(map);
        LogUtil.debug(TAG, "add" + count);
    }

    /**
     * 删除列表项
     *
     * @param position 列表项位置
     */
    public void removeItem(int position) {
        // Removes the map at position and lowers the cached count. The list view is refreshed only
        // when the caller notifies the adapter.
        count = count - 1;
        items.remove(position);
        LogUtil.debug(TAG, "del" + count);
    }

    /** 借贷监听器 */
    CompoundButton.OnCheckedChangeListener checkListener = new TypeCheckListener(this);

    /**
     * Current node in the subject dialog. SubjectItemClickListener sets it; refreshSubjects and a
     * successful close clear it.
     */
    BasicDataInfo.AccountBasicChildSubject selectedSubject = null;

    /**
     * Row index that the dialog's result is written to, set by SubjectClickListener before the
     * dialog opens.
     */
    int position = 0;

    /**
     * Breadcrumb of names of subjects with children that the user drilled into. joinPath turns it
     * into the dialog title.
     */
    LinkedList<String> pathStack = new LinkedList<String>();

    public void onPathChanged(final String path) {

    }

    /** 会计科目选择项监听器 */
    AdapterView.OnItemClickListener itemClickListener = new SubjectItemClickListener(this);

    AccSubjectInfo.Clazz clazz = null;

    /**
     * Name of the subject last tapped in the dialog; ActionClickListener writes it into the row
     * and its label on close.
     */
    String selectedName = null;

    /**
     * Top-level list shown in the dialog. It is refilled in place so the subject adapter built
     * over it keeps seeing the same list object.
     */
    List<BasicDataInfo.AccountBasicChildSubject> subjects = new ArrayList<BasicDataInfo.AccountBasicChildSubject>();

    AccountSubjectDialog popup;

    AccountBasicChildSubjectAdapter subjectAdapter;

    /** 会计科目视图 */
    TextView subjectLabel;

    /** 数值焦点监听器 */
    View.OnFocusChangeListener focusListener = new ValueFocusListener(this);

    /**
     * 输入框文字改变监听器
     */
    class AmountWatcher implements TextWatcher {

        /**
         * The EditText whose tag holds the row map. The map is fetched at each callback, so
         * retagging the view on rebind redirects the writes.
         */
        EditText editText = null;

        public AmountWatcher(EditText s) {
            editText = s;
        }

        /*
         * (non-Javadoc)
         * @see
         * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
         * int, int)
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /*
         * (non-Javadoc)
         * @see
         * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
         * int, int, int)
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Both before and after callbacks store the current text, and the after value is the
            // one that stays. Empty text is never stored: deleting "12" to "1" stores "1", then
            // deleting to "" leaves "1" in the map.
            HashMap<String, String> map = (HashMap<String, String>) editText.getTag();
            String newinfo = s.toString();
            if (map != null && !TextUtils.isEmpty(newinfo)) {
                map.put(AppConfig.jobRecordVKey, newinfo);
            }
            LogUtil.debug(TAG, "maplist before_newinfo=" + newinfo);
        }

        /*
         * (non-Javadoc)
         * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
         */
        public void afterTextChanged(Editable s) {
            HashMap<String, String> map = (HashMap<String, String>) editText.getTag();
            String newinfo = s.toString();

            if (map != null && !TextUtils.isEmpty(newinfo)) {
                map.put(AppConfig.jobRecordVKey, newinfo);
            }

            LogUtil.debug(TAG, "maplist after_newinfo=" + newinfo);
        }

    }

    /**
     * 加载会计科目数据
     */
    final void loadSubjects() {
        // Copies the cached top-level subjects into subjects in place, discarding whatever
        // drill-down level was shown.
        List<BasicDataInfo.AccountBasicChildSubject> list = BasicDataCache
                .getAccountSubjects(context);
        subjects.clear();
        subjects.addAll(list);
    }

    /**
     * 初始化/刷新会计科目选择对话框
     */
    final void refreshSubjects() {
        // Each call resets the selection and path, then replaces subjectAdapter and popup with new
        // instances built over the reloaded list.
        selectedSubject = null;
        pathStack.clear();
        loadSubjects();
        subjectAdapter = new AccountBasicChildSubjectAdapter(context, subjects);
        popup = new AccountSubjectDialog(context);
        popup.showSubjects(context, subjects, subjectAdapter, actionListener, itemClickListener);
    }

    /**
     * 会计科目对话框动作事件监听器
     */
    View.OnClickListener actionListener = new ActionClickListener(this);

    /** 将科目路径以">"连接，路径为空时返回默认标题 */
    String joinPath(LinkedList<String> path) {
        // Joins the names with ">", for example ["A","B"] gives "A>B"; a null or empty path gives
        // the default title "会计科目".
        StringBuilder buffer = new StringBuilder();
        if (path != null && path.size() > 0) {
            for (int i = 0; i < path.size(); i++) {
                if (i == path.size() - 1) {
                    buffer.append(path.get(i));
                } else {
                    buffer.append(path.get(i)).append(">");
                }
            }
        } else {
            buffer.append("会计科目");
        }
        return buffer.toString();
    }

}
