package app.shared.core.activity;

import app.lms.core.activity.ActivityRegistry;

/**
 * Ends the activity tracking of a finished sync run, together with the other per-run singletons
 * SyncEventManager.reset clears.
 */
public class ActivityTracker {

	public static synchronized void clearInstance() {
		ActivityRegistry.instance = null;
	}
}
