/*
 * Request object for the collect.question.add action. Its envelope and body client fields are
 * copied from AppConfig when an instance is built, and the caller fills in the question fields
 * before sending.
 */
package app.payload;

import com.zaltevel.accountant369.ui.manager.AppConfig;

public class CollectQuestionAddRequest {
	public String clientType =AppConfig. defaultStatusCode;
	public String actionName = "collect.question.add";
	public CollectQuestionAddBody body = new CollectQuestionAddBody();
	public String sessionKey =AppConfig. apiVersion;

	public static class CollectQuestionAddBody {
		public String clientPlatform =AppConfig. clientPlatform;
		public String clientVersion =AppConfig. clientVersion;
		public String channelValue = AppConfig.channelValue;
		public String questionId;
		public String title;
		public int level;
		public int sort;
		public int status;
		public String type;
		public String remark;
	}
}
