/*
 * Makes a user image available as a file under AppConfig.userHeadImageDirPath and reports it
 * through the given Handler. When the file already exists, loadImage at once sends a message with
 * what set to R.id.doLoadImage and obj set to the file name. Otherwise it creates an empty file
 * and starts ImageDownloadThread. That thread writes the downloaded bitmap as JPEG and sends the
 * same message on success. On failure it deletes the file, so a later call downloads again.
 */
package com.zaltevel.accountant369.ui.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserImageLoader {
    private static final String TAG = "LoadUserImage";
    private Activity activity;
    private Handler handler;

    /**
     * 
     * @param activity
     * @param handler
     * @param filepath
     * @param imageurl
     */
    public void loadImage(Activity activity, Handler handler,
            String filepath, String imageurl) {
        // These nulls return without sending any message; imageurl is not checked here.
        if (activity == null || handler == null || filepath == null) {
            return;
        }
        // 1 加载SDcard
        File dirimg = new File(AppConfig.userHeadImageDirPath);
        if (!dirimg.exists()) {
            // mkdir creates only the last directory, so its parent must already exist.
            dirimg.mkdir();
        }
        // The name is appended without a separator, so either the directory path must end with one
        // or filepath must begin with one.
        File imgfile = new File(AppConfig.userHeadImageDirPath + filepath);
        if (!imgfile.exists()) {
            LogUtil.debug(TAG, "load image from network !");
            try {
                // The empty file is created before the download starts. Any later call for the
                // same name takes the "exists" branch and does not download while the file exists.
                imgfile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            new ImageDownloadThread(handler, filepath, imageurl).start();
        } else {
            LogUtil.debug(TAG, "load image is exist in sdcard !");
            Message msg = new Message();
            msg.what = R.id.doLoadImage;
            msg.obj = filepath;
            // sendMessage only queues the message; handleMessage runs later on the handler's
            // looper thread.
            handler.sendMessage(msg);
        }
    }

    class ImageDownloadThread extends Thread {
        private Handler handler;
        private String fileName;
        private String url;
        private Bitmap bitmap;

        private ImageDownloadThread(Handler handler, String fileName, String url) {
            LogUtil.debug(TAG, " LoadUserImage avatar:" + fileName);
            this.handler = handler;
            this.fileName = fileName;
            this.url = url;
        }

        @Override
        public void run() {
            // Runs off the calling thread; a null result is treated below as a failed download.
            bitmap = StringUtils.downloadBitmap(url);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(
                        AppConfig.userHeadImageDirPath + fileName);
                // With a null bitmap the file has still been opened, which truncates it, and
                // nothing is written.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            fileOutputStream);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Clearing bitmap sends this case to the delete branch below.
                bitmap = null;
            } finally {
                try {
                    // If the stream was never opened, flush throws on null and the catch absorbs
                    // it.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                Message msg = new Message();
                msg.what = R.id.doLoadImage;
                msg.obj = fileName;
                handler.sendMessage(msg);
            } else {
                new File(AppConfig.userHeadImageDirPath + fileName).delete();
            }
        }
    }
}
