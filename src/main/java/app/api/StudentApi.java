/*
 * Sends the student.update RPC call to change a student's class, name and number. It follows the
 * same sequence as the other API classes: network check, loading message, common parameters, call
 * fields, then postRequest. The caller supplies the session id rather than it being read from
 * UserManager. The response is parsed into ResultStateInfo and delivered through the given
 * handler.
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
import com.zaltevel.accountant369.ui.model.ResultStateInfo;

import java.util.HashMap;

public class StudentApi extends BaseRequest {
    /**
     * Private here, unlike the public instance fields of the other API classes, so only
     * getInstance gives access to it.
     */
    private static StudentApi instance = new StudentApi();

    public static StudentApi getInstance() {
        if (null == instance) {
            instance = new StudentApi();
        }
        return instance;
    }

    /**
     * 修改学生信息
     * <p/>
     * 请求：student.update
     *
     * @param sessionId   会话id
     * @param classId     班级id
     * @param studentId   学生用户id
     * @param studentName 学生名字
     * @param studentNo   学生学号
     */
    public void updateStudent(Context context, Handler loadHandler,
            String sessionId, String classId, String studentId,
            String studentName, String studentNo) {
        if (NetworkManager.isNetworkAvailable(context)) {
            Message msg = new Message();
            msg.what = R.id.doGetting;
            loadHandler.sendMessage(msg);

            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            addCommonParams(requestParams);
            // The session id comes from the caller, so it must be current when this is called.
            requestParams.put(AppConfig.sessionIdKey, sessionId);
            // These keys are literal strings rather than AppConfig constants, and studentId is
            // sent under the name "studentUserId".
            requestParams.put("classId", classId);
            requestParams.put("studentUserId", studentId);
            requestParams.put("studentName", studentName);
            requestParams.put("studentNo", studentNo);

            ModelInfoTask modeInfoTask = new ModelInfoTask(context,
                    loadHandler, new ResultStateInfo());
            postRequest(context, "student.update", requestParams,
                    modeInfoTask);
        } else {
            // Without a network only a toast is shown, and the handler gets no message.
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }
}
