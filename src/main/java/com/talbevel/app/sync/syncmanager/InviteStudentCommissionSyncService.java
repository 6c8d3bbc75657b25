/*
 * Calls the invite-student commission web service for one course. createRequestParams builds a GET
 * URL from a Pair entity DTO, with first as the course and second as the web_access value, plus
 * the access token. processCommand fetches the response while none is held, stores it and fires
 * network success through setServiceResponse. When it runs again with a response held,
 * handleResponse reads the JSON status and fires worker success only for "1", and worker failure
 * otherwise.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Pair;
import app.model.SyncState;

import java.util.HashMap;

import org.json.JSONObject;

public class InviteStudentCommissionSyncService  extends SyncBaseActivity implements Runnable{

	public SyncState response =null;
	
	public InviteStudentCommissionSyncService(){
		entityClassName = InviteStudentCommissionSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL;
		this.setISUIThread(true);
		initializeLogger();
		
	}
	
	@Override
	public void createRequestParams() {
		// The entity DTO has to be a Pair; any other type throws ClassCastException here.
		Pair pair=(Pair) getEntityDTO();
		HashMap<String, String> inputParameters = new HashMap<String, String>();

		inputParameters.put("wsfunction", ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL);
		inputParameters.put("course", pair.first);
		inputParameters.put("web_access", pair.second);
		
		String serverURL = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).
		append("/webservice/rest/server.php?wsfunction=").
		append(ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL).
		append("&wstoken=").
		append(ApplicationUtil.accessToken).
		append("&course=").
		append(pair.first).
		append("&web_access=").
		append(pair.second).
		append("&moodlewsrestformat=json").
		toString();
	   setServiceURL(serverURL);
		// The logged URL masks the access token, unlike the URL stored by setServiceURL.
		Log.e("URLdetailINVITE STUDENT", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" +
		ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL +
		"&wstoken=" +
		"****" +
		"&course=" +
		pair.first +
		"&web_access=" +
		pair.second +
		"&moodlewsrestformat=json");
		setInputParameters(inputParameters);
		
	}
	
	public final void handleResponse() {
		try {
			// With no response held, nothing is fired.
			if(response!=null){
				String serverResponse=response.name;
				JSONObject jsonObject = new JSONObject(serverResponse);
				SyncEventManager syncEventManager=SyncEventManager.getInstance();
				// getString throws when "status" is absent, which sends the worker to failure
				// through the catch block.
				String responsemessage=jsonObject.getString("status");
				if(responsemessage!=null && responsemessage.equals("1")){
					syncEventManager.fireWorkerSucceed(this);
				}
				else{
					syncEventManager.fireWorkerFailed(this);	
				}
				
			}
		} catch (Exception exception) {
			this.exceptionMessage=exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	public void processCommand() {
		try{
			if(response!=null){
				handleResponse();
			}
			else{
				response=this.getResponseFromServer();
				// A null result from the server is a network failure, and the response stays null,
				// so the next run fetches again.
				if(response==null){
					networkFailedMessage = ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL + serviceURL;
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}
				else{
					networkSuccessMessage = ApplicationConstantBase.INVITE_STUDENT_COMMISSION_DETAIL + serviceURL;
					// Storing the response also fires network success, through setServiceResponse.
					setServiceResponse(response.name);
				}	
	        }
	    }
		catch(Exception exception){
			exceptionMessage=exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}
	
	@Override
	public void run() {
		processCommand();
	}

	@Override
	public Object getServiceResponse() {		
		return null;
	}
	
	@Override
	public void setException(Exception exception) {
		exceptionMessage=exception;
	}
	
	/**
	 * Setting the response has a side effect: it always fires network success.
	 */
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireNetworkSucceed(this);
	}
	
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	
}
