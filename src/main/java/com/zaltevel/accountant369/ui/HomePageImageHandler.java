/*
 * Runs on the looper of the thread that creates it and receives each downloaded advert image's
 * file name. It loads the bitmap from the user image directory and pairs it with the next advert
 * by incrementing fragment.currentIndex. It then adds the created page to fragment.views, and adds
 * page indicators once there are as many pages as adverts.
 */
package com.zaltevel.accountant369.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultAdvertInfo;

class HomePageImageHandler extends Handler
{
    final HomePageFragment fragment;

    HomePageImageHandler(HomePageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case R.id.doLoadImage:
            case R.id.doSuccess:
                String path = (String) msg.obj;
                // Images are matched to adverts by arrival order, not by file name; with 3
                // adverts, the first reply uses index 0 and the third uses index 2.
                fragment.currentIndex++;
                Bitmap bitmap = StringUtils.loadBitmap(AppConfig.userHeadImageDirPath + path, fragment.getActivity());
                View view;
                try {
                    ResultAdvertInfo.AdvertInfo info = fragment.advertInfos.get(fragment.currentIndex);
                    view = fragment.createAdView(bitmap, info.linkUrl, fragment.advertInfos.size());
                    fragment.views.add(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fragment.views.size() == fragment.advertInfos.size()) {
                    //view pagerList 加载完成
                    fragment.addPageIndicators(fragment.advertInfos.size());
                }
                break;
        }
    }

}
