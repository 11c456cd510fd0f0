/*
 * Requests question totals for one subject, a list of question types and a list of section ids by
 * posting question.total.list.get. The reply is paired with a new QuestionTotalInfo, and a
 * doGetting message goes to the handler before the post starts.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.QuestionTotalInfo;

import java.util.HashMap;
import java.util.List;

import app.task.ModelInfoTask;

public class QuestionRequest extends BaseRequest{

	/**
	 * Public and static; getInstance builds a new one only if this field has been set to null.
	 */
	public static QuestionRequest instance = new QuestionRequest();
	
	public static QuestionRequest getInstance() {
		if(instance == null){
			instance = new QuestionRequest();
		}
		return instance;
	}
	
	/**
	 * The questionTypes list is sent under AppConfig.questionTypesKey,
	 * alongside the subject and section ids. The session is read from UserManager. Offline, only
	 * the checkNetwork message is shown.
	 */
	public void getQuestionTotalList(Context context, Handler handler, int subjectId, List<String> questionTypes, List<Integer> sectionIds) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.subjectIdKey, subjectId);
			paramsMap.put(AppConfig.questionTypesKey, questionTypes);
			paramsMap.put(AppConfig.sectionIdsKey, sectionIds);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			postRequest(context, "question.total.list.get", paramsMap, new ModelInfoTask(context, handler, new QuestionTotalInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
}
