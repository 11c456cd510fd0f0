/*
 * Volley JSON request that sends an optional string body and turns the response bytes into an
 * instance of a given class with Gson. The response is decoded with the charset from its headers,
 * logged (split into chunks when long), rewritten so a string-array optionSet key becomes
 * optionSet2, then parsed. Any exception becomes a ParseError, so Volley calls the error listener
 * instead of deliverResponse. Custom headers replace Volley's defaults only when non-null.
 */
package net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltevel.accountant369.framework.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonObjectRequest<T> extends JsonRequest<T> {
	private final Gson gson = new Gson();
	private final Class<T> responseClass;
	private final Response.Listener<T> listener;
	private final Map<String, String> headers;
	private static String TAG="GsonObjectRequest";

	public GsonObjectRequest(int method, String url,
                             Class<T> clazz, Map<String, String> headers,String body,
                             Listener<T> listener, ErrorListener errorListener) {
		// JsonRequest encodes the body string for sending; a null body sends no content.
		super(method, url,body ==null ?  null : body, listener, errorListener);
		this.responseClass = clazz;
		this.headers = headers;
		this.listener = listener;
	}

	public GsonObjectRequest(String url,
                             Class<T> clazz,String body, Listener<T> listener, ErrorListener errorListener) {
		// Convenience form: always POST with no custom headers, so getHeaders falls back to
		// Volley's defaults.
		this(Method.POST, url, clazz, null,body, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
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

			int  MAX_LEN  =  5000 ;

			// long responses are logged in chunks of MAX_LEN characters
			if  (json.length() <  MAX_LEN ) {
				LogUtil.debug(TAG, " ===json class name:" + responseClass.getName ()+ " response:" + json) ;
			}  else  {
				int  end =  0 ;

				// Worked example: a 12000-character response gives 12000 / 5000 + 1 = 3 passes
				// covering 0–5000, 5000–10000 and 10000–12000, the last cut at json.length(); at
				// exactly 10000 characters the third pass logs an empty substring.
				for  ( int  i =  0 ; i <  json.length()  /  MAX_LEN  +  1 ; i++) {
					if  ((i + 1)  *  MAX_LEN  >  json.length()) {
						end = json.length();
					}  else  {
						end = (i + 1)  *  MAX_LEN  ;
					}

					LogUtil.debug(TAG, " ===json class name:" + responseClass.getName ()+ " response:" + json.substring (i *  MAX_LEN , end)) ;
				}
			}

			// a string-array "optionSet" is parsed as "optionSet2"
			json = json.replace("\"optionSet\":[\"", "\"optionSet2\":[\"");

			// The rename above matches only the exact text optionSet":[" so an empty array or an
			// array of numbers keeps its original key; a Gson failure here is caught below and
			// reported as a ParseError.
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
}
