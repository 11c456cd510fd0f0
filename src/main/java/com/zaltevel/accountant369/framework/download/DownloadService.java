/*
 * Downloads an APK through the system DownloadManager and hands it to the package installer when
 * the download ends. onStartCommand reads the title and downloadUrl extras and checks the id saved
 * in DownloadIdStore. It calls startDownload unless that earlier download is still pending,
 * running or paused. startDownload enqueues the request, saves the new id and registers
 * DownloadCompleteReceiver. The receiver saves the finished id, opens the installer for the file
 * and stops the service, whose onDestroy unregisters the receiver; downloadManager and
 * serviceContext are set in onCreate and used by all of these steps.
 */
package com.zaltevel.accountant369.framework.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.AppUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;

import prefs.DownloadIdStore;

import java.io.File;

public class DownloadService extends Service {
	private static final String LOG_TAG = "DownloadService";
	/**
	 * Replaced on each startDownload after the old one is unregistered, and registered right after
	 * the request is enqueued.
	 */
	private DownloadCompleteReceiver downloadReceiver; // 下载完成接收者
	private DownloadManager downloadManager; // 系统下载管理者
	private String downloadUrl;
	private String downloadTitle;
	private Context serviceContext;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		serviceContext = this;
		downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent the title and URL from the previous start are kept, so the same
		// download can be started again.
		if (intent != null) {
			downloadTitle = intent.getExtras().getString("title");
			downloadUrl = intent.getExtras().getString("downloadUrl");
		}

		// Built from AppUtils.getVersionName: a version name of 2.1.0 gives acc369_2.1.0.apk,
		// placed in the download directory.
		String fileName = String.format("acc369_%s.apk", AppUtils.getVersionName(this));
		LogUtil.debug(LOG_TAG, String.format("title:%s, fileName:%s, downloadUrl:%s", downloadTitle, fileName, downloadUrl));

		// 开始下载
		if (!TextUtils.isEmpty(downloadTitle) && !TextUtils.isEmpty(downloadUrl)) {

			long oldDownloadId = DownloadIdStore.getInstance(this).getDownloadId();
			LogUtil.debug(LOG_TAG, "old downloadId:" + oldDownloadId);
			// A stored id of 0 counts as no earlier download, so one starts at once; otherwise a
			// new one starts only if the earlier id is no longer active.
			if (oldDownloadId != 0) {
				if (isDownloadRunning(oldDownloadId)) {
					DialogUtils.showToast(this, "正在下载...");
				} else {
					startDownload(downloadUrl, downloadTitle, fileName);
				}
			} else {
				startDownload(downloadUrl, downloadTitle, fileName);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload(String downloadUrl, String title, String fileName) {

		// 文件保存路径
		String filePath = StringUtils.getDownloadDirPath(this) + fileName;
		LogUtil.debug(LOG_TAG, "filePath:" + filePath);

		File file = new File(filePath);
		// Removes any file already at the target path before the new download is pointed at it.
		if (file.exists()) {
			file.delete();
		}

		// 监听下载完成广播
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		downloadReceiver = new DownloadCompleteReceiver();

		//建立一个下载 
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		//设置允许使用的网络类型，这里是移动网络和wifi都可以 
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		//在下载界面中显示 
		request.setVisibleInDownloadsUi(true);
		//设置下载后文件存放的位置  
		request.setDestinationUri(Uri.fromFile(file));
		//显示下载通知，下载完成后仍保留
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(title);

		//将下载请求放入队列, 返回下载编号 
		long downloadId = downloadManager.enqueue(request);
		//保存下载任务id
		DownloadIdStore.getInstance(serviceContext).setDownloadId(downloadId);

		//注册Receiver
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	// 判断是否已有正在进行中下载
	private boolean isDownloadRunning(long downloadId) {
		// Paused, pending and running count as active; successful, failed, or no row for the id
		// all give false.
		boolean isRunning = false;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				LogUtil.debug(LOG_TAG, "status: STATUS_PAUSED");
				isRunning = true;
				break;
			case DownloadManager.STATUS_PENDING:
				LogUtil.debug(LOG_TAG, "status: STATUS_PENDING");
				isRunning = true;
				break;
			case DownloadManager.STATUS_RUNNING:
				LogUtil.debug(LOG_TAG, "status: STATUS_RUNNING");
				isRunning = true;
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				LogUtil.debug(LOG_TAG, "status: STATUS_SUCCESSFUL");
				break;
			case DownloadManager.STATUS_FAILED:
				LogUtil.debug(LOG_TAG, "status: STATUS_FAILED");
				break;
			}
		}
		c.close();

		return isRunning;
	}

	// Service销毁，注销广播接收者
	@Override
	public void onDestroy() {
		// Null when this instance never started a download, so there is nothing to unregister.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	// 广播接收者，接收下载完成的intent
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// -1 is the fallback when the broadcast carries no id; it is still stored and
				// passed to getUriForDownloadedFile.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				LogUtil.debug(LOG_TAG, "onReceive() downloadId:" + downloadId);
				// 记录完成的下载id
				DownloadIdStore.getInstance(serviceContext).setDownloadId(downloadId);

				// 安装apk
				installApk(downloadManager.getUriForDownloadedFile(downloadId));
				// 自我停止
				DownloadService.this.stopSelf();
			}
		}

		/**
		 * A null uri, as returned for a download that did not succeed, is only logged and no
		 * installer opens.
		 */
		private void installApk(Uri uri) {
			if (uri == null) {
				LogUtil.error(LOG_TAG, "warn: apk uri is null...");
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// service context rather than an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LogUtil.debug(LOG_TAG, "install 369 apk.......");
				startActivity(intent);
			}
		}

	}
}
