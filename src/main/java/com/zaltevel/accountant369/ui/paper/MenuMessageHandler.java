/*
 * Handles popup-menu messages for PaperActivity, dispatching on msg.arg1, which carries the id of
 * the tapped menu row. Collect toggles the current question's favourite state from collectFlag,
 * the three font rows set scale 0, 1 or 2 and redraw the current question, and delete acts
 * according to the static paperType.
 */
package com.zaltevel.accountant369.ui.paper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;

import java.util.ArrayList;
import java.util.List;

class MenuMessageHandler extends Handler {

	final PaperActivity activity;

	MenuMessageHandler(PaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.v("MenuPopuPaer", " handleMessage... msg.arg1:" + msg.arg1);
		try {
			switch (msg.arg1) {
			case R.id.ll_collect_item:
				Log.v("MenuPopuPaper", " handleMessage... collect");
				// 点菜单收藏
				if (activity.questions.get(activity.currentIndex).collectFlag == 1) { // 已收藏
					activity.uncollectQuestion();
					Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					activity.collectQuestion();
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.ll_font_s:
				Log.v("MenuPopuPaper", " handleMessage... font s");
				activity.setFontScale(0);
				// Redrawing the current question applies the new font scale at once.
				activity.showQuestion(activity.currentIndex);
				break;
			case R.id.ll_font_m:
				Log.v("MenuPopuPaper", " handleMessage... font m");
				activity.setFontScale(1);
				activity.showQuestion(activity.currentIndex);
				break;
			case R.id.ll_font_l:
				Log.v("MenuPopuPaper", " handleMessage... font l");
				activity.setFontScale(2);
				activity.showQuestion(activity.currentIndex);
				break;
			case R.id.ll_delete_item:
				Log.v("MenuPopuPaper", " handleMessage... del");
				// 点菜单删除
				switch (PaperActivity.paperType) {
				case 2:

					List<String> qidList = new ArrayList<String>();
					qidList.add(activity.questions.get(activity.currentIndex).questionId);
					ExerNetManager.getInstance(activity.context).deleteErrorQuestion(activity.dataHandler, 
							2011, activity.userToken, qidList);
					Toast.makeText(activity, "删除错题成功", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					activity.uncollectQuestion();
					Toast.makeText(activity, "删除收藏成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

}
