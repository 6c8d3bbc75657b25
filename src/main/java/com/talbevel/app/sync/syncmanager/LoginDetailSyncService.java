/*
 * Builds the site-info request, fetches the reply when run as a Runnable, parses a non-null reply
 * into a Course, and reports the outcome as an internal network event on the SyncEventManager.
 * createRequestParams hands the URL and input parameters to the base class. processCommand then
 * asks getResponseFromServer for the reply. getServiceResponse returns the parsed siteInfo.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.Course;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * Fetches site info through talbevel_webservice_get_siteinfo. The parsed result is exposed by
 * getServiceResponse, and the outcome is reported as internal network events.
 */
public class LoginDetailSyncService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {

	/**
	 * Holds the parsed site info. It stays null until processCommand gets a non-null reply and
	 * parsing succeeds, and a failed run leaves it unchanged.
	 */
	public Course siteInfo;

	public LoginDetailSyncService() {
		super();
		this.entityClassName = LoginDetailSyncService.class.getSimpleName();
		this.serviceName = "talbevel_webservice_get_siteinfo";
	}

	@Override
	public void createRequestParams() {
		HashMap<String, String> inputParams = new HashMap<String,String>();
		inputParams.put("wsfunction", "talbevel_webservice_get_siteinfo");
		// The appName input parameter is "parent" when the difference key equals
		// PARENT_DIFFERENCE_KEY, and APP_NAME otherwise. The URL below appends APP_NAME whichever
		// branch is taken.
		if(ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
			inputParams.put("appName", "parent");
		} else {
			inputParams.put("appName", ApplicationConstant.APP_NAME);
		}
		//create service URL
		StringBuilder serviceUrl = new StringBuilder();
		serviceUrl.append(ApplicationConstantBase.SERVICE_URL)
		.append("/webservice/rest/server.php?wstoken=")
		.append(ApplicationUtil.accessToken)
		.append("&moodlewsrestformat=json&wsfunction=")
		.append("talbevel_webservice_get_siteinfo")
		.append("&appName=").append(ApplicationConstant.APP_NAME).append("");
		//set service URL
		setServiceURL(serviceUrl.toString());

		//set service call parameters
		setInputParameters(inputParams);
	}

	@Override
	public Object getServiceResponse() {
		return siteInfo;
	}

	public void publishSuccess() {
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	/**
	 * A null reply fires the internal failure event. Any exception, including one thrown while
	 * parsing, is kept in exceptionMessage and also fires that event.
	 */
	public void processCommand() {
		SyncState response;
		try {
			response = getResponseFromServer();
			if(response != null) {
				this.networkSuccessMessage = "talbevel_webservice_get_siteinfo"
						+ this.serviceURL;
				//get site info
				siteInfo = ResponseParser.getInstance().parseSiteInfo(response);
				//fire success event
				publishSuccess();
			} else {
				this.networkFailedMessage = "talbevel_webservice_get_siteinfo"
						+ this.serviceURL;
				//fire failed event
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			//fire failed event
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			this.networkFailedMessage = "talbevel_webservice_get_siteinfo"
					+ this.serviceURL;
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceUrl) {
		// The leading space separates the URL from the service name when both are joined into the
		// success or failure message, which then reads as the name, a space, then the URL.
		this.serviceURL = " " + serviceUrl;
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}
}
