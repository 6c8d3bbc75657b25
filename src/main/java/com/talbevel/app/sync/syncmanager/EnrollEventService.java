package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.EventSubscriptionDTO;
import app.model.SyncState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 
 * Service responsible to handle course and course events start,end and
 * enrollment mapping.
 * 
 * 
 */

public class EnrollEventService extends SyncBaseActivity implements Runnable {

	public SyncState serverResponse = null;
	public EventSubscriptionDTO enrollment;
	public String courseId;

	/**
	 * Constructor responsible for setting up the service for subscribing to a
	 * conference event
	 */
	public EnrollEventService() {
		entityClassName = RegisterEnrollSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT;
		// Set this service as UI service
		this.setISUIThread(true);
		// Initialize the logger for this class
		initializeLogger();
	}

	@Override
	public void createRequestParams() {

		this.enrollment = (EventSubscriptionDTO) getEntityDTO();

		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction",
				ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT);
		inputParams.put("userid", this.enrollment.userId);
		inputParams.put("courseid", this.enrollment.courseId);
		// The role and from values are fixed and must match the ones written into the URL below.
		inputParams.put("role", "5");
		inputParams.put("from", "0");
		this.courseId = this.enrollment.courseId;

		StringBuilder builder = new StringBuilder();
		builder.append(ApplicationConstantBase.SERVICE_URL);
		builder.append("/webservice/rest/server.php?wsfunction=");
		builder.append(ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT);
		builder.append("&wstoken=");
		builder.append(ApplicationUtil.accessToken);
		builder.append("&userid=");
		builder.append(this.enrollment.userId);
		builder.append("&courseid=");
		builder.append(this.enrollment.courseId);
		builder.append("&role=");
		builder.append("5");
		builder.append("&from=");
		builder.append("0");
		builder.append("&moodlewsrestformat=json");

