/*
 * Wraps the note endpoints: the notes home page, adding and updating a note on a question, and
 * paging through noted questions. Every method checks connectivity first and shows the
 * checkNetwork toast when offline. Otherwise it sends doGetting to the handler, builds params on
 * top of addCommonParams and posts with a ModelInfoTask. Add and update share NoteBookAddInfo as
 * their model, while the page call uses ExamloadPaperInfo and carries a requestCode.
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
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.NoteBookAddInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.task.ModelInfoTask;

public class NoteRequest extends BaseRequest {

	public static NoteRequest instance = new NoteRequest();
	
	public static NoteRequest getInstance() {
		if(instance == null){
			instance = new NoteRequest();
		}
		return instance;
	}
	
	/**
	 * The home page request is fixed: subject ids 1, 2 and 3, page 1, page size 15, with the
	 * session token read from UserManager rather than passed in.
	 */
	public void loadNoteHomePage(Context context, Handler handler) {
		if(NetworkManager.isNetworkAvailable(context)) {	
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			List<Integer> subjectIds = new ArrayList<Integer>();
			subjectIds.add(1);
			subjectIds.add(2);
			subjectIds.add(3);
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			paramsMap.put("subjectIds", subjectIds);
			paramsMap.put(AppConfig.pageNumKey, 1);
			paramsMap.put(AppConfig.pageSizeKey, 15);
			postRequest(context, "note.home.page.load", paramsMap, new ModelInfoTask(context, handler, new ErrorHomepageInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	public void addNoteQuestion(Context context, Handler handler, String sessionId, String questionId, String useRange, String noteContent) {
		if(NetworkManager.isNetworkAvailable(context)) {	
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("questionId", questionId);
			paramsMap.put("useRange", useRange);
			paramsMap.put("noteContent", noteContent);
			postRequest(context, "note.question.add", paramsMap, new ModelInfoTask(context, handler, new NoteBookAddInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	public void updateNoteQuestion(Context context, Handler handler, String sessionId, String noteId, String useRange, String noteContent) {
		if(NetworkManager.isNetworkAvailable(context)) {	
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			// The note id is sent under the key "questionId", the same key addNoteQuestion uses
			// for a question id, so only the endpoint name tells the two requests apart.
			paramsMap.put("questionId", noteId);
			paramsMap.put("useRange", useRange);
			paramsMap.put("noteContent", noteContent);
			postRequest(context, "note.question.update", paramsMap, new ModelInfoTask(context, handler, new NoteBookAddInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
	
	/**
	 * Page number and size are put under literal keys here, not the AppConfig constants used by
	 * the home page call.
	 */
	public void getNoteQuestionPage(Context context, Handler handler, String sessionId, int subjectId, int chapterId, int sectionId, int pageNum, int pageSize, int requestCode) {
		if(NetworkManager.isNetworkAvailable(context)) {	
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("pageNum", pageNum);
			paramsMap.put("pageSize", pageSize);
			// Each filter is added only when positive, so 0 leaves it out: subjectId 2 with
			// chapterId 0 and sectionId 0 sends only subjectId, and all three at 0 send no filter.
			if(subjectId > 0) {
				paramsMap.put("subjectId", subjectId);
			}
			if(chapterId > 0) {
				paramsMap.put("chapterId", chapterId);
			}
			if(sectionId > 0) {
				paramsMap.put("sectionId", sectionId);
			}
			postRequest(context, "note.question.page.get", paramsMap, new ModelInfoTask(context, handler, new ExamloadPaperInfo(), requestCode));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}
}
