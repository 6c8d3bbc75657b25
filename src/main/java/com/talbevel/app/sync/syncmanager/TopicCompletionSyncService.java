/*
 * Syncs per-topic completion data for one course and user with the topic-completion web service.
 * It sends the checksum stored in the local checksum_users table with each request. processCommand
 * works in two passes. While serverResponse is null it only makes the request and fires
 * network-succeeded or network-failed. A call made after serverResponse is set parses the reply in
 * handleCompletionResponse, saves the topics and records the new checksum. checksumValue is filled
 * by createRequestParams and later decides whether that checksum row is updated or inserted.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.TopicCompletion;
import app.model.TopicCompletionList;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicCompletionSyncService extends SyncBaseActivity implements Runnable {
    /**
     * Null until the first processCommand pass stores the server reply. Once it is non-null,
     * processCommand parses it instead of making a request.
     */
    public Object serverResponse = null;
    /**
     * Starts as "0", meaning no stored checksum. createRequestParams replaces it with the value
     * stored for this user, service and course.
     */
    public String checksumValue;

    public TopicCompletionSyncService() {
        new ArrayList<>();
        this.checksumValue = "0";
        this.entityClassName = TopicCompletionSyncService.class.getSimpleName();
        this.serviceName = "local_melimucourse_course_topic_completion";
        initializeLogger();
    }

    @Override
    public void createRequestParams() {
        ApplicationUtil applicationUtil = ApplicationUtil.getInstance();
        String[] columnsArray = {"checksum_value"};
        StringBuilder bufferValues = TextHelpers.builderOf("user_id='");
        TextHelpers.appendFourStr2(bufferValues, ApplicationUtil.userId, "' and service_name='", "local_melimucourse_course_topic_completion", "' and course_id='");
        bufferValues.append(getEntityId());
        bufferValues.append("'");
        ArrayList<ArrayList<String>> stmArr = applicationUtil.uploadListFromDB("checksum_users", columnsArray, bufferValues.toString(), this.context);
        // If several rows match, the loop leaves the value from the last row. With no rows,
        // checksumValue keeps its previous value, which is "0" on a fresh instance.
        if (stmArr != null && !stmArr.isEmpty()) {
            for (int i = 0; i < stmArr.size(); i++) {
                ArrayList<String> column = stmArr.get(i);
                this.checksumValue = column.get(0);
            }
        }
        HashMap<String, String> inputParameters = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_course_topic_completion");
        inputParameters.put("courseid", getEntityId());
        inputParameters.put("userid", this.lgnDTO.userId);
        inputParameters.put("checksum", this.checksumValue);
        StringBuilder bufferValues2 = TextHelpers.putPairAndNewBuilder(inputParameters, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputParameters, "localdevicetoken", this.lgnDTO.localDeviceToken), this.lgnDTO.timestamp, ""));
        bufferValues2.append(ApplicationConstantBase.SERVICE_URL);
        bufferValues2.append("/webservice/rest/server.php?wstoken=");
        TextHelpers.appendFourStr2(bufferValues2, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction=", "local_melimucourse_course_topic_completion", "&userid=");
        bufferValues2.append(this.lgnDTO.userId);
        bufferValues2.append("&courseid=");
        bufferValues2.append(getEntityId());
        bufferValues2.append("&localdevicetoken=");
        bufferValues2.append(this.lgnDTO.localDeviceToken);
        bufferValues2.append("&timestamp=");
        bufferValues2.append(this.lgnDTO.timestamp);
        bufferValues2.append("&checksum=");
        bufferValues2.append(this.checksumValue);
        bufferValues2.append("");
        setServiceURL(bufferValues2.toString());
        setInputParameters(inputParameters);
    }

    /**
     * Status "datablank" counts as success and nothing is saved. Status "success" with a matching
     * checksum counts as success whether or not any topics were stored. Any other status, a
     * checksum mismatch or an exception fires worker-failed. A null parse result throws when its
     * status is read, so it also ends in the catch.
     */
    public void handleCompletionResponse() {
        try {
            TopicCompletionList completionDetails = ResponseParser.getInstance().parseTopicCompletion((SyncState) this.serverResponse);
            if (completionDetails.status.trim().equals("datablank")) {
                this.networkSuccessMessage = "local_melimucourse_course_topic_completion == " + this.serviceURL;
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                if (completionDetails.status.trim().equals("success")) {
                    // The local checksum must be non-null and, once trimmed, equal the server
                    // checksum. The server value is not trimmed.
                    if (completionDetails.serverDataLocalChecksum != null && completionDetails.serverDataLocalChecksum.trim().equals(completionDetails.serverChecksum)) {
                        this.printLog.log("course content sync ", "my topic completion completion details called is---->" + completionDetails.topics + "topic list size is---> " + (completionDetails.topics != null ? completionDetails.topics.size() : 0) + "status is--->" + completionDetails.status);
                        List<TopicCompletion> tempTopic = completionDetails.topics;
                        if (tempTopic != null && !tempTopic.isEmpty()) {
                            DBAdapter dbAdapter = DBAdapter.getInstance(this.context);
                            // Writes the checksum row only after the topics were saved. If the
                            // save fails, the old checksum stays and the next request sends it
                            // again.
                            if (dbAdapter.saveTopicCompletions(completionDetails, this.context)) {
                                ContentValues cv = new ContentValues();
                                cv.put("service_name", "local_melimucourse_course_topic_completion");
                                cv.put("user_id", ApplicationUtil.userId);
                                cv.put("course_id", getEntityId());
                                cv.put("checksum_value", completionDetails.serverChecksum);
                                cv.put("status", "1");
                                // A stored checksum other than empty or "0" came from an existing
                                // row, so that row is updated; otherwise a new row is inserted.
                                // Example: the first sync finds no row, keeps "0" and inserts; a
                                // later sync reads the saved checksum and updates it.
                                if (this.checksumValue != null && !this.checksumValue.trim().equals("") && !this.checksumValue.trim().equals("0")) {
                                    ApplicationUtil.getInstance().updateDataInDB("checksum_users", cv, this.context, "user_id='" + ApplicationUtil.userId + "' and service_name='local_melimucourse_course_topic_completion' and course_id='" + getEntityId() + "'", null);
                                    this.printLog.log("course content sync ", "my topic completion  checksum is in update course---->" + this.lgnDTO.courseLabel + "checksumvalue is--->" + this.checksumValue);
                                } else {
                                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, cv, this.context);
                                    this.printLog.log("course content sync ", "my topic completion  checksum is in save course---->" + this.lgnDTO.courseLabel + "checksumvalue is--->" + this.checksumValue);
                                }
                            }
                        }
                        this.networkSuccessMessage = "local_melimucourse_course_topic_completion == " + this.serviceURL;
                        SyncEventManager.getInstance().fireWorkerSucceed(this);
                        return;
                    }
                }
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception ex) {
            this.exceptionMessage = ex;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    /**
     * Exceptions from the request pass are reported as network failures, with the exception kept
     * in exceptionMessage. handleCompletionResponse catches its own exceptions.
     */
    public void processCommand() {
        try {
            if (this.serverResponse != null) {
                handleCompletionResponse();
            } else {
                this.serverResponse = getResponseFromServer();
                if (this.serverResponse == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }
            }
        } catch (Exception ex) {
            this.exceptionMessage = ex;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        processCommand();
    }

    @Override
    public void setException(Exception ex) {
        this.exceptionMessage = ex;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * Returns null. The raw reply stays in the public serverResponse field.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }
}
