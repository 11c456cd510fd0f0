/*
 * Builds notification ids by putting a character sum of a class name into the top 8 bits and the
 * caller's id into the low 24 bits. The long overload keeps only the low 24 bits and then
 * delegates.
 */
package com.zaltevel.accountant369.framework.util;

import android.text.TextUtils;

public final class NotificationIDCreator {
    
    public static String NTCLS_SERVICE = "7";
    
    public static int generateNotificationID(String notifyClass, int id) {
        
      //类名为null或空时使用本类类名
        if (TextUtils.isEmpty(notifyClass)) {
            notifyClass = NotificationIDCreator.class.getSimpleName();
        }
      //生成类名hash(各字符之和)
        int classic = 0;
        for (int k = 0; k < notifyClass.length(); ++k) {
            classic += notifyClass.charAt(k);
        }
      //取id的低24位，高8位填入类名hash，使不同类的通知id分布在不同区段
        int notifyId = (classic << 24) | (0xffffff & id);
        
        
        LogUtil.debug("NotificationIDCreator",  "generateNotificationID--notifyClass=" + notifyClass+", id="+ id+", notifyId="+ notifyId);
        return notifyId;
    }
    
    public static int generateNotificationID(String notifyClass, long id) {
        return generateNotificationID(notifyClass, (int)(0xffffffL & id));
    }
}
