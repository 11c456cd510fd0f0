/*
 * Listens on SkinManager's preferences and, when the PREF_KEY_SKIN entry changes, calls setSkin on
 * every ISkin in a static observer set. A single instance is kept, onStop unregisters the
 * listener, and each later getInstance call registers it again.
 */
package com.zaltevel.accountant369.ui.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 皮肤状态SharedPreferences监听类. <br>
 * 皮肤类型改变时通知所有注册的换肤观察者. <br>
 * 凡是需要换肤的类, 都必须实现{@link ISkin}接口, 并在setSkin()中更新界面.
 * @see com.zaltevel.accountant369.ui.skin.ISkin#setSkin()
 */
public class Skinable implements SharedPreferences.OnSharedPreferenceChangeListener {
	 /**
	  * Static and a HashSet, so the observers outlive any one instance and an observer registered
	  * twice is held once.
	  */
	 private static Set<ISkin> observers = new HashSet<ISkin>();
	 private static Context mContext;
	 private static Skinable mSkinInstance;
	 
	 private Skinable(Context context){
		 // Only the application context is stored, not the context passed in.
		 mContext = context.getApplicationContext();
		 initConfig();
	 }
	 
	 public synchronized static Skinable getInstance(Context context){
		 if(mSkinInstance == null)
			 mSkinInstance = new Skinable(context);
		 else
			 mSkinInstance.initConfig();
		 return mSkinInstance;
	 }
	 
	private void initConfig() {
    	SkinManager.getInstance(mContext).getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.v("Skinable", "shared_pref on change... key is " + key + " ....");
		if(SkinManager.PREF_KEY_SKIN.equals(key)){
			setSkin();
		}
	}

	public  void setSkin() {
		if(observers != null && observers.size() > 0){
			for(ISkin skin: observers){
				if(skin != null)
					skin.setSkin();
			}
		}
	}
	
	/** 注册更换主题监听对象. */
    public void registerObserver(ISkin observer) {
        // A new observer is brought up to the current skin at once, before it waits for later
        // changes.
        observer.setSkin();
        observers.add(observer);
    }
    
    /** 删除更换主题监听对象. */
    public void  removeObserver(ISkin observer){
        observers.remove(observer);
    }
    
    /** 清除所有更换主题监听对象. */
    public static void clearObserver(){
    	observers.clear();
    }

    /** 在onStop()方法执行. */
    public void onStop() {
    	SkinManager.getInstance(mContext).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

	
}
