/*
 * Tells the server that messages are read and, once it confirms, marks the local read messages as
 * synced. createRequestParams sends the entity id as the "data" parameter. The first run fetches
 * the response and stores it, and a later run with serverResponse set calls markMessagesRead. That
 * method updates both inbox tables and reports through SyncEventManager.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * The Class ReadMessageStatus.
 */
public class ReadMessageStatus extends SyncBaseActivity implements Runnable {

	/**
	 * Instantiates a new read message status task.
	 */
	public ReadMessageStatus() {
		entityClassName = ReadMessageStatus.class.getSimpleName();
		serviceName = ApplicationConstantBase.READ_MESSAGE_STATUS;
		initializeLogger();
		setIsPrior(true);
	}

	/** The serverResponse. */
	public Object serverResponse = null;

	/**
	 * This is a overriding method responsible for creating request parameters
	 * to send to the server.
	 */
	@Override
	public void createRequestParams() {

		HashMap<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", ApplicationConstantBase.READ_MESSAGE_STATUS);
		// The entity id is passed unchanged as "data"; its format is whatever the caller gave to
		// setEntityID.
		inputParams.put("data", getEntityId());
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", lgnDTO.timestamp + "");

		serviceURL = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wsfunction=").append(ApplicationConstantBase.READ_MESSAGE_STATUS)	
				.append("&wstoken=").append(ApplicationUtil.accessToken).append("&data=")
				.append(getEntityId()).append("&timestamp=").append(lgnDTO.timestamp)
				.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
				.append("&moodlewsrestformat=json").toString();
		
		setInputParameters(inputParams);

	}

	/**
	 * This method is responsible for handling the parsed response
	 * received from server.
	 */
	public void markMessagesRead() {
		try {
			if (serverResponse != null) {

				// Example: a parsed status of " 1 " trims to "1" and counts as confirmed. A null
				// status or any other value goes to the failure branch.
				String status = ResponseParser.getInstance().parseReadMessageResponse((SyncState) serverResponse);

				if (status != null && status.trim().equals("1")) {
					
					ContentValues cv = new ContentValues();
					// Setting type to 'read' again keeps the filter's first condition true. The
					// change that matters is is_sync moving from 'N' to 'Y', so a later update of
					// this kind no longer matches these rows.
					cv.put("type", "read");
					cv.put("is_sync", "Y");
					
					ApplicationUtil.getInstance().updateDataInDB(
							"message_inbox", cv,
							context, "type='read' and is_sync='N'", null);
					
					// The same values and filter apply to admin messages, so one confirmation
					// marks both inboxes.
					ApplicationUtil.getInstance().updateDataInDB(
							"admin_message_inbox", cv,
							context, "type='read' and is_sync='N'", null);
					
					printLog.log("course finder high ", "message status as a read is saved in message inbox");
				
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					// Any other status is reported as a failed worker.
					printLog.log("course finder high ", "message status as a unread is saved in message inbox");
					printLog.log("course finder high ", "user send message details  checksum is in update course");
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}

			} else {
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * This is a overriding method responsible to monitor receiving response
	 * from the server.
	 */
	@Override
	public void run() {
		try {
			if (serverResponse != null) {
				markMessagesRead();
			} else {
				// Unlike AddForumDiscussion and SendSyncLog, run here sends the request without
				// checking for input parameters.
				serverResponse = getResponseFromServer();

				// A null response leaves serverResponse null, so the next run sends the request
				// again.
				if (serverResponse == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	/**
	 * @return the service response
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;

	}

	@Override
	public void setException(Exception message) {
		this.exceptionMessage = message;

	}
	
	
}
