/*
 * Static helpers that set up a shared top bar inside an activity's current layout: they look up
 * fixed view ids, show the left back icon or the title view, and recolor the bar by the saved skin
 * mode. Each method looks its views up again on the activity, so it must run after a content view
 * containing those ids is set. No state is kept between calls apart from the public title string.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;

public class Topbar {
    public static String strTopMenuTitle = "";

    public static void back(final Activity activity) {
        ImageView imgMenuLeft = (ImageView) activity
                .findViewById(R.id.menu_top_left);
        imgMenuLeft.setVisibility(View.VISIBLE);
        imgMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception here, such as there being no focused view to take a window token
                // from, is swallowed so that finish below still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getApplicationWindowToken(), 0);
                } catch (Exception e) {

                }
                activity.finish();
            }
        });
    }

    public static void setTitle(Activity activity, String title) {
        TextView mTitle = (TextView) activity.findViewById(R.id.tv_menu_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
    }

    public static void backHideInputMethor(final Activity activity,
                                           EditText edit) {
        ImageView imgMenuLeft = (ImageView) activity
                .findViewById(R.id.menu_top_left);
        imgMenuLeft.setVisibility(View.VISIBLE);
        imgMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focus = activity.getCurrentFocus();
                // Without a focused view there is no window token to pass, so the keyboard step is
                // skipped and only finish runs.
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus
                            .getApplicationWindowToken(), 0);
                }
                activity.finish();
            }
        });
    }

    /**
     * Any saved mode other than 1 falls back to the day colors; the bar and its divider line are
     * always set together so they stay in the same skin.
     */
    public static void toggleSkin(Activity activity) {
        FrameLayout mTopbar = (FrameLayout) activity.findViewById(R.id.fl_topbar);
        View mTopbarLine = activity.findViewById(R.id.topbar_line);
        // 1 为夜间皮肤
        if (SkinManager.getInstance(activity).getSavedMode() == 1) {
            mTopbar.setBackgroundResource(R.color.bg_color_list_item_night);
            mTopbarLine.setBackgroundResource(R.color.line_main_night);
        } else {
            mTopbar.setBackgroundResource(R.color.bg_color_list_item_day);
            mTopbarLine.setBackgroundResource(R.color.line_main);
        }
    }

}
