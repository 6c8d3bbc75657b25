package app.model;

import app.notification.ActivityNotification;

/**
 * Receives the activity-wall items and events that ActivityDispatcher dispatches.
 */
public interface ActivityListener {

	public void handleActivity(ActivityNotification activityNotification);

	public void handleEvent(ActivityEvent event);

	/** Told after an item has been stored on the wall. */
	public void onActivitySaved(ActivityNotification activityNotification);
}
