/*
 * Receives replies to BasicDataCache's requests, tells them apart by the request code in msg.arg1,
 * and casts msg.obj to the matching response type. A user-info reply that passes checkResult is
 * stored. A basic-data reply that passes is applied to the in-memory maps, written to the cache
 * file, and announced with a broadcast when BasicDataCache holds an application context. Failed
 * replies and unknown codes change nothing.
 */
package com.zaltevel.accountant369.ui.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

final class CacheHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        Log.v("json", "handler receive data: arg1:" + msg.arg1);
        switch (msg.arg1) {
            case BasicDataCache.USER_INFO_REQUEST_CODE:
                UserInfo userInfo = (UserInfo) msg.obj;
                if (userInfo.checkResult()) {
                    BasicDataCache.setUserInfo(userInfo.result);
                }
                break;
            case BasicDataCache.BASIC_DATA_REQUEST_CODE:
                BasicDataInfo basicRet = (BasicDataInfo) msg.obj;
                if (basicRet.checkResult()) {
                    BasicDataCache.applyResult(basicRet.result);
                    // Applying before saving means the maps update even if writing the file fails.
                    BasicDataCache.saveCache(basicRet.result);
                    if(BasicDataCache.appContext != null){
                        Intent intent = new Intent("com.zaltevel.accountant369.ui.teacher.TEACHER_LOADED_SUBJECT_INFO");
                        BasicDataCache.appContext.sendBroadcast(intent);
                    }
                }
                break;
        }

    }
}
