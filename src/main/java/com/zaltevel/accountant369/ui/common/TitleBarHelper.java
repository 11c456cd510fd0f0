/*
 * Static helpers that configure a shared title bar. Each helper looks up the bar's widgets under
 * fixed ids, either in an Activity or under a View root, and sets their visibility, text, icons
 * and click listeners. Most operations come as Activity and View overloads with the same body. The
 * left slot holds the back button, a save button and a text; the centre shows either the title or
 * a chronometer; the right side holds an edit button, a more button and a text. The layout must
 * contain the ids a helper uses, because findViewById returns null otherwise and the first call on
 * that widget throws.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;

public class TitleBarHelper {

    /**
     * 显示Back键，点击关闭当前Activity
     */
    public static void showBackButton(Activity ctx) {
        bindBackFinishButton(ctx);
    }

    /**
     * 设置Back键点击事件：隐藏软键盘并关闭当前Activity
     */
    private static void bindBackFinishButton(Activity ctx) {
        // The Activity overload always binds SoftKeyboardFinishListener, replacing any listener
        // already set on the back button.
        ImageButton btn = (ImageButton) ctx.findViewById(R.id.btn_hw_back);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new SoftKeyboardFinishListener(ctx));
    }

    /**
     * Unlike the Activity overload, this one binds the caller's listener instead of a finishing
     * one.
     */
    public static void showBackButton(View ctx, OnClickListener listener) {
        ImageButton btn = (ImageButton) ctx.findViewById(R.id.btn_hw_back);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
    }

    /**
     * 显示左键文本按钮
     * 
     * @param ctx
     * @param id
     *            文本ID
     * @param listener
     *            左键文本按钮的点击事件
     * @param visibility
     *            Back键是否显示
     */
    public static void showLeftText(Activity ctx, int id, OnClickListener listener, boolean visibility) {
        ImageButton leftButton = (ImageButton) ctx.findViewById(R.id.btn_hw_back);
        ImageButton save = (ImageButton) ctx.findViewById(R.id.btn_hw_save);
        TextView leftText = (TextView) ctx.findViewById(R.id.tv_left);

        // The save button shares the left area and is always hidden when the left text is shown.
        save.setVisibility(View.GONE);

        leftText.setVisibility(View.VISIBLE);
        leftText.setText(id);
        leftText.setOnClickListener(listener);

        // When visibility is true, the back button finishes the activity through
        // BackFinishListener, independently of the text's listener. When false, it is removed from
        // the layout with GONE.
        if (visibility) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new BackFinishListener(ctx));
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题
     */
    public static void showTitle(Activity ctx, String title) {
        TextView tvTitle = (TextView) ctx.findViewById(R.id.tv_title);
        Chronometer timer = (Chronometer) ctx.findViewById(R.id.chronometer);

        // Title and chronometer share one slot: showing the title hides the timer, and showTimer
        // does the reverse.
        tvTitle.setVisibility(View.VISIBLE);
        timer.setVisibility(View.GONE);

        tvTitle.setText(title);
    }

    /**
     * 显示标题
     */
    public static void showTitle(Activity ctx, int title) {
        TextView tvTitle = (TextView) ctx.findViewById(R.id.tv_title);
        Chronometer timer = (Chronometer) ctx.findViewById(R.id.chronometer);

        tvTitle.setVisibility(View.VISIBLE);
        timer.setVisibility(View.GONE);

        // title is a string resource id here, resolved by TextView.setText(int).
        tvTitle.setText(title);
    }

    /**
     * 显示标题
     */
    public static void showTitle(View ctx, String title) {
        TextView tvTitle = (TextView) ctx.findViewById(R.id.tv_title);
        Chronometer timer = (Chronometer) ctx.findViewById(R.id.chronometer);

        tvTitle.setVisibility(View.VISIBLE);
        timer.setVisibility(View.GONE);

        tvTitle.setText(title);
    }

    /**
     * 显示标题
     */
    public static void showTitle(View ctx, int title) {
        TextView tvTitle = (TextView) ctx.findViewById(R.id.tv_title);
        Chronometer timer = (Chronometer) ctx.findViewById(R.id.chronometer);

        tvTitle.setVisibility(View.VISIBLE);
        timer.setVisibility(View.GONE);

        tvTitle.setText(title);
    }

    /**
     * 显示时间
     */
    public static void showTimer(Activity ctx, Chronometer sourceTimer) {
        TextView tvTitle = (TextView) ctx.findViewById(R.id.tv_title);
        Chronometer timer = (Chronometer) ctx.findViewById(R.id.chronometer);

        tvTitle.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);
        // Copying the base makes this chronometer show the same elapsed time as sourceTimer. For
        // example, a base taken 90 seconds ago displays 01:30. With null, the existing base is
        // kept.
        if (sourceTimer != null) {
            timer.setBase(sourceTimer.getBase());
        }
        // start is called in both branches, so the bar's timer ticks even when no source timer was
        // given.
        timer.start();
    }

    /**
     * 显示时间
     */
    public static void showTimer(View ctx, Chronometer sourceTimer) {
        TextView tvTitle = (TextView) ctx.findViewById(R.id.tv_title);
        Chronometer timer = (Chronometer) ctx.findViewById(R.id.chronometer);

        tvTitle.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);

        if (sourceTimer != null) {
            timer.setBase(sourceTimer.getBase());
        }
        timer.start();
    }

    /**
     * 隐藏右边按钮
     */
    public static void hideRightButtons(Activity ctx) {
        // All three right-side widgets use GONE, so they take no space in the bar.
        ImageButton ibt1 = (ImageButton) ctx.findViewById(R.id.btn_hw_edit);
        ImageButton ibt2 = (ImageButton) ctx.findViewById(R.id.btn_hw_more);
        TextView tv = (TextView) ctx.findViewById(R.id.tv_right);

        ibt1.setVisibility(View.GONE);
        ibt2.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
    }

    /**
     * 隐藏右边按钮
     */
    public static void hideRightButtons(View ctx) {
        ImageButton ibt1 = (ImageButton) ctx.findViewById(R.id.btn_hw_edit);
        ImageButton ibt2 = (ImageButton) ctx.findViewById(R.id.btn_hw_more);
        TextView tv = (TextView) ctx.findViewById(R.id.tv_right);

        ibt1.setVisibility(View.GONE);
        ibt2.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
    }

    /**
     * 显示两个按钮在右边
     */
    public static void showRightButtons(Activity ctx, int editIconRes, OnClickListener editListener, int moreIconRes,
            OnClickListener listener2) {
        ImageButton ibt1 = (ImageButton) ctx.findViewById(R.id.btn_hw_edit);
        ImageButton ibt2 = (ImageButton) ctx.findViewById(R.id.btn_hw_more);
        // Only the two image buttons are changed. tv_right is not touched and keeps its current
        // visibility.
        ibt1.setVisibility(View.VISIBLE);
        ibt2.setVisibility(View.VISIBLE);
        // Icons are drawable resource ids. listener2 belongs to the more button.
        ibt1.setImageResource(editIconRes);
        ibt2.setImageResource(moreIconRes);
        ibt1.setOnClickListener(editListener);
        ibt2.setOnClickListener(listener2);
    }

    /**
     * 显示两个按钮在右边
     */
    public static void showRightButtons(View ctx, int editIconRes, OnClickListener editListener, int moreIconRes,
            OnClickListener listener2) {
        ImageButton ibt1 = (ImageButton) ctx.findViewById(R.id.btn_hw_edit);
        ImageButton ibt2 = (ImageButton) ctx.findViewById(R.id.btn_hw_more);
        ibt1.setVisibility(View.VISIBLE);
        ibt2.setVisibility(View.VISIBLE);
        ibt1.setImageResource(editIconRes);
        ibt2.setImageResource(moreIconRes);
        ibt1.setOnClickListener(editListener);
        ibt2.setOnClickListener(listener2);
    }

    /**
     * 显示一个按钮在右边
     */
    public static void showEditButton(Activity ctx, int ib1Id, OnClickListener listener1) {
        ImageButton ibt1 = (ImageButton) ctx.findViewById(R.id.btn_hw_edit);
        ImageButton ibt2 = (ImageButton) ctx.findViewById(R.id.btn_hw_more);
        ibt1.setVisibility(View.VISIBLE);
        // The more button is hidden, and tv_right is left as it is.
        ibt2.setVisibility(View.GONE);
        ibt1.setImageResource(ib1Id);
        ibt1.setOnClickListener(listener1);
    }

    /**
     * 显示按钮和文本在右边
     */
    public static void showRightText(Activity ctx, int ib1Id, OnClickListener listener1, int id, OnClickListener listener2) {
        ImageButton ibt1 = (ImageButton) ctx.findViewById(R.id.btn_hw_edit);
        ImageButton ibt2 = (ImageButton) ctx.findViewById(R.id.btn_hw_more);
        TextView tv = (TextView) ctx.findViewById(R.id.tv_right);

        // The edit button and the right text are shown together, while the more button is hidden.
        ibt1.setVisibility(View.VISIBLE);
        ibt2.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);

        ibt1.setImageResource(ib1Id);
        tv.setText(id);

        ibt1.setOnClickListener(listener1);
        tv.setOnClickListener(listener2);
    }

    /**
     * Colours the bar background and its divider line from the mode saved in SkinManager. Mode 1
     * picks the night colours; any other value picks the day colours.
     */
    public static void applySkin(Activity ctx) {
        LinearLayout ll = (LinearLayout) ctx.findViewById(R.id.lt_ex_top_bar);
        View line = (View) ctx.findViewById(R.id.topbar_line);
        int skinType = SkinManager.getInstance(ctx).getSavedMode();
        Log.v("AnswersCard", "skinType:"+skinType+ " ll: "+ll +" line:" +line);
        // 1 is the night skin
        if (skinType == 1) {
            ll.setBackgroundResource(R.color.bg_color_list_item_night);
            line.setBackgroundResource(R.color.line_main_night);
        } else {
            ll.setBackgroundResource(R.color.bg_color_list_item_day);
            line.setBackgroundResource(R.color.line_main);
        }
    }
    
    public static void applySkin(View ctx) {
        LinearLayout ll = (LinearLayout) ctx.findViewById(R.id.lt_ex_top_bar);
        View line = (View) ctx.findViewById(R.id.topbar_line);
        // The View overload takes its Context from the view to reach SkinManager.
        int skinType = SkinManager.getInstance(ctx.getContext()).getSavedMode();
        Log.v("AnswersCard", "skinType:" + skinType + " ll: " + ll + " line:" + line);
        // 1 is the night skin
        if (skinType == 1) {
            ll.setBackgroundResource(R.color.bg_color_list_item_night);
            line.setBackgroundResource(R.color.line_main_night);
        } else {
            ll.setBackgroundResource(R.color.bg_color_list_item_day);
            line.setBackgroundResource(R.color.line_main);
        }
    }

    /**
     * 左键显示为图标按钮 (resId 为图片资源)，点击交给 listener
     */
    public static void showLeftIcon(Activity ctx, int resId, OnClickListener listener) {
        // Replaces the back button's image with resId and overwrites its previous click listener
        // with listener.
        ImageButton btn = (ImageButton) ctx.findViewById(R.id.btn_hw_back);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(resId);
        btn.setOnClickListener(listener);
    }

    // Names used by the bottom-bar screens (ui/profile, ui/student, ui/login, ChooseCertActivity).

    public static void initBarActions(Activity ctx) {
        // Shows the back button with its keyboard-hiding finish listener, then hides the edit
        // button, the more button and the right text.
        showBackButton(ctx);
        hideRightButtons(ctx);
    }

    public static void hideBack(Activity ctx) {
        // Hides only the back button. The left text and the save button keep their current state.
        ctx.findViewById(R.id.btn_hw_back).setVisibility(View.GONE);
    }

    /** 右边只显示文字按钮 */
    public static void setRightButton(Activity ctx, int id, OnClickListener listener) {
        // Reduces the right side to the text button: both image buttons are hidden before tv_right
        // is shown with the string resource id.
        ctx.findViewById(R.id.btn_hw_edit).setVisibility(View.GONE);
        ctx.findViewById(R.id.btn_hw_more).setVisibility(View.GONE);
        TextView tv = (TextView) ctx.findViewById(R.id.tv_right);
        tv.setVisibility(View.VISIBLE);
        tv.setText(id);
        tv.setOnClickListener(listener);
    }
}
