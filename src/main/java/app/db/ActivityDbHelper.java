package app.db;

import android.database.sqlite.SQLiteDatabase;

import com.talbevel.app.database.DBAdapter;

import app.activity.ActivityQueue;
import app.model.ActivityEvent;
import app.notification.ActivityNotification;

/**
 * Stores activity-wall items and runs push events against the app database. Running an item is
 * what stores it: on the wall an activity saves itself to activity_wall and activity_notification,
 * for a notification it syncs what the push names.
 */
public class ActivityDbHelper {

	public static ActivityDbHelper instance;

	public SQLiteDatabase database;

	public static synchronized ActivityDbHelper getInstance() {
		if (instance == null) {
			instance = new ActivityDbHelper();
		}
		return instance;
	}

	public ActivityDbHelper open() {
		database = DBAdapter.getDatabase();
		return this;
	}

	public void save(ActivityNotification activityNotification) {
		activityNotification.run();
	}

	public void save(ActivityEvent activityEvent) {
		activityEvent.run();
	}

	/**
	 * Closes the app database; the next open makes it again.
	 */
	public void close() {
		database = null;
		DBAdapter.closeDatabase();
	}

	/**
	 * Removes the stored wall and its notifications and drops the items still queued.
	 */
	public void resetDatabase() {
		SQLiteDatabase db = open().database;
		db.delete("activity_wall", null, null);
		db.delete("activity_notification", null, null);
		ActivityQueue queue = ActivityQueue.instance;
		if (queue != null) {
			queue.activityQueue.clear();
			queue.eventQueue.clear();
		}
	}
}
