/*
 * Fetches the items deleted from one course since a given time and keeps the parsed result for
 * callers. The course id comes from setEntityID and the cutoff from getEntityTime. Both must be
 * set before createRequestParams builds the parameter map and the matching URL. run makes a single
 * request, parses the reply with ResponseParser and reports through the internal network events of
 * SyncEventManager; getServiceResponse returns the parsed result, which is null until a request
 * succeeds.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.DeletedContentDTO;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class DeleteContentDetailService extends SyncNetworkBaseActivity implements INetworkService, Runnable {
    public DeletedContentDTO deletedContentDetail;

    public DeleteContentDetailService() {
        this.serviceName = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL;
    }

    public void setServiceURL(String serviceURL)
	{
		// Stores the URL with a single leading space added.
		this.serviceURL = " " + serviceURL;
	}

	@Override
	public void createRequestParams() {
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", ApplicationConstantBase.GET_DELETED_ITEM_DETAIL);
		inputParams.put("courseid", entityId);
		// The same getEntityTime value goes into both the map and the URL as lastdeletedtimestamp.
		inputParams.put("lastdeletedtimestamp", getEntityTime());

		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", lgnDTO.timestamp + "");

		StringBuilder serviceURL = new StringBuilder();

		serviceURL
				.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?")
				.append("wstoken").append("=")
				.append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json")
				.append("&wsfunction").append("=")
				.append(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)
				
				.append("&")
				
				.append("courseid").append("=")
				.append(entityId)
				
				.append("&")
				
				.append("localdevicetoken").append("=")
				.append(lgnDTO.localDeviceToken)
				
				.append("&")
				
				.append("timestamp").append("=")
				.append(lgnDTO.timestamp)
				
				.append("&")
				
				.append("lastdeletedtimestamp").append("=")
				.append(getEntityTime())
				.append("");
		
		setServiceURL(serviceURL.toString());
		setInputParameters(inputParams);
		
	}
	
	public void processCommand(){
		try {
			
			SyncState response = getResponseFromServer();

			// The reply is parsed in the same call, so one run is enough. A parsing exception
			// lands in the catch and fires the internal failure.
			if (response != null) {
				networkSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
						+ serviceURL;
				deletedContentDetail = ResponseParser.getInstance()
						.parseDeletedItemDetail(response);
				notifySuccess();
			}
			else
			{

				networkFailedMessage = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
						+ serviceURL;

				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		
		} catch (Exception e) {
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);			

			networkFailedMessage = ApplicationConstantBase.GET_DELETED_ITEM_DETAIL
					+ serviceURL;
		}
		
	}
	
	public void notifySuccess()
	{
		
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}
	
	@Override
	public void run() {
		
		processCommand();
		
	}
	
	@Override
	public void setEntityID(String id) {
		
		entityId = id;
		
	}



	@Override
	public void setException(Exception exception) {
		
		exceptionMessage = exception;
		
	}
	@Override
	public Object getServiceResponse() {
		return deletedContentDetail;
	}
}
