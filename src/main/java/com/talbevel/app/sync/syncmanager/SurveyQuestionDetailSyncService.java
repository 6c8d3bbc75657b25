/*
 * Fetches the question detail of one survey, keeps it as a SectionList, and tells listeners
 * through internal network events. createRequestParams combines entityId with the device token and
 * timestamp from lgnDTO into a parameter map and a URL. run calls processCommand, which parses the
 * reply with ResponseParser.parseSurveyQuestionDetail and passes it the survey id from
 * getEntityId. getServiceURL and getServiceAuthParams expose the built URL and lgnDTO.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SectionList;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.HashMap;

public class SurveyQuestionDetailSyncService extends SyncNetworkBaseActivity implements Runnable, INetworkService {
	public SectionList questionDetail;

	public SurveyQuestionDetailSyncService() {
		serviceName = "local_melimucourse_get_survey_question_detail";
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void createRequestParams() {
		HashMap<String, String> params = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_get_survey_question_detail");
		params.put("surveyID", entityId);
		// The calls nest. The localdevicetoken pair is put first, and the builder it returns goes
		// with lgnDTO.timestamp into TextHelpers.appendLongAndString, whose result becomes the
		// timestamp value. The builder returned for that pair then receives the URL.
		StringBuilder sb = TextHelpers.putPairAndNewBuilder(params, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));
		sb.append(ApplicationConstantBase.SERVICE_URL);
		sb.append("/webservice/rest/server.php?wstoken=");
		// As in the survey detail request, the URL wraps the function name and each value in
		// single quotes.
		TextHelpers.appendFourStr2(sb, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction='", "local_melimucourse_get_survey_question_detail", "'&surveyID='");
		setServiceURL(sb.append(entityId).append("'&localdevicetoken=").append("'").append(lgnDTO.localDeviceToken).append("'&timestamp=").append("'").append(lgnDTO.timestamp).append("'").toString());
		setInputParameters(params);
	}

	@Override
	public Object getServiceResponse() {
		return this.questionDetail;
	}

	public void processCommand() {
		SyncState serviceResponse;
		try {
			serviceResponse = getResponseFromServer();
			if (serviceResponse != null) {
				networkSuccessMessage = "local_melimucourse_get_survey_question_detail" + serviceURL;
				// In this class questionDetail is set only here, so a null reply or an exception
				// leaves the previous result for getServiceResponse.
				questionDetail = ResponseParser.getInstance().parseSurveyQuestionDetail(serviceResponse, getEntityId());
				notifySuccess();
			} else {
				networkFailedMessage = "local_melimucourse_get_survey_question_detail" + serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = "local_melimucourse_get_survey_question_detail" + serviceURL;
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
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

	@Override
	public Course getServiceAuthParams() {
		return lgnDTO;
	}
}
