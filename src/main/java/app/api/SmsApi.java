/*
 * Sends the SMS verification calls: send a code, send a password-reset code, and check a code.
 * Each method runs the same sequence as the other API classes: network check, R.id.doGetting
 * message, common parameters plus its own fields, then postRequest with a ModelInfoTask. Unlike
 * the shopping cart calls, none of the three adds a session id. Both send calls parse into
 * RegisterInfo, while the check call parses into StateInfo.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.task.ModelInfoTask;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.RegisterInfo;
import com.zaltevel.accountant369.ui.model.StateInfo;

import java.util.HashMap;

/**
 * @Description: 发送短信
 */
public class SmsApi extends BaseRequest {

	/**
	 * Created at class load, so getInstance returns this object unless the public field has been
	 * set to null.
	 */
	public static SmsApi instance = new SmsApi();

	public static SmsApi getInstance() {
		if (null == instance) {
			instance = new SmsApi();
		}
		return instance;
	}

	/**
	 * @Description:发送验证码
	 * @param mobile 手机号码
	 * @param type 类型
	 * @param needRegState 是否需要注册状态
	 *    请求：sms.code.send
	 */
	public void sendSmsCode(Context context, Handler loadHandler,
            String mobile, String type, String needRegState) {
		if (NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			loadHandler.sendMessage(msg);
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			// Only the common client fields and the mobile-related values are sent; no session id
			// is added to these SMS requests.
			addCommonParams(requestParams);

			requestParams.put(AppConfig.mobileKey, mobile);
			requestParams.put(AppConfig.typeKey, type);
			// needRegState is a String and is passed through unchanged, so the caller decides its
			// exact text form.
			requestParams.put(AppConfig.needRegStateKey, needRegState);

			// The send-code response is parsed into RegisterInfo, the same model used by
			// sendPasswordResetSms.
			ModelInfoTask modelInfoTask = new ModelInfoTask(context,
					loadHandler, new RegisterInfo());
			postRequest(context, "sms.code.send", requestParams,
					modelInfoTask);
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * @Description:修改密码时发送验证码
	 * @param mobile 手机号码
     * 请求：sms.pwd.find.send
	 */
    public void sendPasswordResetSms(Context context, Handler loadHandler,
            String mobile) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            // The reset call sends only the mobile number besides the common fields, with no type
            // or registration-state field.
            requestParams.put(AppConfig.mobileKey, mobile);

            ModelInfoTask modelInfoTask = new ModelInfoTask(context,
                    loadHandler, new RegisterInfo());
            postRequest(context, "sms.pwd.find.send",
                    requestParams, modelInfoTask);
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    /**
     * @Description:检测验证码
     * @param mobile 手机号码
     * @param type 短信类型
     * @param validateCode 验证码
     * 请求：sms.validateCode.check
     */
    public void checkSmsCode(Context context, Handler loadHandler,
            String mobile, String type, String validateCode) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            requestParams.put(AppConfig.mobileKey, mobile);
            requestParams.put(AppConfig.typeKey, type);
            // The code goes under validateCodeParamKey, and mobile and type go under the same keys
            // used in sendSmsCode.
            requestParams.put(AppConfig.validateCodeParamKey, validateCode);

            // The check result parses into StateInfo rather than RegisterInfo.
            ModelInfoTask modelInfoTask = new ModelInfoTask(context,
                    loadHandler, new StateInfo());
            postRequest(context, "sms.validateCode.check", requestParams,
                    modelInfoTask);
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }
}
