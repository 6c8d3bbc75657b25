/*
 * Turns a quiz event into an activity-wall entry and, for push messages, into a device
 * notification. inputData stores the context and calls parseJson, which reads quiz and course rows
 * from the local database, picks a message format and action buttons by entity_type, and ends in
 * createJsonString, whose result outputData returns. run calls processCommand, which either hands
 * this entry to ActivitySaver or, for notifications, starts the quiz-list and topic-block syncs.
 * This object subscribes to sync events, and when the quiz-list worker succeeds it builds the
 * notification text. The text for an update depends on the hidden flag read in startSync before
 * the sync and read again in getNotificationMessageFunction after it.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.AssignGetTopicBlockActivitySyncService;
import com.talbevel.app.sync.syncmanager.QuizSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelQuizStartActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.sync.QuizNavigator;
import app.util.text.WallTextEscaper;
import app.model.ProfileDetail;
import app.activity.ActivitySaver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements Runnable so the save-or-sync step runs through run(), and ISyncWorkerSubscriber so
 * that sync results reach workerSucceed and workerFailed.
 */
public class QuizActivity extends ActivityWallBaseActivity implements Runnable,ISyncWorkerSubscriber{
	
	/**
	 * Created afresh in processCommand and used by startSync and getNotificationMessageFunction to
	 * read the quiz's hidden flag and end time, so those calls need processCommand to have run
	 * first.
	 */
	public QuizEntity quizEntity;
	/**
	 * Hidden flag from before the sync; it stays 1 if the read in startSync throws or finds no
	 * usable value.
	 */
	public int quizHiddenvalue = 1;
	/**
	 * Hidden flag read after the sync, compared with quizHiddenvalue to choose the update text.
	 */
	public int quizHiddenValueAfter = 1;
	/**
	 * Shared by both reads: index 0 is parsed as the hidden flag and index 1 as the quiz end time.
	 */
	public ArrayList<String> statusArrayList;
	/**
	 * End time compared with ApplicationUtil.getCurrentUnixTime(); a smaller value selects the
	 * closed-quiz text.
	 */
	public Long  quizEnddateAfter;
	
	public QuizActivity() {
		entityClassName = QuizActivity.class.getSimpleName();
		initializeLogger();
	}
	
