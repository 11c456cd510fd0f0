/*
 * Keeps exam chapter lists per subject in the singleton's chapterLists and fills them in two
 * stages. loadChapters first reads JSON cached in SharedPreferences with a save time, then
 * requests every still-empty subject from the JSON-RPC service. ChapterInfoCallback saves each
 * successful response, parses it back from the cache and refills that subject's list in place.
 * getChapters and findChapter call loadChapters when nothing is loaded yet. saveUserInfo
 * separately stores a login response's session, user id and profile.
 */
package com.zaltevel.accountant369.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import app.net.HttpJsonParser;

import com.google.gson.stream.JsonReader;
import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.accutils.PreferenceStore;
import com.zaltevel.accountant369.framework.accutils.UserManager;
import com.zaltevel.accountant369.framework.util.AspireUtils;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo.Chapters;
import com.zaltevel.accountant369.ui.model.ExamChaptersInfo.Sections;
import com.zaltevel.accountant369.ui.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class DataManager 
{
    
    public static final String logTag = "DataManager";
    
    private static DataManager instance = null;
    Context appContext;
    private ArrayList<ArrayList<Chapters>> chapterLists = new ArrayList<ArrayList<Chapters>>();
    
    /**
     * Creates the single instance on first call; later calls ignore the context passed and return
     * that same instance.
     */
    public static DataManager getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new DataManager(context);
        }
        return instance;
    }
    
    public DataManager(Context context)
    {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }
    
    /**
     * type is a subject number mapped to index type - 1; loading always adds chapterCount lists,
     * so values outside 1 to chapterCount throw IndexOutOfBoundsException. The returned list may
     * be empty while its network request is pending.
     */
    public ArrayList<Chapters> getChapters( int type)
    {
        if(chapterLists == null || chapterLists.size() == 0)
        {
            loadChapters();
        }
        return chapterLists.get(type - 1);
    }
    
    /**
     * Scans each subject's list in order and returns the first chapter with this id, or null if
     * none is loaded yet.
     */
    public Chapters findChapter(int chapterId)
    {
        if(chapterLists == null || chapterLists.size() == 0)
        {
            loadChapters();
        }
        for (int i = 0; i < chapterLists.size(); i++)
        {
            ArrayList<Chapters> list = chapterLists.get(i);
            for (int j = 0; j < list.size(); j++)
            {
                Chapters chapters = list.get(j);
                if(chapters.chapterId == chapterId)
                {
                    return chapters;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns null when chapters or its sections list is null, or when no section carries this id.
     */
    public Sections findSection(Chapters chapters, int sectionId)
    {
        if(chapters != null && chapters.sections != null)
        {
            for (int i = 0; i < chapters.sections.size(); i++)
            {
                Sections sections = chapters.sections.get(i);
                if(sections.sectionId == sectionId)
                    return sections;
            }
        }
        return null;
    }
    
    public Sections findSectionInChapter(int chapterId, int sectionId)
    {
        Chapters chapters = findChapter(chapterId);
        if(chapters != null)
        {
            return findSection(chapters, sectionId);
        }
        return null;
    }
    
    
    
    /**
     * 加载章节数据
     */
    public void loadChapters()
    {
        // Rebuilds from local storage only when nothing is loaded, so repeat calls keep the
        // in-memory lists and go straight to the network step.
        if(chapterLists == null || chapterLists.size() == 0)
        {
            //先加载本地数据
            chapterLists = new ArrayList<ArrayList<Chapters>>();
            for (int i = 0; i < AppConfig.chapterCount; i++)
            {
                ArrayList<Chapters> list = new ArrayList<Chapters>();
                chapterLists.add(list);
                // Subject numbers start at 1, so list i holds subject i + 1; a missing or expired
                // cache entry leaves that list empty.
                ExamChaptersInfo jsonObject = loadChapterInfo( i + 1);
                if(jsonObject != null && jsonObject.result != null && jsonObject.result.list != null)
                {
                    list.addAll(jsonObject.result.list);
                }
            }
        }
        
        //再加载网络数据， 数据异步更新到chapterLists中
        for (int i = 0; i < chapterLists.size(); i++)
        {
            if(chapterLists.get(i).size() == 0)
            {
                requestChapterInfo(appContext, i + 1, UserManager.getInstance(appContext).getToken());
            }
        }
        
    }
    
    public ExamChaptersInfo loadChapterInfo(int chapterId)
    {
        String jsonString = getLocalChapterJson(chapterId);
        if(!TextUtils.isEmpty(jsonString))
        {
            return parseChapterInfo(jsonString);
        }
        return null;
    }
    
    /**
     * Returns null when nothing is stored or the entry is older than AppConfig.cacheExpiryMillis.
     */
    public String getLocalChapterJson(int chapterId)
    {
        String chapterJsonStr = null;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        chapterJsonStr = sharedPreferences.getString("chapterid" + chapterId, null);
        // A missing timestamp reads as 0, so JSON stored without one counts as expired, since the
        // current time exceeds 0 + 604800000 ms.
        long preTime = sharedPreferences.getLong("chapterid" + chapterId + "time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // The strict comparison keeps an entry valid at exactly the expiry moment.
        if (currentTimeMillis > preTime + AppConfig.cacheExpiryMillis) 
        {
            chapterJsonStr = null;
        }
        LogUtil.debug(logTag, "loadLocalStrData=" + chapterId + "==>" + chapterJsonStr);
        return chapterJsonStr;
    }
    
    public void saveLocalChapterJson(int chapterId, String chapterJsonStr)
    {
        LogUtil.debug(logTag, "saveLocalStrData=" + chapterId + "==>" + chapterJsonStr);
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The save time is written alongside the JSON so getLocalChapterJson can age the entry.
        editor.putString("chapterid" + chapterId, chapterJsonStr + "");
        editor.putLong("chapterid" + chapterId + "time", System.currentTimeMillis());// 获得系统时间
        // commit writes synchronously, so the entry is stored before the callback reads it back.
        editor.commit();
    }
    
    /**
     * 请求章节数据
     */
    public void requestChapterInfo(Context context, int type, String sessionId)
    {
        // Sends the client identity values from AppConfig together with the subject number and
        // session token.
        HashMap<String, Object> postBody = new HashMap<String, Object>();
        postBody.put(AppConfig.appIdKey, AppConfig.clientPlatform);
        postBody.put(AppConfig.clientVersionKey, AppConfig.clientVersion);
        postBody.put(AppConfig.channelKey, AppConfig.channelValue);
        postBody.put(AppConfig.subjectIdKey, type);
        postBody.put(AppConfig.sessionIdKey, sessionId);
        
        // The method name goes both into the URL and as a separate argument, and the callback
        // receives type so it knows which list and cache key to refresh.
        AspireUtils.loadUrl(context, AppConfig.jsonRpcRootUrl + "proxy.exam.chapter.info", postBody, "proxy.exam.chapter.info", new ChapterInfoCallback(context, type));
        
    }
    
    class ChapterInfoCallback extends HttpJsonParser
    {

        /**
         * Holds the subject number passed as type, used as the cache key suffix and as list index
         * chapterId - 1.
         */
        int chapterId = 0;
        Context context;
        public ChapterInfoCallback(Context context, int chapterId)
        {
            super(context);
            this.chapterId = chapterId;
            this.context = context;
        }

        @Override
        protected boolean parseJsonData(JsonStreamReader reader,
                String jsonString, boolean isFromCache)
                throws UniformErrorException
        {
            ExamChaptersInfo examChaptersInfo = new ExamChaptersInfo();
            try
            {
                // A read failure is only printed; the result check below still decides success.
                reader.read(examChaptersInfo);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // A non-null result counts as success; otherwise the cache and lists stay unchanged
            // and false is returned.
            if(examChaptersInfo.result != null)
            {
                Message msg = new Message();
                msg.what = R.id.doSuccess;
                
                //保存服务器返回的数据
                saveLocalChapterJson(chapterId, jsonString + "");
                //加载本地数据到chapterLists中
                ExamChaptersInfo jsonObjects = loadChapterInfo( chapterId);
                // The response just saved is read back through loadChapterInfo, so it is parsed
                // the same way as cached data; clear and addAll refill the existing list object,
                // so lists already returned by getChapters see the new chapters.
                if(jsonObjects != null && jsonObjects.result != null && jsonObjects.result.list != null)
                {
                    chapterLists.get(chapterId - 1).clear();
                    chapterLists.get(chapterId - 1).addAll(jsonObjects.result.list);
                }
                return true;
            }
            else
            {
                Message msg = new Message();
                msg.what = R.id.doError;
                msg.obj = examChaptersInfo;
                
                
                return false;
            }
            
        }
        
    }
    
    /**
     * Never returns null: any encoding or parse exception is printed and the possibly partial
     * object is returned, so callers must check result and result.list, as loadChapters does.
     */
    public ExamChaptersInfo parseChapterInfo(String jsonString)
    {
        ExamChaptersInfo examChaptersInfo = new ExamChaptersInfo();
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(jsonString.getBytes("UTF-8"));
            JsonReader reader = new JsonReader(new InputStreamReader(bais, "UTF-8"));
            JsonStreamReader jsonReader = new JsonStreamReader(reader);
            jsonReader.read(examChaptersInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return examChaptersInfo;
    }
    
    //保存用户信息
    public boolean saveUserInfo(UserInfo info, String loginId, String password)
    {
        boolean rst = false;
        
        // Nothing is stored unless info, its result, a non-empty sessionId and a non-empty userId
        // are all present; the return value reports whether the login data was saved.
        if(info == null || info.result == null)
            return false;

        String sessionId = info.result.sessionId;

        // Concatenating with an empty string turns the value into text, so userId itself is never
        // null.
        String userId = info.result.userId + "";

        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(userId)) {

            // The session id becomes the UserManager token that loadChapters later sends as
            // sessionId; the user id goes to PreferenceStore and the account and profile fields to
            // UserManager.
            UserManager.getInstance(appContext).setToken( sessionId);

            PreferenceStore prefs = new PreferenceStore(appContext);
            prefs.save(AppConfig.userInfoKey, AppConfig.userIdKey, userId);

            UserManager.getInstance(appContext).setAccount( loginId);
            UserManager.getInstance(appContext).setPassword( password);
            UserManager.getInstance(appContext).setNickname( info.result.nickname);
            UserManager.getInstance(appContext).setAvatar( info.result.avatar);
            UserManager.getInstance(appContext).setUserType( info.result.userType);
            
            rst = true;
        }
        
        return rst;
    }
    
    
}
