/*
 * Shows the classes a teacher has in one organization as a paged pull-to-refresh list, titled with
 * the organization name. The organization id, name and type come from the fragment arguments and
 * are kept in static fields, so every instance shares them, and the id is also saved in
 * UserManager. onActivityCreated registers one receiver for connectivity and teacher update
 * broadcasts, builds dataHandler and requests the first page. Later pages are requested by
 * loadNextPage from the count already in classList, and every page request is answered through
 * dataHandler. onDestroy removes the receiver and the skin registration.
 */
package com.zaltevel.accountant369.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltevel.accountant369.ui.adapter.ClassListAdapter2;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;
import com.zaltevel.accountant369.ui.model.ClassInfo;
import com.zaltevel.accountant369.ui.skin.SkinManager;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

import app.api.ClassApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragmentTeacher extends Fragment implements Skinnable {
    public static final String TAG = "HomePageFragmentTeacher";
    public static int pageNumber = 1;
    /**
     * Page size for loadFirstPage and loadNextPage and for the page index arithmetic.
     */
    public static int pageSize = 20;
    public static String organId = "";
    public static String organName = "";
    public static String organType = "";
    /**
     * Compared with classList.size() by loadNextPage, which asks for more only while this is
     * positive and larger.
     */
    public int totalCount;


    private View rootView;
    private LinearLayout topBarLayout;
    private LinearLayout offlineLayout;
    private LinearLayout buildingListLayout;
    private View topBarLine;

    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleText;

    private ConnectivityManager connectivityManager;
    private ConnectionChangeReceiver connectionReceiver;

    private ViewPager teacherPager = null;
    BasePullToRefreshListView listView = null;
    private Handler dataHandler = null;

    ClassListAdapter2 classAdapter = null;
    /**
     * Class lists keyed by organization id; refreshAdapter shows the entry for the current
     * organId.
     */
    public Map<String, List<ClassInfo>> subjectClassMap = new HashMap<String, List<ClassInfo>>();
    /**
     * Backing list for the adapter built in initListView; its size drives the next page index.
     */
    public List<ClassInfo> classList = new ArrayList<ClassInfo>();
    private String userToken = "";

    /**
     * Both listeners are built in field initializers with this fragment, so they exist before
     * onCreateView and initListView attach them.
     */
    AdapterView.OnItemClickListener itemClickListener = new TeacherClassItemClickListener(this);
    View.OnClickListener clickListener = new TeacherHomeClickListener(this);

    /**
     * Packs the three organization values into the arguments that readArguments unpacks in
     * onCreateView.
     */
    public static Fragment newInstance(String organId, String organName,
                                       String organType) {
        HomePageFragmentTeacher f = new HomePageFragmentTeacher();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putString("organId", organId);
        args.putString("organName", organName);
        args.putString("organType", organType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_home_page_teacher, null);
        //get controls
        topBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_topbar);
        topBarLine = rootView.findViewById(R.id.topbar_line);
        leftButton = (ImageButton) rootView.findViewById(R.id.ibtn_left);
        rightButton = (ImageButton) rootView.findViewById(R.id.ibtn_right);
        titleText = (TextView) rootView.findViewById(R.id.tv_menu_title);
        offlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_offline);
        buildingListLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_building_list);
        teacherPager = (ViewPager) rootView.findViewById(R.id.vp_homepage);

        //set top visible and icons
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.slidingmenu);
        leftButton.setOnClickListener(clickListener);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_add);
        rightButton.setOnClickListener(clickListener);

        // Arguments must be read before updateTitle, which shows organName, and before any
        // request, which uses organId and userToken.
        readArguments();
        initListView(rootView);
        updateTitle();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.v(TAG, "onActivityCreated....");
        super.onActivityCreated(savedInstanceState);
        registerReceivers();
        initHandler();
        updateData(organId);
        SkinRegistry.getInstance(getActivity()).register(this);
    }

    private void readArguments() {
        // getArguments() must be non-null; a missing key yields a null string.
        organId = getArguments().getString("organId");
        UserManager.getInstance(getActivity()).setSavedOrganId(organId);
        organName = getArguments().getString("organName");
        organType = getArguments().getString("organType");
        Log.v(TAG, "initParams:" + organId + " , " + organName + " , " + organType);

        //get user token
        userToken = UserManager.getInstance(getActivity()).getToken();

    }

    /**
     * Puts a single inflated pull-to-refresh page into teacherPager; the adapter wraps classList,
     * both pull directions are enabled, and TeacherRefreshListener receives the gestures.
     */
    public void initListView(View rootView) {
        List<View> views = new ArrayList<View>();
        final View viewPage = getActivity().getLayoutInflater().inflate(
                R.layout.pull_to_refresh_listview, null);
        views.add(viewPage);
        listView = (BasePullToRefreshListView) viewPage
                .findViewById(R.id.pull_listview);
        //1.create class adapter 2.bind adapter to listview
        classAdapter = new ClassListAdapter2(getActivity(), classList);
        //set refresh and click listeners
        listView.setOnRefreshListener(new TeacherRefreshListener(this));
        listView.getRefreshableView().setAdapter(classAdapter);
        listView.getRefreshableView().setOnItemClickListener(itemClickListener);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views,
                getActivity());
        teacherPager.setAdapter(viewPagerAdapter);
    }

    public void updateTitle() {
        titleText.setText(organName);
    }

    /**
     * Bound to the main looper, so class page responses are handled on the UI thread.
     */
    public void initHandler() {
        dataHandler = new TeacherClassHandler(this, getActivity()
                .getMainLooper());
    }

    /**
     * load first page
     */
    final void loadFirstPage() {
        // The request is skipped only when organId is empty and organType is "o" ignoring case; an
        // empty id with any other type still requests page 1.
        if (StringUtils.isEmpty(organId) && organType.equalsIgnoreCase("o")) {
            Log.e(TAG, "mOrganId is empty...can not get data...");
        } else {
            ClassApi.getInstance().getTeachedClassPage(getActivity(), dataHandler,
                    userToken, organId, 1, pageSize);

        }
    }

    /**
     * load next page
     */
    final void loadNextPage() {
        // Example with pageSize 20: 40 classes loaded and totalCount 55 gives page 40 / 20 + 1 =
        // 3; 45 loaded also gives 45 / 20 + 1 = 3, because integer division drops the partial
        // page.
        if (totalCount > 0 && totalCount > classList.size()) {
            int index = classList.size() / pageSize + 1;
            if (index < 1) {
                index = 1;
            }
            if (StringUtils.isEmpty(organId) && organType.equalsIgnoreCase("o")) {
                Log.e(TAG, "mOrganId is empty...can not get data...");
            } else {
                ClassApi.getInstance().getTeachedClassPage(getActivity(),
                        dataHandler, userToken, organId, index, pageSize);

            }
        } else {
            // With nothing left to load, the user gets a toast and the pull indicator is reset.
            DialogUtils.showToast(getActivity(), "无更多的数据...");
            completeRefresh();
        }
    }

    /**
     * 数据加载完成 刷新ListView handler
     */
    protected void completeRefresh() {
        LogUtil.debug(TAG, "refreshComplete()...");
        try {
            // The runnable runs 500 ms later on the list view; any exception from posting it is
            // printed and otherwise ignored.
            listView.postDelayed(new TeacherRefreshCompleteRunnable(this), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshAdapter(String subjectKey) {
        updateTitle();
        // The new adapter is built from the list stored under the current organId, not from
        // subjectKey, and replaces the one over classList.
        classAdapter = new ClassListAdapter2(getActivity(), subjectClassMap.get(organId));
        listView.getRefreshableView().setAdapter(classAdapter);
    }

    /**
     * Switches to another organization id, redraws the title and reloads from page 1.
     */
    public void updateData(String subjectKey) {
        organId = subjectKey;
        LogUtil.debug(TAG, "updateData organId:" + subjectKey);
        updateTitle();
        LogUtil.debug(TAG, "updateData=load_" + subjectKey);
        loadFirstPage();
    }

    @Override
    public void setSkin() {
        Log.v(TAG, "HomePageFragmentTeacherimplements setSkin...");
        // Mode 1 selects the night colors and any other mode the day colors; both then get a 1 px
        // divider and a transparent selector.
        if (SkinManager.getInstance(getActivity()).getMode() == 1) {
            topBarLayout.setBackgroundResource(R.color.bg_color_list_item_night);
            topBarLine.setBackgroundResource(R.color.line_main_night);
            offlineLayout.setBackgroundResource(R.color.bg_color_offline);
            buildingListLayout.setBackgroundResource(R.color.bg_color_list_item_night);
            this.listView.getRefreshableView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.line_main_night)));
        } else {
            topBarLayout.setBackgroundResource(R.color.bg_color_list_item_day);
            topBarLine.setBackgroundResource(R.color.line_main);
            offlineLayout.setBackgroundResource(R.color.bg_color_offline);
            buildingListLayout.setBackgroundResource(R.color.bg_color_list_item_day);
            this.listView.getRefreshableView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.line_main)));
        }
        this.listView.getRefreshableView().setDividerHeight(1);
        this.listView.getRefreshableView().setSelector(R.color.transparent);
    }

    /**
     * 广播 捕获
     **/
    private void registerReceivers() {
        // One receiver handles connectivity and the three teacher actions; a previous registration
        // is removed first so only one stays active.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT");
        filter.addAction("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO");
        filter.addAction("com.zaltevel.accountant369.ui.teacher.TEACHER_LOADED_SUBJECT_INFO");
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
        connectionReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionReceiver, filter);
    }

    private void unregisterReceivers() {
        getActivity().unregisterReceiver(connectionReceiver);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            //网络变更
            String action = intent.getAction();
            // A missing NetworkInfo counts as disconnected; the offline banner shows only when
            // neither mobile nor Wi-Fi is connected.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                android.net.NetworkInfo mobNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                android.net.NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobNetInfo == null || !mobNetInfo.isConnected())
                        && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                    offlineLayout.setVisibility(View.VISIBLE);
                } else {
                    offlineLayout.setVisibility(View.GONE);
                }
            }//end if
            //subject or class info modified: reload the first page of the class list
            if (action.equals("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_SUBJECT")
                    || action.equals("com.zaltevel.accountant369.ui.teacher.TEACHER_MODIFY_CLASS_INFO")) {
                // Page size is given here as 20 directly rather than through pageSize.
                ClassApi.getInstance().getTeachedClassPage(getActivity(),
                        dataHandler, userToken, organId, 1, 20);
            }
            //subject info loaded: refresh the list
            if (action.equals("com.zaltevel.accountant369.ui.teacher.TEACHER_LOADED_SUBJECT_INFO")) {
                if (classAdapter != null) {
                    classAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 reloads page 1 of the class list.
        if (requestCode == 111) {
            loadFirstPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Removes the skin registration and the receiver registered in onActivityCreated.
        LogUtil.debug(TAG, " onDestroy ...");
        super.onDestroy();
        SkinRegistry.getInstance(getActivity()).unregister(this);
        unregisterReceivers();
    }
}
