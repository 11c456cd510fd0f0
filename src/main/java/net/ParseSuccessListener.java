/*
 * Volley success listener for the JSON request path that hands the parsed model straight to the
 * callback's parseResponse without logging; onResponse just delegates to forwardResponse.
 */
package net;

import app.net.ClickListener;

import com.android.volley.Response;
import com.zaltevel.accountant369.ui.model.ModelInfo;

final class ParseSuccessListener implements Response.Listener<ModelInfo> {

    final ClickListener callback;

    ParseSuccessListener(ClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ModelInfo modelInfo) {
        forwardResponse(modelInfo);
    }

    public void forwardResponse(ModelInfo modelInfo) {
        callback.parseResponse(modelInfo);
    }
}
