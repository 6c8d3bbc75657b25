/*
 * Turns a forum record into a wall line and a push event into notification text; opening shows the
 * forum discussion screen with the forum id, and a requested sync must succeed before the
 * notification.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

import app.model.AssignmentDTO;

/**
 * Wall entry for a forum created or changed on the server, and the push event of one.
 */
public class ForumCreationActivity extends WallItemActivity {

	@Override
	public void parseJson(Object data) {
		if (data != null) {
			AssignmentDTO forum = (AssignmentDTO) data;
			// An update entry type gets the updated wording; any other, null included, the created
			// one.
			String format = "ForumUpdateActivity".equalsIgnoreCase(entity_type)
					? "Forum %1$s has been updated" : "Forum %1$s has been created";
			buildWallMessage(forum.serverId, forum.modifiedTime, "FO", format, new String[]{forum.name},
					"View forum", "course", getCourseName(forum.course));
		}
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelForumDiscussionWindowFragment", "forumid", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_forums_List";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncForums(activityContext);
	}

	@Override
	public String getNotificationText() {
		// Any type but add, null included, reads as an update.
		return formatPushText("add".equalsIgnoreCase(messsageData.getNotificationType())
				? "New forum %1$s in %2$s" : "Forum %1$s in %2$s has been updated");
	}
}
