/*
 * Fetches configuration details from the server and writes the returned login type and central
 * server URL into the local configuration table. run() works in two passes. With no response yet,
 * it calls the server, stores the reply and reports network success or failure through
 * SyncEventManager. On a later pass, once response is set, saveConfiguration parses the reply and
 * writes the values. createRequestParams sets serviceURL and the input parameters ahead of the
 * network pass.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class ConfigurationSync extends SyncBaseActivity implements Runnable {
 
	/**
	 * Holds the raw server reply. null means the network pass has not produced one yet, and run()
	 * uses this to choose between calling the server and saving.
	 */
	public Object response = null;
 
    public ConfigurationSync() {
		this.entityClassName =  TextHelpers.getSimpleNameList(ConfigurationSync.class);
		this.serviceName = ApplicationConstantBase.GET_CONFIGURATION_DETAILS;
		initializeLogger();
		setIsPrior(true);
	}
	@Override
	public void createRequestParams() {
		HashMap<String, String> requestParamsData = new HashMap<String, String>();
		requestParamsData.put("wsfunction",
				ApplicationConstantBase.GET_CONFIGURATION_DETAILS); 
		requestParamsData.put("localdevicetoken", lgnDTO.localDeviceToken);
		requestParamsData.put("timestamp", lgnDTO.timestamp + "");
		// The URL repeats the values in the parameter map and adds the access token and the JSON
		// format flag, so a new parameter has to be added in both places.
		this.serviceURL = new StringBuilder()
				.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=")
				.append(ApplicationConstantBase.GET_CONFIGURATION_DETAILS)
				.append("&wstoken=")
				.append(ApplicationUtil.accessToken)
				.append("&timestamp=").append(lgnDTO.timestamp)
				.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
				.append("&moodlewsrestformat=json").toString();
		setInputParameters(requestParamsData);
		
	}
	public void saveConfiguration() {
		try {
			if (response != null) {
				Course configuration = ResponseParser
						.getInstance().parseConfiguration((SyncState) response);
				// Only a status of exactly "success" writes anything; any other status leaves the
				// table untouched and fires no worker event.
				if (configuration.status.equals("success")) {

					ContentValues values = new ContentValues();
					values.put("value", configuration.loginType);
					// Updates the configuration row whose key is login_type, putting the parsed
					// login type into its value column.
					ApplicationUtil.getInstance().updateDataInDB(
							"configuration", values, context,
							"key" + " = 'login_type'", null);

					ContentValues values1 = new ContentValues();
					values1.put("value", configuration.centralServerUrl);

					ApplicationUtil.getInstance().updateDataInDB(
							"configuration", values1, context,
							"key" + " = 'central_server_url'", null);
					// Success is reported only after both rows are written; an exception in either
					// write goes to the catch and reports worker failure instead.
					SyncEventManager.getInstance().fireWorkerSucceed(
							this);
				}
			} else {
				SyncEventManager.getInstance().fireWorkerFailed(
						this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			// Keeps the service name and URL so the failure can be traced to the request that
			// caused it.
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(
					this);
		}
	}

	@Override
	public void run() {
		try {
			if (response != null) {
				saveConfiguration();
			} else {
				// First pass: the reply is kept in response, so the next run() call goes to
				// saveConfiguration instead of calling the server again.
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireNetworkFailed(
							this);
				} else {
					SyncEventManager.getInstance().fireNetworkSucceed(
							this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(
					this);
		}
	}
	 
	@Override
	public void setException(Exception exceptionHandler) {
		this.exceptionMessage = exceptionHandler;
	}
	@Override
	public Object getServiceResponse() {
		return null;
	}
	@Override
	public void setEntityID(String entityId) {
		
	}
	
}
