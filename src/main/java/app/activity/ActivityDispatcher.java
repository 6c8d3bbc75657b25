/*
 * Fans activity notifications and events out to listeners held by one lazily created shared
 * instance. addListener keeps one listener per class name, and each dispatch visits the listeners
 * in registration order.
 */
package app.activity;

import app.log.AppLogger;
import app.model.ActivityEvent;
import app.model.ActivityListener;
import app.notification.ActivityNotification;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.List;

public class ActivityDispatcher {

	public static ActivityDispatcher instance;
	public List<ActivityListener> listeners = null;
	public AppLogger logger;

	public ActivityDispatcher()
	{
		listeners = new ArrayList<ActivityListener>();
		logger = TextHelpers.createSink();
	}

	/**
	 * 
	 * @return A constructed instance of the class.
	 */
	public static synchronized ActivityDispatcher getInstance() {
		if (instance == null) {
			instance = new ActivityDispatcher();
		}
		return instance;
	}

	public void addListener(ActivityListener listener)
	{
		int i =0;

		// only one listener per class name
		for( i =0; i < listeners.size(); i++)
		{
			ActivityListener l = listeners.get(i);
			// Class names are compared ignoring case. A match breaks early and leaves i below the
			// size, so the newcomer is dropped; an empty list leaves i at 0 and adds it.
			if(l.getClass().getName().equalsIgnoreCase(listener.getClass().getName()))
				break;
			
		}
		if(i == listeners.size())
			listeners.add(listener);
	
	}
	public void dispatchActivity(ActivityNotification activityNotification)
	{
		 for(ActivityListener listener : listeners)
		 {
			 listener.handleActivity(activityNotification);
			 // This runs once per listener, so the same entity and date are logged for each one.
			 logger.logValue("IActivity", "EntityId" +activityNotification.getEntityId()+"Date is"+	activityNotification.getInDate());
		 }
	}
	public void dispatchEvent(ActivityEvent event)
	{
		 for(ActivityListener listener : listeners)
				listener.handleEvent(event);
	}
}
