/*
 * Fills a three-item sliding menu with the student course labels and highlights the selected row.
 * It picks one colour set when SkinManager reports mode 1 and another otherwise. setupItems writes
 * the labels and then the style, and onItemSelected restyles and asks MainActivity to open the
 * page with the same index. applyStyle only changes the widgets of the fragment it is given, and
 * an index outside 0 to 2 changes nothing.
 */
package com.zaltevel.accountant369.ui.menu;

import android.util.Log;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.SlidingMenuFragment;
import com.zaltevel.accountant369.ui.skin.SkinManager;

public class MenuFragmentStudent extends SlidingMenuFragment {

	/**
	 * Only logs creation; every method works on the fragment passed in rather than on this
	 * instance's fields.
	 */
	public MenuFragmentStudent() {
		Log.v(TAG, "instance MenuFragmentStudent");
	}

	/**
	 * Sets the three labels on the given fragment, then styles it so the row at index starts
	 * highlighted; index is expected to be 0, 1 or 2.
	 */
	public void setupItems(SlidingMenuFragment view, int index) {
		Log.v(TAG, "tttttttttttttttttttttttt");
		view.firstText.setText("会计基础");
		view.secondText.setText("财经法规与会计职业道德");
		view.thirdText.setText("会计电算化");
		this.applyStyle(view, index);

	}

	@Override
	public void applyStyle(SlidingMenuFragment view, int index) {
		// Without an activity there are no Resources to read colours from, so styling stops early;
		// any exception thrown by the check also ends the method without styling.
		try {
			if (view.getActivity() == null) {
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}

		// Mode 1 uses the night-named background for unselected rows with a light text colour;
		// every other mode uses white rows with the main text colour.
		if (SkinManager.getInstance(view.getActivity()).getMode() == 1) {
			// In each case the selected row gets its no_color icon, white text and the highlight
			// background, while the other two rows get coloured icons; e.g. index 1 highlights the
			// second row and resets the first and third.
			switch (index) {
			case 0: {
				view.firstIcon
						.setImageResource(R.drawable.icon_account_base_no_color);
				view.firstText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.white));
				view.firstBackground
						.setBackgroundResource(R.color.bg_color_component_highlight);

				view.secondIcon
						.setImageResource(R.drawable.icon_finance_rule_color);
				view.secondText
						.setTextColor(view
								.getActivity()
								.getResources()
								.getColor(
										R.color.text_color_main_light));
				view.secondBackground
						.setBackgroundResource(R.color.bg_color_main_skin_night);

				view.thirdIcon
						.setImageResource(R.drawable.icon_calculate_color);
				view.thirdText
						.setTextColor(view
								.getActivity()
								.getResources()
								.getColor(
										R.color.text_color_main_light));
				view.thirdBackground
						.setBackgroundResource(R.color.bg_color_main_skin_night);

				// Each break stops the case from falling into the next one, which would overwrite
				// this highlight with another row's.
				break;
			}
			case 1: {
				view.firstIcon
						.setImageResource(R.drawable.icon_account_base_color);
				view.firstText
						.setTextColor(view
								.getActivity()
								.getResources()
								.getColor(
										R.color.text_color_main_light));
				view.firstBackground
						.setBackgroundResource(R.color.bg_color_main_skin_night);

				view.secondIcon
						.setImageResource(R.drawable.icon_finance_rule_no_color);
				view.secondText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.white));
				view.secondBackground
						.setBackgroundResource(R.color.bg_color_component_highlight);

				view.thirdIcon
						.setImageResource(R.drawable.icon_calculate_color);
				view.thirdText
						.setTextColor(view
								.getActivity()
								.getResources()
								.getColor(
										R.color.text_color_main_light));
				view.thirdBackground
						.setBackgroundResource(R.color.bg_color_main_skin_night);

				break;
			}
			// Index 2 highlights the third row, switching its icon to icon_calculate_no_color.
			case 2: {
				view.firstIcon
						.setImageResource(R.drawable.icon_account_base_color);
				view.firstText
						.setTextColor(view
								.getActivity()
								.getResources()
								.getColor(
										R.color.text_color_main_light));
				view.firstBackground
						.setBackgroundResource(R.color.bg_color_main_skin_night);

				view.secondIcon
						.setImageResource(R.drawable.icon_finance_rule_color);
				view.secondText
						.setTextColor(view
								.getActivity()
								.getResources()
								.getColor(
										R.color.text_color_main_light));
				view.secondBackground
						.setBackgroundResource(R.color.bg_color_main_skin_night);

				view.thirdIcon
						.setImageResource(R.drawable.icon_calculate_no_color);
				view.thirdText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.white));
				view.thirdBackground
						.setBackgroundResource(R.color.bg_color_component_highlight);

				break;
			}
			}
		} else {
			// Same selection pattern as the mode 1 branch, but unselected rows get white
			// backgrounds and text_color_main.
			switch (index) {
			case 0: {
				view.firstIcon
						.setImageResource(R.drawable.icon_account_base_no_color);
				view.firstText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.white));
				view.firstBackground
						.setBackgroundResource(R.color.bg_color_component_highlight);

				view.secondIcon
						.setImageResource(R.drawable.icon_finance_rule_color);
				view.secondText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.text_color_main));

				view.secondBackground
						.setBackgroundResource(R.color.white);

				view.thirdIcon
						.setImageResource(R.drawable.icon_calculate_color);
				view.thirdText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.text_color_main));
				view.thirdBackground.setBackgroundResource(R.color.white);

				break;
			}
			case 1: {
				view.firstIcon
						.setImageResource(R.drawable.icon_account_base_color);
				view.firstText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.text_color_main));

				view.firstBackground.setBackgroundResource(R.color.white);

				view.secondIcon
						.setImageResource(R.drawable.icon_finance_rule_no_color);
				view.secondText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.white));
				view.secondBackground
						.setBackgroundResource(R.color.bg_color_component_highlight);

				view.thirdIcon
						.setImageResource(R.drawable.icon_calculate_color);
				view.thirdText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.text_color_main));
				view.thirdBackground.setBackgroundResource(R.color.white);

				break;
			}
			case 2: {
				view.firstIcon
						.setImageResource(R.drawable.icon_account_base_color);
				view.firstText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.text_color_main));

				view.firstBackground.setBackgroundResource(R.color.white);

				view.secondIcon
						.setImageResource(R.drawable.icon_finance_rule_color);
				view.secondText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.text_color_main));

				view.secondBackground
						.setBackgroundResource(R.color.white);

				view.thirdIcon
						.setImageResource(R.drawable.icon_calculate_no_color);
				view.thirdText.setTextColor(view.getActivity()
						.getResources().getColor(R.color.white));
				view.thirdBackground
						.setBackgroundResource(R.color.bg_color_component_highlight);

				break;
			}
			}

		}
	}

	/**
	 * Restyles before navigating so the highlight already matches the page being opened. The cast
	 * throws ClassCastException if the host activity is not a MainActivity.
	 */
	@Override
	public void onItemSelected(SlidingMenuFragment view, int index) {
		Log.v(TAG, TAG + " index :" + index);
		this.applyStyle(view, index);
		((MainActivity) view.getActivity()).gotoMainPage(index);

	}

}
