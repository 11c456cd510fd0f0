/*
 * Opens SettingVerifyAccSchActivity from the school list whenever the clicked view fires, passing
 * a fixed source value.
 */
package com.zaltevel.accountant369.ui.setting;

import android.content.Intent;
import android.view.View;

import com.zaltevel.accountant369.ui.login.SettingVerifyAccSchActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;

/*package*/ class SchoolVerifyClickListener implements View.OnClickListener {
    final SchoolListActivity activity;

    /*package*/ SchoolVerifyClickListener(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingVerifyAccSchActivity.class);

        // This listener always passes 0 under versourceKey.
        intent.putExtra(AppConfig.versourceKey, 0);
        activity.startActivity(intent);
    }
}
