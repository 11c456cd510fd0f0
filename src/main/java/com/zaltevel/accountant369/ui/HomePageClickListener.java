/*
 * Dispatches home-page clicks by view id. The left top-bar button toggles the main activity's
 * sliding menu, and the right one shows or hides a menu popup. Each exercise entry opens its list
 * or paper screen with a one-letter useFor code, a title and a subjectId. The popup is built once
 * and cached in the fragment, and the right button's icon mirrors whether it is open.
 */
package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.exam.ChapterListActivity;
import com.zaltevel.accountant369.ui.exam.ClassExerciseListActivity;
import com.zaltevel.accountant369.ui.exam.ExamListActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.menu.TopbarRightMenuPopup;
import com.zaltevel.accountant369.ui.paper.StudentPaperActivity;
import com.zaltevel.accountant369.ui.shop.FamousTeacherGoodsActivity;

class HomePageClickListener implements View.OnClickListener
{
    final HomePageFragment fragment;

    HomePageClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // The cast assumes the fragment's host is MainActivity; any other host would throw
            // ClassCastException.
            case R.id.ibtn_left:
                ((MainActivity) fragment.getActivity()).toggleMenu();
                break;
            case R.id.ibtn_right:
                // The popup is built on the first tap and reused afterwards, so later taps only
                // toggle the same window.
                if (fragment.popupWindow == null) {
                    TopbarRightMenuPopup rightMenuPopup = new TopbarRightMenuPopup(fragment.getActivity(), fragment.rightButton);
                    fragment.popupWindow = rightMenuPopup.buildPopupWindow();
                }

                if (!fragment.popupWindow.isShowing()) {
                    // The popup is shown as a drop-down, dismissed, then shown again at an
                    // absolute spot: the left edge, at y equal to the bar's screen top plus its
                    // height (bar at y=48 with height 96 gives y=144).
                    fragment.popupWindow.showAsDropDown(fragment.topBarLayout);
                    int[] location = new int[2];
                    fragment.topBarLayout.getLocationOnScreen(location);
                    Log.v("MainSudent", "x=" + location[0] + "," + location[1]);
                    fragment.popupWindow.dismiss();
                    fragment.popupWindow.showAtLocation(fragment.topBarLayout,
                            Gravity.LEFT | Gravity.TOP,
                            0,
                            location[1] + fragment.topBarLayout.getHeight());
                    // The icon swap marks the open state; the else branch restores the closed
                    // icon.
                    fragment.rightButton.setImageResource(R.drawable.topbar_right_nav2);
                } else {
                    fragment.popupWindow.dismiss();
                    fragment.rightButton.setImageResource(R.drawable.topbar_right_nav1);
                }
                break;
            // The row container and its label both lead to the same class-exercise list.
            case R.id.ll_class_exercise:
            case R.id.tv_class_exercise:
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), ClassExerciseListActivity.class);
                intent.putExtra("title", "课堂练习");
                intent.putExtra("useFor", "h");
                // subjectType indexes the fragment's subjectLists, so it starts at 0; the screens
                // receive it plus one, so subjectType 0 becomes subjectId 1.
                intent.putExtra("subjectId", fragment.subjectType + 1);
                fragment.startActivity(intent);
                break;
            case R.id.tv_famous_paper:
                intent = new Intent();
                // Teacher predictions and full mock exams share ExamListActivity and differ only
                // by title and useFor code ("f" versus "j").
                intent.setClass(fragment.getActivity(), ExamListActivity.class);
                intent.putExtra("title", "名师押题");
                intent.putExtra("useFor", "f");
                intent.putExtra("subjectId", fragment.subjectType + 1);
                fragment.startActivity(intent);
                break;

            case R.id.tv_simulate_exam:
                intent = new Intent();
                intent.setClass(fragment.getActivity(), ExamListActivity.class);
                intent.putExtra("title", "全真模考");
                intent.putExtra("useFor", "j");
                intent.putExtra("subjectId", fragment.subjectType + 1);
                fragment.startActivity(intent);
                break;

            case R.id.tv_chapter_exercise:
                intent = new Intent();
                intent.setClass(fragment.getActivity(), ChapterListActivity.class);
                intent.putExtra("title", "章节练习");
                intent.putExtra("useFor", "i");
                intent.putExtra("subjectId", fragment.subjectType + 1);
                fragment.startActivity(intent);
                break;

            case R.id.tv_free:
                intent = new Intent();
                // Free practice opens a paper directly instead of a list. Paper type 4, work mode
                // and hidden analysis are each passed twice: once under the AppConfig keys and
                // once under the plain-named extras.
                intent.setClass(fragment.getActivity(), StudentPaperActivity.class);
                intent.putExtra(AppConfig.useForAltKey, "g");
                intent.putExtra(AppConfig.whetherWorkKey, true);
                intent.putExtra(AppConfig.whetherAnswerKey, false);
                intent.putExtra(AppConfig.exerciseTypePrefKey, 4);
                intent.putExtra("paperType", 4);
                intent.putExtra("paperName", "自由练习");
                intent.putExtra("subjectId", fragment.subjectType + 1);
                intent.putExtra("isWork", true);
                intent.putExtra("isShowAnalysis", false);

                fragment.startActivity(intent);
                break;

            // The goods screen gets only a title; no subject is passed.
            case R.id.tv_famous_teach:
            case R.id.ll_famous_teach:
                intent = new Intent();
                intent.setClass(fragment.getActivity(), FamousTeacherGoodsActivity.class);
                intent.putExtra("title", "名师名教");
                fragment.startActivity(intent);
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
