/*
 * Request envelope for the error.question.count.stat action, with a body that carries paged
 * per-question count items. Its client fields come from AppConfig at construction.
 */
package app.payload;

import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ErrorQuestionCountRequest {
	public String clientType =AppConfig.defaultStatusCode;
	public String actionName = "error.question.count.stat";
	public ErrorCountBody body = new ErrorCountBody();
	public String sessionKey =AppConfig. apiVersion;

	public static class ErrorCountBody {
		public String clientPlatform =AppConfig. clientPlatform;
		public String clientVersion =AppConfig. clientVersion;
		public String channelValue =AppConfig. channelValue;
		public String platform = "ssss";
		/**
		 * Paging starts at 1 unless the caller sets another value.
		 */
		public int pageNum = 1;
		public List<ErrorCountItem> items = new ArrayList<ErrorCountItem>();
	}

	public static class ErrorCountItem {
		public int questionId;
		public int count;
	}
}
