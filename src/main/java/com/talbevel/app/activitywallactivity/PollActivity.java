package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.ConferencePollSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.util.text.WallTextEscaper;
import app.model.EventSubscriptionDTO;
import app.activity.ActivitySaver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Activity wall entry for a conference poll. Builds the wall message and, when
 * it comes from a push message, syncs the poll and generates a notification.
 */
public class PollActivity  extends ActivityWallBaseActivity implements Runnable,ISyncWorkerSubscriber{
	
	/**
	 * Sets the class name used for this entry before the logger starts.
	 */
	public PollActivity() {
		entityClassName = PollActivity.class.getSimpleName();
		initializeLogger();
	}
	
	@Override
	public void run() {
		// Runs on whatever thread executes this Runnable; processCommand either saves the wall
		// entry or starts a sync.
		processCommand();
	}

	@Override
	public void actionListener(String id,final String eventId, final String action,String type,final WebView webView,Activity context) {
		
		// A null or "0" event id ignores the action. Action "0" opens the poll and action "1"
		// hides the row; other codes do nothing.
		if(eventId != null && !eventId.equalsIgnoreCase("0")){
			if(action != null && action.equalsIgnoreCase("0")){
				if(action.equalsIgnoreCase("0")){
					Bundle args = new Bundle();
					args.putString("activityType", type);
					args.putBoolean("isRecentActivity", true);
					args.putString("EVENT_ID", eventId);
					ApplicationUtil.openTeacherStudentNavigationFragment(context,"ConferencePollFragment",args);
				}
			}else if(action != null && action.equalsIgnoreCase("1")){
				// The WebView is touched here, and Android requires WebView calls on the UI
				// thread, so the database update and the row hiding run there too.
				context.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	
		            	ContentValues values = new ContentValues();
		            	values.put("hide_activity", "1");
		            	// Marks the row hidden in storage so it stays hidden after the wall is
		            	// rebuilt. The id is escaped for the where clause.
		            	ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)), null);
		            	// Removes the row from the page that is already shown.
		            	webView.loadUrl("javascript:hideRow(\"" + id + "\")");
		            }
		          });
			}
		}
	}
	
	/**
	 * Sets the context and parses the data into the activity wall message.
	 */
    @Override
	public void inputData(Object data,Context context){
    	this.activityContext = context;
	    parseJson(data);
	}
    
    /**
     * Get <b>entityId as specific EventId</b>
     * @return String as EventId
     */
    @Override
	public String getEntityId() {
		return entityId;
	}
    
    /**
     * Get <b>entity_type</b> as Activity type.
     * @return String as Activity type.
     */
    @Override
	public String getEventType() {
		return super.getEventType();
	}

    /**
     * Get <b>Activity in date</b>
     * @return String as Date
     */
    @Override
	public String getInDate() {
		return modifiedDate;
	}

    /**
     * It on the basis of the flag <b>hideActivity</b>.
     * @return String as 0/1 if 1 activity will not be shown in the 
     * notification otherwise will be shown
     */
    @Override
	public String hideActivity() {
		return hideActivity;
	}
    
    /**
     * Get <b>isSeen as true/false</b> on the basis of 
     * which notification will be shown to the user.
     * If true then notification will not be shown or
     * if false then notification will be shown.
     * @return boolean
     */
    @Override
	public boolean getSeen() {
		return super.getSeen();
	}
    
    /**
     * Set <b>entity_type</b> as Activity type
     * @param String type
     */
    @Override
	public void setType(String type) {
		entity_type = type;
	}
    
    @Override
	public String outputData() {
		printLog.log("Json Object as Output -->",outPutString);
		return outPutString;
	}

    /**
     * Set <b>eventType as Complete class name of 
     * the Activity</b>
     * @param String eventType
     */
    @Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}

    /**
     * Parse the data and make a json message string
     * for specific data.
     */
    @Override
	public void parseJson(Object obj) {
		if(obj != null){
			// Fresh maps on each parse, so buttons and extra info from an earlier call do not
			// carry over. Nothing is built for null data.
			mapActionButtonString = new LinkedHashMap<String,String>();
			arrayListMap = new ArrayList<TreeMap<String, String>> ();
			ConferencePollDTO obj_survey_dto=(ConferencePollDTO) obj;
			String titlePoll;
			
			//Poll Server Id
			entityId = obj_survey_dto.getServerId();
			bottomMessage = "";
			// Poll entries are never hidden from the notification list.
			hideActivity = "0";
			String pollName = "";
			String pollDescription = null;
			//Symbol to represent the Activity
			symbol = "POLL";
			
			// Takes the name and description from the first stored poll row. With no row, the name
			// falls back below and the description stays null.
			ArrayList<ArrayList<String>> courses_list_s = ApplicationUtil.getInstance().uploadListFromDB("conference_poll", new String[]{"poll_name","poll_description"}, "poll_server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(obj_survey_dto.getServerId())),activityContext);
			if(courses_list_s != null && !courses_list_s.isEmpty()){
				ArrayList<String> course_list = courses_list_s.get(0);
				pollName = course_list.get(0);
				pollDescription = course_list.get(1);
			} 
			
			// Both a missing and an empty poll name are shown as "Event Manager".
			if(pollName == null || pollName.equalsIgnoreCase("")){
				pollName = "Event Manager";
			}
			
			titlePoll = obj_survey_dto.getTitle();
			
			// Two message parameters: the poll name, then the poll title.
			arrMsgParams = new String[2];
			arrMsgParams[0] =WallTextEscaper.sanitize(pollName);
			arrMsgParams[1] = WallTextEscaper.sanitize(titlePoll);
			
			
			
			// Only the poll added and poll submit types set a message format here; other types
			// keep the earlier value.
			if(entity_type != null && entity_type.equalsIgnoreCase("txtActivityPollAdded")){
				
				msgformat = activityContext.getString(R.string.txtActivityPollAdded);
			}else if(entity_type != null && entity_type.equalsIgnoreCase("txtActivityPollSubmit")){
				msgformat = activityContext.getString(R.string.txtActivityPollSubmit);
			}
			//Here will be the modified date
			modifiedDate = "" + ApplicationUtil.getCurrentUnixTime();
			
			// Poll entries carry the parse time as their date, not a server date.
			mDate = modifiedDate;
			
			if(entity_type.equalsIgnoreCase("SubmitSurveyActivity")){
				mapActionButtonString.put("0", activityContext.getResources().getString(R.string.resubmit));	
			}
			
			if(!entity_type.equalsIgnoreCase("SurveyDeletionActivity")){
				if(!mapActionButtonString.containsKey("0")){
					mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
				}
			}else{
				modifiedDate = "" + ApplicationUtil.getCurrentUnixTime();
				mDate = modifiedDate;
			}
			// The hide button is always key "1", matching action "1" in actionListener.
			mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));
			//Any additional info
			TreeMap<String,String> topic_map = new TreeMap<String,String>();
			topic_map.put("message", WallTextEscaper.sanitize(pollDescription));
			
			
			// The description is labelled with the configured "course" module label.
			topic_map.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			
			arrayListMap.add(topic_map);
			
			
			// Must run last, after the parameters, buttons and extra info are all set.
			createJsonString();
		}
	}


    /**
     * Set <b> showAsNotification as true/false</b> so that
     * if its value as true then database message will be saved 
     * to the local database otherwise the message data will not be
     * saved.
     * @param int showAsNotification
     */
	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	
	/**
	 * Get <b>showAsNotification</b> so that
	 * if its value as true then database message will be saved 
	 * to the local database otherwise the message data will not be
	 * saved.
	 * @return int
	 */
	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	/**
	 * Set <b>isSeen as true/false</b> so that
	 * if its value as true then notification will not be 
	 * generated otherwise notification will be generated.
	 * @param boolean isSeen
	 */
	@Override
	public void isSeen(boolean isSeen) {
		super.isSeen(isSeen);
	}

	@Override
	public void startWorker(ISyncWorkerService arg0, boolean arg1) {}

	@Override
	public void workerFailed(ISyncWorkerService arg0) {
		if (arg0 != null && "local_melimucourse_confrence_pooling".equals(arg0.getWorkerServiceName())) {
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
		}
	}
	
	@Override
	public void workerSucceed(ISyncWorkerService service) {
		// This subscriber may receive events for other workers, so only the poll list worker is
		// handled.
		if (service.getWorkerServiceName().equals("local_melimucourse_confrence_pooling")) {
			
			// Unsubscribes before building the notification, so a later success event does not
			// notify again.
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
			ConferencePollListDTO arrayListMessage = (ConferencePollListDTO) service.getWorkerReponse();
			String notificationTitle = "";
			// Add and update use the same text. Any other notification type leaves the title
			// empty, but a notification is still generated.
			if(messsageData.getNotificationType().equalsIgnoreCase("add")){
				notificationTitle = String.format(activityContext.getString(R.string.poll_notification), messsageData.getActivityName(), 
						messsageData.getCourseName(),ModuleLabelSingleton.getModuleLabelHashMap().get("conferencesession").toLowerCase(),ModuleLabelSingleton.getModuleLabelHashMap().get("conferencepoll").toLowerCase());	
			
			}else if(messsageData.getNotificationType().equalsIgnoreCase("update")){
				notificationTitle = String.format(activityContext.getString(R.string.poll_notification), messsageData.getActivityName(), 
						messsageData.getCourseName(),ModuleLabelSingleton.getModuleLabelHashMap().get("conferencesession").toLowerCase(),ModuleLabelSingleton.getModuleLabelHashMap().get("conferencepoll").toLowerCase());	
			}
			generateNotification(activityContext, notificationTitle, notificationTitle, null);
		}
		
	}
	
	private void startPollSyncService(EventSubscriptionDTO postResponse){
		
		try {
			
			// Subscribes before the network hit is fired, so the success event can reach
			// workerSucceed.
			SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
			INetworkService submitSyncService =  SyncManager.getInstance().createService(ConferencePollSyncService.class);
			if(submitSyncService!=null){
				
				EventSubscriptionDTO entityDtoRequest = postResponse;
				submitSyncService.setEntityDTO(entityDtoRequest);
				
				// The event id carries the course id set in startSync.
				submitSyncService.setEntityID(postResponse.eventId);
				submitSyncService.setContext(activityContext);
				submitSyncService.setInput();
			}
			
			SyncEventManager.getInstance().fireStartNetworkHit(submitSyncService);
			
			
			
		}catch (Exception e) {
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
			printLog.log("Poll sync could not start -->", String.valueOf(e));
		}
	}
	
	/**
	 * Saves the activity when it is not for a notification,
	 * else starts the sync for the push message.
	 */
	private void processCommand(){
    	
    	// Wall entries are stored directly. Push messages first sync the poll, and the
    	// notification comes from workerSucceed.
    	if(!isForNotification){
    		ActivitySaver.getInstance().saveActivity(this);
    		
    	}else{
    		startSync();
    	}
    }
	
	/**
	 * Starts the poll sync for the course of the push message.
	 */
	@Override
	public void startSync() {
		
		EventSubscriptionDTO eventDTO = new EventSubscriptionDTO();
		// The poll sync is keyed by the course of the push message, not by a poll id.
		eventDTO.eventId = messsageData.getCourseId();
		
		startPollSyncService(eventDTO);
	}
	
	@Override
	public String getEntityClassName() {
		return super.getEntityClassName();
	}
	
	@Override
	public Context getActivityContext() {
		return activityContext;
	}

}
