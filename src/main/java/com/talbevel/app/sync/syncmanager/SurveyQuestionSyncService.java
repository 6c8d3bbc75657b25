/*
 * Syncs survey questions in two phases. A first run sends the survey id held in the data string
 * and keeps the raw list response. A later run with that response parses it into entries and
 * starts one question-detail request per entry. Each detail result comes back through
 * internalNetworkSucceed or internalNetworkFailed, which mark the matching entry, save valid
 * questions with their checksum, and fire worker success once every entry is marked. The entries
 * list with its marked flags is the state shared by both phases and the callbacks, and the
 * callbacks are synchronized on this instance.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SectionList;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyQuestionSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Parsed list entries, one per survey entity; null until requestEntryDetails runs, and each
	 * entry's syncMarked flag records whether its detail request has reported back.
	 */
	public ArrayList<CentralServerDTO> entries = null;

	/**
	 * Holds the list response after the first run; once it is non-null, processCommand switches to
	 * the second phase.
	 */
	public Object rawResponse = null;

	public SurveyQuestionSyncService() {

		entityClassName = SurveyQuestionSyncService.class.getSimpleName();

		serviceName = "local_melimucourse_get_survey_questions_List";
		// Subscribing in the constructor lets detail-service events reach this instance from
		// creation until one of the completion paths unsubscribes it.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);

		initializeLogger();
	}

	/**
	 * Marks the entry whose entity id matches the given service as synced.
	 *
	 * @return the index of the marked entry, or -1 if none matches
	 */
	public final int markEntry(INetworkService sCentralServerService) {
		// Scans in list order and returns at the first entry whose entity id equals the service's,
		// so a later entry with the same id is left unmarked; a null list gives -1.
		int index = -1;
		CentralServerDTO tempCentralEntity;
		if (entries != null) {
			for (int i = 0; i < entries.size(); i++) {
				tempCentralEntity = entries.get(i);
				if (sCentralServerService.getEntityId().equals(tempCentralEntity.entityId)) {
					index = i;
					entries.get(i).syncMarked = "true";
					return index;
				}
			}
		}
		return index;
	}

	@Override
	public void createRequestParams() {
		// An empty or missing data string returns before any URL is built or input parameters are
		// set.
		final String entityId = getDataString();
		if(entityId!=null && !entityId.isEmpty()) {
		}else{
			return;
		}
		printLog.log("Survey list detail", "data check Survey list is--> "+entityId);
		final HashMap<String, String> entityParams = new HashMap<>();
		entityParams.put("wsfunction", "local_melimucourse_get_survey_questions_List");
		entityParams.put("data", entityId);
		// The builder returned by these nested TextHelpers calls, which also receive the map, the
		// device token and the timestamp, is the one the service URL is appended to.
		StringBuilder link = TextHelpers.putPairAndNewBuilder(entityParams, "timestamp",
				TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(entityParams, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));
		link.append(ApplicationConstantBase.SERVICE_URL);
		link.append("/webservice/rest/server.php?wstoken=");

		TextHelpers.appendAll(link, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction='", "local_melimucourse_get_survey_questions_List", "'&data='");
		// The URL carries the same function name, data, device token and timestamp that are in the
		// parameter map.
		link.append(entityId).append("'&localdevicetoken='").append(lgnDTO.localDeviceToken).append("'&timestamp='").append(lgnDTO.timestamp).append("'");
		setServiceURL(link.toString());
		// set the Params
		setInputParameters(entityParams);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getEntityTime() {
		return entityTime;
	}

	@Override
	public Exception getException() {
		return exceptionMessage;
	}

	@Override
	public String getNetworkFailedLog() {
		return networkFailedMessage;
	}

	@Override
	public String getNetworkSuccessLog() {
		return networkSuccessMessage;
	}

	@Override
	public Object getServiceResponse() {
		// This worker exposes no response object; its parsed list lives in entries instead.
		return null;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public Context getWorkerContext() {
		return context;
	}

	@Override
	public String getWorkerServiceName() {
		return serviceName;
	}

	@Override
	public String getWorkerServiceURL() {
		return serviceURL;
	}

	/**
	 * Handles Network failed entities.
	 * Marks the failed entity and, once all entities are marked,
	 * stops the worker service.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService courseService) {

		// Only failures of the question detail service are counted. Other services' failures are ignored,
		// so they cannot mark entries or complete this worker.
		if ((courseService.getServiceName() != null) && (courseService.getServiceName().equals("local_melimucourse_get_survey_question_detail"))) {
			// The failure message combines the detail service's name and URL.
			networkFailedMessage = courseService.getServiceName() + courseService.getServiceURL();
			// A failed detail still marks its entry, so a failure counts toward completion the
			// same as a success; for example with entries A and B, a success for A leaves
			// isAllMarked false, and a later failure for B marks B and fires worker success.
			markEntry(courseService);
			if (isAllMarked()) {
				// Unsubscribing before firing worker success stops further detail events from
				// reaching this worker.
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}
	}

	/**
	 * Handles Network succeed entities.
	 * Saves the survey questions of the entity and, once all entities are marked,
	 * stops the worker service.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService courseService) {

		try {
			SectionList contentTopic;
			String checkSum_but_got;

			if ((courseService.getServiceName() != null) && (courseService.getServiceName().equals("local_melimucourse_get_survey_question_detail"))) {

				// The detail response is cast to SectionList; any other type throws
				// ClassCastException and goes to the catch below.
				contentTopic = (SectionList) courseService.getServiceResponse();
				int index;
				if (entries != null && entries.size() > 0) {
					// The entry is marked before the response is checked, so a mismatched or
					// unsaved response still counts toward completion.
					index = markEntry(courseService);
					if (index > -1) {
						String contType = entries.get(index).contentType;
						String ctId = entries.get(index).contentId;
						String entityId = entries.get(index).entityId;

						// Save only a successful response whose checksum matches
						if (contentTopic != null && contentTopic.status.trim().equals("success")
								&& (checkSum_but_got = contentTopic.computedChecksum) != null
								&& checkSum_but_got.trim().equals(contentTopic.checksum)) {

							printLog.log("Entity Id ", "Entity Id -----> " + entityId);
							// Questions are saved only when the response's own entity id also
							// equals the entry's; otherwise nothing is written and no message is
							// set.
							if (contentTopic.entityId.equals(entityId)) {
								DBAdapter dbAdapter = DBAdapter.getInstance(context);
								// When saveSurveyQuestions returns false the checksum update is
								// skipped, so that survey's stored checksum stays as it was.
								if (dbAdapter.saveSurveyQuestions(contentTopic, entityId, contType, getContext())) {
									ContentValues values = new ContentValues();
									values.put("survey_question_checksum", contentTopic.checksum);
									printLog.log("course content sync ","survey question updated checksum updated value is---->"+contentTopic.checksum);

									// An empty or "0" checksum is not written, leaving the stored
									// one unchanged; for example a checksum of " 0 " trims to "0"
									// and skips the update.
									if ((contentTopic.checksum != null) && (!contentTopic.checksum.trim().equals("")) && (!contentTopic.checksum.trim().equals("0"))) {
										String whereclause = "";
										// The entity id goes straight into the where clause, so it
										// is quoted and escaped with sqlEscapeString.
										whereclause = "questionnaire_survey_id =" + DatabaseUtils.sqlEscapeString(entityId);

										ApplicationUtil.getInstance().updateDataInDB("survey", values, context, whereclause, null);
										printLog.log("course content sync ","survey question updated checksum is in update course---->"+contentTopic.checksum);

										workerSuccessMessage = "local_melimucourse_get_survey_questions_List " + ctId;
									} else {
										printLog.log("course content sync ","survey question updated survey value is 0");
									}

								} else {
									networkFailedMessage = serviceName + courseService.getServiceURL();

								}
							}
						} else {
							printLog.log("Survey checksum mismatch","Survey checksum save topic is not  called log message");
							printLog.log("survey list", "survey list values save course is not  called ");

							workerSuccessMessage = "local_melimucourse_get_survey_questions_List " + ctId + "Survey checksum save topic is not  called log message";
						}
						// Completion is checked after every response whose entity id matched an
						// entry, whatever the outcome of the checks above.
						if (isAllMarked()) {
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						} else {
							printLog.log("course sync detail sync ", "else network succeed");
						}
					}
				}
			}

		} catch (Exception exp) {
			// Any exception while handling is recorded and reported as an internal failure event
			// for the same detail service.
			networkFailedMessage = courseService.getServiceName() + courseService.getServiceURL();
			this.exceptionMessage = exp;
			SyncEventManager.getInstance().fireInternalNetworkFailed(courseService);

		}

	}

	/**
	 * Match if all subscriber are marked as sync true.
	 */
	public final boolean isAllMarked() {
		// Returns false for a null or empty list and breaks at the first entry whose flag is not
		// "true", so a single unmarked entry makes the result false.
		boolean allMarked = false;
		String markSync;
		if (entries != null && !entries.isEmpty()) {
			for (int i = 0; i < entries.size(); i++) {
				markSync = entries.get(i).syncMarked;
				if (markSync != null && markSync.equals("true")) {
					allMarked = true;
				} else {
					allMarked = false;
					break;
				}
			}
		}
		return allMarked;
	}

	public void requestEntryDetails() throws Exception {

		INetworkService structureService;

		try {
			// rawResponse must hold a SyncState from the first phase; otherwise the cast throws
			// and the exception is rethrown below.
			entries = ResponseParser.getInstance().parseSurveyQuestionList(((SyncState) rawResponse));
			if (entries != null && !entries.isEmpty()) {

				if ((entries != null)
						&& (!entries.isEmpty())) {
					int i;
					String entityId;
					// totalDataSize and currentDownloadIndex are static fields on ApplicationUtil,
					// set here to the entry count and to the 1-based position of the entry being
					// started.
					ApplicationUtil.totalDataSize = entries.size();

					for (i = 0; i < entries.size(); i++) {
						ApplicationUtil.currentDownloadIndex = (i + 1);
						entityId = entries.get(i).entityId;
						printLog.log("survey list", "data check survey list value in response is--> "+entityId);
						// An entity id of "-1" ends the worker with success at once; the loop
						// still goes on and starts detail requests for the remaining entries.
						if (entityId != null && (entityId.equals("-1"))) {
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							printLog.log("survey list", "survey list not exist on server for entityId===> " + entityId);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						} else {
							try {
								// Each detail service is created, given the entry's id and this
								// worker's context, and prepared with setInput before its start
								// event is fired; startInternalNetworkHit below passes such events
								// to the queue manager.
								structureService = SyncManager.getInstance().createService(SurveyQuestionDetailSyncService.class);
								if (structureService != null) {
									structureService.setEntityID(entityId);
									structureService.setContext(getContext());
									structureService.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(structureService);
							} catch (Exception exp) {
								this.exceptionMessage = exp;
								networkFailedMessage = serviceName + serviceURL;
								// Rethrowing stops the loop, so entries after the failing one get
								// no detail request.
								throw exp;
							}
						}
					}

				}else{
					printLog.log("survey list", "data check survey list is blank this course does not have survey");
				}

			} else {
				printLog.log("survey list", "data check course list is blank for survey");
				// A list with no entries ends the worker with success straight away.
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception exp) {
			networkFailedMessage = serviceName + serviceURL;
			throw exp;
		}

	}

	public void processCommand() {
		try {
			// A non-null rawResponse means the list was already fetched, so this call runs the
			// second phase instead of fetching again.
			if ((rawResponse != null)) {
				requestEntryDetails();
			} else {
				// Without input parameters there is nothing to request, so the worker unsubscribes
				// and ends with success.
				if (getInputParameters() != null && !getInputParameters().equals("")) {
					// A null response fires network failure; otherwise the response stays in
					// rawResponse and success is fired, and the detail requests wait for the next
					// processCommand call.
					rawResponse = getResponseFromServer();
					if (rawResponse == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						networkSuccessMessage = serviceName + "==" + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				} else {
					// NO DATA TO SYNC
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			// An exception in either phase is recorded, this worker is unsubscribed and a network
			// failure is fired for it.
			this.exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	public void setServiceURL(String fullURL) {
		this.serviceURL = fullURL;

	}

	@Override
	public void startInternalNetworkHit(INetworkService networkService) {
		// Only start events for the question detail service are passed to the queue manager; all
		// others are ignored here.
		if ((networkService.getServiceName() != null) && (networkService.getServiceName().equals("local_melimucourse_get_survey_question_detail"))) {
			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
		}

	}

	@Override
	public void updateFileProgress(INetworkService networkService, boolean isExecuted) {

	}
}
