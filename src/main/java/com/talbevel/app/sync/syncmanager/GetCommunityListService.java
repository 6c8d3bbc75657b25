/*
 * Fetches the community list from a fixed stub address, parses it with ResponseParser and reports
 * the result through SyncEventManager. createRequestParams sets the wsfunction parameter and the
 * URL, and processCommand, called from run, performs the request. A parsed list is stored as the
 * service response before the worker-succeed event fires, so listeners can read it through
 * getServiceResponse. A missing reply or any exception fires worker failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ServerSetting;

import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.CourseSearchResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCommunityListService extends SyncBaseActivity implements
		Runnable {

	public GetCommunityListService() {
		entityClassName = TextHelpers.getSimpleNameList(GetCommunityListService.class);
		serviceName = "/stubs/talbevel_get_community.json";
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}

	@Override
	public void createRequestParams() {

		// getEntityDTO must return a CourseSearchResponse or null; any other type throws
		// ClassCastException before the request is built.
		CourseSearchResponse entityData = (CourseSearchResponse) getEntityDTO();

		printLog.log("communi", "data check forum list is--> " + dataString);

		Map<String, String> aInputParam = new HashMap<String, String>();
		String service_name = "/stubs/talbevel_get_community.json";
		aInputParam.put("wsfunction", service_name);

		// The fixed address goes through ServerSetting.url before use, so the final URL is
		// whatever that helper returns for it.
		setServiceURL(ServerSetting.url("https://central.lms.example/stubs/talbevel_get_community.json"));

		setInputParameters(aInputParam);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public void processCommand() {
		try {
			SyncState answer = getResponseFromServer();
			if (answer != null) {

				networkSuccessMessage = "/stubs/talbevel_get_community.json" + serviceURL;
				// Parsing happens inside the try, so a parser exception is reported as a worker
				// failure instead of escaping run.
				setServiceResponse(ResponseParser.getInstance().parseCommunityList(answer));
			} else {
				networkFailedMessage = "/stubs/talbevel_get_community.json" + serviceURL;

				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;

			SyncEventManager.getInstance().fireWorkerFailed(this);
			networkFailedMessage = "/stubs/talbevel_get_community.json" + serviceURL;
			return;
		}
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void run() {
		processCommand();
	}

}
