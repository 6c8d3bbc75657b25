/*
 * Builds a request for the enrolled student service from the checksum_value stored in
 * checksum_users for the current user and service, then fetches and parses pages while
 * processedRecords is below totalRecords. downloadEnrolledStudents reads back the input parameters
 * that createRequestParams sets, and returns true when there are none. run passes the download's
 * boolean to notifySyncResult. The paging counters, page offset and input come from the inherited
 * base class and are shared with the nested download calls that fetch later pages.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.entities.EnrolledStudentEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.shared.core.model.EnrollStudentArraySerialized;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the enrolled student list page by page, saves each page through EnrolledStudentEntity
 * and reports the overall result to SyncEventManager.
 */
public class EnrolledStudentDetailSyncService extends PageModuleBaseActivity implements Runnable, INetworkService {

    /** Last response received from the server */
    public SyncState responseFromServer = null;
    /** Last max timestamp read from the checksum table */
    public String lastMaxTimestamp = "0";
    public EnrolledStudentDetailSyncService() {
        /**
         This constructor calls initialize method of super
         class and put the class object in logger on specified name
         */
        new ArrayList<>();
        entityClassName = EnrolledStudentDetailSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE;
        initializeLogger();
        setIsPrior(true);
    }

    /**
     * A true result reports the worker as succeeded and a false one as a network failure. A parse
     * error, a failed save or an exception all return false from downloadEnrolledStudents, so they
     * are all reported as a network failure.
     */
    public void notifySyncResult(boolean status) {

        if (status) {

            logger.info("topic blocks to download starts process command called");

            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {

            logger.info("topic blocks to download starts process command failed called");

            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void createRequestParams() {
        // If several rows come back, the loop leaves lastMaxTimestamp at the last row's value.
        ArrayList<ArrayList<String>> checksumServices = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "user_id='" + ApplicationUtil.userId + "' and service_name='" + ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + "'", getContext());
        if (checksumServices != null && !checksumServices.isEmpty()) {
            for (int i = 0; i < checksumServices.size(); i++) {
                lastMaxTimestamp = (checksumServices.get(i).get(0));
                syncLog.log("enrolled student sync ", "enrolled student details lastmaxtimestamp is---->" + lastMaxTimestamp);
            }
        } else {
            // With no row, lastMaxTimestamp keeps its previous value, which starts as "0".
            syncLog.log("enrolled student sync", "enrolled student details lastmaxtimestamp is in else---->");
        }
        // A null or empty stored value returns before any parameters or URL are set for this run.
        if (lastMaxTimestamp == null || lastMaxTimestamp.isEmpty()){
            return;
        }
        Map<String, String> inputParam = new HashMap<>();


        inputParam.put("wsfunction", ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE);
        inputParam.put("userid", lgnDTO.userId);
        inputParam.put("wstoken", ApplicationUtil.accessToken);
        inputParam.put("localdevicetoken", lgnDTO.localDeviceToken);
        inputParam.put("timestamp", lgnDTO.timeStamp + "");
        // The timestamp read from the checksum table is sent as maxtimestamp, both here and in the
        // URL below.
        inputParam.put("maxtimestamp", lastMaxTimestamp);
        inputParam.put("client_received", getClientReceived() + "");
        // The URL repeats the map's values as a query string and adds moodlewsrestformat=json.
        setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
                + ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + "&wstoken="
                + ApplicationUtil.accessToken + "&userid=" + ApplicationUtil.userId + "&timestamp=" + lgnDTO.timeStamp
                + "&maxtimestamp=" + lastMaxTimestamp + "&client_received=" + getClientReceived()
                + "&localdevicetoken=" + lgnDTO.localDeviceToken + "&moodlewsrestformat=json");
        setInputParameters(inputParam);
    }

    /**
     * Returns true when there are no input parameters, or when a non-success status reports a
     * total of "0". It also returns true when a successful status carries a total of zero or
     * below. At the last page it returns the save result. It returns false on a null parse result,
     * any other status, a missing token or connection before the counters match, or any exception.
     * If the counters already meet on entry, no request is made and false is returned.
     */
    public boolean downloadEnrolledStudents() {

        boolean success = false;
        Map<String, String> inputParam = getInputParameters();
        if (inputParam == null || getInputParameters().equals("")) {
            return true;

        }
        try {
        	while (processedRecords < totalRecords) {
        		// Each pass requests with the offset and input left by the last setInput call.
        		responseFromServer = getResponseFromServer();
        		// A null response only records the failure message here, and the checks below
        		// still run.
        		if (responseFromServer == null) {
        			/** Set Network false message */
        			networkFailedMessage = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + serviceURL;
        		} else {
        			/** Set Network true message */
        			networkSuccessMessage = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + serviceURL;
        		}
        		// Parsing happens only with a non-empty access token and a live connection.
        		// Otherwise the loop ends, and success keeps its value only if the counters
        		// already match.
        		if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                    getContext();
                    EnrollStudentArraySerialized[] inviteStudentList = ResponseParser.getInstance().parseEnrolledStudentList(responseFromServer);
                    if (inviteStudentList != null) {
                            /** check the response status is success or error and processed the response */
                            if (inviteStudentList[0].getStatus().trim().equals("success")) {
                                String totalCount = inviteStudentList[0].getTotalCount();
								/** get total membership size from response */
                                if (totalCount != null && !totalCount.isEmpty()) {
                                    // A missing or empty total leaves totalRecords unchanged. A
                                    // non-numeric total throws NumberFormatException, which the
                                    // catch below turns into a failure.
                                    totalRecords = Integer.parseInt(totalCount);
                                }

								/** get total processed membership size from response and get record size from dto */
                                processedRecords = processedRecords + inviteStudentList[0].getData().size();

                                // Each page is saved before the end check. Reaching or passing the
                                // total ends with the result of that save.
                                if (totalRecords > 0) {
                                    EnrolledStudentEntity enrolledStudentEntity = new EnrolledStudentEntity();
                                    success = enrolledStudentEntity.saveEnrolledStudentList(inviteStudentList[0], context);
                                    // Example: a total of 250 with pages of 100 gives counts of
                                    // 100, 200 and 300. At 300 the greater-than case returns the
                                    // third page's save result.
                                    if (totalRecords == processedRecords || processedRecords > totalRecords) {
                                        return success;
                                    }
                                    // The offset becomes the count so far and the page id the
                                    // total, and setInput then rebuilds the request for the next
                                    // page.
                                    setPageOffset(processedRecords);
                                    setPageId(totalRecords);
                                    setInput();
                                    // The nested call fetches the remaining pages and its result
                                    // becomes this one; on return the loop condition is checked
                                    // again against the updated counters.
                                    success = downloadEnrolledStudents();
                                    continue;
                                }
                                syncLog.log("topic blocks content sync ", "topic blocks list  have Blank Value");
                                // A success status with a total of zero or below ends the run as
                                // successful without saving anything.
                                return true;
                            } else if (inviteStudentList[0].getTotalCount() != null && inviteStudentList[0].getTotalCount().equals("0")) {
                                // A zero total on a non-success status sets totalRecords to -1 and
                                // reports success.
                                totalRecords = -1;
                                return true;
                            } else {
                                // Any other status fails the run and stops paging.
                                success = false;
                                break;
                            }
                    } else {
                    	success = false;
                    	break;
                    }
                } else {
                	if (totalRecords == processedRecords) {
                		break;
                	}
                	success = false;
                	break;
                }
        	}
        } catch (Exception e) {
            // Any exception, including a failure in parsing, saving or a nested page call, makes
            // the whole run return false.
            success = false;
            /** Store exceptionmessage in global variable */
            exceptionMessage = e;
            /** Store Error message in global variable to log on database for the UI purpose */
            networkFailedMessage = ApplicationConstantBase.GET_ALL_ENROLLED_STUDENT_SERVICE + serviceURL;
        }
        return success;
    }

    @Override
    public void run() {
        boolean isSuccess = downloadEnrolledStudents();
        notifySyncResult(isSuccess);
    }

    /**
     * Exposes no parsed result, because the outcome is reported only through notifySyncResult.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;
    }

    public void setServiceURL(String serviceURL) {
        // The URL is stored unchanged and is appended after the service name in the network
        // messages.
        this.serviceURL = serviceURL;
    }
}
