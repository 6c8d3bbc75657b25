/*
 * Handles an enrolment event: opening passes the entity id under courseId to the course list
 * screen, and the item is tied to the user courses list service and the course sync.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Push event of the user's own enrolment in a course.
 */
public class CourseEnrollActivity extends WallItemActivity {

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelKidsCourseListFragment", "courseId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "talbevel_enrol_get_users_courses_List";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncCourses(activityContext);
	}

	@Override
	public String getNotificationText() {
		// Only placeholder %2$s is used, so whatever fills %1$s does not appear in the text.
		return formatPushText("You have been enrolled in %2$s");
	}
}
