/*
 * Static helpers for an Android app: byte, hex and big-endian integer conversion, stream reading
 * and file saving, URL scheme checks, XML DOM lookup, storage sizes, zip extraction, bitmap
 * decoding and JSON-RPC posting. Many methods reach hidden platform classes, methods or fields
 * through ReflectHelper and treat a null result as failure, answering false, -1, null or a default
 * instead of throwing. The only shared mutable state is the pair of static executors and the
 * cached zoom-density reflection values. queueWork builds its pool lazily under mLockQueue, and
 * releaseThreadPool shuts both executors down and clears them, so a later queueWork builds a fresh
 * pool. startActivityInService joins a main-looper Handler and an activity-watcher callback, so
 * the intent is started once the app's existing task has been brought forward or a timeout has run
 * out.
 */
package com.zaltevel.accountant369.framework.util;

import com.MyApplication;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.IActivityWatcher;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import app.net.HttpJsonParser;
import app.net.NetworkHeadProvider;
import app.net.UrlLoader;
import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * @brief 实用工具类
 *
 */
public class AspireUtils {
	private static final String TAG = "AspireUtils";
	/**
	 * Lock used only while creating mExecutorServiceQueue, so two threads calling queueWork at the
	 * same moment cannot each build a pool.
	 */
	private static final Object mLockQueue = new Object();
	/**
	 * Core and maximum thread count of the queue pool, and also the number of waiting tasks at
	 * which queueWork(task, true) stops queueing and starts a separate thread.
	 */
	private static final int THREADPOOL_QUEUE_SIZE = 5;
	/**
	 * Shut down and cleared by releaseThreadPool when it is set.
	 */
	private static ExecutorService mExecutorService;
	/**
	 * Volatile so that the unlocked first read in queueWork sees a fully built executor published
	 * by another thread (double-checked locking).
	 */
	private static volatile ExecutorService mExecutorServiceQueue;

	/**
	 * Prefixes tested by the is*Url methods. ASSET_BASE and RAW_BASE both begin with FILE_BASE,
	 * which is why isFileUrl has to exclude them explicitly.
	 */
	public static final String ASSET_BASE = "file:///android_asset/";
	public static final String RAW_BASE = "file:///android_raw/";
	public static final String FILE_BASE = "file://";

	/**
	 * UI进程名
	 */
	public static final String UIPROCESSNAME = "com.zaltevel.accountui";

