package com.zaltevel.accountant369.ui.prams;

import com.zaltevel.accountant369.ui.manager.Def;

import java.util.ArrayList;
import java.util.List;

public class TypePrams {
    public String id = Def.HTTP_VERSIONID;
    public String method = "error.question.count.stat";
    public Params params = new Params();
    public String jsonrpc = Def.JSON_RPC_VERSION;
    
    public static class Params{
        public String appId = Def.JSON_MOBILE_ANDROID;
        public String clientVersion = Def.JSON_CLIENT_VERSION_VALUE;
        public String channel = Def.JSON_CHANNEL_VALUE;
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
