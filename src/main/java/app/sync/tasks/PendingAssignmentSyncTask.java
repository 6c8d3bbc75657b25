/*
 * Sends one pending assignment submission as a REST call and records the outcome locally. The
 * submission is a FourStringRecord whose first value is the module name, second the assignment
 * server id, third the submitted text and fourth the submission time. createRequestParams fills
 * the parameter map and the URL. run either sends them or, once serverResponse is set, passes the
 * reply to handleSubmitResponse. On success the status and submit id are stored, activities_users
 * is marked and a wall activity is dispatched; otherwise a not-submitted activity is dispatched
 * and a worker failure is reported.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.notification.ActivityNotification;
import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.AssignmentNotification;
import app.model.Course;
import app.model.FourStringRecord;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a pending assignment submission to the server.
 */
public class PendingAssignmentSyncTask extends SyncBaseActivity implements
		Runnable {

	public Object serverResponse = null; // response of the web service call
	/**
	 * Set in createRequestParams and read again by handleSubmitResponse, so createRequestParams
	 * must run first.
	 */
	public FourStringRecord pendingAssignment ;

	public PendingAssignmentSyncTask() {
		super();
		entityClassName = TextHelpers.getSimpleNameList(PendingAssignmentSyncTask.class);
		serviceName = ApplicationConstantBase.SEND_PENDING_ASSIGNMENTS;
		initializeLogger();
	}

	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public void createRequestParams() {

		Map<String, String> map = new HashMap<String, String>();
		// This cast sits outside the try, so an entity of another type is not caught here.
		pendingAssignment = (FourStringRecord) getEntityDTO();
		try {
			map.put("wsfunction",ApplicationConstantBase.SEND_PENDING_ASSIGNMENTS);
			map.put("userID",  ApplicationUtil.userId);
			map.put("serverID", pendingAssignment.second);
			map.put("modname", pendingAssignment.first);
			map.put("submissiontime", pendingAssignment.fourth);
			// A null text makes encoding throw. The exception is only logged, and
			// setInputParameters is then skipped.
			map.put("text", URLEncoder.encode(pendingAssignment.third, "UTF-8"));
			map.put("wsmelimuserviceversion", "v2");
			map.put("localdevicetoken", lgnDTO.localDeviceToken);
			map.put("timestamp",  "" + lgnDTO.timestamp);

			// The access token travels only in this URL as wstoken, not in the parameter map, and
			// the text is appended here form encoded.
			serviceURL = ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
					+ ApplicationConstantBase.SEND_PENDING_ASSIGNMENTS
					+ "&wstoken="+ApplicationUtil.accessToken+"&submissiontime="+ pendingAssignment.fourth
					+ "&userID="+ApplicationUtil.userId+"&serverID="+pendingAssignment.second+"&wsmelimuserviceversion=v2&modname="+pendingAssignment.first
						+"&text="+URLEncoder.encode(pendingAssignment.third, "UTF-8")+"&timestamp="+lgnDTO.timestamp
					+"&localdevicetoken="+ lgnDTO.localDeviceToken + "&moodlewsrestformat=json";

			// The map is stored only after every value has been put in.
			setInputParameters(map);
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);

		}

	}

	/**
	 * Handles the upload file server reponse
	 */
	public void handleSubmitResponse() {
		try {
			if (serverResponse != null) {
				ResponseParser responseParser = ResponseParser.getInstance();

				// The reply must be a SyncState; any other type throws and ends in the
				// worker-failure handler.
				Course result = responseParser.parseSubmitStatus((SyncState) serverResponse);
				// The course column at index 4 supplies the notification's course id without a
				// separate topic lookup.
				ArrayList<ArrayList<String>> assignmentRows =  ApplicationUtil.getInstance().uploadListFromDB("activities",new String[]{"server_id","topic_server_id","topic_name","name","course"},"server_id="+sqlLiteral(pendingAssignment.second),context);

				// Both lookups run before the status check so that both branches can build their
				// notification from them.
				ArrayList<ArrayList<String>> submissionRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", new String[]{"server_id"}, "server_id=" + sqlLiteral(pendingAssignment.second) + " AND user_id=" + sqlLiteral(ApplicationUtil.userId),context);
				if(result.status.equals("1")) {
					ContentValues cValue = new ContentValues();
					cValue.put("status", result.status);
					cValue.put("submit_id", result.submitId);
					// Every row of this assignment for the user gets the new status and the
					// server's submit id, with no status filter.
					ApplicationUtil.getInstance().updateDataInDB("assignment_submit", cValue, context, "server_id=" + sqlLiteral(pendingAssignment.second) + " AND user_id=" + sqlLiteral(ApplicationUtil.userId), null);

					ContentValues cValueAssignment = new ContentValues();
					cValueAssignment.put("is_submit", result.status);
					// Filters only on server_id, so every user's activities_users row for this
					// assignment is marked.
					ApplicationUtil.getInstance().updateDataInDB("activities_users", cValueAssignment, context, "server_id=" + sqlLiteral(pendingAssignment.second), null);
					// Success is reported before the follow-up steps; their exceptions are only
					// logged by the inner catch.
					SyncEventManager.getInstance().fireWorkerSucceed(this);
					try {
                    ApplicationUtil.getInstance().updateDeviceLog(context,result.submitId,getEntityId(), "\\mod_assignment\\event\\assignment_submit");
					if(assignmentRows !=null && assignmentRows.size()>0){
						ArrayList<String> newAtivityList= assignmentRows.get(0);
						if(newAtivityList!=null){
							ActivityNotification activityNotification =	ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
							AssignmentNotification assignmentDTO= new AssignmentNotification();
							assignmentDTO.setTopicServerId(newAtivityList.get(1));
							// The server id is set only when the submission row holds one, and
							// stays unset otherwise.
							if(submissionRows != null && submissionRows.size() > 0 && submissionRows.get(0) != null && submissionRows.get(0).get(0) != null)
								assignmentDTO.setServerId(submissionRows.get(0).get(0));
							assignmentDTO.setCourseId(newAtivityList.get(4));
							assignmentDTO.setName(newAtivityList.get(3));
							assignmentDTO.setTime(ApplicationUtil.getCurrentUnixTime()+"");
							assignmentDTO.setTopicName(newAtivityList.get(2));
							if(activityNotification != null){
								// Unlike the failure branch, the success activity is flagged to
								// show as a notification and not as a summary.
								activityNotification.setShowAsNotification(1);
								activityNotification.setShowAsSummary(0);
								activityNotification.setType("AssignmentSubmitActivity");
								activityNotification.inputData(assignmentDTO,context);
							}
							ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
						}
					}
					AssignmentSumissionEntity assignmentSumissionEntity = new AssignmentSumissionEntity(context);
					assignmentSumissionEntity.hitWebServiceResoponce(context);
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}
				}else{
					if(assignmentRows !=null && assignmentRows.size()>0){
						ArrayList<String> newAtivityList= assignmentRows.get(0);
						if(newAtivityList!=null){
							 AssignmentNotification assignmentNotification= new AssignmentNotification();

							assignmentNotification.setTopicServerId(newAtivityList.get(1));
							if(submissionRows != null && submissionRows.size() > 0 && submissionRows.get(0) != null && submissionRows.get(0).get(0) != null)
								assignmentNotification.setServerId(submissionRows.get(0).get(0));
							assignmentNotification.setName(newAtivityList.get(3));
							assignmentNotification.setCourseId(newAtivityList.get(4));
							assignmentNotification.setTime(ApplicationUtil.getCurrentUnixTime()+"");
							assignmentNotification.setTopicName(newAtivityList.get(2));
							ActivityNotification activityNotification = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if(activityNotification != null){
                                activityNotification.setType("AssignmentNotSubmittedActivity");
							    activityNotification.inputData(assignmentNotification,context);
                            }
							ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
						}
					}
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			}
			else
				SyncEventManager.getInstance().fireWorkerFailed(this);
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = "" + serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	@Override
	public void run() {

		try {
			if (serverResponse != null)
				handleSubmitResponse();
			else {
				// Without input parameters nothing is sent, and the task reports success with the
				// service name and URL as its message.
				if (getInputParameters() != null && !getInputParameters().equals("")) {
					serverResponse = getResponseFromServer();
					if (serverResponse == null)
						SyncEventManager.getInstance().fireNetworkFailed(this);
					else
						SyncEventManager.getInstance().fireNetworkSucceed(this);
				}else {
					networkSuccessMessage = "" + serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);

				}
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = "" + serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse(){
		return null;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;

	}
	@Override
	public void setDataString(String data) {}
	@Override
	public void setEntityID(String id) {}

}
