/*
 * Handles the two top-bar buttons. The slide-menu button toggles the drawer of the hosting
 * MainActivity. The right-menu button opens the right popup just below the student bar, or closes
 * it if it is showing, and swaps the button icon to match.
 */
package com.zaltevel.accountant369.ui;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.zaltevel.acc369.R;

class TopBarClickListener implements View.OnClickListener {
    final MainExamFragment fragment;

    TopBarClickListener(MainExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.img_slidmenu:
            ((MainActivity) fragment.getActivity()).toggleMenu();
            break;
        case R.id.img_right_menu:
            // The popup is built lazily on the first tap; showRightMenu must set rightMenuPopup,
            // or the next line throws.
            if (fragment.rightMenuPopup == null) {
                fragment.showRightMenu();
            }
            if (!fragment.rightMenuPopup.isShowing()) {
                // The popup is first shown as a drop-down and then moved to an absolute spot at
                // the screen's left edge just under the bar. For example, a bar top at screen y 50
                // with height 96 gives y 146.
                fragment.rightMenuPopup.showAsDropDown(fragment.studentBar);
                int[] location = new int[2];
                fragment.studentBar.getLocationOnScreen(location);
                Log.v("MainSudent", "x=" + location[0] + "," + location[1]);
                fragment.rightMenuPopup.dismiss();
                fragment.rightMenuPopup.showAtLocation(fragment.studentBar, Gravity.LEFT | Gravity.TOP, 0, location[1]
                        + fragment.studentBar.getHeight());
                // This must come after the show calls, because the dismiss in between resets the
                // icon to normal.
                fragment.rightMenuButton.setImageResource(R.drawable.bg_right_menu_click);
            } else {
                fragment.rightMenuPopup.dismiss();
                fragment.rightMenuButton.setImageResource(R.drawable.bg_right_nav);
            }
            break;

        }
    }

}
