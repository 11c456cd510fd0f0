/*
 * Request envelope for the proxy.exam.submit action with a body of submit parameters, plus a
 * ProxyResult type that holds a message, a token and a status.
 */
package app.payload;

import com.zaltevel.accountant369.ui.manager.AppConfig;

public class ProxyExamRequest
{
    public String clientType = AppConfig.defaultStatusCode;
    public String actionName = "proxy.exam.submit";
    public ExamSubmitParams body = new ExamSubmitParams();
    public String sessionKey = AppConfig.apiVersion;

    public static class ExamSubmitParams
    {
        /**
         * appId, examId and paperId take their first values from AppConfig.clientPlatform,
         * clientVersion and channelValue, read when the body is created.
         */
        public String appId = AppConfig.clientPlatform;
        public String examId = AppConfig.clientVersion;
        public String paperId = AppConfig.channelValue;
        public String platform = "ssss";
        public String version = "";
        public String extra = "";
        public int userId;
    }

    public static class ProxyResult
    {
        public String message;
        public String token;
        public int status;
    }
}
