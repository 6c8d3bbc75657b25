/*
 * Fetches the deleted-participant details of one course after a given deletion time and hands the
 * parsed reply to its subscriber. The checksum service sets the course id and time before
 * setInput, and createRequestParams sends them as courseid and lastdeletedtimestamp.
 * processCommand then fetches, stores the parsed DeletedParticipantResponse in response and fires
 * an internal success, so the subscriber reads it through getServiceResponse; a null reply or an
 * exception fires an internal failure instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.core.sync.model.DeletedParticipantResponse;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * 
 * Service responsible to retrieve delete participants and call deleting api
 * call for detail.
 * 
 */
public class DeleteParticipantDetailService extends SyncNetworkBaseActivity implements Runnable,
		INetworkService {

	/**
	 * Null until processCommand parses a reply; getServiceResponse returns it to the subscriber.
	 */
	public DeletedParticipantResponse response;

	public DeleteParticipantDetailService() {
		serviceName = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL;
	}

	@Override
	public void createRequestParams() {
		HashMap<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL);
		// entityId and the entity time must be set before this runs, because both go into the map
		// and the URL as they are.
		inputParams.put("courseid", this.entityId);
		inputParams.put("lastdeletedtimestamp", getEntityTime());
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", lgnDTO.timestamp + "");

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
		urlBuilder.append("/webservice/rest/server.php?wstoken=");
		urlBuilder.append(ApplicationUtil.accessToken);				
		urlBuilder.append("&moodlewsrestformat=json&wsfunction=");		
		urlBuilder.append(ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL);
		urlBuilder.append("&courseid=");
		urlBuilder.append(this.entityId);
		urlBuilder.append("&localdevicetoken=");
		urlBuilder.append(lgnDTO.localDeviceToken);
		urlBuilder.append("&timestamp=");
		urlBuilder.append(lgnDTO.timestamp);
		urlBuilder.append("&lastdeletedtimestamp=");
		urlBuilder.append(getEntityTime());
		String url = urlBuilder.toString();
		setServiceURL(url);
		setInputParameters(inputParams);
	}

	@Override
	public Object getServiceResponse() {
		// returns the users deleted who are participant of a course
		return this.response;
	}

	/**
	 * Delivers this service response to its subscriber
	 */
	public void unsubscribe() {
		// Only fires an internal network success for this service; no subscription is changed
		// here.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	public void processCommand() {
		try {
			// The reply is parsed before the success event fires, so the subscriber's
			// getServiceResponse call sees it.
			SyncState serverResponce = getResponseFromServer();
			if (serverResponce != null) {
				this.networkSuccessMessage = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL
						+ this.serviceURL;
				// parse the response of deleted participants
				this.response = ResponseParser.getInstance().parseDetailResponse(
						serverResponce);
				// deliver the response to the subscriber
				unsubscribe();
			} else {
				this.networkFailedMessage = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL
						+ this.serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			// set the exception
			this.exceptionMessage = e;
			// notify the failure to the subscriber
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			this.networkFailedMessage = ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL
					+ this.serviceURL;
		}
	}

	@Override
	public void run() {
		// process command
		processCommand();
	}

	@Override
	public void setEntityID(String entityID) {
		// set the entity id
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

	public void setServiceURL(String url) {
		// A space is added in front, so messages built as service name plus serviceURL read as the
		// name, a space, then the URL.
		this.serviceURL = " " + url;
	}

}
