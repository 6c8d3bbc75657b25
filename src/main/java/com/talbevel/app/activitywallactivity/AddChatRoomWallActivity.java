/*
 * Handles a new chat room event: opening it shows the chat screen with the entity id under chatId,
 * and the item is tied to the chat post checksum service and the chat post sync, which
 * AddChatPostActivity inherits unchanged.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Push event of a new chat room.
 */
public class AddChatRoomWallActivity extends WallItemActivity {

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelChatFragment", "chatId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_chat_post_checksum";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncChatPosts(activityContext);
	}

	@Override
	public String getNotificationText() {
		return formatPushText("New chat room %1$s in %2$s");
	}
}
