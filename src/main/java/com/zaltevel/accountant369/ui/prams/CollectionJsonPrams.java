package com.zaltevel.accountant369.ui.prams;

import com.zaltevel.accountant369.ui.manager.Def;

import java.util.ArrayList;
import java.util.List;

public class CollectionJsonPrams {
    public String id = Def.HTTP_VERSIONID;
    public String method = "collect.question.batch.get";
    public Params params = new Params();
    public String jsonrpc = Def.JSON_RPC_VERSION;
    
    public static class Params{
        public String appId = Def.JSON_MOBILE_ANDROID;
        public String clientVersion = Def.JSON_CLIENT_VERSION_VALUE;
        public String channel = Def.JSON_CHANNEL_VALUE;
        public List<Chapter> chapters = new ArrayList<Chapter>();
        public String sessionId;
        public int subjectId;
    }
    
    public static class Chapter{
        public int chapterId;
        
    }

}
