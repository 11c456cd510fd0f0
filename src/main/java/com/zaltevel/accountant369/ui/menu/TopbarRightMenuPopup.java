/*
 * Builds and skins the full-screen drop-down menu opened from the top bar's right button. The
 * caller constructs it with the activity and button, then calls buildPopupWindow. That method
 * inflates the menu layout, wires the five entries to one shared click listener, attaches touch
 * and key listeners that close it, and returns a DismissAwarePopupWindow for the caller to show.
 * The helper listeners reach back through the package-private activity and popupWindow fields, and
 * every dismiss ends in resetTopbarButton. setSkin recolors the menu background and divider lines
 * for day or night mode once those views exist.
 */
package com.zaltevel.accountant369.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

public class TopbarRightMenuPopup extends PopupWindow implements Skinnable {

    public static final String TAG = "MenuPopupTopbarRight";

    private LinearLayout menuLayout;

    /**
     * MenuClickListener reads this to launch screens; here it supplies the window service,
     * inflater, resources and skin lookups.
     */
    Activity activity;

    private ImageButton topbarButton;
    /**
     * Stays null until buildPopupWindow runs; the listeners close the menu through it.
     */
    PopupWindow popupWindow;
    private View verticalLine1;
    private View verticalLine2;
    private View verticalLine3;
    private View verticalLine4;
    private View horizontalLine1;
    private View horizontalLine2;
    private View horizontalLine3;

    /**
     * Created with the instance and shared by all five entries, which it tells apart by view id.
     */
    View.OnClickListener onClickListener = new MenuClickListener(this);

    public TopbarRightMenuPopup(Activity activity, ImageButton topbarButton) {
        this.activity = activity;
        this.topbarButton = topbarButton;
    }

    /**
     * Must run before setSkin, because it assigns menuLayout and, through initViews, the divider
     * views that setSkin recolors. Each call inflates a new view, replaces popupWindow and calls
     * register again.
     */
    public PopupWindow buildPopupWindow() {

        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        View view = activity.getLayoutInflater().inflate(R.layout.activity_popup_menu, null);

        initViews(view);

        popupWindow = new DismissAwarePopupWindow(this, activity);
        // The width fills the parent and the height wraps the content. The content's minimum
        // height set below makes it at least the display height.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        // With the display height as the minimum, the content covers the whole screen, so touches
        // around the menu reach the root view's touch listener and the bg_blackhalf background
        // shows around the menu.
        view.setMinimumHeight(height);
        // Style 0 shows and hides the window without animation.
        popupWindow.setAnimationStyle(0);

        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_blackhalf));

        menuLayout = (LinearLayout) view.findViewById(R.id.ll_popup_menu);

        // Touches that reach the root view and are not taken by the menu entries go to
        // MenuTouchListener, which closes the popup on release.
        view.setOnTouchListener(new MenuTouchListener(this, view));

        // The menu layout must be focusable, also in touch mode, to receive the key events that
        // MenuKeyListener uses to close the popup.
        menuLayout.setFocusable(true);
        menuLayout.setFocusableInTouchMode(true);
        menuLayout.setOnKeyListener(new MenuKeyListener(this));

        // A focusable popup takes input focus from the activity, so key presses reach the menu
        // layout rather than the screen behind it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        SkinRegistry.getInstance(activity).register(this);

        return popupWindow;

    }

    private void initViews(View view) {


        horizontalLine1 = view.findViewById(R.id.line1);
        horizontalLine2 = view.findViewById(R.id.line2);
        horizontalLine3 = view.findViewById(R.id.line3);

        verticalLine1 = view.findViewById(R.id.vertical_line1);
        verticalLine2 = view.findViewById(R.id.vertical_line2);
        verticalLine3 = view.findViewById(R.id.vertical_line3);
        verticalLine4 = view.findViewById(R.id.vertical_line4);


        LinearLayout history = (LinearLayout) view.findViewById(R.id.ll_history);
        LinearLayout wrong = (LinearLayout) view.findViewById(R.id.ll_wrong);
        LinearLayout collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        LinearLayout notebook = (LinearLayout) view.findViewById(R.id.ll_notebook);
        LinearLayout rank = (LinearLayout) view.findViewById(R.id.ll_rank);

        history.setOnClickListener(onClickListener);
        wrong.setOnClickListener(onClickListener);
        collection.setOnClickListener(onClickListener);
        notebook.setOnClickListener(onClickListener);
        rank.setOnClickListener(onClickListener);
    }

    /**
     * Restores the topbar_right_nav1 image and skips a null button. Every dismiss calls it through
     * DismissAwarePopupWindow, and repeated calls just set the same image.
     */
    final void resetTopbarButton() {
        if (topbarButton != null) {
            topbarButton.setImageResource(R.drawable.topbar_right_nav1);
        }
    }

    @Override
    public void setSkin() {
        Log.v(TAG, "popup menu....");
        // mode 1 is the night skin
        if (SkinManager.getInstance(activity).getMode() == 1) {
            menuLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
            horizontalLine1.setBackgroundResource(R.color.line_main_night);
            horizontalLine2.setBackgroundResource(R.color.line_main_night);
            horizontalLine3.setBackgroundResource(R.color.line_main_night);
            verticalLine1.setBackgroundResource(R.color.line_main_night);
            verticalLine2.setBackgroundResource(R.color.line_main_night);
            verticalLine3.setBackgroundResource(R.color.line_main_night);
            verticalLine4.setBackgroundResource(R.color.line_main_night);
        } else {
            menuLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
            horizontalLine1.setBackgroundResource(R.color.line_main);
            horizontalLine2.setBackgroundResource(R.color.line_main);
            horizontalLine3.setBackgroundResource(R.color.line_main);
            verticalLine1.setBackgroundResource(R.color.line_main);
            verticalLine2.setBackgroundResource(R.color.line_main);
            verticalLine3.setBackgroundResource(R.color.line_main);
            verticalLine4.setBackgroundResource(R.color.line_main);
        }
    }
}
