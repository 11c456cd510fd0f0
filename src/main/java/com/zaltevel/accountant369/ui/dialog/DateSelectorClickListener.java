package com.zaltevel.accountant369.ui.dialog;

import android.view.View;

import com.zaltevel.acc369.R;

/**
 * 确定 hands the chosen date to the listener and closes; 取消 only closes.
 */
class DateSelectorClickListener implements View.OnClickListener {

    final AlertDialogFragmentDateSelector selector;

    DateSelectorClickListener(AlertDialogFragmentDateSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok && selector.listener != null) {
            selector.listener.onDateSelected(selector.getDate());
        }
        selector.dismiss();
    }
}
