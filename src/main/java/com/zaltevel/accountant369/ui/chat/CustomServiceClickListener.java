package com.zaltevel.accountant369.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.op.WeixinSubcribeActivity;

/**
 * The telephone line opens the dialer with the number shown in it; the online-service line opens
 * the WeChat official-account page, where service messages are answered.
 */
class CustomServiceClickListener implements View.OnClickListener {
    final CustomServiceActivity activity;

    CustomServiceClickListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_telephone:
            // Keeps only the digits and dashes of the shown text, e.g. "客服电话：400-000-0000".
            String number = ((TextView) v).getText().toString().replaceAll("[^0-9\\-]", "");
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            break;
        case R.id.tv_custom_service:
            activity.startActivity(new Intent(activity, WeixinSubcribeActivity.class));
            break;
        default:
            break;
        }
    }
}
