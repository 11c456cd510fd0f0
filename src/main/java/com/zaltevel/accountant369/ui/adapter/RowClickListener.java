/*
 * Lets a tap on a class row flip that row's checkbox. The change goes through setChecked, so the
 * checkbox's own change listener updates the adapter's selection.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final ClassSelectAdapter adapter;
    final ClassSelectAdapter.ClassRowHolder holder;

    RowClickListener(ClassSelectAdapter adapter, ClassSelectAdapter.ClassRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
    }
}
