package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;

/**
 * Push event of a graded assignment.
 */
public class AssignmentGradeActivity extends WallItemActivity {

	@Override
	public void parseJson(Object data) {
	}

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelAssignmentDetailGradeList", "serverId", entityId, activityType);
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
		return formatPushText("Assignment %1$s in %2$s has been graded");
	}
}
