/*
 * Turns an HTTP response, or a stream that came with no response, into a JSON stream reader and
 * hands it to the subclass's parseJsonData. doParse first handles the failure cases, recording an
 * error code through setError and building an error message, and unwraps gzip bodies. It then
 * reads the whole body as UTF-8 text, logs it, and wraps that text in a lenient JsonReader. The
 * error text, and a flag for input that had no response, go to parseJsonData along with the
 * reader, which is null when no stream could be read. onPrepare resets mBeCancel and mRespCode,
 * cancel sets the flag, and doParse records the final status code.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.zaltevel.accountant369.framework.message.DefaultUniformErrorHandler;
import com.zaltevel.accountant369.framework.message.UniformErrorHandler;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.util.json.stream.JsonUniformErrorObjectReader;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.model.ModelInfo;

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

public abstract class HttpJsonParser extends HttpTask implements ClickListener {
    protected boolean mBeCancel = false;
    private Context mContext = null;
    private UniformErrorHandler mUniformErrorHandler = null;
    protected int mRespCode = 0;
    /**
     * Log tag comes from the runtime subclass's simple name, so each concrete parser logs under
     * its own name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * On a 403 reply, the value of this response header can replace the HTTP status as the error
     * code.
     */
    private static final String PPS_CODE_KEY = "Pps-Code";

    public HttpJsonParser(Context context) {
        mContext = context;
        // Errors thrown as UniformErrorException during parsing go to this handler unless
        // setUniformErrorHandler replaces it. If null is set there, doParse only prints their
        // stack trace.
        mUniformErrorHandler = new DefaultUniformErrorHandler(mContext);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Clears state left by an earlier run or cancellation, so a reused parser starts fresh.
        mRespCode = 0;
        mBeCancel = false;
    }

    @Override
    public void cancel() {
        super.cancel();
        mRespCode = 0;
        mBeCancel = true;
    }

    /**
     * These default hooks report success and supply no model; subclasses override the ones they
     * need.
     */
    public boolean parseResponse(ModelInfo info) {
        return true;
    }

    public boolean parseErrorResponse(ModelInfo info, int errCode) {
        return true;
    }

    public ModelInfo getModelInfo() {
        return null;
    }

    public void setUniformErrorHandler(UniformErrorHandler errorHandler) {
        mUniformErrorHandler = errorHandler;
    }

    @Override
    public void doParse(String url, HttpResponse response, InputStream in,
            String cardTypeId) {
        // isCache marks input that came without a response (response null but stream present).
        // isGZip decides whether this method closes the stream.
        boolean isCache = false;
        boolean isGZip = false;
        String errMsg = null;
        if (response != null) {
            StatusLine statusLine = response.getStatusLine();
            if (LogUtil.DEBUG) {
                LogUtil.info(TAG, "doParse url=" + url + " , start to print header ");
                LogUtil.printHeaders(TAG, "JsonResp ", response.getAllHeaders());
                LogUtil.info(TAG, "doParse url=" + url + " , end to print header.");
            }
            // A missing stream, a missing status line or any status other than 200 counts as
            // failure: an error is recorded and errMsg is built. A non-null stream is still read
            // and parsed below.
            if (in == null || statusLine == null
                    || statusLine.getStatusCode() != 200) {
                if (statusLine != null) {
                    if (statusLine.getStatusCode() == 403) {
                        Header ppsHeader1 = response.getFirstHeader(PPS_CODE_KEY);
                        Header ppsHeader2 = response.getLastHeader(PPS_CODE_KEY);
                        String s1 = ppsHeader1 != null ? ppsHeader1.getValue() : null;
                        String s2 = ppsHeader2 != null ? ppsHeader2.getValue() : null;
                        if (LogUtil.DEBUG) {
                            LogUtil.debug(TAG, "ppscode1 = " + s1 +
                                    ", ppscode2 = " + s2);
                        }
                        // On a 403, the last Pps-Code header, when present and non-empty, is
                        // parsed as an integer and used as the error code instead of 403. For
                        // example, a header value of 1005 gives setError(1005, reason, trace).
                        if (!TextUtils.isEmpty(s2)) {
                            setError(Integer.parseInt(s2),
                                    statusLine.getReasonPhrase(),
                                    Log.getStackTraceString(new Exception("json")));
                        } else {
                            setError(statusLine.getStatusCode(),
                                    statusLine.getReasonPhrase(),
                                    Log.getStackTraceString(new Exception("json")));
                        }

                    } else {
                        setError(statusLine.getStatusCode(),
                                statusLine.getReasonPhrase(),
                                Log.getStackTraceString(new Exception("json")));
                    }
                }
                // With no stream, the message comes from getErrorString, and an empty string there
                // is replaced by a fixed text. With a stream, the message names the status line
                // problem.
                if (in == null) {
                    errMsg = getErrorString();
                    if (errMsg != null && errMsg.length() == 0) {
                        errMsg = "InputStream is null";
                    }
                } else {
                    if (statusLine == null) {
                        errMsg = "Http StatusLine is null";
                    } else {
                        errMsg = "Http Status=" + statusLine.getReasonPhrase();
                    }
                }
                if (LogUtil.DEBUG) {
                    LogUtil.warn(TAG, "doParse fail,url=" + url + ",reason="
                            + errMsg);
                }
            } else {
                StringUtils.checkResponse(response);
                Header encodeHeader = response
                        .getFirstHeader("Content-Encoding");
                String contentEncode = encodeHeader != null ? encodeHeader
                        .getValue() : "";
                Header typeHeader = response.getFirstHeader("Content-Type");
                String contentType = typeHeader != null ? typeHeader.getValue()
                        : "";
                // Any Content-Encoding that contains gzip wraps the body in a GZIPInputStream. If
                // the gzip header cannot be read, the exception message is kept in errMsg and the
                // raw stream is used as it is.
                if (contentEncode.lastIndexOf("gzip") > -1) {
                    try {
                        in = new GZIPInputStream(in);
                        isGZip = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        errMsg = e.getMessage();
                        isGZip = false;
                    }
                }
            }
        } else {
            if (in == null) {
                errMsg = getErrorString();
                if (errMsg != null && errMsg.length() == 0) {
                    errMsg = "InputStream is null";
                }
            } else {
                // A stream without a response is treated as cached data; it is neither wrapped
                // with baos nor closed by this method.
                isCache = true;
            }
        }

        JsonReader jsonReader = null;
        ByteArrayOutputStream baos = null;
        String fileName = null;
        if (in != null) {
            try {
                // Network input is wrapped together with baos, and isGZip is forced true so the
                // stream is closed below whether or not it was compressed.
                if (!isCache) {
                    baos = new ByteArrayOutputStream();
                    in = new TeeInputStream(in, baos);
                    // the wrapping stream is closed after parsing as well
                    isGZip = true;
                }
                // The whole body is read into memory as UTF-8 text before parsing, so the original
                // stream can be closed and replaced by an in-memory copy.
                String jsonStr = AspireUtils.getInputStreamText(in, "UTF-8");
                jsonStr = "" + jsonStr;
                // Each optionSet key whose array opens directly with a string element is renamed
                // to optionSet2 before parsing. An optionSet array that starts with anything else,
                // or with whitespace, keeps its key.
                jsonStr = jsonStr.replace("\"optionSet\":[\"",
                        "\"optionSet2\":[\"");

                // Bodies shorter than 5000 characters are logged in one line, longer ones in
                // 2500-character slices. For 6000 characters, count is 3, giving slices 0-2500,
                // 2500-5000 and 5000-6000; for exactly 5000, the third slice is empty.
                int len = 2500;
                if (jsonStr.length() < len * 2) {
                    Log.v(TAG, "jsonBaseParser_data=" + jsonStr);
                } else {
                    int count = jsonStr.length() / len + 1;
                    for (int tag = 0; tag < count; tag++) {
                        String sub = jsonStr.substring(tag * len,
                                Math.min((tag + 1) * len, jsonStr.length()));
                        Log.v(TAG, "jsonBaseParser_data[" + tag + "]=" + sub);
                    }
                }
                if (isGZip) {
                    try {
                        in.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                in = new ByteArrayInputStream(jsonStr.getBytes("UTF-8"));
                // The reader works on a byte copy of the edited text. Lenient mode makes it accept
                // non-strict JSON such as unquoted names.
                jsonReader = new JsonReader(new InputStreamReader(in,
                        "UTF-8"));
                jsonReader.setLenient(true);
            } catch (Exception e2) {
                // Any failure while reading leaves jsonReader null and replaces errMsg with the
                // exception message, which parseJsonData then receives.
                errMsg = e2.getMessage();
            }
        }

        try {
            if (response != null && response.getStatusLine() != null) {
                // The status is recorded even for failed responses, before parsing starts, so
                // subclasses can read it from parseJsonData.
                mRespCode = response.getStatusLine().getStatusCode();
            }

            // When no reader was built, parseJsonData receives null and has only errMsg to go on.
            JsonUniformErrorObjectReader jsonBaseParser = jsonReader != null ? new JsonUniformErrorObjectReader(
                    jsonReader) : null;
            try {
                // The cache flag is passed as the isRoot argument.
                parseJsonData(jsonBaseParser, errMsg, isCache);
            } catch (UniformErrorException ue) {
                ue.printStackTrace();
                if (mUniformErrorHandler != null) {
                    mUniformErrorHandler.handleError(url, ue.getError());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // Cleanup runs on every path, including when parsing threw.
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }

            // After a successful read, in refers to the in-memory copy, so this closes that copy;
            // the network stream was already closed right after reading.
            if (isGZip) {
                try {
                    in.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }

            if (mBeCancel != true) {
            }

            if (fileName != null) {
                new File(fileName).delete();
            }
        }
    }

    protected abstract boolean parseJsonData(JsonStreamReader jsonReader,
            String errmsg, boolean isRoot) throws UniformErrorException;

    protected String getCacheFilePath() {
        return null;
    }
}
