package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * Follows an uploaded assignment submission: the assignment sync runs again so the stored
 * assignments take the server's submission and grading state.
 */
public class AssignmentSumissionEntity {

	public Context context;

	public AssignmentSumissionEntity(Context context) {
		this.context = context;
	}

	public void hitWebServiceResoponce(Context context) {
		SyncManager.getInstance().syncAssignments(context);
	}
}
