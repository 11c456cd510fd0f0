/*
 * Downloads an update APK in the background: onStartCommand takes a title id and URL, builds the
 * target path in the download directory and, when a network is available, startDownload posts a
 * notification at 0% and hands the transfer to HttpUtils with a DownloadCallback. The
 * notification, its manager, the pending intent and the file path sit in fields reachable by
 * DownloadCallback and DownloadNotificationHandler, both built with this service.
 */
package com.zaltevel.accountant369.ui.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.MainActivity;

import http.HttpUtils;

import java.io.File;

public class UpdateService extends Service {
	public static String TAG = "UpdateService";

	private int titleId = 0;
	// apk下载的url链接
	private String downloadUrl;
	// 保存APK的文件夹
	private File updateDir = null;
	String updateFilePath = null;
	// 通知栏管理者
	NotificationManager notificationManager = null;
	// 状态栏的对象
	@SuppressWarnings("deprecation")
	Notification notification = null;
	private Intent mainIntent = null;
	PendingIntent pendingIntent = null;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_FAILED = 3;
	String apkFileName;
	long lastProgressTime;

	Handler handler = new DownloadNotificationHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients can't bind; the service is used only through start commands.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Assumes any non-null intent carries extras.
			titleId = intent.getExtras().getInt("titleId");
			downloadUrl = intent.getExtras().getString("downloadurl");
		}
		LogUtil.debug(TAG, "titleId = " + titleId);
		LogUtil.debug(TAG, "downloadurl = " + downloadUrl);
		// Both a non-zero titleId and a URL are needed; a null intent keeps the values from the
		// previous start, because they stay in the fields.
		if (titleId != 0 && downloadUrl != null) {
			String fileDir = StringUtils.getDownloadDirPath(this);
			updateDir = new File(fileDir);
			// E.g. titleId 12 gives Acc36912.apk inside the download directory.
			apkFileName = "Acc369" + titleId + ".apk";
			updateFilePath = fileDir + apkFileName;
			mainIntent = new Intent(UpdateService.this, MainActivity.class);
			// Tapping the notification opens MainActivity.
			pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, mainIntent, 0);
			if(NetworkManager.isNetworkAvailable(UpdateService.this)) {
				startDownload();
			} else {
				// Without a network only a toast is shown and no download starts.
				DialogUtils.showToast(UpdateService.this, getResources().getString(R.string.checkNetwork));
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("deprecation")
	final void startDownload() {
		try {
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			LogUtil.debug(TAG, "updateFileDir = " + updateFilePath);
			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = "开始下载";

			// Auto-cancel clears the notification once it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(UpdateService.this, "会计369", "0%", pendingIntent);
			// Posted under id 0; later notify calls with id 0 replace it.
			notificationManager.notify(0, notification);
			File updateFile = new File(updateFilePath);
			// Any earlier file with the same name is removed so the download starts from an empty
			// file.
			if (updateFile.exists()) {
				updateFile.delete();
			}
			new HttpUtils().download(downloadUrl, updateFilePath, false, true,
					new DownloadCallback(this));
		} catch (Exception e) {
			// Any failure while setting up the download is only logged.
			e.printStackTrace();
		}
	}
}
