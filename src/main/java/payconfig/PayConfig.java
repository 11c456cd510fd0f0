/*
 * Holds static WeChat payment and login settings and an API key as compile-time string constants.
 */
package payconfig;

public class PayConfig {
    //微信app支付
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    //微信第三方登录
    public static final String WX_SCOPE = "snsapi_userinfo";
    public static final String OPEN_APP_ID = "YOUR_OPEN_APP_ID";
    //API密钥
    public static final String API_KEY = "YOUR_API_KEY";
}
