/*
 * Shows the home page for one exam subject: a top bar whose title follows the static subjectType,
 * a swipeable advert strip with dot indicators, exercise entry points and a banner shown while
 * offline. onCreateView reads the subject type from the fragment arguments and binds the views.
 * onActivityCreated then registers a connectivity receiver, builds the three handlers and starts
 * the exercise home page and advert list requests. Responses are delivered to the handlers built
 * in initHandlers, each of which is given this fragment. Because subjectType is static, every
 * instance reads and writes the same value.
 */
package com.zaltevel.accountant369.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.adapter.ExamSubjectAdapter;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;
import com.zaltevel.accountant369.ui.model.ExerciseHomePageInfo;
import com.zaltevel.accountant369.ui.model.ResultAdvertInfo;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;
import com.zaltevel.accountant369.ui.skin.Skinnable;

import app.api.AdvertApi;
import app.api.ExamApi2;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements Skinnable {

    public static final String TAG = "HomePageFragment";
    public static int defaultPage = 1;
    /**
     * Static, so it is shared by every instance; 0, 1 and 2 select the three titles in
     * updateTitle, and requests send it plus one.
     */
    public static int subjectType = 0; //default account_base
    PopupWindow popupWindow;
    LinearLayout topBarLayout;
    private View topBarLine;
    //top buttons
    private ImageButton leftButton;
    ImageButton rightButton;
    private TextView titleText;
    //adverts
    private RelativeLayout advertLayout;
    private ViewPager advertPager;
    private LinearLayout dotLayout;
    private LinearLayout spareLayoutV;
    private LinearLayout spareLayoutW;
    private LinearLayout spareLayoutX;
    private LinearLayout spareLayoutY;
    private LinearLayout classExerciseLayout;
    private LinearLayout famousTeachLayout;
    private TextView simulateExamText;
    private TextView famousPaperText;
    private TextView freeText;
    private TextView chapterExerciseText;
    private TextView classExerciseText;
    private TextView famousTeachText;
    /**
     * Pages of the advert pager; this list is handed to viewPagerAdapter in onCreateView, and
     * addPageIndicators calls notifyDataSetChanged so the pager picks up its entries.
     */
    List<View> views = new ArrayList<View>();
    /**
     * One dot per advert page, in page order; PageChangeListener indexes this list by pager
     * position.
     */
    private List<ImageView> dotImages = new ArrayList<ImageView>();
    List<ResultAdvertInfo.AdvertInfo> advertInfos = new ArrayList<ResultAdvertInfo.AdvertInfo>();
    int currentIndex = -1;
    private ViewPagerAdapter viewPagerAdapter;
    private LinearLayout offlineLayout;
    private LinearLayout buildingListLayout;
    private View rootView;
    private Handler networkHandler = null;
    private Handler dataHandler = null;
    Handler refreshHandler = null;
    ExamSubjectAdapter subjectAdapter = null;
    /**
     * Three lists, one per subject type 0 to 2, created empty by initSubjectData.
     */
    public List<ExerciseHomePageInfo.ExamMainSubjectInfo>[] subjectLists = null;
    /**
     * Number shown in the class exercise hint; updateExerciseViews hides the hint when it is 0 or
     * less.
     */
    int uncompleteClassCount = 0;
    /**
     * Read by updateExerciseViews to show or hide the whole class exercise row.
     */
    boolean showClassExercise = false;
    public String userToken = "";
    String currentText;
    public long timestamp;

    /**
     * Stores the subject type under the key "subjectType", which initSubjectData reads back in
     * onCreateView.
     */
    public static Fragment newInstance(int tab) {
        HomePageFragment f = new HomePageFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("subjectType", tab);
        f.setArguments(args);
        return f;
    }

    /**
     * Replaces the whole argument bundle and sets the static type at once; the title only changes
     * on the next updateTitle call.
     */
    public void setSubjectType(int type) {
        Bundle args = new Bundle();
        args.putInt("subjectType", type);
        setArguments(args);
        subjectType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.activity_home_page, null);
        //get controls
        topBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_topbar);
        topBarLine = rootView.findViewById(R.id.topbar_line);
        leftButton = (ImageButton) rootView.findViewById(R.id.ibtn_left);
        rightButton = (ImageButton) rootView.findViewById(R.id.ibtn_right);
        titleText = (TextView) rootView.findViewById(R.id.tv_menu_title);
        offlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_offline);
        buildingListLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_building_list);
        advertLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_op_advert);
        advertPager = (ViewPager) rootView.findViewById(R.id.vp_op_advert);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_dot);
        classExerciseLayout = (LinearLayout) rootView.findViewById(R.id.ll_class_exercise);
        famousTeachLayout = (LinearLayout) rootView.findViewById(R.id.ll_famous_teach);
        simulateExamText = (TextView) rootView.findViewById(R.id.tv_simulate_exam);
        famousPaperText = (TextView) rootView.findViewById(R.id.tv_famous_paper);
        freeText = (TextView) rootView.findViewById(R.id.tv_free);
        chapterExerciseText = (TextView) rootView.findViewById(R.id.tv_chapter_exercise);
        classExerciseText = (TextView) rootView.findViewById(R.id.tv_class_exercise);
        famousTeachText = (TextView) rootView.findViewById(R.id.tv_famous_teach);

        //set top visible and icons
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.slidingmenu);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.topbar_right_nav1);

        /*
         * adverts
         */
        advertLayout.setVisibility(View.GONE);
        viewPagerAdapter = new ViewPagerAdapter(views, getActivity());
        advertPager.setAdapter(viewPagerAdapter);
        PageChangeListener pageListener = new PageChangeListener();
        advertPager.setOnPageChangeListener(pageListener);
        // Must run before updateTitle, because it loads subjectType from the arguments and the title
        // is chosen from that value.
        initSubjectData();
        updateTitle();
        //bind listener
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Network work starts here because the handlers need the activity's main looper, and
        // networkHandler must exist before updateData passes it to the request.
        Log.v(TAG, "onActivityCreated....");
        super.onActivityCreated(savedInstanceState);
        registerNetworkReceiver();
        initHandlers();
        updateData(subjectType);
        // The token is read again here and sent with the advert request, whose response is
        // delivered to dataHandler.
        userToken = UserManager.getInstance(getActivity()).getToken();
        AdvertApi.getInstance().getAdvertList(getActivity(), dataHandler,
                userToken);
        // Registration is undone in onDestroy.
        SkinRegistry.getInstance(getActivity()).register(this);
    }

    private void initSubjectData() {
        // getArguments() must be non-null, so the fragment has to come from newInstance or
        // setSubjectType; a missing key yields 0, the default subject.
        subjectType = getArguments().getInt("subjectType");
        subjectLists = new ArrayList[3];
        subjectLists[0] = new ArrayList<ExerciseHomePageInfo.ExamMainSubjectInfo>();
        subjectLists[1] = new ArrayList<ExerciseHomePageInfo.ExamMainSubjectInfo>();
        subjectLists[2] = new ArrayList<ExerciseHomePageInfo.ExamMainSubjectInfo>();
    }

    public void updateTitle() {
        // Any value outside 0 to 2 falls back to the same title as 0.
        switch (subjectType) {
            case 0:
                titleText.setText(R.string.account_base);
                break;
            case 1:
                titleText.setText(R.string.financial_professional_ethics);
                break;
            case 2:
                titleText.setText(R.string.acc_compter);
                break;
            default:
                titleText.setText(R.string.account_base);
                break;
        }
    }

    /**
     * All eight controls share the single clickListener.
     */
    private void bindClickListeners() {
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        simulateExamText.setOnClickListener(clickListener);
        famousPaperText.setOnClickListener(clickListener);
        freeText.setOnClickListener(clickListener);
        chapterExerciseText.setOnClickListener(clickListener);
        classExerciseLayout.setOnClickListener(clickListener);
        famousTeachLayout.setOnClickListener(clickListener);
    }

    /**
     * networkHandler receives the exercise home page response and dataHandler the advert list, as
     * passed in requestData and onActivityCreated; both are bound to the main looper so their work
     * runs on the UI thread.
     */
    public void initHandlers() {
        networkHandler = new HomePageHandler(this, getActivity()
                .getMainLooper());
        dataHandler = new HomePageAdvertHandler(this, getActivity()
                .getMainLooper());
        refreshHandler = new HomePageImageHandler(this);
    }

    /**
     * Built in the field initializer with this fragment, so it exists before bindClickListeners
     * attaches it.
     */
    View.OnClickListener clickListener = new HomePageClickListener(this);

    /**
     * Adds size dots under the pager, the first drawn selected to match page 0, each with a 10 px
     * right margin; for example size 3 gives selected, unselected, unselected. Dots are appended
     * to any already in dotLayout and dotImages. Whatever the size, the pager adapter is then
     * refreshed and the advert strip revealed.
     */
    final void addPageIndicators(int size) {
        // 在底部加入几个点，用来显示viewpager
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getActivity());
                if (i == 0) {
                    imageView
                            .setImageResource(R.drawable.icon_viewpager_selsect);
                } else {
                    imageView
                            .setImageResource(R.drawable.icon_viewpager_unselect);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);
                imageView.setLayoutParams(layoutParams);
                dotImages.add(imageView);
                dotLayout.addView(imageView);
            }
        }
        viewPagerAdapter.notifyDataSetChanged();
        advertLayout.setVisibility(View.VISIBLE);
    }

    public void updateExerciseViews(int index) {
        updateTitle();

        if (showClassExercise) {
            classExerciseLayout.setVisibility(View.VISIBLE);
        } else {
            classExerciseLayout.setVisibility(View.GONE);
        }
        //class exercise
        if (uncompleteClassCount > 0) {
            String unCompleteExercise = String.format(
                    getResources().getString(
                            R.string.uncomplete_class_exercises),
                    uncompleteClassCount);
            Spannable WordtoSpan = new SpannableString(unCompleteExercise);
            // Colors only the first character of the formatted text, from index 0 up to 1
            // exclusive, in red.
            WordtoSpan.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.text_color_red)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            classExerciseText.setText(WordtoSpan);
            classExerciseText.setVisibility(View.VISIBLE);
        } else {
            classExerciseText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the new type, redraws the title and requests the home page data; the API type is
     * one-based, so index 0 is sent as 1 and index 2 as 3.
     */
    public void updateData(int index) {
        subjectType = index;
        Log.v(TAG, "HomePageFragment updateData ... index " + index
                + " but mSubjectType is : " + subjectType);
        updateTitle();
        String token = UserManager.getInstance(getActivity()).getToken();
        LogUtil.debug(TAG, "updateData=load_" + index);
        requestData(index + 1, token);
    }

    /**
     * The response goes to networkHandler, so initHandlers must have run before this is called.
     */
    public void requestData(int type, String token) {
        ExamApi2.getInstance().getExerciseHomePage(getActivity(),
                networkHandler, token, type);
    }

    private ConnectivityManager connectivityManager;
    private ConnectionChangeReceiver connectionReceiver;

    @Override
    public void setSkin() {
    }

    /**
     * A receiver registered earlier is removed first so the fragment holds only one registration
     * for this action.
     */
    private void registerNetworkReceiver() {
        IntentFilter connectionFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        if (connectionReceiver != null) {
            getActivity().unregisterReceiver(connectionReceiver);
        }
        connectionReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionReceiver, connectionFilter);
    }

    private void unregisterNetworkReceiver() {
        getActivity().unregisterReceiver(connectionReceiver);
    }

    /**
     * Drives only the offline banner: it shows when neither mobile nor Wi-Fi is connected, a
     * missing NetworkInfo counting as disconnected; for example mobile off and Wi-Fi null shows
     * it, while either one connected hides it.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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
                }// end if
            }// end if
        }// end onReceive
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver and skin registrations made in onActivityCreated.
        super.onDestroy();
        unregisterNetworkReceiver();
        SkinRegistry.getInstance(getActivity()).unregister(this);
    }

    /**
     * Builds one advert page that fills its parent with the bitmap as background; a click listener
     * carrying the url is attached only when the url is non-empty, so adverts without a link do
     * nothing when tapped.
     */
    final View createAdView(Bitmap image, String url, int position) {
        // 自定义一个
        LinearLayout mLinearLayout = new LinearLayout(getActivity());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mLinearLayout.setBackgroundDrawable(new BitmapDrawable(image));
        if (!StringUtils.isEmpty(url)) {
            mLinearLayout.setOnClickListener(new AdvertClickListener(this, url));
        }
        return mLinearLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 reloads the home page data for the current subject, again sent
        // one-based.
        if (requestCode == 111) {
            String token = UserManager.getInstance(getActivity()).getToken();
            requestData(subjectType + 1, token);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotImages.size(); i++) {
                if (i == position) {
                    dotImages.get(i).setImageResource(
                            R.drawable.icon_viewpager_selsect);
                } else {
                    dotImages.get(i).setImageResource(
                            R.drawable.icon_viewpager_unselect);
                }
            }
        }
    }
}
