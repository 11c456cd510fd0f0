/*
 * Volley error listener for the gson request path: on any failure it logs a fixed message and
 * returns the original model through the same parseResponse callback used for success, so no
 * status code is passed on.
 */
package net;

import app.net.ClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.model.ModelInfo;

final class FallbackErrorListener implements Response.ErrorListener {

    final ClickListener callback;
    final ModelInfo modelInfo;

    FallbackErrorListener(ClickListener callback, ModelInfo modelInfo) {
        this.callback = callback;
        this.modelInfo = modelInfo;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("VolleyNetwork",  "json onErrorResponse ...");
        callback.parseResponse(modelInfo);
    }
}
