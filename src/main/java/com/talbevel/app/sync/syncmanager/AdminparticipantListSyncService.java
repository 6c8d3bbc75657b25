/*
 * Syncs the admin participant list from the server into the local database. createRequestParams
 * builds the request from the current user's last stored checksum. processCommand then works in
 * two passes: the first fetches and stores the response, and a later call with the response set
 * parses and saves it. After a successful save, the new checksum value is written to
 * checksum_users, where the next createRequestParams reads it as lastmodifiedtime. Results go
 * through SyncEventManager: network succeeded or failed for the fetch, worker succeeded or failed
 * for the parse.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.Section;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminparticipantListSyncService extends SyncBaseActivity implements Runnable {

	/**
	 * Null until the first fetch; once set, it switches processCommand from fetching to parsing.
	 */
	public Object responseData = null;

	public AdminparticipantListSyncService() {
		this.entityClassName = TextHelpers.getSimpleNameList(AdminparticipantListSyncService.class);
		this.serviceName = ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST;
		initializeLogger();
	}

	@Override
	public void createRequestParams() {
		ArrayList<ArrayList<String>> checksumKey =
				ApplicationUtil.getInstance().uploadListFromDB("checksum_users",new String[] {"checksum_value"},
						TextHelpers.appendTwoStrings(TextHelpers.builderOf("user_id='").append(ApplicationUtil.userId)
								.append("' and service_name='"), ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST, "'"), this.context);
		// Stays "0" when no checksum row exists; when several rows match, the loop leaves the last
		// row's value.
		String checksumValue = "0";
		if(checksumKey!= null &&!checksumKey.isEmpty() ){
			for(int i=0; i<checksumKey.size(); i++){
				checksumValue = checksumKey.get(i).get(0);
			}
		}else{ printLog.log("admin participant", "admin participant details checksum value is in else---->"); }

		// The same values go both into this parameter map and into the query string built below.
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("wsfunction",ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST);
		input.put("lastmodifiedtime",checksumValue);

		StringBuilder serviceUrl = TextHelpers.putPairAndNewBuilder(input,"timestamp",
				TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(input,"localdevicetoken",lgnDTO.localDeviceToken),lgnDTO.timestamp,""));

		serviceUrl.append(ApplicationConstantBase.SERVICE_URL) ;
		serviceUrl.append("/webservice/rest/server.php?wsfunction=") ;
		serviceUrl.append(ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST);
		serviceUrl.append("&wstoken=");
		TextHelpers.appendFourStr2(serviceUrl,ApplicationUtil.accessToken,"&lastmodifiedtime=",checksumValue,"&timestamp=");
		serviceUrl.append(lgnDTO.timestamp).append("&localdevicetoken=") ;
		serviceUrl.append(lgnDTO.localDeviceToken).append("&moodlewsrestformat=json") ;
		setServiceURL(serviceUrl.toString());
		setInputParameters(input);
	}

	@Override
	public void run() {
		processCommand();
	}

	public void processCommand() {
		try{
			// A call made with the response already stored parses it instead of fetching again.
			if(this.responseData != null){
				handleResponse();
			} else {
				// A null response ends the pass with a network failure. Otherwise only network
				// success is fired, and no parsing happens in this pass.
				this.responseData = getResponseFromServer();
				if (this.responseData == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
					return;
				}
				SyncEventManager.getInstance().fireNetworkSucceed(this);
			}
		}
		catch(Exception e){
			// networkFailedMessage is serviceName followed directly by serviceURL, with no
			// separator.
			this.exceptionMessage = e;
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		// Always returns null; the fetched response is kept in responseData instead.
		return null;
	}

	public void handleResponse() {
		try {
			ResponseParser parser = ResponseParser.getInstance();
			// A responseData that is not a SyncState throws ClassCastException, and a null status
			// makes trim throw. The catch below reports both as a worker failure.
			SyncState response = (SyncState) responseData;
			getContext();
			Section sectionDTO = parser.parseSection(response);
			// Blank server data counts as success and touches neither the database nor the stored
			// checksum.
			if (sectionDTO.status.trim().equals("datablank")) {
				printLog.log("topic completion","server data is blank");
				networkSuccessMessage = ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST + " == " + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
				return;
			}
			if(sectionDTO.status.trim().equals("success")){
				String latestChecksum = sectionDTO.checksum;
				// Saving happens only when the checksum is non-null and equal to localChecksum.
				// Any other status or checksum falls through to a worker failure.
				if (latestChecksum != null) {
					if (latestChecksum.equals(sectionDTO.localChecksum)) {
						// If saveSection returns false, the stored checksum is left unchanged, yet
						// the worker is still reported as succeeded.
						if (DBAdapter.getInstance(context).saveSection(sectionDTO, context)) {
							// checksumValue, not checksum, is what gets stored and later read back
							// as lastmodifiedtime.
							String checksumValue = sectionDTO.checksumValue;
							ContentValues values2 = new ContentValues();
							values2.put("service_name",ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST);
							values2.put("user_id",ApplicationUtil.userId);
							values2.put("checksum_value",checksumValue);
							values2.put("status","1");
							// The checksum row is looked up and updated by user_id and service_name. A
							// new row is inserted when none exists.
							ArrayList<ArrayList<String>> verifyResourcesKey = DBAdapter.selectRows("SELECT checksum_value FROM checksum_users WHERE user_id = ? and service_name = ?",
											ApplicationUtil.userId, ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST);
							if (verifyResourcesKey != null && !verifyResourcesKey.isEmpty()) {
								ApplicationUtil.getInstance().updateDataInDB("checksum_users", values2, context, "user_id = ? and service_name = ?", new String[] { ApplicationUtil.userId, ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST });
							} else {
								ApplicationUtil.getInstance().saveCourseInDB("checksum_users",null,values2, context);
							}
							SyncEventManager.getInstance().fireWorkerSucceed(this);
							return;
						}
						SyncEventManager.getInstance().fireWorkerSucceed(this);
						return;
					}
				}
			}
			SyncEventManager.getInstance().fireWorkerFailed(this);
		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setEntityID(String entityId) {
	}
}
