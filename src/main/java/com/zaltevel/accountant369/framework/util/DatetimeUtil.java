/*
 * Static helpers that format times into fixed Chinese-style date strings and parse one of those
 * formats back to epoch milliseconds. They use SimpleDateFormat and Calendar in the default time
 * zone and share no state.
 */
package com.zaltevel.accountant369.framework.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatetimeUtil {
	/** 格式化Java时间为"yyyy-MM-dd HH:mm:ss"字符串 */
	public static String getFormatDatetime(long time){
        // Returns an empty string if formatting throws.
        String datetime="";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            datetime=sdf.format(new Date(time));
        }catch (java.lang.Exception ex){
            ex.printStackTrace();
        }
        return datetime;
    }
	
	/** 用户友好时间字符串, 如"11月10日" */
	public static String getCurrentCHMonthDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String shortDatetime = sdf.format(new Date());
        
        return shortDatetime;
	}
	
	/** 用户友好时间字符串, 如"1970年11月11日 12:30" */
	public static String getCurrentShortCHDatetime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // The logged value and the returned value come from two separate clock reads, so they can
        // differ at a minute boundary.
        Log.v("InputExerciseInfoActivity--", sdf.format(new Date()));
        String shortDatetime = sdf.format(new Date());
        
        return shortDatetime;
	}
	
	public static String getNextDayShortCHDatetime() {
		Calendar calendar = Calendar.getInstance();
		// 加一天，由Calendar处理月末和年末的进位
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		
		// The month gets 1 added because Calendar months start at zero. Nothing is zero-padded, so
		// 9:05 on 3 March gives "3月3日 9:5", unlike the padded patterns used elsewhere.
		String shortDatetime = (calendar.get(Calendar.YEAR)) + "年" + 
	                   (calendar.get(Calendar.MONTH) + 1) + "月" +
	                   (calendar.get(Calendar.DAY_OF_MONTH)) + "日 " +
	                   (calendar.get(Calendar.HOUR_OF_DAY))
	                   + ":" + (calendar.get(Calendar.MINUTE));

		return shortDatetime;
	}
	
	/** 把"1970年11月11日 12:30"转成时间戳 */
	public static long shortCHDatetimeToTimestamp(String strDatetime) {
		// Stays 0 when the input is null or does not match the pattern, so 0 stands for failure as
		// well as for the epoch.
		long timestamp = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			Date d;
			d = sdf.parse(strDatetime);
			timestamp = d.getTime();
		} catch (Exception pe) {
		}
		return timestamp;
	}
}
