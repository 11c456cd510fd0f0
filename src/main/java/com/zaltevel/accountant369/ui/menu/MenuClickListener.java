/*
 * Handles taps on the five menu entries that TopbarRightMenuPopup wires up, and picks the target
 * screen by the tapped view's id. Each entry closes the popup and restores the top-bar button. It
 * then starts its activity from the owner's activity with a subjectId extra derived from
 * HomePageFragment.subjectType.
 */
package com.zaltevel.accountant369.ui.menu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.HomePageFragment;
import com.zaltevel.accountant369.ui.square.RankingActivity;
import com.zaltevel.accountant369.ui.student.CollectBookActivity;
import com.zaltevel.accountant369.ui.student.HistoryListActivity;
import com.zaltevel.accountant369.ui.student.NoteBookActivity;
import com.zaltevel.accountant369.ui.student.WrongBookActivity;

class MenuClickListener implements View.OnClickListener {

    final TopbarRightMenuPopup owner;

    MenuClickListener(TopbarRightMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Any id other than the five listed matches no case, so nothing happens and the popup
        // stays open.
        switch (v.getId()) {

            case R.id.ll_history:
                Log.v(TopbarRightMenuPopup.TAG, "click popup menu history...");
                // dismiss already calls resetTopbarButton through DismissAwarePopupWindow, so the
                // next call only sets the same image again. Closing first removes the popup before
                // the next screen is started.
                owner.popupWindow.dismiss();
                owner.resetTopbarButton();
                intent = new Intent();
                intent.setClass(owner.activity, HistoryListActivity.class);
                // subjectId is one more than the static subjectType, so subjectType 0 sends
                // subjectId 1. Every entry sends the same value.
                intent.putExtra("subjectId",
                        HomePageFragment.subjectType + 1);
                owner.activity.startActivity(intent);
                break;
            case R.id.ll_wrong:
                Log.v(TopbarRightMenuPopup.TAG, "click popup menu wrong...");
                owner.popupWindow.dismiss();
                owner.resetTopbarButton();
                intent = new Intent();
                intent.setClass(owner.activity, WrongBookActivity.class);
                intent.putExtra("subjectId",
                        HomePageFragment.subjectType + 1);
                owner.activity.startActivity(intent);
                break;
            case R.id.ll_collection:
                Log.v(TopbarRightMenuPopup.TAG,
                        "click popup menu collection...");
                owner.popupWindow.dismiss();
                owner.resetTopbarButton();
                intent = new Intent();
                intent.setClass(owner.activity, CollectBookActivity.class);
                intent.putExtra("subjectId",
                        HomePageFragment.subjectType + 1);
                owner.activity.startActivity(intent);
                break;
            case R.id.ll_notebook:
                Log.v(TopbarRightMenuPopup.TAG,
                        "click popup menu notebook...");
                owner.popupWindow.dismiss();
                owner.resetTopbarButton();
                // The first three entries set their target with setClass, and this one and the
                // next use the constructor. Both ways give an intent for that class in the owner's
                // activity.
                intent = new Intent(owner.activity, NoteBookActivity.class);
                intent.putExtra("subjectId",
                        HomePageFragment.subjectType + 1);
                owner.activity.startActivity(intent);
                break;
            case R.id.ll_rank:
                Log.v(TopbarRightMenuPopup.TAG, "click popup menu rank...");
                owner.popupWindow.dismiss();
                owner.resetTopbarButton();
                intent = new Intent(owner.activity, RankingActivity.class);
                intent.putExtra("subjectId",
                        HomePageFragment.subjectType + 1);
                owner.activity.startActivity(intent);
                break;
        }
    }
}
