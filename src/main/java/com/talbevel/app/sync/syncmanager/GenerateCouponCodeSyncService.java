/*
 * Requests coupon codes from the server in two passes of processCommand and reports through
 * SyncEventManager. createRequestParams fills the request from the login DTO and a Credentials
 * entity. The first run fetches the reply, keeps it in response and fires a network-succeed event.
 * A later run finds response already set, parses its text as JSON and fires worker succeed or
 * failed. Nothing here clears response, so every run after a successful fetch handles the same
 * reply again instead of fetching.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GenerateCouponCodeSyncService extends SyncBaseActivity
		implements Runnable {

	/**
	 * Carries the fetched reply between runs; whether it is null decides if processCommand fetches
	 * or handles.
	 */
	public SyncState response = null;

	public GenerateCouponCodeSyncService() {
		entityClassName = TextHelpers.getSimpleNameList(GenerateCouponCodeSyncService.class);
		serviceName = ApplicationConstantBase.GET_COUPON_CODE;
		initializeLogger();
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireNetworkSucceed(this);
	}

	public void prepareRequest() {
	}

	@Override
	public void createRequestParams() {
		Map<String, String> aInputParam = new HashMap<>();

		// getEntityDTO must return a non-null Credentials. Another type throws ClassCastException,
		// and null throws NullPointerException once its fields are read. Its password and username
		// fields fill courseId and count.
		Credentials entityData = (Credentials) getEntityDTO();

		aInputParam.put("wsfunction",
				ApplicationConstantBase.GET_COUPON_CODE);
		aInputParam.put("wstoken", ApplicationUtil.accessToken);
		aInputParam.put("teacherId", lgnDTO.userId);
		aInputParam.put("courseId", entityData.password);
		aInputParam.put("count", entityData.username);
		// URL string is built but not used further; the request goes through the input parameters
		String finalStr = ApplicationConstantBase.SERVICE_URL + "" +
			"/webservice/rest/server.php?wsfunction="+"" +
			ApplicationConstantBase.GET_COUPON_CODE+"" +
			"&wstoken="+"" +
			ApplicationUtil.accessToken +"" +
			"&teacherId="+"" +
			lgnDTO.userId+"" +
			"&courseId="+"" +
			entityData.password+"" +
			"&count="+"" +
			entityData.username+"" +
			"&moodlewsrestformat=json";
		prepareRequest();
		setInputParameters(aInputParam);
	}

	public final void handleResponse() {

		try {

			String returnValue = null;

			if (response != null) {

				// response.name holds the raw reply body. Malformed JSON throws JSONException,
				// which the catch block turns into a worker failure.
				returnValue = response.name;
				JSONObject jsonObject = new JSONObject(returnValue);

				SyncEventManager eventManager = SyncEventManager.getInstance();

				// org.json's getString throws when "status" is missing, so a reply without that
				// key also ends in the catch block and fires worker failed.
				if (jsonObject.getString("status")!=null) {
					eventManager.fireWorkerSucceed(this);

				} else {
					eventManager.fireWorkerFailed(this);

				}

			}

		} catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;

			SyncEventManager.getInstance().fireWorkerFailed(this);

			return;
		}
	}

	public void processCommand() {
		try {

			if (response != null) {
				handleResponse();
			} else {
				response = getResponseFromServer();
				if (response == null) {

					networkFailedMessage = ApplicationConstantBase.GET_COUPON_CODE + serviceURL;

					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					networkSuccessMessage = ApplicationConstantBase.GET_COUPON_CODE + serviceURL;

					// Only the body text goes to setServiceResponse. The SyncState itself stays in
					// response for the next pass, which calls handleResponse.
					setServiceResponse(response.name);

				}
			}
		} catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
			return;
		}
	}

	@Override
	public void setException(Exception exceptionMessage) {

	}

	@Override
	public void run() {
		processCommand();
	}

}
