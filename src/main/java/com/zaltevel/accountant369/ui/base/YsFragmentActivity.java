/*
 * A base fragment activity that leaves applySkin empty and makes subclasses supply skin setup,
 * argument loading from the saved-state bundle, and view setup.
 */
package com.zaltevel.accountant369.ui.base;

import android.os.Bundle;

import com.zaltevel.accountant369.ui.skin.SkinableFragmentActivity;

public abstract class YsFragmentActivity extends SkinableFragmentActivity {

    
    @Override
    protected void applySkin() {
        
    }

    protected abstract void initSkin();
    
    protected abstract void loadArguments(Bundle savedInstanceState);
    
    protected abstract void initViews();
}
