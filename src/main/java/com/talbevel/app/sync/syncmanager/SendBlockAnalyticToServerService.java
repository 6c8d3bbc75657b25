/*
 * Sends one analytics entry of type BLOCK to the server, then records the outcome on the matching
 * local analytic_log row. processCommand runs in two passes. With response unset it performs the
 * request and fires network success or failure; a later call with response set parses the sync
 * status. The entity id carries the value sent as the string parameter, and the data string must
 * hold the analytic_log row id before the second pass.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class SendBlockAnalyticToServerService extends SyncBaseActivity implements Runnable {

	public Object response = null;

	public SendBlockAnalyticToServerService() {
		this.entityClassName = SendBlockAnalyticToServerService.class.getSimpleName();
		this.serviceName = this.serviceName = ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER;
		initializeLogger();
	}

	@Override
	public void createRequestParams() {
		
		HashMap<String, String> inputparam = null;

		String uri = "BLOCK";

		inputparam = new HashMap<String, String>();

		inputparam.put("wsfunction",
				ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER);
		inputparam.put("string", this.getEntityId());
		inputparam.put("analytictype", uri);
		
		StringBuilder requestString = TextHelpers.putPairAndNewBuilder(inputparam, "timestamp", 
				TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputparam, 
						"localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));
		
		requestString.append(ApplicationConstantBase.SERVICE_URL)
		.append("/webservice/rest/server.php?wsfunction=").
		append(ApplicationConstantBase.SEND_ANAYLTICS_TO_SERVER)
		.append("&wstoken=")
		.append(ApplicationUtil.accessToken)
		.append("&string=")
		.append(this.getEntityId())
		.append("&analytictype=").append(uri)
		.append("&timestamp=").append(lgnDTO.timestamp)
		.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
		.append("&moodlewsrestformat=json");


		this.setServiceURL(requestString.toString());

		this.setInputParameters(inputparam);

	}

	/**
	 * A parsed status of "1" sets is_sync to Y on the row matching the data-string id and the
	 * current user, then fires worker success. Any other status sets N and fires worker failure. A
	 * null response fails the worker without touching the table.
	 */
	public void updateAnalyticSyncStatus() {
		try {
			if (this.response != null) {

				String statusResponse = ResponseParser.getInstance()
						.parseSyncStatus((SyncState) this.response);

				// If the parser returns null, this call throws and the catch fails the worker
				// without updating the row.
				if (statusResponse.equals("1")) {
					
					ContentValues statusValue = new ContentValues();
			        statusValue.put("is_sync", "Y");
			     
			        ApplicationUtil.getInstance()
							.updateDataInDB("analytic_log",
									statusValue, this.context,
									"id= '" +this.getDataString()
											+ "' AND user_id='"+ApplicationUtil.userId+"'", null);

					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					ContentValues statusValue = new ContentValues();
					statusValue.put("is_sync", "N");
			     
			        ApplicationUtil.getInstance()
							.updateDataInDB("analytic_log",
									statusValue, this.context,
									"id= '" +this.getDataString()+"' AND user_id='"+ApplicationUtil.userId+"'",
									null);

					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			} else {

				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception ex) {
			this.exceptionMessage = ex;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Whether response is set decides the pass: either fetch and raise a network event, or update
	 * the row from the stored reply.
	 */
	public void processCommand() {
		try {
			if (this.response != null) {
				this.updateAnalyticSyncStatus();

			} else {
				this.response = this.getResponseFromServer();
				if (response != null) {
					SyncEventManager.getInstance().fireNetworkSucceed(this);
					
				} else {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}
			}
		} catch (Exception ex) {
			this.exceptionMessage = ex;
			this.networkFailedMessage = serviceName + serviceURL;
			// Exceptions in either pass surface as network failures, not worker failures.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		this.processCommand();
	}
	
	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setDataString(String enteredDataString) {
		this.dataString=enteredDataString;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

}
