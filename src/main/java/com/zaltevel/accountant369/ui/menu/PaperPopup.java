/*
 * Builds and shows a half-width settings popup for a paper screen, offering collect or delete,
 * three font sizes and a day/night switch. The caller constructs it, calls createPopup to inflate
 * and wire the layout, then calls showPopup to anchor it under a view. Helper listeners share its
 * package-visible fields: the click listener updates collected and fontSize, the touch and key
 * listeners dismiss the window, and the switch listener toggles the SkinManager mode. setSkin
 * repaints everything from those fields and the saved mode.
 */
package com.zaltevel.accountant369.ui.menu;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.view.customview.MySlipSwitch;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

public class PaperPopup extends PopupWindow implements Skinnable
{
	public static final String TAG = "MenuPopupPaper";

	Activity activity;
	private ImageButton moreButton;
	/**
	 * The inner window created by createPopup, which stays null until then, so showPopup must come
	 * after createPopup.
	 */
	PopupWindow popupWindow;

	private LinearLayout mainLayout;
	private View line1, line2, line3;

	ImageView collectIcon;
	TextView collectText;

	TextView fontSmallText, fontMediumText, fontLargeText;

	private MySlipSwitch nightSwitch;

	/**
	 * paperType chooses which action row appears; fontSize is 0 for small, 1 for medium and 2 for
	 * large; collected is 1 when the item is collected.
	 */
	public int paperType = 0;
	public int fontSize  = 0;
	public int collected = 0;

	/**
	 * After every click handled by PaperClickListener, this receives a Message whose arg1 is the
	 * tapped view's id.
	 */
	public Handler handler;

	/**
	 * Default click handling; the constructor that takes a listener replaces it, and that listener
	 * then gets all five row clicks.
	 */
	View.OnClickListener clickListener = new PaperClickListener(this);

	public PaperPopup(Activity activity, ImageButton moreButton, int paperType, Handler handler)
	{
		Log.v(TAG, "in " + TAG + " paperType:" + paperType);
		this.activity   = activity;
		this.moreButton = moreButton;
		this.paperType  = paperType;
		this.handler    = handler;
	}

	/**
	 * Leaves paperType at 0 and handler null, so the default branch of the paperType switch
	 * applies and both the collect and delete rows keep their inflated visibility.
	 */
	public PaperPopup(Activity activity, ImageButton moreButton, View.OnClickListener listener)
	{
		this.activity      = activity;
		this.moreButton    = moreButton;
		this.clickListener = listener;
	}

	public PopupWindow createPopup()
	{
		// Without an activity no layout can be inflated, so null is returned and nothing is
		// registered.
		if (activity == null)
		{
			return null;
		}

		// The popup takes half this width, e.g. 540 px on a 1080 px display; its height comes from
		// AppConfig.dipToPx for 200.
		int width   = activity.getWindowManager().getDefaultDisplay().getWidth();
    	View view   = activity.getLayoutInflater().inflate(R.layout.menu_pop_pagesetting, null, false);
    	int height  = AppConfig.dipToPx(activity, 200.0F);
    	// The final true makes the window focusable, which lets the main layout receive key events
    	// such as back.
    	popupWindow = new PopupWindow(view, width / 2, height, true);

    	this.bindViews(view);
    	view.setOnTouchListener(new PaperTouchListener(this, view));
    	// Registers this as a Skinnable with SkinRegistry; every createPopup call registers it
    	// again.
    	SkinRegistry.getInstance(activity).register(this);
    	return popupWindow;
	}

	/**
	 * Looks up every widget of the inflated layout, shows the collect or delete row according to
	 * paperType, and attaches the click, key and switch listeners.
	 */
	@SuppressWarnings("deprecation")
	private void bindViews(View view)
	{
    	mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_layout);

    	LinearLayout collectItem = (LinearLayout) view.findViewById(R.id.ll_collect_item);
    	collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
    	collectText = (TextView) view.findViewById(R.id.tv_collect);

    	LinearLayout deleteItem = (LinearLayout) view.findViewById(R.id.ll_delete_item);

    	line1 = view.findViewById(R.id.menu_view_line1);
    	line2 = view.findViewById(R.id.menu_view_line2);
    	line3 = view.findViewById(R.id.menu_view_line3);

    	LinearLayout fontSmallItem  = (LinearLayout) view.findViewById(R.id.ll_font_s);
    	LinearLayout fontMediumItem = (LinearLayout) view.findViewById(R.id.ll_font_m);
    	LinearLayout fontLargeItem  = (LinearLayout) view.findViewById(R.id.ll_font_l);

    	fontSmallText  = (TextView) view.findViewById(R.id.tv_font_s);
    	fontMediumText = (TextView) view.findViewById(R.id.tv_font_m);
    	fontLargeText  = (TextView) view.findViewById(R.id.tv_font_l);

    	nightSwitch = (MySlipSwitch) view.findViewById(R.id.main_myslipswitch);

    	// let the main layout take focus and receive key events
    	mainLayout.setFocusable(true);
    	mainLayout.setFocusableInTouchMode(true);
    	mainLayout.setOnKeyListener(new PaperKeyListener(this));

