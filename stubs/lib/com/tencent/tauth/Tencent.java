// Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth), which is not served: QQ is never
// reached, so a sign-in never succeeds on its own; login reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** No QQ session exists without the SDK. */
    public String getOpenId() {
        return null;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError());
        }
        return -1;
    }

    /** No QQ activity was started, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
