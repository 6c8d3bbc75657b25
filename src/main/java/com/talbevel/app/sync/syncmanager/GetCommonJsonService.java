/*
 * Fetches a JSON resource whose service name is the entity id and whose URL is the course id
 * followed by that name, then hands the raw reply to listeners. Results go out through
 * SyncEventManager's internal network events, and the SyncState is passed on unparsed, readable
 * through getServiceResponse.
 */
package com.talbevel.app.sync.syncmanager;


import app.util.text.TextHelpers;
import app.model.SyncState;

import java.util.HashMap;
import java.util.Map;

public class GetCommonJsonService extends SyncBaseActivity implements
		Runnable {


	public GetCommonJsonService() {

		entityClassName = TextHelpers.getSimpleNameList(GetCommonJsonService.class);
		serviceName = "json_parser";
		setISUIThread(true);
		initializeLogger();

	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	@Override
	public void createRequestParams() {
		Map<String, String> aInputParam = new HashMap<String, String>();
		String service_name = getEntityId();
		String courseID = getCourseID();
		aInputParam.put("wsfunction",service_name);

		// The two values are joined with no separator, so the course id value acts as the whole
		// URL prefix.
		setServiceURL(courseID + service_name);

		setInputParameters(aInputParam);


	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public void processCommand() {
		try {
			SyncState answer = getResponseFromServer();
			if (answer != null) {

				networkSuccessMessage = "json_parser" + serviceURL;
				// setServiceResponse stores the SyncState and fires the internal success event, so
				// listeners can read it through getServiceResponse.
				setServiceResponse(answer);
			} else {
				networkFailedMessage = "json_parser" + serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			// The internal failure event fires before networkFailedMessage is set, so a listener
			// reading that message during the event sees its earlier value.
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = "json_parser" + serviceURL;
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
