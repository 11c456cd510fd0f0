/*
 * Shows a paged list of notices. onCreate builds the data handler, then initView sets up the list
 * and requests the first page. Each request goes through NewsRequest with the user's token and a
 * page size, and its result is posted to dataHandler. The adapter reads the shared newsPages list
 * directly, and the item-click and scroll listeners each hold this activity. applySkin switches
 * the main background between night and day colours.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.NewsRequest;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.common.TopBarHelper;
import com.zaltevel.accountant369.ui.model.NewsPageInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinableActivity;

import java.util.ArrayList;

public class NotificationActivity extends SkinableActivity {

	public static String TAG = NotificationActivity.class.getSimpleName();
	ListView listView;
	NotificationAdapter adapter;
	static int PAGE_SIZE = 20;
	int currentPage = 0;
	int offset = 0;
	boolean isLoading = false;
	/**
	 * Null until initView creates it. The adapter reads this list directly, with no copy.
	 */
	public ArrayList<NewsPageInfo.PageList> newsPages = null;
	private Handler dataHandler;

	private LinearLayout mainLayout;

	/**
	 * Both listeners are built at field initialisation, before onCreate runs, and each keeps a
	 * reference to this activity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new NotificationItemClickListener(
			this);
	AbsListView.OnScrollListener scrollListener = new NotificationScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// The handler must exist before initView, because initView calls loadPage, which passes
		// dataHandler to the request.
		initHandler();
		initView();
		ManageActivity.getInstance().addActivity(this);
		ManageActivity.getInstance().addActivity(this);
	}

	private void initView() {
		TopBarHelper.showBackButton(this);
		TopBarHelper.setTitle(this, getString(R.string.notification));
		mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
		listView = (ListView) findViewById(R.id.applistview);
		listView.setVisibility(View.VISIBLE);
		adapter = new NotificationAdapter(this);
		// The adapter is created before this list exists. That works because nothing calls
		// getCount until setAdapter below, which runs after the list is assigned.
		newsPages = new ArrayList<NewsPageInfo.PageList>();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		loadPage(currentPage);
	}

	/**
	 * Converts the zero-based page index to the one-based number sent to the server. For example,
	 * fromPage 0 requests page 1 with PAGE_SIZE 20 items.
	 */
	final void loadPage(int fromPage) {
		NewsRequest.getInstance().getNewsPage(
			NotificationActivity.this,
			dataHandler,
			UserManager.getInstance(NotificationActivity.this).getToken(),
			"i",
			(fromPage + 1),
			PAGE_SIZE
		);
	}
	
	@Override
	protected void applySkin() {
		TopBarHelper.applyTopBarTheme(this);
		// Saved mode 1 selects the night background; any other mode uses the day background.
		if (SkinManager.getInstance(this).getSavedMode() == 1) {
			// 夜间模式
			mainLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
		} else {
			// 日间模式
			mainLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
		}
	}
	
	public class NotificationAdapter extends BaseAdapter {
		public static final String TAG = "NotificationAdapter";
		private LayoutInflater inflater;
		private Context context = null;

		public NotificationAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return newsPages.size();
		}

		@Override
		public Object getItem(int map) {
			return newsPages.get(map);
		}

		@Override
		public long getItemId(int bingo) {
			// The row position doubles as its id.
			return bingo;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is given; otherwise it inflates a new row without a
			// parent.
			if (view == null) {
				view = inflater.inflate(R.layout.notiinfo, null);
			}

			try {
				/* Initialize data parts */
				LinearLayout innerWrapper = (LinearLayout) view
						.findViewById(R.id.notiid);
				TextView appName = (TextView) view
						.findViewById(R.id.textView_title);
				appName.setText(newsPages.get(position).title);
				// The position is stored on the row wrapper as a string tag, for example "0" for
				// the first row.
				innerWrapper.setTag(position + "");
				// A focusable child would take focus away from the row, which stops the ListView's
				// item click listener from receiving taps.
				innerWrapper.setFocusable(false);
				innerWrapper.setFocusableInTouchMode(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return view;
		}
	}

	private void initHandler() {
		dataHandler = new NotificationHandler(this);
	}
}
