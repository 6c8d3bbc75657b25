/*
 * Fetches a student's result detail from the REST web service and reports each stage through the
 * shared SyncEventManager singleton. createRequestParams must run first, since it sets serviceURL
 * and the input map, and processCommand uses serviceURL in its messages. The work is split across
 * two calls to processCommand. The first fetches and keeps the SyncState in response, firing
 * network-succeed or network-failed. A later call, made once response is set, checks it in
 * handleResponse and fires worker-succeed or worker-failed.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;

import java.util.HashMap;

import org.json.JSONObject;

public class GetStudentResultDetailSyncService extends SyncBaseActivity
		implements Runnable {

	/**
	 * Holds the fetched SyncState between the two processCommand calls; while it is null, the next
	 * call fetches again.
	 */
	public SyncState response=null;

	public GetStudentResultDetailSyncService(){
		entityClassName=TextHelpers.getSimpleNameList(GetStudentResultDetailSyncService.class);
		serviceName= ApplicationConstantBase.STUDENT_RESULT_DETAIL;
		setISUIThread(true);
		initializeLogger();
	}
	@Override
	public void createRequestParams() {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("wsfunction", ApplicationConstantBase.STUDENT_RESULT_DETAIL);
		// The URL carries the access token, user id and json format flag as query parameters. Its
		// builder comes from a helper that is also handed the input map and a user_id pair.
		setServiceURL(TextHelpers.putPairAndNewBuilder(input, "user_id", ApplicationUtil.userId)
				.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wsfunction=")
				.append(ApplicationConstantBase.STUDENT_RESULT_DETAIL)
				.append("&wstoken=")
				.append(ApplicationUtil.accessToken)
				.append("&userid=")
				.append(ApplicationUtil.userId)
				.append("&moodlewsrestformat=json").toString());
		
		// The logged copy shows asterisks in place of the access token.
		Log.e("URL Student result", ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
				+ ApplicationConstantBase.STUDENT_RESULT_DETAIL + "&wstoken=***&userid="
				+ ApplicationUtil.userId + "&moodlewsrestformat=json");
		setInputParameters(input);
	}
	
	@Override
	public Object getServiceResponse() {
		return null;
	}
	
	/**
	 * Only checks that response.name parses as JSON with a "status" key. org.json throws when the
	 * text is not JSON or the key is missing, and the catch turns that into worker-failed. The
	 * status value itself is never compared. A null response fires nothing.
	 */
	public final void handleResponse(){
		try {
			if (response != null) {
				String result = response.name;
				JSONObject jobj;
				jobj=new JSONObject(result);
				SyncEventManager manager = SyncEventManager.getInstance();
				jobj.getString("status");
				manager.fireWorkerSucceed(this);
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = new StringBuilder().append(this.serviceName).append(this.serviceURL).toString();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}
	
	public void processCommand() {
		try {
			if (response!=null) {
				handleResponse();
			} else {
				// A null result counts as a network failure, and the message is the function name
				// followed by the URL.
				response=getResponseFromServer();
				if(response==null){
					this.networkFailedMessage = new StringBuilder().append(ApplicationConstantBase.STUDENT_RESULT_DETAIL).append(serviceURL).toString();
					SyncEventManager.getInstance().fireNetworkFailed(this);
					
				}else{
					this.networkSuccessMessage =  new StringBuilder().append(ApplicationConstantBase.STUDENT_RESULT_DETAIL).append(serviceURL).toString();
					// setServiceResponse fires network-succeed, so listeners hear of the fetch
					// before handleResponse has checked it.
					setServiceResponse(response.name);
				}
			}

		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = new StringBuilder().append(this.serviceName).append(this.serviceURL).toString();
			SyncEventManager.getInstance().fireNetworkFailed(this);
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
	public void setServiceURL(String serviceURL2) {
		this.serviceURL = serviceURL2;
		
	}
	public void setServiceResponse(Object status) {
		this.serviceResponse = status;
		SyncEventManager.getInstance().fireNetworkSucceed(
				this);
		
	}

	

}
