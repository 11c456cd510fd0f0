/*
 * Request envelope for the message.send action. Its body holds device, token, user and remark
 * fields plus a list of messages, and each message has a title, content and receiver reached
 * through plain accessors. The client fields in the envelope and the body are copied from
 * AppConfig when the objects are made.
 */
package app.payload;

import com.zaltevel.accountant369.ui.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MessageSendRequest {
	public MessageSendBody body = new MessageSendBody();
	public String clientType =AppConfig. defaultStatusCode;
	public String sessionKey =AppConfig. apiVersion;
	public String actionName = "message.send";

	public static class MessageSendBody {
		public String clientPlatform =AppConfig. clientPlatform;
		public String clientVersion =AppConfig. clientVersion;
		public String channelValue =AppConfig. channelValue;
		public String deviceId;
		public String token;
		public String userId;
		public String remark;
		/**
		 * Starts out empty, so callers can add messages straight away without creating the list
		 * first.
		 */
		public List<MessageItem> messages = new ArrayList<MessageItem>();
	}

	public static class MessageItem {
		public String content;
		public String title;
		public String receiver;

		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getReceiver() {
			return receiver;
		}
		public void setReceiver(String receiver) {
			this.receiver = receiver;
		}
	}
}
