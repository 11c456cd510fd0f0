/*
 * Updates the single download notification, id 0, for the codes DownloadCallback posts: 1 for a
 * finished download, 2 for a failure and 3 for a progress text. Each call replaces the previous
 * notification. On completion it also builds the install intent and launches it.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/*package*/ class DownloadNotificationHandler extends Handler {
    final UpdateService service;

    /*package*/ DownloadNotificationHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                File sdCardFile = new File(service.updateFilePath);
                // Only a file that still exists at the recorded path is offered for install;
                // otherwise the notification is left as it was.
                if (sdCardFile.exists()) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(new File(service.updateFilePath));
                    // The flag is needed because the activity is started from a Service context,
                    // not from an activity.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0);
                    service.notification.setLatestEventInfo(service, "会计369", "下载完成,点击安装。", service.pendingIntent);
                    service.notificationManager.notify(0, service.notification);

                    service.startActivity(installIntent);
                }

                break;
            case 2:
                service.notification.setLatestEventInfo(service, "会计369", "下载失败", service.pendingIntent);
                service.notificationManager.notify(0, service.notification);
                break;
            case 3:
                if (msg.obj!=null) {
                    String text = msg.obj.toString();
                    service.notification.setLatestEventInfo(service, "会计369", text, service.pendingIntent);
                    service.notificationManager.notify(0, service.notification);
                }

                break;
        }
    }
}
