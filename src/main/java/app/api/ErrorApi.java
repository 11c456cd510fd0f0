/*
 * Sends the requests for wrong questions: loading the home page, paging through wrong questions,
 * deleting chosen ones and clearing all of them. Each request is a HashMap of the common
 * parameters plus the call's own keys, passed to postRequest. Replies go to the caller's Handler
 * through ModelInfoTask, except for the clear call, where the inner ErrorDeleteCallback reads a
 * DeleteQuestionInfo and posts clearWrong or StateChangeError. loadErrorHomePage and
 * clearErrorQuestions check the network and post doGetting first; the page and delete calls send
 * straight away.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.net.HttpJsonParser;
import app.task.ModelInfoTask;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.BasicRespInfo;
import com.zaltevel.accountant369.ui.model.DeleteQuestionInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ErrorApi extends BaseRequest {

	public static ErrorApi instance = new ErrorApi();

	/**
	 * Returns the shared instance, and makes a new one only if the public field has been set to
	 * null.
	 */
	public static ErrorApi getInstance() {
		if (instance == null) {
			instance = new ErrorApi();
		}
		return instance;
	}

	/**
	 * 错题首页获取错题数量
	 */
	public void loadErrorHomePage(final Context context, Handler handler, final String sessionId) {

		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			// Subjects 1, 2 and 3 are fixed, with the first page of 15 entries, the same as the
			// collection home page call.
			List<Integer> subjects = new ArrayList<Integer>();
			subjects.add(1);
			subjects.add(2);
			subjects.add(3);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			request.put("subjectIds", subjects);
			// Here the session id comes from the caller, not from UserManager.
			request.put(AppConfig.sessionIdKey, sessionId);
			request.put(AppConfig.pageNumKey, 1);
			request.put(AppConfig.pageSizeKey, 15);
			postRequest(context, "error.home.page.load", request, new ModelInfoTask(context, handler, new ErrorHomepageInfo()));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * 清空错题
	 * 
	 * @param sessionId
	 */
	private void clearErrorQuestions(Context context, Handler handler, String sessionId) {

		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			request.put(AppConfig.sessionIdKey, sessionId);
			// The reply is parsed by ErrorDeleteCallback rather than ModelInfoTask.
			postRequest(context, "error.question.clear", request, new ErrorDeleteCallback(context, handler));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * 获取错题
	 * 
	 * @param context
	 * @param handler
	 * @param sessionId
	 * @param subjectId
	 * @param chapterId
	 * @param sectionId
	 * @param pageNum
	 * @param pageSize
	 * @param requestCode
	 */
	public void getErrorQuestionPage(Context context, Handler handler, String sessionId, int subjectId, int chapterId, int sectionId, int pageNum, int pageSize,
			int requestCode) {
		// Unlike loadErrorHomePage, this neither checks the network nor posts doGetting.
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		request.put(AppConfig.pageNumKey, pageNum);
		request.put(AppConfig.pageSizeKey, pageSize);

		// Filters are sent only when they are positive. For example, subjectId 1, chapterId 5 and
		// sectionId 0 send subjectId and chapterId but no sectionId.
		if (subjectId > 0) {
			request.put("subjectId", subjectId);
		}
		if (chapterId > 0) {
			request.put("chapterId", chapterId);
		}
		if (sectionId > 0) {
			request.put("sectionId", sectionId);
		}
		postRequest(context, "proxy.error.question.page.get", request, new ModelInfoTask(context, handler, new ExamloadPaperInfo(), requestCode));
	}

	/**
	 * 删除错题
	 * 
	 * @param sessionId
	 * @param qids
	 */
	public void deleteErrorQuestions(Context context, Handler handler, String sessionId, List<String> qids, int requestCode) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		// Several ids can be deleted in one request. The caller's requestCode is passed to ModelInfoTask.
		request.put(AppConfig.questionIdsKey, qids);
		postRequest(context, "error.question.delete", request, new ModelInfoTask(context, handler, new BasicRespInfo(), requestCode));
	}

	class ErrorDeleteCallback extends HttpJsonParser {
		Context context;

		Handler handler;

		public ErrorDeleteCallback(Context context, Handler handler) {
			super(context);
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected boolean parseJsonData(JsonStreamReader parser, String key, boolean isClose) throws UniformErrorException {
			// A fresh DeleteQuestionInfo is filled from the stream. If reading throws IOException,
			// the stack trace is printed and the partly filled object is still checked below.
			DeleteQuestionInfo bri = new DeleteQuestionInfo();
			try {
				parser.read(bri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// A non-null result counts as success and posts clearWrong. Otherwise
				// StateChangeError carries a failure text, with the server's error message added
				// when error is present and nothing added when error is null.
				if (bri.result != null) {
					Message message = new Message();
					message.what = R.id.clearWrong;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = R.id.StateChangeError;
					message.obj = "清空失败,请稍候重试." + (bri.error != null ? bri.error.message : "");
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns true whichever message was posted, so the outcome reaches the caller only
			// through the handler.
			return true;
		}
	}
}
