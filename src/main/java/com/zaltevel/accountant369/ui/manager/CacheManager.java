/*
 * Keeps process-wide static caches, filled from network replies: subject info, chapter lists and
 * question-type lists keyed by subject id, plus the current user's info. Each getter returns the
 * shared map or field as it stands at that moment. When the cache is empty, the getter also asks
 * ApiBasic.dataLoad or ApiUser.infoGet to load it, passing the shared handler and a request id.
 * The handler picks the branch from msg.arg1 and stores results only when checkResult accepts
 * them. For subject data it then broadcasts TEACHER_LOADED_SUBJECT_INFO through the context last
 * remembered by getSubjectInfoMap.
 */
package com.zaltevel.accountant369.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.accountant369.framework.accutils.UserDb;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.ui.model.BasicDataInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;
import com.zaltevel.accountant369.ui.network.ApiBasic;
import com.zaltevel.accountant369.ui.network.ApiUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheManager {
    /**
     * 用户信息数据id
     */
    public static final int RES_ID_USER_INFO = 1001;
    /**
     * 科目地区等基本信息数据id
     */
    public static final int RES_ID_SUBJECT_INFO = 1002;

    /**
     * Filled only by the handler, never cleared, so a later load overwrites matching ids and keeps
     * the others.
     */
    public static Map<Integer, BasicDataInfo.SubjectInfo> cacheSubjectInfo = new HashMap<Integer, BasicDataInfo.SubjectInfo>();
    public static Map<Integer, List<BasicDataInfo.ChapterInfo>> cacheSubjectChapterMap = new HashMap<Integer, List<BasicDataInfo.ChapterInfo>>();
    public static Map<Integer, List<BasicDataInfo.QuestionTypeInfo>> cacheSubjectQuestionTypeMap = new HashMap<Integer, List<BasicDataInfo.QuestionTypeInfo>>();

    public static UserInfo.Result cacheUserInfo = null;
    /**
     * Set only by getSubjectInfoMap; the handler sends its broadcast through it.
     */
    private static Context mContext;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initialises this class, and handleMessage runs there.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Log.v("json", "handler receive data: arg1:" + msg.arg1);
            switch (msg.arg1) {
                case RES_ID_USER_INFO : {
                    UserInfo userInfo = (UserInfo)msg.obj;

                    // If checkResult rejects the reply, cacheUserInfo keeps its previous value, so
                    // getUserInfo will request again while it is still null.
                    if (userInfo.checkResult()) {
                        saveUserInfo(userInfo.result);
                    }
                    break;
                }

                case RES_ID_SUBJECT_INFO : {
                    BasicDataInfo dataInfo = (BasicDataInfo)msg.obj;
                    if (dataInfo.checkResult()) {
                        if (dataInfo.result.subjects != null) {
                            for (int i = 0; i < dataInfo.result.subjects.size(); i ++) {
                                // Keyed by each subject's own subjectId; a repeated id in one
                                // reply leaves the later entry in the map.
                                cacheSubjectInfo.put(dataInfo.result.subjects.get(i).subjectId, dataInfo.result.subjects.get(i));
                            }
                        }
                        if (dataInfo.result.subjectQuestionTypes != null) {
                            for (int i = 0; i < dataInfo.result.subjectQuestionTypes.size(); i ++) {
                                cacheSubjectQuestionTypeMap.put(dataInfo.result.subjectQuestionTypes.get(i).subjectId, dataInfo.result.subjectQuestionTypes.get(i).questionTypes);
                            }
                        }
                        if (dataInfo.result.subjectChapters != null) {
                            for (int i = 0; i < dataInfo.result.subjectChapters.size(); i ++) {
                                cacheSubjectChapterMap.put(dataInfo.result.subjectChapters.get(i).subjectId, dataInfo.result.subjectChapters.get(i).chapters);
                            }
                        }
                        if (dataInfo.result.kjSubjects != null) {
                        }
                        // Stays null until getSubjectInfoMap has run, so loads started from the
                        // chapter or question-type getters alone send no broadcast.
                        if (mContext != null) {
                            Intent intent = new Intent(GlobalBroadcastActionName.TEACHER_LOADED_SUBJECT_INFO);
                            mContext.sendBroadcast(intent);
                        }
                    }
                    break;
                }
            }

        }

    };

    public static Map<Integer, BasicDataInfo.SubjectInfo> getSubjectInfoMap(Context context){
        // Overwritten on every call, including with null, and holds the application context rather
        // than the caller's.
        mContext = context != null ? context.getApplicationContext() : null;
        // Every call made while the map is still empty issues another load request, so several
        // callers before the reply each start one.
        if (cacheSubjectInfo.size() <= 0) {
            ApiBasic.getInstance().dataLoad(context, handler, RES_ID_SUBJECT_INFO);
        }
        return cacheSubjectInfo;
    }

    /**
     * Returns null both for an unknown id and when the lookup throws.
     */
    public static BasicDataInfo.SubjectInfo getSubjectInfoBySubjectId(Context context, int subjectId) {
        BasicDataInfo.SubjectInfo subjectInfo = null;
        try {
            subjectInfo = getSubjectInfoMap(context).get(subjectId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return subjectInfo;
    }

    public static String getSubjectNameById(Context context, int subjectId) {
        String name = "";
        BasicDataInfo.SubjectInfo subjectInfo = null;
        try {
            // An unknown id gives null here, and reading subjectName then throws; the catch leaves
            // name as "".
            subjectInfo = getSubjectInfoMap(context).get(subjectId);
            name = subjectInfo.subjectName;
        }catch(Exception e){
            e.printStackTrace();
        }
        return name;
    }

    public static int getSubjectIdBySubjectName(Context context, String subjectName){
        Map<Integer, BasicDataInfo.SubjectInfo> map = getSubjectInfoMap(context);

        try {
            // Linear scan with a case-insensitive match; a null subjectName argument throws, the
            // catch turns that into 0, and 0 is also the not-found result.
            for (Integer subjectId: map.keySet()) {
                if (subjectName.equalsIgnoreCase(map.get(subjectId).subjectName)){
                    return map.get(subjectId).subjectId;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static String getSubjectNameStringBySubjectIdArray(Context context, int[] subjectIdArray, String delimit) {
        BasicDataInfo.SubjectInfo subjectInfo;
        int subjectId;
        String name = "";
        try {
            Map<Integer, BasicDataInfo.SubjectInfo> map = CacheManager.getSubjectInfoMap(context);
            for (int i = 0; i < subjectIdArray.length; i ++) {
                subjectId = subjectIdArray[i];
                subjectInfo = map.get(subjectId);
                // Unknown ids and blank names are skipped without leaving an empty slot between
                // delimiters.
                if (subjectInfo != null && !AspireUtils.isEmpty(subjectInfo.subjectName)) {
                    name += subjectInfo.subjectName + delimit;
                }
            }
            // Each kept name appends one delimiter, so dropping the last delimit.length()
            // characters removes the trailing one: ids {1,2,3} with 2 unknown and delimit ","
            // build "A,C," and return "A,C".
            if (name.length() > 0 && name.length() >= delimit.length()) {
                name = name.substring(0, name.length() - delimit.length());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Unlike getSubjectInfoMap, this does not update mContext before requesting.
     */
    public static Map<Integer, List<BasicDataInfo.ChapterInfo>> getSubjectChapterMap(Context context){
        if (cacheSubjectChapterMap.size() <= 0) {
            ApiBasic.getInstance().dataLoad(context, handler, RES_ID_SUBJECT_INFO);
        }
        return cacheSubjectChapterMap;
    }

    public static List<BasicDataInfo.ChapterInfo> getSubjectChapterList(Context context, int subjectId) {
        List<BasicDataInfo.ChapterInfo> chapterList = null;
        try {
            chapterList = getSubjectChapterMap(context).get(subjectId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return chapterList;
    }


    public static Map<Integer, List<BasicDataInfo.QuestionTypeInfo>> getSubjectQuestionTypeMap(Context context){
        if (cacheSubjectQuestionTypeMap.size() <= 0) {
            ApiBasic.getInstance().dataLoad(context, handler, RES_ID_SUBJECT_INFO);
        }
        return cacheSubjectQuestionTypeMap;
    }

    public static List<BasicDataInfo.QuestionTypeInfo> getSubjectQuestionTypeList(Context context, int subjectId) {
        List<BasicDataInfo.QuestionTypeInfo> list = null;
        try {
            list = getSubjectQuestionTypeMap(context).get(subjectId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Passing null clears the cache, and the next getUserInfo call fetches again.
     */
    public static void saveUserInfo(UserInfo.Result result) {
        cacheUserInfo = result;
    }

    public static UserInfo.Result getUserInfo(Context context){
        if (cacheUserInfo == null) {
            Log.v("json", "cache get net userInfo....");
            // The request uses the session id stored in UserDb for this context; the reply arrives
            // through the handler under RES_ID_USER_INFO.
            ApiUser.getInstance().infoGet(context, handler, UserDb.getUserDb(context).getSessionId(), RES_ID_USER_INFO);
        }


        Log.v("json", "cache return userInfo....");
        // May still be null here, until the handler stores an accepted reply.
        return cacheUserInfo;
    }

}
