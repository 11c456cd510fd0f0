/*
 * Two-button box asking whether to log out. Confirming clears the user data and the settings
 * preferences, starts LoginActivity, calls ManageActivity.finishAll and clears the SkinRegistry.
 * getInstance keeps one shared dialog, built with the first Activity passed in; the base
 * show(activity) later replaces that activity.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;

import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.ui.login.LoginActivity;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.skin.SkinRegistry;

public class LogoutDialog extends TwoButtonTipDialog {

	private static TwoButtonTipDialog instance = null;
	
	public LogoutDialog(Activity activity) {
		super(activity);
	}
	
	public static TwoButtonTipDialog getInstance(Activity activity)
	{	
		if(instance == null)
		{
			instance = new LogoutDialog(activity);
		}
		return instance;
	}
	
	/**
	 * Checks the shared instance rather than this object, so while getInstance has not built one,
	 * both hooks do nothing.
	 */
	private boolean isReady()
	{
		return (instance!=null && instance.activity!=null && instance.dialog!=null);
	}

	@Override
	public void setupContent() {
		if(isReady())
		{
			contentView.setText("是否要退出登录？");
			leftButton.setText("否");
			rightButton.setText("是");
		}
	}

	@Override
	public void onConfirm() {
		if(isReady())
		{
			UserManager.getInstance(instance.activity).clearUserData();
			new PreferenceStore(instance.activity).getPreferences(AppConfig.settingKey).edit().clear().commit();
			Intent intent = new Intent(instance.activity, LoginActivity.class);
			instance.activity.startActivity(intent);
			ManageActivity.getInstance().finishAll();
			SkinRegistry.clearAll();
		}
	}
}
