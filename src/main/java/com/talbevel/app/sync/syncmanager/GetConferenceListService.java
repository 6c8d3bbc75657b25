/*
 * Fetches the conference list from a stub path under the base service URL, parses it with
 * ResponseParser and reports the outcome through SyncEventManager. createRequestParams fills the
 * wsfunction parameter and the URL, and processCommand performs the request. setServiceResponse
 * stores the parsed list before firing worker success, so listeners can read it through
 * getServiceResponse. A missing reply or any exception, including one from parsing, fires worker
 * failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;

import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;
import app.model.SyncState;

import java.util.HashMap;
import java.util.Map;

public class GetConferenceListService extends SyncBaseActivity implements
		Runnable {

	public GetConferenceListService() {
		entityClassName = TextHelpers.getSimpleNameList(GetCommunityListService.class);
		serviceName = "/stubs/get_conference_list.json";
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

		// dataString is an inherited field that is only logged here; it takes no part in the
		// request.
		printLog.log("communi", "data check forum list is--> " + dataString);

		Map<String, String> aInputParam = new HashMap<String, String>();
		String service_name = "/stubs/get_conference_list.json";
		aInputParam.put("wsfunction", service_name);

		// The URL is SERVICE_URL with the stub path appended, so it follows whichever server that
		// constant names.
		setServiceURL(ApplicationConstantBase.SERVICE_URL + "/stubs/get_conference_list.json");

		setInputParameters(aInputParam);
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public void processCommand() {
		try {
			SyncState answer = getResponseFromServer();
			if (answer != null) {

				networkSuccessMessage = "/stubs/get_conference_list.json" + serviceURL;
				setServiceResponse(ResponseParser.getInstance().parseConferenceList(answer));
			} else {
				networkFailedMessage = "/stubs/get_conference_list.json" + serviceURL;

				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;

			// The failure event fires before networkFailedMessage is set, so a listener reading
			// that message during the event sees its earlier value.
			SyncEventManager.getInstance().fireWorkerFailed(this);
			networkFailedMessage = "/stubs/get_conference_list.json" + serviceURL;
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
