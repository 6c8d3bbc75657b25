/*
 * Downloads a student's attendance records for one course page by page, stores each page through
 * DBAdapter and reports the outcome through SyncEventManager. createRequestParams must run first:
 * it builds the input map and service URL from the entity id, the login DTO, the stored last
 * timestamp and the count of records already received. fetchAllPages then loops on the inherited
 * processedRecords and totalRecords counters, requesting, parsing and saving one page per pass
 * until the counts meet. processCommand, reached through run, turns the boolean result into a
 * worker-succeed or network-failed event.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;
import app.model.AttendanceListResponse;
import app.model.SyncState;
import app.model.Course;

import java.util.HashMap;
import java.util.Map;

public class GetAttendanceRecordStudentService extends PageModuleBaseActivity implements Runnable {
    public SyncState response = null;
    public String lastTimestamp = "0";

    public GetAttendanceRecordStudentService() {

        entityClassName = GetAttendanceRecordStudentService.class.getSimpleName();
        serviceName = "local_melimucourse_student_course_attendance_service";
        initializeLogger();
        setISUIThread(true);

    }

    @Override
    public void createRequestParams() {
        Map<String, String> aInputParam = new HashMap<>();
        UserEntity entityData = new UserEntity();
        // If the lookup throws, the earlier value is kept. A null result is replaced with "0"
        // below, so the request never carries a null timestamp.
        try {
            lastTimestamp = entityData
                    .getConfigurationInfo("lasttimestamp");

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        if (lastTimestamp == null) {
            lastTimestamp = "0";
        }
        String service_name = "local_melimucourse_student_course_attendance_service";
        aInputParam.put("wsfunction", service_name);
        aInputParam.put("courseid", getEntityId());
        aInputParam.put("userid", lgnDTO.userId);
        aInputParam.put("lasttimestamp", lastTimestamp);

        String timestampValue = lgnDTO.timestamp + "";
        String devicetokenValue = lgnDTO.deviceToken;
        aInputParam.put("localdevicetoken", devicetokenValue);

        aInputParam.put("timestamp", timestampValue);

        // clientreceived carries the processed-record counter, the same counter fetchAllPages
        // advances after each page.
        aInputParam.put("clientreceived", getProcessedRecords() + "");

        setServiceURL(ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction=" + service_name
                + "&wstoken="
                + ApplicationUtil.accessToken
                + "&courseid=" + getEntityId()
                + "&userid=" + lgnDTO.userId
                + "&lasttimestamp=" + lastTimestamp
                + "&clientreceived=" + getProcessedRecords()
                + "&localdevicetoken=" + devicetokenValue
                + "&timestamp=" + timestampValue
                + "&moodlewsrestformat=json");


        // tokens are left out of the logged URL
        Log.e("URL Open Attendance", ApplicationConstantBase.SERVICE_URL
                + "/webservice/rest/server.php?wsfunction=" + service_name
                + "&courseid=" + getEntityId()
                + "&userid=" + lgnDTO.userId
                + "&lasttimestamp=" + lastTimestamp
                + "&clientreceived=" + getProcessedRecords()
                + "&timestamp=" + timestampValue
                + "&moodlewsrestformat=json");


        setInputParameters(aInputParam);


    }

    @Override
    public Course getServiceAuthParams() {

        return lgnDTO;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    /**
     * fetch all pages records from web and finally fetch all details records ;
     * accordingly by page and records limit
     */
    public boolean fetchAllPages() {

        Map<String, String> inputParameters = getInputParameters();
        // With no input map there is nothing to request, so the method returns true, which
        // dispatchResult reports as success.
        if (inputParameters == null
                || getInputParameters().equals("")) {
            return true;
        }
        boolean isSaved = false;
        try {
            // The body runs only while fewer records have been processed than the total. If the
            // counters already meet on entry, isSaved stays false, the method returns false, and
            // the sync is reported as failed.
            while (processedRecords < totalRecords) {
                response = getResponseFromServer();
                if (response == null) {
                    networkFailedMessage = "local_melimucourse_student_course_attendance_service"
                            + serviceURL;
                } else {
                    networkSuccessMessage = "local_melimucourse_student_course_attendance_service"
                            + serviceURL;
                }
                // Parsing and saving happen only with a non-empty access token and a live
                // connection. Otherwise the pass falls through to the count check further down.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(context)) {

                    ResponseParser parser = ResponseParser.getInstance();
                    getContext();
                    parser.parseAttendanceRecords(response);

                    ResponseParser listParser = ResponseParser.getInstance();
                    getContext();
                    AttendanceListResponse[] recordsList = listParser
                            .parseAttendanceRecords(response);

                    if (recordsList == null) {
                        return false;
                    }
                    // Only the first element of the parsed array is read, and its page message
                    // must trim to "success". An empty array throws here and is caught as a
                    // failure.
                    if (recordsList[0].getPageMessage().trim().equals("success")) {

                        String totals = recordsList[0]
                                .getTotalRecords();
                        // The total is overwritten only when the server sends a non-empty value,
                        // so an earlier total survives a reply that omits it. A non-numeric value
                        // throws NumberFormatException and fails the sync.
                        if (totals != null && !totals.isEmpty()) {
                            totalRecords = Integer.parseInt(totals);
                        }
                        // Example: with a total of 120 and processedRecords at 0, pages of 50, 50
                        // and 20 records raise it to 50, 100 and 120. The third page returns true.
                        processedRecords = (processedRecords + recordsList[0]
                                .getRecords().size());

                        if (totalRecords > 0) {
                            DBAdapter adpater = DBAdapter.getInstance(context);
                            isSaved = adpater.saveAttendanceRecords(recordsList[0], context);
                            // Reaching or passing the total ends the sync as success, whatever the
                            // save call returned.
                            if (totalRecords == processedRecords || processedRecords > totalRecords) {
                                return true;
                            }
                            // A page with no records would ask for the same page again.
                            if (recordsList[0].getRecords().isEmpty()) {
                                return false;
                            }
                            setProcessedRecords(processedRecords);
                            setTotalRecords(totalRecords);
                            setInput();
                            // The loop then requests the next page with the updated counts.
                            continue;
                        }
                        // A successful reply whose total is zero or negative saves nothing and
                        // still counts as success.
                        syncLog.log("topic blocks content sync ",
                                "topic blocks list " + " have Blank Value");
                        return true;
                    }
                    if (recordsList[0].getTotalRecords() != null
                            && recordsList[0].getTotalRecords().equals("0")) {
                        // A non-success reply reporting a total of "0" counts as success, with
                        // totalRecords set to -1.
                        totalRecords = -1;
                        return true;
                    }
                    // Any other reply ends the sync as failed.
                    return false;
                }
                // Without a token or connection, the result is false unless the counters already
                // match. When they match, it is the last save result.
                if (totalRecords != processedRecords) {
                    return false;
                }
                return isSaved;
            }
            return isSaved;

        } catch (Exception e) {
            // Any exception, including parse, index and number-format errors, fails the sync and
            // keeps the exception for the failure event.
            exceptionMessage = e;
            networkFailedMessage = TextHelpers.builderOf(
                    "local_melimucourse_student_course_attendance_service").append(serviceURL).toString();

            return false;
        }

    }

    public void processCommand() {
        boolean isFetchCommand = fetchAllPages();
        dispatchResult(isFetchCommand);
    }

    /**
     * Every false result, whether from network, parsing or saving, is reported as a network
     * failure; only true becomes a worker success.
     */
    public void dispatchResult(boolean isCommandCall) {

        if (isCommandCall) {
            logger.info("topic blocks to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("topic blocks to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }

    }

    @Override
    public void run() {
        processCommand();
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = TextHelpers.concatPair(" ", serviceURL);

    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;

    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;

    }

}
