/*
 * Uploads the current user's sync log entries whose success_status is not zero, and deletes them
 * locally once the server accepts them. createRequestParams packs the selected rows into one
 * URL-encoded string and remembers their ids in uploadedIds. One run fetches and stores the
 * response, and a later run with serverResponse set calls clearSyncedLogs, which deletes those
 * ids.
 */
package app.sync.tasks;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class SendSyncLog sends the stored sync log entries to the server.
 */
public class SendSyncLog extends SyncBaseActivity implements Runnable {

	/**
	 * Instantiates a new send sync log task.
	 * 
	 */
	public SendSyncLog() {
		entityClassName = SendSyncLog.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_SYNC_LOG;
		initializeLogger();
		setIsPrior(true);

	}

	/** The response. */
	public Object serverResponse = null;

	/** The ids of the sync log rows placed in the current upload. */
	private ArrayList<String> uploadedIds = new ArrayList<String>();

	/**
	 * This is a overriding method responsible for creating request parameters
	 * to send to the server.
	 */
	@Override
	public void createRequestParams() {
		String uploadData = "";
		// This is reset on every build, so ids from an earlier upload are not deleted after a
		// later one.
		uploadedIds = new ArrayList<String>();
		try {
			ArrayList<ArrayList<String>> dbList = ApplicationUtil.getInstance().uploadListFromDB(
					"sync_log",
					new String[] { "module_id", "module_name", "service_name", "user_id",
									"exception_detail", "timestamp","sync_failure_due_to_token", "id" },
																	"user_id = '" + ApplicationUtil.userId
																		+ "' and success_status != 0 ", context);
			
			if(dbList != null && !dbList.isEmpty())
			{
			// Fields within a row are joined with "|#|" and each row ends with "|!#!|". The id in
			// column 7 is not sent; it is kept for the delete.
			for (int i = 0; i < dbList.size(); i++) {
				ArrayList<String> row = dbList.get(i);
				uploadData = uploadData + row.get(0) + "|#|" + row.get(1) + "|#|"
										+ row.get(2) + "|#|" + row.get(3)+ "|#|"
										+ row.get(4)+ "|#|"+ row.get(5)+ "|#|"
										+ row.get(6)+ "|!#!|";
				printLog.log("home activity ", "send sync log server data in loop is----> "+uploadData);
				uploadedIds.add(row.get(7));
			}
			// drop the trailing "|!#!|" separator
			if (uploadData.trim().length() > 5) {
				// 5 is the length of "|!#!|". Example: rows "a…" and "b…" give "a…|!#!|b…|!#!|",
				// which becomes "a…|!#!|b…".
				uploadData = uploadData.substring(0, uploadData.length() - 5);
			}
			// Encoding happens only when rows were found. With no rows, uploadData stays empty and
			// no parameters are set.
			uploadData = URLEncoder.encode(uploadData, "UTF-8");
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			// A read failure is reported as a network failure. If uploadData is still empty at
			// that point, no request is prepared.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
		if (uploadData != null && !uploadData.isEmpty()) {
			HashMap<String, String> inputParams = new HashMap<String, String>();
			inputParams.put("wsfunction", ApplicationConstantBase.SEND_SYNC_LOG);
			inputParams.put("string", uploadData);

			inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
			inputParams.put("timestamp", lgnDTO.timestamp + "");
			StringBuilder URLBuilder = new StringBuilder();

			// The service version "v2" is sent both as a parameter and in the URL.
			inputParams.put("wsmelimuserviceversion", "v2");
			URLBuilder.append(ApplicationConstantBase.SERVICE_URL).append(
					"/webservice/rest/server.php?wsfunction=").append(
					ApplicationConstantBase.SEND_SYNC_LOG).append("&wstoken=").append(ApplicationUtil.accessToken)
					.append("&string=").append(uploadData).append("&timestamp=").append(lgnDTO.timestamp)
					.append("&localdevicetoken=").append(lgnDTO.localDeviceToken);

			URLBuilder.append("&moodlewsrestformat=json&wsmelimuserviceversion=v2");
			serviceURL = URLBuilder.toString();
			setInputParameters(inputParams);
		}
	}

	/**
	 * This method is responsible for handling the parsed response
	 * received from server.
	 */
	public void clearSyncedLogs() {
		try {
			if (serverResponse != null) {

				String status = ResponseParser.getInstance().parseSyncLogResponse((SyncState) serverResponse);

				// A null status throws here, and the catch reports a failed worker, so no rows are
				// deleted.
				if (status.equals("1")) {
					printLog.log("home activity ", "send sync log success to server now to delete from local database");
					// The delete removes only the rows whose ids were placed in the upload.
					for (String uploadedId : uploadedIds) {
						// The filter keeps the user and success_status conditions, so a listed row
						// whose status became 0 after the upload is kept.
						DBAdapter.getDatabase().delete("sync_log", "user_id = ? and success_status != 0 and id = ?",
								DBAdapter.bindArgs(ApplicationUtil.userId, uploadedId));
					}
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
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
				clearSyncedLogs();
			} else {
				if (getInputParameters() != null
						&& !getInputParameters().equals("")) {
					serverResponse = getResponseFromServer();

					if (serverResponse == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				} else {
					// Without input parameters nothing is sent and the worker is reported as
					// succeeded.
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Sets the exception message.
	 * 
	 * @param message
	 *            the new exception message
	 */
	@Override
	public void setException(Exception message) {
		this.exceptionMessage = message;

	}

}
