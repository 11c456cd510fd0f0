package com.zaltevel.accountant369.ui.student;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The chapter list's tabs: 标准班 (useFor "1") and 扩展班 (useFor "2", the VIP chapters); the tab
 * checked shows its list and loads it.
 */
class SuccessHandler implements CompoundButton.OnCheckedChangeListener {

    final ChapterListActivity activity;

    SuccessHandler(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        boolean vip = button == activity.extendRadio;
        activity.useFor = vip ? "2" : "1";
        activity.standardChapterList.setVisibility(vip ? View.GONE : View.VISIBLE);
        activity.vipChapterList.setVisibility(vip ? View.VISIBLE : View.GONE);
        activity.loadChapters();
    }
}
