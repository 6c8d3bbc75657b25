package app.lms.core.activity;

import android.content.Context;

import app.activity.ActivitySaver;

/**
 * The activity registry of a sync run: while it exists, the activities and events the run's
 * workers create are saved (ActivitySaver listens to the dispatcher). The sync manager drops it
 * and makes a new one for each manager.
 */
public class ActivityRegistry {

	public static ActivityRegistry instance;
	public Context context;
	public ActivitySaver saver;

	public static synchronized ActivityRegistry init(Context context) {
		if (instance == null) {
			instance = new ActivityRegistry();
			instance.context = context;
			instance.saver = ActivitySaver.getInstance();
		}
		return instance;
	}
}