	/**
	 * processCommand builds a QuizEntity on activityContext, so inputData must have set the
	 * context before this runs.
	 */
	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void actionListener(String id,final String eventId, final String action,String type,final WebView webView,Activity context) {
		
		// A null event id or an id of "0" does nothing; action "0" opens the quiz, action "1"
		// hides the row, and any other action is ignored.
		if(eventId != null && !eventId.equalsIgnoreCase("0")){
			
			if(action != null && action.equalsIgnoreCase("0")){
				// Not-submitted entries go to QuizNavigator instead of the start screen, matching
				// the retry button that parseJson gives them.
				if(type != null && type.equalsIgnoreCase("QuizNotSubmittedActivity")){
					QuizNavigator.openQuizNotSubmitted(context);
				}else{
					Bundle args = new Bundle();
					args.putString("activityType", type);
					args.putBoolean("isRecentActivity", false);
					args.putString("quizid", eventId);
					
					// The quiz id is passed as "quizid"; the screen opens on getActivityContext()
					// cast to AppCompatActivity, not on the passed context, so activityContext
					// must be an AppCompatActivity here.
					TalbevelQuizStartActivity listFragment = TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), args);	
					ApplicationUtil.openClass(listFragment, (AppCompatActivity)getActivityContext());
				}
			}else if(action != null && action.equalsIgnoreCase("1")){
				
				// Runs on the UI thread because WebView calls belong there; the database flag
				// keeps the row hidden after a reload, while hideRow removes it from the page now,
				// with the id escaped only for the SQL clause.
				context.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	
		            	ContentValues values = new ContentValues();
		            	values.put("hide_activity", "1");
		            	ApplicationUtil.getInstance().updateDataInDB("activity_wall", values, context, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)), null);
		            	webView.loadUrl("javascript:hideRow(\"" + id + "\")");
		            }
		          });
				
			}
		}
	}
	
	@Override
	public Context getActivityContext() {
		return activityContext;
	}
	
	/**
	 * Sets the context and parses the data into the activity wall message.
	 */
    @Override
	public void inputData(Object data,Context context){
    	// The context must be set before parseJson, which reads strings and database rows through
    	// it.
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
			mapActionButtonString = new LinkedHashMap<String,String>();
			arrayListMap = new ArrayList<TreeMap<String, String>> ();
			// The data arrives as a ProfileDetail: firstName is used as the entity id and quiz
			// server id, lastName as the course id, middleName as the second message parameter,
			// and draftFirstName as the date.
			ProfileDetail detail = (ProfileDetail) obj;
			String titleTopic;
			
			//Quiz Server Id
			entityId = detail.firstName;
			String courseId = detail.lastName;
			
			String courseName = null;
			String teacherName = null;
			String courseIdCheck1 = courseId;
			// With no entity_type the button map and detail list stay empty, and createJsonString
			// still runs on them.
			if(entity_type != null ){
				bottomMessage = "";
				hideActivity = "0";
				
				mDate = detail.draftFirstName;
				
				titleTopic = detail.topicName;
				
				//Symbol to represent the Activity
				symbol = "Q";
				
				// A course id of 0 is looked up from the stored quiz
				if(courseIdCheck1 != null && courseIdCheck1.equalsIgnoreCase("0")){
					// If no quiz row is found, courseId stays "0" and the course lookup below uses
					// that value.
					ArrayList<ArrayList<String>> courses_list = ApplicationUtil.getInstance().uploadListFromDB("quiz", new String[]{"course_id"}, "quiz_server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(detail.firstName)),activityContext);
					if(courses_list != null && !courses_list.isEmpty()){
						ArrayList<String> course_list = courses_list.get(0);
						courseId = course_list.get(0);
					}
				}
				
				
				// The column order teacher, full_name gives index 0 and 1; with no row courseName
				// stays null and teacherName falls back to "Teacher".
				ArrayList<ArrayList<String>> courses_list_s = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher","full_name"}, "course_server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseId)),activityContext);
				if(courses_list_s != null && !courses_list_s.isEmpty()){
					ArrayList<String> course_list = courses_list_s.get(0);
					teacherName = course_list.get(0);
					courseName = course_list.get(1);
				} 
				
				if(teacherName == null || teacherName.equalsIgnoreCase("")){
					teacherName = "Teacher";
				}
				
				// Added and updated quizzes use both parameters; the branches below replace the
				// array so its length matches each format, for example three entries for
				// EventReminderActivity.
				arrMsgParams = new String[2];
				arrMsgParams[0] =WallTextEscaper.sanitize(teacherName);
				arrMsgParams[1] = WallTextEscaper.sanitize(detail.middleName);
				
				if(this.entity_type != null && this.entity_type.equalsIgnoreCase("QuizAdditionActivity")){
					msgformat = activityContext.getString(R.string.txtActivityQuizAdded);
					// Only addition entries set hideActivity to "1"; every other type keeps the
					// "0" set above.
					hideActivity = "1";
				}else if(this.entity_type != null && this.entity_type.equalsIgnoreCase("QuizUpdationActivity")){
					msgformat = activityContext.getString(R.string.txtActivityQuizUpdate);
				}else if(this.entity_type != null && this.entity_type.equalsIgnoreCase("QuizSubmitActivity")){
					arrMsgParams = new String[1];
					arrMsgParams[0] = WallTextEscaper.sanitize(detail.middleName);
					msgformat = activityContext.getString(R.string.txtActivityQuizSubmit);
				}else if( this.entity_type != null && this.entity_type.equalsIgnoreCase("QuizNotSubmittedActivity")){
					arrMsgParams = new String[1];
					arrMsgParams[0] = WallTextEscaper.sanitize(detail.middleName);
					msgformat = activityContext.getString(R.string.txtActivityQuizNotSubmit);
				}else if( this.entity_type != null && this.entity_type.equalsIgnoreCase("QuizOfflineSubmitActivity")){
					arrMsgParams = new String[1];
					arrMsgParams[0] = WallTextEscaper.sanitize(detail.middleName);
					msgformat = activityContext.getString(R.string.txtActivityQuizOfflineSubmit);
				}else if( this.entity_type != null && this.entity_type.equalsIgnoreCase("EventReminderActivity")){
					// The two date parts come from nationality and birthDate; a space is appended
					// to the first so the formatted text keeps them apart.
					ArrayList<String> dateTimeString = ApplicationUtil.getDateText(detail.nationality, detail.birthDate, activityContext);
					arrMsgParams = new String[3];
					arrMsgParams[0] = WallTextEscaper.sanitize(detail.middleName);
					arrMsgParams[1] = WallTextEscaper.sanitize(dateTimeString.get(0))+" ";
					arrMsgParams[2] = WallTextEscaper.sanitize(dateTimeString.get(1));
					msgformat = activityContext.getString(R.string.txtActivityQuizEventReminder);
				}else{
					// Any other type, QuizDeletionActivity included, uses the deletion format.
					msgformat = activityContext.getString(R.string.txtActivityQuizDel);
				}
				// When draftFirstName is null, modifiedDate keeps its earlier value and getInDate
				// returns that.
				String updatedDate = detail.draftFirstName;
				if(updatedDate != null){
					
					mDate = updatedDate;
					//Here will be the modified date
					modifiedDate = mDate;
				}
				
				// Button "0" reads retry, resubmit or view by type, and deletions get none, so
				// they show only hide; the LinkedHashMap keeps "0" ahead of "1".
				if(entity_type.equalsIgnoreCase("QuizNotSubmittedActivity")){
					mapActionButtonString.put("0", activityContext.getResources().getString(R.string.retry));
				}else if(entity_type.equalsIgnoreCase("QuizSubmitActivity")){
					mapActionButtonString.put("0", activityContext.getResources().getString(R.string.resubmit));
				}else if(!entity_type.equalsIgnoreCase("QuizDeletionActivity")){
					mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));
				}
				mapActionButtonString.put("1", activityContext.getResources().getString(R.string.hide));
				
				//Any additional info
				TreeMap<String,String> topic_map = new TreeMap<String,String>();
				topic_map.put("message", WallTextEscaper.sanitize(titleTopic));
				
				topic_map.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("topic"));
				
				TreeMap<String,String> course_map = new TreeMap<String,String>();
				course_map.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
				
				course_map.put("message", WallTextEscaper.sanitize(courseName));
				
				
				
				// The course detail is added before the topic detail, and the list keeps that
				// display order.
				arrayListMap.add(course_map);
				arrayListMap.add(topic_map);
			}
			
			createJsonString();
		}
	}


	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void isSeen(boolean isSeen) {
		
		super.isSeen(isSeen);
	}

	
	@Override
	public void startWorker(ISyncWorkerService arg0, boolean arg1) {}
	private void processCommand(){
    	
    	// Built on every run so startSync and getNotificationMessageFunction read the database
    	// through the current context.
    	quizEntity = new QuizEntity(activityContext);
    	
    	if(!isForNotification){
    		
    			ActivitySaver.getInstance().saveActivity(this);
    		
    	}else{
    		// When a sync is needed the notification waits for workerSucceed; otherwise it is made
    		// now, and an update then compares against the default hidden value of 1.
    		if(messsageData.isSyncRequired()){
        		startSync();
    		}else{
    			if(messsageData.isShowNotification()){
    				String notificationText = getNotificationMessageFunction(messsageData);
    				String title = activityContext.getString(R.string.quiz_noti_title);
    				generateNotification(activityContext, notificationText, title, null);	
    			}
    		}
    	}
    }
	@Override
	public void startSync() {
		
		try{
			// Read before the sync starts; an empty list or a non-numeric value throws, is logged,
			// and leaves quizHiddenvalue at 1.
			statusArrayList = quizEntity.getQuizHidden(messsageData.getActivityId());
			
			if(statusArrayList != null && statusArrayList.get(0) != null){
				quizHiddenvalue = Integer.parseInt(statusArrayList.get(0));
			}			
		}catch(Exception e){
			ApplicationUtil.loggerInfo(e);
		}
		
		// The push data is the course id followed by ",0,0", for example "42,0,0" for course 42.
		String dummyData = messsageData.getCourseId()+",0,0";
		startQuizSync(dummyData);
		
		// The topic-block sync starts right after the quiz sync; only the quiz-list worker's
		// results are acted on in this class.
		startTopicBlockActivity(activityContext);
	}
	
	private void startQuizSync(String dataString ){
		
		// Subscribing before firing the request makes sure a fast completion still reaches
		// workerSucceed.
		SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		INetworkService submitSyncService =  SyncManager.getInstance().createService(QuizSyncService.class);
		if(submitSyncService!=null){
			
			submitSyncService.setFromPush(true);
			submitSyncService.setPushDataString(dataString);
			submitSyncService.setModuleType("quiz");
			
			submitSyncService.setContext(activityContext);
			submitSyncService.setInput();
		}
		
		SyncEventManager.getInstance().fireStartNetworkHit(submitSyncService);	
	}
	
	private void startTopicBlockActivity(Context context ){
		
		// The topic-block request carries a data string built from the context rather than the
		// push data.
		String dataString = ApplicationUtil.createDataString(context);
		
		SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		
		INetworkService submitSyncService_1 =  SyncManager.getInstance().createService(AssignGetTopicBlockActivitySyncService.class);
		if(submitSyncService_1 != null){
			
			// The service's own name is appended to its total service name list, and the list is
			// then set back on it.
			CopyOnWriteArrayList<String> servicesList = submitSyncService_1.getTotalServiceNameList();
			servicesList.add(submitSyncService_1.getServiceName());
			
			submitSyncService_1.setTotalServiceNameList(servicesList);
			
			submitSyncService_1.setDataString(dataString);
			submitSyncService_1.setModuleType("topicblockactivity");
			submitSyncService_1.setContext(context);
			submitSyncService_1.setInput();
		}
		
		SyncEventManager.getInstance().fireStartNetworkHit(submitSyncService_1);	
	}

	@Override
	public void workerFailed(ISyncWorkerService service) {
		// Only the quiz-list worker's failure unsubscribes this object; the topic-block worker's
		// results are not handled here.
		if (service.getWorkerServiceName().equals("local_melimucourse_get_quizzes_List")) {
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
		}
	}

	@Override
	public void workerSucceed(ISyncWorkerService service) {
		// Unsubscribes first, then builds the text from the state after the sync.
		if (service.getWorkerServiceName().equals("local_melimucourse_get_quizzes_List")) {
			
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
			
			if(messsageData.isShowNotification()){
				String notificationText = getNotificationMessageFunction(messsageData);
				String title = activityContext.getString(R.string.quiz_noti_title);
				generateNotification(activityContext, notificationText, title, null);	
			}
			
		}
		
	}
	
	public String getNotificationMessageFunction(SNSDataDTO sNSDataDTO) {
		
		String notificationText = "";
		
		// "add" formats activity and course name; "update" compares hidden flags; any other type
		// returns the empty string.
		if(sNSDataDTO.getNotificationType().equalsIgnoreCase("add")){
			
			notificationText = String.format(activityContext.getString(R.string.quiz_added_noti), sNSDataDTO.getActivityName(), 
					sNSDataDTO.getCourseName());
			
		}else if(sNSDataDTO.getNotificationType().equalsIgnoreCase("update")){
			
			try{
				
				statusArrayList = quizEntity.getQuizHidden(sNSDataDTO.getActivityId());
				
				if(statusArrayList != null){
					// A list shorter than two entries or a non-numeric value throws, and the catch
					// falls back to the generic update text.
					quizHiddenValueAfter = Integer.parseInt(statusArrayList.get(0));
					quizEnddateAfter= Long.parseLong(statusArrayList.get(1));
					
					// Compare the hidden state from before the sync with the state after it
					if(quizHiddenvalue == 0 && quizHiddenValueAfter == 1){
					    
						notificationText = String.format(activityContext.getString(R.string.quiz_unhide_noti), sNSDataDTO.getActivityName());
					}else if(quizHiddenvalue == 1 && quizHiddenValueAfter == 0){
					    
					    notificationText = String.format(activityContext.getString(R.string.quiz_hidden_noti), sNSDataDTO.getActivityName());
					}else if(quizEnddateAfter < ApplicationUtil.getCurrentUnixTime()){
						
						notificationText = String.format(activityContext.getString(R.string.quiz_closed_noti), sNSDataDTO.getActivityName());
					}else{
						notificationText = String.format(activityContext.getString(R.string.quiz_update_noti), sNSDataDTO.getActivityName(), 
								sNSDataDTO.getCourseName());
					}
				}else{
					notificationText = String.format(activityContext.getString(R.string.quiz_update_noti), sNSDataDTO.getActivityName(), 
							sNSDataDTO.getCourseName());
				}
			}catch(Exception e){
				notificationText = String.format(activityContext.getString(R.string.quiz_update_noti), sNSDataDTO.getActivityName(), 
						sNSDataDTO.getCourseName());
				
				ApplicationUtil.loggerInfo(e);
			}
			
		}
		
		return notificationText;
	}

}
