/*
 * Turns the advert replies posted to a BaseOpFragment into pager pages and dots, sharing the
 * fragment's adverts, views and currentPosition. doSuccess replaces the advert list, clears the
 * pages, resets currentPosition and starts one UserImageLoader per advert with this handler as the
 * target. Each doLoadImage then advances currentPosition and builds the page for that advert, so
 * pages are matched to adverts in the order the image replies arrive.
 */
package com.zaltevel.accountant369.ui.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultAdvertInfo;

/**
 * Advert replies of a BaseOpFragment: the advert list starts one image load per advert (reported
 * back here as doLoadImage); each loaded image becomes a pager page, and the dots are built once
 * every advert has its page.
 */
class AdvertHandler extends Handler {

    final BaseOpFragment fragment;

    AdvertHandler(BaseOpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.doSuccess:
                // A reply of another type, or a fragment whose activity is null, is ignored.
                if (!(msg.obj instanceof ResultAdvertInfo) || fragment.activity == null) {
                    break;
                }
                ResultAdvertInfo info = (ResultAdvertInfo) msg.obj;
                // A missing or empty list leaves the current adverts and pages untouched.
                if (info.result != null && info.result.list != null && info.result.list.size() > 0) {
                    fragment.adverts.clear();
                    fragment.adverts.addAll(info.result.list);
                    fragment.views.clear();
                    // Starts at -1 so the first image reply raises it to 0, the first advert.
                    fragment.currentPosition = -1;
                    for (ResultAdvertInfo.AdvertInfo advert : info.result.list) {
                        new UserImageLoader().loadImage(fragment.activity, this,
                                AspireUtils.getFileName(advert.imgUrl), advert.imgUrl);
                    }
                }
                break;
            case R.id.doLoadImage:
                if (fragment.activity == null) {
                    break;
                }
                fragment.currentPosition++;
                // Surplus replies are dropped: with 3 adverts, a fourth reply raises
                // currentPosition to 3 and stops here.
                if (fragment.currentPosition >= fragment.adverts.size()) {
                    break;
                }
                // msg.obj is appended to the image directory path, so it carries the saved file
                // name.
                Bitmap bitmap = StringUtils.loadBitmap(AppConfig.userHeadImageDirPath + msg.obj, fragment.activity);
                View view;
                if (bitmap != null) {
                    view = fragment.createAdvertView(bitmap,
                            fragment.adverts.get(fragment.currentPosition).linkUrl, fragment.currentPosition);
                } else {
                    // An image that can't be read still gets a page, so the page count can reach
                    // the advert count.
                    view = fragment.createLoadErrorView();
                }
                if (view != null) {
                    fragment.views.add(view);
                }
                // Dots are built once, when the last page arrives, e.g. the third page of three
                // adverts.
                if (fragment.views.size() == fragment.adverts.size()) {
                    fragment.buildDots(fragment.adverts.size());
                }
                break;
        }
    }
}
