// Stand-in for the xUtils library's com.lidroid.xutils.http.ResponseInfo (not served): the result of
// a download of http.HttpUtils. The field names are the ones the app reads.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /** The result (for a download: the saved file). */
    public final T a;
    /** The server's reason phrase. */
    public final String f;
    /** The reply's content length in bytes. */
    public final long g;

    public ResponseInfo(T result, String reasonPhrase, long contentLength) {
        this.a = result;
        this.f = reasonPhrase;
        this.g = contentLength;
    }
}
