package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;

import java.util.Objects;

/**
 * Wall entry for a message the user received or sent, and the push event of a new message.
 */
public class ReceiveMessageActivity extends WallItemActivity {

	/** Wall text of a received message; %1$s is the sender. */
	public String getMessageFormat() {
		return "SendMessageActivity".equalsIgnoreCase(entity_type) ? "You sent a message" : "%1$s sent you a message";
	}

	@Override
	public void parseJson(Object data) {
		if (data != null) {
			MessageListDTOSerialize message = (MessageListDTOSerialize) data;
			buildWallMessage(message.getId(), message.getTimecreated(), "MSG", getMessageFormat(),
					new String[]{message.getSendername()}, "View message", "message", Objects.toString(message.getFullmessage(), null));
		}
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelMessageCommentFragment", "messageId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return ApplicationConstantBase.GET_USER_ALL_MESSAGES;
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncMessageInbox(activityContext);
	}

	@Override
	public String getNotificationText() {
		return formatPushText("New message from %1$s");
	}
}
