/*
 * Teacher-side requests: setting the default organ, paging a class's jobs filtered by state, and
 * updating a class's subjects. The paging and subject calls check the network and send doGetting
 * before posting. updateDefaultOrgan does neither, so it posts even when offline and never shows
 * the checkNetwork toast. Each method hands the reply to a ModelInfoTask bound to the caller's
 * handler.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ResultClassJobInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.model.ResultUpdateDefaultOrganInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;
import java.util.List;

public class TeacherClassApi extends BaseRequest {
    public static TeacherClassApi instance = new TeacherClassApi();

    /**
     * Builds a new instance if the public instance field has been set to null. Otherwise it
     * returns the object created at class load.
     */
    public static TeacherClassApi getInstance() {
        if (instance == null) {
            instance = new TeacherClassApi();
        }
        return instance;
    }

    public void updateDefaultOrgan(Context context, Handler handler, String sessionId, String organId, String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        addCommonParams(params);
        params.put(AppConfig.sessionIdKey, sessionId);
        params.put("organId", organId);
        params.put("type", type);

        postRequest(context, "identity.teacher.default.update", params,
                new ModelInfoTask(context, handler, new ResultUpdateDefaultOrganInfo()));
    }

    public void getClassJobPage(Context context, Handler handler, String sessionId, String classId, int pageIndex, int pageSize, List<String> homeworkStates) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("classId", classId);
            // pageIndex is sent under the key pageNum without change. For example, pageIndex 0 is
            // sent as pageNum 0.
            params.put("pageNum", pageIndex);
            params.put("pageSize", pageSize);
            // homeworkStates goes in as the List itself under "states". An empty list is sent as
            // it is, not dropped.
            params.put("states", homeworkStates);

            postRequest(context, "class.job.page.get", params, new ModelInfoTask(context, handler, new ResultClassJobInfo()));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }

    public void updateClassSubjects(Context context, Handler handler, String sessionId, String classId, List<Integer> subjectIds, int method) {
        if (NetworkManager.isNetworkAvailable(context)) {

            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);

            params.put(AppConfig.sessionIdKey, sessionId);
            params.put("classId", classId);
            params.put("subjectIds", subjectIds);

            // method becomes ModelInfoTask's fourth argument, the slot other calls use for
            // requestCode. It is not added to the request parameters.
            postRequest(context, "teacher.class.subjects.update", params, new ModelInfoTask(context,
                    handler, new ResultStateInfo(), method));
        } else {
            DialogUtils.showToastRes(context, R.string.checkNetwork);
        }
    }
}
