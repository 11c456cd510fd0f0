/*
 * Builds weak-point rows directly into a LinearLayout instead of through a list adapter. setData
 * must be called before refresh, because refresh uses the activity, layout and list stored there.
 * rows keeps the views this object added, so a later refresh removes only those and leaves the
 * layout's other children. Section names are found by a linear search over the cached chapter
 * data.
 */
package com.zaltevel.accountant369.ui.student;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.model.ResultAssessmentInfo;
import com.zaltevel.accountant369.ui.manager.BasicDataCache;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Weak points of the ability forecast: one row per section (name, right/total, rate), appended to
 * the page's content layout on every refresh (rows of the last refresh are removed first).
 */
class WeakPointAdapter {

    private Activity activity;
    private LinearLayout contentLayout;
    private List<ResultAssessmentInfo.WeakPoint> weakPoints;
    /**
     * Holds only the views this object added; the layout's other children are never touched.
     */
    private final List<View> rows = new ArrayList<View>();

    void setData(Activity activity, LinearLayout contentLayout, List<ResultAssessmentInfo.WeakPoint> weakPoints) {
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.weakPoints = weakPoints;
    }

    /**
     * Requires an earlier setData call with a non-null list and layout.
     */
    void refresh() {
        for (View row : rows) {
            contentLayout.removeView(row);
        }
        rows.clear();
        for (ResultAssessmentInfo.WeakPoint point : weakPoints) {
            // With attachToRoot false the layout params are applied without adding the view;
            // addView adds it below. The rate is truncated, not rounded, so 0.756 shows as 75%.
            View row = activity.getLayoutInflater().inflate(R.layout.adapter_weak_point, contentLayout, false);
            ((TextView) row.findViewById(R.id.tv_section_name)).setText(sectionName(point.sectionId));
            ((TextView) row.findViewById(R.id.tv_right_sum)).setText(point.rightSum + "/" + point.questionSum);
            ((TextView) row.findViewById(R.id.tv_right_rate)).setText((int) (point.rightRate * 100.0) + "%");
            contentLayout.addView(row);
            rows.add(row);
        }
    }

    private String sectionName(int sectionId) {
        // Searches every section of every cached chapter and skips chapters without sections. The
        // first matching id wins, and an unknown id gives an empty name.
        for (Map.Entry<Integer, List<BasicDataInfo.ChapterInfo>> e : BasicDataCache.getChapters(activity).entrySet()) {
            for (BasicDataInfo.ChapterInfo chapter : e.getValue()) {
                if (chapter.sections == null) {
                    continue;
                }
                for (BasicDataInfo.SectionInfo section : chapter.sections) {
                    if (section.sectionId == sectionId) {
                        return section.sectionName;
                    }
                }
            }
        }
        return "";
    }
}