		String inputURL = builder.toString();
		setServiceURL(inputURL);
		// the access token is left out of the log
		Log.e("URL FOR SUBSCRIBE EVENT", ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT + "&userid="
				+ this.enrollment.userId + "&courseid=" + this.enrollment.courseId
				+ "&role=5&from=0&moodlewsrestformat=json");
		setInputParameters(inputParams);

	}

	/**
	 * Responsible to add a session into calendar
	 * 
	 * @param context
	 */
	public final void addSessionsToCalendar(Context context) {

		try {
			EventsEntity sessions = new EventsEntity(context);
			ArrayList<ArrayList<String>> sessionList = sessions.loadSessionList(this.courseId);

			for (int i = 0; i < sessionList.size(); i++) {
				String startDate = sessionList.get(i).get(0);
				String endDate = sessionList.get(i).get(1);
				String sessionName = "Session -" + sessionList.get(i).get(3);
				String sessionDescription = sessionList.get(i).get(3) + " - "
						+ sessionList.get(i).get(2);
				String sessionLocation = sessionList.get(i).get(4);
				String str_uri = "";
				// A session with a null start or end still gets a calendar entry, with 0 as both
				// times.
				long startEpocTime = 0;
				long endEpocTime = 0;
				String eventType = "session";
				String courseServerID = this.courseId;
				if (startDate == null || endDate == null) {
					str_uri = ApplicationUtil.addEventToCalender(sessionName, sessionDescription,
							sessionLocation, startEpocTime, endEpocTime, context,
							courseServerID, eventType, 0, 0);
				} else {
					startEpocTime = Long.parseLong(startDate);
					endEpocTime = Long.parseLong(endDate);
					long duration = endEpocTime - startEpocTime;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						duration = TimeUnit.SECONDS.toDays(duration);
					}
					int allDay = 0;
					// The entry runs from 600 before the session start up to the start itself,
					// e.g. start 5000 gives 4400 to 5000.
					long start = startEpocTime - 600;
					long end = startEpocTime;

					str_uri = ApplicationUtil.addEventToCalender(sessionName, sessionDescription,
							sessionLocation, start, end, context, courseServerID, eventType,
							allDay, 0);
				}

				// An empty result is stored as "n", so calender_uri never holds an empty string.
				if (str_uri.equalsIgnoreCase("")) {
					str_uri = "n";
				}
				// Create a ContentValues object
				ContentValues updatedValues = new ContentValues();
				updatedValues.put("calender_uri", str_uri);

				// Every session writes the same course_user row for this course and user, so the
				// last session's URI is the one kept.
				ApplicationUtil.getInstance().updateDataInDB("course_user", updatedValues, context,
						"course_server_id = ? AND user_id = ?",
						new String[] { String.valueOf(this.courseId),
								String.valueOf(ApplicationUtil.userId) });
			}

		} catch (Exception e) {
			// Errors are only logged, so a bad date stops the remaining sessions without failing
			// the subscription. Long.parseLong throws on non-numeric text.
			ApplicationUtil.loggerInfo(e);
		}
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setEntityID(String entityID) {
		// nothing to do here
	}

	/**
	 * Method is responsible for handle servce response and notifying to its
	 * workerEventmanager
	 */
	public final void handleSubscribeResponse() {
		try {
			// With no stored response nothing is fired, and the worker gets neither success nor
			// failure.
			if (this.serverResponse != null) {
				// get the response json string
				String jsonString = this.serverResponse.response;
				JSONObject json = new JSONObject(jsonString);
				SyncEventManager result = SyncEventManager.getInstance();
				// if the subscription succeeded on the server
				if (json.getString("status").equalsIgnoreCase("1")) {

					// create an instance of course Entity
					CourseEntity courseReference = new CourseEntity(this.enrollment.courseId);
					// content values of course
					ContentValues updatedValues = new ContentValues();
					updatedValues.put("is_subscribed", "1");
					// update is_subscribed column in Course table
					boolean updated = courseReference.updateCourseStatus(updatedValues,
							this.enrollment.courseId);

					if (updated) {
						// Calendar entries are added before the worker succeeds. The screen reload
						// broadcast goes out only after success, and only when the course row was
						// updated.
						addSessionsToCalendar(context);
						// notify the worker event manager
						result.fireWorkerSucceed(this);
						// Notify the course screen to reload
						Intent intentCourse = new Intent("com.course.screenload.conf");
						intentCourse.setAction("com.course.screenload.conf");
						// Issue a broadcast
						LocalBroadcastManager.getInstance(context).sendBroadcast(intentCourse);
					} else {
						// the course could not be updated, so notify the
						// worker event manager
						result.fireWorkerFailed(this);
					}
				} else {
					// the subscription failed, so notify the worker event manager
					result.fireWorkerFailed(this);
				}
			}
		} catch (Exception e) {
			// set the exception message
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			// create an instance of the sync event manager and fire work
			// failed command for this activity
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	public void processCommand() {
		try {
			// A response stored by an earlier call is handled again without a new request.
			if (this.serverResponse != null) {

				handleSubscribeResponse();
			} else {
				// get the response from server
				this.serverResponse = getResponseFromServer();

				if (this.serverResponse == null) {
					// set the status message
					this.networkFailedMessage = ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT
							+ this.serviceURL;
					// notify the failed status to its network manager
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					// set the status
					this.networkSuccessMessage = ApplicationConstantBase.CONFERENCE_SUBCRIBE_EVENT
							+ this.serviceURL;
					// Set the response for this service
					this.setServiceResponse(this.serverResponse.response);
					// The response is handled in the same call that fetched it, so a successful
					// fetch fires only worker events and never fireNetworkSucceed.
					handleSubscribeResponse();

				}
			}
		} catch (Exception e) {
			// set the exception
			this.exceptionMessage = e;
			this.networkFailedMessage = serviceName + serviceURL;
			// create an instance of the sync Event manager and fire network
			// failed command for this activity
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		// call the function to complete the service call
		processCommand();
	}

	public void setServiceURL(String url) {
		// set the service url
		this.serviceURL = url;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

	/**
	 * Method is responsible for register service response handler
	 * 
	 * @param obj
	 *            the service response object
	 */
	public void setServiceResponse(Object obj) {
		this.serviceResponse = obj;
	}
}
