package com.zaltevel.accountant369.ui.prams;

import com.zaltevel.accountant369.ui.manager.Def;

public class AnswerPrams {
    public String id = Def.HTTP_VERSIONID;
    public String method = "proxy.exam.submit";
    public Params params = new Params();
    public String jsonrpc = Def.JSON_RPC_VERSION;
    
    public static class Params{
        public String appId = Def.JSON_MOBILE_ANDROID;
        public String clientVersion = Def.JSON_CLIENT_VERSION_VALUE;
        public String channel = Def.JSON_CHANNEL_VALUE;
        public String sessionId = "ssss";
        public String answerSet = "";
        public String cardId = "";
        public int isSubmit;
    }
    
    public static class Answers{
      public String questionId;
      public String answerSet;
      public int answerDuration;
    }

}
