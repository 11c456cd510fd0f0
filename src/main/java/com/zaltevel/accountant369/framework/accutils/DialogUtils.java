/*
 * Static helpers for an Android app: string checks (empty, phone, email, numeric, blank), a
 * password strength score, date and timestamp formatting, full-width to half-width text
 * conversion, and toasts, alert, progress and loading dialogs. The dialog helpers share two static
 * fields, one progress dialog and one loading dialog. Each show method dismisses the held dialog
 * of its kind before creating the next, and dismissDialog closes both. The loading dialog methods
 * cast the context to Activity, so they need an Activity.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltevel.acc369.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话框工具类
 * 
 */
public class DialogUtils {

	/**
	 * Only the most recently shown dialog of each kind is held here. Showing another first
	 * dismisses the one still held, so none is left on screen without a reference.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Loading dialog inflated from R.layout.loading_dialog; both loading show methods set it, and
	 * dismissLoadingDialog sets it back to null.
	 */
	private static Dialog dialog = null;

	/**
	 * 是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// The literal comes first, so equals never throws and a null argument reaches the second
		// test and returns true; a string of spaces is not empty here (see isBlank).
		return "".equals(str) || str == null;
	}

	/**
	 * 是否为手机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNumber(String mobiles) {
		// Only the first character and the length are checked, so any 11-character text starting
		// with '1' passes; a null argument throws NullPointerException.
		return mobiles.startsWith("1") && mobiles.length() == 11;
	}

	/**
	 * 是否为邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		// The local part allows letters, digits, '_', '-' and '.'; the domain is either dotted
		// labels or a bracketed start of an IPv4 address, ending in a 2-to-4-letter or
		// 1-to-3-digit label with an optional ']'. matches() needs the whole text to fit, and a
		// null email throws NullPointerException.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 获取密码强度
	 * 
	 * @param password
	 * @return
	 */
	public static int getPasswordStrength(String password) {
		// The score is compared with 65 at the end. For example, "abc12345" gets 25 + 10 + 20 + 25
		// + 3 = 83, so 2. "abcdef" gets 10 + 10 + 0 + 25 + 0 = 45, so 1.
		int result = 0;
		// 密码不少于8位加25分，否则加10分
		int gradeA = password.length() >= 8 ? 25 : 10;
		// 没有小写加0分，大小写都有加20分，只有小写加10分
		char[] passwordTemp = password.toCharArray();
		boolean tempA = containsMatch(passwordTemp, "^[A-Z]+$");
		countMatches(passwordTemp, "^\\w+$");
		int gradeB = 0;
		// gradeB is 0 without a lowercase letter, 20 when both a lowercase and an uppercase letter
		// occur, else 10; every test here looks at one character at a time.
		if (containsMatch(passwordTemp, "^[a-z]+$")) {
			gradeB = containsMatch(passwordTemp, "^[a-z]+$")
					&& containsMatch(passwordTemp, "^[A-Z]+$") ? 20 : 10;
		}
		// 有数字加10分，有三个及以上加20分
		tempA = containsMatch(passwordTemp, "^[0-9]");
		int gradeC = 0;
		// A digit anywhere gives 10, and three or more digits give 20: "abc1" gets 10, "ab123"
		// gets 20.
		if (tempA) {
			gradeC = countMatches(passwordTemp, "^[0-9]+$") >= 3 ? 20 : 10;
		}
		// 有单词字符加10分，匹配数多于一个加25分
		tempA = containsMatch(passwordTemp, "^\\w+$");
		int gradeD = 0;
		// \w matches ASCII letters, digits and '_', so two such characters give 25; "!!!!!a" has
		// one and gets 10, and text with none gets 0.
		if (tempA) {
			gradeD = countMatches(passwordTemp, "^\\w+$") > 1 ? 25 : 10;
		}
		int flagA = 0;
		// 密码已有分数加上最小分
		result = flagA + gradeA + gradeB + gradeC + gradeD;
		// 有数字和小写时：不含单词字符加2分，大小写都有加5分，否则加3分
		int gradeE = 0;
		// tempA, tempC and tempD record whether a digit, a lowercase letter and a word character
		// occur; gradeE is only added when a digit and a lowercase letter are both present.
		tempA = containsMatch(passwordTemp, "^[0-9]+$");
		boolean tempC = containsMatch(passwordTemp, "^[a-z]+$");
		boolean tempD = containsMatch(passwordTemp, "^\\w+$");
		if (tempA && tempC) {
			if (!tempD) {
				gradeE = 2;
			} else {
				gradeE = containsMatch(passwordTemp, "^[a-z]+$")
						&& containsMatch(passwordTemp, "^[A-Z]+$") ? 5 : 3;
			}
		}

		result = result + gradeE;

		// The length test wins over the score: "aB1" scores 10 + 20 + 10 + 25 + 5 = 70, above 65,
		// yet returns 0 because it has only 3 characters.
		if (password.length() < 6) {
			// 密码长度太短
			return 0;
		} else if (result > 65) {
			// 密码长度够，符合度也够
			return 2;
		} else {
			// 密码长度够，但符合度不够
			return 1;
		}
	}

