/*
 * Handles a new forum discussion event: opening passes the entity id under forumid to the
 * discussion window screen, and the item is tied to the forum discussions checksum service and the
 * forum discussion sync.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Push event of a new forum discussion.
 */
public class AddDiscussionWallActivity extends WallItemActivity {

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelForumDiscussionWindowFragment", "forumid", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_forum_discussions_checksum";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncForumDiscussions(activityContext);
	}

	@Override
	public String getNotificationText() {
		return formatPushText("New discussion in forum %1$s of %2$s");
	}
}
