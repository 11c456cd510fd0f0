/*
 * Request body for collect.question.add, which identifies one question. Apart from the common
 * client fields, every Params field starts unset: the Strings are null and the ints are 0, so the
 * caller fills them all.
 */
package com.zaltevel.accountant369.ui.prams;

import com.zaltevel.accountant369.ui.manager.AppConfig;


public class CollectionAddPrams {
    public String id = AppConfig.defaultStatusCode;
    public String method = "collect.question.add";
    public Params params = new Params();
    public String jsonrpc = AppConfig.apiVersion;
    
    public static class Params{
        public String appId = AppConfig.clientPlatform;
        public String clientVersion = AppConfig.clientVersion;
        public String channel = AppConfig.channelValue;
        public String questionType;
        public String parentType;
        public int chapterId;
        public int sectionId;
        public String sessionId;
        public String questionId;
        public int subjectId;
    }

}
