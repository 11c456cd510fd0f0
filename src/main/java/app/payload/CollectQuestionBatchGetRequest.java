/*
 * Request envelope for the collect.question.batch.get action. The client fields in the envelope
 * and the body are read from AppConfig each time an instance is created.
 */
package app.payload;

import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class CollectQuestionBatchGetRequest {
	public String clientType =AppConfig. defaultStatusCode;
	public String actionName = "collect.question.batch.get";
	public CollectQuestionBatchGetBody body = new CollectQuestionBatchGetBody();
	public String sessionKey =AppConfig. apiVersion;

	public static class CollectQuestionBatchGetBody {
		public String clientPlatform =AppConfig. clientPlatform;
		public String clientVersion =AppConfig. clientVersion;
		public String channelValue =AppConfig. channelValue;
		public String subject;
		public int type;
		/**
		 * Starts empty, so a request built without adding items carries no question ids.
		 */
		public List<QuestionIdItem> questions = new ArrayList<QuestionIdItem>();
	}

	public static class QuestionIdItem {
		public int id;
	}
}
