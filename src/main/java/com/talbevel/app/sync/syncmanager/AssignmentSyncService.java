/*
 * Synchronises assignment data with the server in two stages through SyncEventManager. When
 * serverResponse is null, processCommand sends the input parameters that createRequestParams built
 * and stores the reply in serverResponse. These parameters list, per course, the local assignment
 * and assign activity ids with their modified times. When serverResponse is already set,
 * processCommand calls scheduleDetailSync, which parses the reply into listEntries and starts
 * module-lock requests plus one detail request per entry. The synchronized subscriber callbacks
 * store detail results in the database and mark each entry in listEntries, and once all are marked
 * they unsubscribe and report the worker as succeeded.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssignmentNotification;
import app.model.ForumPage;
import app.model.LabelledValue;
import app.model.SyncState;
import app.model.TopicRef;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Set from checkApplicationPackage on each detail success; it chooses which DBAdapter insert
	 * stores the assignment.
	 */
	public boolean packageFlag;
	/**
	 * Holds the list reply from getResponseFromServer. While it is null, processCommand fetches;
	 * once it is set, processCommand parses it in scheduleDetailSync instead.
	 */
	public Object serverResponse = null;
	/**
	 * Passed as the page offset to every module-lock service created in scheduleDetailSync; it
	 * stays 0 unless it is set from outside.
	 */
	public long syncTimestamp = 0;
	/**
	 * Parsed list entries. Each entry's extra field becomes "true" when its detail request
	 * succeeds or fails, and allEntriesSucceeded reads these markers to decide when the worker is
	 * done.
	 */
	public TopicRef[] listEntries = null;

	public AssignmentSyncService() {
		new ArrayList<String>();
		this.entityClassName = AssignmentSyncService.class.getSimpleName();
		this.serviceName = "local_melimucourse_get_assignment_List";
		// Subscribing here lets the detail and module-lock services started later report back
		// through internalNetworkSucceed and internalNetworkFailed; those handlers unsubscribe
		// once every entry is marked.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(
				this);
		initializeLogger();
	}

	@Override
	public void run() {
		// Each run performs one stage of processCommand, chosen by whether serverResponse is
		// already set.
		processCommand();
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;
	}

	@Override
	public void updateFileProgress(INetworkService iService,
			boolean isCompleted) {

	}

	@Override
	public Object getServiceResponse() {
		// Always returns null; the list reply of this service is kept in serverResponse instead.
		return null;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
		// the access token is kept out of the log
		String loggedURL = this.serviceURL == null ? null
				: this.serviceURL.replaceAll("wstoken=[^&]*", "wstoken=***");
		// The regex replaces everything after wstoken= up to the next & or the end of the string,
		// so "...?wstoken=abc123&x=1" is logged as "...?wstoken=***&x=1", while serviceURL itself
		// keeps the token.
		TextHelpers.logBuilder(
				TextHelpers.builderOf(" topic list detail data check list U--> "),
				loggedURL, printLog, "topic list detail");
	}

	// marks the matching entry as handled and returns its index
	public final int iFindList(INetworkService iService) {
		// Linear search that returns -1 when listEntries is null. Only the first entry whose
		// entity id and module type both match is marked, so a later entry with the same pair
		// stays unmarked.
		if (listEntries != null) {
			TopicRef listEntry;
			for (int iLoop = 0; iLoop < listEntries.length; iLoop++) {
				listEntry = listEntries[iLoop];
				if (iService.getEntityId().equals(listEntry.getEntityId())
						&& iService.getModuleType().equals(
								listEntry.getModuleType())) {
					// The marker is set whatever the outcome of the request, because both network
					// handlers call this method; a failed detail request therefore still counts
					// toward completion.
					listEntries[iLoop].setExtra("true");
					return iLoop;
				}
			}
		}
		return -1;
	}

	@Override
	public void createRequestParams() {

		JSONObject dataObjNotification = null;
		// When the difference key equals PARENT_DIFFERENCE_KEY, the builder that also filters on
		// the current user id is used; every other key uses the enrolment-based builder.
		if (ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
			dataObjNotification = buildAssignmentParams();

		} else {
			dataObjNotification = buildAssignmentParamsParent();
		}
		// Both builders return an empty JSON object when there are no courses, and in that case no
		// input parameters are set here.
		if (dataObjNotification != null && dataObjNotification.length() > 0) {
			
			// params carries the request fields wsfunction, data, localdevicetoken, timestamp and
			// the v2 service version, added through the TextHelpers pair helpers.
			HashMap params = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_get_assignment_List");
			params.put("data", dataObjNotification.toString());
			StringBuilder uri = TextHelpers.putTwoPairs(params, "timestamp", TextHelpers.appendLongAndString(
            		TextHelpers.putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.localDeviceToken),
            		lgnDTO.timestamp, ""),
            		"wsmelimuserviceversion", "v2");
			// The URL string repeats the same fields together with the access token. It is stored
			// through setServiceURL, which feeds the failure messages and is logged with the token
			// masked.
			uri.append(ApplicationConstantBase.SERVICE_URL);
			uri.append("/webservice/rest/server.php?wstoken=");
			TextHelpers.appendFourStr2(
					uri,
					ApplicationUtil.accessToken,
					"&moodlewsrestformat=json&wsfunction=",
					"local_melimucourse_get_assignment_List",
					"&data=");
			uri.append(dataObjNotification.toString());
			uri.append("&localdevicetoken=");
			uri.append(lgnDTO.localDeviceToken);
			uri.append("&timestamp=");
			uri.append(lgnDTO.timestamp);
			uri.append("&wsmelimuserviceversion=v2");
			this.setServiceURL(uri.toString());
			// processCommand treats non-null, non-empty input parameters as the signal to call the
			// server.
			this.setInputParameters(params);
			
		}
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService iService) {
		try {
			// Only failed detail requests for module type assignment or assign take part in
			// completion tracking; the returned index is not used.
			if (iService.getServiceName() != null
					&& iService.getServiceName().equals(
							ApplicationConstantBase.ASSIGN_LIST_DETAIL)
					&& (iService.getModuleType().equals("assignment") || iService
							.getModuleType().equals("assign"))) {
				networkFailedMessage = iService.getServiceName()
						+ iService.getServiceURL();
				int iEntityListIndex = iFindList(iService);
				// Because iFindList has just marked the failed entry, the worker can still finish
				// as succeeded once every other entry is marked.
				boolean bStatusFlag = allEntriesSucceeded();
				if (bStatusFlag) {

					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);

				}
			} if (iService.getServiceName() != null
					&& iService.getServiceName().equals(
							"local_melimucourse_get_module_locking_conditions") && (iService.getModuleType().equals("assignment") || iService
									.getModuleType().equals("assign"))) {
				// A failed module-lock request only records the message and does not affect
				// completion.
				networkFailedMessage = iService.getServiceName()
						+ iService.getServiceURL();
			}

		} catch (Exception exception) {

			// Any exception while handling a failure, such as a null module type reaching equals,
			// ends the worker as failed.
			networkFailedMessage = iService.getServiceName()
					+ iService.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService iService) {

		try {
			MLog.info("iService === " + iService);
			AssignmentNotification listResponse[] = null;
			if (iService.getServiceName() != null
					&& iService.getServiceName().equals(
							ApplicationConstantBase.ASSIGN_LIST_DETAIL)) {
				// The detail service's reply is cast to an AssignmentNotification array, and only
				// element 0 is used below.
				listResponse = (AssignmentNotification[]) iService
						.getServiceResponse();

				int iEntityListIndex;
				boolean bStatusFlag;
				// With no parsed entries there is nothing to match, so the reply is ignored and
				// completion is not checked.
				if (listEntries != null && listEntries.length > 0) {

					iEntityListIndex = iFindList(iService);
					if (iEntityListIndex > -1) {
						String topicModifiedTime = listEntries[iEntityListIndex]
								.getModified();

						String courseID = listEntries[iEntityListIndex]
								.getCourseId();
						String entityID = listEntries[iEntityListIndex]
								.getEntityId();
						String topicId = listEntries[iEntityListIndex]
								.getTopicId();
						String topicName = listEntries[iEntityListIndex]
								.getTopicName();
						String moduleId = listEntries[iEntityListIndex]
								.getEntityId();
						String visible = listEntries[iEntityListIndex]
								.getVisible();
						String module_name = listEntries[iEntityListIndex]
								.getModuleType();
						// Package installs are stored through insertAssignmentForPackage and all
						// others through insertAssignment.
						packageFlag = ApplicationUtil
								.checkApplicationPackage(context);
						// A record is written only when the reply names a real module (id not
						// "-1") equal to the entry's entity id. Otherwise the entry stays marked
						// but nothing is stored, and an empty array throws into the catch below.
						if (listResponse != null
								&& !listResponse[0].getModuleId()
										.equalsIgnoreCase("-1")
								&& listResponse[0].getModuleId().equals(
										entityID)) {
							if (packageFlag) {
								DBAdapter.getInstance(context).insertAssignmentForPackage(listResponse[0],
										topicId, topicName, moduleId,
										visible, context);

							} else {
								DBAdapter.getInstance(context).insertAssignment(listResponse[0],
										topicId, topicName, moduleId,
										visible, context);

							}

							// The success message pairs ASSIGN_LIST with the entry's modified
							// time.
							workerSuccessMessage = ApplicationConstantBase.ASSIGN_LIST
									+ " " + topicModifiedTime;
						}
					} else if (iEntityListIndex == -1) {

						// A reply that matches no entry unsubscribes and reports the worker as
						// failed.
						MLog.warn("assignment list response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);

					}

					// Checked after every detail reply. When the last unmarked entry has just been
					// marked, the subscription ends and the worker succeeds.
					bStatusFlag = allEntriesSucceeded();
					if (bStatusFlag) {

						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
						

					} else {
						printLog.logValue("course sync detail sync ",
								"else network succeed assignment sync");
					}
				}

			}
			// Module-lock replies for assignment or assign only set workerSuccessMessage; they are
			// not tracked in listEntries.
			if (iService.getServiceName() != null
					&& iService.getServiceName().equals(
							"local_melimucourse_get_module_locking_conditions")
					&& (iService.getModuleType().equals("assignment") || iService
									.getModuleType().equals("assign"))) {
				IPageNetworkService pageNetworkService = (IPageNetworkService) iService;
				ForumPage forum = (ForumPage) pageNetworkService.getServiceResponse();

				if (forum != null) {
					// The message names the lock-conditions service when total records trims to
					// "success" and the forum title equals the forum id; otherwise it falls back
					// to ASSIGN_LIST with the page.
					if (forum.getTotalRecords().trim().equals("success")
							&& forum.getForumTitle() != null
							&& forum.getForumTitle().trim()
									.equals(forum.getForumId())) {
						printLog.logValue("Entity Id ", "Entity Id -----> "
								+ entityId);
						workerSuccessMessage = "local_melimucourse_get_module_locking_conditions"
								+ " " + forum;
					} else {
						printLog.logValue("topic list",
								"topic list values save course is not  called ");
						workerSuccessMessage = ApplicationConstantBase.ASSIGN_LIST
								+ " ==== " + forum + " topic checksum called log message";

					}
				}

				// The result is not used. With null or empty listEntries this call throws, and the
				// catch below reports that as an internal network failure.
				listEntries[0].getEntityId();

			}

		} catch (Exception e) {
			// Any error in the success path is re-raised as an internal network failure for the
			// same service through SyncEventManager.
			networkFailedMessage = iService.getServiceName()
					+ iService.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(iService);
		}
	}

	public final boolean allEntriesSucceeded() {

		// Returns true only when listEntries is non-empty and every extra equals "true"; a null or
		// empty list gives false. For example, extras "true", null return false at the second
		// entry, while "true", "true" return true.
		boolean all = false;
		if (listEntries != null && listEntries.length > 0) {
			String status;
			TopicRef listEntry;
			for (int iLoop = 0; iLoop < listEntries.length; iLoop++) {
				listEntry = listEntries[iLoop];
				status = listEntry.getExtra();
				if (status == null || !status.equals("true")) {
					return false;
				} else {

					all = true;
				}
			}
			if (all) {
				return all;
			}
		}
		return all;
	}

	
	private static String quoted(Object value) {
		// Android's DatabaseUtils wraps the text in single quotes and doubles embedded quotes, so
		// O'Neil becomes 'O''Neil' and a null value becomes the literal 'null'. This lets course
		// and user ids be spliced into the SQL as string literals.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns an empty JSON object when getCourseAsPerEnrollment gives null or no rows; otherwise
	 * it fills the "assignment" and "assign" keys.
	 */
	public JSONObject buildAssignmentParams() {
		String dataString = "";
		String singleIdNotification = "";
		String dataStringAssign = "";
		String singleDataStringAssign = "";
		JSONObject dataObjNotification = new JSONObject();
		CoursesEntity courseEntity = new CoursesEntity(context);
		String query = "";
		ArrayList<ArrayList<String>> resMapList = courseEntity
				.getCourseAsPerEnrollment();
		if (resMapList != null && !resMapList.isEmpty()) {
			String courseId = "-1";
			String assignmentId = "";
			
			for (int i = 0; i < resMapList.size(); i++) {
				ArrayList<String> aResponce = resMapList.get(i);
				// The first column of each enrolment row is taken as the course id.
				courseId = aResponce.get(0);
				// Package installs skip activities whose edit_or_delete flag is 'D'; other
				// installs take every assignment activity of the course.
				if (ApplicationUtil.checkApplicationPackage(context)) {
					query = TextHelpers.concatTriple(
							"Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= ",
							 quoted(courseId)
							," and a.mod_name ='assignment' and a.edit_or_delete!='D'");
					

				} else {
					query = TextHelpers.concatTriple(
							"Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= ",
							 quoted(courseId)
							," and a.mod_name ='assignment'");
					
				}
				
				ArrayList<ArrayList<String>> valueArrayToSync = ApplicationUtil
						.getInstance().selectListFromQuery(query, context);
				if (valueArrayToSync != null && valueArrayToSync.size() > 0) {
					// The loop index advances through logValueAndSum, called with k and a step of
					// 1, which also logs the running string.
					for (int k = 0; k < valueArrayToSync.size(); k = TextHelpers.logValueAndSum(
							"assignment list  inside activites dataString is===> ",
							dataString, printLog, "course content sync ", k, 1)) {
						ArrayList<String> currentLessionList = valueArrayToSync
								.get(k);
						assignmentId = currentLessionList.get(0);
						singleIdNotification = currentLessionList.get(1);
						// Each row adds courseId, ",", server id, ",", modified time and "|||".
						// For course 7 with row (12, 300), the pieces are 7,12,300|||.
						dataString = TextHelpers.appendTwoStrings(
								TextHelpers.builderFiveStrings(
										dataString, courseId, ",", assignmentId,
										","), singleIdNotification, "|||");

					}
				} else {
					// A course without assignment activities is still listed, as courseId followed
					// by ",0,0|||", for example "7,0,0|||".
					dataString = TextHelpers.concatTriple(dataString,
							courseId, ",0,0|||");
					TextHelpers.logValueConcat(
							"assignment list this course does not have topic so dataString===> ",
							dataString, printLog, "course content sync ");

				}

				/* assign modules */

				if (ApplicationUtil.checkApplicationPackage(context)) {
					// The same query is repeated for mod_name 'assign', and its results are
					// collected in the separate dataStringAssign so that each module type gets its
					// own JSON key.
					query = TextHelpers.concatTriple(
							"Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= ",
							 quoted(courseId)
							," and a.mod_name = 'assign' and a.edit_or_delete!='D'");
					

				} else {
					query = TextHelpers.concatTriple(
							"Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= ",
							 quoted(courseId)
							," and a.mod_name = 'assign'");
					
				}
				ArrayList<ArrayList<String>> valueArrayToSyncAssign = ApplicationUtil
						.getInstance().selectListFromQuery(query, context);

				if (valueArrayToSyncAssign != null
						&& valueArrayToSyncAssign.size() > 0) {
					for (int k = 0; k < valueArrayToSyncAssign.size(); k = TextHelpers.logValueAndSum(
							"assign list  inside activites dataString is===> ",
							dataStringAssign, printLog, "course content sync ", k, 1)) {
						ArrayList<String> dataForCourseAssign = valueArrayToSyncAssign
								.get(k);
						String singleModule = dataForCourseAssign.get(0);
						singleDataStringAssign = dataForCourseAssign.get(1);
						dataStringAssign = TextHelpers.appendTwoStrings(
								TextHelpers.builderFiveStrings(
										dataStringAssign, courseId, ",",
										singleModule, ","),
								singleDataStringAssign, "|||");
					}
				} else {
					dataStringAssign = TextHelpers.concatTriple(
							dataStringAssign, courseId, ",0,0|||");
					TextHelpers.logValueConcat(
							"assign list this course does not have topic so dataString===> ",
							dataStringAssign, printLog, "course content sync ");

				}

			}
			// Only strings longer than three characters, the length of the "|||" separator, go
			// through substringTrimmed. With at least one course, each string holds at least one
			// entry.
			if (dataString.length() > 3) {
				dataString = TextHelpers.substringTrimmed(dataString, 3, 0);
			}
			try {
				// A JSONException here is only logged, which leaves that key out of the returned
				// object.
				dataObjNotification.put("assignment", dataString);
			} catch (JSONException e) {
				ApplicationUtil.loggerInfo(e);
			}
			if (dataStringAssign.length() > 3) {
				dataStringAssign = TextHelpers.substringTrimmed(dataStringAssign, 3, 0);
			}
			try {
				dataObjNotification.put("assign", dataStringAssign);
			} catch (JSONException e) {
				ApplicationUtil.loggerInfo(e);
			}

		}
		return dataObjNotification;
	}

	/**
	 * Course ids come as a String array, and both queries also filter on ApplicationUtil.userId;
	 * there is no edit_or_delete filter in this variant.
	 */
	public JSONObject buildAssignmentParamsParent() {
		String dataString = "";
		String singleIdNotification = "";
		String dataStringAssign = "";
		String singleDataStringAssign = "";
		String courseId = "-1";
		JSONObject dataObjNotification = new JSONObject();
		CoursesEntity courseEntity = new CoursesEntity(context);

		String query = "";
		String query1 = "";
		String[] courses = courseEntity.getCourseAsPerEnrollmentParent();
		if (courses != null && courses.length > 0) {
			for (int i = 0; i < courses.length; i++) {
				courseId = courses[i];
				// Both the course id and the user id pass through quoted before being appended to
				// the query.
				query = TextHelpers.builderTriple(
						"Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= ",
						quoted(courseId), " and a.mod_name ='assignment' and a.user_id = ")
						.append(quoted(ApplicationUtil.userId)).toString();
				Log.d("Assignement Query--", query);
				ArrayList<ArrayList<String>> valueArrayToSync = ApplicationUtil
						.getInstance().selectListFromQuery(query, context);
				if (valueArrayToSync != null && valueArrayToSync.size() > 0) {
					for (int k = 0; k < valueArrayToSync.size(); k = TextHelpers.logValueAndSum(
							"assignment list  inside activites dataString is===> ",
							dataString, printLog, "course content sync ", k, 1)) {
						ArrayList<String> currentLessionList = valueArrayToSync
								.get(k);
						String assignmentId = currentLessionList.get(0);
						singleIdNotification = currentLessionList.get(1);
						dataString = TextHelpers.appendTwoStrings(
								TextHelpers.builderFiveStrings(
										dataString, courseId, ",", assignmentId,
										","), singleIdNotification, "|||");

					}
				} else {
					// As in buildAssignmentParams, a course without rows still adds courseId with
					// ",0,0|||".
					dataString = TextHelpers.concatTriple(dataString,
							courseId, ",0,0|||");
					TextHelpers.logValueConcat(
							"assignment list this course does not have topic so dataString===> ",
							dataString, printLog, "course content sync ");

				}

				/* assign modules */
				query1 = TextHelpers.builderTriple(
						"Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= ",
						quoted(courseId), " and a.mod_name = 'assign' and a.user_id = ")
						.append(quoted(ApplicationUtil.userId)).toString();
				Log.d("Assignement Query--", query1);
				ArrayList<ArrayList<String>> valueArrayToSyncAssign = ApplicationUtil
						.getInstance().selectListFromQuery(query1, context);
				if (valueArrayToSyncAssign != null
						&& valueArrayToSyncAssign.size() > 0) {
					for (int k = 0; k < valueArrayToSyncAssign.size(); k = TextHelpers.logValueAndSum(
							"assign list  inside activites dataString is===> ",
							dataStringAssign, printLog, "course content sync ", k, 1)) {
						ArrayList<String> dataForCourseAssign = valueArrayToSyncAssign
								.get(k);
						String singleModule = dataForCourseAssign.get(0);
						singleDataStringAssign = dataForCourseAssign.get(1);
						dataStringAssign = TextHelpers.appendTwoStrings(
								TextHelpers.builderFiveStrings(
										dataStringAssign, courseId, ",",
										singleModule, ","),
								singleDataStringAssign, "|||");
					}
				} else {
					dataStringAssign = TextHelpers.concatTriple(
							dataStringAssign, courseId, ",0,0|||");
					TextHelpers.logValueConcat(
							"assign list this course does not have topic so dataString===> ",
							dataStringAssign, printLog, "course content sync ");

				}
			}
			if (dataString.length() > 3) {
				dataString = TextHelpers.substringTrimmed(dataString, 3, 0);
			}
			try {
				dataObjNotification.put("assignment", dataString);
			} catch (JSONException e) {
				ApplicationUtil.loggerInfo(e);
			}
			if (dataStringAssign.length() > 3) {
				dataStringAssign = TextHelpers.substringTrimmed(dataStringAssign, 3, 0);
			}
			try {
				dataObjNotification.put("assign", dataStringAssign);
			} catch (JSONException e) {
				ApplicationUtil.loggerInfo(e);
			}
		}
		return dataObjNotification;
	}

	public void scheduleDetailSync() throws Exception {
		try {
			// serverResponse is cast to SyncState and parsed, replacing any earlier entries
			// together with their markers.
			listEntries = ResponseParser.getInstance().parseAssignmentList((SyncState) serverResponse);

			LabelledValue labelledValue = new LabelledValue();

			if (listEntries != null && listEntries.length > 0) {

				if (listEntries.length <= 0) {
					printLog.logValue("assigment list",
							"data check survey list is blank this course does not have survey");

				} else {
					String entityId = "";
					try {
						// The first entry's entity id chooses the path: a real id triggers
						// per-type lock requests, while null or "-1" sends lock requests whose
						// only module is "-1".
						entityId = listEntries[0].getEntityId();
						if (entityId != null && !entityId.equals("-1")) {
							INetworkService iService;
							ArrayList<String> assignmentModule = new ArrayList<String>();
							ArrayList<String> assignModule = new ArrayList<String>();
							// Entries are split by module type. An entry of any other type gets a
							// detail request below but no lock request.
							for (int i = 0; i < listEntries.length; i++) {
								String itemModuleId = listEntries[i].getEntityId();
								String moduleType = listEntries[i].getModuleType();
								if (moduleType != null
										&& moduleType.equals("assignment")) {
									assignmentModule.add(itemModuleId);
								} else if (moduleType != null
										&& moduleType.equals("assign")) {
									assignModule.add(itemModuleId);
								}

							}
							// One ModuleLockSyncService is created per non-empty type, with lock
							// token and module type equal to that type, the module ids,
							// syncTimestamp as the page offset and page 1, then started with
							// fireStartInternalNetworkHit.
							if (!assignmentModule.isEmpty()) {
								iService = (INetworkService) SyncManager
										.getInstance().createService(
												ModuleLockSyncService.class);
								if (null != iService) {
									((IModuleLockNetworkService) iService)
											.setContext(getContext());
									((IModuleLockNetworkService) iService)
											.setLockToken("assignment");
									((IModuleLockNetworkService) iService)
											.setModuleType("assignment");
									((IModuleLockNetworkService) iService)
											.setLockedModules(assignmentModule);
									((IModuleLockNetworkService) iService)
											.setPageOffset(syncTimestamp);
									((IModuleLockNetworkService) iService).setPageId(1L);
									((IModuleLockNetworkService) iService).setInput();
								}

								SyncEventManager.getInstance()
										.fireStartInternalNetworkHit(iService);

							}
							if (!assignModule.isEmpty()) {

								iService = (INetworkService) SyncManager
										.getInstance().createService(
												ModuleLockSyncService.class);
								if (null != iService) {
									((IModuleLockNetworkService) iService)
											.setContext(getContext());
									((IModuleLockNetworkService) iService)
											.setLockToken("assign");
									((IModuleLockNetworkService) iService)
											.setModuleType("assign");
									((IModuleLockNetworkService) iService)
											.setLockedModules(assignModule);
									((IModuleLockNetworkService) iService)
											.setPageOffset(syncTimestamp);
									((IModuleLockNetworkService) iService).setPageId(1L);
									((IModuleLockNetworkService) iService).setInput();
								}

								SyncEventManager.getInstance()
										.fireStartInternalNetworkHit(iService);

							}

						} else {
							// Both lists hold only "-1", so it makes no difference which list goes
							// to which service.
							ArrayList<String> assignmentModule = new ArrayList<String>();
							ArrayList<String> assignModule = new ArrayList<String>();
							assignmentModule.add("-1");
							assignModule.add("-1");
							INetworkService iService;
							iService = (INetworkService) SyncManager.getInstance()
									.createService(ModuleLockSyncService.class);
							if (null != iService) {
								((IModuleLockNetworkService) iService)
										.setContext(getContext());
								((IModuleLockNetworkService) iService)
										.setLockToken("assignment");
								((IModuleLockNetworkService) iService)
										.setModuleType("assignment");
								((IModuleLockNetworkService) iService)
										.setLockedModules(assignModule);
								((IModuleLockNetworkService) iService)
										.setPageOffset(syncTimestamp);
								((IModuleLockNetworkService) iService)
										.setPageId(1L);

								((IModuleLockNetworkService) iService).setInput();
							}

							SyncEventManager.getInstance().fireStartInternalNetworkHit(iService);

							iService = (INetworkService) SyncManager.getInstance()
									.createService(ModuleLockSyncService.class);
							if (null != iService) {
								((IModuleLockNetworkService) iService)
										.setContext(getContext());
								((IModuleLockNetworkService) iService)
										.setLockToken("assign");
								((IModuleLockNetworkService) iService)
										.setModuleType("assign");
								((IModuleLockNetworkService) iService)
										.setLockedModules(assignmentModule);
								((IModuleLockNetworkService) iService)
										.setPageOffset(syncTimestamp);
								((IModuleLockNetworkService) iService)
										.setPageId(1L);

								((IModuleLockNetworkService) iService).setInput();
							}

							SyncEventManager.getInstance().fireStartInternalNetworkHit(iService);

						}
					} catch (Exception exception) {
						// The error is recorded and rethrown; the catch in processCommand turns it
						// into fireNetworkFailed.
						exceptionMessage = exception;
						networkFailedMessage = serviceName + serviceURL;
						throw exception;
					}

					for (int i = 0; i < listEntries.length; i++) {
						INetworkService iService;
						String moduleId;
						String courseID;
						String topicID;
						String moduleType;
						// The 1-based position of the entry being scheduled, for example 3 when i
						// is 2.
						ApplicationUtil.currentDownloadIndex = i + 1;
						moduleId = listEntries[i].getEntityId();
						courseID = listEntries[i].getCourseId();
						topicID = listEntries[i].getTopicId();
						moduleType = listEntries[i].getModuleType();
						// One LabelledValue instance is overwritten on every pass and handed to
						// every detail service created in this loop.
						labelledValue.label = courseID;
						labelledValue.hint = topicID;
						labelledValue.unit = moduleType;
						printLog.logValue("assignment list",
								"data check survey list value in response is--> "
										+ moduleId);

						// An entry with id "-1" means the server has no assignment here, so the
						// worker is reported as succeeded without a detail request.
						if (moduleId != null && moduleId.equals("-1")) {
							printLog.logValue("assignment list",
									"survey list not exist on server for entityId===> "
											+ moduleId);
							SyncEventManager
									.getInstance()
									.unsubscribeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireWorkerSucceed(
									this);

						} else {
							try {
								// Each detail service gets its module type, entity id, course id,
								// DTO and context before setInput. The handlers above later match
								// its result back to this entry by entity id and module type.
								iService = (INetworkService) SyncManager
										.getInstance().createService(
												AssignModuleDetailSyncService.class);
								if (null != iService) {
									iService.setModuleType(moduleType);
									iService.setEntityID(moduleId);
									iService.setCourseID(courseID);
									iService.setEntityDTO(labelledValue);
									iService.setContext(getContext());
									iService.setInput();
								}
								SyncEventManager.getInstance()
										.fireStartInternalNetworkHit(iService);

							} catch (Exception exception) {
								exceptionMessage = exception;
								networkFailedMessage = serviceName
										+ serviceURL;
								throw exception;

							}

						}

					}
				}

			} else {
				// An empty or null parse result ends the worker as succeeded without sending any
				// request.
				printLog.logValue("assignment list",
						"data check course list is blank for survey");
				SyncEventManager.getInstance().fireWorkerSucceed(this);


			}
		} catch (Exception exception) {
			// Every error is rethrown to processCommand after the failure message is recorded.
			networkFailedMessage = serviceName + serviceURL;
			throw exception;

		}

	}

	public void processCommand() {
		try {

			// Second stage: a stored reply is expanded into lock and detail requests instead of
			// being fetched again.
			if (serverResponse != null) {
				scheduleDetailSync();

			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				

				serverResponse = getResponseFromServer();

				// On a null reply, serverResponse stays null, so a later run would fetch again
				// rather than schedule details.
				if (null == serverResponse) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance()
							.fireNetworkSucceed(this);

				}
			} else {
				// With neither a reply nor input parameters, for example when there were no
				// courses, the worker reports success without contacting the server.
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);

			}
		} catch (Exception exception) {
			// Exceptions from either stage, including those rethrown by scheduleDetailSync, are
			// reported as a network failure.
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}

	}

	@Override
	public void startInternalNetworkHit(INetworkService iNetworkService) {

		// Only detail and lock-conditions hits for assignment or assign are forwarded to
		// SyncQueueManager; all other services are ignored here.
		if ((iNetworkService.getServiceName() != null
				&& iNetworkService.getServiceName().equals(
						ApplicationConstantBase.ASSIGN_LIST_DETAIL) && (iNetworkService
				.getModuleType().equals(
				"assignment") || iNetworkService.getModuleType().equals("assign")))
				|| (iNetworkService.getServiceName().equals(
						"local_melimucourse_get_module_locking_conditions") && (iNetworkService
						.getModuleType()
						.equals("assignment") || iNetworkService
						.getModuleType().equals("assign")))) {
			SyncQueueManager.getInstance().startInternalNetworkHit(
					iNetworkService);

		}
	}
}
