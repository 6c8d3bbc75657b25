/*
 * Buffers activity notifications and events in two FIFO queues and saves at most one element per
 * call through the database helper. handleActivity and handleEvent each enqueue an item and set
 * the shared eventMode flag. They then call drainQueue with that flag, which chooses the queue to
 * pull from. A single instance is shared, created by the first getInstance call.
 */
package app.activity;

import app.db.ActivityDbHelper;
import app.log.AppLogger;
import app.model.ActivityEvent;
import app.model.ActivityListener;
import app.notification.ActivityNotification;
import app.util.text.TextHelpers;
import com.talbevel.app.util.ApplicationUtil;

import java.util.LinkedList;
import java.util.Queue;

public class ActivityQueue implements ActivityListener {

	public static ActivityQueue instance;

	public AppLogger logger;

	public boolean eventMode = false;

	public Queue<ActivityNotification> activityQueue = null;

	public Queue<ActivityEvent> eventQueue = null;

	public ActivityQueue(boolean eventMode) {
		this.eventMode = eventMode;
		activityQueue = new LinkedList<ActivityNotification>();
		eventQueue = new LinkedList<ActivityEvent>();

		logger = TextHelpers.createSink();

	}

	/**
	 * The eventMode argument only takes effect on the call that creates the instance; later calls
	 * return it unchanged.
	 */
	public static synchronized ActivityQueue getInstance(boolean eventMode) {
		if (instance == null) {
			instance = new ActivityQueue(eventMode);
		}
		return instance;
	}

	/**
	 * Opens the database helper and saves the next queued activity, or the
	 * next queued event when in event mode.
	 */
	public final void drainQueue(boolean eventMode) {
		// The eventMode parameter, not the field, decides the branch. The activity branch returns
		// right after saving, and the event branch polls only in event mode. Each element is
		// polled before it is saved, so a save that throws leaves it off the queue.
		try {

			ActivityDbHelper activityDbHelper = ActivityDbHelper.getInstance();
			if (activityDbHelper != null) {
				if (activityQueue != null && !activityQueue.isEmpty()) {
					activityDbHelper.open();
					if (!eventMode) {
						final ActivityNotification elementToExcuete = activityQueue
								.poll();
						activityDbHelper.save(elementToExcuete);
						logger.logValue(
								"exectue Thread Element == Entity Id-> ",
								elementToExcuete.getEntityId() + "Action ->"
										+ elementToExcuete.getType());
						return;
					}
				}
			}

			if (activityDbHelper != null) {

				if (eventQueue != null && !eventQueue.isEmpty()) {
					activityDbHelper.open();
					if (eventMode) {
						final ActivityEvent elementToExcuete = eventQueue
								.poll();

						activityDbHelper.save(elementToExcuete);

						logger.logValue(
								"exectue Thread Element == Entity Id-> ",
								elementToExcuete.getClass().getName()
										+ "Action ->"
										+ elementToExcuete.getClass()
												.getName());
					}

				}

			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}

	}

	@Override
	public void handleActivity(final ActivityNotification activityNotification) {

		// Both branches assign false, so eventMode always ends false before the activity queue is
		// drained.
		if (eventMode)
			eventMode = false;
		else
			eventMode = false;
		activityQueue.add(activityNotification);
		drainQueue(eventMode);

	}

	@Override
	public void handleEvent(final ActivityEvent evnt) {

		// Both branches assign true, so eventMode always ends true before the event queue is
		// drained.
		if (eventMode)
			eventMode = true;
		else
			eventMode = true;
		eventQueue.add(evnt);
		drainQueue(eventMode);

	}

	@Override
	public void onActivitySaved(ActivityNotification n) {

	}
}
