/*
 * Sends two verification values for sign-up and reports the server's answer as a worker success or
 * failure. createRequestParams reads the values from a String array entity into both the parameter
 * map and the URL, and run then calls processCommand. Success needs a reply that parses as a JSON
 * object with a user_id key. A null reply, a reply without that key, or any exception fires
 * fireWorkerFailed instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.HashMap;

import org.json.JSONObject;

public class SignUpVerificationService extends SyncBaseActivity implements Runnable {
	public String[] verifyParams;

	public SignUpVerificationService() {
		entityClassName = SignUpVerificationService.class.getSimpleName();
		serviceName = "local_melimucourse_verification";
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void createRequestParams() {
		// The entity must be a String array with at least two items, or the cast or the indexing
		// throws. Both values appear in the map and in the URL, as verify1 and verify2.
		verifyParams = (String[]) getEntityDTO();
		HashMap<String, String> params = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_verification");
		params.put("verify1", verifyParams[0]);
		StringBuilder sb = TextHelpers.putPairAndNewBuilder(params, "verify2", verifyParams[1]);
		TextHelpers.appendFourStr2(sb, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=", "local_melimucourse_verification", "&verify1=");
		setServiceURL(sb.append(verifyParams[0]).append("&verify2=").append(verifyParams[1]).toString());
		setInputParameters(params);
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
				// Reading a reply that is not a JSON object throws here, which leads to the
				// worker-failed path in the catch.
				if ((new JSONObject(serviceResponse.name.toString())).has("user_id")) {
					networkSuccessMessage = "local_melimucourse_verification" + serviceURL;
					setServiceResponse(serviceResponse.name);
				} else {
					networkFailedMessage = "local_melimucourse_verification" + serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			} else {
				networkFailedMessage = "local_melimucourse_verification" + serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = "local_melimucourse_verification" + serviceURL;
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

	/**
	 * Storing the reply and firing fireWorkerSucceed happen together, so this setter also serves
	 * as the success notification for processCommand.
	 */
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

}
