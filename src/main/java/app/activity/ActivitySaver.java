/*
 * Writes activity notifications to the activity_wall and activity_notification tables and routes
 * incoming notifications and events to the shared ActivityQueue. Constructing the singleton
 * registers it with ActivityDispatcher, so dispatched items reach handleActivity or handleEvent.
 * saveActivity skips duplicates, inserts the row, puts the new row id into the stored value and
 * then tells every dispatcher listener through notifySaved.
 */
package app.activity;

import android.content.ContentValues;

import app.log.AppLogger;
import app.model.ActivityEvent;
import app.model.ActivityListener;
import app.notification.ActivityNotification;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ActivitySaver implements ActivityListener {

	/**
	 * This field is static, so the value set through any instance is the one stored with every
	 * saved row.
	 */
	public static String syncId;
	public static ActivitySaver instance;
	public AppLogger logger;
	public Logger log;
	
	public ActivitySaver()
	{
		// Registration happens here, so the first getInstance call is what hooks this saver into
		// dispatching; a later object of the same class is ignored by addListener.
		ActivityDispatcher activityDispatcher = ActivityDispatcher.getInstance();
		activityDispatcher.addListener(this);
		logger = new AppLogger().getInstance();
		log = Logger.getLogger(ApplicationUtil.class);
	}

	public static ActivitySaver getInstance()
	{
		if(instance == null)
			instance = new ActivitySaver();
		return instance;
	}
	public void setSyncId(String syncId)
	{
		ActivitySaver.syncId = syncId;
	}
	public void notifySaved(ActivityNotification activityNotification)
	{
		ActivityDispatcher activityDispatcher = ActivityDispatcher.getInstance();
		for(ActivityListener listener : activityDispatcher.listeners)
		 {
			listener.onActivitySaved(activityNotification);
			activityDispatcher.logger.logValue("IActivity for success saving", "EntityId" +activityNotification.getEntityId()+"Date is"+	activityNotification.getInDate());
		 }
	}
	public void saveActivity(ActivityNotification activityNotification)
	{
		try
		{
		// An activity a later sync reports again (the same entity, unchanged since: as added or as updated) is stored once.
		if (!DBAdapter.selectValue("SELECT COUNT(*) FROM activity_wall WHERE IFNULL(entity_id, '')=? AND IFNULL(modified_time, '')=?"
				+ " AND user_id=?", activityNotification.getEntityId(), activityNotification.getInDate(), ApplicationUtil.userId).equals("0")) {
			return;
		}
		// This is reached only when the count query returned the text "0". The same values feed
		// both table inserts below.
		ContentValues objcontentvalues = new ContentValues();
		
		objcontentvalues.put("entity_id",activityNotification.getEntityId());
		objcontentvalues.put("activity_type",activityNotification.getType());
		objcontentvalues.put("activity_value",activityNotification.outputData());
		objcontentvalues.put("user_id",ApplicationUtil.userId);
		objcontentvalues.put("modified_time",activityNotification.getInDate());
		objcontentvalues.put("hide_activity","0");
		objcontentvalues.put("activity_class_name","");
		
		objcontentvalues.put("sync_id",ActivitySaver.getInstance().getSyncId());
		objcontentvalues.put("show_as_notification",activityNotification.getShowAsNotification());
		objcontentvalues.put("is_seen",activityNotification.getSeen());
		objcontentvalues.put("event_name",activityNotification.getEventType());
		objcontentvalues.put("show_as_summary",activityNotification.getShowAsSummary());	

		
		// The id returned by the activity_wall insert is used to read the row back and to target
		// the update. activity_notification gets the same values but is not updated afterwards.
		long activityId = ApplicationUtil.getInstance().saveCourseInDB("activity_wall",null,objcontentvalues,activityNotification.getActivityContext());
		
		ApplicationUtil.getInstance().saveCourseInDB("activity_notification",null,objcontentvalues,activityNotification.getActivityContext());
		
		ArrayList<ArrayList<String>> activtyList = ApplicationUtil.getInstance().uploadListFromDB("activity_wall",
													new String[]{"id","activity_value"},
													"id"+"='"+ activityId+"' and " +"user_id" +"='"+  ApplicationUtil.userId +"'",
													activityNotification.getActivityContext());
		
		if(activtyList != null && !activtyList.isEmpty())
		{
			ArrayList<String> record = activtyList.get(0);
			String id = record.get(0);
			String activityValue = record.get(1);
			
			// This is skipped when the read-back finds no row or an empty id or value, which
			// leaves the stored value as inserted.
			if(id != null && activityValue != null && !id.isEmpty() && !activityValue.isEmpty())
			{
				// Each "@activityId" is replaced with the new row id, e.g. "open:@activityId" with
				// id 42 becomes "open:42". The notification's output data and the activity_wall
				// row both take the new text.
				activityValue = activityValue.replace("@activityId",id );
				activityNotification.setOutPutData(activityValue);
				//save to db
				ContentValues objUpdatecontentvalues = new ContentValues();
				objUpdatecontentvalues.put("activity_value", activityValue);
				ApplicationUtil.getInstance().updateDataInDB("activity_wall", objUpdatecontentvalues, activityNotification.getActivityContext(),"id" +"='"+ activityId +"' and " +"user_id" +"='"+  ApplicationUtil.userId +"'",null);
				
			}
		}
		logger.logValue("saveActivityWall", objcontentvalues.toString());
		// Listeners are told only after the row and its update are written. An exception before
		// this point skips notification and goes to the error log.
		notifySaved(activityNotification);
		ApplicationUtil.savedLogSucessMessage(objcontentvalues.toString(), activityNotification.getInDate(), log);
		}
		catch(Exception e)
		{
			ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), log);
			e.printStackTrace();
		}
	}
	@Override
	public void onActivitySaved(ActivityNotification activityNotification)
	{
	}

	public String getSyncId()
	{
		return syncId;
	}
	public ActivityNotification createActivity(Class classType)
	{
	try
	{
		// The class needs an accessible no-arg constructor. Instantiation or access failures are
		// logged and yield null, while a class that is not an ActivityNotification throws
		// ClassCastException to the caller.
		return (ActivityNotification) classType.newInstance();
	} catch (InstantiationException e) {
		ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), log);
		e.printStackTrace();
	} catch (IllegalAccessException e) {
		ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), log);
		e.printStackTrace();
	}
	
	return null;
	}
	
	public ActivityEvent createEvent(Class classType)
	{
	try
	{
		return (ActivityEvent) classType.newInstance();
	} catch (InstantiationException e) {
		ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), log);
		e.printStackTrace();
	} catch (IllegalAccessException e) {
		ApplicationUtil.saveErrorMessage("Exception" + e.getMessage(), log);
		e.printStackTrace();
	}
	
	return null;
	}
	@Override
	public void handleActivity(ActivityNotification activityNotification) {
		// Passing false only matters if this call creates the queue, since
		// ActivityQueue.handleActivity sets its own mode.
		ActivityQueue.getInstance(false).handleActivity(activityNotification);
		
	}
	@Override
	public void handleEvent(ActivityEvent event) {
		try
		{
			ActivityQueue eventQueueManager = ActivityQueue.getInstance(true);
			eventQueueManager.eventMode = true;
			eventQueueManager.handleEvent(event);
		}
		catch(Exception e)
		{
			ApplicationUtil.loggerInfo(e);
		}
		
	}
}
