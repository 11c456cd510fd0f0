/*
 * Keeps the owning adapter's shared selectedItems set in step with one row's checkbox: checking
 * adds this row's class and unchecking removes it.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.widget.CompoundButton;

import com.zaltevel.accountant369.ui.model.ClassInfo;

class ClassCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ClassSelectAdapter adapter;
    final ClassInfo classInfo;

    ClassCheckListener(ClassSelectAdapter adapter, ClassInfo info) {
        this.adapter = adapter;
        classInfo = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Adding a class that the HashSet already holds leaves the set unchanged.
        if (isChecked) {
            adapter.selectedItems.add(classInfo);
        } else {
            adapter.selectedItems.remove(classInfo);
        }
    }
}
