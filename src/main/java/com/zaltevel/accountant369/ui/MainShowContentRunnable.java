/*
 * Runnable that makes the main activity's sliding menu show its content view.
 */
package com.zaltevel.accountant369.ui;

class MainShowContentRunnable implements Runnable
{
	final MainActivity activity;

	MainShowContentRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.getSlidingMenu().showContent();
	}
}
