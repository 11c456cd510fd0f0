package com.zaltevel.accountant369.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.zaltevel.accountant369.ui.model.BasicDataInfo;

/**
 * Stores one section's new state. The chapter's own box is never changed from here.
 */
class SectionCheckListener implements View.OnClickListener {
    final ChapterExpandableAdapter adapter;

    SectionCheckListener(ChapterExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb_select = (CheckBox) v;
        boolean checked = cb_select.isChecked();
        Object tag = v.getTag();
        if (tag == null) return;
        BasicDataInfo.SectionInfo sectionInfo = (BasicDataInfo.SectionInfo) tag;
        if (sectionInfo != null) {
            adapter.sectionChecked.put(sectionInfo.sectionId, checked);
            adapter.notifyDataSetChanged();
        }
    }
}
