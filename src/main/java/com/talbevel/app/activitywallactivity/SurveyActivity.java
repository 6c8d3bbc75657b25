/*
 * Turns a survey record into an activity-wall entry, handles the entry's buttons, and reacts to
 * survey push messages. Run as a Runnable, it either hands itself to the activity saver, or, for a
 * push message, syncs surveys or shows a notification. inputData must store the context first,
 * because parseJson reads resources and the course table through it before createJsonString
 * serialises the result. startSync stores the survey's hidden flag in a field before the sync
 * starts. After the survey-list worker succeeds, getNotificationMessageFunction compares that flag
 * with the synced one to choose the notification text.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SurveySyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.TalbevelSurveyActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.util.text.WallTextEscaper;
import app.model.SurveyDTO;
import app.activity.ActivitySaver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Subscribes to sync worker events only while a push-triggered survey sync is running.
 */
public class SurveyActivity extends ActivityWallBaseActivity implements Runnable,ISyncWorkerSubscriber {
	/**
	 * Hidden flag read before a push-triggered sync. It stays 1 when startSync cannot read it from
	 * the database.
	 */
	public int surveyHiddenvalue=1;
	/**
	 * Hidden flag after the sync. It is compared against surveyHiddenvalue: 0 before and 1 after
	 * gives the unhide text, and 1 before and 0 after gives the hidden text.
	 */
	public int surveyHiddenValueAfter=1;
	public ArrayList<String> statusArrayList;
	/**
	 * End time read after the sync. The closed text is used only when the hidden flags did not
	 * change.
	 */
	public Long surveyEnddateAfter;
	public Handler openSurveyHandler;
	public SurveyEntity surveyEntity;
    /**
     * Written by the background thread in openSurveyActivityWallModule and read in the handler
     * callback after the message arrives.
     */
    public int countSurvey = 0;

	public SurveyActivity() {
		entityClassName=SurveyActivity.class.getSimpleName();
		initializeLogger();
	}