    	// Types 1, 4, 5 and 6 offer collect, and types 2 and 3 offer delete; any other type, such
    	// as the default 0, leaves both rows as inflated.
    	switch (paperType)
    	{
    	case 1:
    	case 4:
    	case 5:
    	case 6:
    		deleteItem.setVisibility(View.GONE);
    		collectItem.setVisibility(View.VISIBLE);
    		break;
    	case 2:
    	case 3:
    		deleteItem.setVisibility(View.VISIBLE);
    		collectItem.setVisibility(View.GONE);
    		break;
    	default:
    		break;
    	}

    	// All five rows share one listener, which tells them apart by view id.
    	collectItem.setOnClickListener(clickListener);
    	deleteItem.setOnClickListener(clickListener);
    	fontSmallItem.setOnClickListener(clickListener);
    	fontMediumItem.setOnClickListener(clickListener);
    	fontLargeItem.setOnClickListener(clickListener);

    	nightSwitch.setSwitchImages(R.drawable.bg_nightday_style, R.drawable.bg_nightday_style, R.drawable.bg_day_style, R.drawable.bg_night_style);

    	// A saved mode of 0 shows the switch on and any other mode shows it off; the switch
    	// listener then toggles the mode on each change.
    	int mode = SkinManager.getInstance(activity).getSavedMode();
		if (mode == 0)
    	{
			nightSwitch.setSwitchState(true);
    	}
		else
    	{
			nightSwitch.setSwitchState(false);
    	}

		nightSwitch.setOnSwitchListener(new PaperSwitchListener(this));
    }

    /**
     * 重置moreIcon
     */
    final void resetMoreIcon()
    {
    	// moreButton may be null, in which case the reset is skipped.
    	if (moreButton != null)
    	{
	        moreButton.setImageResource(R.drawable.icon_more1);
    	}
    }

    /**
     * Repaints from the saved mode. Mode 1 gets the night background and lines with white text,
     * and any other mode gets a white background with the main text colour. In both, a collected
     * item stays yellow and the chosen font size stays green, while a fontSize outside 0 to 2
     * leaves the font labels unchanged.
     */
    @Override
    public void setSkin()
    {
        int mode = SkinManager.getInstance(activity).getSavedMode();
        if (mode == 1)
        {
        	// 背景
        	mainLayout.setBackgroundResource(R.color.bg_color_main_skin_night);

        	// 收藏
            collectText.setTextColor(activity.getResources().getColor(collected == 1 ? R.color.yellow : R.color.white));

            // 线
            line1.setBackgroundResource(R.color.line_main_night);
            line2.setBackgroundResource(R.color.line_main_night);
            line3.setBackgroundResource(R.color.line_main_night);

            // 字体字号
            switch (fontSize)
            {
            case 0:	//小
            	fontSmallText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            	fontMediumText.setTextColor(activity.getResources().getColor(R.color.white));
            	fontLargeText.setTextColor(activity.getResources().getColor(R.color.white));
            	break;
            case 1:	//中
            	fontSmallText.setTextColor(activity.getResources().getColor(R.color.white));
            	fontMediumText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            	fontLargeText.setTextColor(activity.getResources().getColor(R.color.white));
            	break;
            case 2:	//大
            	fontSmallText.setTextColor(activity.getResources().getColor(R.color.white));
            	fontMediumText.setTextColor(activity.getResources().getColor(R.color.white));
            	fontLargeText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            	break;
            }
        }
        else
        {
        	// 背景
        	mainLayout.setBackgroundResource(R.color.white);

        	// 收藏
        	collectText.setTextColor(activity.getResources().getColor(collected == 1 ? R.color.yellow : R.color.text_color_main));

        	// 线
            line1.setBackgroundResource(R.color.line_main);
            line2.setBackgroundResource(R.color.line_main);
            line3.setBackgroundResource(R.color.line_main);

            // 字体字号
            switch (fontSize)
            {
            case 0:	//小
            	fontSmallText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            	fontMediumText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
            	fontLargeText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
            	break;
            case 1:	//中
            	fontSmallText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
            	fontMediumText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            	fontLargeText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
            	break;
            case 2:	//大
            	fontSmallText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
            	fontMediumText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
            	fontLargeText.setTextColor(activity.getResources().getColor(R.color.text_color_green));
            	break;
            }
        }
    }

    /**
     * 显示PopupWindow
     * @param v
     */
    public void showPopup(View v, int collectedFlag)
    {
    	// Stores the caller's flag first so later click toggles and setSkin start from it, then
    	// shows the matching icon and colour; collectIcon and popupWindow are null unless
    	// createPopup has run.
    	this.collected = collectedFlag;
    	if (collected == 1)
    	{
    		collectIcon.setImageResource(R.drawable.icon_collect2);
    		collectText.setTextColor(activity.getResources().getColor(R.color.yellow));
    	}
    	else
    	{
    		collectIcon.setImageResource(R.drawable.icon_collect1);
            collectText.setTextColor(activity.getResources().getColor(R.color.text_color_main));
    	}

    	// Anchors the window just below the anchor view's bottom-left corner.
    	this.popupWindow.showAsDropDown(v);
    }
}
