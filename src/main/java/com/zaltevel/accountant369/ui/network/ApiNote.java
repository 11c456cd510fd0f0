/*
 * Calls three note methods on the server: the notes home page, saving a note on a question, and a
 * paged list of noted questions. Each method follows the same order: check the network, post
 * doGetting to the handler, build a parameter map, then call AspireUtils.loadUrl with a YSParser
 * bound to the handler and a new response model. Without a network each one only shows the
 * checkNetwork toast.
 */
package com.zaltevel.accountant369.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.framework.accutils.Validate;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.ErrorHomepageInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.NoteBookAddInfo;
import com.zaltevel.accountant369.ui.network.dataParser.YSParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApiNote extends ApiRequest {

	public static ApiNote instance = new ApiNote();

	public static ApiNote getInstance() {
		if (instance == null) {
			instance = new ApiNote();
		}
		return instance;
	}

	// 笔记 首页
	public void homePageLoad(Context mContext, Handler mHandler) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			// Subject ids 1, 2 and 3 are fixed here and sent as a list under the literal key
			// subjectIds. The page is fixed at 1 with 15 items.
			List<Integer> intlist = new ArrayList<Integer>();
			intlist.add(1);
			intlist.add(2);
			intlist.add(3);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			params.put(AppConfig.clientVersionKey,
					AppConfig.clientVersion);
			params.put(AppConfig.channelKey, AppConfig.channelValue);
			// Unlike questionPageGet, this method and questionAdd read the session from UserDb
			// instead of taking it as an argument.
			params.put(AppConfig.sessionIdKey, UserDb.getUserDb(mContext)
					.getSessionId());
			params.put("subjectIds", intlist);
			params.put(AppConfig.pageNumKey, 1);
			params.put(AppConfig.pageSizeKey, 15);

			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ErrorHomepageInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/note.home.page.load",
					params, "note.home.page.load", jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

	// 保存笔记
	public void questionAdd(Context mContext, Handler mHandler,
			String questionId, String useRange, String noteContent) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(AppConfig.appIdKey, AppConfig.clientPlatform);
			params.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
			params.put(AppConfig.channelKey, AppConfig.channelValue);
			params.put(AppConfig.sessionIdKey, UserDb.getUserDb(mContext)
					.getSessionId());
			// These keys are literal strings rather than AppConfig constants, so any rename has to
			// be matched by hand.
			params.put("questionId", questionId);
			params.put("useRange", useRange);
			params.put("noteContent", noteContent);
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new NoteBookAddInfo());
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/note.question.add",
					params, "note.question.add", jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}

	/**
	 * Gets a page of noted questions filtered by subject, chapter and section, using the session
	 * id the caller passes in.
	 */
	public void questionPageGet(Context mContext, Handler mHandler,
			String sessionId, int subjectId, int chapterId, int sectionId,
			int page, int pageSize) {
		if (NetworkManager.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			mHandler.sendMessage(msg);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(AppConfig.sessionIdKey, sessionId);
			params.put("subjectId", subjectId);
			params.put("chapterId", chapterId);
			params.put("sectionId", sectionId);
			params.put("pageNum", page);
			params.put("pageSize", pageSize);
			// Client fields are added after the request keys. If a key ever matched one of them,
			// the AppConfig value would overwrite it, because the later put wins.
			getPublicParams(params);
			// This parser is built with an extra int argument, 10008, along with a new
			// ExamloadPaperInfo as the model.
			HttpJsonParser jsonParser = new YSParser(mContext, mHandler,
					new ExamloadPaperInfo(), 10008);
			AspireUtils.loadUrl(mContext, "https://www.app-proxy.example/app-proxy/jsonrpc/note.question.page.get",
					params, "note.question.page.get", jsonParser);
		} else {
			Validate.Toast(mContext, R.string.checkNetwork);
		}
	}
}
