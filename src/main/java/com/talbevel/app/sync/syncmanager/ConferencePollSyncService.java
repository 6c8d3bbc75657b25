/*
 * Downloads the conference polls of a course with their choices and stores them in the
 * conference_poll and conference_poll_choices tables. Each newly stored poll is also announced as
 * an activity. createRequestParams reads the course subscription from the entity DTO and builds
 * the request by course id; the same courseDTO later supplies the event id written to every stored
 * row, so it must run before savePolls. processCommand fetches on its first call. Once response is
 * set, a later call parses it in handleResponse, which saves the first result's data and fires
 * internal-network and worker events.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.activitywallactivity.PollActivity;
import com.talbevel.app.bean.ConferencePollChoicesDTO;
import com.talbevel.app.bean.ConferencePollDTO;
import com.talbevel.app.bean.ConferencePollListDTO;
import com.talbevel.app.bean.ConferencePollListDataDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.EventSubscriptionDTO;
import app.model.SyncState;
import app.notification.ActivityNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConferencePollSyncService extends SyncBaseActivity
		implements Runnable  {
	/**
	 * Holds the SyncState from getResponseFromServer. Whether it is null decides whether
	 * processCommand fetches or handles.
	 */
	public Object response = null;
	/**
	 * Set by createRequestParams and read by savePolls. If savePolls runs before this is assigned,
	 * its first bind throws a NullPointerException and the transaction rolls back.
	 */
	public EventSubscriptionDTO courseDTO =null;

	public ConferencePollSyncService() {
		new ArrayList<>();
		entityClassName = ConferencePollSyncService.class
				.getSimpleName();
		this.serviceName = "local_melimucourse_confrence_pooling";
		SyncEventManager syncEventManager= SyncEventManager.getInstance();
		initializeLogger();

	}
	/**
	 * Upserts all polls and their choices inside one transaction, so a failure on any poll leaves
	 * none of the batch written. Polls are matched by poll_server_id, and choices by choice_id
	 * alone. A choice id already stored under another poll is updated to point at the current
	 * poll.
	 */
	public final boolean savePolls(ConferencePollListDataDTO dto) {
		boolean isDataSaved = false;
		SQLiteStatement insertStmt = null, updateStmt = null, insertStatementChoice = null, updateStatementChoice = null;
		// Activities for new polls are collected here and dispatched only after the transaction
		// has ended, so they go out after the rows are committed.
		List<ActivityNotification> pendingActivities = new ArrayList<>();
		try {
			if (MLog == null)
				MLog = Logger.getLogger(ApplicationUtil.class);
			DBAdapter.database.beginTransactionNonExclusive();

			insertStmt  = DBAdapter.database.compileStatement("INSERT INTO conference_poll ( poll_event_id, poll_server_id , poll_name, poll_description, poll_opentime, poll_closetime) VALUES ( ?,?, ?, ?, ?, ?)");
			updateStmt = DBAdapter.database.compileStatement(" UPDATE conference_poll  SET poll_event_id=? , poll_name = ? , poll_description=?, poll_opentime=?,poll_closetime=? where poll_server_id = ?");
			insertStatementChoice  = DBAdapter.database.compileStatement("INSERT INTO conference_poll_choices ( poll_event_id, poll_server_id , choice_id, choice_name)" + "VALUES (?,?,?,?)");
			updateStatementChoice = DBAdapter.database.compileStatement(" UPDATE conference_poll_choices  SET poll_event_id=? , poll_server_id = ? , choice_name=?  where choice_id = ?");
			// Each poll costs one lookup and one write, plus one lookup and one write per choice.
			// For example, 3 polls with 4 choices each cost 3 + 12 lookups.
			for(int i=0;i< dto.getPolls().size();i++) {
				//check whether the poll (poll_server_id) is already stored in conference_poll
						List<ArrayList<String>> dbExistsOrNot = (List<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("conference_poll", new String[]{"poll_server_id"},
								"poll_server_id ='" + String.valueOf(dto.getPolls().get(i).getPollServerId()).replace("'", "''") + "'", context);
						if (dbExistsOrNot != null && !dbExistsOrNot.isEmpty()) {
								//update value
								ConferencePollDTO default_ = dto.getPolls().get(i);
								// The event id comes from courseDTO, not from the poll DTO, so
								// every poll in the batch gets the same event id.
								updateStmt.bindString(1, "" + courseDTO.getEventId());//poll_event_id
								updateStmt.bindString(2, "" + default_.getPollName());//poll_name
								updateStmt.bindString(3, "" + default_.getPollDescription());//poll_description
								updateStmt.bindString(4, "" + default_.getPollOpenTime());//poll_opentime
								updateStmt.bindString(5, "" + default_.getPollCloseTime());//poll_closetime
								// poll_server_id is bound last because it is the WHERE column of
								// the UPDATE.
								updateStmt.bindString(6, "" + default_.getPollServerId());//poll_server_id

								updateStmt.execute();
								updateStmt.clearBindings();

								//update each choice ("choice_id") in conference_poll_choices if present, otherwise insert it
								for(int k = 0; k< dto.getPolls().get(i).getChoices().size(); k++) {
										List<ArrayList<String>> dbExistsOrNot1 = (List<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("conference_poll_choices", new String[]{"choice_id"},
												"choice_id ='" + String.valueOf(dto.getPolls().get(i).getChoices().get(k).getChoiceId()).replace("'", "''") + "'", context);
										if (dbExistsOrNot1 != null && !dbExistsOrNot1.isEmpty()) {
												//update value
												ConferencePollChoicesDTO dto2 = dto.getPolls().get(i).getChoices().get(k);
												updateStatementChoice.bindString(1, "" + courseDTO.getEventId());//poll_event_id
												updateStatementChoice.bindString(2, "" + default_.getPollServerId());//poll_server_id
												// Like the insert path, the name is bound with
												// the "" + prefix, so a null choice name does not
												// make bindString throw.
												updateStatementChoice.bindString(3, "" + dto2.getChoiceName());//choice_name
												// choice_id is bound last as the WHERE key. The
												// update also rewrites poll_server_id, which moves
												// the choice to the current poll.
												updateStatementChoice.bindString(4, "" + dto2.getChoiceId());//choice_id

												updateStatementChoice.execute();
												updateStatementChoice.clearBindings();
										} else {
												//insert value
												ConferencePollChoicesDTO dto2 = dto.getPolls().get(i).getChoices().get(k);
												insertStatementChoice.bindString(1, "" + courseDTO.getEventId());//poll_event_id
												insertStatementChoice.bindString(2, "" + default_.getPollServerId());//poll_server_id
												insertStatementChoice.bindString(3, "" + dto2.getChoiceId());//choice_id
												insertStatementChoice.bindString(4, "" + dto2.getChoiceName());//choice_name

												insertStatementChoice.execute();
												insertStatementChoice.clearBindings();

										}
								}

						} else {
								//insert value
								ConferencePollDTO default_ = dto.getPolls().get(i);

								// Binds follow the INSERT column order, with poll_server_id in
								// second place, unlike the update branch.
								insertStmt.bindString(1, "" + courseDTO.getEventId());//poll_event_id
								insertStmt.bindString(2, "" + default_.getPollServerId());//poll_server_id
								insertStmt.bindString(3, "" + default_.getPollName());//poll_name
								insertStmt.bindString(4, "" + default_.getPollDescription());//poll_description
								insertStmt.bindString(5, "" + default_.getPollOpenTime());//poll_opentime
								insertStmt.bindString(6, "" + default_.getPollCloseTime());//poll_closetime

								insertStmt.execute();
								insertStmt.clearBindings();

          					    // Only polls inserted for the first time get an activity; updated
          					    // polls produce none. The activity is flagged as a summary entry
          					    // rather than a notification, and it receives the poll DTO as its
          					    // input data.
          					    ActivityNotification activity=ActivitySaver.getInstance().createActivity(PollActivity.class);
							    if(activity!=null) {
									activity.setShowAsNotification(0);
									activity.setShowAsSummary(1);
									activity.setType("txtActivityPollAdded");
									activity.inputData(default_, context);
								}
								pendingActivities.add(activity);

								//update each choice ("choice_id") in conference_poll_choices if present, otherwise insert it
								for(int k = 0; k< dto.getPolls().get(i).getChoices().size(); k++) {
										List<ArrayList<String>> dbExistsOrNot1 = (List<ArrayList<String>>) ApplicationUtil.getInstance().uploadListFromDB("conference_poll_choices", new String[]{"choice_id"},
												"choice_id ='" + String.valueOf(dto.getPolls().get(i).getChoices().get(k).getChoiceId()).replace("'", "''") + "'", context);
										if (dbExistsOrNot1 != null && !dbExistsOrNot1.isEmpty()) {
												//update value
												ConferencePollChoicesDTO dto2 = dto.getPolls().get(i).getChoices().get(k);
												updateStatementChoice.bindString(1, "" + courseDTO.getEventId());//poll_event_id
												updateStatementChoice.bindString(2, "" + default_.getPollServerId());//poll_server_id
												updateStatementChoice.bindString(3, "" + dto2.getChoiceName());//choice_name
												updateStatementChoice.bindString(4, "" + dto2.getChoiceId());//choice_id

												updateStatementChoice.execute();
												updateStatementChoice.clearBindings();
										} else {
												//insert value
												ConferencePollChoicesDTO dto2 = dto.getPolls().get(i).getChoices().get(k);
												insertStatementChoice.bindString(1, "" + courseDTO.getEventId());//poll_event_id
												insertStatementChoice.bindString(2, "" + default_.getPollServerId());//poll_server_id
												insertStatementChoice.bindString(3, "" + dto2.getChoiceId());//choice_id
												insertStatementChoice.bindString(4, "" + dto2.getChoiceName());//choice_name

												insertStatementChoice.execute();
												insertStatementChoice.clearBindings();

										}
								}
						}


			}

			// Reached only when every poll and choice was written. endTransaction in the finally
			// block then commits.
			DBAdapter.database.setTransactionSuccessful();

			isDataSaved = true;
		} catch (Exception e) {
			// Rethrowing skips the dispatch loop below, so no activity is sent for a batch that
			// was rolled back.
			throw e;
		}finally {
			if (insertStmt != null) insertStmt.close();
			if (updateStmt != null) updateStmt.close();
			if (insertStatementChoice != null) insertStatementChoice.close();
			if (updateStatementChoice != null) updateStatementChoice.close();
			DBAdapter.database.endTransaction();
		}
		// Dispatch happens outside the transaction, in the order the polls were inserted.
		for (ActivityNotification pending : pendingActivities) {
			ActivityDispatcher.getInstance().dispatchActivity(pending);
		}

		return isDataSaved;
	}


	public void setServiceURL(String finalURL) {
		this.serviceURL = finalURL;
	}

	public void setServiceResponse(Object objServiceResponse) {
		this.serviceResponse = objServiceResponse;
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

		courseDTO= (EventSubscriptionDTO) getEntityDTO();
		printLog.log("forum list detail", new StringBuilder().append("data check forum list is--> ").append(dataString).toString());
		final Map<String, String> getPair = new HashMap<String, String>();
		getPair.put("wsfunction",
				"local_melimucourse_confrence_pooling");

		// The poll list is requested by course id alone; the event id stored with each poll comes
		// from the same DTO.
		getPair.put("courseid",courseDTO.courseId);

		final StringBuilder strBuilder = new StringBuilder();
		String FinalServiceURL = strBuilder
				.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wstoken=")
				.append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json&wsfunction=")
				.append("local_melimucourse_confrence_pooling")
				.append("&courseid=")
				.append(courseDTO.courseId)
				.append("").toString();

		this.setServiceURL(FinalServiceURL);
		this.setInputParameters(getPair);
	}

	public final void handleResponse() {
		try {

			if (this.response != null) {
				SyncState serviceResponse = (SyncState) this.response;
				String resp = serviceResponse.name;

				Gson gson = new Gson();
				// The body is parsed as a JSON array of ConferencePollListDTO, and only the first
				// element is used. An empty array, or a body Gson reads as null, throws here and
				// ends in the catch as a worker failure with no internal-network event.
				ConferencePollListDTO[] conferenceEventData = gson.fromJson(resp, ConferencePollListDTO[].class);
				if (conferenceEventData[0].getStatus().equalsIgnoreCase("1")) {
					// Polls are saved before any event fires, so success listeners can read them
					// from the database. If saving throws, no success event is sent.
					savePolls(conferenceEventData[0].getData());

					this.setServiceResponse(conferenceEventData[0]);

					SyncEventManager syncEventManager = SyncEventManager.getInstance();
					// Internal-network events fire before worker events on both outcomes of the
					// status check.
					syncEventManager.fireInternalNetworkSucceed(this);
					syncEventManager.fireWorkerSucceed(this);
				} else {
					SyncEventManager syncEventManager = SyncEventManager.getInstance();
					syncEventManager.fireInternalNetworkFailed(this);
					syncEventManager.fireWorkerFailed(this);
				}


			}else  {
				// With a null response, the worker failure fires before the internal-network
				// failure, the reverse of the status-check branch.
				SyncEventManager syncEventManager= SyncEventManager.getInstance();
				syncEventManager.fireWorkerFailed(this);
				syncEventManager.fireInternalNetworkFailed(this);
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

				// Without input parameters nothing is fetched, and the worker is reported as
				// succeeded.
				if ((this.getInputParameters() != null)
						&& (!this.getInputParameters().equals(""))) {
					this.response = this.getResponseFromServer();
					// A null server result is reported as a network failure. A non-null one only
					// fires network success, and parsing waits for the next processCommand call.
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

			// Errors from the fetch become network failures here. Errors in handleResponse never
			// arrive because it catches its own.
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
