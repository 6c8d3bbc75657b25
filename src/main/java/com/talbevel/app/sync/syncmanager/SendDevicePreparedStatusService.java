/*
 * Sends a user's final device-prepared status to the server and reports the outcome through
 * SyncEventManager. The caller sets a Course entity, and createRequestParams turns it into a
 * parameter map plus a full request URL. run calls processCommand, which fetches the reply with
 * getResponseFromServer, parses it with ResponseParser and fires an internal success or failure
 * event. The parsed text is kept in parsedResponse, which getServiceResponse returns and which
 * stays null until a reply has been parsed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.HashMap;

public class SendDevicePreparedStatusService extends SyncNetworkBaseActivity implements Runnable, INetworkService {

	/**
	 * Result of ResponseParser.parseDevicePreparedStatus, set by processCommand after a non-null
	 * reply.
	 */
	public String parsedResponse;

	public SendDevicePreparedStatusService() {
		serviceName = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS;
		entityClassName = SendDevicePreparedStatusService.class.getSimpleName();
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void createRequestParams() {
		// The entity must be a Course, or this cast throws ClassCastException before any parameter
		// is built; its userId, finalStatus, localDeviceToken and timestamp fill both the map and
		// the URL.
		Course participantDTO = (Course) getEntityDTO();
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("wsfunction", ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS);
		params.put("userid", participantDTO.userId);
		params.put("modifiedtime", getEntityTime());
		params.put("device_prepared_final_status", participantDTO.finalStatus);

		params.put("localdevicetoken", participantDTO.localDeviceToken);
		params.put("timestamp", String.valueOf(participantDTO.timestamp));

		StringBuilder sb = new StringBuilder();
		sb.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=").append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json&wsfunction=").append(ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS).append("&userid=")
				.append(participantDTO.userId).append("&device_prepared_final_status=").append(participantDTO.finalStatus)
				.append("&timemodified=").append(getEntityTime()).append("&localdevicetoken=").append(participantDTO.localDeviceToken)
				.append("&timestamp=").append(participantDTO.timestamp);

		setServiceURL(sb.toString());
		setInputParameters(params);
	}

	@Override
	public Object getServiceResponse() {
		return this.parsedResponse;
	}

	public void processCommand() {
		SyncState serviceResponse;
		try {
			serviceResponse = getResponseFromServer();
			// A null reply counts as a network failure. Any exception from the fetch or the parser
			// is caught below and reported the same way, with the cause kept in exceptionMessage.
			if (serviceResponse != null) {
				networkSuccessMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
				parsedResponse = ResponseParser.getInstance().parseDevicePreparedStatus(serviceResponse);
				notifySuccess();

			} else {
				networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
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

	public void setServiceURL(String serviceURL) {
		// Stores the result of TextHelpers.concatPair applied to a single space and the built URL.
		// The success and failure messages append this stored form to the service name.
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

}
