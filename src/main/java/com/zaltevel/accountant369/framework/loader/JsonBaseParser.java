/*
 * Turns an HTTP response, or a stream supplied without a response, into a lenient JSON reader for
 * the subclass's parseJsonData. The status line is checked first, and a failure is recorded
 * through setError; on a 403 the last Pps-Code header can replace the code. A body whose
 * Content-Encoding contains gzip is decompressed. The whole body is read as UTF-8 text, optionSet
 * arrays that start with a string are renamed, the text is logged and then re-read by a
 * JsonReader. A UniformErrorException from parsing goes to mUniformErrorHandler. onPrepare clears
 * the cancel flag and response code, and cancel sets the flag.
 */
package com.zaltevel.accountant369.framework.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltevel.accountant369.framework.message.DefaultUniformErrorHandler;
import com.zaltevel.accountant369.framework.message.UniformErrorHandler;
import com.zaltevel.accountant369.framework.util.AspLog;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.json.stream.JsonObjectReader;
import com.zaltevel.accountant369.framework.util.json.stream.JsonReader;
import com.zaltevel.accountant369.framework.util.json.stream.JsonUniformErrorObjectReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public abstract class JsonBaseParser extends HtmlParser {
	private static final String PPS_CODE_KEY = "Pps-Code";
	/**
	 * Set by cancel and cleared by onPrepare, so one parser can be reused across requests.
	 */
	protected boolean mBeCancel = false;
	/**
	 * Status of the last response. It is reset to 0 by onPrepare and cancel and stays 0 when there
	 * is no response.
	 */
	protected int mRespCode;
	private UniformErrorHandler mUniformErrorHandler = null;
	protected String TAG = getClass().getSimpleName();

	private Context mContext;
	
	public JsonBaseParser(Context context) {
		super();
		this.mContext = context;
		// A default is installed so that uniform errors are handled even if setUniformErrorHandler
		// is never called. Passing null turns that handling off.
		mUniformErrorHandler = new DefaultUniformErrorHandler(mContext);
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		mRespCode = 0;
		mBeCancel = false;
	}

	@Override
	public void cancel() {
		super.cancel();
		mRespCode = 0;
		mBeCancel = true;
	}

	public void setUniformErrorHandler(UniformErrorHandler uniformErrorHandler) {
		mUniformErrorHandler = uniformErrorHandler;
	}

	public void doParse(String newUrl, HttpResponse response, InputStream is, String postData) {
		// 0 for a network response and 2 for a stream given without a response. parseJsonData
		// receives fromCache as isFromCache != 0.
		int isFromCache = 0;
		InputStream inputStream = is;
		// True only when doParse wrapped the stream itself. The finally block then closes the
		// wrapper, while a caller's unwrapped stream is left open.
		boolean newstream = false;
		String errorStr = null;
		if (response != null) {
			StatusLine a_StatusLine = response.getStatusLine();
			// 打印响应头
			if (AspLog.isPrintLog) {
				AspLog.i(TAG, "doParse url=" + newUrl+" , start to print header ");
				AspLog.h(TAG, "JsonResp ", response.getAllHeaders());
				AspLog.i(TAG, "doParse url=" + newUrl+" , end to print header.");
			}
			// A missing stream, a missing status line or any status other than 200 is a failure.
			// A body that is there is still read below, so the error reply reaches parseJsonData.
			if (inputStream == null || a_StatusLine == null || a_StatusLine.getStatusCode() != 200) {
				if (a_StatusLine != null) {
					int httpResponseCode = a_StatusLine.getStatusCode();
					if (httpResponseCode == 403) {
						Header header403 = response.getFirstHeader(PPS_CODE_KEY);
						Header header403Last = response.getLastHeader(PPS_CODE_KEY);
						String ppsCode = header403!=null?header403.getValue():null;
						String ppsCodeLast = header403Last!=null?header403Last.getValue():null;
						if(AspLog.isPrintLog){
							AspLog.d(TAG, "ppscode1 = "+ppsCode +", ppscode2 = "+ppsCodeLast);
						}
						// The last header value wins. For example, Pps-Code 1001 followed by 1002
						// gives error code 1002, and with no header the code stays 403.
						if (!TextUtils.isEmpty(ppsCodeLast)) {
							this.setError(Integer.parseInt(ppsCodeLast), a_StatusLine.getReasonPhrase(), Log
									.getStackTraceString(new Exception("json")));
						}else{
							this.setError(a_StatusLine.getStatusCode(), a_StatusLine.getReasonPhrase(), Log
									.getStackTraceString(new Exception("json")));
						}
					}else{
						this.setError(a_StatusLine.getStatusCode(), a_StatusLine.getReasonPhrase(), Log
								.getStackTraceString(new Exception("json")));
					}
				}

				// The message depends on what is missing: no stream uses the error string already
				// recorded, and an empty one becomes "InputStream is null". If a body exists, this
				// text is overwritten when the body is read.
				if (inputStream == null)
					errorStr = getErrorString();
				else if (a_StatusLine == null)
					errorStr = "Http StatusLine is null";
				else
					errorStr = "Http Status=" + a_StatusLine.getReasonPhrase();

				if (errorStr != null && errorStr.length() == 0)
					errorStr = "InputStream is null";
				if (AspLog.isPrintLog)
					AspLog.w(TAG, "doParse fail,url=" + newUrl + ",reason=" + errorStr);

			} else {
				// 解析
				String content_encoding = "";
				Header localHeader = null;
				AspireUtils.getCacheTime(response);
				localHeader = response.getFirstHeader("Content-Encoding");
				if (localHeader != null)
					content_encoding = localHeader.getValue();

				localHeader = response.getFirstHeader("Content-Type");
				if (localHeader != null)
					localHeader.getValue();

				// A match anywhere in the header counts, so both "gzip" and "x-gzip" decompress.
				// If the gzip header is bad, the raw stream is kept and read as text below.
				if (content_encoding.lastIndexOf("gzip") > -1) {
					try {
						inputStream = new GZIPInputStream(inputStream);
						newstream = true;
					} catch (IOException e1) {
						e1.printStackTrace();
						errorStr = e1.getMessage();
					}
				}
			}
		} else {
			// No response: a stream on its own is treated as cached data, and no stream is
			// reported with the recorded error string.
			if (inputStream == null) {
				errorStr = getErrorString();
				if (errorStr != null && errorStr.length() == 0)
					errorStr = "InputStream is null";
			} else {
				isFromCache = 2;
			}
		}

		boolean needStoreOk = false;
		ByteArrayOutputStream boffstream = null;
		File f = null;
		JsonReader reader = null;
		if (inputStream != null) {
			try {
				// Network bodies pass through CachedInputStream with a byte buffer. Cached streams
				// are read directly.
				if (isFromCache != 2) {
					boffstream = new ByteArrayOutputStream();
					inputStream = new CachedInputStream(inputStream, boffstream);
					newstream = true;
				}
				// The "" + prefix always leaves a non-null String for the replace below.
				errorStr = "" + AspireUtils.getInputStreamText(inputStream, "UTF-8");
				// Only arrays whose first element is a string are renamed. For example,
				// "optionSet":["a"] becomes "optionSet2":["a"], while "optionSet":[{}] stays
				// unchanged.
				errorStr = errorStr.replace("\"optionSet\":[\"", "\"optionSet2\":[\"");

				int sublength = 2500;
				// Logs long bodies in 2500-character chunks. For example, 6000 characters give
				// 6000/2500+1 = 3 parts: 0–2500, 2500–5000 and 5000–6000.
				if (errorStr.length() < sublength * 2) {
					Log.v(TAG, "jsonBaseParser_data=" + errorStr);
				} else {
					int partSize = errorStr.length()/sublength+1;
					for (int i = 0; i < partSize; i++) {
						Log.v(TAG, "jsonBaseParser_data[" + i + "]="
								+ errorStr.substring(i * sublength, Math.min((i + 1) * sublength, errorStr.length())));
					}
				}
				// The reader is built from the edited text, so parseJsonData sees the renamed
				// keys, not the raw bytes.
				reader = new JsonReader(new InputStreamReader(new ByteArrayInputStream(errorStr.getBytes("UTF-8")), "UTF-8"));
				reader.setLenient(true);
			} catch (Exception exception) {
				// On a read failure, reader stays null and the exception message becomes the
				// content.
				errorStr = exception.getMessage();
			}
		}
		ByteArrayInputStream jsdata = null;
		boolean isUse = false;
		try {
			if (response != null && response.getStatusLine() != null)
				mRespCode = response.getStatusLine().getStatusCode();
			JsonUniformErrorObjectReader jor = null;
			if(reader != null){
				jor = new JsonUniformErrorObjectReader(reader);
			}
			
			try {
				// jor is null when no body could be read. content is either the body text or an
				// error string.
				parseJsonData(jor, errorStr, isFromCache != 0);
			} catch (UniformErrorException uniformErrorExcetion) {
				// Only UniformErrorException reaches the handler. Every other exception is printed
				// and swallowed, so doParse never throws a parse failure to its caller.
				uniformErrorExcetion.printStackTrace();
				if (mUniformErrorHandler != null)
					mUniformErrorHandler.handle(newUrl, uniformErrorExcetion.getError());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(isUse){
				try {
					jsdata.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (newstream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (boffstream != null) {
				try {
					boffstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if ((mBeCancel || !needStoreOk) && f != null)
				f.delete();
		}
	}

	protected String getCacheFilePath() {
		return null;
	}

	/**
	 * Receives the reader and text prepared by doParse. doParse ignores the returned flag.
	 */
	protected abstract boolean parseJsonData(JsonObjectReader reader, String content, boolean fromCache)
			throws UniformErrorException;
}
