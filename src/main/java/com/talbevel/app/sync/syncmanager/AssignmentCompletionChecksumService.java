/*
 * Compares assignment submit-status checksums for every course and topic of the sync user, starts
 * one detail service per topic the server reports, and writes each returned status into
 * activities_users and activities_checksum. processCommand works in two passes: the first sends
 * the string built by buildSubmitStatusData and fires network succeed; when it runs again with
 * response set, it parses the reply and starts the detail services through the event manager.
 * Detail replies arrive in internalNetworkSucceed and internalNetworkFailed, which mark entries of
 * completionEntries by topic id. Once all entries are marked, the service unsubscribes from the
 * internal events it joined in the constructor and fires worker succeed.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SubmitStatus;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignmentCompletionChecksumService extends SyncBaseActivity
		implements Runnable, ISyncInternalNetworkSubscriber {
	/**
	 * One entry per course and topic from the checksum reply; updateStatus becomes "true" when the
	 * detail reply for its topic arrives, whether that reply succeeded or failed.
	 */
	public ArrayList<CentralServerDTO> completionEntries = new ArrayList<CentralServerDTO>();
	/**
	 * Raw reply of the first pass; once it is non-null, processCommand starts the detail services
	 * instead of sending a request.
	 */
	public Object response = null;

	public AssignmentCompletionChecksumService() {
		entityClassName = AssignmentCompletionChecksumService.class
				.getSimpleName();
		serviceName = ApplicationConstantBase.GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM;
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
		setIsPrior(true);
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	@Override
	public void setEntityID(String id) {
	}

	/**
	 * Quotes the value as a SQL string literal with inner quotes escaped; a null value becomes the
	 * text null through String.valueOf.
	 */
	private static String sqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	@Override
	public void createRequestParams() {
		// An empty data string, as with no courses, leaves the parameters unset, so processCommand
		// fires worker succeed without a request.
		String dataString = buildSubmitStatusData();
		if (dataString != null && !dataString.isEmpty()) {
			Map<String, String> inputParams = new HashMap<String, String>();
			inputParams
					.put("wsfunction",
							ApplicationConstantBase.GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM);
			inputParams.put("data", dataString);
			inputParams.put("timestamp", lgnDTO.timestamp
					+ "");
			inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
			StringBuilder builder = new StringBuilder();
			// Unlike the map, the URL wraps each value from wsfunction onward in single quotes.
			builder.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=").append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction='").append(ApplicationConstantBase.GET_ASSIGNMENT_SUBMIT_STATUS_CHECKSUM).append("'&data='").append(dataString).append("'&localdevicetoken='").append(lgnDTO.localDeviceToken).append("'&timestamp='").append(lgnDTO.timestamp).append("'");
			setServiceURL(builder.toString());
			setInputParameters(inputParams);
		}
	}

	@Override
	public void updateFileProgress(INetworkService subscriber, boolean isDownload) {

	}

	/**
	 * Only submitstatus replies are handled. A reply is saved only when the first status's
	 * checksum equals its server checksum and succeeded is "true"; any other outcome fires worker
	 * failed.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService subscriber) {

		try {
			if (subscriber.getServiceName() != null
					&& subscriber.getServiceName().equals(
							"local_melimucourse_course_topic_activity_submitstatus")) {
				// assignResponse value should be list of submit status //
				ArrayList<SubmitStatus> assignResponse = ((ArrayList<SubmitStatus>) subscriber
						.getServiceResponse());
				if (completionEntries != null && completionEntries.size() > 0) {

					// findEntryIndex also marks the matching entry as answered, so the completion
					// check below counts this reply whatever its checksum outcome.
					int index = findEntryIndex(subscriber);

					if (index > -1) {
						String courseId = completionEntries.get(index).courseId;
						String topicId = completionEntries.get(index).topicId;

						// Only the first status element's checksums and succeeded flag decide
						// whether the whole list is saved.
						if (assignResponse != null
								&& assignResponse.get(0).checksum != null
								&& assignResponse.get(0).checksum
										.equals(assignResponse.get(0).serverChecksum)) {
							// now if succeeded message was true then insert assign data to db and insert data in activities_checksum checksum with new submit status checksum //
							if (assignResponse.get(0).succeeded != null
									&& assignResponse.get(0).succeeded.equals("true")) {
								// if update of activity was succesful //
								boolean isActivityUpdate = false;
								isActivityUpdate = saveSubmitStatuses(assignResponse);
								if (isActivityUpdate) {
									ContentValues values = new ContentValues();
									values.put("activity_user_checksum",
											assignResponse.get(0).serverChecksum);
									// put data in checksum and it will be //
									// equal to Assignchecksum //
									values.put("course_id", courseId);
									values.put("topic_id", topicId);
									values.put("activity_type",
											"assignment");
									values.put("user_id",
											ApplicationUtil.userId);
									ArrayList<ArrayList<String>> activityList = ApplicationUtil
											.getInstance()
											.uploadListFromDB("activities_checksum",
													new String[] { "activity_user_checksum" },
													"topic_id="
															+ sqlValue(topicId)
															+ " and course_id="
															+ sqlValue(courseId)
															+ " and activity_type='assignment' and user_id='"
															+ ApplicationUtil.userId
															+ "'", context);
									// With no checksum row for this topic, course, assignment type
									// and user, a row is inserted; otherwise the existing row is
									// updated with the server checksum.
									if (activityList == null
											|| activityList.isEmpty()) {
										printLog.log("assignment list", "assignment list submit server checksum was not null update checksum");
										ApplicationUtil.getInstance()
												.saveCourseInDB(
														"activities_checksum",
														null, values, context);
									} else {
										printLog.log("assignment list", "assignment list submit server checksum was null now insert checksum");
										ApplicationUtil.getInstance().updateDataInDB(
												"activities_checksum",
												values,
												context,
												"topic_id="
														+ sqlValue(topicId)
														+ " and course_id="
														+ sqlValue(courseId)
														+ " and activity_type='assignment' and user_id='"
														+ ApplicationUtil.userId
														+ "'", null);
									}

									workerSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM
											+ " "
											+ assignResponse.get(0).serverChecksum;
								}
								printLog.log("assignment list", "assignment list submit  saved in database");
							} else {
								printLog.log("assignment list", "assignment list submit not saved in database");
								SyncEventManager.getInstance().fireWorkerFailed(
										AssignmentCompletionChecksumService.this);
							}
						} else {
							printLog.log("assignment list", "assignment list submit checksum does not match");
							SyncEventManager.getInstance().fireWorkerFailed(
									AssignmentCompletionChecksumService.this);
						}
					} else if (index == -1) {
						// No entry carries this topic id: the service unsubscribes and fires
						// worker failed, and the completion check below still runs.
						MLog.warn("assignment completion response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(
										AssignmentCompletionChecksumService.this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}
					// now check if all the activty updates are completed or not //
					if (allEntriesSucceeded()) {
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(
										AssignmentCompletionChecksumService.this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					} else {
						printLog.log("course sync detail sync ", "else network succeed assignment completion");
					}
				}
			}
		} catch (Exception e) {
			// An exception while handling the reply is reported as an internal network failure of
			// the detail service that sent it.
			networkFailedMessage = subscriber.getServiceName()
					+ subscriber.getServiceURL();
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(subscriber);
		}

	}

	/**
	 * A failed detail reply still marks its topic as answered, so failures do not hold back
	 * completion; worker succeed fires once every entry is marked.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService subscriber) {
		try {
			if (subscriber.getServiceName() != null
					&& subscriber.getServiceName().equals(
							"local_melimucourse_course_topic_activity_submitstatus")) {
				networkFailedMessage = subscriber.getServiceName()
						+ subscriber.getServiceURL();
				findEntryIndex(subscriber);
				// finish once every entry has been answered //
				if (allEntriesSucceeded()) {
					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(
									AssignmentCompletionChecksumService.this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			networkFailedMessage = subscriber.getServiceName()
					+ subscriber.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	/**
	 * Passes only submitstatus detail services on to the queue manager; any other request is
	 * ignored.
	 */
	@Override
	public void startInternalNetworkHit(INetworkService requestedService) {
		if (requestedService.getServiceName() != null
				&& requestedService
						.getServiceName()
						.equals("local_melimucourse_course_topic_activity_submitstatus")) {
			SyncQueueManager.getInstance().startInternalNetworkHit(
					requestedService);
		}
	}

	/**
	 * Returns false for an empty list and true only when every updateStatus is "true"; for
	 * example, statuses "true", null, "true" give false at the second entry.
	 */
	public final boolean allEntriesSucceeded() {
		boolean updateOverAllFlag = false;
		for (int i = 0; i < completionEntries.size(); i++) {
			CentralServerDTO completionEntry = completionEntries.get(i);
			updateOverAllFlag = true;
			if (completionEntry.updateStatus == null
					|| !completionEntry.updateStatus.equals("true")) {
				updateOverAllFlag = false;
				break;
			}
		}
		return updateOverAllFlag;
	}

	/**
	 * Compares the subscriber's data string, which startDetailServices set to a topic id, with
	 * each entry's topicId. Only topic ids are compared, so when two courses share a topic id the
	 * first entry is the one marked; the result is -1 when nothing matches.
	 */
	public final int findEntryIndex(INetworkService subscriber) {
		int index = -1;
		for (int i = 0; i < completionEntries.size(); i++) {
			CentralServerDTO temp = completionEntries.get(i);
			if (subscriber.getDataString().equals(temp.topicId)) {
				completionEntries.get(i).updateStatus = "true";
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Inserts or updates one activities_users row per status, keyed by the current user and the
	 * server id. It returns false as soon as the token or the connection is missing, even after
	 * earlier rows were written, and false for an empty list.
	 */
	public final synchronized boolean saveSubmitStatuses(
			ArrayList<SubmitStatus> assignArray) throws Exception {
		boolean insertFlag = false;
		for (int assignCount = 0; assignCount < assignArray.size(); assignCount++) {
			if (ApplicationUtil.accessToken == null
					|| ApplicationUtil.accessToken.equals("")
					|| !ApplicationUtil.checkInternetConn(context)) {
				return false;
			}
			final SubmitStatus status = assignArray.get(assignCount);
			ContentValues actUserValues = new ContentValues();
			printLog.log("course content sync ", "assignment list value submit save data called for====> serverId--> "+status.serverId);
			actUserValues.put("user_id", status.userId);
			actUserValues.put("server_id", status.serverId);
			actUserValues.put("submitstatus", status.submitStatus);
			actUserValues.put("cmid", status.cmid);
			ArrayList<ArrayList<String>> userList = new ArrayList<ArrayList<String>>();
			userList = ApplicationUtil
					.getInstance()
					.uploadListFromDB(
							"activities_users",
							new String[] { "server_id" },
							"user_id" + " = " + "'"
									+ ApplicationUtil.userId + "'" + " AND "
									+ "server_id" + " = "
									+ sqlValue(status.serverId), context);
			if (userList != null && !userList.isEmpty()) {
				ApplicationUtil
						.getInstance()
						.updateDataInDB(
								"activities_users",
								actUserValues,
								context,
								"user_id"
										+ " = "
										+ "'"
										+ ApplicationUtil.userId
										+ "'"
										+ " AND "
										+ "server_id"
										+ " = "
										+ sqlValue(status.serverId), null);
			} else {
				ApplicationUtil.getInstance().saveCourseInDB(
						"activities_users", null, actUserValues,
						context);
			}
			insertFlag = true;
		}
		return insertFlag;
	}

	/**
	 * Builds one "course,topic,checksum" triple per checksum row, joined by "|||", with "0" for
	 * topics that have no row. For example, course 5 with topic 12 having no row and topic 13
	 * having checksum abc gives "5,12,0|||5,13,abc". A course without topics adds nothing.
	 */
	public String buildSubmitStatusData() {
		ArrayList<ArrayList<String>> activityArray = null;
		String dataString = "";
		ArrayList<ArrayList<String>> reslutList;
		String selectcoursequery = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '"
				+ DBAdapter.syncUserId(context) + "'";
		printLog.log("course content sync ", " topic assignment list query for course id is---->" + selectcoursequery);
		reslutList = ApplicationUtil.getInstance().selectListFromQuery(
				selectcoursequery, context);
		if (reslutList != null && !reslutList.isEmpty()) {
			for (int courseCount = 0; courseCount < reslutList.size(); courseCount++) {
				String courseId = reslutList.get(courseCount).get(0);
				ArrayList<ArrayList<String>> topicList = ApplicationUtil
						.getInstance()
						.uploadListFromDB(
								"topic",
								new String[] { "topic_server_id",
										"topic_name" },
								"course_server_id" + "="
										+ sqlValue(courseId), context);

				if (topicList == null || topicList.size() <= 0) {
					printLog.log("course content sync ", "assignment list submit course does not have topic so no need to hit status service");
				} else {
					for (int j = 0; j < topicList.size(); j++) {
						String topicId = topicList.get(j).get(0);
						activityArray = ApplicationUtil
								.getInstance()
								.uploadListFromDB(
										"activities_checksum",
										new String[] { "activity_user_checksum" },
										"topic_id="
												+ sqlValue(topicId)
												+ " and course_id="
												+ sqlValue(courseId)
												+ " and activity_type='assignment' and user_id='"
												+ ApplicationUtil.userId + "'",
										context);

						if (activityArray == null || activityArray.isEmpty()) {
							dataString += courseId + "," + topicId + "," + "0"
									+ "|||";
							printLog.log("course content sync ", "assignment list submit status data string no activities is----->" + dataString);
							continue;
						}

						for (int i = 0; i < activityArray.size(); i++) {
							String userChecksum = activityArray.get(i).get(0);
							dataString += courseId + "," + topicId + ","
									+ userChecksum + "|||";
							printLog.log("course content sync ", "assignment list submit status inside activites dataString is===> "+dataString);
						}
					}
				}
			}

			// drop the trailing "|||" separator
			if (dataString != null && dataString.length() > 3) {
				dataString = dataString.substring(0, dataString.length() - 3);
			}
		}
		return dataString;
	}

	/**
	 * An entry with course id "-1" unsubscribes and fires worker succeed; each other entry starts
	 * one AssignmentCompletionDetailService with the course id as entity id and the topic id as
	 * data string. An empty or null parse result also ends with worker succeed.
	 */
	public void startDetailServices() throws Exception {
		try {
			ResponseParser responseParser = ResponseParser.getInstance();
			completionEntries = responseParser
					.parseCompletionEntries((SyncState) response);
			if (completionEntries != null && !completionEntries.isEmpty()) {
				for (int i = 0; i < completionEntries.size(); i++) {
					String updatedCourseId = completionEntries.get(i).courseId;
					if (updatedCourseId != null
							&& updatedCourseId.equals("-1")) {
						printLog.log("course content sync ", "user assignment completion updatedCourseID " + updatedCourseId);
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(
										AssignmentCompletionChecksumService.this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					} else {
						String dataString = completionEntries.get(i).topicId;
						try {
							INetworkService service = SyncManager.getInstance()
									.createService(
											AssignmentCompletionDetailService.class);
							if (service != null) {
								service.setEntityID(updatedCourseId);
								service.setContext(getContext());
								service.setDataString(dataString);
								service.setInput();
							}
							SyncEventManager.getInstance()
									.fireStartInternalNetworkHit(service);
						} catch (Exception e) {
							this.exceptionMessage = e;
							networkFailedMessage = serviceName
									+ this.serviceURL;
							// Rethrown, and rethrown again below, so that processCommand's catch
							// fires network failed.
							throw e;
						}
					}
				}
			} else {
				SyncEventManager.getInstance()
						.unsubscribeInternalNetworkSubscriber(
								AssignmentCompletionChecksumService.this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception ex) {
			this.exceptionMessage = ex;
			networkFailedMessage = serviceName + this.serviceURL;
			throw ex;
		}
	}

	/**
	 * With a stored reply it starts the detail services; with no parameters it succeeds at once;
	 * otherwise it sends the request and keeps the reply in response for the next call.
	 */
	public void processCommand() {
		try {
			if (this.response != null) {
				startDetailServices();
			} else if (getInputParameters() == null
					|| getInputParameters().equals("")) {
				networkSuccessMessage = serviceName + "==" + this.serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			} else {
				response = getResponseFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + this.serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	public void run() {
		processCommand();
	}
}
