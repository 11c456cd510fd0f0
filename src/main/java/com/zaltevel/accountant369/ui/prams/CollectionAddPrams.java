package com.zaltevel.accountant369.ui.prams;

import com.zaltevel.accountant369.ui.manager.Def;

public class CollectionAddPrams {
    public String id = Def.HTTP_VERSIONID;
    public String method = "collect.question.add";
    public Params params = new Params();
    public String jsonrpc = Def.JSON_RPC_VERSION;
    
    public static class Params{
        public String appId = Def.JSON_MOBILE_ANDROID;
        public String clientVersion = Def.JSON_CLIENT_VERSION_VALUE;
        public String channel = Def.JSON_CHANNEL_VALUE;
        public String questionType;
        public String parentType;
        public int chapterId;
        public int sectionId;
        public String sessionId;
        public String questionId;
        public int subjectId;
    }

}
