/*
 * Runnable that shows a short toast of message on the given activity, posted by
 * AppConfig.showToastOnUiThread; appending "" makes a null message appear as "null".
 */
package com.zaltevel.accountant369.ui.manager;

import android.app.Activity;
import android.widget.Toast;

final class ToastTask implements Runnable
{
    final Activity activity;
    final String message;
    
    ToastTask(Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public void run()
    {
        Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();
    }
}
