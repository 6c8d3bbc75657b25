/*
 * Fetches the survey list for the current user's courses and then syncs each listed survey, acting
 * as a sync worker driven by SyncEventManager events. On a first run, processCommand sends the
 * payload from createRequestParams, which buildSurveyCourseList reads from the local course and
 * survey tables, and stores the reply in serverResponse. A later run with a stored reply goes to
 * processSurveyList, which fills surveys and fires one module-locking service hit plus one
 * survey-detail hit per entry. The internalNetwork callbacks mark entries in surveys and fire
 * worker succeed once every entry is marked. saveSurveyDetail writes the survey, survey_user and
 * sync_image rows and dispatches an activity.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.SiteSurveyActivity;
import com.talbevel.app.activitywallactivity.SurveyActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.notification.ActivityNotification;
import app.model.SurveyDTO;
import app.model.SyncState;
import app.model.ForumPage;
import app.model.CentralServerDTO;
import app.activity.ActivitySaver;
import app.activity.ActivityDispatcher;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sync service that fetches the survey list from the server and requests the
 * details of every survey in it.
 */
public class SurveySyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/** this holds servers response */
	public Object serverResponse = null;

	/**
	 * Parsed survey list shared by the callbacks; each entry's synced flag is set to "true" once
	 * its detail reply, success or failure, has been handled.
	 */
	public ArrayList<CentralServerDTO> surveys = null;

	/**
	 * Passed to the module-locking service as its page offset; nothing in this class changes it
	 * from 0.
	 */
	public long syncTime = 0;

	public SurveySyncService() {
		super();
		new ArrayList<>();
		entityClassName = SurveySyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_survey_List";
		// Subscribes at construction so the internalNetwork callbacks below receive the replies of
		// the child services this worker starts.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * @param service
	 *            int below method is using for making entity in course is
	 *            synced on local database make sure this service must have a
	 *            entity id as getEntityID()
	 */
	public final int markEntryProcessed(INetworkService service) {

		// Returns the index of the first entry whose entityId matches the service's entity id, or
		// -1 when surveys is null or nothing matches; the service entity id must be non-null
		// whenever the list is non-empty.
		int currentIndex = -1;
		if (surveys != null) {
			for (int i = 0; i < surveys.size(); i++) {

				CentralServerDTO cnd = surveys.get(i);
				String emId = service.getEntityId();
				if (emId.equals(cnd.entityId)) {
					currentIndex = i;
					surveys.get(i).synced = "true";

					break;
				}
			}

		}

		return currentIndex;
	}

	/**
	 * Create Parameter for upcoming service
	 */

	@Override
	public void createRequestParams() {
		// No URL or parameters are set when the payload is null or empty, so processCommand then
		// finds no input parameters and finishes the worker.
		String outData = buildSurveyCourseList();
		if (outData != null && !outData.isEmpty()) {
			printLog.logValue("Survey list detail", "data check Survey list is--> " + outData);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", "local_melimucourse_get_survey_List");
			params.put("data", outData);

			// The builder returned here is extended with the full REST URL below; the same values
			// also go into params for setInputParameters.
			StringBuilder stb = TextHelpers.putPairAndNewBuilder(params, "timestamp",
					TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(params, "localdevicetoken", lgnDTO.deviceToken), lgnDTO.timestamp, ""));
			stb.append(ApplicationConstantBase.SERVICE_URL);
			stb.append("/webservice/rest/server.php?wstoken=");
			stb.append(ApplicationUtil.accessToken);
			stb.append("&moodlewsrestformat=json&wsfunction=");
			stb.append("local_melimucourse_get_survey_List");
			stb.append("&data=");
			stb.append(outData);
			stb.append("&localdevicetoken=");
			stb.append(lgnDTO.deviceToken);
			stb.append("&timestamp=");
			stb.append(lgnDTO.timestamp);
			stb.append("");
			setServiceURL(stb.toString());
			setInputParameters(params);
		}
	}

	/**
	 * A failed detail request still marks its entry as processed, so one bad survey cannot keep
	 * the worker from finishing once the rest are done.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {

		try {
			if (service.getServiceName() != null) {

				if (service.getServiceName().equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
					networkFailedMessage = service.getServiceName() + service.getServiceURL();
					markEntryProcessed(service);
					if (allEntriesSynced()) {
						// unregister the network subscriber
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);

						// fire worker succeed event
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}

				}

				// A failed module-locking request for questionnaires only records the message;
				// completion is driven by the detail replies.
				if (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions")
						&& service.getModuleType().equals("questionnaire")) {
					networkFailedMessage = service.getServiceName() + service.getServiceURL();
				}
			}
		} catch (Exception e) {
			// fire worker failed
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			// Any exception while handling the failure ends this worker as failed.
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	/**
	 * Handles replies from the child services; detail replies are matched to their list entry by
	 * entity id and saved only when they pass the status and checksum checks.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {

		try {
			if (service.getServiceName() != null) {
				if (service.getServiceName().equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {

					SurveyDTO object = (SurveyDTO) service.getServiceResponse();

					if (surveys != null && surveys.size() > 0) {
						// mark this entry as process
						int index = markEntryProcessed(service);
						// An entry is marked processed even when its checksum does not match, so a
						// mismatch skips the save but still counts toward completion.
						if (index > -1) {

							String courseId = surveys.get(index).courseId;
							String modifiedTime = surveys.get(index).modifiedTime;
							String visible = surveys.get(index).visible;
							String entityModuleId = surveys.get(index).entityModuleId;

							String entityId = surveys.get(index).entityId;

							// proceed if checksum is updated
							if (object != null && object.status.trim().equals("success") && object.checksum != null
									&& object.checksum.trim().equals(object.expectedChecksum)) {

								printLog.logValue("Entity Id ", "Entity Id -----> " + entityId);
								if (object.status.trim().equals("success")) {

									if (object.checksum != null && object.checksum.trim().equals(object.expectedChecksum)
											&& object.entityId.equals(entityId)) {
										// save survey in database on getting response from server
										saveSurveyDetail(object, modifiedTime, courseId, visible);
										workerSuccessMessage = "local_melimucourse_get_survey_List " + modifiedTime;
									}
								}

							} else {

								printLog.logValue("Survey checksum mismatch", "Survey checksum save topic is not  called log message");
								printLog.logValue("survey list", "survey list values " + "save course is not  called ");
								workerSuccessMessage = "local_melimucourse_get_survey_List " + modifiedTime
										+ "Survey checksum save topic is not  called log message";
							}

							// The worker finishes only after the last outstanding entry is marked;
							// earlier replies fall through to the log line.
							if (allEntriesSynced()) {
								// if all entries synced then unsubscribe
								// the
								// network interface
								SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
								// fire worker succeed event
								SyncEventManager.getInstance().fireWorkerSucceed(this);
							} else {
								printLog.logValue("course sync detail sync ", "else network succeed");
							}

						} else if (index == -1) {

							// A detail reply that matches no entry in surveys ends the whole
							// worker as failed.
							MLog.warn("survey response detail received index is -1 so marking it failed");
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);

							SyncEventManager.getInstance().fireWorkerFailed(this);
						}

					}
				}
				if (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions")
						&& service.getModuleType().equals("questionnaire")) {

					// The module-locking reply is read as a ForumPage: success means
					// getTotalRecords is "success" and getForumTitle equals getForumId.
					ForumPage serverResultForImg = (ForumPage) ((IPageNetworkService) service).getServiceResponse();
					if (serverResultForImg != null) {
						if (serverResultForImg.getTotalRecords().trim().equals("success")
								&& serverResultForImg.getForumTitle() != null
								&& serverResultForImg.getForumTitle().trim().equals(serverResultForImg.getForumId())) {
							printLog.logValue("Entity Id ", "Entity Id -----> " + entityId);
							workerSuccessMessage = "local_melimucourse_get_module_locking_conditions " + serverResultForImg;
						} else {
							printLog.logValue("survey list", "survey list values " + "save course is not  called ");
							workerSuccessMessage = "local_melimucourse_get_survey_List ==== "
									+ serverResultForImg
									+ " Survey checksum called log message";
						}
					}
					// An entityId of "-1" in the first entry is the server's marker for no
					// surveys, so this reply is the only one that can finish the worker.
					String surveyEntityId = surveys.get(0).entityId;
					if (surveyEntityId != null && surveyEntityId.equals("-1")) {
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);

						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}

				}
			}
		} catch (Exception e) {
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			exceptionMessage = e;
			// Errors here are re-raised as an internal network failure of the same service instead
			// of failing the worker directly.
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}

	/**
	 * Returns true only when surveys is non-null, non-empty and every entry's synced is exactly
	 * "true"; a null flag or any other value returns false. For example, flags "true" then "false"
	 * give false, and an empty list also gives false.
	 */
	public final boolean allEntriesSynced() {

		boolean allSynced = false;
		if (surveys != null) {
			if (surveys.size() > 0) {
				for (int i = 0; i < surveys.size(); i++) {

					String synced = surveys.get(i).synced;
					if (synced != null) {
						if (synced.equals("true")) {
							allSynced = true;
						} else {
							allSynced = false;
							break;
						}
					} else {
						allSynced = false;
						break;
					}
				}

			}
		}

		return allSynced;
	}

	/**
	 * this method returns all survey course entity with current cumulative CheckSum
	 */

	public String buildSurveyCourseList() {
		String query;
		// When the package check passes and BUILD_CONFIG is 1, only courses whose is_sync is not
		// '0' are included.
		if (ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1) {
			query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '"
					+ DBAdapter.syncUserId(context) + "' and c.is_sync != '0'";
		} else {
			query = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '"
					+ DBAdapter.syncUserId(context) + "'";
		}
		printLog.logValue("survey list", "get survey courses query for course id is---->" + query);
		ArrayList<ArrayList<String>> courses = ApplicationUtil.getInstance().selectListFromQuery(query, context);
		ArrayList<String> courseidList = new ArrayList<String>();
		ArrayList<String> surveyIdList = new ArrayList<String>();
		if (courses != null && !courses.isEmpty()) {
			for (int i = 0; i < courses.size(); i++) {
				String course = courses.get(i).get(0);
				courseidList.add(course);
			}
		}

		// course id 1 holds the site surveys
		courseidList.add("1");
		printLog.logValue("survey list", "data check survey list values-----> " + courseidList);

		String outputData = "";
		if (!courseidList.isEmpty()) {

			for (int i = 0; i < courseidList.size(); i++) {
				String courseId = courseidList.get(i);
				printLog.logValue("survey list", "data check survey list courseID is--->  " + courseId);

				// Column 0 of each row is the survey id and column 1 its modified time.
				String[] columns = { "questionnaire_survey_id, modified_time" };
				ArrayList<ArrayList<String>> surveyList = ApplicationUtil.getInstance().uploadListFromDB("survey", columns,
						"course_server_id ='" + courseId + "'", context);
				if (surveyList != null && !surveyList.isEmpty()) {
					printLog.logValue("survey list", "data check survey list is not blank");
					for (int j = 0; j < surveyList.size(); j++) {
						ArrayList<String> ent = surveyList.get(j);
						String entityModuleId = ent.get(0);
						String entityModuleTime = ent.get(1);
						surveyIdList.add(entityModuleId);
						printLog.logValue("survey list", "data check survey list for survey entityModuleId is--> " + entityModuleId
								+ " entityModuleTime---> " + entityModuleTime);
						// prepare course module entity, same as module info
						outputData = outputData + courseId + "," + entityModuleId + "," + entityModuleTime + "|||";
					}
				} else {
					// courses with no survey
					printLog.logValue("survey list", "data check survey list for survey there are no survey in this course");
					// A course with no local surveys is sent as "courseId,0,0" so the server still
					// reports its surveys.
					outputData = outputData + courseId + "," + "0" + "," + "0" + "|||";

				}
			}
			// Only runs when the text is longer than three characters, the length of one "|||"
			// separator.
			if (outputData != null && outputData.length() > 3) {
				outputData = TextHelpers.substringTrimmed(outputData, 3, 0);

			}
		}

		return outputData;
	}

	public void processSurveyList() throws Exception {

		try {
			// serverResponse must hold a SyncState here; a failed cast is caught below and
			// re-thrown with the failure message set.
			surveys = ResponseParser.getInstance().parseSurveys((SyncState) serverResponse);
			if (surveys != null && !surveys.isEmpty()) {

				if (surveys != null && !surveys.isEmpty()) {

					// The number of parsed entries is published as the total data size for the
					// sync.
					ApplicationUtil.totalDataSize = surveys.size();

					// create a new network service
					try {

						String entityId = surveys.get(0).entityId;
						IModuleLockNetworkService moduleLocking = (IModuleLockNetworkService) SyncManager.getInstance().createService(
								ModuleLockSyncService.class);
						if (moduleLocking != null) {

							moduleLocking.setContext(getContext());
							moduleLocking.setModuleType("questionnaire");
							moduleLocking.setLockToken("questionnaire");
							// The whole survey list is handed to the locking service as its lock
							// data, with page id 1 and syncTime as the offset.
							moduleLocking.setLockData((Object) surveys);
							moduleLocking.setPageOffset(syncTime);
							moduleLocking.setPageId(1L);

							moduleLocking.setInput();
						}
						// The locking hit is fired even when createService returned null.
						SyncEventManager.getInstance().fireStartInternalNetworkHit(moduleLocking);

					} catch (Exception e) {
						this.exceptionMessage = e;
						this.networkFailedMessage = serviceName + serviceURL;
						throw e;
					}

					// One detail service is started per entry; its entity id lets
					// markEntryProcessed find the entry when the reply returns.
					for (int i = 0; i < surveys.size(); i++) {

						String entityId = surveys.get(i).entityId;
						printLog.logValue("survey list", "data check survey list value in response is--> " + entityId);

						// An entry with entityId "-1" means the server has no surveys, so the
						// worker finishes here without a detail request.
						if (entityId != null && entityId.equals("-1")) {

							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							printLog.logValue("survey list", "survey list not exist on server for entityId===> " + entityId);
							// notify course sync worker completion
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						}

						else {

							try {

								// survey detail
								INetworkService serviceSurvey = SyncManager.getInstance().createService(
										SurveyDetailSyncService.class);
								if (serviceSurvey != null) {
									serviceSurvey.setEntityID(entityId);
									serviceSurvey.setContext(getContext());

									serviceSurvey.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(serviceSurvey);

							} catch (Exception e) {
								// save the exception and fire network
								// failed
								this.exceptionMessage = e;
								this.networkFailedMessage = serviceName + serviceURL;
								// Re-throwing stops the loop, so entries after a failing one get
								// no detail request.
								throw e;
							}
						}
					}

				} else {

					printLog.logValue("survey list", "data check survey list is blank " + "this course does not have survey");

				}
			} else {
				printLog.logValue("survey list", "data check course list is blank for survey");
				// An empty or null parse finishes the worker at once, with nothing to wait for.
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception e) {
			this.networkFailedMessage = serviceName + serviceURL;

			// The exception reaches processCommand, which records it and fires network failed.
			throw e;
		}
	}

	/**
	 * Has three outcomes: a stored reply is processed, no input parameters finishes the worker,
	 * and otherwise the server is called and network succeed or failed is fired with the result
	 * kept in serverResponse.
	 */
	public void processCommand() {

		try {

			// if server response is not null proces server response
			if (serverResponse != null) {

				processSurveyList();

			} else if (getInputParameters() == null || getInputParameters().equals("")) {

				// nothing to request, finish the worker
				networkSuccessMessage = serviceName + "==" + serviceURL;
				// No parameters means createRequestParams built no payload, so there is nothing to
				// sync.
				SyncEventManager.getInstance().fireWorkerSucceed(this);

			} else {
				// in case of a call to service
				serverResponse = getResponseFromServer();

				// process server response
				if (serverResponse == null) {

					// server exception
					// fire network failed event
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					// process saerver response

					networkSuccessMessage = serviceName + "==" + serviceURL;
					// Only the fetch happens in this pass; parsing is left to a later
					// processCommand call, which finds serverResponse set.
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}

		} catch (Exception e) {

			// save the exception and fire network failed
			this.exceptionMessage = e;
			this.networkFailedMessage = serviceName + serviceURL;
			// Every exception in processing, including those re-thrown by processSurveyList, ends
			// as a network failure of this worker.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		// process the service
		processCommand();
	}

	// Setters

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	/**
	 * this function checks if internal network hit if for internal network then
	 * it it is fired from here
	 */
	@Override
	public void startInternalNetworkHit(INetworkService service) {

		// Only survey-detail services and questionnaire module-locking services are passed on to
		// the sync queue; any other service is ignored here.
		if (service.getServiceName() != null) {
			if (service.getServiceName().equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
				// fire the event for committing the event to queue
				SyncQueueManager.getInstance().startInternalNetworkHit(service);
			}
			if (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions")
					&& service.getModuleType().equals("questionnaire")) {
				// fire the event for committing the event to queue
				SyncQueueManager.getInstance().startInternalNetworkHit(service);
			}
		}

	}

	@Override
	public void updateFileProgress(INetworkService service, boolean percent) {
		return;
	}

	/**
	 * Always returns null; the fetched reply is kept in serverResponse.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Works as an upsert keyed on questionnaire_survey_id: an existing row is updated and reported
	 * as an updated activity, while a new row is inserted and reported as an added activity. It
	 * then upserts the survey_user link for the current user and registers the survey's images in
	 * sync_image.
	 */
	public synchronized void saveSurveyDetail(SurveyDTO object, String modifiedTime, String courseId, String visible) throws Exception {
		// check if survey is already present in database or not.
		printLog.logValue("course content sync ", "survey saved called courseId is---> " + courseId);
		ContentValues values = new ContentValues();

		values.put("course_server_id", courseId);
		values.put("survey_name", object.getSurveyName());
		values.put("survey_intro", object.getSurveyIntro());

		values.put("start_time", object.getStartTime());
		values.put("closed_time", object.getClosedTime());
		values.put("response_type", object.getResponseType());
		values.put("course_module_id", object.getCourseModuleId());
		values.put("survey_update_time", object.getSurveyUpdateTime());
		values.put("survey_type", object.getSurveyType());
		values.put("search_index", object.getSearchIndex());
		values.put("modified_time", modifiedTime);
		values.put("visible", visible);
		values.put("questionnaire_survey_id", object.getQuestionnaireSurveyId());
		values.put("user_id", ApplicationUtil.userId);

		// The survey id is quoted as an SQL string literal and reused in the lookup and update
		// conditions below.
		String surveyIdArg = DatabaseUtils.sqlEscapeString(String.valueOf(object.getQuestionnaireSurveyId()));
		ArrayList<ArrayList<String>> surveyList = ApplicationUtil.getInstance().uploadListFromDB("survey",
				new String[] { "questionnaire_survey_id" }, "questionnaire_survey_id=" + surveyIdArg, context);
		if (surveyList != null && !surveyList.isEmpty()) {
			printLog.logValue("course content sync ", "survey list in database is called--->" + surveyList.size());
			object.setCourseId(courseId);
			object.setModifiedTime(modifiedTime);
			ActivitySaver activitySaver = ActivitySaver.getInstance();

			ActivityNotification activity = null;

			// a missing course id or course id 1 means this is a
			// site survey
			if (courseId == null || courseId.equalsIgnoreCase("1")) {
				// saving site survey activity
				activity = activitySaver.createActivity(SiteSurveyActivity.class);
				activity.setShowAsSummary(1);
				activity.setShowAsNotification(0);
				activity.setType("SiteSurveyUpdationActivity");
			} else {
				// saving course survey activity
				activity = activitySaver.createActivity(SurveyActivity.class);
				activity.setShowAsSummary(1);
				activity.setShowAsNotification(0);
				activity.setType("SurveyUpdationActivity");

			}

			activity.inputData(object, context);
			// For an existing survey the activity is dispatched before the row update, while a new
			// survey is inserted before its activity is built.
			ActivityDispatcher.getInstance().dispatchActivity(activity);
			ApplicationUtil.getInstance().updateDataInDB("survey", values, context,
					"questionnaire_survey_id=" + surveyIdArg, null);
		} else {

			printLog.logValue("course content sync ", "survey finder befor saveing");
			ApplicationUtil.getInstance().saveCourseInDB("survey", null, values, context);
			object.setCourseId(courseId);
			object.setModifiedTime(modifiedTime);
			ActivitySaver activitySaver = ActivitySaver.getInstance();

			ActivityNotification activity = null;

			// a missing course id or course id 1 means this is a
			// site survey
			if (courseId == null || courseId.equalsIgnoreCase("1")) {
				// saving site survey activity
				activity = activitySaver.createActivity(SiteSurveyActivity.class);

				activity.setType("SiteSurveyAddedActivity");
			} else {
				// saving course survey activity
				activity = activitySaver.createActivity(SurveyActivity.class);

				activity.setType("SurveyAddedActivity");

			}
			activity.inputData(object, context);
			activity.setShowAsNotification(0);
			activity.setShowAsSummary(1);
			ActivityDispatcher.getInstance().dispatchActivity(activity);
		}
		ContentValues value = new ContentValues();

		value.put("user_id", ApplicationUtil.userId);

		value.put("questionnaire_survey_id", object.getQuestionnaireSurveyId());

		ArrayList<ArrayList<String>> ass_lists = ApplicationUtil.getInstance().uploadListFromDB("survey_user",
				new String[] { "questionnaire_survey_id" },
				"questionnaire_survey_id=" + surveyIdArg + " AND user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)), context);
		// The existence check and the update both match on survey id and the current user.
		if (ass_lists != null && !ass_lists.isEmpty()) {
			printLog.logValue("course content sync ", "survey list in database is called--->" + surveyList.size());

			ApplicationUtil.getInstance().updateDataInDB("survey_user", value, context,
					"questionnaire_survey_id=" + surveyIdArg + " AND user_id='" + ApplicationUtil.userId + "'", null);

		} else {

			printLog.logValue("course content sync ", "survey finder befor saveing");
			ApplicationUtil.getInstance().saveCourseInDB("survey_user", null, value, context);

		}

		String mImageUrl = object.getImageUrls();
		String imgsize = object.getImageSizes();

		// image section

		String[] assignImgStr = null;
		String[] totalSize = null;
		// Images are handled only when both the URL list and the size list are non-empty; both use
		// "|||" as their separator.
		if (mImageUrl != null && !mImageUrl.equals("") && imgsize != null && !imgsize.equals("")) {
			if (mImageUrl.contains("|||")) {
				assignImgStr = new String[mImageUrl.split("\\|\\|\\|").length];
				printLog.logValue("course content sync ", "survey list image contain pipe is in if---->" + mImageUrl);
				// URLs and sizes are paired by position, so the size at index f belongs to the URL
				// at index f.
				assignImgStr = mImageUrl.split("\\|\\|\\|");
				if (!imgsize.equals("")) {
					totalSize = new String[imgsize.split("\\|\\|\\|").length];
					totalSize = imgsize.split("\\|\\|\\|");
				}

			} else {
				assignImgStr = new String[1];
				totalSize = new String[1];
				printLog.logValue("course content sync ", "survey list  image not contain pipe is in else---->" + mImageUrl);
				assignImgStr[0] = mImageUrl;
				if (!imgsize.equals("")) {
					totalSize[0] = imgsize;
				}

			}
			printLog.logValue("course content sync ", "survey Image array size " + assignImgStr.length);
			for (int f = 0; f < assignImgStr.length; f++) {

				// file name is the part after the last slash

				StringBuilder sb2 = new StringBuilder(assignImgStr[f]);
				StringBuilder sb3 = new StringBuilder(assignImgStr[f]);
				sb2.lastIndexOf("/");
				sb3.length();
				int l = sb2.lastIndexOf("/");
				// The file name is the text after the last slash; with no slash, lastIndexOf
				// returns -1 and the whole URL is used. For example, ".../a/b.png" gives "b.png".
				String fileName = sb3.substring(l + 1, sb3.length());
				sb2 = sb3 = null;
				l = 0;

				// The local path is built as separator + FOLDER_NAME + "/content/image/" +
				// fileName, so two URLs with the same file name share one local path.
				String local_url = File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content" + File.separator + "image"
						+ File.separator + fileName;

				printLog.logValue("course content sync ", "first image is----> " + assignImgStr[f]);

				// URLs with one character or less after trimming are skipped.
				if (assignImgStr[f].trim().length() > 1) {

					String method = assignImgStr[f] + "?forcedownload=1";
					String img_size = "";
					// When there are fewer sizes than URLs, the extra images get an empty size.
					if (f < totalSize.length) {
						img_size = totalSize[f];
					}

					// Existing sync_image rows are looked up by the download method string, which
					// is the URL plus "?forcedownload=1".
					ArrayList<ArrayList<String>> syncImageList = ApplicationUtil.getInstance().uploadListFromDB("sync_image", null,
							"method = " + DatabaseUtils.sqlEscapeString(method), context);
					if (syncImageList != null && !syncImageList.isEmpty()) {
						for (int i = 0; i < syncImageList.size(); i++) {
							ArrayList<String> imageList = syncImageList.get(i);
							// Column 2 of a sync_image row is read as its local file path and
							// column 0 as its id.
							String image_path = imageList.get(2);
							String id = imageList.get(0);

							printLog.logValue("course content sync ", "checksum local image url is--->  " + image_path);
							File image_pat_exist = new File(image_path);
							printLog.logValue("course content sync ", "checksum local image url exist--->" + image_pat_exist.exists());
							// Only rows whose file is already on disk are marked status 1; rows
							// whose file is missing keep their status.
							if (image_pat_exist.exists()) {
								printLog.logValue("course content sync ", "checksum topic images are not changed checksum matched--->"
										+ " id is--> " + id);
								ContentValues values1 = new ContentValues();
								values1.put("status", 1);
								values1.put("image_type", "survey");
								ApplicationUtil.getInstance().updateDataInDB("sync_image", values1, context, "id='" + id + "'", null);

							} else {

								printLog.logValue("course content sync ", "checksum image is not downloaded yet");
							}
						}
						printLog.logValue("course content sync ", "record exist no action");
					} else {
						printLog.logValue("course content sync ", "record not exist save in lcoal database");
						// A new image is queued as status "0" with is_upload "D" and linked to
						// this survey's id and course.
						ContentValues values1 = new ContentValues();
						values1.put("method", method);
						values1.put("local_url", local_url);
						values1.put("is_upload", "D");
						values1.put("status", "0");
						values1.put("file_type", "image");
						values1.put("time_stamp", ApplicationUtil.getCurrentUnixTime());
						values1.put("file_name", fileName);
						values1.put("course_id", courseId);
						values1.put("topic_id", 0);
						values1.put("image_type", "survey");
						values1.put("survey_question_id", object.getQuestionnaireSurveyId());
						values1.put("total_size", img_size);
						ApplicationUtil.getInstance().saveCourseInDB("sync_image", null, values1, context);
						File image_pat_exist = new File(DBAdapter.rootPath + local_url);
						printLog.logValue("course content sync ", "checksum local image url exist--->" + image_pat_exist.exists());
						// If the file is already at rootPath plus the local path, the new row is
						// marked status 1 right away.
						if (image_pat_exist.exists()) {
							printLog.logValue("course content sync ", "checksum assignment images are not changed checksum matched--->"
									+ " method is--> " + method);
							ContentValues values2 = new ContentValues();
							values2.put("status", 1);
							values2.put("image_type", "survey");
							ApplicationUtil.getInstance().updateDataInDB("sync_image", values2, context,
									"method=" + DatabaseUtils.sqlEscapeString(method), null);

						} else {

							printLog.logValue("course content sync ", "checksum image is not downloaded yet");
						}

					}

				}

			}

		} else {
			printLog.logValue("course content sync ", "survey list image is null----->");
		}

	}

}
