/*
 * Stateless helpers for string checks, storage paths, bitmap loading and recycling, device
 * identifiers, and HTTP response checks and request signing. Several return null, an empty string
 * or false on bad input instead of throwing. downloadBitmap does blocking network I/O.
 */
package com.zaltevel.accountant369.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;

/**
 * 字符串、文件名、地址、位图、设备信息等小工具。
 */
public class StringUtils {

	private static final String TAG = "StringUtils";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNumeric(String str) {
		// Only the digits 0-9 count, so input such as -1, 1.5 or text with spaces gives false.
		return !isEmpty(str) && str.matches("\\d+");
	}

	/** 空、"0" 或 "null" 为无效 id */
	public static boolean isInvalidId(String id) {
		// The literal null is matched without regard to case, so NULL is invalid too, while 00 is
		// not treated as 0.
		return isEmpty(id) || "0".equals(id) || "null".equalsIgnoreCase(id);
	}

	/** URL 解码 (UTF-8) */
	public static String decode(String str) {
		if (str == null) {
			return null;
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			// Malformed input, such as a lone % or a bad escape, is returned unchanged rather than
			// throwing.
			return str;
		}
	}

	// ---- 地址与文件名 ----

	/** 不带协议 (如 "/img/a.png") 的地址 */
	public static boolean isRelativeUrl(String url) {
		// Any text without :// counts, so a bare host name is also treated as relative.
		return !isEmpty(url) && !url.contains("://");
	}

	/** 去掉文件名里的非法字符 */
	public static String toFileName(String name) {
		return name == null ? null : AspireUtils.clearIllegalChar(name);
	}

	/** 图片缓存目录 */
	public static String getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// External cache is preferred, with internal cache used when external storage is
		// unavailable. The returned path ends with a separator so file names can be appended
		// directly.
		File path = new File(dir, "bitmap");
		path.mkdirs();
		return path.getAbsolutePath() + File.separator;
	}

	/** 下载目录 */
	public static String getDownloadDirPath(Context context) {
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	// ---- 位图 ----

	/** 读本地图片文件, 不存在或无法解码时为 null */
	public static Bitmap loadBitmap(String path, Context context) {
		if (isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		// The context is not read, which is why decodeBitmap can pass null.
		return BitmapFactory.decodeFile(path);
	}

	/** Base64 文本转位图 */
	public static Bitmap stringToBitmap(String str) {
		if (isEmpty(str)) {
			return null;
		}
		try {
			// Base64.decode throws on malformed text, caught below; bytes that are not an image
			// make decodeByteArray return null.
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** Base64 文本或本地路径转位图 */
	public static Bitmap decodeBitmap(String str) {
		// The text is tried as a file path first; when no such file exists, it is decoded as
		// Base64.
		Bitmap bitmap = loadBitmap(str, null);
		return bitmap != null ? bitmap : stringToBitmap(str);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size, such as a plain color, report -1, so the bitmap is clamped to
		// at least 1 by 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 同一对象, 或底层为同一位图 */
	public static boolean isSameDrawable(Drawable a, Drawable b) {
		if (a == b) {
			return true;
		}
		if (a instanceof BitmapDrawable && b instanceof BitmapDrawable) {
			return ((BitmapDrawable) a).getBitmap() == ((BitmapDrawable) b).getBitmap();
		}
		return false;
	}

	/** 回收位图 (动画逐帧回收) */
	public static void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// Already recycled bitmaps are skipped, so a second call is harmless; the drawable
			// cannot be drawn afterwards, as its bitmap is gone.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} else if (drawable instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) drawable;
			for (int i = 0; i < anim.getNumberOfFrames(); i++) {
				recycleDrawable(anim.getFrame(i));
			}
		}
	}

	/** 下载图片 (地址按服务器设置改写), 失败为 null */
	public static Bitmap downloadBitmap(String url) {
		if (isEmpty(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			// The rewritten address is opened with 10 second connect and read timeouts. Any status
			// other than 200, even 204, yields null.
			conn = (HttpURLConnection) new URL(MyApplication.rewriteUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.warn(TAG, "downloadBitmap fail url=" + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// ---- 设备信息 ----

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException without the phone permission, or return
			// empty on some devices. Both cases fall back to the Android ID.
			String imei = tm.getDeviceId();
			if (!isEmpty(imei)) {
				return imei;
			}
		} catch (Exception e) {
			LogUtil.warn(TAG, "getImei " + e);
		}
		return getAndroidId(context);
	}

	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HardwareIds")
	private static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 响应是否为 2xx */
	public static boolean checkResponse(HttpResponse response) {
		if (response == null || response.getStatusLine() == null) {
			return false;
		}
		int code = response.getStatusLine().getStatusCode();
		// Example: 204 passes, while 304 or 500 is logged and fails.
		if (code < 200 || code >= 300) {
			LogUtil.warn(TAG, "checkResponse status=" + code);
			return false;
		}
		return true;
	}

	/** 在参数里加签名 sign = md5(method + 按键排序的参数) */
	public static void addSignature(HashMap<String, Object> params, String method) {
		StringBuilder sb = new StringBuilder(method);
		// A TreeMap sorts the keys, so the string does not depend on HashMap order; for example,
		// method m with b=2 and a=1 gives m&a=1&b=2. The map must not hold a null key, as natural
		// ordering rejects it.
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
			sb.append('&').append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The digest text is lowercased and stored under sign; on failure the map is left
			// unchanged.
			params.put("sign", AspireUtils.byte2hex(md.digest(sb.toString().getBytes("UTF-8"))).toLowerCase());
		} catch (Exception e) {
			LogUtil.warn(TAG, "addSignature " + e);
		}
	}

}
