package com.talbevel.app.activitywallactivity;

import android.app.Activity;

/**
 * Push event of a graded assignment; it waits for the same assignment sync as AssignmentActivity.
 */
public class AssignmentGradeActivity extends AssignmentActivity {

	@Override
	public void parseJson(Object data) {
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelAssignmentDetailGradeList", "serverId", entityId, activityType);
	}

	@Override
	public String getNotificationText() {
		return formatPushText("Assignment %1$s in %2$s has been graded");
	}
}
