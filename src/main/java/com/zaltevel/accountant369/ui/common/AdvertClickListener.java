package com.zaltevel.accountant369.ui.common;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.op.OpActivity;

/**
 * A tap on an advert page opens its link in the web page screen.
 */
class AdvertClickListener implements View.OnClickListener {

    final BaseOpFragment fragment;
    final String url;

    AdvertClickListener(BaseOpFragment fragment, int position, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity == null) {
            return;
        }
        Intent intent = new Intent(fragment.activity, OpActivity.class);
        intent.putExtra("linkUrl", url);
        fragment.startActivity(intent);
    }
}