	/**
	 * 主机名转为IP地址
	 */
	public static int lookupHost(String hostname) {
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(hostname);
		} catch (UnknownHostException e) {
			return -1;
		}
		byte[] addrBytes;
		int addr;
		addrBytes = inetAddress.getAddress();
		addr = ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16) | ((addrBytes[1] & 0xff) << 8)
				| (addrBytes[0] & 0xff);
		return addr;
	}

	/**
	 * 添加主机路由
	 */
	public static boolean addHostRoute(String interfaceName, int hostaddr) {
		// Calls the hidden NetworkUtils.addHostRoute through reflection. A null result counts as
		// failure; otherwise the route was added only when the returned code is 0.
		Integer ret = (Integer) ReflectHelper.callStaticMethod("android.net.NetworkUtils", "addHostRoute", new Class[] {
				String.class, int.class }, new Object[] { interfaceName, hostaddr });
		return ret != null ? ret == 0 : false;
	}

	/**
	 * 获取系统属性参数
	 */
	public static String getSystemProperty(String key, String def) {
		// A null or empty property value falls back to def, so a property that is set to "" cannot
		// be told apart from one that is unset.
		String val = (String) ReflectHelper.callStaticMethod("android.os.SystemProperties", "get",
				new Class[] { String.class }, new Object[] { key });
		return !TextUtils.isEmpty(val) ? val : def;
	}

	/**
	 * 设置系统属性参数
	 */
	public static void setSystemProperty(String key, String val) {
		// Any result or failure of the reflective call is dropped; the caller gets no signal.
		ReflectHelper.callStaticMethod("android.os.SystemProperties", "set", new Class[] { String.class, String.class },
				new Object[] { key, val });
	}

	/**
	 * 二进制 转 16进制字符串
	 */
	public static String byte2hex(byte[] b) // 二进制转字符串

	{

		// Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading
		// zero added to single digits. For example, {0x0A, (byte)0xFF} becomes "0aff".
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < b.length; k++) {
			String stmp = Integer.toHexString(b[k] & 0xff);
			if (stmp.length() == 1)
				sb.append("0");
			sb.append(stmp);
		}
		return sb.toString();
	}

	/**
	 * 16进制字符串 转 二进制
	 */
	public static byte[] hex2byte(String hex) // 字符串转二进制
	{
		// Integer division drops a trailing odd character, and a pair that is not valid hex
		// becomes 0 instead of throwing. For example, "0aZZf" gives {0x0A, 0x00}.
		int len = hex.length() / 2;

		byte[] b = new byte[len];

		for (int k = 0; k < len; k++) {
			String s = hex.substring(k * 2, k * 2 + 2);
			try {
				b[k] = (byte) (Integer.parseInt(s, 16) & 0xff);
			} catch (NumberFormatException e) {
				b[k] = 0;
			}

		}

		return b;

	}

	/**
	 * 检测文件名是否安全
	 */
	public static boolean isFilenameSafe(File file) {
		// The hidden FileUtils result is unboxed only when non-null; a missing method or failed
		// call reads as "not safe".
		Boolean val = (Boolean) ReflectHelper.callStaticMethod("android.os.FileUtils", "isFilenameSafe",
				new Class[] { File.class }, new Object[] { file });
		return val != null ? val.booleanValue() : false;
	}

	/**
	 * 复制文件
	 */
	public static boolean copyToFile(InputStream inputStream, File destFile) {
		// Copies through the hidden FileUtils.copyToFile; null from the reflective call maps to
		// false. The input stream is neither read nor closed here.
		Boolean val = (Boolean) ReflectHelper.callStaticMethod("android.os.FileUtils", "copyToFile", new Class[] {
				InputStream.class, File.class }, new Object[] { inputStream, destFile });
		return val != null ? val.booleanValue() : false;
	}

	/**
	 * 设置文件权限 chmod
	 */
	public static int setPermissions(String file, int mode, int uid, int gid) {
		// The mode is logged in octal, so 0755 appears as "755". The result is 0 on success, and
		// -1 is returned when reflection yields nothing.
		Integer val = (Integer) ReflectHelper.callStaticMethod("android.os.FileUtils", "setPermissions", new Class[] {
				String.class, int.class, int.class, int.class }, new Object[] { file, mode, uid, gid });
		LogUtil.warn(TAG, "setPermissions file=" + file + ",mode=" + Integer.toOctalString(mode) + ",ret="
				+ (val != null && val.intValue() == 0 ? "success" : "fail") + ",code=" + val);
		return val != null ? val.intValue() : -1;
	}

	/**
	 * 获取输入二进制数据流按编码形式转换为文本
	 */
	public static String getInputStreamText(InputStream in, String encode) {
		// Reads the whole stream into memory first, then decodes it. The caller's stream is left
		// open.
		byte[] in2b = getInputStreamBytes(in);
		return getInputStreamText(in2b, encode);
	}

	/**
	 * 二进制数据按编码形式转换为文本
	 */
	public static String getInputStreamText(byte[] data, String encode) {
		String s;
		try {
			// Null data gives null. An unknown charset name falls back to the platform default
			// charset instead of throwing.
			s = data == null ? null : new String(data, encode);
		} catch (UnsupportedEncodingException e) {
			s = new String(data);
		}
		return s;
	}

	/**
	 * 取InputStream 的二进制数据
	 */
	public static byte[] getInputStreamBytes(InputStream in) {
		// Copies in 2048-byte chunks and stops at the first read that returns 0 or less. An
		// IOException makes the method return null and discard any bytes read so far.
		ByteArrayOutputStream swapStream = null;
		byte[] in2b = null;
		try {
			swapStream = new ByteArrayOutputStream();
			int rc = 0;
			byte[] buff = new byte[2048];
			while ((rc = in.read(buff, 0, buff.length)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			in2b = swapStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (swapStream != null) {
				try {
					swapStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return in2b;
	}

	/**
	 * 尽量读满data，返回读取的字节数，未读到数据返回-1
	 */
	public static int fillBytes(InputStream is, byte[] data) {
		// Loops because a single read may return fewer bytes than asked. The result is the total
		// read: a 10-byte array from a 4-byte stream gives 4, an empty stream gives -1, and a
		// zero-length array gives 0. An error after some bytes still returns the count read so
		// far.
		final int length = data.length;
		int offset = 0;
		while (length > offset) {
			int remainLen = length - offset;
			try {
				int readbytes = is.read(data, offset, remainLen);
				if (readbytes < 0) {
					if (offset == 0)
						offset = -1;
					break;
				}
				offset += readbytes;
			} catch (IOException e) {
				e.printStackTrace();
				if (offset == 0)
					offset = -1;
				break;

			}
		}
		return offset;
	}

	/**
	 * 判断URL是否内置资源
	 */
	public static boolean isRawUrl(String url) {
		return url != null && url.startsWith(RAW_BASE);
	}

	/**
	 * 判断URL是否包内的Asset 文件
	 */
	public static boolean isAssetUrl(String url) {
		return url != null && url.startsWith(ASSET_BASE);
	}

	/**
	 * 判断URL是否本地文件
	 */
	public static boolean isFileUrl(String url) {
		return url != null && url.startsWith(FILE_BASE) && !url.startsWith(ASSET_BASE) && !url.startsWith(RAW_BASE);
	}

	/**
	 * 判断URL是Http文件
	 */
	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static boolean isUrlString(String url) {
		// True for any of the four recognised schemes (asset, raw, file, http/https) and false for
		// null.
		return isAssetUrl(url) || isRawUrl(url) || isFileUrl(url) || isHttpUrl(url);
	}

	/**
	 * 打开Asset 文件
	 */
	public static InputStream openAssetFile(Context context, String assetpath) throws IOException {
		InputStream is;
		int index = assetpath.indexOf('?');
		AssetManager am = context.getAssets();
		is = am
				.open(index > 0 ? stripAnchor(assetpath.substring(ASSET_BASE.length(), index)) : stripAnchor(assetpath
						.substring(ASSET_BASE.length())));
		return is;
	}

	/**
	 * Copies an asset into cachefile only when that file is missing; an existing file is never
	 * refreshed from the asset.
	 */
	public static void ensureCachedFileExist(Context context, String cachefile, String assetfile) {
		InputStream is = null;
		File file = new File(cachefile);
		// Parent directories must exist before createNewFile, or it throws.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
			// If the copy fails, saveInputStreamToFile deletes the partly written file, so the
			// next call tries again.
			try {
				is = openAssetFile(context, assetfile);
				file.createNewFile();
				saveInputStreamToFile(is, file);
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.error(TAG, "ensureCachedFileExist file=" + assetfile + " fail! reason=" + e.getMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 将二进制输入流保存到文件
	 */
	public static void saveInputStreamToFile(InputStream is, File file) {
		// FileOutputStream without append truncates any old content. Any exception deletes the
		// target, so no partial file is left. The input stream is not closed here.
		FileOutputStream os = null;
		try {
			LogUtil.info(TAG, "saveInputStreamToFile to file=" + file.getPath());
			os = new FileOutputStream(file);
			int rc = 0;
			byte[] buff = new byte[8 * 1024];
			while ((rc = is.read(buff, 0, buff.length)) > 0) {
				os.write(buff, 0, rc);
			}
			os.flush();
		} catch (Exception e) {
			LogUtil.error(TAG, "saveInputStreamToFile to file=" + file.getPath() + " fail,reason=" + e.getMessage());
			e.printStackTrace();
			file.delete();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					LogUtil.info(TAG, "saveInputStreamToFile to file=" + file.getPath() + " close fail,reason="
							+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The file is opened in append mode. With deleteExitsFile false the text is added after the
	 * existing content; with true the old file is removed first, so the file holds only str. The
	 * platform default charset is used.
	 */
	public static void saveString2File(String str, String sFileName, boolean deleteExitsFile) {
		FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		try {
			File file = new File(sFileName);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (deleteExitsFile && file.exists())
				file.delete();
			fos = new FileOutputStream(file, true);
			writer = new OutputStreamWriter(fos);
			writer.write(str);
			writer.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					;
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	public static void animateActivity(Activity activity, int inanima, int outanima) {
		try {
			// Build.VERSION.SDK is a string and is parsed here. The transition method is called
			// only above API level 4, and it is invoked on the root activity from getRootActivity
			// so it applies to the outermost parent activity. All exceptions are swallowed.
			if (Integer.parseInt(Build.VERSION.SDK) > 4) {

				String methodname = "overridePendingTransition";
				LogUtil.verbose("animeteActivity:", methodname);
				ReflectHelper.callMethod(getRootActivity(activity), methodname, new Class[] { int.class, int.class },
						new Object[] { inanima, outanima });
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 删除URL Anchor
	 */
	public static String stripAnchor(String url) {
		// Cuts at the first '#', so "a.html#x#y" becomes "a.html".
		int anchorIndex = url.indexOf('#');
		if (anchorIndex != -1) {
			return url.substring(0, anchorIndex);
		}
		return url;
	}

	/**
	 * 2字节的short 转换为bytes. high byte first(unsigned short)
	 */
	public static byte[] shortToBytes2(short s) {
		// Big-endian: for example 0x1234 becomes {0x12, 0x34}. The high byte is masked after sign
		// extension, so negative shorts encode correctly.
		byte[] mybytes = new byte[2];
		mybytes[1] = (byte) (s & 0xFF);
		mybytes[0] = (byte) ((s & 0xFF00) >> 8);
		return mybytes;
	}

	/**
	 * 将二进制bytes2（high byte first，unsigned short) 数据转换为short
	 */
	public static short byte2ToShort(byte[] mybytes, int nOff) {
		// Reads mybytes[nOff] and mybytes[nOff+1] as big-endian. The cast back to short makes
		// values of 0x8000 and above negative, so {0xFF, 0xFE} gives -2.
		return (short) (((short) (mybytes[nOff + 0] & 0xff) << 8) | ((short) (mybytes[nOff + 1] & 0xff)));
	}

	/**
	 * 将int转4字节的二进制byte
	 */
	public static byte[] intToBytes4(int i) {
		// Big-endian: for example 0x01020304 becomes {1, 2, 3, 4}. The top byte is masked with a
		// long constant and then shifted.
		byte[] mybytes = new byte[4];
		mybytes[3] = (byte) (i & 0xFF);
		mybytes[2] = (byte) ((i & 0xFF00) >> 8);
		mybytes[1] = (byte) ((i & 0xFF0000) >> 16);
		mybytes[0] = (byte) ((i & 0xFF000000L) >> 24);
		return mybytes;
	}

	/**
	 * 将二进制的byte（high byte first，4字节）转成整型
	 */
	public static int bytes4ToInt(byte[] mybytes, int nOff) {
		// Reads four bytes from nOff, most significant first, so {1, 2, 3, 4} gives 0x01020304.
		// The array needs at least nOff+4 bytes.
		return ((mybytes[nOff + 0] & 0xff) << 24) | ((mybytes[nOff + 1] & 0xff) << 16)
				| ((mybytes[nOff + 2] & 0xff) << 8) | ((mybytes[nOff + 3] & 0xff));
	}

	/**
	 * Does nothing when needLocalProxy is true. Otherwise it walks webkit Network → mRequestQueue
	 * → mProxyHost by reflection and writes proxy there; null clears the field, and a non-null
	 * proxy is written only when it differs (by equals) from the current value. Any missing link
	 * makes the call a no-op.
	 */
	public static void ensureProxyConfig(Context context, HttpHost proxy) {
		if (needLocalProxy(context))
			return;
		Object network = ReflectHelper.callStaticMethod("android.webkit.Network", "getInstance",
				new Class[] { Context.class }, new Object[] { context });
		if (network != null) {
			Object sendQueue = ReflectHelper.getDeclaredFieldValue(network, "mRequestQueue");
			if (sendQueue != null) {
				Object proxyhost = ReflectHelper.getDeclaredFieldValue(sendQueue, "mProxyHost");
				if (proxy == null) {
					ReflectHelper.setDeclaredFieldValue(sendQueue, "mProxyHost", proxy);
				} else {
					if (!proxy.equals(proxyhost)) {
						ReflectHelper.setDeclaredFieldValue(sendQueue, "mProxyHost", proxy);
					}
				}
			}
		}
	}

	/**
	 * 判断是否需要本地代理
	 */
	public static boolean needLocalProxy(Context context) {
		// Always false from API level 14 on. Below that, true when any reflective step toward
		// mProxyHost fails, and false as soon as the field can be read, whatever its value (null
		// included).
		if (Build.VERSION.SDK_INT >= 14) {
			return false;
		}
		Object network = ReflectHelper.callStaticMethod("android.webkit.Network", "getInstance",
				new Class[] { Context.class }, new Object[] { context });
		if (network == null)
			return true;
		Object sendQueue = ReflectHelper.getDeclaredFieldValue(network, "mRequestQueue");
		if (sendQueue == null)
			return true;
		Class<?> clazz = sendQueue.getClass();
		Object proxyhost = null;
		try {
			Field f = clazz.getDeclaredField("mProxyHost");
			f.setAccessible(true);
			proxyhost = f.get(sendQueue);

		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
		LogUtil.warn(TAG, "**** needLocalProxy proxy=" + proxyhost);
		return false;
	}

	/**
	 * 遍历XML DOM 树获取指定节点
	 */
	public static Node getNode(Node node, String[] tags) {
		// tags is a path that begins at node itself: tags[0] must match node's name, and each
		// later tag is matched against the direct children of the previous match, first match
		// winning. For example, for <a><b><c/></b></a> the path {"a","b","c"} returns the c
		// element. A single tag returns node, and any step with no match returns null.
		Node n = null;
		NodeList nodeList;
		if (tags == null || tags.length < 1)
			return null;
		int count = tags.length;
		if (tags[0].equals(node.getNodeName())) {
			n = node;
			nodeList = node.getChildNodes();
		} else {
			LogUtil.error("getNode", "tags[0]=" + tags[0] + " nodename=" + node.getNodeName());
			return null;
		}
		int i = 1;
		while (true) {
			if (!(i < count))
				break;

			boolean b = false;
			for (int k = 0; k < nodeList.getLength(); k++) {
				n = nodeList.item(k);
				if (tags[i].equals(n.getNodeName())) {
					b = true;
					nodeList = n.getChildNodes();
					break;
				}
			}
			if (b == false)
				return null;
			i++;
		}
		return n;
	}

	/**
	 * 获取Node 值
	 */
	public static String getNodeValue(Node node) {
		// An element's own node value is null, so the value of its first direct TEXT_NODE child is
		// returned instead. Other child types, CDATA included, are skipped, and text split around
		// a child element returns only its first part.
		String val = node.getNodeValue();
		if (val == null) {
			Node n = node.getFirstChild();
			for (; n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.TEXT_NODE) {
					val = n.getNodeValue();
					return val;
				}
			}
			return null;
		}
		return val;
	}

	/**
	 * 是否邮箱帐号
	 */
	public static boolean isEmail(String strEmail) {

		// Only looks for an '@' anywhere in the string; null input throws NullPointerException.
		if (strEmail.indexOf('@') != -1) {
			return true;
		} else
			return false;
	}

	/**
	 * 是否手机号码
	 */
	public static boolean isPhoneNumber(String strPhoneNumber) {

		// Only the length is checked (exactly 11 characters, content unchecked). Null throws
		// inside the try and so returns false.
		boolean isValid = false;

		try {

			if (strPhoneNumber.length() == 11) {
				isValid = true;
			}
		} catch (Exception ex) {

			ex.printStackTrace();
			isValid = false;
		}

		return isValid;

	}

	/**
	 * 是否纯数字
	 */
	public static boolean isNumber(String str) {
		boolean flag = false;
		try {
			// The whole string must be one or more ASCII digits, so "" returns false. Null makes
			// matcher throw, which is caught and returns false.
			Pattern pattern = Pattern.compile("[0-9]+");
			flag = pattern.matcher(str).matches();
		} catch (Exception e) {

			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * ZoomDensity 反射调用
	 */
	private static Class<?> zoomDensityClass = null;
	/**
	 * Cached results of the reflective ZoomDensity lookup. They are resolved on the first
	 * successful call and reused afterwards.
	 */
	private static Enum<?> zoomDensityFar = null;

	public static void setWebViewDefaultZoomFar(WebSettings webSettings) {
		// Requires API level 7. The enum class is loaded by name and its FAR constant is found by
		// name. If the class, the constants or FAR are missing, the method returns without
		// touching webSettings.
		int i = Integer.parseInt(Build.VERSION.SDK);
		if (i >= 7) {
			if (zoomDensityClass == null) {
				try {
					zoomDensityClass = Class.forName("android.webkit.WebSettings$ZoomDensity");
				} catch (ClassNotFoundException e) {
					LogUtil.error(TAG, e.getMessage());
					return;
				}
			}
			if (zoomDensityFar == null) {
				if (!zoomDensityClass.isEnum())
					return;
				Object constants[] = zoomDensityClass.getEnumConstants();
				if (constants == null)
					return;
				for (Object obj : constants) {
					Enum<?> e = (Enum<?>) obj;
					if ("FAR".equals(e.name())) {
						zoomDensityFar = e;
					}
				}
				if (zoomDensityFar == null)
					return;
			}
			ReflectHelper.callMethod(webSettings, "setDefaultZoom", new Class[] { zoomDensityClass },
					new Object[] { zoomDensityFar });
		}
	}

	public static String getCurrTime() {
		// Local time as 14 digits with no separators, in the order year, month, day, hour, minute,
		// second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE);
		return sdf.format(new Date());
	}

	/**
	 * finish() must run before toByteArray so the gzip trailer is in the output. Returns null if
	 * compression fails.
	 */
	public static byte[] gZip(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}

	/**
	 * Follows getParent up to the outermost activity; null input returns null.
	 */
	public static Activity getRootActivity(Activity activity) {
		Activity root = activity;
		while (root != null && root.getParent() != null) {
			root = root.getParent();
		}
		return root;
	}

	/**
	 * Gets the Notification default ForegroundColor
	 * 
	 * @param context
	 *            The context
	 * @return ColorStateList The title text colors
	 * @throws Exception
	 */
	public static ColorStateList getNotificationDefaultTextColor(Context context, Notification nofication)
			throws Exception {
		ColorStateList color = null;
		// Fills the notification's contentView with the standard layout so the title view can be
		// looked up. This changes the notification that was passed in.
		nofication.setLatestEventInfo(context, "title", "text", null);
		View view = nofication.contentView.apply(context, null);
		LogUtil.debug(TAG, "Notification contentView: " + view);
		if (view != null) {
			// The title id is read from the internal R.id class by reflection. Any missing id or
			// view, or a title view that is not a TextView, throws to the caller.
			Integer titleViewId = (Integer) ReflectHelper.getStaticFieldValue("com.android.internal.R$id", "title");
			View title = view.findViewById(titleViewId);
			LogUtil.debug(TAG, "Notification titleViewId: " + titleViewId + " titleView: " + title);
			color = ((TextView) title).getTextColors();
			LogUtil.debug(TAG, "Notification defaultColor: " + color.getDefaultColor());
		}
		return color;
	}

	/**
	 * Checke the string is empty or "null"
	 * 
	 * @param str
	 *            The string
	 * @return boolean
	 */
	public static boolean isEmpty(String str) {
		// A literal "null" in any case (for example "NULL") also counts as empty.
		return (str == null || str.length() == 0 || str.equalsIgnoreCase("null"));
	}

	public static String documentAsText(WebView webview) throws Exception {
		// Follows the private chain WebView.mWebViewCore → WebViewCore.mBrowserFrame →
		// BrowserFrame.documentAsText(). It throws at the first missing link, with a message
		// naming that link.
		Object webcoreobj = ReflectHelper.getDeclaredFieldValue(webview, "android.webkit.WebView", "mWebViewCore");
		if (webcoreobj == null) {
			LogUtil.error(TAG, "WebView doesn't find mWebViewCore member!");
			throw new Exception("mWebViewCore not found");
		}

		Object browseframeobj = ReflectHelper.getDeclaredFieldValue(webcoreobj, "android.webkit.WebViewCore",
				"mBrowserFrame");
		if (browseframeobj == null) {
			LogUtil.error(TAG, "WebViewCore doesn't find mBrowserFrame member!");
			throw new Exception("mBrowserFrame not found");
		}
		Object val = ReflectHelper.callDeclaredMethod(browseframeobj, "android.webkit.BrowserFrame", "documentAsText",
				null, null);
		if (val == null || !(val instanceof String)) {
			LogUtil.error(TAG, "BrowserFrame doesn't find documentAsText! val=" + val);
			throw new Exception("documentAsText not found");
		}
		return (String) val;
	}

	/**
	 * Sets the Process as foreground or background
	 * 
	 * @param apptoken
	 *            The token of foreground app, a new Binder is used if null
	 * @param pid
	 *            The Process ID
	 * @param isforeground
	 *            Set the Process as foreground or background
	 */
	public static void setProcessForeground(IBinder apptoken, int pid, boolean isforeground) {
		// The activity manager proxy comes from ActivityManagerNative.getDefault by reflection,
		// and null means nothing is done. A fresh Binder is used as the token when none is given.
		Object am = ReflectHelper.callStaticMethod("android.app.ActivityManagerNative", "getDefault", null, null);
		if (am == null)
			return;
		IBinder binder = apptoken == null ? new Binder() : apptoken;
		LogUtil.debug(TAG, "call setProcessForeground pid=" + android.os.Process.myPid() + ",isforeground="
				+ isforeground);
		ReflectHelper.callMethod(am, "setProcessForeground", new Class[] { IBinder.class, int.class, boolean.class },
				new Object[] { binder, pid, isforeground });
	}

	/**
	 * Queues the serial work to be executed on a worker thread.
	 * 
	 * @param task
	 *            The work task.
	 */
	public static void queueWork(Runnable task) {
		// Never bypasses the pool: the task always goes through the executor.
		queueWork(task, false);
	}

	/**
	 * Queues the serial work to be executed on a worker thread.
	 * 
	 * @param task
	 *            The work task.
	 * @param immediately
	 *            Run the work on a new thread if the queue is already full.
	 */
	public static void queueWork(Runnable task, boolean immediately) {
		// The volatile field is read once into a local, and the lock is taken only when that read
		// is null; the field is checked again inside the lock.
		ExecutorService service = mExecutorServiceQueue;
		if (service == null) {
			synchronized (mLockQueue) {
				if (mExecutorServiceQueue == null) {
					// Core and maximum size are both 5 and the queue is unbounded, so at most five
					// tasks run at once and the rest wait in FIFO order. The pool never grows past
					// five threads. The 30-second keep-alive does not stop core threads, since
					// core timeout is not enabled.
					mExecutorServiceQueue = new ThreadPoolExecutor(THREADPOOL_QUEUE_SIZE, THREADPOOL_QUEUE_SIZE, 30,
							TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
							new NamedThreadFactory("fixed"));
				}
				service = mExecutorServiceQueue;
			}

		}
		ThreadPoolExecutor executor = ((ThreadPoolExecutor) service);
		BlockingQueue<Runnable> queue = executor.getQueue();
		// With immediately set, once at least five tasks are waiting the task runs on a new
		// unpooled thread. For example, with 5 running and 5 waiting it starts a thread; with 4
		// waiting it is queued.
		if (immediately && queue != null && queue.size() >= executor.getCorePoolSize()) {
			Thread t = new Thread(task);
			t.start();
		} else {
			executor.execute(task);
		}

		if (LogUtil.DEBUG)
			LogUtil.debug(TAG, "queueWork task=" + task + ",immdeiately=" + immediately);
	}

	public static void releaseThreadPool() {
		// shutdownNow interrupts running tasks and drops queued ones. Both fields are then cleared
		// so the next queueWork builds a new pool.
		if (mExecutorService != null) {
			if (!mExecutorService.isShutdown()) {
				mExecutorService.shutdownNow();
			}
		}
		mExecutorService = null;
		if (mExecutorServiceQueue != null) {
			if (!mExecutorServiceQueue.isShutdown())
				mExecutorServiceQueue.shutdownNow();
		}
		mExecutorServiceQueue = null;
	}

	/**
	 * Gets the http response cache time
	 * 
	 * @param httpresp
	 *            The http response
	 * @return long
	 */
	public static long getCacheTime(HttpResponse httpresp) {
		// Returns -1 for a null response, a missing Cache-Control header, or a parse failure. An
		// exact "no-cache" returns 0.
		long time = 0;
		if (httpresp == null) {
			return -1;
		}
		Header cc = httpresp.getFirstHeader("Cache-Control");
		if (cc != null) {
			try {
				String cachestr = cc.getValue();
				if (cachestr.equalsIgnoreCase("no-cache")) {
					LogUtil.verbose(TAG, " no-chahce:" + cachestr);
				} else {
					// Takes the text after the first '=' up to the next ',' as seconds.
					// "max-age=3600, public" gives 3600, "public, max-age=60" gives 60, and a
					// value with no '=' such as "private" gives 0.
					String[] timestrs = cachestr.split("=");
					if (timestrs.length > 1) {
						String t = timestrs[1];
						int comma = t.indexOf(',');
						time = Long.parseLong((comma >= 0 ? t.substring(0, comma) : t).trim());
						LogUtil.verbose(TAG, "cachestr=" + cachestr + ",cachetime=" + time);
					}
				}
				return time;
			} catch (Exception e) {
				LogUtil.verbose(TAG, " Exception to=no-chahce");
			}

		}
		return -1;
	}

	/**
	 * Extract the ZIP file to the 'folderPath' folder
	 * 
	 * @param zipFile
	 *            The ZIP file
	 * @param folderPath
	 *            The folder want to extract
	 * @return int
	 * @throws ZipException
	 * @throws IOException
	 */
	public static int upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		// Returns 0 whenever it completes. Any IOException while copying closes the zip and is
		// rethrown.
		ZipFile zfile = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> zList = zfile.entries();
		ZipEntry ze = null;
		byte[] buf = new byte[1024];
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			if (ze.isDirectory()) {
				// folderPath is joined by plain concatenation here, so it must end with a
				// separator. "/x/" + "a/" gives "/x/a/", but "/x" + "a/" gives "/xa/", which fails
				// the folder check and is skipped.
				String dirstr = folderPath + ze.getName();
				// Entry names are turned back into their ISO-8859-1 bytes and decoded as GB2312.
				// mkdir creates only one level, so parent directory entries must come first.
				dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
				File f = new File(dirstr);
				if (!isInsideFolder(folderPath, f)) {
					LogUtil.error(TAG, "upZipFile skip entry=" + ze.getName());
					continue;
				}
				f.mkdir();
				continue;
			}
			// File entries are checked twice: once with the raw name, and once after
			// getRealFileName re-decodes and builds the path. An entry that resolves outside
			// folderPath at either point is logged and skipped.
			if (!isInsideFolder(folderPath, new File(new File(folderPath), ze.getName()))) {
				LogUtil.error(TAG, "upZipFile skip entry=" + ze.getName());
				continue;
			}
			File outFile = getRealFileName(folderPath, ze.getName());
			if (!isInsideFolder(folderPath, outFile)) {
				LogUtil.error(TAG, "upZipFile skip entry=" + ze.getName());
				continue;
			}
			OutputStream os = null;
			InputStream is = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(outFile));
				is = new BufferedInputStream(zfile.getInputStream(ze));
				int readLen = 0;
				while ((readLen = is.read(buf, 0, 1024)) != -1) {
					os.write(buf, 0, readLen);
				}
			} catch (IOException e) {
				try {
					zfile.close();
				} catch (IOException e1) {
				}
				throw e;
			} finally {
				// The nested finally closes the output stream even when closing the input stream
				// throws.
				try {
					if (is != null)
						is.close();
				} finally {
					if (os != null)
						os.close();
				}
			}
		}
		zfile.close();
		return 0;
	}

	private static boolean isInsideFolder(String folderPath, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing. The separator is added
		// to the prefix so "/data/app2" is not counted as inside "/data/app", while the folder
		// itself is accepted.
		String base = new File(folderPath).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * Gets the absolute String and base dir and converts it to the dir File
	 * 
	 * @param baseDir
	 *            The base dir
	 * @param absFileName
	 *            The absolute String
	 * @return File
	 */
	public static File getRealFileName(String baseDir, String absFileName) {
		// Splits on '/', re-decodes every segment from ISO-8859-1 bytes to GB2312, and creates the
		// parent directories. For example, base "/x" and "a/b/c.txt" create /x/a/b and return
		// /x/a/b/c.txt.
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				String substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);

			}
			if (!ret.exists())
				ret.mkdirs();
			String substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(ret, substr);
		}
		return ret;

	}

	/**
	 * Saves the Bitmap to the 'fileName' file
	 * 
	 * @param bitmap
	 *            The Bitmap
	 * @param filename
	 *            The file with full path
	 */
	public static void savaBitmap(Bitmap bitmap, String filename) {
		// The parent directory must already exist, or the method returns silently. The quality
		// argument does not matter for lossless PNG.
		File f = new File(filename);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * getFileNameByUrl
	 */
	public static String getFileName(String url) {
		String str = null;
		if (isEmpty(url)) {
			return null;
		}
		int index = -1;
		index = url.lastIndexOf("/");
		if (index != -1) {
			str = url.substring(index + 1);
		}
		LogUtil.info(TAG, "getFileName=" + str);
		return str;
	}

	/*
	 * getDaySDiffTime
	 */
	public static int getDaySDiffTime(String beforeTime, String afterTime) {
		// Whole days, cut toward zero: 36 hours apart gives 1, and afterTime earlier than
		// beforeTime gives a negative value. Both strings use the pattern yyyy-MM-dd HH:mm:ss in
		// the default time zone, and a parse failure returns 0.
		int days = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d2 = df.parse(beforeTime);
			Date d1 = df.parse(afterTime);
			long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
			days = (int) (diff / (1000 * 60 * 60 * 24));

		} catch (Exception e) {
		}
		return days;
	}

	/*
	 * stringtoConstantByte
	 */
	public static byte[] stringtoConstantByte(String str, int n) throws IOException { // 传入字符串与你想转成的byte长度n
		// Output is always exactly n bytes in the platform default charset: longer text is cut and
		// shorter text is zero-padded. "abc" with n=5 gives {a, b, c, 0, 0}. A cut may split a
		// multi-byte character.
		byte b[] = new byte[n];
		byte[] bytes = str.getBytes();
		if (bytes.length >= n)
			System.arraycopy(bytes, 0, b, 0, n);
		else
			System.arraycopy(bytes, 0, b, 0, bytes.length);
		return b;
	}

	/*
	 * timeToLong
	 */
	public static long getLongtime(String time) {
		// Milliseconds since the epoch for a yyyy-MM-dd HH:mm:ss string in the default time zone;
		// 0 when parsing fails.
		long longtime = 0;
		Date markdate = null;
		try {
			SimpleDateFormat fmt = new SimpleDateFormat();
			fmt.applyPattern("yyyy-MM-dd HH:mm:ss");
			markdate = fmt.parse(time);

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		if (markdate != null) {
			longtime = markdate.getTime();

		}

		return longtime;

	}

	/*
	 * getExternalStoragetAvailableSize
	 */
	public static float getExternalStoragetAvailableSize() {
		File file = Environment.getExternalStorageDirectory();
		// Sizes are in bytes, returned as float, so large values are rounded to about 24 bits of
		// precision.
		return getStatFsAvailableSize(file.getPath());
	}

	/*
	 * getExtExternalStoragetAvailableSize
	 */
	public static float getExtExternalStoragetAvailableSize() {
		File file = Environment.getExternalStorageDirectory();
		// Checks a sibling path named after the external storage directory with "-ext" added. If
		// it is not a directory, the size helper falls back to its parent.
		return getStatFsAvailableSize(file.getPath() + "-ext");
	}

	/*
	 * getDataStorageAvailableSize
	 */
	public static float getDataStorageAvailableSize() {
		File file = Environment.getDataDirectory();
		return getStatFsAvailableSize(file.getPath());
	}

	/*
	 * getDataStorageTotalSize
	 */
	public static float getDataStorageTotalSize() {
		File file = Environment.getDataDirectory();
		return getStatFsTotalSize(file.getPath());
	}

	/*
	 * getExternalStoragetTotalSize
	 */
	public static float getExternalStoragetTotalSize() {
		File file = Environment.getExternalStorageDirectory();
		return getStatFsTotalSize(file.getPath());
	}

	/*
	 * getExtExternalStoragetTotalSize
	 */
	public static float getExtExternalStoragetTotalSize() {
		File file = Environment.getExternalStorageDirectory();
		return getStatFsTotalSize(file.getPath() + "-ext");
	}

	/*
	 * getStatFsTotalSize
	 */
	private static float getStatFsTotalSize(String path) {
		// A path that is not a directory (a file or a missing path) is replaced by its parent
		// before StatFs is queried.
		long totalSize = 0;
		File file = new File(path);
		if (!file.isDirectory()) {
			path = file.getParent();
		}
		LogUtil.info(TAG, "getStatFsAvailableSize: path = " + path);
		StatFs statfs = new StatFs(path);
		int blockSize = statfs.getBlockSize();
		int totalBlocks = statfs.getBlockCount();
		// Multiplied as long because block size times block count can pass the int range: 4096 ×
		// 1,000,000 = 4,096,000,000.
		totalSize = (long) blockSize * totalBlocks;
		LogUtil.debug(TAG, "getStatFstotalSize: " + totalSize);
		return totalSize;
	}

	/**
	 * An empty path or a size of 0 or less throws IllegalArgumentException. Otherwise the result
	 * is true only when size is strictly below the available bytes.
	 */
	public static boolean hasEnoughAvailableSize(String path, long size) {
		LogUtil.verbose(TAG, "hasEnoughAvailableSize: " + path + " " + size);
		if (TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException("path = " + path);
		}
		if (size <= 0) {
			throw new IllegalArgumentException("length = " + size);
		}
		return size < getStatFsAvailableSize(path);
	}

	public static float getStatFsAvailableSize(String path) {
		long availableSize = 0;
		File file = new File(path);
		if (!file.isDirectory()) {
			path = file.getParent();
		}
		LogUtil.info(TAG, "getStatFsAvailableSize: path = " + path);
		StatFs statfs = new StatFs(path);
		int blockSize = statfs.getBlockSize();
		int availableBlocks = statfs.getAvailableBlocks();
		availableSize = (long) blockSize * availableBlocks;
		LogUtil.debug(TAG, "getStatFsAvailableSize: " + availableSize);
		return availableSize;
	}

	/**
	 * 
	 * @param context
	 * @param filePath
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public static void installPackage(Context context, String filePath) throws FileNotFoundException, Exception {
		LogUtil.debug(TAG, "installPackage: " + filePath + " " + context);
		File file = new File(filePath);
		if (!file.exists()) {
			throw new FileNotFoundException("File is not exists filePath = " + filePath);
		} else {
			Intent it = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed when the context is not an Activity, such as a service; otherwise
			// startActivity throws. A missing file throws FileNotFoundException before any intent
			// is sent.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(it);
		}
	}

	/**
	 * When this package already has a running task, the method asks the activity manager to bring
	 * that task to the front and starts the intent only after the task resumes or a timeout runs
	 * out. If no such task exists, it starts the intent at once.
	 */
	public static void startActivityInService(final Context context, final Intent intent) {

		final Object amobj = ReflectHelper.callStaticMethod("android.app.ActivityManagerNative", "getDefault", null,
				null);

		final ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

		// Every what=1 message ends in this handler. arg1 carries the task id, arg2 is 0 when the
		// watcher saw the task resume and 1 on timeout, and obj carries the watcher to unregister.
		final Handler handler = new Handler(context.getMainLooper()) {
			// Counts timeouts for this one call. Counts 1 to 3 retry the move to front, and the
			// fourth timeout gives up and starts the intent.
			int mFailCount = 0;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					boolean abort = true;
					// Drops any other pending what=1 message, so only one path goes on to start
					// the activity.
					removeMessages(1);
					if (msg.arg2 != 0) {
						// moveTaskToFront
						mFailCount++;
						if (mFailCount < 4) {
							abort = false;
							LogUtil.info(TAG, "moveTaskToFront fail,try count=" + mFailCount);
							// A retry needs watcher support, because only the watcher can report
							// success. Without it the handler aborts and starts the intent
							// directly.
							if (!ReflectHelper.methodSupported(amobj, "registerActivityWatcher",
									new Class[] { IActivityWatcher.class })) {
								LogUtil.error(TAG, "registerActivityWatcher not support!");
								abort = true;
							} else {
								// Tries the three moveTaskToFront signatures in turn (one, two or
								// three arguments), because the hidden API differs between
								// platform releases.
								if (ReflectHelper.methodSupported(amobj, "moveTaskToFront", new Class[] { int.class })) {
									ReflectHelper.callMethod(amobj, "moveTaskToFront", new Class[] { int.class },
											new Object[] { Integer.valueOf(msg.arg1) });
								} else if (ReflectHelper.methodSupported(amobj, "moveTaskToFront", new Class[] {
										int.class, int.class })) {
									ReflectHelper.callMethod(amobj, "moveTaskToFront", new Class[] { int.class,
											int.class }, new Object[] { Integer.valueOf(msg.arg1), Integer.valueOf(1) });
								} else if (ReflectHelper.methodSupported(amobj, "moveTaskToFront", new Class[] {
										int.class, int.class, Bundle.class })) {
									ReflectHelper.callMethod(amobj, "moveTaskToFront", new Class[] { int.class,
											int.class, Bundle.class }, new Object[] { Integer.valueOf(msg.arg1),
											Integer.valueOf(1), null });
								} else {
									LogUtil.error(TAG, "moveTaskToFront not support!");
									abort = true;
								}
							}
							if (!abort) {
								// The message being handled is recycled once handleMessage
								// returns, so a copy is sent again after 1000 ms.
								msg = Message.obtain(msg);
								sendMessageDelayed(msg, 1000);
							}
						}
					}
					if (abort) {
						// Unregisters the watcher held in msg.obj before starting the intent, so
						// later resumes no longer post messages.
						ReflectHelper
								.callMethod(amobj, "unregisterActivityWatcher", new Class[] { IActivityWatcher.class },
										new Object[] { msg.obj });
						context.startActivity(intent);
					}
				}

					break;

				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
		final long callingtime = System.currentTimeMillis();
		IActivityWatcher watcher = new IActivityWatcher.Stub() {

			@Override
			public void activityResuming(int activityId) throws RemoteException {
				// If the public API returns nothing, it falls back to the reflective
				// getRunningTasks.
				List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(1);
				if (l == null || l.size() == 0) {
					l = getRunningTasks(1);
				}
				// Only a resume whose top task belongs to this package counts as success. Any
				// pending timeout message is then replaced with one where arg2 is 0.
				if (l != null && l.size() > 0 && context.getPackageName().equals(l.get(0).baseActivity.getPackageName())) {
					handler.removeMessages(1);
					Message message = handler.obtainMessage(1, this);
					message.arg1 = l.get(0).id;
					message.arg2 = 0;

					long t = System.currentTimeMillis();
					long delaytime = 200;
					// The delay is 200 ms when the resume comes within 3 s of the call. After that
					// it is 400 ms plus 100 ms for each whole second past 3 s, capped at 600: at
					// 4.5 s d=1500 gives 500, and from 6 s on it gives 600.
					long d = (t - callingtime) - 3000;
					if (d > 0) {
						delaytime += 200 + 100 * (d / 1000);
						if (delaytime > 600)
							delaytime = 600;
					}
					LogUtil.info(TAG, "moveTaskToFront success! startActivity after " + delaytime + "ms");
					handler.sendMessageDelayed(message, delaytime);
				}

			}

			// Required by the watcher interface; nothing is done here.
			@Override
			public void closingSystemDialogs(String reason) throws RemoteException {

			}

		};
		// Scans up to 100 running tasks for the first whose base activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> rList = am.getRunningTasks(100);
		int taskid = -1;
		if (rList != null) {
			for (ActivityManager.RunningTaskInfo t : rList) {
				if (context.getPackageName().equals(t.baseActivity.getPackageName())) {
					taskid = t.id;
					break;
				}
			}
		}
		if (taskid < 0) {
			context.startActivity(intent);
			return;
		}
		// Wait before the first timeout: 3000 ms with watcher support, 1200 ms without it, and 500
		// ms when no moveTaskToFront signature exists.
		int timeout = 3000;
		if (!ReflectHelper.methodSupported(amobj, "registerActivityWatcher", new Class[] { IActivityWatcher.class })) {
			timeout = 1200;
			LogUtil.error(TAG, "registerActivityWatcher not support!");
		}
		ReflectHelper.callMethod(amobj, "registerActivityWatcher", new Class[] { IActivityWatcher.class },
				new Object[] { watcher });

		if (ReflectHelper.methodSupported(amobj, "moveTaskToFront", new Class[] { int.class })) {
			ReflectHelper.callMethod(amobj, "moveTaskToFront", new Class[] { int.class }, new Object[] { Integer
					.valueOf(taskid) });
		} else if (ReflectHelper.methodSupported(amobj, "moveTaskToFront", new Class[] { int.class, int.class })) {
			ReflectHelper.callMethod(amobj, "moveTaskToFront", new Class[] { int.class, int.class }, new Object[] {
					Integer.valueOf(taskid), Integer.valueOf(1) });
		} else if (ReflectHelper.methodSupported(amobj, "moveTaskToFront", new Class[] { int.class, int.class,
				Bundle.class })) {
			ReflectHelper.callMethod(amobj, "moveTaskToFront", new Class[] { int.class, int.class, Bundle.class },
					new Object[] { Integer.valueOf(taskid), Integer.valueOf(1), null });
		} else {
			timeout = 500;
			LogUtil.error(TAG, "moveTaskToFront not support!");
			// When no signature matches, every declared method of the manager object is logged to
			// help find the right one.
			Class clazz = amobj.getClass();
			Method[] methods = clazz.getDeclaredMethods();
			for (Method m : methods) {
				LogUtil.info(TAG, "method=" + m.toString());
			}
		}

		// arg2 = 1 marks this as the timeout message, which the handler treats as one failed
		// attempt.
		Message message = handler.obtainMessage(1, watcher);
		message.arg1 = taskid;
		message.arg2 = 1;
		handler.sendMessageDelayed(message, timeout);

	}

	/**
	 * Gets the ps list
	 * 
	 * @param maxnum
	 *            The max count of list values
	 * @return List<RunningTaskInfo> The ps list
	 */
	public static List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxnum) {
		// Fetches the activity service binder from ServiceManager and wraps it with
		// ActivityManagerNative.asInterface. It then calls getTasks(maxnum, 0, null).
		// IThumbnailReceiver is loaded by name only to match that method's parameter types, and
		// null is returned if any step is unavailable.
		Object o = ReflectHelper.callStaticMethod("android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { Context.ACTIVITY_SERVICE });
		List<ActivityManager.RunningTaskInfo> rList = null;
		if (o != null) {
			Object amobj = ReflectHelper.callStaticMethod("android.app.ActivityManagerNative", "asInterface",
					new Class[] { IBinder.class }, new Object[] { o });
			if (amobj != null) {
				Class<?> threadclas;
				try {
					threadclas = Class.forName("android.app.IThumbnailReceiver");
				} catch (ClassNotFoundException e) {
					LogUtil.error(TAG, "Class 'android.app.IThumbnailReceiver' not found!");
					return rList;
				}
				rList = (List<ActivityManager.RunningTaskInfo>) ReflectHelper.callMethod(amobj, "getTasks",
						new Class[] { int.class, int.class, threadclas }, new Object[] {
								Integer.valueOf(maxnum), Integer.valueOf(0), null });
			}
		}
		return rList;
	}

	/*
	 * showToast
	 */
	public static void showToast(final Context context, final String text) {
		// Defaults to Toast.LENGTH_LONG.
		showToast(context, text, Toast.LENGTH_LONG);
	}

	/*
	 * showToast
	 */
	public static void showToast(final Context context, final String text, final int duration) {
		LogUtil.debug(TAG, "showToast: " + context + " " + text);
		// Null text shows nothing. On an Activity, runOnUiThread runs the toast at once if already
		// on the UI thread; any other context always posts it to the main looper.
		if (text != null) {
			Runnable toastRunnable = new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			};
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				activity.runOnUiThread(toastRunnable);
			} else {
				Handler handler = new Handler(context.getMainLooper());
				handler.post(toastRunnable);
			}
		}
	}

	// Illegal characters
	public static String illegal_chars = "\\/:?*<>|\"";

	/**
	 * Removes the illegal chars form the 'value'
	 * 
	 * @param value
	 *            The oldString
	 * @return String The newString
	 */
	public static String clearIllegalChar(final String value) {

		// Removes every character listed in illegal_chars and keeps all others in order, so
		// "a/b:c?.txt" becomes "abc.txt". Null returns null.
		if (value == null) {
			return null;
		}
		final int n = value.length();
		final StringBuffer result = new StringBuffer();
		for (int i = 0; i < n; i++) {
			final char c = value.charAt(i);
			if (illegal_chars.indexOf(c) == -1) {
				result.append(c);
			}
		}
		return (result.toString());
	}

	/**
	 * 将文件长度截为0
	 */
	public static void zeroFileLength(String filepath) {
		LogUtil.info(TAG, "zeroFileLength file=" + filepath);
		File file = new File(filepath);
		// Missing paths and directories are ignored.
		if (!file.exists() || !file.isFile())
			return;
		FileOutputStream fos = null;
		try {
			// Opening without append already empties the file, and the explicit truncate(0) makes
			// sure of it. If either fails, the file is deleted and created again as an empty file.
			fos = new FileOutputStream(file);
			fos.getChannel().truncate(0);
		} catch (Exception ex) {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException ex1) {
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Checks if have SDCard
	 * 
	 * @return boolean
	 */
	public static boolean isExternalStorageMounted() {
		String systemState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as not mounted.
		return systemState.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Gets the PackageInfo from the 'filePath' APK file
	 * 
	 * @param context
	 *            The context
	 * @param filePath
	 *            The apk full file path
	 * @return PackageInfo The ApkPackageInfo
	 */
	public static synchronized PackageInfo achievePackageInfo(Context context, String filePath) throws Exception {
		// Static synchronized, so calls from all threads run one at a time on the class lock. The
		// package manager returns null for an archive it cannot parse.
		PackageInfo pInfo = null;
		PackageManager pm = context.getPackageManager();
		pInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		return pInfo;
	}

	/**
	 * Deletes the 'filename' full path file
	 * 
	 * @param filename
	 *            The file's name includes full path
	 * @return void
	 */
	public static void deleteFile(String filename) {
		try {
			File file = new File(filename);
			if (file.exists()) {
				// The result of delete is not checked, so a failed delete goes unreported.
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录
	 * 
	 * @param path
	 *            文件夹完整绝对路径
	 */
	public static void deleteDirs(String path) {
		// Deletes everything inside path but leaves path itself; delFolder also removes the
		// directory.
		File file = new File(path);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (file.exists() && file.isDirectory()) {
			// 删除文件夹下的所有文件(包括子目录)
			String[] tempList = file.list();
			File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					// Two steps, mutually recursive with delFolder: the subdirectory's contents
					// are emptied first, because File.delete removes only empty directories.
					deleteDirs(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				}
			}

		}
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	public static void delFolder(String folderPath) {
		try {
			deleteDirs(folderPath); // 删除完里面所有内容
			File myFilePath = new File(folderPath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getRandomName() {
		// The current time in milliseconds as a string, so two calls in the same millisecond
		// return the same name.
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 获取缓存目录
	 */
	public static final String getPhoneCacheDirPath(Context context) {
		PackageManager pm = context.getPackageManager();
		// Used only when the package lookup below fails; otherwise the app's data directory plus
		// "/files/" is returned.
		String s = "/data/data/com.zaltevel.acc369/files/";
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
			s = ai.dataDir + "/files/";
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 获取缓存目录
	 */
	public static final String getSDCardCacheDirPath() {

		// mkdir creates only this one level under external storage. The returned path ends with
		// '/' so callers can add a file name directly.
		String downLoadPath = Environment.getExternalStorageDirectory() + "/Acc369userHead/";
		File file = new File(downLoadPath);
		if (!file.exists()) {
			file.mkdir();
			LogUtil.debug(TAG, "mkdir " + file.getAbsolutePath());
		} else {
			LogUtil.debug(TAG, "dir exists " + file.getAbsolutePath());
		}
		return downLoadPath;
	}

	/**
	 * @param context
	 * @return 缓存目录，有SD卡时使用SD卡
	 */
	public static final String getCacheDirPath(Context context) {
		// Uses external storage when it is mounted read-write, and the app's internal files
		// directory otherwise.
		return isExternalStorageMounted() ? getSDCardCacheDirPath() : getPhoneCacheDirPath(context);
	}

	/**
	 * getProcess
	 */
	public static ActivityManager.RunningAppProcessInfo getProcess(Context context, int pid) {
		ActivityManager.RunningAppProcessInfo result = null;
		LogUtil.debug(TAG, "getProcess: " + pid);
		ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// Linear scan for an exact pid match; null when no running process has that pid.
		for (ActivityManager.RunningAppProcessInfo it : list) {
			if (it.pid == pid) {
				result = it;
				LogUtil.verbose(TAG, "get process: " + it.processName + " " + it.pid + " " + it.importance);
				break;
			}
		}
		return result;
	}

	/**
	 * 读完并丢弃输入流中的剩余数据
	 * 
	 * @param is
	 */
	public static void drainInputStream(InputStream is) {
		if (is != null) {
			byte[] buff = new byte[2048];
			int read = 0;
			try {
				// Reads and discards until a read returns 0 or less, or throws. The stream stays
				// open for the caller to close.
				while ((read = is.read(buff, 0, buff.length)) > 0) {
				}
			} catch (Exception e) {
				;
			}
		}
	}

	public static void recycleDrawable(Drawable drawable) {
		if (drawable != null) {
			// Recycles the shared bitmap itself, so any other view or drawable using the same
			// bitmap can no longer draw it.
			if (drawable instanceof BitmapDrawable)
				((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}

	public static boolean isRelativePath(String url) {
		// Paths starting with "/" count here too, as well as "./" and "../".
		return url != null && (url.startsWith("/") || url.startsWith("../") || url.startsWith("./"));
	}

	public static String getApkFileNameByUrl(String location) {
		int i = location.lastIndexOf('/');
		String file = null;
		if (i != -1) {
			int j = location.indexOf('?', i);
			if (j == -1)
				file = location.substring(i + 1);
			else
				file = location.substring(i + 1, j);
			if (!file.contains(".apk"))
				file = null;
		}
		return file;
	}

	public static boolean compareDrawable(Drawable dw1, Drawable dw2) {
		// Two BitmapDrawables are equal when they wrap the very same Bitmap object; any other pair
		// is compared by reference, so two nulls are equal.
		if (dw1 != null && dw2 != null && (dw1 instanceof BitmapDrawable) && (dw2 instanceof BitmapDrawable)) {
			Bitmap b1 = ((BitmapDrawable) dw1).getBitmap();
			Bitmap b2 = ((BitmapDrawable) dw2).getBitmap();
			return b1 == b2;
		} else {
			return dw1 == dw2;
		}
	}

	public static Bitmap getBitmapFrom(Drawable drawable) {
		if (drawable != null && (drawable instanceof BitmapDrawable))
			return ((BitmapDrawable) drawable).getBitmap();
		return null;
	}

	public static String formatSize(long size) {
		// ms is whole MiB. Up to 1024 MiB the exact MiB value is shown, so 1,572,864 bytes gives
		// "1.5M". Above that the whole-MiB count is divided by 1024: 3572 MiB gives "3.5G".
		// String.format uses the default locale, so the decimal mark may be a comma.
		long s = 1024 * 1024;
		long ms = size / s;
		float gs = ms / 1024.0f;
		String str;
		if (ms <= 1024) {
			float s1 = size / (float) s;
			str = String.format("%.1fM", s1);
		} else {
			str = String.format("%.1fG", gs);
		}
		return str;
	}

	public static String genarateJsonString(Map<String, Object> m, String method) {

		// Wraps the parameters in a JSON-RPC envelope of id, method, jsonrpc and params, with the
		// id and version taken from AppConfig. Returns null if Gson fails.
		Map<String, Object> mainMap = new HashMap<String, Object>();

		mainMap.put("id", AppConfig.defaultStatusCode);
		mainMap.put("method", method);
		mainMap.put("jsonrpc", AppConfig.apiVersion);
		mainMap.put("params", m);

		String s = null;
		try {
			Gson gson = new Gson();
			s = gson.toJson(mainMap);
		} catch (Exception ex) {

		}
		return s;
	}

	public static String genarateJsonString(Object o) {
		Gson gson = new Gson();
		return gson.toJson(o);
	}

	public static void loadUrl(Context context, String location, Map<String, Object> m, String method,
			HttpJsonParser parser) {
		// The body is sent as a UTF-8 JSON entity to the rewritten URL through the shared
		// UrlLoader, together with the network headers; parser is passed along to handle the
		// response.
		String s = genarateJsonString(m, method);
		LogUtil.verbose(TAG, "loadUrl_URL=" + location + ",POST=" + s);
		try {

			StringEntity entity = new StringEntity(s, "UTF8");
			entity.setContentType("application/json");
			UrlLoader loader = UrlLoader.getInstance(context);
			loader.loadEntity(MyApplication.rewriteUrl(location), entity, new NetworkHeadProvider(context), parser);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	public static void loadUrl(Context context, String location, Object pam, HttpJsonParser parser) {
		// Serializes pam directly with no JSON-RPC envelope, then sends it the same way as the map
		// overload.
		String s = genarateJsonString(pam);
		try {
			StringEntity entity = new StringEntity(s, "UTF8");
			entity.setContentType("application/json");
			UrlLoader loader = UrlLoader.getInstance(context);
			loader.loadEntity(MyApplication.rewriteUrl(location), entity, new NetworkHeadProvider(context), parser);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
	}

	void installApk(Context context, String localfile) {

		File file = new File(localfile);
		// Octal modes: the directory gets 0755 and the file 0644, so other processes can traverse
		// the directory and read the APK. uid and gid of -1 leave ownership unchanged.
		AspireUtils.setPermissions(file.getParent(), 0755, -1, -1);
		AspireUtils.setPermissions(localfile, 0644, -1, -1);
		try {
			AspireUtils.installPackage(context, localfile);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public static Bitmap readBitmapAutoSize(String filePath, Context context) {
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		Bitmap bitmap = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
			// setBitmapOption reads the file a first time for its bounds only; the stream opened
			// above is used for the real decode.
			BitmapFactory.Options options = setBitmapOption(filePath);

			// Scales the decoded bitmap to the screen density. Returns null if anything fails.
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
			options.inScaled = true;

			bitmap = BitmapFactory.decodeStream(bs, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public static BitmapFactory.Options setBitmapOption(String file) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);

		// inJustDecodeBounds made the call above fill only outWidth and outHeight; no pixels were
		// decoded.
		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		opt.inDither = false;
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = 1;

		if (outWidth != 0 && outHeight != 0) {
			// The average of the width and height ratios against 480×800, using integer division:
			// 1920×1600 gives (4+2)/2 = 3, and 400×600 gives 0, which is then raised to 1. The
			// decoder may round the value down to a power of two.
			int sampleSize = (outWidth / 480 + outHeight / 800) / 2;
			opt.inSampleSize = sampleSize;
			if (opt.inSampleSize < 1) {
				opt.inSampleSize = 1;
			}
		}

		// 这里一定要将其设置回false，因为之前我们将其设置成了true
		opt.inJustDecodeBounds = false;
		return opt;
	}

	public static Bitmap getImage(String path) {

		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL mURL = new URL(MyApplication.rewriteUrl(path));

			conn = (HttpURLConnection) mURL.openConnection();
			// Sent as a POST with no body, with a 10 s connect timeout and a 5 s read timeout. A
			// bitmap is decoded only for HTTP 200; otherwise, or on any error, null is returned.
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(5 * 1000);

			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	// 图片URL获取其文件名
	public static String getImgFileNameByUrl(String location) {
		int i = location.lastIndexOf('/');
		String fileName = null;
		if (i != -1) {
			int j = location.indexOf('?', i);
			if (j == -1)
				fileName = location.substring(i + 1);
			else
				fileName = location.substring(i + 1, j);
			if (!fileName.contains("."))
				fileName = null;
		} else
			fileName = location;
		return fileName;
	}

	public static String getVersionName(Context context) {
		String version = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty or "null" version name falls back to AppConfig.clientVersion.
		if (isEmpty(version)) {
			version = AppConfig.clientVersion;
		}

		return version;
	}

	/*
	 * read meta-data value
	 */
	public static String getMetaDataValue(Context context, String name) {
		String value = null;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				// The cast to String throws when the meta-data value is not a string (an integer,
				// for example). That exception is caught below and null is returned.
				value = (String) appInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
