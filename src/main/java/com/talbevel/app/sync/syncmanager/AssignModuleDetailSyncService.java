/*
 * Fetches the detail of one module from the web service and publishes the parsed result through
 * internal network events rather than worker events. createRequestParams needs entityId, the
 * course id, the module type and the login data set beforehand. processCommand, run on its own
 * thread, sends the request, parses the reply into assignment notifications and fires succeed or
 * failed. Callers read the result through getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssignmentNotification;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class AssignModuleDetailSyncService extends SyncNetworkBaseActivity {

	/**
	 * Parsed reply; stays null until a response has been parsed successfully.
	 */
	public AssignmentNotification[] details;

	public AssignModuleDetailSyncService() {
		serviceName = ApplicationConstantBase.ASSIGN_LIST_DETAIL;
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;

	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;

	}

	@Override
	public void createRequestParams() {
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction",
				ApplicationConstantBase.ASSIGN_LIST_DETAIL);
		inputParams.put("id", entityId);
		inputParams.put("course", this.getCourseID());
		inputParams.put("timestamp",
				lgnDTO.timestamp + "");
		inputParams.put("localdevicetoken",
				lgnDTO.localDeviceToken);
		inputParams.put("moduletype", this.moduleType);
		StringBuilder builder = new StringBuilder();
		// The URL repeats the map entries and adds wstoken and the json format flag.
		builder.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=").append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction=").append(ApplicationConstantBase.ASSIGN_LIST_DETAIL).append("&id=").append(entityId).append("&course=").append(this.getCourseID()).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&timestamp=").append(lgnDTO.timestamp).append("&moduletype=").append(this.moduleType).append("");
		setServiceURL(builder.toString());
		setInputParameters(inputParams);
	}

	public void setServiceURL(String url) {
		this.serviceURL = " " + url;
	}

	public void notifyCompletion() {
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	/**
	 * A null response and any exception both fire internal network failure; only a parsed response
	 * fires success.
	 */
	public void processCommand() {
		try {
			SyncState response = null;
			response = getResponseFromServer();
			if (response != null) {
				networkSuccessMessage = ApplicationConstantBase.ASSIGN_LIST_DETAIL
						+ this.serviceURL;
				ResponseParser responseParser = ResponseParser
						.getInstance();
				// If parsing throws, notifyCompletion is skipped and the catch fires failure
				// instead.
				details = responseParser.parseAssignmentDetails(response);
				this.notifyCompletion();
			} else {
				networkFailedMessage = ApplicationConstantBase.ASSIGN_LIST_DETAIL
						+ this.serviceURL;

				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		}

		catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.ASSIGN_LIST_DETAIL
					+ this.serviceURL;
		}

	}

	@Override
	public Object getServiceResponse() {
		return details;
	}

	@Override
	public void run() {
		processCommand();
	}

}
