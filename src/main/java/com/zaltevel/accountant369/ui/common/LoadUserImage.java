/*
 * Makes sure a user's avatar is on local storage, then sends the caller's handler a doLoadImage
 * message carrying the avatar file name. loadHeadImage sends that message at once when a non-empty
 * file already exists. Otherwise it creates an empty placeholder and starts LoadImgThread. That
 * thread writes the downloaded bitmap over the placeholder and sends the same message from the
 * worker thread, but only when the download produced a bitmap.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatars are cached under AppConfig.userHeadImageDirPath by file name. A cached file is reported to the handler
 * at once, otherwise a worker thread downloads it.
 */
public class LoadUserImage {

	private Activity mAty;
	private Handler mHandler;
	private final static String TAG = "LoadUserImage";

	public void loadHeadImage(Activity aty, Handler handler, String avatar, String imgUrl) {

		// If any of these is null the method returns without sending a message. imgUrl is not
		// checked here.
		if (aty == null || handler == null || avatar == null) return;

		// mkdir creates only the last directory, so its parent must already exist.
		File pathFile = new File(AppConfig.userHeadImageDirPath);
		if (!pathFile.exists()) {
			pathFile.mkdir();
		}
		// The file path is built by plain concatenation, so the directory path must end with a
		// separator.
		File file = new File(AppConfig.userHeadImageDirPath + avatar);
		if (!file.exists() || file.length() == 0) {
			LogUtil.verbose(TAG, "load image from network !");
			try {
				// The empty file is created before the download starts. A later call that still
				// finds it empty fetches again instead of sending doLoadImage.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			LoadImgThread dTask = new LoadImgThread(handler, avatar, imgUrl);
			dTask.start();
		} else {
			LogUtil.verbose(TAG, "load image is exist in sdcard !");
			Message msg = new Message();
			msg.what = R.id.doLoadImage;
			msg.obj = avatar;
			handler.sendMessage(msg);
		}
	}

	class LoadImgThread extends Thread {
		private Handler mHandler;
		private Bitmap userIconmap;
		private String mAvatar;
		private String mImgUrl;

		private LoadImgThread(Handler handler, String avatar, String imgUrl) {
			LogUtil.verbose(TAG, " LoadUserImage avatar:" + avatar);
			this.mHandler = handler;
			this.mAvatar = avatar;
			this.mImgUrl = imgUrl;
		}

		public void run() {
			userIconmap = AspireUtils.getImage(mImgUrl);
			FileOutputStream fos = null;
			try {
				// Opening the stream truncates the placeholder. When no bitmap comes back, the
				// file stays empty and the next loadHeadImage downloads again.
				fos = new FileOutputStream(AppConfig.userHeadImageDirPath + mAvatar);
				if (userIconmap != null) {
					// Always written as JPEG at quality 100, whatever extension the avatar name
					// has.
					userIconmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				userIconmap = null;
			} finally {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// No message is sent when the bitmap is missing, so the caller hears nothing. The
			// handler receives the file name, not the bitmap.
			if (userIconmap != null) {
				Message msg = new Message();
				msg.what = R.id.doLoadImage;
				msg.obj = mAvatar;
				mHandler.sendMessage(msg);
			}
		}
	};

}
