/*
 * Class requests: listing the classes a teacher does or does not teach in an organ, listing a
 * class's students, joining or creating a class, and creating an invite code. Each method follows
 * one path: check the network, post doGetting to the caller's handler, build a parameter map with
 * the session id and its own values, then call postRequest with an endpoint name and a
 * ModelInfoTask holding a fresh result model. When the network is down, only a checkNetwork toast
 * appears and the handler is sent nothing.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultClassInfo;
import com.zaltevel.accountant369.ui.model.ResultCreateClassInfo;
import com.zaltevel.accountant369.ui.model.ResultInviteCodeCreateInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.model.ResultStudentInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;
import java.util.List;

/**
 * 班级相关接口
 */
public class ClassApi extends BaseRequest {
    public static ClassApi instance = new ClassApi();

    /**
     * The public, non-final instance field is rebuilt here if it has been set to null. Otherwise
     * the object created at class load is returned.
     */
    public static ClassApi getInstance() {
        if (instance == null) {
            instance = new ClassApi();
        }
        return instance;
    }

    //我教的班级(机构下)

    public void getTeachedClassPage(Context context, Handler handler, String sessionId, String organId, int pageNum, int pageSize) {
        // pageNum and pageSize are passed through without checks. For example, pageNum 2 with
        // pageSize 20 is sent exactly so, which leaves the page base and any size limit to the
        // server.
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("organId", organId);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);

            postRequest(context, "teached.class.page.get", params,
                    new ModelInfoTask(context, handler, new ResultClassInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //未教班级

    public void getUntaughtClassPage(Context context, Handler handler, String sessionId, String organId, int pageNum, int pageSize) {
        // Takes the same parameters as getTeachedClassPage and differs only in the endpoint. Both
        // replies parse into ResultClassInfo, so the handler cannot tell them apart by model type.
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("organId", organId);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);

            postRequest(context, "unTeached.class.page.get", params,
                    new ModelInfoTask(context, handler, new ResultClassInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //班级成员列表

    public void getStudentsByClass(Context context, Handler handler, String sessionId, String classId) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            // This is the only method in the class that starts from addDeviceParams instead of
            // addCommonParams, so it carries what that helper sets rather than the common set.
            addDeviceParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("classId", classId);

            postRequest(context, "student.list.by.classId", params,
                    new ModelInfoTask(context, handler, new ResultStudentInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //加入班级

    public void joinClass(Context context, Handler handler, String sessionId, String classId, List<Integer> subjectIds) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("classId", classId);
            // subjectIds goes into the map as the List object itself, and postRequest decides how
            // it is sent.
            params.put("subjectIds", subjectIds);

            postRequest(context, "teacher.join.class", params,
                    new ModelInfoTask(context, handler, new ResultStateInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //新增班级

    public void createClass(Context context, Handler handler, String sessionId, String className, List<Integer> subjectIds) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            // className is sent without checks, so an empty name reaches the server. The reply is
            // parsed as ResultCreateClassInfo, not the ResultStateInfo that joinClass uses.
            params.put("className", className);
            params.put("subjectIds", subjectIds);

            postRequest(context, "class.create", params,
                    new ModelInfoTask(context, handler, new ResultCreateClassInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    //生成邀请码

    public void createInviteCode(Context context, Handler handler, String sessionId, String classId, int method) {
        // As in the methods above, no doGetting is sent when the network is down, so the caller's
        // loading state is never entered.
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("classId", classId);

            postRequest(context, "class.inviteCode.create", params,
                    new ModelInfoTask(context, handler, new ResultInviteCodeCreateInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }
}