	/**
	 * 长度不少于6时返回长度，否则返回0
	 * 
	 * @param passwordStr
	 * @return
	 */
	public static int getValidLength(String passwordStr) {
		return passwordStr.length() >= 6 ? passwordStr.length() : 0;
	}

	/**
	 * 判断是否有字符满足regex表达式
	 * 
	 * @param chars
	 * @param regex
	 * @return
	 */
	public static boolean containsMatch(char[] chars, String regex) {
		boolean result = false;
		// Each character becomes a one-character string, and String.matches must match that whole
		// string, so the pattern is tested per character, never across characters. The first hit
		// returns true; an empty array returns false.
		for (int i = 0; i < chars.length; i++) {
			String temp = String.valueOf(chars[i]);
			if (temp.matches(regex)) {
				return true;
			}
		}
		return result;
	}

	/**
	 * 统计满足regex表达式的字符数
	 * 
	 * @param chars
	 * @param regex
	 * @return
	 */
	public static int countMatches(char[] chars, String regex) {
		int result = 0;
		// Same per-character test as containsMatch, but every hit is counted: "^[0-9]+$" over
		// "a1b22" gives 3, and an empty array gives 0.
		for (int i = 0; i < chars.length; i++) {
			String temp = String.valueOf(chars[i]);
			if (temp.matches(regex)) {
				++result;
			}
		}
		return result;
	}

	/**
	 * 获取当前时间日期
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		Date dt = new Date();
		// Formats with the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(dt);
	}

	/**
	 * 获取当前时间
	 */
	public static String getCurrentTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/**
	 * 根据传进来的时间格式进行格式化、使时间更具可读性
	 * 
	 * @param date
	 *            :时间
	 * @param format
	 *            ：格式
	 * @return 返回格式化后的日期的字符串
	 * */
	public static String formatDate(String date, String format) {
		String formatDate = "";
		// date must be in yyyy-MM-dd HH:mm:ss form. When it can't be parsed, parseDateTime returns
		// null and format then throws NullPointerException.
		Date mDate = parseDateTime(date);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		formatDate = sdf.format(mDate);
		return formatDate;
	}

	/**
	 * 转换日期
	 * 
	 * @param date
	 *            日期格式的字符串 eg:yyyy-MM-dd HH:mm:ss
	 * @return 转换后的日期
	 * */
	public static Date parseDateTime(String date) {
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// This parse overload returns null instead of throwing on bad text and stops after the
		// pattern, so trailing characters are ignored. The default lenient mode rolls over
		// out-of-range fields, e.g. minute 61 becomes the next hour.
		return sdf.parse(date, pos);
	}

	/**
	 * 用来调用js方法
	 * 
	 * @param context 传入一个activity的context
	 * @return
	 */
	public void callJavascript(Context context, String js) {
		// 1<设置可执行js
		WebView webView = new WebView(context);
		// A new WebView is made on each call and never added to a layout; the script runs through
		// a javascript: URL once JavaScript is enabled. WebView must be created on the main
		// thread, and this method is not static, so it needs an instance.
		webView.getSettings().setJavaScriptEnabled(true);
		// 2<执行传入的js
		webView.loadUrl("javascript:" + js);
	}

