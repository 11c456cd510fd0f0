/*
 * Handles popup-menu choices sent as Messages whose arg1 is the chosen item's view id. Each choice
 * acts on the activity's current question: it toggles collection, deletes the question from the
 * collected or wrong-question list, or changes the text scale and redraws the page.
 */
package com.zaltevel.accountant369.ui.student;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;

import java.util.ArrayList;
import java.util.List;

class MenuActionHandler extends Handler {

    final BookExercisesActivity activity;

	MenuActionHandler(BookExercisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		Log.v("MenuPopuPaer", " handleMessage... msg.arg1:" + paramMessage.arg1);
		// Any exception in here is logged.
		try {
			switch (paramMessage.arg1) {
			case R.id.ll_collect_item:
				Log.v("MenuPopuPaper", " handleMessage... collect");
				if (activity.questions.get(activity.currentIndex).collectFlag == 1) {
					activity.uncollectQuestion();
					Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					activity.collectQuestion();
					Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ll_delete_item:
				Log.v("MenuPopuPaper", " handleMessage... del");
				// The static paperType picks the delete path: 3 uncollects and 2 asks the server
				// to delete the wrong question, while any other type does nothing.
				switch (BookExercisesActivity.paperType) {
				case 3:
					activity.uncollectQuestion();
					Toast.makeText(activity, "删除收藏成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					List<String> questions = new ArrayList<String>();
					questions.add(activity.questions.get(activity.currentIndex).questionId);
					// The reply goes to netHandler with arg1 2011, and that handler removes the
					// question from the local list; the toast is shown before the reply arrives.
					ExerNetManager.getInstance(activity.context).deleteErrorQuestion(activity.netHandler, 2011, activity.userId, questions);
					Toast.makeText(activity, "删除错题成功", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case R.id.ll_font_m:
				Log.v("MenuPopuPaper", " handleMessage... font m");
				// The scale follows the item: m gives 1, l gives 2 and s gives 0. initPage then
				// rebuilds the current page so it shows the new scale.
				activity.setTextScale(1);
				activity.initPage(activity.currentIndex);
				break;
			case R.id.ll_font_l:
				Log.v("MenuPopuPaper", " handleMessage... font l");
				activity.setTextScale(2);
				activity.initPage(activity.currentIndex);
				break;
			case R.id.ll_font_s:
				Log.v("MenuPopuPaper", " handleMessage... font s");
				activity.setTextScale(0);
				activity.initPage(activity.currentIndex);
				break;
			}
		} catch (Exception e) {
			Log.e("MenuPopuPaper", " handleMessage failed, msg.arg1:" + paramMessage.arg1, e);
		}
	}
}
