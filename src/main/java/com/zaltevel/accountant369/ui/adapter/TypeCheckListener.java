/*
 * Writes a row's debit/credit type into its map when one of the row's radio buttons becomes
 * checked. The button's plain tag ("jie" or "dai") picks the string resource, and its UserFor tag
 * gives the row index in the adapter's items.
 */
package com.zaltevel.accountant369.ui.adapter;

import android.widget.CompoundButton;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.HashMap;

class TypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JobRecordAdapter owner;

    TypeCheckListener(final JobRecordAdapter owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            String tag = (String) buttonView.getTag();
            // A button without a UserFor tag makes this unboxing throw; the catch below absorbs
            // it, so nothing is written.
            int j = (Integer) buttonView.getTag(R.id.UserFor);
            if (tag != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) owner.items.get(j);
                if (map != null) {
                    // Unchecking writes nothing. "jie" stores R.string.borrow and "dai" stores
                    // R.string.lorn, the same values getView compares when it restores the check
                    // state.
                    if (tag.equals("jie") && isChecked) {
                        map.put(AppConfig.jobRecordTKey,
                        		owner.context.getResources().getString(R.string.borrow));
                    }
                    if (tag.equals("dai") && isChecked) {
                        map.put(AppConfig.jobRecordTKey,
                        		owner.context.getResources().getString(R.string.lorn));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
