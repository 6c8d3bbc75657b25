/*
 * Submits a user's choice in a conference poll to the server. Once the server confirms it, the
 * submission is recorded in the local conference_poll_submissions table, marked as synced.
 * createRequestParams takes the poll from the entity DTO and builds the request. processCommand
 * fetches on its first call; once response is set, a later call reaches handleResponse, which
 * checks the status and calls saveSubmission. saveSubmission can also be called on its own to
 * upsert one row keyed by poll_server_id.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ConferencePollSubmissionSyncService extends SyncBaseActivity
implements Runnable {
/**
 * Holds the SyncState from getResponseFromServer. Its null or non-null state selects between
 * fetching and handling in processCommand.
 */
public Object response = null;
/**
 * Set by createRequestParams and reused in handleResponse, so the request must be built before a
 * response is handled.
 */
public ConferencePollDTO  pollDTO =null;
public ConferencePollSubmissionSyncService() {
	new ArrayList<>();
entityClassName = ConferencePollSubmissionSyncService.class
	.getSimpleName();
	this.serviceName = "local_melimucourse_confrence_pooling_submission";
	setISUIThread(true);
	initializeLogger();
	}
	 /**
	  * Writes one submission in a single transaction: it looks up poll_server_id, updates the row
	  * if found and inserts it otherwise. Any exception is rethrown after the finally block closes
	  * both statements and ends the transaction, which rolls back because setTransactionSuccessful
	  * was not reached. The method therefore returns true or throws, never false.
	  */
	 public final boolean saveSubmission(ConferencePollDTO dto) {
	    boolean isDataSaved = false;
	    SQLiteStatement insertStmt = null;
	    SQLiteStatement updateStmt = null;
	    try {
			if (MLog == null)
				MLog = Logger.getLogger(ApplicationUtil.class);
			DBAdapter.database.beginTransactionNonExclusive();
			
			insertStmt  = DBAdapter.database.compileStatement("INSERT INTO conference_poll_submissions ( poll_event_id, poll_server_id , choice_id, choice_name,sync_status) VALUES ( ?,?,?,?,?)");
			updateStmt = DBAdapter.database.compileStatement(" UPDATE conference_poll_submissions  SET poll_event_id=? ,choice_id = ? , choice_name=?,sync_status=?" + "where poll_server_id = ?");
			
			// The server id is quoted with single quotes doubled, so 4'2 becomes '4''2' and the
			// lookup text stays a valid SQL literal.
			List<ArrayList<String>> dbExistsOrNot = (List<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("conference_poll_submissions", new String[]{"poll_server_id"},
					"poll_server_id ='"+String.valueOf(dto.getPollServerId()).replace("'", "''")+"'", context);
			if(dbExistsOrNot!=null && !dbExistsOrNot.isEmpty()) {
				//update value
				updateStmt.bindString(1, "" + dto.getPollEventId());//poll_event_id
				updateStmt.bindString(2, "" + dto.getChoiceId());//choice_id
				updateStmt.bindString(3, "" + dto.getChoiceName());//choice_name
				updateStmt.bindString(4, "" + dto.getSyncStatus());//sync_status
				updateStmt.bindString(5, "" + dto.getPollServerId());//poll_server_id

				updateStmt.execute();
				updateStmt.clearBindings();
			} else  {
				//insert value
				insertStmt.bindString(1,"" + dto.getPollEventId());//poll_event_id
				insertStmt.bindString(2, "" + dto.getPollServerId());//poll_server_id
				insertStmt.bindString(3, "" + dto.getChoiceId());//choice_id
				insertStmt.bindString(4, "" + dto.getChoiceName());//choice_name
				insertStmt.bindString(5, "" + dto.getSyncStatus());//sync_status
				insertStmt.execute();
				insertStmt.clearBindings();
			}

	     	MLog.warn("Poll submission added to db");
			DBAdapter.database.setTransactionSuccessful();

	        isDataSaved = true;
	    } catch (Exception e) {
			throw e;
		}finally {
			if (insertStmt != null)
				insertStmt.close();
			if (updateStmt != null)
				updateStmt.close();
			DBAdapter.database.endTransaction();
		}

	return isDataSaved;
	}

public void setServiceURL(String finalURL) {
this.serviceURL = finalURL;
}

@Override
public Object getServiceResponse() {
return this.serviceResponse;
}

@Override
public void setException(Exception exception) {
}

@Override
public void createRequestParams() {

	pollDTO= (ConferencePollDTO) getEntityDTO();
	printLog.log("forum list detail", new StringBuilder().append("data check forum list is--> ").append(dataString).toString());
	final Map<String, String> getPair = new HashMap<String, String>();
	getPair.put("wsfunction",
		"local_melimucourse_confrence_pooling_submission");

		getPair.put("event_id",pollDTO.getPollEventId());
		// The server's choice_id parameter takes the poll's server id, and option_id takes the
		// chosen choice id. With event id 7, server id 3 and choice 12, the URL ends in
		// &event_id=7&choice_id=3&option_id=12&userid= followed by the user id.
		getPair.put("choice_id",pollDTO.getPollServerId());
	    getPair.put("option_id",pollDTO.getChoiceId());
	    getPair.put("userid",ApplicationUtil.userId);

	final StringBuilder strBuilder = new StringBuilder();
	String FinalServiceURL = strBuilder
		.append(ApplicationConstantBase.SERVICE_URL)
		.append("/webservice/rest/server.php?wstoken=")
		.append(ApplicationUtil.accessToken)
		.append("&moodlewsrestformat=json&wsfunction=")
		.append("local_melimucourse_confrence_pooling_submission")
		.append("&event_id=")
		.append(pollDTO.getPollEventId())
		.append("&choice_id=")
	      .append(pollDTO.getPollServerId())
	      .append("&option_id=")
	      .append(pollDTO.getChoiceId())
	      .append("&userid=")
	.append( ApplicationUtil.userId).toString();

	this.setServiceURL(FinalServiceURL);
	this.setInputParameters(getPair);
}

public final void handleResponse() {
	try {

		if (this.response != null) {
			SyncState serviceResponse = (SyncState) this.response;
			Gson gson = new Gson();
			String resp = serviceResponse.name;
			// The body is parsed as a single JSON object, not an array as in the result service. A
			// missing status key throws and is reported as a worker failure.
			JSONObject jObject = new JSONObject(resp);

            // Only status 1 marks the DTO synced and saves it, so the local row is written only
            // for submissions the server accepted. If the save throws, the catch below reports a
            // worker failure and no success event is sent.
            if(jObject.getInt("status")==1){

				pollDTO.setSyncStatus("1");
				saveSubmission(pollDTO);
				SyncEventManager.getInstance().fireWorkerSucceed(
						this);
			}

			else{
				SyncEventManager.getInstance().fireWorkerFailed(
						this);
			}
		}else  {

			// Unlike the result service, a null response here still reports a worker failure.
			SyncEventManager.getInstance().fireWorkerFailed(
					this);

		}
	} catch (Exception e) {
		this.exceptionMessage = e;
		this.networkFailedMessage = serviceName + this.serviceURL;
		SyncEventManager.getInstance().fireWorkerFailed(this);
	}
}

public void processCommand() {

	try {
		if (this.response != null) {
			this.handleResponse();
		} else {

			// Without input parameters nothing is sent, and the worker is reported as succeeded.
			if ((this.getInputParameters() != null)
					&& (!this.getInputParameters().equals(""))) {
				this.response = this.getResponseFromServer();
				if (this.response == null) {

					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					this.networkSuccessMessage = this.serviceName
							+ "==" + this.serviceURL;

					SyncEventManager.getInstance().fireNetworkSucceed(
							this);
				}
			} else {
				this.networkSuccessMessage = this.serviceName
						+ "==" + this.serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
	} catch (Exception e) {

		// Only errors from the fetch reach here and become network failures, because
		// handleResponse catches its own.
		this.exceptionMessage = e;
		this.networkFailedMessage = this.serviceName
				+ this.serviceURL;
		SyncEventManager.getInstance().fireNetworkFailed(this);
	}
}

@Override
public void run() {
	this.processCommand();

}

}
