package com.zaltevel.accountant369.ui.skin;

/**
 * Interface for 'skinnable' classes that want to respect the dynamic skins 
 * such as day/night change etc.
 */
public interface Skinnable {
    
    /**
     * Called once on registration and again whenever the current user's skin setting changes.
     */
    void setSkin();
    
}
