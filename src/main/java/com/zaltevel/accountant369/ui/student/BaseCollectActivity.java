/*
 * Base screen for favorites lists. It reads the subject id and the view/exercise mode from the
 * launching intent, builds an expandable list over errorList, and leaves data loading and group or
 * child clicks to subclasses. onCreate runs in a fixed order: intent parsing, view lookup and
 * adapter setup, the subclass data request, then button styling, because the adapter needs isLook
 * and the styling needs the views. Clicks are handled by four listener objects built with this
 * activity when it is constructed. Returning from a screen started with request code 111 runs the
 * data request again.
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
 * 收藏页面,包括收藏本、收藏练习等等项目
 */
public abstract class BaseCollectActivity extends SkinableActivity {

    protected ExpandableListView listView;
    private ImageView topLeftImage;
    ImageButton topRightButton; // 顶部按钮
    /**
     * Null until showPopup creates it; togglePopup uses that null check to choose between
     * dismissing and creating.
     */
    PopupWindow popupWindow;

    protected TextView titleView;
    protected TextView lookButton; // 查看按钮
    protected TextView exerciseButton; // 练习按钮

    protected LinearLayout commonLayout;

    // 数据
    ErrorExpandListAdapter adapter = null;
    /**
     * Starts empty and is the list handed to the adapter in initViews.
     */
    List<ErrorHomepageInfo.ErrorpageInfo> errorList = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();
    protected List<String> subjectNames = new ArrayList<String>();
    /**
     * Defaults to 0 when the launching intent carries no subjectId extra.
     */
    protected int subjectId;
    /**
     * True means view mode and false means exercise mode. It defaults to true when the extra is
     * absent, and it drives both the adapter and the button styling.
     */
    protected boolean isLook;
    private static final String TAG = "BaseCollectActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Must run before initViews because the adapter is built with isLook.
        setupSkin();
        initViews();
        // Placed after initViews so the list and adapter are already built when the subclass
        // starts loading.
        registerListener();
        // Needs lookButton and exerciseButton, which initViews assigns.
        updateButtonStyles();
    }

    // 读取传入的科目参数并准备科目名称
    public void setupSkin() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        isLook = intent.getBooleanExtra("isLook", true);
        Log.v(TAG, TAG + " mSubjectId: " + subjectId);
        // Clearing first keeps the three names from being added twice if this runs again.
        subjectNames.clear();
        subjectNames.add("会计基础");
        subjectNames.add("初级会计电算化");
        subjectNames.add("财经法规与会计职业道德");
    }

    public void initViews() {
        commonLayout = (LinearLayout) this.findViewById(R.id.ll_collect_common);
        topLeftImage = (ImageView) this.findViewById(R.id.menu_top_left);
        topRightButton = (ImageButton) this.findViewById(R.id.img_menu_top_right_button);
        titleView = (TextView) this.findViewById(R.id.tv_menu_title);
        lookButton = (TextView) this.findViewById(R.id.tv_look);
        exerciseButton = (TextView) this.findViewById(R.id.tv_exercise);
        listView = (ExpandableListView) this.findViewById(R.id.elv_list);
        listView.setDividerHeight(1);
        listView.setSelector(R.color.transparent);
        // With no group arrow and a transparent selector, rows show no built-in indicator or press
        // highlight.
        listView.setGroupIndicator(null);
        // The listener fields are already set here, because field initializers run when the object
        // is constructed, before onCreate.
        adapter = new ErrorExpandListAdapter(this, errorList, itemClickListener, isLook, popupClickListener);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // Expands each group with animation, bounded by the list's current child view count.
        for (int i = 0; i < listView.getChildCount(); i++)
            listView.expandGroup(i, true);
        ListViewUtils.setListViewHeight(listView);
        // One shared listener serves the back image, the top-right button and both mode buttons.
        topLeftImage.setOnClickListener(topClickListener);
        topRightButton.setOnClickListener(topClickListener);
        lookButton.setOnClickListener(topClickListener);
        exerciseButton.setOnClickListener(topClickListener);
    }

    public void bindClearButton() {
        // Requires popupView, which only showPopup assigns; before the first showPopup it is null.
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
        // The popup is half the display width and the full display height, e.g. a 1080 by 1920
        // display gives 540 by 1920.
        int width = getWindowManager().getDefaultDisplay().getWidth() / 2;
        int height = getWindowManager().getDefaultDisplay().getHeight();

        popupView = getLayoutInflater().inflate(R.layout.activity_collection_popwindows, null, false);
        // The final true makes the popup focusable.
        popupWindow = new PopupWindow(popupView, width, height, true);
        // Touches on the popup content go to a listener that holds this activity.
        popupView.setOnTouchListener(new PopupTouchListener(this));
    }

    @Override
    protected void applySkin() {
        // Adjusts for the status bar, then uses night colors when the skin mode is 1 and day
        // colors for any other mode value.
        ActivityUtils.fitStatusBar(this);

        // 1 为夜间模式
        if (SkinManager.getInstance(this).getMode() == 1) {
            commonLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_main_night)));
            listView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.line_main_night)));
            // The height is set again after the divider drawables are replaced.
            listView.setDividerHeight(1);
        } else {
            commonLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_main)));
            listView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.line_main)));
            listView.setDividerHeight(1);
        }
        // Restyles the mode buttons so they follow a skin switch too.
        updateButtonStyles();
    }

    // 按钮状态的更新方法
    protected void updateButtonStyles() {
        // Padding is reapplied at the end because setting a background drawable can replace a
        // view's padding with the drawable's own.
        if (SkinManager.getInstance(this).getMode() == 1) {
            // In view mode the look button gets the filled green background and the exercise
            // button the plain one. Exercise mode swaps them, so in either mode the filled button
            // marks the current mode.
            if (isLook) {
                lookButton.setBackgroundResource(R.drawable.layer_bg_left_button_green_night);
                lookButton.setTextColor(getResources().getColor(R.color.text_color_main_night));
                exerciseButton.setBackgroundResource(R.drawable.layer_bg_right_button_night);
                exerciseButton.setTextColor(getResources().getColor(R.color.text_color_green_night));
            } else {
                lookButton.setBackgroundResource(R.drawable.layer_bg_left_button_night);
                lookButton.setTextColor(getResources().getColor(R.color.text_color_green_night));
                exerciseButton.setBackgroundResource(R.drawable.layer_bg_right_button_green_night);
                exerciseButton.setTextColor(getResources().getColor(R.color.text_color_main_night));
            }
        } else {
            if (isLook) {
                lookButton.setBackgroundResource(R.drawable.layer_bg_left_button_green_day);
                // In day mode with view active, the filled look button gets white text and the
                // plain exercise button gets green text.
                lookButton.setTextColor(getResources().getColor(R.color.white));
                exerciseButton.setBackgroundResource(R.drawable.layer_bg_right_button_day);
                exerciseButton.setTextColor(getResources().getColor(R.color.text_color_green));
            } else {
                lookButton.setBackgroundResource(R.drawable.layer_bg_left_button_day);
                lookButton.setTextColor(getResources().getColor(R.color.text_color_green));
                exerciseButton.setBackgroundResource(R.drawable.layer_bg_right_button_green_day);
                exerciseButton.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // 设置与其一样的Padding
        lookButton.setPadding(10, 10, 10, 10);
        exerciseButton.setPadding(10, 10, 10, 10);

    }

    @Override
    protected void onPause() {
        // Closes any dialog shown through DialogUtils before the activity leaves the foreground.
        DialogUtils.dismissDialog();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the request code subclasses use when opening StudentPaperActivity, so returning
        // from a paper reloads the list data.
        if (requestCode == 111) {
            try {
                // Any exception from the reload is printed and dropped, and the superclass call
                // below still runs.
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

    // 子项的点击事件
    protected abstract void onChildClick(View view);

    /**
     * Subclass hook that this class does not call. CollectBookActivity uses it to call
     * CollectApi.clearCollect, and NoteBookActivity leaves it empty.
     */
    public abstract void unregisterListener();

    /**
     * 顶部管理按钮监听器（作为公共配置，定义在这）
     */
    View.OnClickListener topClickListener = new CollectOnClickListener(this);

    /**
     * 清除收藏的按钮点击方法
     */
    View.OnClickListener clearClickListener = new CollectClearClickListener(this);

    /**
     * 任一分项的点击事件监听
     */
    View.OnClickListener itemClickListener = new ChapterClickListener(this);

    /**
     * 管理按钮显示出来的技点击事件监听
     */
    View.OnClickListener popupClickListener = new SectionClickListener(this);
    /**
     * Inflated by showPopup and read by bindClearButton; null before the first showPopup.
     */
    View popupView;

}
