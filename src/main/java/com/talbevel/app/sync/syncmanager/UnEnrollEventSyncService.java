/*
 * Sends a course unsubscribe request to the web service and, when the server reports success,
 * marks the course as not subscribed locally, removes the linked calendar event and notifies the
 * course screen. createRequestParams must run first: it builds the URL and parameters from the
 * entity DTO and sets courseId, which the calendar lookup and clearCalendarUri read. run calls
 * processCommand, which fetches the reply on the first pass and then calls unsubscribeCourse to
 * act on it. Request outcomes go to SyncEventManager as network failures, and unsubscribe outcomes
 * as worker success or failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.EventSubscriptionDTO;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class make unsubscribe webservice call for sync unenroll service to
 * unsubscribe for the course and call the network failed or succeed and event
 * items.
 * 
 */

public class UnEnrollEventSyncService extends SyncBaseActivity implements
		Runnable {

	/**
	 * Raw server reply; null means nothing has been fetched yet, and processCommand uses that to
	 * choose between fetching and parsing.
	 */
	public SyncState response = null;
	public EventSubscriptionDTO enrollmentDTO;
	/**
	 * Copied from the DTO in createRequestParams and later used to find and clear this course's
	 * calendar row.
	 */
	public String courseId;

	public UnEnrollEventSyncService() {

		this.entityClassName = TextHelpers.getSimpleNameList(RegisterEnrollSyncService.class);
		this.serviceName = ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT;
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	public void createRequestParams() {

		// The entity DTO must be an EventSubscriptionDTO, or the cast throws ClassCastException.
		enrollmentDTO = (EventSubscriptionDTO) getEntityDTO();
		HashMap<String, String> inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction",
				ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT);
		inputParameters.put("userid",
				enrollmentDTO.userId);
		inputParameters.put("courseid", enrollmentDTO.courseId);
		inputParameters.put("role", "5");
		inputParameters.put("from", "0");
		courseId = enrollmentDTO.courseId;
		
		// The URL repeats the values in inputParameters and adds the access token and the JSON
		// response format.
		setServiceURL(ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php" + "?"
				+ "wsfunction" + "="
				+ ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT + "&"
				+ "wstoken" + "="
				+ ApplicationUtil.accessToken + "&"
				+ "userid" + "=" + enrollmentDTO.userId+ "&"
				+ "courseid" + "=" + enrollmentDTO.courseId + "&"
				+ "role" + "=5"
				+ "&from=0"
				+ "&" + "moodlewsrestformat=json");
		
		// the access token is left out of the logged url
		Log.e("URL FOR SUBSCRIBE EVENT", ApplicationConstantBase.SERVICE_URL
				+ "/webservice/rest/server.php" + "?"
				+ "wsfunction" + "="
				+ ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT + "&"
				+ "userid" + "=" + enrollmentDTO.userId+ "&"
				+ "courseid" + "=" + enrollmentDTO.courseId + "&"
				+ "role" + "=5"
				+ "&from=0"
				+ "&" + "moodlewsrestformat=json");
		setInputParameters(inputParameters);
	}

	public final void unsubscribeCourse() {

		try {
			// With no reply this returns without firing any event.
			if (response != null) {

				String resultStr = response.name;

				JSONObject jObject = new JSONObject(resultStr);

				/* Get Eventmanager instance. */
				SyncEventManager eventManager = SyncEventManager.getInstance();
				// A reply with no "status" key throws JSONException, which the outer catch reports
				// as a worker failure; "1" in any case counts as success, and any other value
				// fails.
				String resultStrVal=jObject.getString("status");
				if (resultStrVal.equalsIgnoreCase("1")) {
					CourseEntity courseDBEntity = new CourseEntity(enrollmentDTO.courseId);
					ContentValues contentValues = new ContentValues();
					contentValues.put("is_subscribed", "0");
					
					// The result is held until after the calendar cleanup and then decides which
					// event fires.
					boolean courseDBEntitys = courseDBEntity.updateCourseStatus(contentValues, enrollmentDTO.courseId);
					
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					
					//calender implementation
					Uri calendars = Uri.parse("content://com.android.calendar/events");
					
						// Reads the stored calendar event URI for this course, skipping rows
						// holding the 'n' marker that clearCalendarUri writes.
						String strColumn = ApplicationUtil.getInstance().getColumnFormTable(context,
								"course_user",
								new String[] {"calender_uri"},
								" course_server_id='" + courseId + "' and calender_uri != 'n'");

						try
						{       
						      Uri url = Uri.parse(strColumn);
						      String last = url.getLastPathSegment();
						      long task_id = Long.parseLong(last);
						      Uri deleteUri = null;
						      deleteUri = ContentUris.withAppendedId(calendars, task_id);
						      context.getContentResolver().delete(deleteUri, null, null);
						      MLog.warn("delete calendar event");
							     
						}
						catch (Exception ex)
						{
							MLog.warn("delete calendar event exception");
							ApplicationUtil.loggerInfo(ex);
						}
						// Runs whether or not the delete worked, so the course row stops pointing
						// at an event.
						clearCalendarUri();
						

					// The screen reload broadcast is sent only when the local course row was
					// updated.
					if (courseDBEntitys) {
						
						eventManager.fireWorkerSucceed(this);
						Intent intent = new Intent("com.course.screenload.conf");
						intent.setAction("com.course.screenload.conf");
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					} else {

						eventManager.fireWorkerFailed(this);
					}
				} else {

					eventManager.fireWorkerFailed(this);
				}
			}
		} catch (Exception e) {

			// Parsing or database errors count as worker failures, not network failures.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}
	
	/**
	 * This Clear the Calendar Identity
	 */
	public final void clearCalendarUri()
	{
		try
		{
			ContentValues registrationValues = new ContentValues();
			registrationValues.put("calender_uri", "n");

			// Limited to the current user's row for this course; failures are only logged.
			ApplicationUtil.getInstance().updateDataInDB("course_user",
					registrationValues, context, "course_server_id = '"+courseId
							+ "' AND user_id ='" + ApplicationUtil.userId + "'", null);
		}
		catch(Exception ex)
		{
			ApplicationUtil.loggerInfo(ex);
		}
	}

	/**
	 * First pass fetches the reply, stores it and parses it at once; a later call with the reply
	 * already set only parses.
	 */
	public void processCommand() {
		try {
			if (response != null) {

				unsubscribeCourse();
			} else {
				response = getResponseFromServer();
				if (response == null) {

					networkFailedMessage = ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT
							+ serviceURL;
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {

					networkSuccessMessage = ApplicationConstantBase.CONFERENCE_UN_SUBCRIBE_EVENT
							+ serviceURL;

					setServiceResponse(response.name);
					unsubscribeCourse();
				}
			}
		} catch (Exception e) {

			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			// Any error during fetching or parsing is reported as a network failure.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public void setEntityID(String entityID) {
		// No Implementation required
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void setException(Exception exception) {
		exceptionMessage = exception;

	}

	/**
	 * Returns null even after setServiceResponse has stored the reply.
	 */
	@Override
	public Object getServiceResponse() {
		// No Implementation required
		return null;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
	}

}
