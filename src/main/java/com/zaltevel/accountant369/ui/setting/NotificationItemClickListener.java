/*
 * Opens a tapped notice: the click position indexes activity.newsPages, and that entry's title and
 * content are passed as the "name" and "content" extras to UIWebViewUsActivity, which reads those
 * same keys back to show the page.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevel.accountant369.ui.model.NewsPageInfo;

/**
 * 单项点击事件监听
 * 
 *
 */
class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	final NotificationActivity activity;
	NotificationItemClickListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from activity.listView are handled, so position is used to index newsPages
		// only for that list.
		if (parent == activity.listView) {
			NewsPageInfo.PageList pageList = activity.newsPages.get(position);
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), UIWebViewUsActivity.class);
			intent.putExtra("name", ""
					+ pageList.title);
			intent.putExtra("content", "" + pageList.content);
			activity.startActivity(intent);
		}
	}
}
