/*
 * Keeps the app's basic reference data in static maps: subjects, question types per subject,
 * chapters per subject and the accounting-subject tree, plus the current user's info. load fills
 * the maps from a JSON file saved on the same calendar day, or else asks BasicDataApi for fresh
 * data. The getters return the live maps at once and, when a map is empty, also fire a network
 * request. Replies come back through the shared CacheHandler, which calls applyResult to rebuild
 * the maps and saveCache to write the file. Because the maps are returned by reference, a caller
 * that holds one sees the data once the reply is applied.
 */
package com.zaltevel.accountant369.ui.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.api.BasicDataApi;
import app.api.UserApi;

import com.MyApplication;
import com.google.gson.Gson;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.DateUtil;
import com.zaltevel.accountant369.framework.util.FileUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.StringUtils;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.AccountBasicChildSubject;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.ChapterInfo;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.QuestionTypeInfo;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.Result;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.SectionInfo;
import com.zaltevel.accountant369.ui.model.BasicDataInfo.SubjectInfo;
import com.zaltevel.accountant369.ui.model.JsonBasicDataInfo;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicDataCache {

    // settings
    static Context appContext;
    private static final String TAG = "CacheManager";

    // Request codes
    public static final int USER_INFO_REQUEST_CODE = 1001;
    /**
     * Each request carries one of these codes, and CacheHandler reads it back from Message.arg1 to
     * tell a user-info reply from a basic-data reply, so the two values must differ.
     */
    public static final int BASIC_DATA_REQUEST_CODE = 1002;

    // Re-Packing Data
    // 科目id->科目
    public static Map<Integer, SubjectInfo> subjectsById = new HashMap<Integer, SubjectInfo>();
    // 科目id->章列表
    public static Map<Integer, List<ChapterInfo>> chaptersBySubject = new HashMap<Integer, List<ChapterInfo>>();
    // 章id->章
    private static Map<Integer, ChapterInfo> chapterById = new HashMap<Integer, ChapterInfo>();
    // 科目id->题型
    public static Map<Integer, List<QuestionTypeInfo>> questionTypesBySubject = new HashMap<Integer, List<QuestionTypeInfo>>();

    // Raw Data
    public static List<AccountBasicChildSubject> accountSubjects = new ArrayList<AccountBasicChildSubject>();

    // Local Setting
    public static UserInfo.Result userInfo = null;

    // Json Cache File
    private static final String BASIC_DATA_FILE = "basic_data.json";
    private static Gson gson = new Gson();
    // Json Data
    private static JsonBasicDataInfo cachedData = null;

    /**
     * A null context falls back to the application context. A null parse result counts as expired
     * and triggers a download. Any exception from reading or parsing is only printed; the maps
     * stay as they were and no download is made.
     */
    public static void load(Context context) {
        if (context == null) {
            context = MyApplication.getContext();
        }

        try {
            String json = FileUtils.readFile(context , BASIC_DATA_FILE);
            cachedData = gson.fromJson(json, JsonBasicDataInfo.class);
            if (isCacheExpired(cachedData)) {
                // The request is asynchronous, and the maps keep their contents until CacheHandler
                // applies the reply.
                BasicDataApi.getInstance().loadBasicData(context, handler,
                        BASIC_DATA_REQUEST_CODE);
            } else {
                LogUtil.debug(TAG, "basic data cache...............");
                applyResult(cachedData.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断基础数据本地缓存是否过期
    private static boolean isCacheExpired(JsonBasicDataInfo cachedData) {
        // Starts as expired, so a null cache, a missing result, a save time of 0 or less, or a
        // failed date parse all force a reload.
        boolean isExpired = true;
        try {
            if (cachedData != null && cachedData.result != null) {
                long saveTime = cachedData.lSaveTime;
                long expiredTime = cachedData.lExpiredTime;
                long currTime = System.currentTimeMillis();
                if (saveTime > 0) {
                    // 按照每天的时间凌晨进行对比 不按照24小时对比
                    int saveDate = Integer.valueOf(DateUtil.format(saveTime, "yyyyMMdd"));
                    int currDate = Integer.valueOf(DateUtil.format(currTime, "yyyyMMdd"));
                    LogUtil.debug(TAG, "saveDate:" + saveDate + " currDate:" + currDate);
                    isExpired = saveDate >= currDate ? false : true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExpired;
    }

    // 基础数据加工
    static void applyResult(Result result) {
        // Each section is replaced only when the reply carries it. A null list leaves that map's
        // earlier contents in place, while a non-null list, even an empty one, clears the map
        // first.
        if (result != null) {

            // 科目信息
            if (result.subjects != null) {
                subjectsById.clear();
                for (int i = 0; i < result.subjects.size(); i++) {
                    int subjectId = result.subjects.get(i).subjectId;
                    SubjectInfo information = result.subjects.get(i);
                    // If two subjects share an id, the later one in the list wins.
                    subjectsById.put(subjectId, information);
                }
            }

            // 题型信息
            if (result.subjectQuestionTypes != null) {
                questionTypesBySubject.clear();
                for (int i = 0; i < result.subjectQuestionTypes.size(); i++) {
                    int subjectId = result.subjectQuestionTypes.get(i).subjectId;
                    List<QuestionTypeInfo> questionTypes = result.subjectQuestionTypes
                            .get(i).questionTypes;
                    questionTypesBySubject.put(subjectId, questionTypes);
                }
            }

            // 章信息
            if (result.subjectChapters != null) {
                chaptersBySubject.clear();
                for (int i = 0; i < result.subjectChapters.size(); i++) {
                    int subjectId = result.subjectChapters.get(i).subjectId;
                    List<ChapterInfo> chapters = result.subjectChapters.get(i).chapters;
                    chaptersBySubject.put(subjectId, chapters);
                }
                // chapterById is derived from chaptersBySubject, so it is rebuilt here, right
                // after the chapter map changes; getChapter and getSection read only this index.
                indexChapters(chaptersBySubject);
            }

            // 会计科目信息
            if (result.kjSubjects != null) {
                accountSubjects.clear();
                accountSubjects.addAll(result.kjSubjects);
            }
        }
    }

    // 独立保存本地cache
    static boolean saveCache(Result result) {
        // Returns false when the result is null, the JSON is empty, or writing fails or throws.
        // The maps are not touched here, so the result must be applied separately.
        boolean success = false;
        if (result != null) {
            Context context = MyApplication.getContext();
            long saveTime = System.currentTimeMillis();
            // 24 * 3600 * 1000 = 86,400,000 ms, one day after the save; load, however, judges
            // freshness by the calendar day of saveTime.
            long expireTime = saveTime + 24 * 3600 * 1000L;
            cachedData = new JsonBasicDataInfo(result, saveTime, expireTime);
            try {
                String json = gson.toJson(cachedData);
                if (!TextUtils.isEmpty(json)) {
                    success = FileUtils.writeFile(context ,BASIC_DATA_FILE, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * getSubjects 获取科目信息 键科目id 值科目详情
     */
    public static Map<Integer, SubjectInfo> getSubjects(Context context) {
        // Storing the caller's application context lets CacheHandler broadcast once the data
        // arrives; a null context clears it and the broadcast is skipped. Among the getters, only
        // this one sets it.
        appContext = context != null ? context.getApplicationContext() : null;
        // An empty map means nothing has been loaded yet, so a request is fired and the
        // still-empty map is returned. Every such call made before the reply arrives sends another
        // request.
        if (subjectsById.size() <= 0) {
            BasicDataApi.getInstance().loadBasicData(context ,handler ,
                    BASIC_DATA_REQUEST_CODE);
        }
        return subjectsById;
    }

    /**
     * getSubject 获取科目信息 传入科目id 返回信息
     * */
    public static SubjectInfo getSubject(Context context, int subjectId) {
        SubjectInfo subjectInfo = null;
        try {
            subjectInfo = getSubjects(context).get(subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectInfo;
    }

    /**
     * getSubjectName 获取科目名称 ,传入科目id 返回科目名称
     * */
    public static String getSubjectName(Context context, int subjectId) {
        String subjectName = "";
        try {
            SubjectInfo subjectInfo = getSubjects(context).get(subjectId);
            // An unknown id gives a null SubjectInfo; the NullPointerException this causes is
            // caught, and "" is returned.
            subjectName = subjectInfo.subjectName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectName;
    }

    /**
     * getSubjectId 获取科目id ,传入科目名称 返回科目id
     * */
    public static int getSubjectId(Context context, String subjectName) {
        // Returns 0 when no name matches, when the map is still empty, or when subjectName is null
        // (the exception is caught).
        int subjectId = 0;
        Map<Integer, SubjectInfo> subjects = getSubjects(context);
        try {
            for (Integer id : subjects.keySet()) {
                // Case-insensitive linear scan over a HashMap, so if two subjects share a name,
                // which id comes back depends on iteration order.
                if (subjectName.equalsIgnoreCase(subjects.get(id).subjectName)) {
                    subjectId = subjects.get(id).subjectId;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subjectId;
    }

    /** 将一组科目id拼装成以特定格式化连接的字符串 */
    public static String joinSubjectNames(Context context, int[] subjectIds,
                                          String divider) {
        String result = "";
        try {
            Map<Integer, SubjectInfo> subjects = getSubjects(context);
            for (int i = 0; i < subjectIds.length; i++) {
                SubjectInfo subjectInfo = subjects.get(subjectIds[i]);
                if (subjectInfo != null && !StringUtils.isEmpty(subjectInfo.subjectName)) {
                    // Each kept name is followed by the divider. Missing ids and empty names add
                    // nothing, so no empty slot appears.
                    result += subjectInfo.subjectName + divider;
                }
            }
            // Strips the single trailing divider. Example: ids {1, 7, 2}, where 7 is unknown, with
            // divider ", " build "A, B, " and return "A, B". No matches, or a null array, give "".
            if (result.length() > 0 && result.length() >= divider.length()) {
                result = result.substring(0, result.length() - divider.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * getChapters 获取所有章节信息 返回章节列表
     * */
    public static Map<Integer, List<ChapterInfo>> getChapters(Context context) {
        // Loads lazily like getSubjects but leaves appContext unchanged, so the broadcast after
        // the reply depends on an earlier getSubjects call.
        if (chaptersBySubject.size() <= 0) {
            BasicDataApi.getInstance().loadBasicData(context, handler,
                    BASIC_DATA_REQUEST_CODE);
        }
        return chaptersBySubject;
    }

    /**
     * getChaptersBySubject 获取该科目下的章节
     * */
    public static List<ChapterInfo> getChaptersBySubject(Context context,
                                                         int subjectId) {
        List<ChapterInfo> chapterList = null;
        try {
            chapterList = getChapters(context).get(subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterList;
    }

    /** 关联章id-章 */
    private static void indexChapters(Map<Integer, List<ChapterInfo>> chapters) {
        // Rebuilds the index from scratch; if a chapter id repeats across subjects, the one
        // iterated last is kept.
        if (chapters != null) {
            chapterById.clear();
            try {
                for (Map.Entry<Integer, List<ChapterInfo>> entry : chapters.entrySet()) {
                    List<ChapterInfo> subjectChapters = entry.getValue();
                    if (subjectChapters != null) {
                        for (int i = 0 ;i < subjectChapters.size() ;i++) {
                            ChapterInfo chapter = subjectChapters.get(i);
                            int chapterId = chapter.chapterId;
                            chapterById.put(chapterId, chapter);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getChapter 获取章节信息 传入章节id 返回章节信息
     * */
    public static ChapterInfo getChapter(int chapterId) {
        ChapterInfo chapter = null;
        try {
            // Never triggers a load: it returns null until applyResult has indexed the chapters.
            chapter = chapterById.get(chapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapter;
    }

    /**
     * getSection 获取小节信息 传入章id 小节id 返回小节信息
     * */
    public static SectionInfo getSection(int chapterId, int sectionId) {
        SectionInfo section = null;
        try {
            ChapterInfo chapter = getChapter(chapterId);
            if (chapter != null && chapter.sections != null) {
                List<SectionInfo> sections = chapter.sections;
                // Linear search within one chapter; returns null if the chapter or the section is
                // not found.
                for (int i = 0; i < sections.size(); i++) {
                    if (sectionId == sections.get(i).sectionId) {
                        section = sections.get(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return section;
    }

    /**
     * getQuestionTypes 获取所有科目题型 键科目id 值题型列表
     * */
    public static Map<Integer, List<QuestionTypeInfo>> getQuestionTypes(Context context) {
        if (questionTypesBySubject.size() <= 0) {
            BasicDataApi.getInstance().loadBasicData(context, handler, BASIC_DATA_REQUEST_CODE);
        }
        return questionTypesBySubject;
    }

    /**
     * getQuestionTypesBySubject 获取某个科目下的题型
     * */
    public static List<QuestionTypeInfo> getQuestionTypesBySubject(Context context, int subjectId) {
        List<QuestionTypeInfo> qTypes = null;
        try {
            qTypes = getQuestionTypes(context).get(subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qTypes;
    }

    /**
     * getAccountSubjects 获取所有会计科目列表
     */
    public static List<AccountBasicChildSubject> getAccountSubjects(Context context) {
        // Parent links are reset on every call by walking the whole tree, and top-level subjects
        // get a null parent. No load is triggered, so the list stays empty until basic data has
        // been applied.
        linkParents(accountSubjects, null);
        return accountSubjects;
    }

    /**
     * Recursion depth equals the depth of the subject tree; a null or empty children list ends the
     * branch.
     */
    private static void linkParents(List<AccountBasicChildSubject> subjects,
            AccountBasicChildSubject parent) {
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                AccountBasicChildSubject subject = subjects.get(i);
                subject.parent = parent;


                if (subject.children != null && subject.children.size() > 0) {
                    linkParents(subject.children, subject);
                }
            }
        }
    }

    public static void setUserInfo(UserInfo.Result userInfo){
        BasicDataCache.userInfo = userInfo;
    }

    public static UserInfo.Result getUserInfo(Context context){

        // While no user info is cached, each call sends a request with the stored token and
        // returns null. CacheHandler stores the result only when checkResult passes, so after a
        // failed reply this stays null and the next call asks again.
        if(userInfo == null){
            Log.v("json", "cache get net userInfo....");
            UserApi.getInstance().getUserInfoWithIndex(context ,handler ,
                    UserManager.getInstance(context).getToken() ,USER_INFO_REQUEST_CODE);
        }
        Log.v("json", "cache return userInfo....");
        return userInfo;
    }

    /**
     * Although declared last, this runs during class initialization, before any static method.
     * Handler's no-argument constructor binds it to the Looper of the thread that first
     * initializes this class, and every reply is handled on that thread.
     */
    private static Handler handler = new CacheHandler();
}
