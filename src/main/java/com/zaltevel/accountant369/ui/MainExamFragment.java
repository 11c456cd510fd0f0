/*
 * Shows the exam subject list with three subject tabs, a title bar, an offline banner and a
 * right-hand menu popup. onCreateView builds a single-page ViewPager whose list first shows
 * subjects from the bundled local_exam.json asset. onActivityCreated then registers a connectivity
 * receiver, creates resultHandler on the main looper and requests page 0 from the server. Replies
 * reach ExamHomePageCallback, which copies the subjects into subjectLists, the per-page cache
 * indexed 0 to 2, and posts doSuccess or doError to resultHandler; once a page's cache holds
 * entries, loadExamData shows it without a request.
 */
package com.zaltevel.accountant369.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.adapter.ExamSubjectAdapter;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;
import app.net.HttpJsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainExamFragment extends Fragment {

    public static final String TAG = "MainExamFragment";
    
    public static int defaultTab = 1;

    /**
     * Filled in by the receiver each time a connectivity broadcast arrives.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Non-null once registered; registerConnectionReceiver checks it to avoid a second
     * registration.
     */
    private ConnectionChangeReceiver connectionReceiver;
    private LinearLayout offlineLayout;
    
    ViewPager viewPager = null;
    ListView examListView = null;
    Handler resultHandler = null;
    ExamSubjectAdapter examAdapter = null;
    /**
     * Three lists, one per subject page, created in initViewPager. A list stays empty until a
     * server reply fills it.
     */
    List<ExerciseHomePageInfo.ExamMainSubjectInfo>[] subjectLists = null;

    LinearLayout studentBar;
    PopupWindow rightMenuPopup;

    public TextView titleText = null;
    public TextView tabButton1 = null;
    public TextView tabButton2 = null;
    public TextView tabButton3 = null;
    public int currentTab = 0;

    String lastData;
    public long lastUpdateTime;

    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    ExamHomePageCallback loader = null;
    
    AdapterView.OnItemClickListener itemClickListener = new ExamItemClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerConnectionReceiver();
        // Bound to the main looper, so the callback's messages are handled on the UI thread
        // whatever thread posts them. It must exist before loadExamData, whose reply posts to it.
        resultHandler = new MainExamHandler(this, this.getActivity().getMainLooper());
        // On first creation subjectLists[0] is empty, so this sends a request for subject id 1.
        loadExamData(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.activity_school_exam, null);
        studentBar = (LinearLayout) rootView.findViewById(R.id.lt_student_bar);
        rightMenuButton = (ImageButton) rootView.findViewById(R.id.img_right_menu);
        offlineLayout=(LinearLayout)rootView.findViewById(R.id.lt_NoOnline);
        titleText=(TextView)rootView.findViewById(R.id.titlebar_text);
        
        rightMenuButton.setVisibility(View.INVISIBLE);
        rightMenuButton.setOnClickListener(menuClickListener);
        ((ImageButton) rootView.findViewById(R.id.img_slidmenu)).setOnClickListener(menuClickListener);

        titleText.setText("考证神器");
        // initViewPager must run before loadLocalData, which sets a new adapter on the
        // examListView created here.
        initViewPager(rootView);
        // The asset's list goes straight into an adapter and is not copied into subjectLists.
        loadLocalData();
        bindTabs(rootView);
        return rootView;

    }
    
    //init菜单栏
    public void bindTabs(View rootView) {
        tabButton1 = (TextView) rootView.findViewById(R.id.examtab_button1);
        tabButton2 = (TextView) rootView.findViewById(R.id.examtab_button2);
        tabButton3 = (TextView) rootView.findViewById(R.id.examtab_button3);

        tabButton1.setOnClickListener(tabClickListener);
        tabButton2.setOnClickListener(tabClickListener);
        tabButton3.setOnClickListener(tabClickListener);

        // selectTab dereferences the three tab views, so it can only run after they are bound
        // above.
        selectTab(0);
    }
    
    View.OnClickListener tabClickListener = new SubjectTabClickListener(this);
    
    /**
     * 选中指定的tab
     * 
     * @param tabIndex
     */
    public void selectTab(int tabIndex) {
        // Indices 0 to 2 give the chosen tab its pressed (bgp) drawable and the first text color,
        // and give the other two their normal drawable and the second color. Any other index
        // leaves all tabs unchanged.
        switch (tabIndex) {
        case 0:
            setTabBackground(tabButton1, R.drawable.exam_tabbar_bgp1);
            setTabBackground(tabButton2, R.drawable.exam_tabbar_bg2);
            setTabBackground(tabButton3, R.drawable.exam_tabbar_bg3);

            tabButton1.setTextColor(0xFFFFFFFF);
            tabButton2.setTextColor(0XFF2EC3CA);
            tabButton3.setTextColor(0XFF2EC3CA);
            break;
        case 1:
            setTabBackground(tabButton1, R.drawable.exam_tabbar_bg1);
            setTabBackground(tabButton2, R.drawable.exam_tabbar_bgp2);
            setTabBackground(tabButton3, R.drawable.exam_tabbar_bg3);

            tabButton1.setTextColor(0XFF2EC3CA);
            tabButton2.setTextColor(0xFFFFFFFF);
            tabButton3.setTextColor(0XFF2EC3CA);
            break;
        case 2:
            setTabBackground(tabButton1, R.drawable.exam_tabbar_bg1);
            setTabBackground(tabButton2, R.drawable.exam_tabbar_bg2);
            setTabBackground(tabButton3, R.drawable.exam_tabbar_bgp3);

            tabButton1.setTextColor(0XFF2EC3CA);
            tabButton2.setTextColor(0XFF2EC3CA);
            tabButton3.setTextColor(0xFFFFFFFF);
            break;
        default:
            break;
        }
    }

    public void setTabBackground(View v, int resourceId) {
        int padding_left = v.getPaddingLeft();
        int padding_right = v.getPaddingRight();

        int padding_top = v.getPaddingTop();
        int padding_bottom = v.getPaddingBottom();

        // setBackgroundResource can replace the padding with the drawable's own, so the four
        // values read above are put back after it.
        v.setBackgroundResource(resourceId);

        v.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

     public void initViewPager(View rootView) {

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_viewpager);
        List<View> views = new ArrayList<View>();

        // An unchecked generic array of three lists, one for each tab.
        subjectLists = new ArrayList[3];
        subjectLists[0] = new ArrayList<ExerciseHomePageInfo.ExamMainSubjectInfo>();
        subjectLists[1] = new ArrayList<ExerciseHomePageInfo.ExamMainSubjectInfo>();
        subjectLists[2] = new ArrayList<ExerciseHomePageInfo.ExamMainSubjectInfo>();

        // Only one list page is built; a tab change swaps the list's adapter rather than the pager
        // page.
        View view = getActivity().getLayoutInflater().inflate(R.layout.exam_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.exam_list);
        // Bound to subjectLists[0] until loadLocalData or showSubjectList replaces the adapter.
        examAdapter = new ExamSubjectAdapter(getActivity(), subjectLists[0]);
        listView.setAdapter(examAdapter);

        listView.setOnItemClickListener(itemClickListener);

        views.add(view);
        examListView = listView;

        ViewPagerAdapter adapter = new ViewPagerAdapter(views, getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }
    
    /**
     * Load local exam data.
     */
    public void loadLocalData() {
        try {
            InputStream inputStream = getActivity().getAssets().open("local_exam.json");
            String jsonString = AspireUtils.getInputStreamText(inputStream, "UTF-8");
            // use gson parser
            Gson gson = (new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")).create();
            if (jsonString != null) {
                ExerciseHomePageInfo exerciseInfo = gson.fromJson(jsonString, ExerciseHomePageInfo.class);
                // Relies on the asset having result and result.list; a null there ends in the
                // catch, which only prints it and leaves the earlier adapter in place.
                examAdapter = new ExamSubjectAdapter(getActivity(), exerciseInfo.result.list);
                examListView.setAdapter(examAdapter);

                examListView.setOnItemClickListener(itemClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the cached subject list of the given page.
     */
    public void showSubjectList(int page) {
        // Builds a new adapter over the cached list for the page; the index must be 0 to 2.
        examAdapter = new ExamSubjectAdapter(this.getActivity(), this.subjectLists[page]);
        this.examListView.setAdapter(examAdapter);
        examListView.setOnItemClickListener(itemClickListener);
    }

    public void loadExamData(int page) {
        // Requests only when the cache for the page is missing or empty. The server subject id is
        // page + 1: loadExamData(2) sends subject id 3, and the callback stores the reply back
        // into subjectLists[2].
        if (subjectLists == null || subjectLists[page] == null || subjectLists[page].size() <= 0) {
            String token = UserManager.getInstance(getActivity()).getToken();
            LogUtil.debug(TAG, "updateData=load_" + page);
            requestHomePage(page + 1, token);
        } else {
            LogUtil.debug(TAG, "updateData=not need load_" + page);
            showSubjectList(page);
        }
    }

    /**
     * Send the web request.
     */
    public void requestHomePage(int page, String token) {

        HashMap<String, Object> keyValueMap = new HashMap<String, Object>();

        // Each request carries the platform, client version, channel, subject id and session token
        // under the AppConfig keys.
        keyValueMap.put(AppConfig.appIdKey, AppConfig.clientPlatform);
        keyValueMap.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
        keyValueMap.put(AppConfig.channelKey, AppConfig.channelValue);
        keyValueMap.put(AppConfig.subjectIdKey, page);
        keyValueMap.put(AppConfig.sessionIdKey, token);

        // The callback keeps the 1-based page so it can index subjectLists with page - 1.
        ExamHomePageCallback callback = new ExamHomePageCallback(getActivity(), page);
        AspireUtils.loadUrl(getActivity(), "https://www.exam-service.example/app-proxy/jsonrpc/proxy.exam.exercises.home.page.load", keyValueMap, "proxy.exam.exercises.home.page.load",
                callback);

    }

    /**
     * Parses one home-page reply for a single subject page and reports the outcome through
     * resultHandler.
     */
    class ExamHomePageCallback extends HttpJsonParser {

        Context context;
        int page = 1;

        public ExamHomePageCallback(Context context, int page) {
            super(context);
            this.context = context;
            this.page = page;
        }

        @Override
        protected boolean parseJsonData(JsonStreamReader jsonReader, String procName, boolean noData) throws UniformErrorException {

            boolean status = true;

            ExerciseHomePageInfo exerciseInfo = new ExerciseHomePageInfo();

            try {
                // A read failure is only printed, and the object is then checked as it stands.
                jsonReader.read(exerciseInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A reply without a result posts doError with the parsed object and returns false.
            if (exerciseInfo.result == null) {
                Message message = new Message();
                message.what = R.id.doError;
                message.obj = exerciseInfo;
                resultHandler.sendMessage(message);
                status = false;
            } else {

                try {
                    // A null list leaves the cache as it was but still reports success.
                    if (exerciseInfo.result.list != null) {
                        // The cache is written only for pages 1 and up, at index page - 1.
                        if (page >= 1) {
                            subjectLists[page - 1].clear();
                            subjectLists[page - 1].addAll(exerciseInfo.result.list);
                        }
                    }
                    Message message = new Message();
                    message.what = R.id.doSuccess;
                    // arg1 carries the 0-based index of the list just filled.
                    message.arg1 = page - 1;
                    resultHandler.sendMessage(message);

                } catch (Exception exc) {
                    // Failures while filling the cache or posting are printed, and status stays
                    // true.
                    exc.printStackTrace();
                }
            }
            
            return status;
        }
    }

    /**
     * 显示右上角更多菜单
     */
    final void showRightMenu() {
        // Builds the popup full width, with content at least screen-high, no animation and the
        // half-black background.
        WindowManager windowManager = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // 屏幕高度
        int screenHeight = metrics.heightPixels;

        View rightMenuLayout = getActivity().getLayoutInflater().inflate(R.layout.activity_right_menu2, null);
        rightMenuPopup = new RightMenuPopup(this,this.getActivity());
        rightMenuPopup.setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightMenuPopup.setContentView(rightMenuLayout);
        // The minimum height equals the screen height, so the menu layout reaches the whole
        // screen.
        rightMenuLayout.setMinimumHeight(screenHeight);

        rightMenuPopup.setAnimationStyle(0);
        rightMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blackhalf));

        initOnlineAnswer(rightMenuLayout);
        LinearLayout perentRightMenuPopup = (LinearLayout) rightMenuLayout.findViewById(R.id.lt_layout);
        // Both the touch listener here and the key listener below receive this fragment.
        rightMenuLayout.setOnTouchListener(new PopupTouchListener(this,rightMenuLayout));

        perentRightMenuPopup.setFocusable(true);
        perentRightMenuPopup.setFocusableInTouchMode(true);
        perentRightMenuPopup.setOnKeyListener(new PopupKeyListener(this));

        // Focusable, so the popup takes key events, which reach the key listener set on the inner
        // container.
        rightMenuPopup.setFocusable(true);
        rightMenuPopup.setTouchable(true);
        // 注意下面这条语句，如果是false，设置在弹出菜单后，在其它地方点屏幕无法取消弹出菜单
        rightMenuPopup.setOutsideTouchable(true);
    }

    ImageButton rightMenuButton;
    private LinearLayout onlineAnswerLayout;
    
    View.OnClickListener menuClickListener = new TopBarClickListener(this);

    private void initOnlineAnswer(View rightMenuLayout) {
        onlineAnswerLayout = (LinearLayout) rightMenuLayout.findViewById(R.id.ll_onlineanswer);

        onlineAnswerLayout.setOnClickListener(onlineAnswerClickListener);

    }

    View.OnClickListener onlineAnswerClickListener = new MenuItemClickListener(this);

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only connectivity broadcasts change the banner.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // a device may lack one of the network types, in which case its info is null
                if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                    // The banner is shown only when neither mobile nor Wi-Fi is connected; either
                    // link being connected hides it.
                    offlineLayout.setVisibility(View.VISIBLE);
                } else {
                     offlineLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    // register the BroadcastReceiver with the intent values to be matched
    private void registerConnectionReceiver() {

        // Returns early when already registered, so a repeated call adds no second registration.
        if (connectionReceiver != null) {
            return;
        }
        IntentFilter intentfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        // Registered once in onActivityCreated and unregistered in onDestroy, so each registration is
        // paired with exactly one unregistration.
        getActivity().registerReceiver(connectionReceiver, intentfilter);
    }

    // unregister the BroadcastReceiver
    private void unregisterConnectionReceiver() {
        // Unregisters through the activity that registered the receiver in
        // registerConnectionReceiver.
        getActivity().unregisterReceiver(connectionReceiver);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionReceiver();
            
    }

}
