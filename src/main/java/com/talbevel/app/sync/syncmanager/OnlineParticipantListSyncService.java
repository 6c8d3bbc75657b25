package com.talbevel.app.sync.syncmanager;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.LabelledValue;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.HashMap;

public class OnlineParticipantListSyncService extends PageModuleBaseActivity implements Runnable {

    /**
     * label is sent as courseid and value as chatid. This field is reloaded from the entity DTO on
     * every createRequestParams call.
     */
    public LabelledValue courseDTO;

    public SyncState response = null;

    /**
     * Constructor to set the service name.
     */

    public OnlineParticipantListSyncService() {
        super();
        entityClassName = OnlineParticipantListSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_get_online_users";
        //this method is used to set the logger from the parent activity
        initializeLogger();
    }

    @Override
    public Object getServiceResponse() {
        // Always null; downloaded participants go to the database through saveOnlineParticipants
        // instead.
        return null;
    }

    /**
     * Reports whether the online participant list was downloaded from the server.
     *
     * @param value Indicates the status of download from the server.
     */
    public void reportDownloadResult(boolean value) {
        if (value) {
            logger.info("participant list to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("participant list to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    /**
     * This method is used to create the service URLs to fetch the data from server.
     */
    @Override
    public void createRequestParams() {

        // getEntityDTO must return a LabelledValue. A null here makes the courseDTO.label access
        // below throw.
        courseDTO = (LabelledValue) this.getEntityDTO();

        HashMap inputParams = TextHelpers.mapOfPair("wsfunction",
                "local_melimucourse_get_online_users");


        //for course Id
        inputParams.put("courseid", courseDTO.label);

        inputParams.put("clientreceived", TextHelpers.putPairAndNewBuilder(inputParams, "chatid",
                courseDTO.value).append(getProcessedRecords()).append("").toString());

        inputParams.put("localdevicetoken", lgnDTO.localDeviceToken + "");


        StringBuilder sb = new StringBuilder();
        TextHelpers.appendLongAndString(sb, lgnDTO.timestamp, "");//Appending timestamp
        inputParams.put("timestamp", sb.toString());

        // Clears the builder so the URL does not begin with the timestamp.
        sb.setLength(0);
        TextHelpers.appendFourStr2(sb, ApplicationConstantBase.SERVICE_URL,
                "/webservice/rest/server.php?wsfunction=",
                "local_melimucourse_get_online_users",
                "&wstoken=");

        // The URL reads the processedRecords field directly and always sends commandstr empty.
        sb.append(ApplicationUtil.accessToken).append("&courseid=")
                .append(courseDTO.label).append("&chatid=")
                .append(courseDTO.value).append("&commandstr=&clientreceived=").append(processedRecords)
                .append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
                .append("&moodlewsrestformat=json");


        setServiceURL(sb.toString());

        setInputParameters(inputParams);
    }


    /**
     * This method is used to download the online participants from the server.
     *
     * @return
     */

    public boolean downloadParticipantList() {

        boolean success = false;
        try {


            while (processedRecords < totalRecords) {
                response = getResponseFromServer();
                // A null response only records the failure message; parsing still runs on it.
                if(response == null){

                    networkFailedMessage = "local_melimucourse_get_online_users"+serviceURL;
                } else {
                    networkSuccessMessage = "local_melimucourse_get_online_users" + serviceURL;
                }
                String accessToken = ApplicationUtil.accessToken;
                if (accessToken != null && !accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(context)) {
                    ParticipantListArrayDTO[] contentDetailsArr = ResponseParser.getInstance().parseOnlineParticipants(response);

                    if (contentDetailsArr != null && contentDetailsArr.length > 0) {

                        // Status is read before any zero-count check, so a null first element
                        // throws here and the method returns false from the catch block.
                        String status = contentDetailsArr[0].getStatus().trim();
                        /**
                         * Adding if condition for checking checksum
                         */
                        if (status.equals("success") && contentDetailsArr[0].getServerDataLocalChecksum() != null && contentDetailsArr[0].getServerDataLocalChecksum().trim().equals(contentDetailsArr[0].getServerChecksum())) {
                            // The total is re-read from every accepted page and ends the loop when
                            // it equals the processed count.
                            totalRecords = contentDetailsArr[0].getTotalcount();
                            // For example, 20 processed plus a page of 10 gives 30.
                            processedRecords = processedRecords + contentDetailsArr[0].getData().size();
                            if (totalRecords > 0) {

                                Intent intent = new Intent(context, Home.class);
                                Uri defaultSoundUri = RingtoneManager
                                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                success = DBAdapter.getInstance(context).saveOnlineParticipants(contentDetailsArr[0], context,
                                        courseDTO.label, courseDTO.value);
                                // A failed save returns false without requesting further pages.
                                if (!success) {
                                    return false;
                                }
                                if (totalRecords == processedRecords
                                        || totalRecords == processedRecords) {
                                    return true;
                                } else if (processedRecords <= totalRecords) {
                                    // The offset moves to the stored count and the input is
                                    // rebuilt before the next page request. A failed recursive
                                    // call ends with false.
                                    setPageOffset(processedRecords);
                                    setPageId(totalRecords);
                                    setInput();
                                    if (!downloadParticipantList()) {
                                        return false;
                                    }
                                    continue;
                                }
                            }else{
                                // The total is zero or negative. This is only logged, and the
                                // method then returns true.
                                this.syncLog.log("participant content sync ","online participant list  have Blank Value");
                            }
                        } else {
                            // A rejected page with a total count of zero sets totalRecords to -1
                            // and returns true. Any other rejected page ends with false.
                            if(contentDetailsArr[0] == null || contentDetailsArr[0].getTotalcount() != 0){
                                return false;
                            }
                            totalRecords = -1;
                        }

                    }else{
                        this.syncLog.log("course content sync ","online participant response details list is empty--------");
                    }
                    // An empty parse result, or any page that does not continue paging, ends as
                    // success.
                    return true;
                } else if (totalRecords == processedRecords) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            // Any exception ends with false. Unlike the notes service, nothing is passed to
            // ApplicationUtil.loggerInfo.
            this.exceptionMessage = ex;

            networkFailedMessage = new StringBuilder("local_melimucourse_get_online_users").append(serviceURL).toString();

            return false;
        }
        return success;
    }

    /**
     * This method is used to process the data from the server and then do the required operation in the database.
     */
    public void processCommand() {
        boolean result = downloadParticipantList();
        reportDownloadResult(result);
    }

    @Override
    public void run() {
        processCommand();
    }

    /**
     * This method is used to set the exception.
     *
     * @param exceptionMessage Exception that occurs during the service call.
     */
    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public void setEntityID(String id) {
        this.entityId = id;
    }

    /**
     * This method is used to set the service URL being called.
     *
     * @param serviceURL URL which is being requested.
     */
    public void setServiceURL(String serviceURL) {

        this.serviceURL = TextHelpers.concatTwo(" ", serviceURL);
    }


}
