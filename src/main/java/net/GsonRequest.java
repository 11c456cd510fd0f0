/*
 * Volley request that posts a raw JSON string and parses the reply into a given class with Gson,
 * without the chunked logging or key rename done by GsonObjectRequest. The body is held in a
 * field, returned by getBody in Volley's params encoding and labelled as UTF-8 JSON. Custom
 * headers and form params replace Volley's defaults only when non-null. Failures of any kind while
 * decoding or parsing are turned into ParseError, so the error listener runs instead of
 * deliverResponse.
 */
package net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Class<T> responseClass;
	private final Map<String, String> headers;
	private final Map<String, String> params;
	private final Listener<T> listener;
	private final static String TAG="GsonRequest";
	/**
	 * Starts as the empty string, so getBody sends zero bytes when a constructor without a body is
	 * used.
	 */
	private String body ="";

	public GsonRequest(int method, String url,
                       Class<T> clazz, Map<String, String> headers,
                       Map<String, String> params, Listener<T> listener,
                       ErrorListener errorListener) {
		super(method, url, errorListener);
		this.responseClass = clazz;
		this.headers = headers;
		this.params = params;
		this.listener = listener;
	}

	public GsonRequest(String url,
                       Class<T> responseClass, Listener<T> listener,
                       ErrorListener errorListener) {
		// Always POST with no custom headers or params, and the body stays empty.
		this(Method.POST, url, responseClass, null, null, listener, errorListener);
	}
	public GsonRequest(String url,
					   Class<T> responseClass, String body, Listener<T> listener,
					   ErrorListener errorListener) {
		this(Method.POST, url, responseClass, null, null, listener, errorListener);
		// Assigned after delegation because this(...) must be the first statement; the
		// four-argument constructor never sets it.
		this.body=body;
	}


	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}

	/**
	 * Returns a list of extra HTTP parameters to be used in a POST request.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params != null ? params : super.getParams();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.debug(TAG, " class:" + responseClass.getClass() + " class name:" + responseClass.getName() + " response:" + json);
			return Response.success(gson.fromJson(json, responseClass),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// Volley's params encoding is UTF-8 unless overridden, which matches the content type
			// below; an unsupported encoding is logged and null is returned, so no body is sent.
			return body.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.e(TAG, uee);
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

}