	/**
	 * 显示消息
	 * 
	 * @param content
	 */
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 错误提示框 (只有确定按钮); context 不是可用的 Activity 时改用 Toast
	 */
	public static void showErrorDialog(Context context, String message) {
		// A finishing Activity can't show a new window, and a non-Activity context has no window
		// to show one in, so both cases fall back to a toast. The OK button has no listener, so
		// pressing it only closes the dialog.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new android.app.AlertDialog.Builder(context).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).show();
		} else {
			showToast(context, message);
		}
	}

	/**
	 * 显示消息
	 * 
	 * @param content
	 */
	public static void showToastRes(Context context, int content) {
		// An unknown resource id throws Resources.NotFoundException.
		String str = context.getResources().getString(content);
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 将时间加减一个间隔
	 * @param time
	 * 			yyyy-MM-dd
	 * @param space
	 * 			几天
	 * @return
	 * 		加减后的时间
	 */
	public static String addDaysToDate(String time, int space){
		StringBuffer sb = new StringBuffer();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Text that doesn't fit yyyy-MM-dd leaves date null, and setTime then throws
		// NullPointerException.
		Date date = sdf.parse(time, new ParsePosition(0));
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A negative space moves back. Calendar rolls across month and year ends, so adding 1 to
		// the last day of a month gives the first day of the next.
		calendar.add(Calendar.DAY_OF_MONTH, space);
		
		// format appends into sb; this overload requires the FieldPosition argument, and nothing
		// reads it afterwards.
		sdf.format(calendar.getTime(), sb, new FieldPosition(0));
		return sb.toString();
	}

	/**
	 * Maps a 1-based seat number to a row letter and a column digit, six seats per row: (seat - 1)
	 * / 6 picks A to G and (seat - 1) % 6 + 1 gives the digit. Seat 8 gives row 1 and index 1, so
	 * "B2"; seat 42 gives "G6". Above 42 the row is 7 or more and null is returned.
	 */
	public static String getSeatCode(int seat) {
		String result = null;
		int row = (seat - 1) / 6;
		String type = null;
		switch ((seat - 1) % 6) {
		case 0:
			type = "1";
			break;

		case 1:
			type = "2";
			break;

		case 2:
			type = "3";
			break;

		case 3:
			type = "4";
			break;

		case 4:
			type = "5";
			break;

		case 5:
			type = "6";
			break;

		default:
			break;
		}
		switch (row) {
		case 0:
			result = "A" + type;
			break;

		case 1:
			result = "B" + type;
			break;

		case 2:
			result = "C" + type;
			break;
		case 3:
			result = "D" + type;
			break;
		case 4:
			result = "E" + type;
			break;
		case 5:
			result = "F" + type;
			break;
		case 6:
			result = "G" + type;
			break;

		default:
			break;
		}
		return result;
	}

	/*
	 * 根据属性名获取属性值
	 */
	public static String getProperty(Object owner, String fieldName)
			throws NoSuchMethodException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		Class<? extends Object> ownerClass = owner.getClass();

		@SuppressWarnings("unused")
		Field[] fields = ownerClass.getDeclaredFields();// 获取实体类的所有属性，返回Field数组

		// The getter name is "get" + fieldName, so fieldName must be spelled as after get, e.g.
		// "Name" for getName(). getMethod also finds inherited public methods; a missing getter
		// throws NoSuchMethodException, and a non-String result throws ClassCastException.
		Method method = ownerClass.getMethod("get" + fieldName);// 指定属性的get方法
		String values = (String) method.invoke(owner);// 获取get方法的返回值

		return values;// 该属性的值
	}

	/**
	 * 显示处理对话框
	 * 
	 * @param mContext
	 */
	public static void showProgressDialog(Context mContext) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置不明确具体数目
		progressDialog.setMessage(mContext.getResources().getString(
				R.string.pleaseWait));
		// The back key can close this dialog, but progressDialog keeps pointing at it until
		// dismissProgressDialog runs.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 显示处理对话框
	 * 
	 * @param mContext
	 * @param msg
	 */
	public static void showProgressDialogWithMessage(Context mContext,
			String msg) {
		// Same steps as showProgressDialog, with the caller's text as the message.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置不明确具体数目
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 显示处理对话框
	 * 
	 * @param mContext
	 * @param msgID
	 */
	public static void showProgressDialogWithResId(Context mContext, int msgID) {
		// The held dialog is dismissed first, so an unknown msgID throws
		// Resources.NotFoundException after the old dialog is gone and before a new one shows.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置不明确具体数目
		progressDialog
				.setMessage(mContext.getResources().getString(msgID));
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 关闭处理对话框
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field makes a second call do nothing, which is why every show method can
			// call this unconditionally.
			progressDialog = null;
		}
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param context
	 *            Context
	 * @param textId
	 *            文本资源ID
	 */
	public static void showLoadingDialog(Context context, int textId) {
		// Passing null skips setOnKeyListener, so the dialog keeps its default key handling.
		showLoadingDialogWithKeyListener(context, textId, null);
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param context
	 *            Context
	 * @param textId
	 *            文本资源ID
	 * @param l
	 *            setOnKeyListener
	 */
	public static void showLoadingDialogWithKeyListener(Context context,
			int textId, DialogInterface.OnKeyListener l) {
		// The old loading dialog is closed before the new one is built. The casts of context to
		// Activity below throw ClassCastException for any other context.
		dismissLoadingDialog();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		dialog = new Dialog(context, R.style.Theme_dialog);
		int fullWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// The content view gets the full display width and MATCH_PARENT height; the window size is
		// set again after show().
		dialog.setContentView(v, new ViewGroup.LayoutParams(fullWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.getWindow();
		TextView tv = (TextView) v.findViewById(R.id.tv_loading_text);
		tv.setText(context.getResources().getString(textId));
		if (l != null) {
			dialog.setOnKeyListener(l);
		}
		dialog.show();

		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// The top of the Activity's visible display frame is taken as the status bar height.
		int statusBarHeight = rect.top;
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		// One fifth of the screen below the status bar, minus the status bar again: a 1920-pixel
		// display with a 75-pixel status bar gives (1920 - 75) / 5 - 75 = 369 - 75 = 294 pixels.
		lp.height = ((display.getHeight() - statusBarHeight) / 5)
				- statusBarHeight;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// A tap outside the window cancels the dialog, but the field holds it until
		// dismissLoadingDialog.
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param context
	 *            Context
	 * @param text
	 *            文本
	 */
	public static void showLoadingDialogWithText(Context context, String text) {
		// Same layout, sizing and cancel rules as showLoadingDialogWithKeyListener, but the text
		// is set directly and no key listener is attached.
		dismissLoadingDialog();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		dialog = new Dialog(context, R.style.Theme_dialog);
		int fullWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		dialog.setContentView(v, new ViewGroup.LayoutParams(fullWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.getWindow();
		TextView tv = (TextView) v.findViewById(R.id.tv_loading_text);
		tv.setText(text);
		dialog.show();

		Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = ((display.getHeight() - statusBarHeight) / 5)
				- statusBarHeight;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 关闭加载对话框
	 */
	public static void dismissLoadingDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 关闭加载对话框和处理对话框
	 */
	public static void dismissDialog() {
		// Loading dialog first, then progress dialog; either may already be null.
		dismissLoadingDialog();
		dismissProgressDialog();
	}

	/**
	 * 判断是不是一个数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// The * allows zero digits, so an empty string returns true. Signs, decimal points and
		// spaces return false, and a null str throws NullPointerException.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将时间戳格式化为字符串
	 * 
	 * @param timestampString
	 * @return
	 */
	public static String formatTimestamp(String timestampString) {
		// The trimmed text is read as milliseconds since the epoch; other non-digit content throws
		// NumberFormatException. The result uses the default time zone and is also printed to
		// standard output.
		Long timestamp = Long.parseLong(timestampString.trim());
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(
		timestamp));
		System.out.println("TIME:::" + date);
		return date;
	}

	public static long daysBetween(String startTime, String endTime) {
		long betweenDays = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = sdf.parse(startTime);
			Date date2 = sdf.parse(endTime);

			// The millisecond difference is divided by 86,400,000 and truncated, so 36 hours apart
			// gives 1 and 23 hours gives 0. Math.abs makes argument order irrelevant, and a parse
			// failure is caught and leaves 0.
			betweenDays = (date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24);

		} catch (Exception e) {
		}
		return Math.abs(betweenDays);
	}

	
	/**
	 *
	 *
	 * @param context
	 * @return
	 * @Description 判断本应用是否处于前台
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested, and its top activity's package is compared with
		// this app's; an empty list makes get(0) throw IndexOutOfBoundsException.
		List<ActivityManager.RunningTaskInfo> cn = am.getRunningTasks(1);
		String packageName = cn.get(0).topActivity.getPackageName();
		if (TextUtils.isEmpty(packageName) || !packageName.equals(context.getPackageName())) {
			return false;
		}
		return true;
	}

	/**
	 *
	 *
	 * @param QJStr
	 * @return
	 * @Description 将字符串中的全角字符转换为半角字符
	 */
	public static String toHalfWidth(String QJStr) {
		char[] c = QJStr.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, mapped to the ASCII space.
			if (c[i] == 12288) // 全角空格
			{
				c[i] = (char) 32; // 半角空格
				continue;
			}
			// 65281 to 65374 (U+FF01 to U+FF5E) shift down by 65248 onto ASCII 33 to 126, e.g.
			// full-width 'Ａ' (65313) becomes 'A' (65); other characters are kept.
			if (c[i]> 65280 && c[i]< 65375) // 其他全角字符
			c[i] = (char) (c[i] - 65248); // 全角-65248=半角
		}
		return new String(c);
	}

	/**
	 *
	 *
	 * @param string
	 * @return
	 * @Description 将字符串中的标点符号转换为半角字符
	 */
	public static String normalizePunctuation(String string) {
		// replaceAll treats its first argument as a regex; the full-width characters here are literal.
		String noSpecialString = string.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":").replaceAll("（", "(").replaceAll("）", " )");
		// 『 and 』 are removed, not replaced. trim then strips only the ends, so "（a）" becomes "(a
		// )" and keeps the inserted space.
		Pattern pattern = Pattern.compile("[『』]");
		Matcher matcher = pattern.matcher(noSpecialString);
		return matcher.replaceAll("").trim();
	}

	/** 是否为空或全为空白 */
	public static boolean isBlank(String str) {
		// trim strips only characters up to U+0020, so text made of the full-width space U+3000 is
		// not blank unless it first goes through toHalfWidth.
		return str == null || str.trim().length() == 0;
	}
}
