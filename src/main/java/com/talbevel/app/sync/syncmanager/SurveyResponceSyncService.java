/*
 * Syncs survey responses for the current user in two phases. A first run sends the survey ids from
 * the data string together with the user id and keeps the raw checksum list. A later run parses
 * that list into entries and starts one response-detail request per entry. Each result comes
 * through internalNetworkSucceed or internalNetworkFailed, which mark the matching entry, save
 * valid responses, insert or update the user's checksum row, and fire worker success once every
 * entry is marked. A success that matches no entry ends the worker as failed. The entries list
 * with its marked flags is shared state, and the callbacks are synchronized.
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
import app.model.ContactInfo;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyResponceSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

    /**
     * Parsed checksum entries, one per survey; null until requestEntryDetails runs, and each
     * syncMarked flag records whether that survey's detail request has reported back.
     */
    public ArrayList<CentralServerDTO> entries = null;

    /**
     * Holds the checksum list after the first run; once it is non-null, processCommand switches to
     * parsing it and starting detail requests.
     */
    public Object rawResponse = null;


    public SurveyResponceSyncService() {

        entityClassName = SurveyResponceSyncService.class.getSimpleName();

        serviceName = "local_melimucourse_qsurvey_view_response_checksum";
        // Subscribing here lets response-detail events reach this instance from creation until a
        // completion path unsubscribes it.
        SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);

        initializeLogger();
    }

    /**
     * Marks the entry whose entity id matches the given service as synced.
     *
     * @return the index of the marked entry, or -1 if none matches
     */
    public final int markEntry(INetworkService sCentralServerService) {
        // Returns at the first entry whose entity id equals the service's, so a later duplicate id
        // is left unmarked; a null list or no match gives -1.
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
        // An empty or missing data string returns before any URL is built or parameters are set.
        final String entityId = getDataString();
        if(entityId!=null && !entityId.isEmpty()) {
        }else{
            return;
        }
        printLog.log("Survey list detail", "data check Survey list is--> "+entityId);
        final HashMap<String, String> entityParams = new HashMap<>();
        entityParams.put("wsfunction", "local_melimucourse_qsurvey_view_response_checksum");
        entityParams.put("data", entityId);

        // The user id is sent both in the parameter map and, appended as userID, at the end of the
        // URL, so the checksums returned belong to the current user.
        entityParams.put("userID", ApplicationUtil.userId);
        StringBuilder serviceLinkBuilder = TextHelpers.putPairAndNewBuilder(entityParams, "timestamp",
                TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(entityParams, "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));

        serviceLinkBuilder.append(ApplicationConstantBase.SERVICE_URL);
        serviceLinkBuilder.append("/webservice/rest/server.php?wstoken=");
        TextHelpers.appendAll(serviceLinkBuilder, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction=", "local_melimucourse_qsurvey_view_response_checksum", "&data=");
        serviceLinkBuilder.append(entityId).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&timestamp=").append(lgnDTO.timestamp).append("&userID=")
                .append(ApplicationUtil.userId).append("");

        setServiceURL(serviceLinkBuilder.toString());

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
    public synchronized void internalNetworkFailed(INetworkService responceCheckSumService) {

        // Only failures of the response detail service are marked. Others cannot complete this worker.
        if ((responceCheckSumService.getServiceName() != null) && (responceCheckSumService.getServiceName().equals("local_melimucourse_qsurvey_view_response"))) {
            // A failed detail still marks its entry, so failures count toward completion; for
            // example with surveys A and B, a success for A and a failure for B together fire
            // worker success.
            markEntry(responceCheckSumService);
            networkFailedMessage = responceCheckSumService.getServiceName() + responceCheckSumService.getServiceURL();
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
     * Saves the survey responses and their checksum and, once all entities are marked,
     * stops the worker service.
     */
    @Override
    public synchronized void internalNetworkSucceed(INetworkService responceCheckSumService) {

        try {
            if ((responceCheckSumService.getServiceName() != null) && (responceCheckSumService.getServiceName().equals("local_melimucourse_qsurvey_view_response"))) {

                // The detail service's parsed result is cast to ContactInfo; any other type throws
                // and goes to the catch below.
                ContactInfo contentTopic = (ContactInfo) responceCheckSumService.getServiceResponse();
                int index;
                if (entries != null && entries.size() > 0) {
                    // The entry is marked before the response is validated, so a mismatched or
                    // unsaved response still counts toward completion.
                    index = markEntry(responceCheckSumService);
                    if (index > -1) {

                        String ctId = entries.get(index).contentId;
                        String entityId = entries.get(index).entityId;
                        String checkSum_but_got;

                        // Save only a successful response whose checksum matches
                        if (contentTopic != null && contentTopic.status.trim().equals("success")
                                && (checkSum_but_got = contentTopic.computedChecksum) != null
                                && checkSum_but_got.trim().equals(contentTopic.checksum)) {

                            printLog.log("Entity Id ", "Entity Id -----> " + entityId);

                            // Nothing is saved unless the response's own entity id also equals the
                            // entry's; in that case no message is set either.
                            if (contentTopic.entityId.equals(entityId)) {
                                DBAdapter dbAdapter = DBAdapter.getInstance(context);
                                // The checksum row is written only after saveSurveyResponses
                                // returns true; a false result only sets the failure message.
                                if (dbAdapter.saveSurveyResponses(entityId, contentTopic, getContext())) {

                                    ContentValues values = new ContentValues();
                                    values.put("user_id", ApplicationUtil.userId);
                                    values.put("survey_id", entityId);
                                    values.put("checksum_value", contentTopic.checksum);

                                    // Both values are quoted and escaped with sqlEscapeString; for
                                    // example user 7 and survey 12 give user_id = '7' and
                                    // survey_id='12'.
                                    String checksumWhere = "user_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId))
                                            + " and survey_id=" + DatabaseUtils.sqlEscapeString(entityId);

                                    // Reads the checksum column for this user and survey to decide
                                    // between updating an existing row and inserting a new one.
                                    ArrayList<ArrayList<String>> isChecksumExists = ApplicationUtil.getInstance().uploadListFromDB(
                                            "surveyresponse_checksum_users",
                                            new String[]{"checksum_value"},
                                            checksumWhere,
                                            context);

                                    // A non-null, non-empty result counts as an existing row,
                                    // which is updated; the values include user_id and survey_id,
                                    // so the update rewrites those with the same ids.
                                    if(isChecksumExists!=null && !isChecksumExists.isEmpty()) {
                                        ApplicationUtil.getInstance().updateDataInDB("surveyresponse_checksum_users",
                                                values,
                                                context,
                                                checksumWhere,
                                                null);

                                    }else {
                                        // No matching row yet, so a new one with user_id,
                                        // survey_id and checksum_value is inserted; the checksum
                                        // is written whatever its value, including empty.
                                        ApplicationUtil.getInstance().saveCourseInDB("surveyresponse_checksum_users", null, values, context);
                                    }
                                    workerSuccessMessage = "local_melimucourse_qsurvey_view_response_checksum " + ctId;

                                } else {
                                    networkFailedMessage = serviceName + responceCheckSumService.getServiceURL();

                                }
                            }
                        } else {
                            printLog.log("Survey checksum mismatch", "Survey checksum save topic is not  called log message");
                            printLog.log("survey list", "survey list values save course is not  called ");

                            // A failed status or a checksum mismatch skips every write, but the
                            // entry stays marked and the message records the content id with the
                            // skip note.
                            workerSuccessMessage = "local_melimucourse_qsurvey_view_response_checksum " + ctId + "Survey checksum save topic is not  called log message";
                        }
                        // Completion is checked after every matched response, whatever happened
                        // above.
                        if (isAllMarked()) {
                            SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireWorkerSucceed(this);
                        } else {
                            printLog.log("course sync detail sync ", "else network succeed");
                        }
                    } else if (index == -1) {
                        // A success whose entity id matches no entry ends the whole worker as
                        // failed, after unsubscribing it.
                        MLog.warn("survey response detail received is -1 so marking it failed");
                        SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
                        SyncEventManager.getInstance().fireWorkerFailed(this);
                    }
                }
            }

        } catch (Exception exp) {
            // Any exception while handling is recorded and reported as an internal failure event
            // for the same detail service.
            networkFailedMessage = responceCheckSumService.getServiceName() + responceCheckSumService.getServiceURL();
            this.exceptionMessage = exp;
            SyncEventManager.getInstance().fireInternalNetworkFailed(responceCheckSumService);
        }
    }

    /**
     * Match if all subscriber are marked as sync true.
     */
    public final boolean isAllMarked() {
        // Returns false for a null or empty list and breaks at the first entry not flagged "true",
        // so one unmarked entry makes the result false.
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
            entries = ResponseParser.getInstance().parseSurveyResponseChecksumList(((SyncState) rawResponse));
            if (entries != null && !entries.isEmpty()) {

                if ((entries != null)
                        && (!entries.isEmpty())) {
                    int i;
                    String entityId;
                    // totalDataSize is set to the entry count; unlike the question worker, no
                    // per-entry download index is set here.
                    ApplicationUtil.totalDataSize = entries.size();

                    for (i = 0; i < entries.size(); i++) {
                        entityId = entries.get(i).entityId;
                        printLog.log("survey list", "data check survey list value in response is--> " + entityId);
                        // An entity id of "-1" ends the worker with success at once; the loop
                        // still continues and starts detail requests for the remaining entries.
                        if (entityId != null && (entityId.equals("-1"))) {
                            printLog.log("survey list", "survey list not exist on server for entityId===> " + entityId);
                            SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
                            SyncEventManager.getInstance().fireWorkerSucceed(this);
                        } else {
                            try {
                                // Each detail service gets the entry's survey id and this worker's
                                // context and is prepared with setInput before its start event is
                                // fired.
                                structureService = SyncManager.getInstance().createService(SurveyResponceDetailSyncService.class);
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

                } else {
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
            // A non-null rawResponse means the checksum list was already fetched, so this call
            // runs the second phase instead of fetching again.
            if ((rawResponse != null)) {
                requestEntryDetails();
            } else {
                if (getInputParameters() != null && !getInputParameters().equals("")) {
                    // A null response fires network failure; otherwise the response is kept and
                    // success is fired, and the detail requests wait for the next processCommand
                    // call.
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
            // An exception in either phase is recorded and reported as a network failure; this
            // path does not unsubscribe the worker.
            this.exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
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
        // Only start events for the response detail service are passed to the queue manager; all
        // others are ignored here.
        if ((networkService.getServiceName() != null) && (networkService.getServiceName().equals("local_melimucourse_qsurvey_view_response"))) {
            SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
        }

    }

    @Override
    public void updateFileProgress(INetworkService networkService, boolean isExecuted) {

    }

}
