/*
 * Fetches university detail data from the web service, stores it through UniversityEntity and
 * reports progress through SyncEventManager. The work takes two processCommand passes. The first
 * fetches into response and fires network-succeed or network-failed. A later pass, once response
 * is set, runs handleResponse, which parses the data, checks its status and saves it.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstantBase;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.DataResponse;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class GetUniversityLabelService extends SyncBaseActivity
		implements Runnable {

	/**
	 * Keeps the fetched state between the two passes.
	 */
	public SyncState response=null;

	public GetUniversityLabelService(){
		entityClassName=TextHelpers.getSimpleNameList(GetStudentResultDetailSyncService.class);
		serviceName= ApplicationConstantBase.CONFERENCE_ALL_DETAIL;
		setISUIThread(true);
		initializeLogger();
	}
	@Override
	public void createRequestParams() {
		// Logs dataString before the request is built.
		StringBuilder s = TextHelpers.builderOf("data check forum list is--> ");
		s.append(this.dataString);
		printLog.log("forum list detail", s.toString());
		HashMap<String, String> input = new HashMap<String, String>();
		// Only the wsfunction pair goes into the input map; the builder the helper returns is not
		// used.
		TextHelpers.putPairAndNewBuilder(input, "wsfunction", ApplicationConstantBase.CONFERENCE_ALL_DETAIL);
		// The URL is the service base followed directly by the function constant, with no query
		// string.
		StringBuilder g = TextHelpers.builderOf(ApplicationConstantBase.SERVICE_URL);
		g.append(ApplicationConstantBase.CONFERENCE_ALL_DETAIL);
		setServiceURL(g.toString());
		setInputParameters(input);
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
	
	/**
	 * A null response, a non-success status or a failed save each fire worker-failed. Within this
	 * method, worker-succeed fires only after a successful save. A parse exception also ends as
	 * worker-failed, with the service name and URL as the message.
	 */
	public final void handleResponse(){
		try {
			if (response != null) {
		        DataResponse  result =(DataResponse ) ResponseParser.getInstance().parseDataResponse(response,getContext()); 
		        	// A status other than "success" fires worker-failed.
		        	if(result.getStatus().trim().equals("success")) {
						 UniversityEntity uniEntity = new UniversityEntity(context);
						 if( uniEntity.saveUniDetails(result.getData())){
								SyncEventManager.getInstance().fireWorkerSucceed(this);
							}else 
								SyncEventManager.getInstance().fireWorkerFailed(this);
		        	} else
		        		SyncEventManager.getInstance().fireWorkerFailed(this);
			}else 
				SyncEventManager.getInstance().fireWorkerFailed(this);

		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = new StringBuilder().append(this.serviceName).append(this.serviceURL).toString();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}
	
	public void processCommand() {
		try {
			if(response!=null){
				handleResponse();
			}
			else{
				// With no input parameters the service skips the network and fires worker-succeed
				// and internal-network-succeed together.
				if (getInputParameters() == null || getInputParameters().equals(""))
					{
					this.networkSuccessMessage = new StringBuilder().append(this.serviceName)
							.append("==").append(this.serviceURL).toString();
					SyncEventManager manager = SyncEventManager.getInstance();
					manager.fireWorkerSucceed(this);
					manager.fireInternalNetworkSucceed(this);
					}
				else
					{
					response=getResponseFromServer();
					if(response==null){
						// After a network failure response stays null, so the next pass fetches
						// again.
						SyncEventManager.getInstance().fireNetworkFailed(this);
					}else{
						this.networkSuccessMessage = new StringBuilder().append(this.serviceName)
								.append("==").append(this.serviceURL).toString();
						SyncEventManager.getInstance().fireNetworkSucceed(this);
						}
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
	}
	public void setServiceURL(String serviceURL2) {
		this.serviceURL = serviceURL2;	
	}
}
