/*
 * Base response model that carries an optional server error, the known server error codes, and one
 * routine that turns an error into a toast and a return code. processErrorCode shows a local or
 * server-supplied message. For an invalid session it also opens the login screen and calls
 * ManageActivity.finishAll. Its return value lets a caller tell that case, an ordinary handled
 * error and a missing error apart. Subclasses add their own result fields.
 */
package com.zaltevel.accountant369.ui.model;

import android.content.Context;
import android.content.Intent;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.ManageActivity;
import com.zaltevel.accountant369.ui.login.LoginActivity;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    /**
     * The checkResult overrides in the subclasses require this to be null. processErrorCode
     * reports a null error with its fallback text and returns -2.
     */
    public Error error;

    /**
     * Holds a response's error object. code selects the branch in processErrorCode, and some
     * branches show message or reason.
     */
    public static class Error {
        public String code;
        public String action;
        public String sn;
        public String message;
        public String reason;
    }

    // error code string
    public static final String ERROR_CODE_NETWORK = "001";
    /**
     * The only code for which processErrorCode returns -1.
     */
    public static final String ERROR_CODE_SESSION_INVALID = "111";
    public static final String ERROR_CODE_PWD = "2119";
    /**
     * Shown with error.reason rather than error.message, as is ERROR_CODE_OUTMONTH.
     */
    public static final String ERROR_CODE_COUPONS = "2452";
    public static final String ERROR_CODE_OUTMONTH = "2614";
    public static final String ERROR_CODE_COUPONS_TIME = "2449";
    /**
     * Shares one branch and one local message with ERROR_CODE_OVER_NUM.
     */
    public static final String ERROR_CODE_OVER_TIME = "2606";
    public static final String ERROR_CODE_OVER_NUM = "2607";
    public static final String ERROR_CODE_CLASSNAME_EXISTS = "2422";
    public static final String ERROR_CODE_CHANGEORDER_NOTEXISTS = "3328";
    public static final String ERROR_CODE_INVITECODE_INVALID = "2428";
    /**
     * Shown with the server's error.message, unlike the codes around it, which show fixed texts.
     */
    public static final String ERROR_CODE_ACCOUNT = "2218";
    public static final String ERROR_CODE_LOGINNAME_NOTEXISTS = "2212";
    public static final String ERROR_CODE_LOGINNAME_EXISTS = "3304";
    public static final String ERROR_CODE_PHONE_FORMAT_INVALID = "3300";
    public static final String ERROR_CODE_ACCOUNT_NOT_EXISTS = "3307";
    public static final String ERROR_CODE_CREATE_ORDER_FAILED = "3337";
    public static final String ERROR_CODE_REPEAT_EXCHANGE = "2460";
    public static final String ERROR_CODE_COUPON_NO_GOOD = "3340";
    public static final String ERROR_CODE_EXCHANGE_CODE_FAILED = "3338";


    /**
     * Codes from here on are answered with the server's own message text in processErrorCode.
     */
    public static final String ERROR_CODE_PHONE_REGISTERED = "3303";
    public static final String ERROR_CODE_EMAIL_REGISTERED = "3312";
    public static final String ERROR_CODE_REGISTER_CODE_UNAVALIABLE = "3339";
    public static final String ERROR_CODE_EMAIL_ERROR = "2430";

    public static final String ERROR_CODE_CLASS_EXIT = "2406";

    public static final String ERROR_CODE_WRONG_WX_CHANNEL = "3313";


    public static final String ERROR_CODE_CANT_ADD_OWNER = "2416";

    public static final String ERROR_CODE_BEAT_MORE_USER = "2448";


    public static final String ERROR_CODE_WX_OPENID_EXIT = "3320";

    public static final String ERROR_CODE_WX_BIND_ACCOUNT = "3323";

    public static final String ERROR_CODE_WX_CHECK_OPENID = "3324";


    /**
     * Returns -2 when there is no error object, -1 for an invalid session and 0 for every other
     * code, unknown ones included; a toast is shown in all three cases. errMsg is the fallback
     * text for unknown codes and for a missing error. For example, code 2607 shows the
     * job_submit_error string and returns 0, while a null error shows errMsg and returns -2.
     */
    public int processErrorCode(Context ctx, String errMsg) {
        int ret = -1;
        if (error != null) {
            // error.code must be non-null when error is set, because a String switch on null
            // throws NullPointerException. Matching is exact, so a code with any extra character
            // goes to default.
            switch (error.code) {
                case ErrorInfo.ERROR_CODE_SESSION_INVALID:
                    // After the toast, login is started through ctx and only then is
                    // ManageActivity.finishAll called; ret stays -1.
                    DialogUtils.showToast(ctx, ctx.getResources().getString(R.string.session_invalid));// 显示错误消息
                    ctx.startActivity(new Intent(ctx, LoginActivity.class));
                    ManageActivity.getInstance().finishAll();
                    break;
                case ErrorInfo.ERROR_CODE_NETWORK:
                    // A network failure only shows the network_error string and returns 0, like
                    // the other handled codes.
                    DialogUtils.showToast(ctx, ctx.getResources().getString(R.string.network_error));// 显示错误消息
                    ret = 0;
                    break;
                case ErrorInfo.ERROR_CODE_PWD:
                    DialogUtils.showToast(ctx, ctx.getResources().getString(R.string.login_sms_up));// 显示错误消息
                    ret = 0;
                    break;
                case ErrorInfo.ERROR_CODE_COUPONS:
                case ErrorInfo.ERROR_CODE_OUTMONTH:
                    DialogUtils.showToast(ctx, error.reason);
                    ret = 0;
                    break;
                case ErrorInfo.ERROR_CODE_COUPONS_TIME:
                    DialogUtils.showToast(ctx, ctx.getResources().getString(R.string.coupons_expired));// 显示错误消息
                    ret = 0;
                    break;
                case ErrorInfo.ERROR_CODE_ACCOUNT:
                    DialogUtils.showToast(ctx, error.message);
                    ret = 0;
                    break;
                case ErrorInfo.ERROR_CODE_OVER_TIME:
                case ErrorInfo.ERROR_CODE_OVER_NUM:
                    DialogUtils.showToast(ctx, ctx.getResources().getString(R.string.job_submit_error));// 显示错误消息
                    ret = 0;
                    break;
                case ErrorInfo.ERROR_CODE_LOGINNAME_EXISTS:
                    DialogUtils.showToast(ctx, ctx.getResources().getString(R.string.login_name_exist));// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_CLASSNAME_EXISTS:
                    DialogUtils.showToast(ctx, "班级名字已存在");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_CHANGEORDER_NOTEXISTS:
                    DialogUtils.showToast(ctx, "改订单不存在");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_INVITECODE_INVALID:
                    DialogUtils.showToast(ctx, "邀请码无效");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_PHONE_FORMAT_INVALID:
                    DialogUtils.showToast(ctx, "手机号码格式不正确");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_LOGINNAME_NOTEXISTS:
                    DialogUtils.showToast(ctx, "登录名不存在，请重新输入");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_ACCOUNT_NOT_EXISTS:
                    DialogUtils.showToast(ctx, "帐号不存在");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_CREATE_ORDER_FAILED:
                    DialogUtils.showToast(ctx, "创建订单失败");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_REPEAT_EXCHANGE:
                    DialogUtils.showToast(ctx, "兑换码已兑换");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_COUPON_NO_GOOD:
                    DialogUtils.showToast(ctx, "兑换码没有商品");// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_EXCHANGE_CODE_FAILED:
                    DialogUtils.showToast(ctx, "使用兑换码支付失败");// 显示错误消息
                    ret = 0;
                    break;
                // Codes without named constants are matched as literals and shown with fixed local
                // texts.
                case "3329":
                    DialogUtils.showToast(ctx, "创建支付失败");// 显示错误消息
                    ret = 0;
                    break;
                case "3330":
                    DialogUtils.showToast(ctx, "刷新支付失败");// 显示错误消息
                    ret = 0;
                    break;
                case "3331":
                    DialogUtils.showToast(ctx, "支付宝交易失败");// 显示错误消息
                    ret = 0;
                    break;
                case "3332":
                    DialogUtils.showToast(ctx, "免费支付订单失败");// 显示错误消息
                    ret = 0;
                    break;
                case "3333":
                    DialogUtils.showToast(ctx, "支付宝交易验证失败");// 显示错误消息
                    ret = 0;
                    break;
                case "3334":
                    DialogUtils.showToast(ctx, "支付方式错误");// 显示错误消息
                    ret = 0;
                    break;
                case "3335":
                    DialogUtils.showToast(ctx, "订单已支付");// 显示错误消息
                    ret = 0;
                    break;
                case "3336":
                    DialogUtils.showToast(ctx, "商品已经有购买记录，不能重复购买");// 显示错误消息
                    ret = 0;
                    break;
                case "2459":
                    DialogUtils.showToast(ctx, "该优惠码类型不支持兑换");// 显示错误消息
                    ret = 0;
                    break;
                case "2457":
                    DialogUtils.showToast(ctx, "该订单已选用现金支付方式，为了避免重复支付，不能再使用优惠券");// 显示错误消息
                    ret = 0;
                    break;
                case "2446":
                    DialogUtils.showToast(ctx, "优惠码不存在");// 显示错误消息
                    ret = 0;
                    break;
                case "2451":
                    DialogUtils.showToast(ctx, "该优惠码类型不支持支付");// 显示错误消息
                    ret = 0;
                    break;

                case ERROR_CODE_PHONE_REGISTERED:
                    DialogUtils.showToast(ctx, error.message);// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_EMAIL_REGISTERED:
                    DialogUtils.showToast(ctx, error.message);// 显示错误消息
                    ret = 0;
                    break;
                case ERROR_CODE_REGISTER_CODE_UNAVALIABLE:
                    DialogUtils.showToast(ctx, error.message);// 显示错误消息
                    ret = 0;
                    break;
                case 	ERROR_CODE_EMAIL_ERROR:
                    DialogUtils.showToast(ctx, error.message);// 显示错误消息
                    ret = 0;
                    break;

                case 	ERROR_CODE_CLASS_EXIT:
                    DialogUtils.showToast(ctx, error.message);// 显示错误消息
                    ret = 0;
                    break;
                case    ERROR_CODE_WRONG_WX_CHANNEL:
                    DialogUtils.showToast(ctx, error.message);
                    ret = 0;
                    break;
                case    ERROR_CODE_CANT_ADD_OWNER:
                    DialogUtils.showToast(ctx, error.message);
                    ret = 0;
                    break;
                case    ERROR_CODE_BEAT_MORE_USER:
                    DialogUtils.showToast(ctx, error.message);
                    ret = 0;
                    break;
                // All three codes show the server's message text.
                case    ERROR_CODE_WX_OPENID_EXIT:
                case    ERROR_CODE_WX_CHECK_OPENID:
                case    ERROR_CODE_WX_BIND_ACCOUNT:
                    DialogUtils.showToast(ctx, error.message);
                    ret = 0;
                    break;
                // Any code not listed falls back to errMsg and still returns 0.
                default:
                    DialogUtils.showToast(ctx, errMsg);// 显示错误消息
                    ret = 0;
                    break;
            }
        } else {
            // Reporting a missing error with -2 lets a caller tell it apart from a server error,
            // which returns 0 or -1.
            DialogUtils.showToast(ctx, errMsg);// 显示错误消息
            ret = -2;
        }
        return ret;
    }

    /**
     * Uses the commontips string as the fallback, so unknown codes and a missing error show that
     * message.
     */
    public int processErrorCode(Context ctx) {
        return processErrorCode(ctx, ctx.getResources().getString(R.string.commontips));
    }
}
