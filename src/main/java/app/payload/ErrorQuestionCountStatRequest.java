/*
 * Builds an error.question.count.stat request whose body carries a user id, a page number, count
 * items and a list of question id strings. Client fields are taken from AppConfig when the object
 * is created.
 */
package app.payload;

import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ErrorQuestionCountStatRequest {
	public String clientType =AppConfig. defaultStatusCode;
	public String actionName = "error.question.count.stat";
	public ErrorStatBody body = new ErrorStatBody();
	public String sessionKey =AppConfig. apiVersion;

	public static class ErrorStatBody {
		public String clientPlatform =AppConfig. clientPlatform;
		public String clientVersion = AppConfig.clientVersion;
		public String channelValue =AppConfig. channelValue;
		public String userId;
		public int pageNum = 1;
		public List<ErrorStatItem> items = new ArrayList<ErrorStatItem>();
		public List<String> questionIds = new ArrayList<String>();
	}

	public static class ErrorStatItem {
		/**
		 * Each new item starts with questionId 1 and count 1, so a field the caller leaves unset
		 * is sent as 1 rather than 0.
		 */
		public int questionId = 1;
		public int count = 1;
	}
}
