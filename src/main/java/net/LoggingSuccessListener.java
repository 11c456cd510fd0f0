/*
 * Volley success listener for the gson request path: it logs a fixed debug line and passes the
 * parsed model to the callback's parseResponse. onResponse only delegates to forwardResponse,
 * which can also be called directly.
 */
package net;

import app.net.ClickListener;

import com.android.volley.Response;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ModelInfo;

final class LoggingSuccessListener implements Response.Listener<ModelInfo> {

    final ClickListener callback;

    LoggingSuccessListener(ClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ModelInfo modelInfo) {
        forwardResponse(modelInfo);
    }

    public void forwardResponse(ModelInfo modelInfo) {
        LogUtil.debug("VolleyNetwork",  "json onResponse...");
        callback.parseResponse(modelInfo);
    }
}
