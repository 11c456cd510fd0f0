/*
 * Exercise requests: one fetches the chapter exercise summary for a subject, the other loads a
 * page of exercises for a section. The summary call checks the network and sends doGetting first.
 * The section loader does neither and passes its requestCode on to ModelInfoTask.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ChapterSummaryInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import app.task.ModelInfoTask;

import java.util.HashMap;

/**
 * 考试练习接口
 */
public class ExamApi extends BaseRequest {

	public static ExamApi instance = new ExamApi();
	
	public static ExamApi getInstance() {
		if (instance == null) {
			instance = new ExamApi();
		}
		return instance;
	}

	//得到章节练习摘要
	
	public void getChapterExerciseSummary(Context context,Handler handler,String sessionId, int subjectId){
		if(NetworkManager.isNetworkAvailable(context)){
			
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			addCommonParams(params);
			
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put(AppConfig.subjectIdKey, subjectId);

			postRequest(context, "proxy.chapter.exercises.summary.get", params,
					new ModelInfoTask(context, handler, new ChapterSummaryInfo()));
		}else{
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	//根据章节读取同步练习
	public void loadChapterExercises(Context context,Handler handler,String sessionId, int sectionId, int pageNum,int pageSize,int requestCode){
			
			// There is no network check here, so an offline call still reaches postRequest and no
			// checkNetwork toast is shown.
			HashMap<String, Object> params = new HashMap<String, Object>();
			addCommonParams(params);
			
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put(AppConfig.sectionIdKey, sectionId);
			// pageNum and pageSize are sent as given. For example, 1 and 10 ask for the first ten
			// exercises only if the server counts pages from 1.
			params.put(AppConfig.pageNumKey, pageNum);
			params.put(AppConfig.pageSizeKey, pageSize);

			// requestCode is handed to ModelInfoTask unchanged.
			postRequest(context, "proxy.chapter.exercises.load", params,
					new ModelInfoTask(context, handler, new ExamloadPaperInfo(),requestCode));
		
}
}
