/*
 * Keeps a row of dot images in step with the advert ViewPager. Each time a page is selected, the
 * dot at that index gets the selected image and every other dot the unselected one; scroll
 * callbacks do nothing.
 */
package com.zaltevel.accountant369.ui.common;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zaltevel.acc369.R;

import java.util.List;

/**
 * Marks the dot of the advert page now shown.
 */
class OpOnPageChangeListener implements ViewPager.OnPageChangeListener {

    final List<ImageView> dotViews;

    OpOnPageChangeListener(List<ImageView> dotViews, ViewPager pager) {
        this.dotViews = dotViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position with no matching dot leaves every dot unselected.
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setImageResource(i == position
                    ? R.drawable.icon_viewpager_selsect : R.drawable.icon_viewpager_unselect);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
