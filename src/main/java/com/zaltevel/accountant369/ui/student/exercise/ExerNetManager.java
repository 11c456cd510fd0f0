/*
 * Sends JSON-RPC requests to the exam proxy service. They load papers, exercises, collected and
 * wrong questions, and mock exams, fetch results, submit answers, and add or delete collected and
 * wrong questions. Each request method fills a HashMap with the shared client fields (platform,
 * version, channel, session) plus its own parameters. It then builds a parser bound to the
 * caller's Handler and a response code, and passes URL, map, method name and parser to
 * AspireUtils.loadUrl. Each parser reads the reply into a model object and posts exactly one
 * Message back to that Handler. getAnwserInfoList flattens answered questions into the records
 * sent by submitExam.
 */
package com.zaltevel.accountant369.ui.student.exercise;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.net.HttpJsonParser;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.BasicRespInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo.Question;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExerNetManager {
	
	public final static String TAG = "ExerNetManager" ;
	/**
	 * Single shared instance created lazily by getInstance. It keeps the Context from the first
	 * call for the life of the process.
	 */
	private static ExerNetManager instance  = null;
	String sessionID = null;
    Context mContext = null;
    
    /**
     * Response codes are copied into Message.arg1 by every parser, so one Handler can tell which
     * request a doSuccess or doError message belongs to.
     */
    public static final int RESP_ProxyChapterExercisesLoad = 10002 ; //  获取章节练习
	public static final int RESP_ProxyExamLoadByPaperId = 10001 ; // 通过试卷ID加载试卷文档
	public static final int RESP_ProxyFreeExercisesLoad = 10003 ; //  获取自由练习题
	public static final int RESP_ProxyCollectQuestionPageGet = 10004 ; // 获取收藏的题目
	public static final int RESP_ProxyErrorQuestionPageGet = 10005 ; // 获取错题
	public static final int RESP_ProxyJobExamLoad = 10006 ; // 获取模拟考试试卷
	public static final int RESP_ProxyJobResultGet = 10007 ; // 获取模拟考试结果
	public static final int RESP_ProxyNoteQuestionPageGet = 10008 ; // 获取笔记
	public static final int RESP_PROXY_TEACHER_QUESTION = 10009 ; // 获取老师题库
    public static final int RESP_PROXY_TEACHER_QUESTION_LOOK = 10010 ; // 看老师试题解析
	
	/**
	 * Only the application context is stored, so the manager does not hold on to the Activity or
	 * Service that first asked for it.
	 */
	public ExerNetManager(Context context) {
		this.mContext = context.getApplicationContext() ; 

	}

	/**
	 * The context argument matters only on the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static ExerNetManager getInstance(Context context) {
		if (instance == null) {
			instance = new ExerNetManager(context);
		}
		return instance;
	}
	
	/**
	 * The loadNetProxy methods are thin public entry points that forward to private request
	 * builders, supplying the fixed response code and, where paged, fixed sizes.
	 */
	public void loadNetProxyExamLoadByPaperId(Handler handler , String paperId , String sessionId) {
		getExamByPaperId(handler,  paperId , sessionId );
	}
	
	/**
	 * The private builder takes sessionId before jobId, so the arguments are reordered here.
	 */
	public void loadNetProxyJobResultGet(Handler handler , String jobId , String sessionId , int needQuestions) {
		getJobResultByJobId(handler,  sessionId, jobId, needQuestions);
	}
	
	public void loadNetProxyChapterExercisesLoad(Handler handler , String sessionId
			, int sectionId , int pageNum) {
		// Chapter exercises are always requested with a page size of 15; pageNum is passed through
		// and may be dropped if not positive.
		loadChapterExer(handler,  sessionId , sectionId , pageNum ,  15);
	}
	
	public void loadNetProxyFreeExercisesLoad(Handler handler , 
			String sessionId , int subjectId) {
		loadFreeExercises(handler,  sessionId , subjectId, 15);
	}
	
	public void loadNetProxyCollectQuestionPageGet(Handler handler , 
			int subjectId , int chapterId , int sectionId , String sessionId) {
		// Collected questions are always requested as page 1 with 15 items, so no later page is
		// reachable through this entry point.
		getCollectQuestion( handler,  subjectId ,  chapterId ,  sectionId ,  1
                 ,  15 ,  sessionId ) ;
	}
	
	public void loadNetProxyErrorQuestionPageGet(Handler handler , 
			int subjectId , int chapterId , int sectionId , String sessionId) {
		// Same fixed paging as the collected-question call: page 1, 15 items.
		getErrorQuestion( handler,  subjectId ,  chapterId ,  sectionId ,  1
                 ,  15 ,  sessionId ) ;
	}
	
	public void loadNetProxyJobExamLoad(Handler handler , 
			String jobId , String sessionId) {
		getJobByJobId(handler, sessionId, jobId);
	}

	
	// 获取试卷
	private void getExamByPaperId(Handler handler , String paperId , String sessionId) {
		
		// These four shared client fields open every request built in this class; only the keys
		// after them differ per call.
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put(AppConfig.paperIdKey, paperId) ;
        ExamByPaperParser parser = new ExamByPaperParser( mContext,handler,
                RESP_ProxyExamLoadByPaperId);
        // The URL's last path segment and the method-name argument are the same string, and they
        // must be changed together.
        AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.exam.load.by.paperId", maps,
		           "proxy.exam.load.by.paperId", parser) ;
	
	}
	
	// 获取历史答卷结果
	private void getJobResultByJobId(Handler handler , String sessionId , String jobId
			, int needQuestions) {
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put(AppConfig.jobIdKey, jobId) ;
        // This key is the literal "needQuestions", while getExamResult uses
        // AppConfig.needQuestionsKey.
        maps.put("needQuestions", needQuestions) ;
        ExamResultParser parser = new ExamResultParser( mContext,handler,
                RESP_ProxyJobResultGet  );
        AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.job.result.get", maps,
		           "proxy.job.result.get" , parser) ;
	
	}
	
	// 获取历史答卷结果
	public void getJobResultByJobId(Handler handler, int respCode ,  String jobId , 
			String sessionId, int needQuestions) {
		
		// Public overload of the private method above: it takes jobId before sessionId and lets
		// the caller choose the response code put into arg1.
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
		maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
	    maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
	    maps.put(AppConfig.sessionIdKey, sessionId) ;
	    maps.put(AppConfig.jobIdKey, jobId) ;
	    maps.put("needQuestions", needQuestions) ;
	        
	    ExamResultParser parser = new ExamResultParser( mContext,handler,
	        respCode);
	    AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.job.result.get", maps,
	           "proxy.job.result.get" , parser) ;
	    
	}
	
	// 获取错题
	private void getErrorQuestion(Handler handler ,int subjectId , int chapterId
			, int sectionId , int pageNum , int pageSize , String sessionId){
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put("subjectId", subjectId);
        maps.put("chapterId", chapterId);
        maps.put("sectionId", sectionId);
        maps.put(AppConfig.pageNumKey, pageNum);
        maps.put(AppConfig.pageSizeKey, pageSize);
        // The wrong-question page is parsed with the paper parser, so the Handler receives an
        // ExamloadPaperInfo here as well.
        ExamByPaperParser parser = new ExamByPaperParser( mContext,handler,
                RESP_ProxyErrorQuestionPageGet  );
        AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.error.question.page.get", maps,
		           "proxy.error.question.page.get" , parser) ;
		
	}
	
	// 获取收藏
	private void getCollectQuestion(Handler handler ,int subjectId , int chapterId
			, int sectionId , int pageNum , int pageSize , String sessionId){
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put("subjectId", subjectId);
        maps.put("chapterId", chapterId);
        maps.put("sectionId", sectionId);
        maps.put(AppConfig.pageNumKey, pageNum);
        maps.put(AppConfig.pageSizeKey, pageSize);
        ExamByPaperParser parser = new ExamByPaperParser( mContext,handler,
                RESP_ProxyCollectQuestionPageGet  );
        AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.collect.question.page.get", maps,
		           "proxy.collect.question.page.get" , parser) ;
		
	}
	
	// 获取模拟试题
	private void getJobByJobId(Handler handler , String sessionId , String jobId) {
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put(AppConfig.jobIdKey, jobId) ;
        // Mock exam papers also come back as ExamloadPaperInfo through the shared paper parser.
        ExamByPaperParser parser = new ExamByPaperParser(mContext, handler, RESP_ProxyJobExamLoad);
        AspireUtils.loadUrl(mContext, "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.job.load.by.jobId",
        		maps, "proxy.job.load.by.jobId" , parser);
		
	}
	
	// 获取自由练习题
	private void loadFreeExercises(Handler handler , String sessionId 
			, int subjectId ,  int count)  {
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put(AppConfig.subjectIdKey, subjectId) ;
        // count is the number of free exercises to request; the public entry point always passes
        // 15.
        maps.put("count" , count) ;
        ExamByPaperParser parser = new ExamByPaperParser(mContext, handler, RESP_ProxyFreeExercisesLoad);
        AspireUtils.loadUrl(mContext, "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.free.exercises.load",
	             maps,"proxy.free.exercises.load", parser);
		
	}
	
	// 获取章节练习
	private void loadChapterExer(Handler handler , String sessionId 
			, int sectionId ,  int pageNum , int pageSize)  {
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put(AppConfig.sectionIdKey, sectionId) ;
        // A pageNum of zero or less leaves the page-number key out of the request entirely, while
        // the page size is always sent.
        if (pageNum > 0)
        maps.put(AppConfig.pageNumKey , pageNum) ;
        maps.put(AppConfig.pageSizeKey, pageSize) ;
        ExamByPaperParser parser = new ExamByPaperParser(mContext, handler, RESP_ProxyChapterExercisesLoad);
        AspireUtils.loadUrl(mContext, "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.chapter.exercises.load",
	             maps,"proxy.chapter.exercises.load", parser);
		
	}
	
	/**
	 * Shared parser for every request whose reply is a question paper: paper by id, chapter and
	 * free exercises, collected and wrong questions, and mock exams.
	 */
	class ExamByPaperParser extends HttpJsonParser {
		Context context;
		Handler handler;
		int mrespid = 0;

        public ExamByPaperParser( Context con, Handler h , int respid) {
            super(con);
            this.context = con;
            this.handler = h;
            mrespid = respid;
        }

		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String method,
						boolean pCache) throws UniformErrorException {
			
			boolean flag = false ;
			ExamloadPaperInfo resInfo = new ExamloadPaperInfo();
			// Any exception while reading clears result, so a partly read reply is always reported
			// as doError rather than as a half-filled success.
			try {
				jsonReader.read(resInfo);
			} catch (Exception e) {
				e.printStackTrace() ;
				resInfo.result = null ;
			}
			
			// Success here needs only a non-null result; the question content inside it is not
			// checked.
			if (resInfo.result != null ) {
				Message msg = new Message();
                // Both branches post the same shape of message; only what differs. The parsed
                // object is attached even on error so the Handler can inspect it.
                msg.what = R.id.doSuccess ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = true ;
			} else {
				Message msg = new Message();
                msg.what = R.id.doError ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = false ;
			}
			// Returns true only when doSuccess was posted.
			return flag ;
		}
	}
	
	/**
	 * Sends the answer card identified by cardId; isSubmit is passed through unchanged.
	 */
	public void submitExam(Handler handler , int respCode , String sessionId ,
			String cardId  , List<ExamloadPaperInfo.Question> questionList , int isSubmit) {
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
        maps.put("cardId", cardId) ;
        maps.put("isSubmit" , isSubmit) ;
        // Only answered questions are included, as filtered by getAnwserInfoList; an empty or null
        // question list sends an empty answers list.
        List<AnwserInfo> anwserInfoList = getAnwserInfoList(questionList);
        maps.put("answers", anwserInfoList) ;
        SubmitPaperParser parser = new SubmitPaperParser( mContext,handler,
                respCode);
        // This is the only request in the class passed through StringUtils.addSignature. It runs
        // after every parameter, including answers, has been put into the map.
        StringUtils.addSignature(maps, "proxy.exam.submit");
        AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.exam.submit", maps,
		           "proxy.exam.submit" , parser) ;
		
	}
	
	/**
	 * Turns the question list into one AnwserInfo per answered question. A composite question
	 * contributes one record per answered child and none for itself.
	 */
	public static List<AnwserInfo> getAnwserInfoList(List<Question> questionList) {
		
		List<AnwserInfo> anwserInfoList = new ArrayList<AnwserInfo>();
		if (questionList != null) {
			for (int i=0 ; i<questionList.size() ; i++) {
				Question question = questionList.get(i) ;
				// A question with a non-empty child list is treated as composite, and its own
				// answerSet and time are ignored.
				if (question.childQuestions != null && question.childQuestions.size() > 0) {
					// 复合题目
					for (int j=0 ; j<question.childQuestions.size() ; j++) {
						// 没有作答的子题跳过
						if (TextUtils.isEmpty(question.childQuestions.get(j).answerSet)) continue ;
						AnwserInfo anwserInfo = new AnwserInfo() ;
						// Starting from an empty string lets the child's answer and a trailing ";"
						// be appended, then the separator is tidied below.
						anwserInfo.answerSet = "" ;
						anwserInfo.questionId = question.childQuestions.get(j).questionId ;
						// 最后加个选错
						if (question.childQuestions.get(j).answerSet.endsWith(","))
							question.childQuestions.get(j).answerSet +="0";
						// Continuing the example, answerSet becomes "A,B,0;". A child answer
						// already ending in ";" such as "A;" would give "A;;".
						anwserInfo.answerSet += question.childQuestions.get(j).answerSet + ";";
						if (anwserInfo.answerSet.length() > 0) {
							// ";;" collapses to ";", and then the last character is removed.
							// "A,B,0;" ends as "A,B,0" and "A;;" ends as "A".
							anwserInfo.answerSet = anwserInfo.answerSet.replace(";;", ";");
							anwserInfo.answerSet = anwserInfo.answerSet.substring(0, anwserInfo.answerSet.length()-1) ;
						}
						// Casting to int drops any fractional part of time. Unlike simple
						// questions, children with zero or negative time are still sent.
						anwserInfo.answerDuration = (int) question.childQuestions.get(j).time ;
						anwserInfoList.add(anwserInfo) ;
					}
					
				} else {
					// 简单题目
					AnwserInfo anwserInfo = new AnwserInfo() ;
					anwserInfo.questionId = question.questionId ;
					anwserInfo.answerSet = question.answerSet ;
					// A simple question is skipped when it has no answer or its time is zero or
					// negative, so the duration sent is always at least 1 after truncation.
					if (question.time <= 0 || TextUtils.isEmpty(anwserInfo.answerSet)) continue ;
					anwserInfo.answerDuration = (int) question.time ;
					anwserInfoList.add(anwserInfo) ;
				}
			}
		}
		return anwserInfoList ;
	}
	
	/**
	 * One answer record per answered question, serialised as an element of the "answers" list in
	 * submitExam.
	 */
	public static class AnwserInfo {
		public String questionId = null ;
		public String answerSet = null ;
		public int answerDuration = 0 ;
	}
	
	/**
	 * Parser for the submit reply. Success requires a non-null result whose state flag is true.
	 */
	class SubmitPaperParser extends HttpJsonParser {
		Context context;
		Handler handler;
		int mrespid = 0;

        public SubmitPaperParser( Context con, Handler h , int respid) {
            super(con);
            this.context = con;
            this.handler = h;
            mrespid = respid;
        }

		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String method,
						boolean pCache) throws UniformErrorException {
			
			boolean flag = false ;
			BasicRespInfo resInfo = new BasicRespInfo();
			try {
				// A read failure is only printed. Unlike the paper parser, result is not cleared,
				// so whatever was read before the failure decides the branch below.
				jsonReader.read(resInfo);
			} catch (Exception e) {
				e.printStackTrace() ;
			}
			
			if (resInfo.result != null && resInfo.result.state) {
				Message msg = new Message();
                msg.what = R.id.doSuccess ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = true ;
			} else {
				Message msg = new Message();
                msg.what = R.id.doError ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = false ;
			}
			return flag ;
		}
	}
	
	/**
	 * Fetches the result of an answer card by cardId; needQuestions is sent under the AppConfig
	 * key rather than a literal.
	 */
	public void getExamResult(Handler handler , int respCode, String cardId ,String sessionId, int needQuestions) {
	        
	    HashMap<String,Object> maps = new HashMap<String,Object>();
	    maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
	    maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
	    maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
	    maps.put(AppConfig.sessionIdKey, sessionId) ;
	    maps.put(AppConfig.cardIdKey, cardId) ;
	    maps.put(AppConfig.needQuestionsKey, needQuestions) ;
	        
	    ExamResultParser parser = new ExamResultParser( mContext,handler,
	        respCode);
	    AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/proxy.exam.result.get", maps,
	           "proxy.exam.result.get" , parser) ;
	    
	}
	
	//获取答题结果
	class ExamResultParser extends HttpJsonParser {
		Context context;
		Handler handler;
		int mrespid = 0;

        public ExamResultParser( Context con, Handler h , int respid) {
            super(con);
            this.context = con;
            this.handler = h;
            mrespid = respid;
        }

		/**
		 * Used by both job-result methods and by getExamResult, each passing its own response code
		 * through to arg1.
		 */
		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String method,
						boolean pCache) throws UniformErrorException {
			
			boolean flag = false ;
			ExamResultInfo resInfo = new ExamResultInfo();
			try {
				jsonReader.read(resInfo);
			} catch (IOException e) {
				e.printStackTrace() ;
				resInfo.result = null ;
			}
			
			// A result without a questions list is reported as doError, whatever needQuestions was
			// in the request.
			if (resInfo.result != null && resInfo.result.questions != null) {
				Message msg = new Message();
                msg.what = R.id.doSuccess ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = true ;
			} else {
				Message msg = new Message();
                msg.what = R.id.doError ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = false ;
			}
			return flag ;
		}
	}
	
	//删除收藏题目
	public void deleteCollQuestion(Handler handler, int respCode, String sessionId,
			String questionId) {
		
		HashMap<String,Object> maps = new HashMap<String,Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform) ;
        maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion) ;
        maps.put(AppConfig.channelKey, AppConfig.channelValue) ;
        maps.put(AppConfig.sessionIdKey, sessionId) ;
		// The delete call takes a list of ids, so the single questionId is wrapped in a
		// one-element list under "questionIds".
		List<String> qusList = new ArrayList<String>();
		qusList.add(questionId) ;
        maps.put("questionIds", qusList);
        CollQueParser parser = new CollQueParser( mContext,handler,
                respCode);
        AspireUtils.loadUrl(mContext,  "https://www.exam-proxy.example/app-proxy/jsonrpc/collect.question.delete", maps,
		           "collect.question.delete" , parser) ;
		
	}
	
	//添加收藏题目
	public void addCollQuestion(Handler handler, int respCode, String sessionId,
			String questionId) {
		
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform);
		maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
		maps.put(AppConfig.channelKey, AppConfig.channelValue);
		maps.put(AppConfig.sessionIdKey, sessionId);
		// Adding sends one id under AppConfig.questionIdKey, unlike the delete calls, which send
		// lists.
		maps.put(AppConfig.questionIdKey, questionId);
		CollQueParser parser = new CollQueParser(mContext, handler, respCode);
		AspireUtils.loadUrl(mContext,
				"https://www.exam-proxy.example/app-proxy/jsonrpc/collect.question.add", maps,
				"collect.question.add", parser);

	}
	
	//删除错题题目
	public void deleteErrorQuestion(Handler handler, int respCode, String sessionId,
			List<String> questionIds) {
		
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put(AppConfig.appIdKey, AppConfig.clientPlatform);
		maps.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
		maps.put(AppConfig.channelKey, AppConfig.channelValue);
		maps.put(AppConfig.sessionIdKey, sessionId);
		// The caller's list is sent as-is under AppConfig.questionIdsKey, so several wrong
		// questions can be removed in one request.
		maps.put(AppConfig.questionIdsKey, questionIds);
		CollQueParser parser = new CollQueParser(mContext, handler, respCode);
		AspireUtils.loadUrl(mContext,
				"https://www.exam-proxy.example/app-proxy/jsonrpc/error.question.delete", maps,
				"error.question.delete", parser);

	}
	
	//操作收藏的服务器返回
	class CollQueParser extends HttpJsonParser {
		Context context;
		Handler handler;
		int mrespid = 0;

        public CollQueParser( Context con, Handler h , int respid) {
            super(con);
            this.context = con;
            this.handler = h;
            mrespid = respid;
        }

		/**
		 * Shared by the add, delete and wrong-question delete calls. A read failure is only
		 * printed, so partly read content still decides success.
		 */
		@Override
		protected boolean parseJsonData(JsonStreamReader jsonReader, String method,
						boolean pCache) throws UniformErrorException {
			
			boolean flag = false ;
			BasicRespInfo resInfo = new BasicRespInfo();
			try {
				jsonReader.read(resInfo);
			} catch (Exception e) {
				e.printStackTrace() ;
			}
			
			// Both a non-null result and a true state are needed for doSuccess; a missing result
			// or false state posts doError with the same object.
			if (resInfo.result != null && resInfo.result.state) {
				Message msg = new Message();
                msg.what = R.id.doSuccess ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = true ;
			} else {
				Message msg = new Message();
                msg.what = R.id.doError ;
                msg.arg1 = mrespid;
                msg.obj = resInfo;
                handler.sendMessage(msg);
                flag = false ;
			}
			return flag ;
		}
	}
	
}
