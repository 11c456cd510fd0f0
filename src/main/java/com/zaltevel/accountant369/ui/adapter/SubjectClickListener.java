/*
 * Opens the subject dialog for one row: it records the row index in the adapter and rebuilds and
 * shows the dialog via refreshSubjects. It then stores the row's subject TextView so
 * ActionClickListener can write the chosen name back into both the label and the map.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;
import android.widget.TextView;

class SubjectClickListener implements View.OnClickListener {
    final JobRecordAdapter owner;
    final int position;
    final TextView subjectView;

    /**
     * 构造器
     *
     * @param owner 所属适配器
     * @param position 当前项位置
     * @param subjectView 会计科目视图
     */
    SubjectClickListener(final JobRecordAdapter owner, final int position, final TextView subjectView) {
        this.owner = owner;
        this.position = position;
        this.subjectView = subjectView;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View view) {
        // 取得选择项位置和科目视图，放入成员变量中，以便于在选择后写入到适宜的位置
        owner.position = position;
        owner.refreshSubjects();
        owner.subjectLabel = subjectView;
    }
}
