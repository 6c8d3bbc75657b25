/*
 * Fetches the detail of one survey, whose id is entityId, and passes the parsed SurveyDTO to
 * listeners through an internal network event. createRequestParams builds the map and URL from
 * entityId and from the device token and timestamp in lgnDTO. run calls processCommand, which
 * fetches with getResponseFromServer and parses with ResponseParser.parseSurveyDetail using the
 * current context. getServiceResponse returns surveyDetail, which is set only when a reply arrives
 * and parses.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SurveyDTO;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.HashMap;

public class SurveyDetailSyncService extends SyncNetworkBaseActivity implements Runnable, INetworkService {
	/**
	 * Holds the last parsed detail; a failed run leaves any earlier value in place.
	 */
	public SurveyDTO surveyDetail;

	public SurveyDetailSyncService() {
		serviceName = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL;
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void createRequestParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("wsfunction", ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL);
		params.put("surveyID", entityId);
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		params.put("timestamp", String.valueOf(lgnDTO.timestamp));

		StringBuilder sb = new StringBuilder();
		// In the URL every value is wrapped in single quotes, while the map holds the same values
		// without them.
		sb.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=").append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction=").append("'").append(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL).append("'&surveyID=").append("'").append(entityId).append("'&localdevicetoken=").append("'").append(lgnDTO.localDeviceToken).append("'&timestamp=").append("'").append(lgnDTO.timestamp).append("'");

		setServiceURL(sb.toString());
		setInputParameters(params);
	}

	@Override
	public Object getServiceResponse() {
		return this.surveyDetail;
	}

	public void processCommand() {
		SyncState serviceResponse;
		try {
			serviceResponse = getResponseFromServer();
			// A null reply or any exception fires fireInternalNetworkFailed; on an exception, the
			// cause is also kept in exceptionMessage.
			if (serviceResponse != null) {
				networkSuccessMessage = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + serviceURL;
				this.surveyDetail = ResponseParser.getInstance().parseSurveyDetail(serviceResponse, getContext());
				notifySuccess();
			} else {
				networkFailedMessage = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL + serviceURL;
		}
	}

	public void notifySuccess() {
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public String getServiceURL() {
		return this.serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

	@Override
	public Course getServiceAuthParams() {
		return lgnDTO;
	}
}
