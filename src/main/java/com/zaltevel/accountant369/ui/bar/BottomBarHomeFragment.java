/*
 * A base fragment for a four-tab bottom bar. bindViews caches each tab's layout, icon and label,
 * routes all four layout clicks to one shared listener, and highlights the tab in selectedTabId by
 * swapping icons and text colors. switchTab maps a tab layout id to a new content fragment, tells
 * the activity whether that tab is a subject tab, and replaces whatever is in content_frame.
 * initActivity must run before bindViews, because the highlight step reads colors through context.
 * selectedTabId should be set before bindViews so that the right tab is highlighted.
 */
package com.zaltevel.accountant369.ui.bar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.HomePageTabFragment;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.profile.MineFragment;
import com.zaltevel.accountant369.ui.square.SquareFragment;
import com.zaltevel.accountant369.ui.student.ExamPaperFragment;

public class BottomBarHomeFragment extends Fragment {

	private static final String TAG = BottomBarHomeFragment.class.getName();
	
	/**
	 * Both fields receive the same getActivity() result in initActivity; context is what
	 * updateTabStyles uses for its color lookups.
	 */
	public Context context;
	public Activity activity;

	/**
	 * Expected to hold one of the four bottom-bar layout ids. Zero or any other value matches no
	 * case in updateTabStyles, so no tab is highlighted and the icons keep whatever the layout
	 * defined.
	 */
	protected int selectedTabId;
	
	/**
	 * One listener instance, built at field initialization with this fragment, is shared by all
	 * four tab layouts.
	 */
	protected View.OnClickListener tabClickListener = new BottomBarClickListener(this);
		
	/**
	 * getActivity() returns null while the fragment is not attached, so this belongs in a
	 * lifecycle step after attachment.
	 */
	protected void initActivity() {
		context = getActivity();
		activity = getActivity();
	}

    // Bottom Bar
	protected static final int squareTabId = R.id.ll_bottom_square;
	/**
	 * These equal the ids used as case labels in updateTabStyles and switchTab, so they are valid
	 * values for selectedTabId and tabId.
	 */
	protected static final int exerciseTabId = R.id.ll_bottom_exercise;
	protected static final int paperTabId = R.id.ll_bottom_paper;
	protected static final int mineTabId = R.id.ll_bottom_mine;

	protected LinearLayout squareLayout;
	protected ImageView squareIcon;
	protected TextView squareText;

	protected LinearLayout exerciseLayout;
	protected ImageView exerciseIcon;
	protected TextView exerciseText;

	protected LinearLayout paperLayout;
	protected ImageView paperIcon;
	protected TextView paperText;

	protected LinearLayout mineLayout;
	protected ImageView mineIcon;
	protected TextView mineText;

	/**
	 * pageView must contain all twelve ids; if a layout id is missing, findViewById gives null and
	 * the setOnClickListener calls below throw.
	 */
	protected void bindViews(View pageView) {
	    exerciseLayout = (LinearLayout)pageView.findViewById(R.id.ll_bottom_exercise);
        exerciseIcon = (ImageView)pageView.findViewById(R.id.iv_bottom_exercise);
        exerciseText = (TextView)pageView.findViewById(R.id.tv_bottom_exercise);

	    paperLayout = (LinearLayout)pageView.findViewById(R.id.ll_bottom_paper);
        paperIcon = (ImageView)pageView.findViewById(R.id.iv_bottom_paper);
        paperText = (TextView)pageView.findViewById(R.id.tv_bottom_paper);

        squareLayout = (LinearLayout)pageView.findViewById(R.id.ll_bottom_square);
        squareIcon = (ImageView)pageView.findViewById(R.id.iv_bottom_square);
        squareText = (TextView)pageView.findViewById(R.id.tv_bottom_square);

        mineLayout = (LinearLayout)pageView.findViewById(R.id.ll_bottom_mine);
        mineIcon = (ImageView)pageView.findViewById(R.id.iv_bottom_mine);
        mineText = (TextView)pageView.findViewById(R.id.tv_bottom_mine);

        exerciseLayout.setOnClickListener(tabClickListener);
        paperLayout.setOnClickListener(tabClickListener);
        mineLayout.setOnClickListener(tabClickListener);
        squareLayout.setOnClickListener(tabClickListener);
        
        // Runs last because updateTabStyles touches all four icons and labels, which must be
        // cached first.
        updateTabStyles(selectedTabId);
	}
	
