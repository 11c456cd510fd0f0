/*
 * Hosts the app's main screen inside a sliding-menu activity. onCreate builds the content and menu
 * fragments according to the stored user role, reads the session token, creates the handlers,
 * sizes the menu, starts a version check and records the daily page view. Menu selections arrive
 * through gotoMainPage and switchContent: both swap the fragment in content_frame, and
 * gotoMainPage swaps the menu fragment too. The handlers are built before the requests that take
 * them, and a second back press within two seconds finishes every activity tracked by
 * ManageActivity.
 */
package com.zaltevel.accountant369.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.MyApplication;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import dialog.UpgradeDialog;
import app.api.ClientApi;
import app.api.UserApi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends SlidingFragmentActivity {
    /***
     * 双击返回的时间(单位:毫秒)
     */
    private static final long EXIT_INTERVAL = 2000;

    public static final String TAG = "MainActivity";

    /**
     * -1 means no earlier press. With any real clock value the first difference is far above
     * EXIT_INTERVAL, so the first press only shows the hint.
     */
    private long lastBackPressedTime = -1;
    private boolean loaded = false;

    /**
     * mContent holds the student home fragment, mContent2 the teacher one, and mMenu the menu
     * fragment made in initFragments. gotoMainPage and switchContent update only mContent.
     */
    private Fragment mContent, mContent2, mMenu;

    /**
     * Set by gotoMainPage to the requested index, even one outside 0 to 2; it stays -1 until then.
     */
    public int currentPage = -1;
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.error(TAG, "onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responsive_content_frame);

        // Runs first, so content_frame and menu_frame both exist and get their fragments before
        // the sliding menu is configured.
        initFragments(savedInstanceState);

        this.loadUser();

        // Must come before registerUpdateListener, which hands updateHandler to the version check;
        // called after it, the check would get null.
        initHandlers();// 初始化所有的handler

        configureSlidingMenu();

        this.registerUpdateListener();
        BasicDataCache.load(MyApplication.getInstance());
        // Counts at most once per calendar day; see countDailyPageView.
        MainActivity.countDailyPageView(MainActivity.this);
        // Registers this activity so that finishAll in onBackPressed closes it along with the
        // others.
        ManageActivity.getInstance().addActivity(this);
    }

    /**
     * 加载用户信息
     */
    private void loadUser() {
        // Kept for requestData, which sends it with the user-info request.
        token = UserManager.getInstance(this).getToken();

    }

    /**
     * 设置SlidingMenu属性
     */
    private void configureSlidingMenu() {
        // 设置滑动菜单视图的宽度
        SlidingMenu sm = getSlidingMenu();
        // This resource offset is overwritten by setBehindOffset at the end of this method.
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        // 设置渐入渐出效果的值
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The menu covers uiScale of the screen width and the rest stays visible as the offset.
        // With a 1080-pixel width and a uiScale of 0.8, the offset is 1080 × 0.2 = 216 pixels, and
        // the int cast drops any fraction.
        int slidWidth = (int) (metrics.widthPixels * (1F - AppConfig.uiScale));
        sm.setBehindOffset(slidWidth);
    }

    private void initFragments(Bundle savedInstanceState) {
        // If the content layout already holds menu_frame, the menu sits beside the content, so a
        // blank view goes behind and sliding is switched off. Otherwise menu_frame is put behind
        // and can be dragged out from the screen margin. Either way menu_frame exists for the
        // transactions below.
        if (findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        } else {
            // add a dummy view
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // Only the role "t" takes the teacher branch; null or any other value falls into the
        // student branch.
        String user_role = UserManager.getInstance(this).getUserRole();

        // 老师和学生的界面region
        if (user_role != null && user_role.equals("t")) {// *********老师
            // 历史记录用来恢复当前的页。
            if (savedInstanceState != null) {
                // Reuses a fragment the fragment manager restored under this key, falling back to
                // a new home fragment when none is found.
                mContent2 = getSupportFragmentManager().getFragment(savedInstanceState, "mContent2");
            }
            // 初始化
            if (mContent2 == null) {
                // The teacher home is built from the organisation id, name and type kept by
                // UserManager.
                mContent2 = HomePageFragmentTeacher.newInstance(UserManager.getInstance(this).getOrganId(), UserManager.getInstance(this).getOrganName(), UserManager.getInstance(this).getOrganType());
            }
            // 显示首页
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent2).commit();
            // 显示menufragment
            mMenu = SlidingMenuFragmentTeacher.newInstance(0);
            // Both branches put the home page in content_frame and a menu fragment built with 0 in
            // menu_frame.
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenu).commit();
        } else {// *********学生
                // 历史记录用来恢复当前的页。
            if (savedInstanceState != null) {
                mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
            }
            // 初始化
            if (mContent == null) {
                mContent = HomePageFragment.newInstance(0);
            }
            // 显示首页
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

            // 显示menufragment
            mMenu = SlidingMenuFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenu).commit();
        }
    }

    public void toggleMenu() {
        toggle();
    }

    /**
     * main页切换
     */
    public void gotoMainPage(int index) {
        Log.v(TAG, "gotoMainPage : " + index);
        currentPage = index;

        // Indices 0, 1 and 2 run the same steps. The current HomePageFragment is reused with
        // updateData(index), or a new one is made when mContent holds another fragment or null, as
        // in teacher mode. Then a fresh SlidingMenuFragment for the index replaces the menu and
        // the menu is toggled. Any other index only changes currentPage.
        switch (index) {
        case 0:
            // 显示首页
            if (!(mContent instanceof HomePageFragment)) {
                mContent = HomePageFragment.newInstance(index);
            } else {
                ((HomePageFragment) mContent).updateData(index);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

            // 显示menufragment
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, SlidingMenuFragment.newInstance(index)).commit();

            // toggle flips the sliding menu between shown and hidden.
            this.toggleMenu();

            break;
        case 1:
            // 显示首页
            if (!(mContent instanceof HomePageFragment)) {
                mContent = HomePageFragment.newInstance(index);
            } else {
                ((HomePageFragment) mContent).updateData(index);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

            // 显示menufragment
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, SlidingMenuFragment.newInstance(index)).commit();

            this.toggleMenu();
            break;
        case 2:
            // 显示首页
            if (!(mContent instanceof HomePageFragment)) {
                mContent = HomePageFragment.newInstance(index);
            } else {
                ((HomePageFragment) mContent).updateData(index);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();

            // 显示menufragment
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, SlidingMenuFragment.newInstance(index)).commit();

            this.toggleMenu();
            break;
        default:
            break;
        }
    }

    /**
     * showUpdateDialog uses updateContent as the dialog text. These fields are package-private, so
     * same-package helper classes can reach them.
     */
    String lastVersion;
    String updateContent;
    String downloadUrl;
    Dialog updateDialog;

    private Handler updateHandler;// 升级检测

    // 注册监听器：检测版本并且更新版本
    private void registerUpdateListener() {
        // The version-check result is delivered to updateHandler, so initHandlers must already
        // have set it.
        ClientApi.getInstance().checkVersion(this, updateHandler);
    }

    View.OnClickListener updateDialogListener = new MainUpdateDialogListener(this);

    void showUpdateDialog(int layout) {
        UpgradeDialog gradeDialog = new UpgradeDialog();
        // The returned dialog is kept in updateDialog, where other classes in the package can
        // reach it.
        updateDialog = gradeDialog.show(MainActivity.this, layout, R.string.dialog_download_title, updateContent, 0, 0, R.string.dialog_notupdate_txt, R.string.dialog_update_txt, updateDialogListener);
    }

    private Handler handler;

    private Handler dataHandler;
    String token;

    // 初始化Handler
    private void initHandlers() {
        // Both handlers are given this activity so they can call back into it.
        updateHandler = new MainVersionHandler(this);
        dataHandler = new MainUserHandler(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    // 切换首页
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        // mContent is set first, so a later gotoMainPage sees which fragment is in content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // 显示contentview
        new Handler().postDelayed(new MainShowContentRunnable(this), 50);
    }

    private void requestData() {
        // Sends the token saved by loadUser; the reply goes to dataHandler, so initHandlers must
        // have run.
        UserApi.getInstance().getUserInfo(this, dataHandler, token);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms differ by 1500, below 2000, so the app closes.
        // A press at 12500 ms after one at 10000 ms differs by 2500, so it only shows the hint
        // again and restarts the window.
        if ((currentTime - lastBackPressedTime) >= EXIT_INTERVAL) {
            lastBackPressedTime = currentTime;
            Toast.makeText(getApplicationContext(), R.string.ExitApp, Toast.LENGTH_SHORT).show();
        } else {
            // Finishes all tracked activities before the default back handling finishes this one.
            ManageActivity.getInstance().finishAll();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.error(MainActivity.TAG, "onDestroy...");
        super.onDestroy();
    }

    /**
     * Counts the distinct days on which this is called: the count rises only when the stored date
     * string differs from today's yyyy.MM.dd string. With a stored count of 3 and an older date,
     * the call saves 4 and today's date; a second call on the same day finds equal strings and
     * writes nothing.
     */
    public static void countDailyPageView(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
            int pagecount = sp.getInt("pagecount", 0);// 该应用总的页面浏览次数
            String pagedate = sp.getString("pagedate", "1970.01.01");

            Date date = new Date();
            String today = new SimpleDateFormat("yyyy.MM.dd").format(date);

            if (!(pagedate.equals(today))) {

                pagecount++;
                // Count and date are written through PreferenceStore under the package name, the
                // same name the preferences were opened with above.
                new PreferenceStore(context).save(context.getPackageName(), "pagecount", Integer.valueOf(pagecount));

                new PreferenceStore(context).save(context.getPackageName(), "pagedate", today);
            }

        } catch (Exception e) {
            // Any failure is only printed, so that day's count is skipped and nothing is thrown to
            // the caller.
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 when nothing is stored or when reading fails.
     */
    public static int getPageCount(Context context) {
        int pagecount = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
            pagecount = sp.getInt("pagecount", 0);// 该应用总的页面浏览次数
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pagecount;
    }

    /** The bottom bar tells whether its page is a subject page; this screen has no bottom bar. */
    public void setSubjectTab(boolean subjectTab) {
    }
}
