/*
 * Registers this device with the server and asks for version information. Both methods send
 * doGetting to the caller's handler once the network is available. They build their parameters
 * from addDeviceParams rather than the common set and send no session id. Each posts with a
 * ModelInfoTask that fills a registration or version model.
 */
package app.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.PushUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultClientRegInfo;
import com.zaltevel.accountant369.ui.model.VersionUpdataInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;

/**
 * 客户端上传信息相关接口
 */
public class ClientApi extends BaseRequest {
    public static ClientApi instance = new ClientApi();

    /**
     * Returns the shared instance, and builds a new one if the public instance field has been set
     * to null.
     */
    public static ClientApi getInstance() {
        if (instance == null) {
            instance = new ClientApi();
        }
        return instance;
    }

    //新增配置客户端信息,客户端，通知服务器端，把它自身信息，注册到服务器端

    public void registerClient(Context context, Handler handler) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            // A null or empty push client id is replaced by the literal "Android", so the
            // pushClientId parameter always has a value.
            String pushClientId = PushUtil.getPushClientId(context);
            if (TextUtils.isEmpty(pushClientId)) {
                pushClientId = "Android";
            }

            // These device values are read after doGetting has gone out and are all put into the
            // map. A null value would be stored as it is, because HashMap accepts null values.
            String imei = StringUtils.getImei(context);
            String imsi = StringUtils.getImsi(context);
            String os = Build.USER;
            String osVersion = Build.VERSION.RELEASE;
            String osSn = Build.DISPLAY;
            String model = Build.MODEL;
            String product = Build.PRODUCT;
            String appVersion = AppConfig.clientVersion;
            String mac = StringUtils.getMac(context);

            HashMap<String, Object> params = new HashMap<String, Object>();

            addDeviceParams(params);

            params.put("pushClientId", pushClientId);
            params.put("imei", imei);
            params.put("imsi", imsi);
            params.put("os", os);
            params.put("osVersion", osVersion);
            params.put("osSn", osSn);
            params.put("model", model);
            params.put("product", product);
            params.put("appVersion", appVersion);
            params.put("mac", mac);

            postRequest(context, "client.reg", params, new ModelInfoTask(context, handler, new ResultClientRegInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //客户端版本检查

    public void checkVersion(Context context, Handler handler) {
        // Only the device parameters are sent. The reply is parsed as VersionUpdataInfo for the
        // handler.
        if (NetworkManager.isNetworkAvailable(context)) {
            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addDeviceParams(params);

            postRequest(context, "client.version.check", params, new ModelInfoTask(context, handler, new VersionUpdataInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }
}
