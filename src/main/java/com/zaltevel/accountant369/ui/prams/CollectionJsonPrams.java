/*
 * Request body for collect.question.batch.get. Each Chapter carries only chapterId. subjectId
 * defaults to 0 here, unlike the default of 1 in ChaptersPrams and TypePrams.
 */
package com.zaltevel.accountant369.ui.prams;


import com.zaltevel.accountant369.ui.manager.AppConfig;
import java.util.ArrayList;
import java.util.List;

public class CollectionJsonPrams {
    public String id = AppConfig.defaultStatusCode;
    public String method = "collect.question.batch.get";
    public Params params = new Params();
    public String jsonrpc = AppConfig.apiVersion;
    
    public static class Params{
        public String appId = AppConfig.clientPlatform;
        public String clientVersion = AppConfig.clientVersion;
        public String channel = AppConfig.channelValue;
        public List<Chapter> chapters = new ArrayList<Chapter>();
        public String sessionId;
        public int subjectId;
    }
    
    public static class Chapter{
        public int chapterId;
        
    }

}
