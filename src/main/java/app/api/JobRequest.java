/*
 * Builds and posts the job endpoints: creating jobs and changing their papers, publishing them,
 * fetching papers, statistics and results, and submitting a student's answers. Each method fills a
 * HashMap through addCommonParams plus its own keys, then calls postRequest with an endpoint name
 * and a ModelInfoTask. That task carries the caller's Handler, a new empty model object and, for
 * some calls, a requestCode. The first six methods check connectivity first: offline they only
 * show the checkNetwork toast, and online they send a doGetting message to the handler before
 * posting. The last four post directly, with submitJobAnswers flattening its question list through
 * the private buildAnswerInfos helper.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.DialogUtils;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.NetworkManager;
import com.zaltevel.accountant369.ui.manager.AppConfig;
import com.zaltevel.accountant369.ui.model.AnswersReportInfo;
import com.zaltevel.accountant369.ui.model.ClassPublishExerciseInfo;
import com.zaltevel.accountant369.ui.model.ExamResultInfo;
import com.zaltevel.accountant369.ui.model.ExamloadPaperInfo;
import com.zaltevel.accountant369.ui.model.ResultCreateJobInfo;
import com.zaltevel.accountant369.ui.model.ResultJobStatInfo;
import com.zaltevel.accountant369.ui.model.ResultStateInfo;
import com.zaltevel.accountant369.ui.model.ResultStudentInfo;
import com.zaltevel.accountant369.ui.student.exercise.ExerNetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.ModelInfoTask;

public class JobRequest extends BaseRequest{

	/**
	 * Created eagerly when the class loads; being private, it can only be set to null from inside
	 * this class, which is the case getInstance's null branch covers.
	 */
	private static JobRequest instance = new JobRequest();

	public static JobRequest getInstance() {
		if(instance == null){
			instance = new JobRequest();
		}
		return instance;
	}
	
	public void createJob(Context context, Handler handler, String sessionId, int subjectId, String jobName, 
		String useFor, String assignType, long publishAnswerTime, long startTime, long endTime, 
		double difficultyFactor, int limitTime, List<Integer> sectionIds, int questionSum, 
		Map<String, Integer> questionTypeDistribute, List<ClassPublishExerciseInfo> targets, int requestCode) {
		// Offline, no message goes to the handler and no ModelInfoTask is created, so the
		// checkNetwork toast is the only outcome and the handler receives nothing for this call.
		if(NetworkManager.isNetworkAvailable(context)) {
			// The doGetting message is queued on the handler before the params are built and
			// before postRequest is called.
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			Gson gson = new Gson();
			// Gson turns the map into one JSON string, so {single=10, multi=5} is sent as the text
			// {"single":10,"multi":5}; a null map serializes to the string "null".
			String questionTypeDistributeJson = gson.toJson(questionTypeDistribute);

			HashMap<String, Object> paramsMap = new HashMap<>();
			// Common params go in first, so any key put below replaces a value addCommonParams may
			// have put under the same name.
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("subjectId", subjectId);
			paramsMap.put("jobName", jobName);
			paramsMap.put("useFor", useFor);
			paramsMap.put("assignType", assignType);
			paramsMap.put("publishAnswerTime", publishAnswerTime);
			paramsMap.put("startTime", startTime);
			paramsMap.put("endTime", endTime);
			paramsMap.put("difficultyFactor", difficultyFactor);
			paramsMap.put("limitTime", limitTime);
			// sectionIds and targets go in as Java lists, unlike the type distribution, which is
			// already a JSON string; encoding them is left to postRequest.
			paramsMap.put("sectionIds", sectionIds);
			paramsMap.put("questionSum", questionSum);
			paramsMap.put("questionTypeDistributeJson", questionTypeDistributeJson);
			paramsMap.put("targets", targets);
			// requestCode is handed to ModelInfoTask along with the handler and a new
			// ResultCreateJobInfo; updatePaperTypes and getJobPaper use the same model type.
			postRequest(context, "jobs.create", paramsMap, new ModelInfoTask(context, handler, new ResultCreateJobInfo(), requestCode));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Takes a list of job ids, so one call sends a single difficulty and type distribution for
	 * several jobs; the distribution is serialized with Gson exactly as in createJob.
	 */
	public void updatePaperTypes(Context context, Handler handler, String sessionId, List<String> jobIds, 
		double difficultyFactor, Map<String, Integer> questionTypeDistribute, int requestCode) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			Gson gson = new Gson();
			String questionTypeDistributeJson = gson.toJson(questionTypeDistribute);

			HashMap<String, Object> paramsMap = new HashMap<>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("jobIds", jobIds);
			paramsMap.put("difficultyFactor", difficultyFactor);
			paramsMap.put("questionTypeDistributeJson", questionTypeDistributeJson);
			postRequest(context, "jobs.paper.update", paramsMap, new ModelInfoTask(context, handler, new ResultCreateJobInfo(), requestCode));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Unlike the calls around it that take a requestCode, this one passes none, and its reply
	 * model is a ResultStateInfo.
	 */
	public void publishJobs(Context context, Handler handler, String sessionId, List<String> jobIds) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("jobIds", jobIds);
			postRequest(context, "jobs.publish", paramsMap, new ModelInfoTask(context, handler, new ResultStateInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	public void getJobPaper(Context context, Handler handler, String sessionId, String jobId, int requestCode) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("jobId", jobId);
			postRequest(context, "job.paper.get", paramsMap, new ModelInfoTask(context, handler, new ResultCreateJobInfo(), requestCode));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	public void getJobStatistics(Context context, Handler handler, String sessionId, String jobId) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("jobId", jobId);
			postRequest(context, "job.statistics.get", paramsMap, new ModelInfoTask(context, handler, new ResultJobStatInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Sends the same keys as getJobStatistics; the two differ only in endpoint and in the model
	 * type, ResultJobStatInfo here versus ResultStudentInfo.
	 */
	public void getStudentStatistics(Context context, Handler handler, String sessionId, String jobId) {
		if(NetworkManager.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.what = R.id.doGetting;
			handler.sendMessage(msg);

			HashMap<String, Object> paramsMap = new HashMap<>();
			addCommonParams(paramsMap);
			paramsMap.put(AppConfig.sessionIdKey, sessionId);
			paramsMap.put("jobId", jobId);
			postRequest(context, "job.studentStatistics.list.get", paramsMap, new ModelInfoTask(context, handler, new ResultStudentInfo()));
		} else {
			DialogUtils.showToastRes(context, R.string.checkNetwork);
		}
	}

	/**
	 * Unlike the calls above, this posts without a network check and without the doGetting
	 * message.
	 */
	public void submitJobAnswers(Context context, Handler handler, String sessionId, String jobId, List<ExamloadPaperInfo.Question> quesList, int isSubmit, int requestCode) {
		HashMap<String, Object> paramsMap = new HashMap<>();
		addCommonParams(paramsMap);
		paramsMap.put(AppConfig.sessionIdKey, sessionId);
		paramsMap.put("jobId", jobId);
		paramsMap.put("isSubmit",isSubmit);
		// Answers are flattened by buildAnswerInfos, and isSubmit is passed through unchanged; the
		// list can be empty when no question qualifies.
		List<ExerNetManager.AnwserInfo> answerInfoList = buildAnswerInfos(quesList);
		paramsMap.put("answers", answerInfoList);
		postRequest(context, "job.submit.by.jobId",paramsMap, new ModelInfoTask(context, handler, new ResultStateInfo(), requestCode));
	}

	/**
	 * Walks the questions in order and emits one AnwserInfo per answered leaf question, so a
	 * question with children is replaced by its answered children in the output list.
	 */
	private List<ExerNetManager.AnwserInfo> buildAnswerInfos(List<ExamloadPaperInfo.Question> quesList){
		List<ExerNetManager.AnwserInfo> answerInfoList = new ArrayList<>();
		for(int i=0;i<quesList.size();i++){
			ExamloadPaperInfo.Question question = quesList.get(i);
			// A question with child questions is never sent itself; only its answered children
			// are, and the continue below skips the top-level path.
			if(question.childQuestions != null && question.childQuestions.size() > 0){
				for(int k=0;k<question.childQuestions.size();k++){
					// TextUtils.isEmpty covers both null and "", so children with no answer
					// produce no entry.
					if(TextUtils.isEmpty(question.childQuestions.get(k).answerSet)){
						continue;
					}
					ExerNetManager.AnwserInfo anwserInfo = new ExerNetManager.AnwserInfo();
					anwserInfo.answerSet = "";
					anwserInfo.questionId = question.childQuestions.get(k).questionId;
					// A trailing comma gets a 0 appended, and this writes back into the child
					// object from quesList, so the caller's data changes too; "A,B," becomes
					// "A,B,0".
					if(question.childQuestions.get(k).answerSet.endsWith(",")){
						question.childQuestions.get(k).answerSet += "0";
					}
					// A ';' is appended, any ";;" is collapsed, then the last character is cut:
					// "A,B,0" becomes "A,B,0;" and back to "A,B,0", while "A;" becomes "A;;", then
					// "A;", then "A".
					anwserInfo.answerSet+=question.childQuestions.get(k).answerSet+";";
					if(anwserInfo.answerSet.length() >0){
						anwserInfo.answerSet=anwserInfo.answerSet.replace(";;",";");
						anwserInfo.answerSet =anwserInfo.answerSet.substring(0, anwserInfo.answerSet.length() - 1);
					}
					// Unlike top-level questions, a child's answer is kept even when its time is
					// zero.
					anwserInfo.answerDuration = (int)question.childQuestions.get(k).time;
					answerInfoList.add(anwserInfo);
				}
				continue;
			}
			ExerNetManager.AnwserInfo anwserInfo = new ExerNetManager.AnwserInfo();
			anwserInfo.questionId = question.questionId;
			anwserInfo.answerSet = question.answerSet;
			// A top-level question is sent only with a positive time and a non-empty answer;
			// otherwise the object built above is dropped.
			if(question.time > 0 && !TextUtils.isEmpty(anwserInfo.answerSet)) {
				anwserInfo.answerDuration = (int)question.time;
				answerInfoList.add(anwserInfo);
			}
		}
		return answerInfoList;
	}


	/**
	 * Like the two methods after it, this posts with no connectivity check and no doGetting
	 * message, and sends the job id under AppConfig.jobIdKey rather than the literal "jobId".
	 */
	public void loadJobPaper(Context context, Handler handler, String sessionId, String jobId, int requestCode) {
		HashMap<String, Object> params = new HashMap<>();
		addCommonParams(params);
		params.put(AppConfig.sessionIdKey, sessionId);
		params.put(AppConfig.jobIdKey, jobId);
		postRequest(context, "proxy.job.load.by.jobId", params, new ModelInfoTask(context, handler, new ExamloadPaperInfo(), requestCode));
	}

	public void getJobResult(Context context, Handler handler, String sessionId, String jobId, int needQuestions, int requestCode) {
		HashMap<String, Object> params = new HashMap<>();
		addCommonParams(params);
		params.put(AppConfig.sessionIdKey, sessionId);
		params.put(AppConfig.jobIdKey, jobId);
		// needQuestions is passed through as an int with no check of its value.
		params.put("needQuestions", needQuestions);
		postRequest(context, "proxy.job.result.get", params, new ModelInfoTask(context, handler, new ExamResultInfo(), requestCode));
	}

	public void getQuestionStatistics(Context context, Handler handler, String jobId){
		HashMap<String, Object> params = new HashMap<>();
		addCommonParams(params);
		// The session comes from the token stored in UserManager instead of a parameter, and no
		// requestCode is given to ModelInfoTask.
		String sessionId = UserManager.getInstance(context).getToken();
		params.put(AppConfig.sessionIdKey, sessionId);
		params.put(AppConfig.jobIdKey, jobId);
		postRequest(context, "job.questionStatistics.list.get", params, new ModelInfoTask(context, handler, new AnswersReportInfo()));
	}
}
