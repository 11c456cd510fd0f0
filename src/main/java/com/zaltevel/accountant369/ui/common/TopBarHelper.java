/*
 * Sets up a shared top bar in the given activity by looking up views by id. Each side has three
 * slots: an ImageButton, an ImageView and a TextView. Most setters show one slot with its content
 * and listener and set the other two to GONE, so the last call on a side wins. The activity's
 * layout must contain every id a method looks up, because the results are used without null
 * checks. applyTopBarTheme colours the bar from the skin mode read at call time.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;

public class TopBarHelper {

    /**
     * Show back button at top left
     * 
     * @param activity
     */
    public static void showBackButton(Activity activity) {
        // Only iv_left is shown; ibtn_left and tv_left keep whatever visibility they had before.
        bindBackButton(activity);
    }

    private static void bindBackButton(Activity activity) {
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_left);

        imageView.setVisibility(View.VISIBLE);
        // The listener hides the soft keyboard and finishes the activity, so callers supply no
        // listener of their own.
        imageView.setOnClickListener(new KeyboardHideBackListener(activity));
    }

    /**
     * Set text at top left
     * 
     * @param activity
     * @param text
     * @param listener
     */
    public static void setLeftText(Activity activity, String text,
            OnClickListener listener) {
        // All three left slots are looked up again on each call; nothing is cached between calls.
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_left);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_left);
        TextView textView = (TextView) activity.findViewById(R.id.tv_left);

        // The other two left slots are set to GONE so that only the text remains on the left.
        imageButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        textView.setText(text);
        // The given listener replaces any listener set on this view before.
        textView.setOnClickListener(listener);
    }

    /**
     * Set text at top left
     * 
     * @param activity
     * @param strResId
     * @param listener
     */
    public static void setLeftText(Activity activity, int strResId,
            OnClickListener listener) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_left);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_left);
        TextView textView = (TextView) activity.findViewById(R.id.tv_left);

        // Works like the String overload but takes a string resource id, which setText resolves.
        imageButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        textView.setText(strResId);
        textView.setOnClickListener(listener);
    }

    /**
     * Set text and cross close icon at top left
     * 
     * @param activity
     * @param strResId
     * @param listener
     * @param addCloseIcon
     */
    public static void setLeftTextAndIcon(Activity activity, int strResId,
            OnClickListener listener, boolean addCloseIcon) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_left);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_left);
        TextView textView = (TextView) activity.findViewById(R.id.tv_left);

        // Unlike setLeftText, iv_left is not always hidden: with addCloseIcon, the text and the
        // close icon show side by side.
        imageButton.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        textView.setText(strResId);
        textView.setOnClickListener(listener);
        if (addCloseIcon) {
            imageView.setVisibility(View.VISIBLE);
            imageView
                    .setOnClickListener(new KeyboardHideCloseListener(activity));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide UI in left corner
     * 
     * @param activity
     */
    public static void hideLeft(Activity activity) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_left);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_left);
        TextView textView = (TextView) activity.findViewById(R.id.tv_left);

        // All three slots are set to GONE, so the left side takes no space.
        imageButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Set title text
     * 
     * @param activity
     * @param text
     */
    public static void setTitle(Activity activity, String text) {
        // The title is made visible on each call, so it shows even if it was hidden before.
        TextView tv = (TextView) activity.findViewById(R.id.tv_menu_title);

        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
    }

    /**
     * Set title text
     * 
     * @param activity
     * @param strId
     */
    public static void setTitle(Activity activity, int strId) {
        TextView tv = (TextView) activity.findViewById(R.id.tv_menu_title);

        tv.setVisibility(View.VISIBLE);
        tv.setText(strId);
    }

    /**
     * Set text at top right
     * 
     * @param activity
     * @param text
     * @param listener
     */
    public static void setRightText(Activity activity, String text,
            OnClickListener listener) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_right);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_right);
        TextView textView = (TextView) activity.findViewById(R.id.tv_right);

        // Mirrors setLeftText on the right-hand views: the text is shown, and the image button and
        // image are hidden.
        imageButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        textView.setText(text);
        textView.setOnClickListener(listener);
    }

    /**
     * Set text at top right
     * 
     * @param activity
     * @param strResId
     * @param listener
     */
    public static void setRightText(Activity activity, int strResId,
            OnClickListener listener) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_right);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_right);
        TextView textView = (TextView) activity.findViewById(R.id.tv_right);

        // Takes a string resource id; otherwise it works like the String overload.
        imageButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        textView.setText(strResId);
        textView.setOnClickListener(listener);
    }

    /**
     * Hide UI in right corner
     * 
     * @param activity
     */
    public static void hideRight(Activity activity) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_right);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_right);
        TextView textView = (TextView) activity.findViewById(R.id.tv_right);

        // Once all three slots are GONE, nothing on the right responds to clicks.
        imageButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Set icon at top right
     * 
     * @param activity
     * @param resId
     * @param listener
     */
    public static void setRightIcon(Activity activity, int resId,
            OnClickListener listener) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_right);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_right);
        TextView textView = (TextView) activity.findViewById(R.id.tv_right);

        imageButton.setVisibility(View.GONE);
        // The icon goes in the plain ImageView slot; setRightImageButton uses the ImageButton slot
        // instead.
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);

        imageView.setImageResource(resId);
        imageView.setOnClickListener(listener);
    }

    public static void setRightImageButton(Activity activity, int resId,
            OnClickListener listener) {
        ImageButton imageButton = (ImageButton) activity
                .findViewById(R.id.ibtn_right);
        ImageView imageView = (ImageView) activity.findViewById(R.id.iv_right);
        TextView textView = (TextView) activity.findViewById(R.id.tv_right);

        // Shows the ImageButton slot, which the right-side text and icon setters hide.
        imageButton.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);

        imageButton.setImageResource(resId);
        imageButton.setOnClickListener(listener);
    }

    /**
     * Chang top bar skin
     * 
     * @param activity
     */
    public static void applyTopBarTheme(Activity activity) {
        // The mode is read on each call, so the colours follow a skin change only when this method
        // runs again.
        FrameLayout fl = (FrameLayout) activity.findViewById(R.id.fl_topbar);
        View topbarLine = activity.findViewById(R.id.topbar_line);

        // 1 为夜间模式
        if (SkinManager.getInstance(activity).getMode() == 1) {
            fl.setBackgroundResource(R.color.bg_color_list_item_night);
            topbarLine.setBackgroundResource(R.color.line_main_night);
        } else {
            fl.setBackgroundResource(R.color.bg_color_list_item_day);
            topbarLine.setBackgroundResource(R.color.line_main);
        }
    }
}
