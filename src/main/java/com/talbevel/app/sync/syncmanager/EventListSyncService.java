/*
 * Fetches the event list for the signed-in user, or in the parent application for a selected
 * member, starting from the time that getEntityTime returns. It pages through the results and
 * saves each accepted page through DBAdapter. After each save it records the page's max date as
 * the checksum for this service and the synced user. createRequestParams fills the input map and
 * the service URL. run calls processCommand, which runs downloadEventList and passes the boolean
 * result to notifySyncResult for SyncEventManager. Paging counters, offset and input come from the
 * inherited base class and are shared with the nested download calls.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventListSyncService extends PageModuleBaseActivity implements Runnable {

    /**
     * Holds the latest raw response. It is overwritten on every pass, including by nested page
     * calls.
     */
    public SyncState responseFromServer = null;

    /**
     * loading event list
    * */
    public EventListSyncService() {
        entityClassName = EventListSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_EVENT_DETAIL;
        initializeLogger();
    }

    /**
     * A true result reports the worker as succeeded and a false one as a network failure, so a
     * failed save, a checksum mismatch and an exception are all reported as a network failure.
     */
    public void notifySyncResult(boolean status) {

        if (status) {

            logger.info("event list to download starts process command called");

            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {

            logger.info("event list to download starts process command failed called");

            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void createRequestParams() {

        /** This create request params method create the input parameters required in the
         * webservice which we want to execute in background */
        Map<String, String> inputParam = new HashMap<>();

        inputParam.put("wsfunction", ApplicationConstantBase.GET_EVENT_DETAIL);
        /** When the application difference key is 3 and a member user id other than "1" is set,
         * the member user id is sent instead of the user id */
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.memberUserId.isEmpty() && !ApplicationUtil.memberUserId.equals("1")){
            inputParam.put("userid", ApplicationUtil.memberUserId);
        } else {
            inputParam.put("userid", ApplicationUtil.userId);
        }
        // The same getEntityTime value goes into the URL below, so both forms ask from the same
        // time.
        inputParam.put("lasttimemodified", getEntityTime());
        inputParam.put("wsmelimuserviceversion", "v2");
        inputParam.put("client_received", ""+getClientReceived());

        inputParam.put("localdevicetoken", ""+lgnDTO.localDeviceToken);
        // The device token and timestamp come from lgnDTO in both the map and the URL.
        inputParam.put("timestamp", lgnDTO.timeStamp+"");

        // This condition must match the one above so the map and the URL send the same user id,
        // asked with that member's token.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.memberUserId.isEmpty() && !ApplicationUtil.memberUserId.equals("1")){
            this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_EVENT_DETAIL +
                    "&wstoken=" + ApplicationUtil.accessTokenMember +
                    "&userid=" + ApplicationUtil.memberUserId +
                    "&lasttimemodified=" + getEntityTime()+
                    "&timestamp="+lgnDTO.timeStamp+
                    "&localdevicetoken="+lgnDTO.localDeviceToken +
                    "&client_received=" + getClientReceived() +
                    "&moodlewsrestformat=json" + "&wsmelimuserviceversion=v2");

        }else{
            // In every other case the signed-in user's own id and access token are used.
            this.setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_EVENT_DETAIL +
                    "&wstoken=" + ApplicationUtil.accessToken +
                    "&userid=" + ApplicationUtil.userId +
                    "&lasttimemodified=" + getEntityTime()+
                    "&timestamp="+lgnDTO.timeStamp+
                    "&localdevicetoken="+lgnDTO.localDeviceToken +
                    "&client_received=" + getClientReceived() +
                    "&moodlewsrestformat=json" + "&wsmelimuserviceversion=v2");
        }

        setInputParameters(inputParam);
    }


    /**
     * A page is accepted only when the status is success and the local checksum equals the server
     * checksum. Any other response fails the run while the server reports a nonzero total.
     */
    public boolean downloadEventList() {

        boolean isSuccess = false;

        try {

            // The loop is skipped, and false returned, when processedRecords already reaches
            // totalRecords on entry.
            while (processedRecords < totalRecords) {

                responseFromServer = getResponseFromServer();

                if (responseFromServer == null) {
                    /** Set Network false message */
                    networkFailedMessage = ApplicationConstantBase.GET_EVENT_DETAIL + serviceURL;
                } else {
                    /** Set Network true message */
                    networkSuccessMessage = ApplicationConstantBase.GET_EVENT_DETAIL + serviceURL;
                }

                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {


                    // Only the first element of the parsed array is read.
                    EventListArraySerializedDTO eventListDto[] = ResponseParser.getInstance().parseEventList(responseFromServer);

                    if (eventListDto != null && eventListDto.length > 0) {
                        // The local checksum is trimmed before the comparison and the server
                        // checksum is not, so a server value with surrounding spaces fails the
                        // check.
                        if (eventListDto[0].getStatus().trim().equals("success") && eventListDto[0].getServerDataLocalChecksum() != null && eventListDto[0].getServerDataLocalChecksum().trim().equals(eventListDto[0].getServerChecksum())) {

                            // The total is re-read from every page, so a change on the server
                            // between pages moves the end point.
                            totalRecords = eventListDto[0].getTotalcount();
                            processedRecords = processedRecords + eventListDto[0].getData().size();

                            if (totalRecords > 0) {
                                // A failed save returns at once, before the checksum row for that
                                // page is written.
                                isSuccess = DBAdapter.getInstance(context).saveEventList(eventListDto[0], context);
                                if (!isSuccess) {
                                    return isSuccess;
                                }

                                // maintaining checksum
                                String checksum = eventListDto[0].getMaxdate();
                                // The checksum row is keyed by the synced user that DBAdapter
                                // reports, which can differ from the user id sent in the request.
                                String syncedUser = DBAdapter.syncUserId(context);
                                ContentValues checksumValues = new ContentValues();
                                checksumValues.put("service_name", ApplicationConstantBase.GET_EVENT_DETAIL);
                                checksumValues.put("user_id", syncedUser);
                                checksumValues.put("checksum_value", checksum);
                                checksumValues.put("status", "1");


                                // One row is kept per service and synced user, so each member's
                                // events are asked from its own last time.
                                ArrayList<ArrayList<String>> checksumServices = DBAdapter.selectRows("SELECT checksum_value FROM checksum_users WHERE service_name=? AND user_id=?", ApplicationConstantBase.GET_EVENT_DETAIL, syncedUser);
                                // With no row for this service and user, a new row is inserted.
                                // Otherwise the existing row's checksum_value and status are
                                // overwritten.
                                if (checksumServices == null || checksumServices.isEmpty()) {//not present then add
                                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, checksumValues, context);
                                    syncLog.log("event list", "event response details  checksum is in save course---->" + checksum);
                                } else {//present then replace
                                    ApplicationUtil.getInstance().updateDataInDB("checksum_users", checksumValues, context, "service_name = '" + ApplicationConstantBase.GET_EVENT_DETAIL+"' AND user_id=?", new String[]{syncedUser});
                                    syncLog.log("event list", "event response details  checksum is in update course---->" + checksum);

                                }

                                // When the counters match, this is the last page and the run
                                // succeeds.
                                if (totalRecords == processedRecords) {
                                    isSuccess = true;
                                    break;
                                } else if (totalRecords != processedRecords && processedRecords <= totalRecords) {
                                    setPageOffset(processedRecords);
                                    setPageId(totalRecords);
                                    setInput();
                                    // The nested call fetches the remaining pages and its result
                                    // becomes this call's result. The break then stops this level
                                    // from requesting again.
                                    isSuccess = downloadEventList();
                                    break;
                                }


                            } else {
                                // A success status with a total of zero or below counts as
                                // success, and nothing is saved.
                                isSuccess = true;
                                syncLog.log("event content sync ", "event list  have Blank Value");
                            }
                        } else {
                            // A null first entry or a nonzero total fails the run.
                            if (eventListDto[0] == null || eventListDto[0].getTotalcount() != 0) {
                                return false;
                            }
                            // A zero total on a rejected response counts as an empty list.
                            // totalRecords is set to -1 and the run reports success.
                            isSuccess = true;
                            totalRecords = -1;

                        }
                    } else {
                        // A null or empty parse result is treated as success with nothing to save.
                        isSuccess = true;
                        syncLog.log("course content sync ", "event response details list is empty--------");
                    }
                    // Each parsed response ends the loop after one pass, so later pages come only
                    // from the nested calls.
                    break;

                } else {
                    // With no token or connection, the loop stops. isSuccess keeps its value when
                    // the counters already match and is false otherwise.
                    if(totalRecords==processedRecords){
                        break;
                    }
                    isSuccess = false;
                    break;
                }
            }

        } catch (Exception e) {

            // Any exception, including one from a nested page call or a database write, fails the
            // whole run.
            isSuccess = false;
            /** Store exceptionmessage in global variable */
            exceptionMessage = e;
            /** Store Error message in global variable to log on database for the UI purpose */
            networkFailedMessage = ApplicationConstantBase.GET_EVENT_DETAIL + serviceURL;
        }

        return isSuccess;
    }

    @Override
    public void setEntityID(String id) {
        entityId= id;
    }

    /**
     * Runs the paged download and reports its boolean result to SyncEventManager.
     */
    public void processCommand() {

        boolean isSuccess = downloadEventList();

        notifySyncResult(isSuccess);
    }

    @Override
    public void run() {

        processCommand();
    }

    @Override
    public void setException(Exception ex) {
        exceptionMessage = ex;
    }

    @Override
    public Object getServiceResponse() {
        // Exposes no parsed result, because the outcome is reported only through notifySyncResult.
        return null;
    }

    public void setServiceURL(String serviceURL) {
        // The stored URL starts with a space, which separates it from the service name when the
        // two are joined in the network messages.
        this.serviceURL = " " + serviceURL;
    }
}
