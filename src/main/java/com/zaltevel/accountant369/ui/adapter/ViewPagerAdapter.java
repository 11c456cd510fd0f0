/*
 * Serves a list of ready-made views as pages. Each page's key object is the view itself, which is
 * why isViewFromObject compares identity.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Adapter: 每页显示列表中的一个View
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public ViewPagerAdapter(List<View> views, Activity activity) {
        this(views);
    }

    @Override
    public int getCount() {
        // The list must not be null, as its size is read directly.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent, and addView throws if it already has one, so a page
        // still attached elsewhere is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 列表内容变化后, notifyDataSetChanged 重建所有页
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
