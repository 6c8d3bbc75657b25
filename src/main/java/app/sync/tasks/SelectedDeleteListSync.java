/*
 * Sends the server ids of the current user's messages marked as deleted, then removes those same
 * rows locally once the server confirms. createRequestParams reads two lists from message_inbox
 * and decides whether the deletion covers all messages or a selection. It joins the ids into a
 * comma-separated string and keeps that string in sentIds. run() calls the server when parameters
 * exist and hands the reply to deleteSelectedLocally on a later pass. When no parameters exist, it
 * reports worker success.
 */
package app.sync.tasks;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedDeleteListSync extends SyncBaseActivity implements Runnable {

 
 
	/**
	 * Either "all" or "selected" once createRequestParams has run; it is sent to the server as
	 * deletiontype.
	 */
	public String deletionType = "";
	public Object response = null;
	/**
	 * Ids sent in the last request. Local deletion is limited to these, so rows marked after the
	 * request was built stay for the next sync.
	 */
	private String sentIds = "";
 
    public SelectedDeleteListSync() { 
		this.entityClassName = SelectedDeleteListSync.class.getSimpleName();
		this.serviceName = ApplicationConstantBase.GET_SELECTED_DELETE_LIST;
		initializeLogger();
	}

	@Override
	public void createRequestParams() {

		HashMap<String, String> requestParamsData = new HashMap<String, String>();
		// Every message_inbox row where the current user is sender or recipient, with no filter on
		// mod_name or deletion mark.
		ArrayList<ArrayList<String>> totalMessageslist = ApplicationUtil
				.getInstance().uploadListFromDB(
						"message_inbox",
						new String[] { "server_id" },
						"useridfrom" + "= '" + ApplicationUtil.userId
								+ "' OR " + "useridto" + "= '"
								+ ApplicationUtil.userId + "'", context);
		// Only the rows marked "d" with mod_name message for the same user; these are the ids to
		// send.
		ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance()
				.uploadListFromDB(
						"message_inbox",
						new String[] { "server_id" },
						" (" + "is_deleted" + " = '" + "d" + "'"
								+ " AND " + "mod_name" + "=" + "'message'"
								+ ") AND (" + "useridfrom" + "= '"
								+ ApplicationUtil.userId + "'" + " OR "
								+ "useridto" + "= '" + ApplicationUtil.userId
								+ "')", context);
		printLog.logValue("course finder high ",
				"selcted delete content service response for list size "+list.size()+"total list size is--->"+totalMessageslist.size());
		printLog.logValue("course finder high ",
				"selcted delete content service response  " + list);
		// Compares counts only. For example, 5 marked of 5 total gives "all", while 3 of 5 gives
		// "selected". Two empty lists also give "all", but then no request is built.
		if(list.size() == totalMessageslist.size()){
			deletionType = "all";
		}else{
			deletionType = "selected";
		}
		String dataString = "";
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String mMessageId = list.get(i).get(0);
				printLog.logValue(
						"course finder high ",
						"selcted delete content message id is---> "
								+ mMessageId);
				// Null ids are skipped, so they take no slot in the joined string.
				if (mMessageId != null) {
					dataString = dataString + mMessageId + ",";
					printLog.logValue(
							"course finder high ",
							"selcted delete content message status as a read in loop datastring is---"
									+ dataString);
				}
			}
			// Removes the trailing comma, for example "12,15," becomes "12,15".
			if (dataString!= null && dataString.length() > 1) {
				// drop the trailing comma
				dataString = dataString.substring(0, dataString.length() - 1);
			}
			printLog.logValue(
					"course finder high ",
					"selcted delete content message status as a read end dataString is===> "
							+ dataString+"deletion type is--->"+deletionType);
		}
		
		// No ids means no parameters, so run() reports worker success without contacting the
		// server.
		if (dataString!= null && (!dataString.isEmpty())) {
			requestParamsData.put("wsfunction",
					ApplicationConstantBase.GET_SELECTED_DELETE_LIST);
			requestParamsData.put("data", dataString);
			sentIds = dataString;
			requestParamsData.put("deletiontype", deletionType);
			requestParamsData.put("userid", ApplicationUtil.userId);
			requestParamsData.put("localdevicetoken", lgnDTO.localDeviceToken);
			requestParamsData.put("timestamp", lgnDTO.timestamp + "");
			this.serviceURL = ApplicationConstantBase.SERVICE_URL
					+ "/webservice/rest/server.php?wsfunction="
					+ ApplicationConstantBase.GET_SELECTED_DELETE_LIST + "&data="
					+ dataString + "&deletiontype="+deletionType+"&userid="+ApplicationUtil.userId + "&timestamp=" + lgnDTO.timestamp
					+ "&localdevicetoken=" + lgnDTO.localDeviceToken;
			setInputParameters(requestParamsData);
		}
		
	}

	public void deleteSelectedLocally() {
		try {
			if (response != null) {
				SyncState StateObject = (SyncState) response;
				String result = ResponseParser.getInstance()
						.parseSelectedDeleteList(StateObject);
				// Only a result of "1" deletes locally. Anything else fires worker failure, and
				// the rows stay marked for the next run.
				if (result != null && result.equals("1")) {
					printLog.logValue(
							"course finder high ",
							"selcted delete content success to server now to delete from local database"
									+ result);
					// Each sent id gets its own delete with bound arguments and the same
					// marked-message filter. For example, "12,15" issues two deletes, and a row
					// unmarked since the request is left.
					for (String sentId : sentIds.split(",")) {
						DBAdapter.getDatabase().delete("message_inbox",
								"is_deleted='d' and mod_name='message' and (useridfrom=? or useridto=?) and server_id=?",
								DBAdapter.bindArgs(ApplicationUtil.userId, ApplicationUtil.userId, sentId));
					}
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					SyncEventManager.getInstance().fireWorkerFailed(
							this);
				}

			} else {
				SyncEventManager.getInstance().fireWorkerFailed(
						this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(
					this);
		}
	}

	@Override
	public void run() {
		try {
			if (response != null) {
				deleteSelectedLocally();
			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// Stores the reply so the next run() call goes to deleteSelectedLocally instead of
				// calling the server again.
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance()
							.fireNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(
						this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(
					this);
		}
	}

	@Override
	public void setException(Exception exceptionHandler) {
		this.exceptionMessage = exceptionHandler;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setEntityID(String entityId) {
		
	}
}
