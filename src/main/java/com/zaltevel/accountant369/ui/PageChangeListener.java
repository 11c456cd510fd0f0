package com.zaltevel.accountant369.ui;

import android.support.v4.view.ViewPager;

/**
 * Swiping to a page selects the subject tab of the same index, as a tap on that tab does.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainExamFragment fragment;

    PageChangeListener(MainExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentTab = position;
        fragment.selectTab(position);
        fragment.loadExamData(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
