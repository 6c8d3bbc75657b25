/*
 * Turns an assignment record into a wall message and supplies the screen, sync service and push
 * text for assignment events. parseJson reads the same six values from either model type, fills a
 * missing topic name from the topic id, then picks the wording from entity_type.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;

import app.model.AssignmentDTO;
import app.model.AssignmentNotification;

/**
 * Wall entry for an assignment submitted, not submitted or saved offline, and the push event of
 * an added or changed assignment.
 */
public class AssignmentActivity extends WallItemActivity {

	@Override
	public void parseJson(Object data) {
		String id, name, topicId, topicName, courseId, date;
		// Both accepted types carry the same values, read through getters on the notification and
		// directly from fields on the DTO; any other object, null included, returns before a wall
		// message is built.
		if (data instanceof AssignmentNotification) {
			AssignmentNotification assignment = (AssignmentNotification) data;
			id = assignment.getServerId();
			name = assignment.getName();
			topicId = assignment.getTopicServerId();
			topicName = assignment.getTopicName();
			courseId = assignment.getCourseId();
			date = assignment.getTime();
		} else if (data instanceof AssignmentDTO) {
			AssignmentDTO assignment = (AssignmentDTO) data;
			id = assignment.serverId;
			name = assignment.name;
			topicId = assignment.topicServerId;
			topicName = assignment.topicName;
			courseId = assignment.courseId;
			date = assignment.time;
		} else {
			return;
		}
		// Only a null topic name is looked up by id; a supplied name is kept even if empty.
		if (topicName == null) {
			topicName = getTopicName(topicId);
		}
		String format;
		// Matching ignores case, so assignmentsubmitactivity also picks the submitted wording; an
		// unknown or null entity_type falls through to the bare name.
		if ("AssignmentSubmitActivity".equalsIgnoreCase(entity_type)) {
			format = "Assignment %1$s has been submitted";
		} else if ("AssignmentNotSubmittedActivity".equalsIgnoreCase(entity_type)) {
			format = "Assignment %1$s has not been submitted yet";
		} else if ("AssignmentOfflineSubmittedActivity".equalsIgnoreCase(entity_type)) {
			format = "Assignment %1$s is saved offline and will be submitted at the next sync";
		} else {
			format = "Assignment %1$s";
		}
		buildWallMessage(id, date, "AS", format, new String[]{name}, "View assignment",
				"topic", topicName, "course", getCourseName(courseId));
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelSubmitAssignmentDetailActivity", "serverId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return ApplicationConstantBase.ASSIGN_LIST;
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncAssignments(activityContext);
	}

	@Override
	public String getNotificationText() {
		// Any notification type other than add, in any case, gives the updated wording; a null
		// type does too, since equalsIgnoreCase returns false for null.
		return formatPushText("add".equalsIgnoreCase(messsageData.getNotificationType())
				? "New assignment %1$s in %2$s" : "Assignment %1$s in %2$s has been updated");
	}
}
