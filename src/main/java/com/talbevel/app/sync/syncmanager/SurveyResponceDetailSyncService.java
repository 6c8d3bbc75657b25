/*
 * Fetches one survey's response data for the current user, using the survey id set through
 * setEntityID. It parses the result into a ContactInfo and reports the outcome as an internal
 * network event. The checksum worker starts one of these per entry and reads the parsed result
 * back through getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.ContactInfo;
import app.model.Course;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class SurveyResponceDetailSyncService extends SyncNetworkBaseActivity implements Runnable, INetworkService {

	/**
	 * Holds the parsed result after a successful fetch; stays null if the fetch fails.
	 */
	public ContactInfo response = null;

	public SurveyResponceDetailSyncService() {
		serviceName = "local_melimucourse_qsurvey_view_response";
	}

	@Override
	public void createRequestParams() {

		HashMap<String, String> AT_Params = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_qsurvey_view_response");
		// entityId must be set through setEntityID before this runs; it is sent as surveyID in the
		// map and as topicid in the URL.
		AT_Params.put("surveyID", entityId);
		AT_Params.put("userID", ApplicationUtil.userId);
		StringBuilder serviceLinkBuilder = TextHelpers.putPairAndNewBuilder(AT_Params, "timestamp",
				TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(AT_Params, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));

		serviceLinkBuilder.append(ApplicationConstantBase.SERVICE_URL);
		serviceLinkBuilder.append("/webservice/rest/server.php?wstoken=");
		TextHelpers.appendAll(serviceLinkBuilder, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction=", "local_melimucourse_qsurvey_view_response", "&topicid=");
		serviceLinkBuilder.append(entityId).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&timestamp=").append(lgnDTO.timestamp).append("");

		setServiceURL(serviceLinkBuilder.toString());

		// set the Params
		this.setInputParameters(AT_Params);

	}

	@Override
	public Course getServiceAuthParams() {
		return lgnDTO;
	}

	@Override
	public Object getServiceResponse() {
		return response;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * Despite its name, this only fires the internal success event for this service.
	 */
	public void unsubscribeFromEvents() {

		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);

	}

	public void processCommand() {
		SyncState rawResponse = null;
		try {
			rawResponse = getResponseFromServer();
			if (rawResponse != null) {
				networkSuccessMessage = "local_melimucourse_qsurvey_view_response" + serviceURL;
				ResponseParser rp = ResponseParser.getInstance();
				getContext();
				// The response is parsed before success is fired, so a listener calling
				// getServiceResponse on that event gets the parsed result.
				response = rp.parseSurveyResponse(rawResponse, entityId);

				unsubscribeFromEvents();

			} else {
				networkFailedMessage = "local_melimucourse_qsurvey_view_response" + serviceURL;
				// A null server response is reported as an internal failure and leaves the
				// response field as it was.
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}

		} catch (Exception exp) {
			exceptionMessage = exp;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_qsurvey_view_response" + serviceURL;
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String fullURL) {
		// The stored URL is the result of TextHelpers.concatPair applied to a single space and the
		// built URL.
		this.serviceURL = TextHelpers.concatPair(" ", fullURL);
	}

}
