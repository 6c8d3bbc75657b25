/*
 * Asks the server for the submission status of the activities in one course topic and keeps the
 * parsed list for callers. setEntityID must supply the course id before createRequestParams runs,
 * because that method copies courseId and getDataString() into both the parameter map and the URL.
 * run only calls processCommand. processCommand fetches the reply, parses it into responseList
 * (which getServiceResponse returns) and reports through the internal network succeed or failed
 * events of SyncEventManager.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SubmitStatus;
import app.model.SyncState;
import app.model.Course;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AssignmentCompletionDetailService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {

	/**
	 * Stays null until a successful fetch is parsed, so getServiceResponse returns null before
	 * that or after a failure.
	 */
	public ArrayList<SubmitStatus> responseList = null;
	public String courseId;

	public AssignmentCompletionDetailService() {

		serviceName = "local_melimucourse_course_topic_activity_submitstatus";
		
	}

	@Override
	public void createRequestParams() {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("wsfunction",
				"local_melimucourse_course_topic_activity_submitstatus");


		params.put("courseid", courseId);
		
		// getDataString() supplies the topic id, so the caller must have set that data before
		// building the request.
		params.put("topicid", getDataString());
		
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		
		params.put("timestamp", lgnDTO.timestamp + "");

		StringBuilder sbuildServiceURL = new StringBuilder();
		sbuildServiceURL.append(ApplicationConstantBase.SERVICE_URL);
		sbuildServiceURL
				.append("/webservice/rest/server.php?wstoken=");
		sbuildServiceURL.append(ApplicationUtil.accessToken);
		sbuildServiceURL
				.append("&moodlewsrestformat=json&wsfunction='");
		sbuildServiceURL.append("local_melimucourse_course_topic_activity_submitstatus");
		// In the URL each value is wrapped in single quotes, for example topicid='42', while the
		// parameter map holds the bare values.
		sbuildServiceURL.append("'&topicid='");
		sbuildServiceURL.append(getDataString());
		sbuildServiceURL.append("'&courseid='");
		sbuildServiceURL.append(courseId);
		sbuildServiceURL.append("'&localdevicetoken='");
		sbuildServiceURL.append(lgnDTO.localDeviceToken);
		sbuildServiceURL.append("'&timestamp='");
		sbuildServiceURL.append(lgnDTO.timestamp);
		sbuildServiceURL.append("'");

		setServiceURL(sbuildServiceURL.toString());

		setInputParameters(params);

	}

	public void notifySyncSuccess() {

		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);

	}

	public void processCommand() {

		try {
			SyncState serverData = getResponseFromServer();

			if (serverData != null) {

				networkSuccessMessage = "local_melimucourse_course_topic_activity_submitstatus"
						+ serviceURL;
				
				// The list is stored before notifySyncSuccess so listeners that call
				// getServiceResponse on this object already see it.
				responseList = ResponseParser.getInstance().parseSubmissionStatus(serverData);

				notifySyncSuccess();

			} else {
				networkFailedMessage = "local_melimucourse_course_topic_activity_submitstatus"
						+ serviceURL;

				SyncEventManager.getInstance().fireInternalNetworkFailed(this);

			}

		} catch (Exception e) {
			// An exception from fetching or parsing ends up on the same failure event as a null
			// reply, with the exception kept for listeners.
			exceptionMessage = e;

			SyncEventManager.getInstance().fireInternalNetworkFailed(this);

			networkFailedMessage = "local_melimucourse_course_topic_activity_submitstatus"
					+ serviceURL;

		}

	}

	@Override
	public void run() {

		processCommand();

	}

	@Override
	public void setEntityID(String entityId) {

		this.courseId = entityId;

	}
	
	@Override
	public String getEntityId() {
		
		return this.courseId;
	
	}
	
	@Override
	public Course getServiceAuthParams() {
		return lgnDTO;
	}

	@Override
	public void setException(Exception exc) {
		this.exceptionMessage = exc;

	}

	@Override
	public Object getServiceResponse() {
		return responseList;
	}

	public void setServiceURL(final String url) {
		// The stored URL gets a leading space, so the status messages that append serviceURL to
		// the service name read as two words.
		serviceURL = " " + url;
	}

}
