/*
 * Reuses the parent's discussion screen for opening but waits on the discussion post checksum and
 * the forum post sync instead of the discussion list ones, and has its own push text.
 */
package com.talbevel.app.activitywallactivity;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Push event of a new post in a forum discussion.
 */
public class AddDiscussionPostActivity extends AddDiscussionWallActivity {

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_discussions_post_checksum";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncForumPosts(activityContext);
	}

	@Override
	public String getNotificationText() {
		return formatPushText("New post in %1$s of %2$s");
	}
}
