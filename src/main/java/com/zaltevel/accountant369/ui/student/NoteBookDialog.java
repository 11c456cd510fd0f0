/*
 * Builds a full-width note editor in a Dialog whose listeners live in separate classes that hold a
 * reference back to this object and read its package-private fields. The constructor inflates and
 * wires the views, and showDialog then sizes the window to the screen below the status bar. A save
 * tap sends questionId, useRange and content to the server with results going to resultHandler,
 * while key presses and the back arrow close the dialog. The object registers itself for skin
 * changes, and setSkin swaps the day and night backgrounds.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

public class NoteBookDialog implements Skinnable {
    public static final String TAG = "NoteBookDialog"; // 笔记弹窗的TAG
    public static final int WORD_LIMIT = 200; // 最大输出字数限制
    View contentView;
    Dialog dialog;
    Activity activity = null;
    /**
     * Chosen at construction, this decides whether a save updates an existing note or adds a new
     * one.
     */
    boolean isEdit = false;
    Handler callbackHandler;
    String questionId;
    String useRange;
    /**
     * This is the text sent on save. This class never assigns it, and the save click rejects it
     * while it is empty.
     */
    String content;

    LinearLayout mainLayout;
    ImageView backView, rightIcon;
    TextView titleView, saveView, wordCountView;
    EditText contentEdit;

    /**
     * These field initializers run before the constructor body, so the listeners already exist
     * when initViews attaches them.
     */
    View.OnClickListener clickListener = new NoteBookDialogClickListener(this);
    Handler resultHandler = new SaveMessageHandler(this);
    TextWatcher textWatcher = new InputLimitWatcher(this);

    /**
     * 构造函数。
     *
     * @param activity        Activity
     * @param callbackHandler Handler
     * @param questionId      String
     * @param useRange        String
     * @param isEdit          boolean
     */
    public NoteBookDialog(Activity activity, Handler callbackHandler, String questionId, String useRange, boolean isEdit) {
        this.activity = activity;
        this.callbackHandler = callbackHandler;
        this.questionId = questionId;
        this.useRange = useRange;
        this.isEdit = isEdit;
        // Every view field is set here. showDialog and setSkin must only run after construction
        // has finished.
        initViews();
    }

    /**
     * 初始化视图。
     */
    public void initViews() {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_notebook, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The content width is fixed to the display width at build time. The height is set again
        // in showDialog.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        // 父布局
        mainLayout = (LinearLayout) contentView.findViewById(R.id.ll_main_layout);
        // 标题栏
        backView = (ImageView) contentView.findViewById(R.id.iv_left);
        titleView = (TextView) contentView.findViewById(R.id.tv_menu_title);
        saveView = (TextView) contentView.findViewById(R.id.tv_right);
        rightIcon = (ImageView) contentView.findViewById(R.id.iv_right);
        // 内容区
        contentEdit = (EditText) contentView.findViewById(R.id.et_content);
        wordCountView = (TextView) contentView.findViewById(R.id.tv_word_count);
        // 初始化设置
        rightIcon.setVisibility(View.GONE);
        saveView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.edit_note);
        saveView.setText(R.string.save);
        // 设置监听
        backView.setOnClickListener(clickListener);
        saveView.setOnClickListener(clickListener);
        contentEdit.addTextChangedListener(textWatcher);
        // The key listener dismisses the dialog on any key-down, so no key reaches the dialog's
        // default handling.
        dialog.setOnKeyListener(new NoteBookDialogKeyListener(this));
        // 设置皮肤
        SkinRegistry.getInstance(activity).register(this);
    }

    /**
     * 展示弹窗。
     */
    public void showDialog() {
        Window dialogWindow = dialog.getWindow();
        // The dialog is shown before the window attributes are changed, and the sizing below is
        // applied to the shown window.
        dialog.show();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        // 计算状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height taken by the status bar.
        int statusBarHeight = frame.top;
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.getWidth(); // 宽度
        // The dialog fills the screen below the status bar. For example, a display 1920 pixels
        // tall with a frame top of 72 gives a dialog height of 1848.
        params.height = d.getHeight() - statusBarHeight; // 高度
        dialog.getWindow().setAttributes(params); // 设置生效
        // 弹窗显示在顶部
        dialog.getWindow().setGravity(Gravity.TOP);
        // A touch outside the window also closes the dialog, in addition to the back arrow and key
        // presses.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 设置皮肤。
     */
    @Override
    public void setSkin() {
        // The top bar and its divider are looked up on each call rather than kept as fields. Both
        // branches set the same four views, so a view added to one branch needs its counterpart in
        // the other.
        FrameLayout flTopBar = (FrameLayout) contentView.findViewById(R.id.fl_topbar);
        View line_topbar = contentView.findViewById(R.id.topbar_line);
        if (SkinManager.getInstance(activity).getMode() == 1) { // 1 为夜间模式
            flTopBar.setBackgroundResource(R.color.bg_color_list_item_night);
            line_topbar.setBackgroundResource(R.color.line_main_night);
            mainLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
            contentEdit.setBackgroundResource(R.drawable.shape_round_corner_night);
        } else {
            flTopBar.setBackgroundResource(R.color.bg_color_list_item_day);
            line_topbar.setBackgroundResource(R.color.line_main);
            mainLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
            contentEdit.setBackgroundResource(R.drawable.shape_round_corner_day);
        }
    }
}
