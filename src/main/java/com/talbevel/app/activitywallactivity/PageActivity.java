/*
 * Handles a page push event: opening shows the topic content screen with the page id, and a
 * requested sync runs the page sync before the notification is posted.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Push event of a page added to or changed in a course.
 */
public class PageActivity extends WallItemActivity {

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelTopicContentActivity", "pageId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_pages_List";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncTopicPages(activityContext);
	}

	@Override
	public String getNotificationText() {
		// Any type but add, null included, reads as an update.
		return formatPushText("add".equalsIgnoreCase(messsageData.getNotificationType())
				? "New page %1$s in %2$s" : "Page %1$s in %2$s has been updated");
	}
}
