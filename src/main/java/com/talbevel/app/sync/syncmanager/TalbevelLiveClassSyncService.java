/*
 * Downloads a course's live classes page by page and saves each accepted page and its trainings to
 * the local database. createRequestParams builds the request for the course id in entityId, sets
 * app to teacher or student from the package check, and sets clientreceived to the records already
 * processed. downloadLiveClasses loops while processedRecords is below totalRecords, both counters
 * held in the base class, and returns whether the download finished. processCommand turns that
 * result into worker succeed or network failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.TalbevelCourseLiveClassDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class TalbevelLiveClassSyncService extends PageModuleBaseActivity
        implements Runnable {

    public SyncState liveClassResponse = null;

    public TalbevelLiveClassSyncService() {
        this.entityClassName = TalbevelLiveClassSyncService.class.getSimpleName();
        this.serviceName = "local_melimucourse_live_classes_list";
        initializeLogger();
    }

    @Override
    public void createRequestParams() {
        // A true package check selects "teacher", false selects "student".
        String app = ApplicationUtil.checkApplicationPackage(context) ? "teacher" : "student";
        HashMap<String, String> inputParams = new HashMap<String, String>();
        inputParams.put("wsfunction",
                "local_melimucourse_live_classes_list");
        inputParams.put("courseid", getEntityId());
        inputParams.put("app", app);
        inputParams.put("userid", ApplicationUtil.userId);
        // clientreceived carries the processedRecords count as it stands when the parameters are
        // built.
        inputParams.put("clientreceived", getProcessedRecords() + "");
        inputParams.put("localdevicetoken", "" + lgnDTO.localDeviceToken);
        StringBuilder serviceUrl = new StringBuilder();
        serviceUrl.append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?wsfunction=")
                .append("local_melimucourse_live_classes_list")
                .append("&wstoken=").append(ApplicationUtil.accessToken)
                .append("&courseid=").append(getEntityId())
                .append("&clientreceived=").append(getProcessedRecords())
                .append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
                .append("&moodlewsrestformat=json");
        setServiceURL(serviceUrl.toString());
        setInputParameters(inputParams);
    }

    public boolean downloadLiveClasses() {
        boolean isSuccessResponse = false;
        try {
            // Without input parameters no request is made, and true is returned.
            if (getInputParameters() != null
                    && !getInputParameters().equals("")) {
                // The loop runs only while processedRecords is below totalRecords. Each accepted
                // page updates both counters.
                while (processedRecords < totalRecords) {
                    liveClassResponse = getResponseFromServer();
                    if (liveClassResponse == null) {
                        this.networkFailedMessage = "local_melimucourse_live_classes_list"
                                + serviceURL;
                    } else {
                        this.networkSuccessMessage = "local_melimucourse_live_classes_list"
                                + serviceURL;
                    }
                    // With no access token the reply is not parsed and false is returned, whatever
                    // the server sent.
                    if (ApplicationUtil.accessToken == null
                            || ApplicationUtil.accessToken.equals("")) {
                        return isSuccessResponse;
                    }
                    TalbevelCourseLiveClassDto[] courseLiveClassDtos = null;
                    courseLiveClassDtos = ResponseParser.getInstance()
                            .parseLiveClasses(liveClassResponse);
                    // If the reply was null, either the parse above or reading its name here
                    // throws. The catch records the exception and false is returned.
                    logger.warn("live data response object "+liveClassResponse.name);
                    logger.warn("live data response length "+courseLiveClassDtos.length);
                    if (courseLiveClassDtos.length > 0) {

                        // A page is accepted only when nextCursor is "success" and prevCursor
                        // equals lastCursor. A rejected page is not saved and ends paging, with
                        // success only when the server's total count is 0.
                        if (courseLiveClassDtos[0].getNextCursor().trim()
                                .equals("success")
                                && courseLiveClassDtos[0].getPrevCursor() != null
                                && courseLiveClassDtos[0].getPrevCursor().trim()
                                .equals(courseLiveClassDtos[0].getLastCursor())) {
                            // The server's total replaces totalRecords, and processedRecords grows
                            // by this page's training count. For example, with a total of 25 and
                            // pages of 10, 10 and 5 trainings, the count goes 10, 20, then 25, and
                            // the loop ends with success.
                            totalRecords = courseLiveClassDtos[0]
                                    .getTotalCount();
                            processedRecords = processedRecords + courseLiveClassDtos[0].getTrainings().length;

                            if (totalRecords > 0) {
                                // The page is stamped with the course id before it is saved.
                                courseLiveClassDtos[0]
                                        .setPageCursor(getEntityId());
                                DBAdapter.getInstance(this.context).saveLiveClassDetails(
                                        courseLiveClassDtos[0], context);

                                // Each training is saved with its own id and status.
                                for (int i = 0; i < courseLiveClassDtos[0]
                                        .getTrainings().length; i++) {
                                    DBAdapter.getInstance(this.context)
                                            .saveLiveClassTraining(
                                                    courseLiveClassDtos[0].getTrainings()[i]
                                                            .getTrainingData(),
                                                    this.context,
                                                    courseLiveClassDtos[0]
                                                            .getTrainings()[i].getTrainingId(),courseLiveClassDtos[0].getTrainings()[i].getTrainingStatus()
                                            );
                                }
                                // Only an exact match ends in success. If the count overshoots,
                                // for example 30 processed against 25, the loop condition fails
                                // and false is returned. A page with no trainings ends paging with
                                // false instead of requesting another page.
                                if (totalRecords == processedRecords) {

                                    isSuccessResponse = true;
                                    break;
                                } else if (courseLiveClassDtos[0].getTrainings().length == 0) {
                                    break;
                                }

                            } else {
                                // An accepted page with a total of 0 has nothing to save and still
                                // counts as success.
                                this.syncLog
                                        .log("training class ",
                                                "training class have Blank Value");
                                isSuccessResponse = true;
                                break;
                            }

                        } else {
                            if (courseLiveClassDtos[0] != null) {
                                if (courseLiveClassDtos[0].getTotalCount() == 0) {
                                    // Setting totalRecords to -1 keeps processedRecords <
                                    // totalRecords false for any non-negative processedRecords.
                                    totalRecords = -1;
                                    isSuccessResponse = true;
                                    break;

                                }
                            }
                            break;
                        }
                    } else {
                        // An empty parsed array is treated as success.
                        this.syncLog
                                .log("course content sync ",
                                        "training class details list is empty--------");
                        isSuccessResponse = true;
                        break;
                    }
                }
            } else {
                isSuccessResponse = true;
            }
        } catch (Exception e) {
            // An exception leaves isSuccessResponse false, so processCommand reports network
            // failed.
            exceptionMessage = e;
            networkFailedMessage = "local_melimucourse_live_classes_list"
                    + serviceURL;
        }
        return isSuccessResponse;
    }

    public void processCommand() {
            boolean isSuccessResponse = downloadLiveClasses();
            dispatchResult(isSuccessResponse);
    }

    public void dispatchResult(boolean isSuccessResponse) {
        if (isSuccessResponse) {
            logger.info("participant list to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("participant list to download starts process command failed called");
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

    public void setServiceURL(String serviceUrl) {

        // The leading space separates the URL from the service name in the success or failure
        // message.
        this.serviceURL = " " + serviceUrl;
    }


    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    @Override
    public Object getServiceResponse() {
        // Returns null. Accepted pages go to the database rather than to a response object.
        return null;
    }

}
