/*
 * Shows the signed-in user's collected questions grouped in an expandable list, and lets the user
 * clear the whole collection from a drop-down menu. onCreate wires the views and then requests the
 * collection from the server. The server replies go to one of two parsers, and each parser posts a
 * message to `handler`. The handler shows and closes the loading dialog and refreshes the list or
 * the empty-state text. `mAllErrorpageInfo` is the list that both the parser and the adapter
 * share. Tapping an item opens BookExercisesActivity, and when that screen returns the list is
 * fetched again.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ListViewUtils;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.adapter.AdapterCollection;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.DataManager;
import com.zaltevel.accountant369.ui.model.BasicRespInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ErrorInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;
import com.zaltevel.accountant369.ui.prams.CollectionJsonPrams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCollectionActivity extends Activity {
	private static final String TAG = "BookCollectionActivity";
	private ImageButton btn_back;
	private int screenWidth;
	private int screenHeight;
	private ImageButton btn_more;
	private PopupWindow popselector;
	private View popupWindow_view;
	private TextView tv_collectInfo;
	/**
	 * Built in initLayout over `mAllErrorpageInfo`, so it only sees new content after that list is
	 * changed in place and updateView runs.
	 */
	AdapterCollection adapter = null;
	private ExpandableListView elv;
	/**
	 * Shared backing list for the adapter. It is replaced in place with clear()/addAll() so the
	 * adapter keeps the same reference.
	 */
	List<ErrorHomepageInfo.ErrorpageInfo> mAllErrorpageInfo = new ArrayList<ErrorHomepageInfo.ErrorpageInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initLayout();
		// initLayout must run first, because the reply path calls methods on `adapter` and
		// `tv_collectInfo`.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void initLayout() {
		btn_more = (ImageButton) findViewById(R.id.btn_hw_more);
		btn_more.setOnClickListener(onclickListenerForPop);
		tv_collectInfo = (TextView) findViewById(R.id.tv_collect_showInfo);
		btn_back = (ImageButton) findViewById(R.id.btn_hw_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				BookCollectionActivity.this.finish();
			}
		});
		elv = (ExpandableListView) findViewById(R.id.expandableListView);
		elv.setDividerHeight(0);
		elv.setSelector(R.color.transparent);
		// Item buttons inside the adapter's rows report to `onclickListener`, which reads the
		// row's ErrorpageInfo from the view tag.
		adapter = new AdapterCollection(this, mAllErrorpageInfo, onclickListener);
		adapter.notifyDataSetChanged();
		elv.setAdapter(adapter);
		for (int i = 0; i < elv.getChildCount(); i++) {
			elv.expandGroup(i, true); // 展开所有组
		}
		// Sizes the list to its content once the adapter is set.
		ListViewUtils.setListViewHeight(elv);
	}

	public void ClearCollection() {
		;
	}

	View.OnClickListener onclickListenerForPop = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_hw_more:
				// On the first tap this only builds the popup, and on later taps it dismisses the
				// one already shown. In both cases the next line shows it again below the button.
				getSelectPopWindows();
				popselector.showAsDropDown(btn_more);
				btn_more.setImageResource(R.drawable.icon_more_press);
				// Must run after getSelectPopWindows, because it looks up the clear row inside
				// `popupWindow_view`, which initPopWindows creates.
				ltPopWindowsClickListener();
				break;
			default:
				break;
			}
		}

	};

	public void ltPopWindowsClickListener() {
		LinearLayout lt_collect_clear = (LinearLayout) popupWindow_view.findViewById(R.id.lt_collect_clear);
		lt_collect_clear.setOnClickListener(onPopClick);
	}

	View.OnClickListener onPopClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lt_collect_clear:
				// Sends the clear request, then closes the menu and resets the icon at once,
				// without waiting for the server.
				startClearCollection();
				popselector.dismiss();
				btn_more.setImageResource(R.drawable.icon_more);
				break;
			default:
				break;
			}
		}

	};

	protected void startClearCollection() {
		if (NetworkManager.isNetworkAvailable(BookCollectionActivity.this)) {
			// Posted before the request is sent so the "clearing" loading dialog appears first.
			// ClearParser's message later closes it.
			Message msg = new Message();
			msg.what = R.id.startClear;
			handler.sendMessage(msg);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(AppConfig.sessionIdKey, UserDb.getUserDb(BookCollectionActivity.this).getSessionId());
			map.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			map.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			map.put(AppConfig.channelKey, AppConfig.channelValue);
			// The reply is read by ClearParser, which reports ClearSuccess or doError to
			// `handler`.
			ClearParser loginParser = new ClearParser(BookCollectionActivity.this);
			AspireUtils.loadUrl(this, "https://www.app-service.example/app-proxy/jsonrpc/collect.clear", map, "collect.clear",
					loginParser);
		} else {
			// Without a network connection, nothing is sent and only a toast is shown.
			Validate.Toast(BookCollectionActivity.this, R.string.checkNetwork);
		}
	}

	public void getSelectPopWindows() {
		// The popup is created once and then reused, so its view and touch listener stay the same
		// across taps.
		if (popselector != null) {
			popselector.dismiss();
		} else {
			initPopWindows();
		}
	}

	@SuppressWarnings("deprecation")
	private void initPopWindows() {
		int temp = this.getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
		// The popup is half the display width and the full display height. For example, a
		// 1080x1920 display gives a 540x1920 window.
		screenWidth = temp / 2;

		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕分辨率高度
		popupWindow_view = getLayoutInflater().inflate(R.layout.activity_collection_popwindows, null, false);
		// The final `true` makes the popup focusable, so it takes key and touch input while it is
		// shown.
		popselector = new PopupWindow(popupWindow_view, screenWidth, screenHeight, true);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = popupWindow_view.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// On each finger release where the touch y differs from the view's top edge,
					// the menu closes and the "more" icon is restored. The listener returns true,
					// so every touch on the popup view is consumed here.
					if (y > height || y < height) {
						popselector.dismiss();
						btn_more.setImageResource(R.drawable.icon_more);
					}
				}
				return true;
			}
		});
	}

	private void initData() {
		getCollectionInfo();
	}

	@Override
	protected void onPause() {
		// Closes any loading dialog that is still open, so the dialog does not stay up while the
		// activity is paused.
		Validate.closeLoadingDialog();
		super.onPause();
	}

	/**
	 * 获取收藏列表内容
	 */
	private void getCollectionInfo() {
		if (NetworkManager.isNetworkAvailable(BookCollectionActivity.this)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			// Asks for subjects 1, 2 and 3 together, first page only, at most 15 entries.
			List<Integer> intlist = new ArrayList<Integer>();
			intlist.add(1);
			intlist.add(2);
			intlist.add(3);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			map.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			map.put(AppConfig.channelKey, AppConfig.channelValue);
			map.put(AppConfig.sessionIdKey, UserDb.getUserDb(BookCollectionActivity.this).getSessionId());
			map.put("subjectIds", intlist);
			map.put(AppConfig.pageNumKey, 1);
			map.put(AppConfig.pageSizeKey, 15);
			// The reply is read by ColInfoParser, which filters it, fills `mAllErrorpageInfo` and
			// reports to `handler`.
			ColInfoParser loginParser = new ColInfoParser(BookCollectionActivity.this);
			AspireUtils.loadUrl(this, "https://www.app-service.example/app-proxy/jsonrpc/collect.home.page.load", map,
					"collect.home.page.load", loginParser);
		} else {
			Validate.Toast(BookCollectionActivity.this, R.string.checkNetwork);
		}
	}

	@SuppressWarnings("unused")
	private class ColInfoParser extends HttpJsonParser {
		Context context;

		public ColInfoParser(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String reason, boolean fromcache)
				throws UniformErrorException {
			// Three outcomes: a parse failure or a missing `result` gives doError and returns
			// false; an empty or null list gives doGetFail; otherwise the entries are filtered and
			// copied into the shared list, and doSuccess is sent.
			ErrorHomepageInfo cinfo = new ErrorHomepageInfo();

			try {
				jsonReader.readObject(cinfo);
			} catch (IOException e) {
				e.printStackTrace();
				cinfo.result = null;
			}
			if (cinfo.result == null) {
				LogUtil.verbose(TAG, "collectBean>>>> is null!!!");
				Message msg = new Message();
				msg.what = R.id.doError;
				msg.obj = cinfo;
				handler.sendMessage(msg);
				return false;
			} else {
				if (cinfo.result.list == null || cinfo.result.list.size() == 0) {
					Message msg = new Message();
					msg.what = R.id.doGetFail;
					msg.obj = cinfo;
					handler.sendMessage(msg);
				} else {
					// Entries with no questions are dropped before the copy. An empty list after
					// filtering still goes down the success path.
					rebuildData(cinfo.result.list);
					mAllErrorpageInfo.clear();
					mAllErrorpageInfo.addAll(cinfo.result.list);
					Message msg = new Message();
					msg.what = R.id.doSuccess;
					handler.sendMessage(msg);
				}
				return true;
			}
		}

	}

	class ClearParser extends HttpJsonParser {
		Context context;

		public ClearParser(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String reason, boolean fromcache)
				throws UniformErrorException {

			// The server's verdict comes from `checkResult()`, which decides between ClearSuccess
			// and doError. The method returns true even when reading the reply throws IOException.
			BasicRespInfo info = new BasicRespInfo();
			try {
				jsonReader.readObject(info);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = info.checkResult() ? R.id.ClearSuccess : R.id.doError;
			msg.obj = info;
			handler.sendMessage(msg);
			return true;
		}

	}

	/**
	 * A no-argument Handler created in a field initializer is bound to the looper of the thread
	 * that builds the activity. All UI changes for both server replies are therefore made in
	 * handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case R.id.ClearSuccess:
				Validate.closeLoadingDialog();
				Validate.Toast(BookCollectionActivity.this, "成功清除题目信息");
				// After a successful clear, the shared list is emptied so the adapter shows
				// nothing.
				mAllErrorpageInfo.clear();
				adapter.notifyDataSetChanged();
				break;
			case R.id.doError:
				Validate.closeLoadingDialog();
				// `msg.obj` is whatever reply object the parser attached, and it is treated as an
				// ErrorInfo so it can report its own error code. Afterwards the list is hidden and
				// the empty-state text is shown instead.
				ErrorInfo info = (ErrorInfo) msg.obj;
				info.processErrorCode(BookCollectionActivity.this);
				elv = (ExpandableListView) findViewById(R.id.expandableListView);
				elv.setVisibility(View.GONE);
				tv_collectInfo.setVisibility(View.VISIBLE);
				break;
			case R.id.doGetFail:
				Validate.closeLoadingDialog();
				Validate.Toast(BookCollectionActivity.this, "没有获取到任何收藏内容");
				break;
			case R.id.doGetting:
				Validate.creatLoadingDialog(BookCollectionActivity.this, R.string.loading);
				break;

			case R.id.doSuccess:
				Validate.closeLoadingDialog();
				updateView();
				break;
			case R.id.startClear:
				Validate.creatLoadingDialog(BookCollectionActivity.this, R.string.Clearing);
				break;
			}
		}
	};

	/**
	 * Removes, in place, every entry whose questionSum is 0. After a removal the later items shift
	 * left, so `i--` makes the same index get checked again. Example: sums [0,0,5] become [0,5]
	 * with i reset to 0, then [5] with i reset to 0, and 5 is kept.
	 */
	public void rebuildData(List<ErrorHomepageInfo.ErrorpageInfo> listinfo){
		for(int i = 0; i<listinfo.size(); i++){
			ErrorHomepageInfo.ErrorpageInfo eErrorpageInfo = listinfo.get(i);
			if(eErrorpageInfo.questionSum == 0){
				listinfo.remove(eErrorpageInfo);
				i--;
			}
		}
	}
	
	protected void updateView() {
		// Lets the adapter rebuild from the shared list before the groups are expanded, so
		// expandGroup uses the new group count.
		adapter.updateList();
		adapter.notifyDataSetChanged();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			elv.expandGroup(i, true); // 展开所有组
		}
		adapter.notifyDataSetChanged();
	}

	private CollectionJsonPrams json;
	private String jsonCollcetion;
	private int chapterId;
	private int subjectId;

	/**
	 * Builds a request body with one chapter entry, using the current session and the `subjectId`
	 * and `chapterId` fields.
	 */
	private void getCollectionJson() {
		json = new CollectionJsonPrams();
		json.params.sessionId = UserDb.getUserDb(this).getSessionId();
		json.params.subjectId = subjectId;
		CollectionJsonPrams.Chapter chapter = new CollectionJsonPrams.Chapter();
		chapter.chapterId = chapterId;
		json.params.chapters.add(chapter);
	}

	/**
	 * Keeps at most one group open by collapsing every other position when a group expands.
	 */
	ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		public void onGroupExpand(int groupPosition) {
			for (int i = 0; i < elv.getCount(); i++) {
				if (groupPosition != i) {
					elv.collapseGroup(i);
				}
			}
		}
	};

	View.OnClickListener onclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_exercise:
				// The tag is the row's data, set by the adapter. The chapter title is looked up by
				// chapterId, and no screen is opened unless a chapter is found.
				ErrorHomepageInfo.ErrorpageInfo einfo = (ErrorHomepageInfo.ErrorpageInfo) v.getTag();
				ExamChaptersInfo.Chapters chapter = DataManager.getInstance(BookCollectionActivity.this).findChapter(einfo.chapterId);
				if (einfo != null && chapter != null) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), BookExercisesActivity.class);
					// Type 3 opens a collection exercise. This button starts it in work mode, with
					// answers hidden.
					intent.putExtra(AppConfig.exerciseTypePrefKey, 3);

					intent.putExtra(AppConfig.jobNameKey, chapter.chapterName + " " + chapter.content);			//作业名称
					intent.putExtra(AppConfig.jobIdKey, einfo.sectionId + "" );					                    //作业ID
					
					intent.putExtra(AppConfig.subjectIdKey, einfo.subjectId);
					intent.putExtra(AppConfig.chapterIdKey, einfo.chapterId);

					intent.putExtra(AppConfig.whetherWorkKey, true);
					intent.putExtra(AppConfig.whetherAnswerKey, false);

					// Request code 111 is matched in onActivityResult to reload the collection
					// when the exercise screen returns.
					startActivityForResult(intent, 111);
				}
				break;
			case R.id.img_check:
				ErrorHomepageInfo.ErrorpageInfo einfo2 = (ErrorHomepageInfo.ErrorpageInfo) v.getTag();
				ExamChaptersInfo.Chapters chapter2 = DataManager.getInstance(BookCollectionActivity.this).findChapter(einfo2.chapterId);
				if (einfo2 != null && chapter2 != null) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), BookExercisesActivity.class);
					intent.putExtra(AppConfig.exerciseTypePrefKey, 3);

					intent.putExtra(AppConfig.jobNameKey, chapter2.chapterName + " " + chapter2.content);		    //作业名称
					intent.putExtra(AppConfig.jobIdKey, einfo2.sectionId + "" );											    //作业ID
					intent.putExtra(AppConfig.subjectIdKey, einfo2.subjectId);
					intent.putExtra(AppConfig.chapterIdKey, einfo2.chapterId);

					// Opposite flags to the exercise button: this opens the same section in
					// answer-review mode.
					intent.putExtra(AppConfig.whetherWorkKey, false);
					intent.putExtra(AppConfig.whetherAnswerKey, true);

					startActivityForResult(intent, 111);
				}
				break;
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, so counts changed during the exercise show up. Any
		// exception from the reload is caught and printed.
		if (requestCode == 111) {
			try {
				getCollectionInfo();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
