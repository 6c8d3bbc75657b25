/*
 * Fetches the details of one SCORM module, chosen by the entity id and course, and reports the
 * outcome as an internal network event, not as a worker event. run calls processCommand, which
 * gets the server reply and parses it into scormModules. It then fires internal-network-succeed so
 * that a subscriber can read the array through getServiceResponse. A null reply or any exception
 * fires internal-network-failed instead and leaves scormModules as it was.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.core.data.model.ScormDetailItem;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class ScormModuleDetailSyncService extends SyncNetworkBaseActivity 
{
	/**
	 * Stays null until a non-null reply has been parsed, and subscribers read it through
	 * getServiceResponse after the succeed event fires.
	 */
	public ScormDetailItem[] scormModules;
	
	/**
	 * Default constructor
	 */
	public ScormModuleDetailSyncService() {
		serviceName = ApplicationConstantBase.SCORM_LIST_DETAIL;
	}

	/**
	 * Creates parameters for the request
	 */
	@Override
	public void createRequestParams() {
		HashMap<String, String> inputParameters = new HashMap<>();
		
		inputParameters.put(
			"wsfunction", 
			ApplicationConstantBase.SCORM_LIST_DETAIL);
		// setEntityID must run first; otherwise the map holds null and the URL receives the text
		// null.
		inputParameters.put("id", entityId);
		inputParameters.put("course", getCourseID());
		inputParameters.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParameters.put("timestamp", lgnDTO.timestamp + "");

		String serviceURL = new StringBuilder()
				.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wstoken=")
				.append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json&wsfunction=")
				.append(ApplicationConstantBase.SCORM_LIST_DETAIL)
				.append("&id=")
				.append(this.entityId)
				.append("&course=")
				.append(getCourseID())
				.append("&localdevicetoken=")
				.append(lgnDTO.localDeviceToken)
				.append("&timestamp=")
				.append(lgnDTO.timestamp)
				.toString();
		
		setServiceURL(serviceURL);
		setInputParameters(inputParameters);
	}
	
	/**
	 * Returns the parsed SCORM module details
	 */
	@Override
	public Object getServiceResponse()
	{
		return 	this.scormModules;
	}

	/**
	 * Reports the fetched details to the SCORM list worker
	 */
	public void unregisterFromEvents()
	{
		// This only fires the internal succeed event and removes no subscription by itself.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}
	
	/**
	 * Fetches the SCORM module details and parses the response
	 */
	public void processCommand() 
	{
		try 
		{
			SyncState resultJSON = getResponseFromServer();
			if (resultJSON != null) 
			{
				networkSuccessMessage = ApplicationConstantBase.SCORM_LIST_DETAIL
						+ serviceURL;
				ResponseParser responseParser = ResponseParser.getInstance();
				getContext();
				// The parse runs before the event fires, so a listener that calls
				// getServiceResponse sees the new array rather than the previous one.
				this.scormModules = responseParser.parseScormModuleDetail(resultJSON);
				
				// The result is available through getServiceResponse.
				unregisterFromEvents();
			} 
			else 
			{
				networkFailedMessage = ApplicationConstantBase.SCORM_LIST_DETAIL
						+ serviceURL;
				// A null reply is treated the same way as an exception: the failure event fires
				// and the parsed array is not touched.
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		}
		catch (Exception e) 
		{
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.SCORM_LIST_DETAIL
					+ serviceURL;
		}
	}
	
	@Override
	public void run() 
	{
		processCommand();
	}
	
	@Override
	public void setEntityID(String entityID)
	{
		this.entityId = entityID;
	}
	
	@Override
	public void setException(Exception exceptionMessage) 
	{
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceURL(String serviceURL) 
	{
		// The stored URL gets a leading space, so the success and failure messages read as the
		// function name, a space, and then the URL.
		this.serviceURL = " " + serviceURL;
	}
}
