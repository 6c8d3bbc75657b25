/*
 * Downloads a page's details in batches from the page-detail web service and saves each verified
 * batch through DBAdapter. run calls processCommand, which calls downloadPageDetails and passes
 * its boolean to handleDownloadResult, and that fires the internal network succeed or failed
 * event. createRequestParams builds both the query URL and the parameter map from the entity id,
 * the processed-record count and the login details in lgnDTO. The download loop uses totalRecords
 * and processedRecords from PageModuleBaseActivity, which start at 1 and 0. Between batches it
 * moves the offset forward with setPageOffset and setPageId, then calls itself again.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.bean.TopicPageArrayDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * Download course module details from here
 */
public class PageDetailSyncService extends PageModuleBaseActivity
        implements Runnable {

    public PageDetailSyncService() {
        serviceName = "local_melimucourse_get_page_detail";
    }

    /**
     * Maps the download outcome to one of the two internal network events and changes no other
     * state.
     */
    public void handleDownloadResult(boolean downloadResult) {
        if (downloadResult) {
            logger.info("page detail list to download starts process command called");
            SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
        } else {
            logger.info("page detail list to download starts process command failed called");
            SyncEventManager.getInstance().fireInternalNetworkFailed(this);
        }
    }

    @Override
    public void createRequestParams() {
        // The processed-record count goes out as client_recieved, so each request asks the server
        // for the records after those already stored.
        HashMap<String, String> param = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_get_page_detail");
        param.put("pageid", getEntityId());
        param.put("client_recieved", this.getProcessedRecords() + "");

        StringBuilder paramStep1 = TextHelpers.putPairAndNewBuilder(param, "timestamp", TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(param,
                "localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""));
        // The URL carries the same values as the map: wstoken, pageid, the client_recieved offset,
        // timestamp, localdevicetoken and the json format.
        TextHelpers.appendFourStrings(paramStep1, ApplicationConstantBase.SERVICE_URL, "/webservice/rest/server.php?wsfunction=",
                "local_melimucourse_get_page_detail", "&wstoken=");
        StringBuilder serviceURLQueryBuilder = paramStep1.append(ApplicationUtil.accessToken).append("&pageid=").append(getEntityId())
                .append("&client_recieved=").append(getProcessedRecords()).append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
                .append("&moodlewsrestformat=json");
        setServiceURL(serviceURLQueryBuilder.toString());
        setInputParameters(param);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getEntityTime() {
        return entityTime;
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
    public Course getServiceAuthParams() {
        return lgnDTO;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * Downloads page details until processedRecords reaches totalRecords. Returns true once a
     * response has been parsed, false when a page fails with a non-zero total, and false when
     * there is no access token or connection. Any
     * exception returns false and is kept in exceptionMessage.
     */
    public boolean downloadPageDetails() {
        boolean downloaded = false;
        try {

            while (this.processedRecords < this.totalRecords) {
                // Each pass fetches one batch, and the success or failure message records the
                // service name followed by serviceURL.
                SyncState responses = getResponseFromServer();
                if (responses == null) {
                    this.networkFailedMessage = "local_melimucourse_get_page_detail" + this.serviceURL;
                } else {
                    this.networkSuccessMessage = "local_melimucourse_get_page_detail" + this.serviceURL;
                }
                // Parsing happens only with a non-empty access token and a live connection;
                // otherwise control goes to the count check below.
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(this.context)) {
                    ResponseParser parser = ResponseParser.getInstance();
                    getContext();
                    TopicPageArrayDTOSerialized topicArrayDTOSerialized = parser.parseTopicPages(responses);
                    if (topicArrayDTOSerialized != null) {
                        // A batch counts as good only when the status is success and the trimmed
                        // local checksum matches the server checksum. Anything else goes to the
                        // zero-total check.
                        if (topicArrayDTOSerialized.getStatus().trim().equals("success") && topicArrayDTOSerialized.getServerDataLocalChecksum() != null
                                && topicArrayDTOSerialized.getServerDataLocalChecksum().trim().equals(topicArrayDTOSerialized.getServerChecksum())) {
                            String totRecords = topicArrayDTOSerialized.getTotalrecords();
                            if (totRecords != null && !totRecords.equals("")) {
                                // A non-numeric total throws here and is caught below, so the
                                // download returns false and keeps the exception.
                                this.totalRecords = Integer.parseInt(totRecords);
                            }
                            // Example: starting from totalRecords 1, a first batch with
                            // totalrecords "25" and 10 data items sets totalRecords to 25 and
                            // processedRecords to 10.
                            this.processedRecords += topicArrayDTOSerialized.getData().size();
                            if (this.totalRecords > 0L) {
                                DBAdapter adapter = DBAdapter.getInstance(this.context);
                                adapter.saveTopicPages(topicArrayDTOSerialized, this.context);
                                // When records remain, the offset and total are stored, setInput
                                // is called and the method recurses for the next batch. In the
                                // example that request sends client_recieved=10. After the
                                // recursion returns, the loop tests processedRecords against
                                // totalRecords again.
                                if (this.totalRecords != this.processedRecords && this.totalRecords != this.processedRecords) {
                                    if (this.processedRecords <= this.totalRecords) {
                                        setPageOffset(this.processedRecords);
                                        setPageId(this.totalRecords);
                                        setInput();
                                        downloadPageDetails();
                                        downloaded = true;
                                        continue;
                                    }
                                }
                            } else {
                                this.syncLog.logValue("participant content sync ", "page list  have Blank Value");
                            }
                        } else if (topicArrayDTOSerialized.getTotalrecords() != null
                                && topicArrayDTOSerialized.getTotalrecords().equals("0")) {
                            // A failed status or checksum mismatch with a total of "0" sets
                            // totalRecords to -1, and this pass then returns true below.
                            this.totalRecords = -1L;
                        } else {
                            // a failed page with a non-zero total ends the download
                            return false;
                        }
                    } else {
                        this.syncLog.logValue("course content sync ", "page detail response details list is empty--------");
                    }
                    // Any other parsed outcome returns true, including a null parse result.
                    return true;
                }
                // Reached only without a token or connection. The loop condition guarantees the
                // counts differ here, so this returns false.
                if (this.totalRecords != this.processedRecords) {
                    return false;
                }
                break;
            }
            return downloaded;
        } catch (Exception exp) {
            // Exceptions, including parse and save failures, keep the exception and the failed
            // message and end with false.
            this.exceptionMessage = exp;
            this.networkFailedMessage = "local_melimucourse_get_page_detail" + this.serviceURL;
        }
        return false;
    }

    /**
     * run delegates here, so a Thread or executor given this Runnable performs the download and
     * fires the event in one call.
     */
    public void processCommand() {
        boolean result = downloadPageDetails();
        handleDownloadResult(result);
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String entity) {
        this.entityId = entity;
    }

    @Override
    public void setException(Exception exp) {
        this.exceptionMessage = exp;
    }

    public void setServiceURL(String url) {
        this.serviceURL = TextHelpers.concatPair(" ", url);
    }

    @Override
    public Exception getException() {
        return null;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }
}
