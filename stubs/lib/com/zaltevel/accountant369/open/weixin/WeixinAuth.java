// Stand-in for the app's WeChat sign-in over the WeChat SDK (com.tencent.mm.opensdk), which is not
// served: WeChat is never reached, so the sign-in never succeeds on its own and no
// WEIXIN_CALLBACK broadcast with an auth code follows.
package com.zaltevel.accountant369.open.weixin;

import android.util.Log;

public class WeixinAuth {

    /** Would ask WeChat for an OAuth code (scope snsapi_userinfo). */
    public static void launchAuth() {
        Log.w("WeixinAuth", "WeChat SDK not available: sign-in not started");
    }
}
