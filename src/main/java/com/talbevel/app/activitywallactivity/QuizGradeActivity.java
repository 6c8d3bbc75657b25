/*
 * Handles a graded-quiz push event: opening shows the quiz tab screen with the quiz id; when a
 * sync is requested, the notification follows the quiz-attempt worker's success, and its failure
 * posts none.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Push event of a graded quiz attempt.
 */
public class QuizGradeActivity extends WallItemActivity {

	@Override
	public void openItem(String entityId, String activityType, Activity context) {
		openScreen(context, "TalbevelQuizAssignmentTabViewLayout", "quizId", entityId, activityType);
	}

	@Override
	public String getSyncedServiceName() {
		return "local_melimucourse_get_quiz_last_attempt";
	}

	@Override
	public void startItemSync() {
		SyncManager.getInstance().syncQuizAttempts(activityContext);
	}

	@Override
	public String getNotificationText() {
		return formatPushText("Quiz %1$s in %2$s has been graded");
	}
}
