/*
 * Base fragment activity that reapplies its skin when the skin preference changes while it is
 * started. onStart applies the skin once and registers for preference changes; onStop unregisters.
 * A change made while the activity is stopped is therefore picked up by the next onStart.
 * Subclasses supply applySkin.
 */
package com.zaltevel.accountant369.ui.skin;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.zaltevel.accountant369.framework.util.LogUtil;

public abstract class SkinableFragmentActivity extends FragmentActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "SkinableFragmentActivity";

    @Override
    protected void onStart() {
        super.onStart();
        initSkin();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LogUtil.info("SkinableFragmentActivity", "SkinableFragmentActivity shared_pref on change... key is " + key + " ....");
        // Changes to other preference keys are ignored.
        if (SkinManager.getSkinKey(this).equals(key)) {
            applySkin();
        }
    }

    private void initSkin() {
        applySkin();
        SkinManager.getInstance(this).getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SkinManager.getInstance(this).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected abstract void applySkin();
}
