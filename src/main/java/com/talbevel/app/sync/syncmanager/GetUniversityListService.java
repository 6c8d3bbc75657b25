/*
 * Downloads the list of universities from a central server and parses it into the service
 * response. createRequestParams casts the entity DTO to UniversityListResponse and sends its
 * position as client_received. It then picks one of three URLs from the application difference key
 * and the bundle checks. processCommand fetches, parses the result with ResponseParser and stores
 * it through setServiceResponse, which fires worker-succeed. A null response or any exception
 * fires worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.UniversityListResponse;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class GetUniversityListService extends SyncBaseActivity
		implements Runnable {

	public GetUniversityListService(){
		entityClassName=TextHelpers.getSimpleNameList(GetCommunityListService.class);
		serviceName= ServerSetting.UNIVERSITY_LIST_SERVICE;
		setISUIThread(true);
		initializeLogger();
		
	}
	@Override
	public void createRequestParams() {
		
		// The entity DTO must be a UniversityListResponse; otherwise the cast throws before any
		// request is set.
		UniversityListResponse eDTO= ((UniversityListResponse)getEntityDTO());
		StringBuilder sb = TextHelpers.builderOf("data check forum list is--> ");
		sb.append(this.dataString);
		printLog.log("communi", sb.toString());
		 Map<String, String> input = new HashMap<String, String>();
		 input.put("wsfunction","/get_universities.php?pw=PASSWORD_PLACEHOLDER");
		 input.put("client_received", String.valueOf(eDTO.getPosition()));
		 
		 // Keys equal to PARENT_DIFFERENCE_KEY, 4 or 5 get a URL chosen by the bundle check.
		 // Bundle 2 or 3 selects one with an application parameter, and any other bundle selects
		 // one with a university short-name parameter. All other keys use the plain address.
		 if(ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY||
			ApplicationUtil.checkApplicationDifferenceKey(context)==4||
			ApplicationUtil.checkApplicationDifferenceKey(context)==5 ){
		 if (ApplicationUtil.checkApplicationBundle(context) == 2|| ApplicationUtil.checkApplicationBundle(context) == 3)
				 setServiceURL(ServerSetting.url("https://central.eduportal.example/get_universities.php?pw=PASSWORD_PLACEHOLDER&application=live"));
				 else setServiceURL(ServerSetting.url("https://central.eduportal.example/get_universities.php?pw=PASSWORD_PLACEHOLDER&university_shortname=sampleuni")); 
		}else{
			setServiceURL(ServerSetting.url("https://central.eduportal.example/get_universities.php?pw=PASSWORD_PLACEHOLDER"));
		   }
		 setInputParameters(input);
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
		
	}
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
		
	}
	@Override
	public Object getServiceResponse() {
		// Returns whatever setServiceResponse stored: the parsed list after a successful fetch,
		// and null before one.
		return serviceResponse;
	}
	/**
	 * Storing the response and firing worker-succeed happen together, so listeners can read
	 * getServiceResponse as soon as they are notified.
	 */
	public void setServiceResponse(Object status) {
		this.serviceResponse = status;
		SyncEventManager.getInstance().fireWorkerSucceed(
				this);
		
	}
	public void processCommand() {
		try {
			SyncState state = getResponseFromServer();
			if(state!=null){
				// Both the success and failure messages are the request path followed by
				// serviceURL.
				networkSuccessMessage= new StringBuilder().append("/get_universities.php?pw=PASSWORD_PLACEHOLDER").append(serviceURL).toString();
				  setServiceResponse(ResponseParser.getInstance().parseUniversityList(state));
				}
			else{
				networkFailedMessage= new StringBuilder().append("/get_universities.php?pw=PASSWORD_PLACEHOLDER").append(serviceURL).toString();
				SyncEventManager.getInstance().fireWorkerFailed(this);
																					
				}
		} catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireWorkerFailed(this);
			networkFailedMessage= new StringBuilder().append("/get_universities.php?pw=PASSWORD_PLACEHOLDER").append(serviceURL).toString();	
																						
		}
	}
	@Override
	public void run() {
		processCommand();
	}
}
