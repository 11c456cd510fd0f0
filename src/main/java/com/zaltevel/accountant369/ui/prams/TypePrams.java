/*
 * Request body for the same error.question.count.stat method as ChaptersPrams, with an extra
 * questionTypes list that starts empty. Here each Chapter defaults both ids to 1, and sessionId
 * starts null.
 */
package com.zaltevel.accountant369.ui.prams;


import com.zaltevel.accountant369.ui.manager.AppConfig;
import java.util.ArrayList;
import java.util.List;

public class TypePrams {
    public String id = AppConfig.defaultStatusCode;
    public String method = "error.question.count.stat";
    public Params params = new Params();
    public String jsonrpc = AppConfig.apiVersion;
    
    public static class Params{
        public String appId = AppConfig.clientPlatform;
        public String clientVersion = AppConfig.clientVersion;
        public String channel = AppConfig.channelValue;
        public List<Chapter> chapters = new ArrayList<TypePrams.Chapter>();
        public int subjectId = 1;
        public String sessionId;
        public List<String> questionTypes = new ArrayList<String>();
    }
    
    public static class Chapter{
        public int chapterId = 1;
        public int sectionId = 1;
    }
    

}
