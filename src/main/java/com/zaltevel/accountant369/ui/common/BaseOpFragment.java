/*
 * Base fragment for bottom-bar home screens that show an advert carousel, made of a view pager
 * over the views list and a row of indicator dots. bindViews finds the carousel views and calls
 * setupPager, which hides the carousel and attaches the adapter and page listener. Pages are built
 * with createAdvertView or createLoadErrorView. buildDots is then called with the page count; it
 * adds the dots, notifies the adapter and shows the carousel.
 */
package com.zaltevel.accountant369.ui.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.model.ResultAdvertInfo;
import com.zaltevel.accountant369.ui.adapter.ViewPagerAdapter;
import com.zaltevel.accountant369.ui.bar.BottomBarHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营支持定制界面 基类，支持广告
 */
public class BaseOpFragment extends BottomBarHomeFragment {

    private static final String TAG = "BaseOpFragment";
    
    protected List<View> views = new ArrayList<View>();
    protected RelativeLayout advertLayout;
    protected ViewPagerAdapter adapter;
    protected ViewPager advertPager;

    protected List<ImageView> dotViews = new ArrayList<ImageView>();
    protected LinearLayout dotLayout;

    protected int currentPosition = -1;
    protected int initialPage = 1;

    List<ResultAdvertInfo.AdvertInfo> adverts = new ArrayList<ResultAdvertInfo.AdvertInfo>();

    /**
     * Handler that is given this fragment; its message handling lives in AdvertHandler.
     */
    protected Handler handler = new AdvertHandler(this);

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        advertLayout = (RelativeLayout) view.findViewById(R.id.rl_op_advert);
        advertPager = (ViewPager) view.findViewById(R.id.vp_op_advert);
        dotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
        // setupPager uses the three views found above right away, so it must run after them.
        setupPager();
    }

    private void setupPager() {
        // The carousel stays hidden until buildDots is called with at least one page.
        advertLayout.setVisibility(View.GONE);
        // The adapter is handed the views list, and buildDots later follows that with
        // notifyDataSetChanged.
        adapter = new ViewPagerAdapter(views, activity);
        advertPager.setAdapter(adapter);
        OpOnPageChangeListener changeListener = new OpOnPageChangeListener(dotViews, advertPager);
        advertPager.setOnPageChangeListener(changeListener);
    }

    protected View createLoadErrorView() {
        if (activity == null) {
            // Returns null when the fragment has no activity, so callers must check the result
            // before adding it as a page.
            return null;
        }
        TextView errorView = new TextView(activity);
        LinearLayout.LayoutParams requestParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorView.setLayoutParams(requestParams);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText("加载图片失败");
        return errorView;
    }

    protected View createAdvertView(Bitmap bitmap, final String url, final int position) {
        LinearLayout advertView = new LinearLayout(activity);
        advertView.setOrientation(LinearLayout.VERTICAL);
        advertView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bitmap becomes the page background, so it is stretched to fill the page.
        advertView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // A page with an empty or null url gets no click listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(url)) {
            advertView.setOnClickListener(new AdvertClickListener(this, position, url));
        }
        return advertView;
    }

    protected void buildDots(int num) {
        // Dots are built only for two or more pages, and the first dot is drawn selected. With num
        // 1, no dots appear but the carousel is still shown. With num 0, nothing changes and the
        // carousel stays hidden.
        if (num > 1) {
            for (int i = 0; i < num; i++) {
                ImageView dotOfAdvert = new ImageView(activity);
                if (i == 0) {
                    dotOfAdvert.setImageResource(R.drawable.icon_viewpager_selsect);
                } else {
                    dotOfAdvert.setImageResource(R.drawable.icon_viewpager_unselect);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Leaves a 10 pixel gap to the right of each dot.
                layoutParams.setMargins(0, 0, 10, 0);
                dotOfAdvert.setLayoutParams(layoutParams);
                dotViews.add(dotOfAdvert);
                dotLayout.addView(dotOfAdvert);
            }
        }
        if (num > 0) {
            adapter.notifyDataSetChanged();
            advertLayout.setVisibility(View.VISIBLE);
        }
    }
}
