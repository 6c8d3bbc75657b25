/*
 * Builds a wall message for a topic resource and supplies the screen, sync service and push text
 * for resource events; parseJson resolves the course through the resource's topic row before
 * naming both topic and course.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

import app.shared.core.model.TopicModuleDTO;

/**
 * Wall entry for a resource added to or changed in a topic, and the push event of one.
 */
public class AttachmentActivity extends WallItemActivity {

	@Override
	public void parseJson(Object data) {
		// Null data adds nothing; any other object is cast to TopicModuleDTO.
		if (data != null) {
			TopicModuleDTO module = (TopicModuleDTO) data;
			String courseId = queryValue("select course_server_id from topic where topic_server_id=?", module.topicId);
			// Only AttachmentUpdatedActivity, in any case, gives the updated wording; every other
			// entity type is reported as added.
			String format = "AttachmentUpdatedActivity".equalsIgnoreCase(entity_type)
					? "%1$s has been updated" : "%1$s has been added";
			buildWallMessage(module.getServerId(), module.timestamp, "AT", format, new String[]{module.getName()},
					"View", "topic", getTopicName(module.topicId), "course", getCourseName(courseId));
		}
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelTopicContentActivity", "resourceId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_topic_resources_List";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncTopicResources(activityContext);
	}

	@Override
	public String getNotificationText() {
		// Only add, in any case, gives the added wording.
		return formatPushText("add".equalsIgnoreCase(messsageData.getNotificationType())
				? "%1$s has been added in %2$s" : "%1$s in %2$s has been updated");
	}
}