    /**
     * Counts the local rows for the survey id on a new thread, then opens the survey screen
     * through the handler. The Handler is created without a Looper argument, so it binds to the
     * calling thread's looper; the caller needs one, such as the UI thread.
     */
    private void openSurveyActivityWallModule(final String entityId,
                                              final Context context,
                                              final String activityType) {
        openSurveyHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message resultMessage) {
                // Any count above zero opens the survey with its id and activity type. A count of
                // 0 shows the dialog instead.
                if (countSurvey > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityType", activityType);
                    bundle.putBoolean("isRecentActivity", true);
                    bundle.putString("surveyId", entityId);
                    // Uses the stored activityContext, not the context argument, and casts it to
                    // AppCompatActivity for openClass.
                    Context activity = getActivityContext();
                    ApplicationUtil.openClass(TalbevelSurveyActivity.newInstance(TalbevelSurveyActivity.class.getName(), bundle),
                            (AppCompatActivity) activity);
                } else {
                    ApplicationUtil.getInstance().showDialog(context);
                }
                return false;
            }
        });
        // Count the survey off the UI thread, then open it through the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                SurveyEntity surveyEntity = new SurveyEntity(context);
                // The count is assigned before the message is sent, so the callback sees the value
                // for this request.
                countSurvey = surveyEntity.getSurveyCount(entityId);
                openSurveyHandler.sendEmptyMessage(0);
            }
        }).start();
    }

	@Override
	public void inputData(Object data, Context activityContext) {
		// Must come before parseJson, which resolves strings and queries the course table through
		// this context.
		this.activityContext=activityContext;
		parseJson(data);
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public void run() {
		processCommand();
	}

	private void processCommand() {
		// Created on every run. startSync and getNotificationMessageFunction both read through it,
		// so neither may run before this line.
		surveyEntity=new SurveyEntity(activityContext);
		//Save activity, or sync surveys / show the notification for a push message
		if (!isForNotification){
			ActivitySaver.getInstance().saveActivity(this);
		}else {

			// A push either triggers a sync, which notifies later in workerSucceed, or notifies at
			// once when showing is requested.
			if (messsageData.isSyncRequired()){
				startSync();
			}else{
				if (messsageData.isShowNotification()){
					generateNotification(activityContext,getNotificationMessageFunction(messsageData),activityContext.getString(R.string.surveytxt), null);
				}
			}
		}
	}

	/**
	 * Subscribes before firing the network hit, so the worker's success or failure reaches
	 * workerSucceed or workerFailed. The push input string is handed to the survey sync service
	 * with the module type "survey".
	 */
	private void startSurveySync(String input){
		SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		INetworkService syncTaskService = SyncManager.getInstance().createService(SurveySyncService.class);
        if (syncTaskService!=null){
            ((SurveySyncService)syncTaskService).setFromPush(true);
            ((SurveySyncService)syncTaskService).setPushDataString(input);
            syncTaskService.setModuleType("survey");
            syncTaskService.setContext(activityContext);
            syncTaskService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(syncTaskService);
    }

	@Override
	public void parseJson(Object serviceData)
	{
		// Null input leaves every wall field as it was and skips createJsonString.
		if(serviceData!=null)
		{
			mapActionButtonString=new LinkedHashMap<String, String>();
			arrayListMap=new ArrayList<TreeMap<String, String>>();
			SurveyDTO surveyDto=(SurveyDTO)serviceData;
			entityId=surveyDto.id;
			bottomMessage="";
			hideActivity="0";
			symbol="S";
			String courseCreatedBy=null;
			// Reads teacher and full_name, in that order, for the survey's course. Only the first
			// row is used: column 0 is the creator and column 1 is the course name.
			ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance().uploadListFromDB("course", new String[]{"teacher","full_name"}, "course_server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(surveyDto.courseServerId)), activityContext);
			String coursename=null;
			if (courseList!=null && !courseList.isEmpty()){
				courseCreatedBy=courseList.get(0).get(0);
				coursename=courseList.get(0).get(1);
			}
			// A missing or empty creator falls back to "Teacher", so the first message parameter
			// is never null.
			if (courseCreatedBy==null || courseCreatedBy.equalsIgnoreCase("")){
				courseCreatedBy="Teacher";
			}
			// Default parameters are the creator, then the survey title. The submit branch below
			// replaces them with the title alone.
			arrMsgParams=new String[2];
			arrMsgParams[0]=WallTextEscaper.sanitize(courseCreatedBy);
			arrMsgParams[1]=WallTextEscaper.sanitize(surveyDto.title);
			// The entity type picks the message format. For example, "SurveyDeletionActivity" uses
			// the delete text. Any type other than update, delete or submit uses the add text and
			// sets hideActivity to "1".
			if (entity_type != null) {
                if (entity_type
                        .equalsIgnoreCase("SurveyUpdationActivity")) {
                    msgformat = activityContext
                            .getString(R.string.txtActivitySurveyUpdate);
                } else if (entity_type
                        .equalsIgnoreCase("SurveyDeletionActivity")) {
                    msgformat = activityContext
                            .getString(R.string.txtActivitySurveyDel);
                } else if (entity_type
                        .equalsIgnoreCase("SubmitSurveyActivity")) {
                    arrMsgParams = new String[1];
                    arrMsgParams[0] = WallTextEscaper.sanitize(surveyDto.title);
                    msgformat = activityContext
                            .getString(R.string.txtActivitySurveySubmit);
                } else {
                    msgformat = activityContext
                            .getString(R.string.txtActivitySurveyAdd);
                    hideActivity = "1";
                }
            }
			modifiedDate = surveyDto.modifiedDate;
			mDate = modifiedDate;
            // Button "0" is resubmit for submit entries and view for others, and deletion entries
            // get no button "0". actionListener treats "0" as open.
            if (entity_type
                    .equalsIgnoreCase("SubmitSurveyActivity")) {
                mapActionButtonString.put("0", activityContext.getResources()
                        .getString(R.string.resubmit));
            } else if (!entity_type
                    .equalsIgnoreCase("SurveyDeletionActivity")) {
                mapActionButtonString.put("0", activityContext.getResources()
                        .getString(R.string.view));
            } else {
                modifiedDate = surveyDto.modifiedDate;
                mDate = modifiedDate;
            }
			// Every entry gets hide as button "1", matching the hide branch in actionListener.
			mapActionButtonString.put("1", activityContext.getResources()
							.getString(R.string.hide));

			// The single info row pairs the course name with the module label configured for
			// "course".
			TreeMap<String,String> resourceMap = new TreeMap<String, String>();
			resourceMap.put("message",WallTextEscaper.sanitize(coursename));
			resourceMap.put("label", ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			arrayListMap.add(resourceMap);
			createJsonString();
		}
	}	
	
	@Override
	public void actionListener(String moduleId, final String id, String actionName, String activityType, final WebView webView, final Activity context) 
	{
		// A null id or an id of "0" ignores every action.
		if (id !=null && !id.equalsIgnoreCase("0"))
		{
			if(actionName!=null && actionName.equalsIgnoreCase("0")){
				if (actionName.equalsIgnoreCase("0")){
					openSurveyActivityWallModule(id, context, activityType);
				}


			}else if((actionName!=null && actionName.equalsIgnoreCase("1")))
			{
				// Marks the wall row hidden in activity_wall by moduleId, then removes it from the
				// page through the hideRow script, both on the UI thread.
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ContentValues cv=new ContentValues();
						cv.put("hide_activity", "1");
						ApplicationUtil.getInstance().updateDataInDB("activity_wall", cv, context, "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(moduleId)), null);
						webView.loadUrl("javascript:hideRow(\"" + moduleId + "\")");
					}
				});
			}
		}
	}

	/**
	 * Returns an empty string for any notification type other than "add" or "update". The "update"
	 * path reads the hidden flag and end time through surveyEntity, so processCommand must have
	 * created it.
	 */
	public String getNotificationMessageFunction(SNSDataDTO snsdataDTO) {
		String msg="";
		if (snsdataDTO.getNotificationType().equalsIgnoreCase("add")){
			msg=String.format(activityContext.getString(R.string.survey_added_noti),snsdataDTO.getActivityName(),snsdataDTO.getCourseName());
		}if (snsdataDTO.getNotificationType().equalsIgnoreCase("update")){
			// Compare the hidden flag read before the sync with the synced one
			try {
				// The list holds the hidden flag at index 0 and the end time at index 1. A null
				// list gives the plain updated text.
				statusArrayList=surveyEntity.getSurveyHidden(snsdataDTO.getActivityId());
				if (statusArrayList!=null){
					surveyHiddenValueAfter=Integer.parseInt(statusArrayList.get(0));
					surveyEnddateAfter=Long.parseLong(statusArrayList.get(1));
					if (surveyHiddenvalue==0&&surveyHiddenValueAfter==1){
						msg=String.format(activityContext.getString(R.string.survey_unhide_noti),snsdataDTO.getActivityName());
					}else if (surveyHiddenvalue==1&&surveyHiddenValueAfter==0){
						msg=String.format(activityContext.getString(R.string.survey_hidden_noti),snsdataDTO.getActivityName());
					}else if (surveyEnddateAfter<ApplicationUtil.getCurrentUnixTime()){
						msg=String.format(activityContext.getString(R.string.survey_closed_noti),snsdataDTO.getActivityName());
					}else{
						msg=String.format(activityContext.getString(R.string.survey_updated_noti),snsdataDTO.getActivityName(),snsdataDTO.getCourseName());
					}
				}else {
					msg=String.format(activityContext.getString(R.string.survey_updated_noti),snsdataDTO.getActivityName(),snsdataDTO.getCourseName());
				}
			} catch (Exception e) {
				msg=String.format(activityContext.getString(R.string.survey_updated_noti),snsdataDTO.getActivityName(),snsdataDTO.getCourseName());
				ApplicationUtil.loggerInfo(e);
			}

		}
		return msg;
	}

	@Override
	public void workerSucceed(ISyncWorkerService worker) {
		// Reacts only to the survey-list worker, then unsubscribes so later worker events no
		// longer reach this entry.
		if (worker.getWorkerServiceName().equals("local_melimucourse_get_survey_List")){
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);

			if (messsageData.isShowNotification()){
				generateNotification(activityContext,getNotificationMessageFunction(messsageData),activityContext.getString(R.string.surveytxt),null);
			}

		}
	}

	@Override
	public void workerFailed(ISyncWorkerService worker) {
		// A failed survey-list sync only unsubscribes and shows no notification.
		if (worker.getWorkerServiceName().equals("local_melimucourse_get_survey_List")){
			SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
		}
	}

	@Override
	public void startWorker(ISyncWorkerService worker,boolean executeOnCallingThread) {
	}

	@Override
	public void startSync() {
		try {
			// Captures the hidden flag before the sync overwrites it. A failed read keeps the
			// previous value, 1 by default.
			statusArrayList=surveyEntity.getSurveyHidden(messsageData.getActivityId());
			if (statusArrayList!=null && statusArrayList.get(0)!=null){
				surveyHiddenvalue=Integer.parseInt(statusArrayList.get(0));
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		// The sync input is the course id followed by ",0,0". For example, course 12 gives
		// "12,0,0".
		startSurveySync(messsageData.getCourseId()+",0,0");
	}

	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	@Override
	public void setType(String type) {
		entity_type=type;

	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	@Override
	public String outputData() {
		// Logs the JSON built by createJsonString before returning it.
		printLog.log("Json Object as Output -->", outPutString);
		return outPutString;
	}

	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public void setEventType(String eventType) {
		super.setEventType(eventType);
	}

	@Override
	public String getEntityId() {
		return entityId;
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public void isSeen(boolean flag) {
		super.isSeen(flag);
	}

}
