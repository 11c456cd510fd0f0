/*
 * Mirrors a chapter check box click into the adapter's chapterChecked map and copies the same
 * state to every section of that chapter in sectionChecked, then redraws the list so the section
 * boxes follow.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.List;

class ChapterCheckListener implements View.OnClickListener {
    final ChapterExpandableAdapter adapter;

    ChapterCheckListener(ChapterExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb_select = (CheckBox) v;
        boolean checked = cb_select.isChecked();
		Object tag = v.getTag();
		// A null tag means no chapter is bound to the box, so the click changes nothing.
		if (tag == null) return;
        BasicDataInfo.ChapterInfo chapterInfo = (BasicDataInfo.ChapterInfo) tag;
		if (chapterInfo != null) {
            adapter.chapterChecked.put(chapterInfo.chapterId, checked);
            List<BasicDataInfo.SectionInfo> sections = chapterInfo.sections;
            if (sections != null && sections.size() > 0) {
                for (int i = 0; i < sections.size(); i++) {
                    adapter.sectionChecked.put(sections.get(i).sectionId, checked);
                }
                // A chapter without sections updates only its own entry and skips the redraw.
                adapter.notifyDataSetChanged();
            }
		}
    }
}
