/*
 * Request body for the exam submit method. The fields follow the JSON-RPC envelope: id, method,
 * params and jsonrpc. Params holds answerSet as a single String and defaults isSubmit to 0. No
 * field here has the type Answers.
 */
package com.zaltevel.accountant369.ui.prams;

import com.zaltevel.accountant369.ui.manager.AppConfig;


public class AnswerPrams {
    public String id = AppConfig.defaultStatusCode;
    public String method = "proxy.exam.submit";
    public Params params = new Params();
    public String jsonrpc = AppConfig.apiVersion;
    
    public static class Params{
        public String appId = AppConfig.clientPlatform;
        public String clientVersion = AppConfig.clientVersion;
        public String channel = AppConfig.channelValue;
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
