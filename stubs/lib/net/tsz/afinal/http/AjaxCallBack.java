// Stand-in for the afinal library's net.tsz.afinal.http.AjaxCallBack (not served): the callback of
// FinalHttp requests. FinalHttp calls it on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Upload progress: count bytes in all, current bytes sent. */
    public void onLoading(long count, long current) {
    }

    /** The reply body. */
    public void onSuccess(T t) {
    }

    /** No reply: t is the cause, strMsg its text. */
    public void onFailure(Throwable t, String strMsg) {
    }
}
