/*
 * Builds and sends the requests for collected questions: loading the collection home page, paging
 * through collected questions, clearing the whole collection, and adding or removing one question.
 * Each public method fills a HashMap with the common parameters plus its own keys, then passes it
 * to postRequest together with a reply parser. Most methods check the network first, post
 * doGetting or startClear to the caller's Handler, and show the checkNetwork toast instead when
 * offline. Replies reach the Handler through ModelInfoTask, except for the clear call, where the
 * inner ClearCollectCallback turns the reply into handler messages. A single shared instance is
 * kept in a static field.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.net.HttpJsonParser;
import app.task.ModelInfoTask;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.BasicRespInfo;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectApi extends BaseRequest {

	/**
	 * Created eagerly when the class loads. The field is public and non-final, so outside code can
	 * replace it or set it to null.
	 */
	public static CollectApi instance = new CollectApi();

	/**
	 * Returns the shared instance, and makes a new one only if the public field has been set to
	 * null.
	 */
	public static CollectApi getInstance() {
		if (instance == null) {
			instance = new CollectApi();
		}
		return instance;
	}

	/**
	 * 获取收藏首页数据
	 */
	public void loadHomePage(final Context context, Handler handler) {

		// When offline, no message is sent to the handler and no request goes out; the user sees
		// only the checkNetwork toast.
		if (NetworkManager.isNetworkAvailable(context)) {

			// doGetting is posted before postRequest is called, so it is queued on the handler
			// ahead of any reply message this call sends through the same handler.
			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			// Subject ids 1, 2 and 3 are fixed here, so callers cannot ask for other subjects.
			List<Integer> subject = new ArrayList<Integer>();
			subject.add(1);
			subject.add(2);
			subject.add(3);

			HashMap<String, Object> request = new HashMap<String, Object>();
			// The common parameters go in first. Any key put afterwards replaces one of the same
			// name, because HashMap.put overwrites.
			addCommonParams(request);
			// The session comes from the token stored by UserManager, not from a parameter as in
			// getCollectQuestionPage.
			request.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			request.put("subjectIds", subject);
			// Only the first page, of 15 entries, is requested.
			request.put(AppConfig.pageNumKey, 1);
			request.put(AppConfig.pageSizeKey, 15);
			// ErrorHomepageInfo is used as the reply model for the collection home page too.
			postRequest(context, "collect.home.page.load", request, new ModelInfoTask(context, handler, new ErrorHomepageInfo()));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}

	}

	/**
	 * 获取收藏题目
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
	public void getCollectQuestionPage(final Context context, Handler handler, String sessionId, int subjectId, int chapterId, int sectionId, int pageNum, int pageSize,
			int requestCode) {
		if (NetworkManager.isNetworkAvailable(context)) {

			Message message = new Message();
			message.what = R.id.doGetting;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			request.put(AppConfig.sessionIdKey, sessionId);
			request.put(AppConfig.pageNumKey, pageNum);
			request.put(AppConfig.pageSizeKey, pageSize);

			// Each filter is added only when it is positive; an id of 0 or below leaves its key
			// out. For example, subjectId 2, chapterId 0 and sectionId 0 send only subjectId=2
			// next to the session and paging keys.
			if (subjectId > 0) {
				request.put("subjectId", subjectId);
			}
			if (chapterId > 0) {
				request.put("chapterId", chapterId);
			}
			if (sectionId > 0) {
				request.put("sectionId", sectionId);
			}
			// The reply is read as ExamloadPaperInfo.
			postRequest(context, "proxy.collect.question.page.get", request, new ModelInfoTask(context, handler, new ExamloadPaperInfo(), requestCode));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}

	}

	/**
	 * 通过sessionId清空收藏的题
	 */
	public void clearCollect(final Context context, Handler handler) {

		if (NetworkManager.isNetworkAvailable(context)) {

			// This uses startClear rather than doGetting. ClearCollectCallback answers with
			// ClearSuccess, or doError when the server refuses.
			Message message = new Message();
			message.what = R.id.startClear;
			handler.sendMessage(message);

			HashMap<String, Object> request = new HashMap<String, Object>();
			addCommonParams(request);
			// Only the session token is added, with no subject or question filter.
			request.put(AppConfig.sessionIdKey, UserManager.getInstance(context).getToken());
			// Unlike the other calls in this class, the reply goes to a parser defined here rather
			// than to ModelInfoTask.
			postRequest(context, "collect.clear", request, new ClearCollectCallback(context, handler));

		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}

	}

	/**
	 * 收藏一道题
	 * 
	 * @param sessionId
	 * @param qid
	 * @param requestCode
	 */
	public void addCollectQuestion(final Context context, Handler handler, String sessionId, String qid, int requestCode) {
		// There is no network check and no doGetting message here. The caller's requestCode is passed on
		// to ModelInfoTask.
		HashMap<String, Object> request = new HashMap<String, Object>();
		// Unlike deleteCollectQuestion, the id goes under AppConfig.questionIdKey as a plain
		// string, not inside a list.
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		request.put(AppConfig.questionIdKey, qid);
		postRequest(context, "collect.question.add", request, new ModelInfoTask(context, handler, new BasicRespInfo(), requestCode));
	}

	/**
	 * 取消收藏一道题
	 * 
	 * @param sessionId
	 * @param qid
	 * @param requestCode
	 */
	public void deleteCollectQuestion(final Context context, Handler handler, String sessionId, String qid, int requestCode) {
		HashMap<String, Object> request = new HashMap<String, Object>();
		addCommonParams(request);
		request.put(AppConfig.sessionIdKey, sessionId);
		// The single id is wrapped in a one-element list under "questionIds".
		List<String> questionIds = new ArrayList<String>();
		questionIds.add(qid);
		request.put("questionIds", questionIds);
		postRequest(context, "collect.question.delete", request, new ModelInfoTask(context, handler, new BasicRespInfo(), requestCode));
	}

	/**
	 * 清空收藏的题
	 */
	class ClearCollectCallback extends HttpJsonParser {

		/**
		 * Stored only so the parser has it; the methods shown report through handler alone.
		 */
		Context context;

		/**
		 * Receives every message this parser posts: doError or ClearSuccess.
		 */
		Handler handler;

		public ClearCollectCallback(Context context, Handler handler) {
			super(context);
			this.context = context;
			this.handler = handler;
		}

		// net.VolleyNetwork reads the reply into getModelInfo() and hands it to parseResponse.
		@Override
		public ModelInfo getModelInfo() {
			// Returns a new BasicRespInfo on each call, so each reply is read into its own object.
			return new BasicRespInfo();
		}

		@Override
		public boolean parseResponse(ModelInfo info) {
			// A refused clear (e.g. an expired session) goes to the handler as doError with the reply.
			if (!info.checkResult()) {
				Message message = new Message();
				message.what = R.id.doError;
				message.obj = info;
				handler.sendMessage(message);
				return false;
			}
			try {
				// Passes null for the reader and the key. parseJsonData does not read its
				// arguments, so the nulls are harmless and nothing more is parsed from the reply.
				return parseJsonData(null, null, true);
			} catch (UniformErrorException e) {
				// A UniformErrorException is turned into a false result instead of being passed
				// on.
				return false;
			}
		}

		/**
		 * Does not use parser, key or isClose, which is why parseResponse can call it with nulls.
		 * It always returns true.
		 */
		@Override
		protected boolean parseJsonData(JsonStreamReader parser, String key, boolean isClose) throws UniformErrorException {
			// Sends ClearSuccess once parseResponse has found the reply accepted.
			Message message = new Message();
			message.what = R.id.ClearSuccess;
			handler.sendMessage(message);
			return true;
		}
	}
}
