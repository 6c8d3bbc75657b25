/*
 * Fetches the review detail for one quiz on behalf of the quiz review list sync. The caller sets
 * the entity id to the quiz id before `setInput`, and `createRequestParams` builds the parameters
 * and URL for the current user. `processCommand` requests the detail, parses it into a
 * `SurveyResult` held in `response`, and fires internal network succeed so that subscribers can
 * read it through `getServiceResponse`. A null server result or an exception fires internal
 * network failed instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SurveyResult;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class QuizReviewDetailSyncService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {

	public SurveyResult response;

	public QuizReviewDetailSyncService() {
		this.serviceName = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void createRequestParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wsfunction",
				ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST);
		// `quizid` comes from `setEntityID`, and `synctimemodified` is always "0" in both the
		// parameter map and the URL.
		params.put("quizid", entityId);
		params.put("userid", ApplicationUtil.userId);
		params.put("synctimemodified", "0");
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		params.put("timestamp", lgnDTO.timestamp + "");
		StringBuilder builder = new StringBuilder();
		builder.append(ApplicationConstantBase.SERVICE_URL);
		builder.append("/webservice/rest/server.php?wsfunction=");
		builder.append(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST);
		builder.append("&wstoken=");
		builder.append(ApplicationUtil.accessToken);
		builder.append("&quizid=");
		builder.append(entityId);
		builder.append("&userid=");
		builder.append(ApplicationUtil.userId);
		builder.append("&synctimemodified=");
		builder.append(0);
		builder.append("&timestamp=");
		builder.append(lgnDTO.timestamp);
		builder.append("&localdevicetoken=");
		builder.append(lgnDTO.localDeviceToken);
		builder.append("&moodlewsrestformat=json");
		String checksum = builder.toString();

		this.setServiceURL(checksum);
		this.setInputParameters(params);
	}

	@Override
	public Object getServiceResponse() {
		return response;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceURL(String url) {
		this.serviceURL = " " + url;
	}

	public void unsubscribeFromEvents() {
		// Fires internal network succeed for this service. This must happen after `response` is
		// assigned, because subscribers read the result through `getServiceResponse` during the
		// event.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);

	}

	public void processCommand() {
		try {
			SyncState data = getResponseFromServer();
			if (data != null) {
				this.networkSuccessMessage = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
						+ this.serviceURL;
				ResponseParser parser = ResponseParser.getInstance();
				getContext();
				// The parsed `SurveyResult` is what the list service casts the response to when
				// the success event arrives.
				response = parser.parseReviewDetail(data);
				unsubscribeFromEvents();
			} else {
				this.networkFailedMessage = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
						+ this.serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}

		} catch (Exception e) {

			exceptionMessage = e;

			SyncEventManager.getInstance().fireInternalNetworkFailed(this);

			this.networkFailedMessage = ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST
					+ this.serviceURL;

		}

	}

	@Override
	public void run() {

		processCommand();
	}

}