	/**
	 * Each case turns exactly one tab green and resets the other three to normal, so the previous
	 * selection never needs tracking. For example, ll_bottom_paper gives a green paper icon and
	 * text, with exercise, mine and square normal. An unknown id changes nothing.
	 */
	private void updateTabStyles(int tabId) {
		
		int colorGreen = context.getResources().getColor(R.color.text_color_green);
		int colorNormal = context.getResources().getColor(R.color.text_color_main);
		
        switch (tabId) {
            case R.id.ll_bottom_exercise:
                exerciseIcon.setImageResource(R.drawable.icon_exercise_green);
                exerciseText.setTextColor(colorGreen);

                paperIcon.setImageResource(R.drawable.icon_bar_paper);
                paperText.setTextColor(colorNormal);

                mineIcon.setImageResource(R.drawable.icon_mine);
                mineText.setTextColor(colorNormal);

                squareIcon.setImageResource(R.drawable.icon_square);;
                squareText.setTextColor(colorNormal);
                break;
			
            case R.id.ll_bottom_paper:
                exerciseIcon.setImageResource(R.drawable.icon_exercise);
                exerciseText.setTextColor(colorNormal);

                paperIcon.setImageResource(R.drawable.icon_bar_paper_green);
                paperText.setTextColor(colorGreen);

                mineIcon.setImageResource(R.drawable.icon_mine);
                mineText.setTextColor(colorNormal);

                squareIcon.setImageResource(R.drawable.icon_square);
                squareText.setTextColor(colorNormal);
                break;
                
            case R.id.ll_bottom_square:
                exerciseIcon.setImageResource(R.drawable.icon_exercise);
                exerciseText.setTextColor(colorNormal);

                paperIcon.setImageResource(R.drawable.icon_bar_paper);
                paperText.setTextColor(colorNormal);

                mineIcon.setImageResource(R.drawable.icon_mine);
                mineText.setTextColor(colorNormal);

                squareIcon.setImageResource(R.drawable.icon_square_green);
                squareText.setTextColor(colorGreen);
                break;
                
            case R.id.ll_bottom_mine:
                exerciseIcon.setImageResource(R.drawable.icon_exercise);
                exerciseText.setTextColor(colorNormal);

                paperIcon.setImageResource(R.drawable.icon_bar_paper);
                paperText.setTextColor(colorNormal);

                mineIcon.setImageResource(R.drawable.icon_mine_green);
                mineText.setTextColor(colorGreen);

                squareIcon.setImageResource(R.drawable.icon_square);
                squareText.setTextColor(colorNormal);
                break;
        }
	}
	
	/**
	 * This does not update selectedTabId or call updateTabStyles, so the highlight has to be kept
	 * in sync separately. A null activity makes the whole call a no-op.
	 */
	public void switchTab(int tabId, MainActivity activity) {
        if (activity == null) {
            return;
        }
        
        Fragment fragment = null;
        // The tab id is also passed to newInstance. Exercise and paper mark the activity as on a
        // subject tab; square and mine do not.
        switch (tabId) {
            case R.id.ll_bottom_exercise:
                fragment = HomePageTabFragment.newInstance(tabId);
                activity.setSubjectTab(true);
                break;
            case R.id.ll_bottom_paper:
                fragment = ExamPaperFragment.newInstance(tabId);
                activity.setSubjectTab(true);
                break;
            case R.id.ll_bottom_square:
                fragment = SquareFragment.newInstance(tabId);
                activity.setSubjectTab(false);
                break;
            case R.id.ll_bottom_mine:
                fragment = MineFragment.newInstance(tabId);
                activity.setSubjectTab(false);
                break;
            // For an unknown id the fragment stays null, so neither setSubjectTab nor a
            // transaction happens.
            default:
                break;
        }
        
        if (fragment != null) {
            // replace removes the current fragment in content_frame and adds the new one. commit
            // schedules the transaction rather than running it immediately.
            activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
        }

    }	
}
