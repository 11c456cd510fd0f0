package com.zaltevel.accountant369.ui;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.op.OpActivity;

/**
 * A tap on an advert page opens its link in the web page screen.
 */
class AdvertClickListener implements View.OnClickListener
{
    final HomePageFragment fragment;
    final String url;

    AdvertClickListener(HomePageFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), OpActivity.class);
        intent.putExtra("linkUrl", url);
        fragment.startActivity(intent);
    }
}
