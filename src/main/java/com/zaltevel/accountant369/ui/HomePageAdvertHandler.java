/*
 * Takes the advert list reply on the given looper and starts one image download per advert, each
 * reporting back through the fragment's refreshHandler. The fragment's advertInfos list and
 * currentIndex are shared with that image handler, which turns each arriving image into an advert
 * page.
 */
package com.zaltevel.accountant369.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.common.UserImageLoader;
import com.zaltevel.accountant369.ui.model.ResultAdvertInfo;

class HomePageAdvertHandler extends Handler
{
    final HomePageFragment fragment;

    HomePageAdvertHandler(HomePageFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case R.id.doSuccess:
                ResultAdvertInfo advertInfo = (ResultAdvertInfo) msg.obj;
                try {
                    // Only a non-empty list replaces the stored adverts; a null or empty result
                    // keeps the adverts already held.
                    if (advertInfo.result != null && advertInfo.result.list != null && advertInfo.result.list.size() > 0) {
                        fragment.advertInfos.clear();
                        fragment.advertInfos.addAll(advertInfo.result.list);
                        UserImageLoader mImageLoader;
                        // Reset to -1 because the image handler increments before it reads, so the
                        // first image that arrives maps to index 0.
                        fragment.currentIndex = -1;
                        String fileName;
                        for (ResultAdvertInfo.AdvertInfo advert : advertInfo.result.list) {
                            fileName = AspireUtils.getFileName(advert.imgUrl);
                            mImageLoader = new UserImageLoader();
                            mImageLoader.loadImage(fragment.getActivity(), fragment.refreshHandler, fileName, advert.imgUrl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
