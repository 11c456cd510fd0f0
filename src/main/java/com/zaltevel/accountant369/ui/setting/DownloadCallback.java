/*
 * Drives the APK download for UpdateService. Progress becomes a percentage text posted as message
 * 3, and a failure posts message 2. A finished file is checked against the total size last
 * reported, then either recorded and announced with message 1 or fetched again. The service's
 * lastProgressTime field holds that reported total between callbacks and is reset to 0 when a
 * download starts.
 */
package com.zaltevel.accountant369.ui.setting;

import android.os.Message;

import callback.HttpRequestCallback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;

import java.io.File;

/*package*/ class DownloadCallback extends HttpRequestCallback<File> {
    final UpdateService service;

    /*package*/ DownloadCallback(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onStart() {
        // Resetting to 0 lets onSuccess accept a file when no progress was reported.
        service.lastProgressTime = 0;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        LogUtil.debug(UpdateService.TAG, "下载进度：" + current + "/" + total);

        service.lastProgressTime = total;
        Message message = service.handler.obtainMessage();
        message.what = 3;
        // For example, 512 of 2048 bytes gives 0.25, times 100 is 25, sent as "25%".
        message.obj = Math.round(((float) current / (float) total) * 100) + "%";
        service.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        LogUtil.debug(UpdateService.TAG, "download success + length = " + responseInfo.g + "    info = " + responseInfo.f);
        File apkFile = responseInfo.a;
        LogUtil.debug(UpdateService.TAG, "file length = " + apkFile.length() + "  file.path = " + apkFile.getAbsolutePath());
        // an incomplete file is downloaded again
        if (service.lastProgressTime <= 0 || service.lastProgressTime == apkFile.length()) {
            // A reported total of 5,000,000 against a file of 4,800,000 bytes takes the else
            // branch. Equal sizes, or no progress at all, land here and store the name and full
            // path used for installing.
            service.apkFileName = apkFile.getName();
            service.updateFilePath = StringUtils.getDownloadDirPath(service) + service.apkFileName;
            LogUtil.debug(UpdateService.TAG, "filename = " + service.apkFileName + " updataFileDir = " + service.updateFilePath);

            Message message = service.handler.obtainMessage();
            message.what = 1;
            service.handler.sendMessage(message);
        }else{
            LogUtil.debug(UpdateService.TAG, "restart to download &&&&&");
            service.startDownload();
        }
    }

    @Override
    public void onFailure(HttpException error, String strMsg) {
        LogUtil.debug(UpdateService.TAG, "strMsg = " + strMsg);
        Message message = service.handler.obtainMessage();
        message.what = 2;
        service.handler.sendMessage(message);
    }
}
