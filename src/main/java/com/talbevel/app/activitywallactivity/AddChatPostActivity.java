package com.talbevel.app.activitywallactivity;

/**
 * Push event of a new message in a chat room.
 */
public class AddChatPostActivity extends AddChatRoomWallActivity {

	@Override
	public String getNotificationText() {
		return formatPushText("New message in chat room %1$s of %2$s");
	}
}
