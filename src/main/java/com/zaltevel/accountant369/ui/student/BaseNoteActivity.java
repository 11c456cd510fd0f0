/*
 * Base screen for note lists. It uses the same layout and intent parsing as the favorites base,
 * but without the view/exercise toggle. onCreate reads subjectId and isLook from the intent,
 * builds the expandable list and its adapter, asks the subclass to load data, then calls a styling
 * hook that is empty here. The selection row is hidden, and only the back image and top-right
 * button get the shared top listener. Results from screens opened with request code 111 trigger a
 * fresh load.
 */
package com.zaltevel.accountant369.ui.student;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ActivityUtils;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ListViewUtils;
import com.zaltevel.accountant369.ui.adapter.ErrorExpandListAdapter;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似于收藏页面，不过比它更简单些,个人笔记，等等项目
 */
public abstract class BaseNoteActivity extends SkinableActivity {

    protected ExpandableListView listView;
    private ImageView topLeftImage;
    ImageButton topRightButton; // 顶部按钮
    PopupWindow popupWindow;

    protected TextView titleView;
    /**
     * Looked up and set to GONE in initViews, so it takes no space in the layout.
     */
    protected LinearLayout selectLayout;
    protected LinearLayout commonLayout;

    // 数据
    ErrorExpandListAdapter adapter = null;
    /**
     * Starts empty and is passed to the adapter in initViews.
     */
    List<ErrorHomepageInfo.ErrorpageInfo> errorList = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();
    protected List<String> subjectNames = new ArrayList<String>();
    protected int subjectId;
    /**
     * Read from the intent with a default of true and given to the adapter; no styling in this
     * class depends on it.
     */
    protected boolean isLook;
    private static final String TAG = "BaseNoteActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Must come before initViews since the adapter is built with isLook.
        setupSkin();
        initViews();
        // Runs after the list and adapter exist.
        registerListener();
        updateButtonStyles();
    }

    // 读取传入的科目参数并准备科目名称
    public void setupSkin() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        isLook = intent.getBooleanExtra("isLook", true);
        Log.v(TAG, TAG + " mSubjectId: " + subjectId);
        // Cleared first so a repeat call does not duplicate the three names.
        subjectNames.clear();
        subjectNames.add("会计基础");
        subjectNames.add("初级会计电算化");
        subjectNames.add("财经法规与会计职业道德");
    }

    public void initViews() {
        commonLayout = (LinearLayout) this.findViewById(R.id.ll_collect_common);
        selectLayout = (LinearLayout) this.findViewById(R.id.ll_select);
        topLeftImage = (ImageView) this.findViewById(R.id.menu_top_left);
        topRightButton = (ImageButton) this.findViewById(R.id.img_menu_top_right_button);
        titleView = (TextView) this.findViewById(R.id.tv_menu_title);
        listView = (ExpandableListView) this.findViewById(R.id.elv_list);
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
        listView.setGroupIndicator(null);
        // The listener fields were assigned at construction, before onCreate, so the adapter
        // receives non-null references.
        adapter = new ErrorExpandListAdapter(this, errorList, itemClickListener, isLook, popupClickListener);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // Expands each group with animation, up to the list's current child view count.
        for (int i = 0; i < listView.getChildCount(); i++)
            listView.expandGroup(i, true);
        ListViewUtils.setListViewHeight(listView);
        selectLayout.setVisibility(View.GONE);
        // Only these two views get the shared top listener here.
        topLeftImage.setOnClickListener(topClickListener);
        topRightButton.setOnClickListener(topClickListener);
    }

    public void bindClearButton() {
        // Needs popupView from showPopup; before that it is null.
        LinearLayout clearButton = (LinearLayout) popupView.findViewById(R.id.lt_collect_clear);
        clearButton.setOnClickListener(clearClickListener);
    }

    /**
     * Dismisses the popup once it has been created; otherwise builds it through showPopup.
     */
    public void togglePopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
        else
            showPopup();
    }

    private void showPopup() {
        // Half the display width by the full height, e.g. 720 by 1280 gives 360 by 1280; the popup
        // is focusable.
        int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
        int height = getWindowManager().getDefaultDisplay().getHeight();

        popupView = getLayoutInflater().inflate(R.layout.activity_collection_popwindows, null, false);
        popupWindow = new PopupWindow(popupView, width, height, true);
        // Touches on the popup content go to a note-specific listener that holds this activity.
        popupView.setOnTouchListener(new NotePopupTouchListener(this));
    }

    @Override
    protected void applySkin() {
        // Night colors for mode 1 and day colors for any other value; unlike the favorites base,
        // no button restyling follows.
        ActivityUtils.fitStatusBar(this);

        // 1 为夜间模式
        if (SkinManager.getInstance(this).getMode() == 1) {
            commonLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_main_night)));
            listView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.line_main_night)));
            listView.setDividerHeight(1);
        } else {
            commonLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_main)));
            listView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.line_main)));
            listView.setDividerHeight(1);
        }
    }

    // 按钮状态的更新方法
    protected void updateButtonStyles() {
    }

    @Override
    protected void onPause() {
        // Closes any DialogUtils dialog before pausing.
        DialogUtils.dismissDialog();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 matches the request code used when opening a note paper, so coming back reloads the
        // list. Exceptions from the reload are printed and swallowed.
        if (requestCode == 111) {
            try {
                registerListener();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 请求列表数据
    protected abstract void registerListener();

    // 组项点击事件
    protected abstract void onGroupClick(View view);

    // 子项的点击事件onChildClick
    protected abstract void onChildClick(View view);

    /**
     * Hook the subclass must supply; NoteBookActivity leaves it empty.
     */
    public abstract void unregisterListener();

    /**
     * 顶部管理按钮监听器（作为公共配置，定义在这）
     */
    View.OnClickListener topClickListener = new NoteMenuClickListener(this);

    /**
     * 清除收藏的按钮点击方法
     */
    View.OnClickListener clearClickListener = new NoteClearClickListener(this);

    /**
     * 任一分项的点击事件监听
     */
    View.OnClickListener itemClickListener = new NoteChapterClickListener(this);

    /**
     * 管理按钮显示出来的技点击事件监听
     */
    View.OnClickListener popupClickListener = new NoteSectionClickListener(this);
    /**
     * Set by showPopup and read by bindClearButton.
     */
    View popupView;

}
