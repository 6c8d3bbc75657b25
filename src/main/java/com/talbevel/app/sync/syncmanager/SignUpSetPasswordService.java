/*
 * Submits a new password for a signed-up user and reports the result as a worker event. The entity
 * is a String array that createRequestParams reads into a parameter map and a URL. run calls
 * processCommand, which fetches the reply and counts it as success only when it parses as a JSON
 * object holding a user_id key. setServiceResponse both stores the reply and fires the success
 * event, so any call to it reports success.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.HashMap;

import org.json.JSONObject;

public class SignUpSetPasswordService extends SyncBaseActivity implements Runnable {

	/**
	 * Kept on the instance after createRequestParams reads the entity.
	 */
	public String[] params;

	public SignUpSetPasswordService() {
		entityClassName = SignUpSetPasswordService.class.getSimpleName();
		serviceName = "local_melimucourse_Update8verification";
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void createRequestParams() {
		// The entity must be a String array of at least three items (user id, password and
		// confirmation), or an index exception is thrown. Only the user id goes into the URL; the
		// two password values go only into the map.
		params = (String[]) getEntityDTO();
		HashMap<String, String> inputParams = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_Update8verification");
		inputParams.put("user_id", params[0]);
		inputParams.put("password", params[1]);
		StringBuilder sb = TextHelpers.putPairAndNewBuilder(inputParams, "confirm_password", params[2]);
		TextHelpers.appendFourStr2(sb, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=", "local_melimucourse_Update8verification", "&user_id=");
		setServiceURL(sb.append(params[0]).toString());
		setInputParameters(inputParams);

	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	public void processCommand() {
		SyncState serviceResponse;
		try {
			serviceResponse = getResponseFromServer();
			if (serviceResponse != null) {
				MLog.debug("response of verify screen === " + serviceResponse.name);
			// A reply that is not a JSON object makes JSONObject throw, and the catch below
			// reports that as a worker failure, just like a reply without user_id.
			if ((new JSONObject(serviceResponse.name.toString())).has("user_id")) {
					networkSuccessMessage = "local_melimucourse_Update8verification" + serviceURL;
					setServiceResponse(serviceResponse.name);
				} else {
					networkFailedMessage = "local_melimucourse_Update8verification" + serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			} else {
				networkFailedMessage = "local_melimucourse_Update8verification" + serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = "local_melimucourse_Update8verification" + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

}
