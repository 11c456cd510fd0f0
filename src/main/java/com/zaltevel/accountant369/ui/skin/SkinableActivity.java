/*
 * Base Activity that keeps its skin in step with the stored mode. On start it calls applySkin and
 * listens on SkinManager's preferences; on stop it stops listening. While the activity is started,
 * a write under the current user's skin key calls applySkin again.
 */
package com.zaltevel.accountant369.ui.skin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Base class for Activities having skin theme. 
 */
public abstract class SkinableActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onStart() {
        super.onStart();
        // Skin changes made while the activity is stopped reach no listener, so applying the skin
        // here picks them up when the activity returns.
        setupSkin();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.v("SkinableActivity", "SkinableActivity shared_pref on change... key is " + key + " ....");
        String skinKey = SkinManager.getSkinKey(this);
        if (skinKey.equals(key)) {
            applySkin();
        }
    }

    private void setupSkin() {
        applySkin();
        SkinManager manager = SkinManager.getInstance(this);
        SharedPreferences preferences = manager.getPreferences();
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SkinManager manager = SkinManager.getInstance(this);
        SharedPreferences preferences = manager.getPreferences();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Applies the current skin; called on start and when the skin setting changes.
     */
    protected abstract void applySkin();
    
}
