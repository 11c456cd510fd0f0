/*
 * Saves an EditText's text as the amount in the row map held in its tag when the field loses
 * focus.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;

class ValueFocusListener implements View.OnFocusChangeListener {

    final JobRecordAdapter owner;

    ValueFocusListener(final JobRecordAdapter owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	 LogUtil.debug(JobRecordAdapter.TAG,"mOnFocusChangeListener="+hasFocus);
        // Gaining focus does nothing; only the loss of focus stores the value.
        if (!hasFocus) {
            try {
                EditText editText = (EditText) v;
                // A tag that is not a HashMap fails the cast, and a null tag fails at put. Both
                // are caught and printed so the focus change still completes. Empty text is
                // skipped, keeping the previous amount.
                HashMap<String, String> map = (HashMap<String, String>) editText.getTag();
                String newinfo = editText.getText().toString();
                if (!TextUtils.isEmpty(newinfo)) {
                    map.put(AppConfig.jobRecordVKey, newinfo);
                }
                LogUtil.debug(JobRecordAdapter.TAG,"maplist newinfo=" + newinfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
