/*
 * Volley error listener for the JSON request path. It logs details of the failure, derives a
 * status code from the error, and passes that code with the original model to the callback's
 * parseErrorResponse.
 */
package net;

import app.net.ClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ModelInfo;

final class ParseErrorListener implements Response.ErrorListener {

    final ClickListener callback;
    final ModelInfo modelInfo;

    ParseErrorListener(ClickListener callback, ModelInfo modelInfo) {
        this.callback = callback;
        this.modelInfo = modelInfo;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays 0 when there is no HTTP response and the error is not a parse error; an HTTP 500
        // response yields 500.
        int tag = 0;
        try {
            LogUtil.error("VolleyNetwork", " json= error:" + error.getMessage());
            LogUtil.error("VolleyNetwork", " json= class:" + error.getClass().toString());
            LogUtil.error("VolleyNetwork", " json= getSuppressed:" + error.getSuppressed());
            LogUtil.error("VolleyNetwork", " json= getCause:" + error.getCause());

            LogUtil.error("VolleyNetwork", " json= getLocalizedMessage:" + error.getLocalizedMessage());
            LogUtil.error("VolleyNetwork", " json= networkResponse:" + error.networkResponse);

            error.printStackTrace();
            if (error.networkResponse == null) {
                // a parse failure is reported with status 200
                String err_class = error.getClass().toString();
                // Checks the class name text, so any error class whose name contains ParseError is
                // reported as 200.
                if (err_class.indexOf("ParseError") != -1) {
                    tag = 200;
                }
            } else {
                tag = error.networkResponse.statusCode;
            }
        } catch (Exception e) {
            // Failures while logging are swallowed so the callback below is still reached with
            // whatever tag was set so far.
            e.printStackTrace();
        }

        callback.parseErrorResponse(modelInfo, tag);
    }
}
