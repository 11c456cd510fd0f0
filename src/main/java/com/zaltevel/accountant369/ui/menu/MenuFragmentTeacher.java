/*
 * Configures the sliding menu for two teacher entries, hiding the first two icons, and highlights
 * the chosen row. Selecting a row restyles it and opens the matching page in MainActivity. Only
 * indices 0 and 1 are styled; the third row is never touched here.
 */
package com.zaltevel.accountant369.ui.menu;

import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.MainActivity;
import com.zaltevel.accountant369.ui.SlidingMenuFragment;

public class MenuFragmentTeacher extends SlidingMenuFragment {

	public MenuFragmentTeacher() {
		Log.v(TAG, "instance MenuFragmentTeacher");
	}

	public void setupItems(SlidingMenuFragment view, int index) {
		// The icons stay GONE, and the images applyStyle later sets on them show nothing while
		// hidden.
		view.firstIcon.setVisibility(View.GONE);
		view.firstText.setText("财经学校");
		view.secondIcon.setVisibility(View.GONE);
		view.secondText.setText("我的培训班");
		this.applyStyle(view, index);

	}

	@Override
	public void applyStyle(SlidingMenuFragment view, int index) {
		// Unlike the student menu, this ignores the skin mode. It always uses white for the
		// unselected row and the highlight colour for the selected one.
		switch (index) {
		case 0: {
			view.firstIcon.setImageResource(R.drawable.icon_schoolc);
			view.firstText.setTextColor(view.getActivity().getResources()
					.getColor(R.color.white));
			view.firstBackground
					.setBackgroundResource(R.color.bg_color_component_highlight);

			view.secondIcon.setImageResource(R.drawable.icon_school);
			view.secondText.setTextColor(view.getActivity().getResources()
					.getColor(R.color.text_color_main));

			view.secondBackground.setBackgroundResource(R.color.white);
			break;
		}
		case 1: {
			view.firstIcon.setImageResource(R.drawable.icon_school);
			view.firstText.setTextColor(view.getActivity().getResources()
					.getColor(R.color.text_color_main));

			view.firstBackground.setBackgroundResource(R.color.white);

			view.secondIcon.setImageResource(R.drawable.icon_schoolc);
			view.secondText.setTextColor(view.getActivity().getResources()
					.getColor(R.color.white));
			view.secondBackground
					.setBackgroundResource(R.color.bg_color_component_highlight);

			break;
		}
		}
	}

	@Override
	public void onItemSelected(SlidingMenuFragment view, int index) {

		Log.v(TAG, TAG + " index :" + index);
		// Styling happens before the cast to MainActivity, which throws ClassCastException under
		// any other host.
		this.applyStyle(view, index);
		((MainActivity) view.getActivity()).gotoMainPage(index);

	}

}
