/*
 * Downloads the content blocks of one topic page by page from the blocks-list web service, saves
 * each page that passes the checksum check to the local database, and then deletes the blocks the
 * server lists as deleted. run calls processCommand, which calls fetchAndSaveBlocks and passes its
 * boolean to handleDownloadResult, so each run fires one event: worker-succeeded or
 * network-failed. Paging state lives in the inherited processedRecords and totalRecords fields.
 * Each page updates them before the next request is prepared with setPageOffset, setPageId and
 * setInput. createRequestParams supplies the service URL and input parameters that the fetch uses.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;

import com.talbevel.app.bean.BlockListArrayDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class TopicBlockSyncService extends PageModuleBaseActivity implements Runnable {
    /**
     * Holds the raw reply for the page requested most recently. Each pass of the loop overwrites
     * it, with null when the request returns nothing.
     */
    public SyncState serverResponse = null;

    /**
     * Reports the run's outcome: true fires worker-succeeded and false fires network-failed. False
     * is reported this way even when it came from parsing, a checksum mismatch or an exception
     * rather than from the network.
     */
    public void handleDownloadResult(boolean isSuccessful) {
        if (isSuccessful) {
            this.logger.info("topic blocks to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
            return;
        }
        this.logger.info("topic blocks to download starts process command failed called");
        SyncEventManager.getInstance().fireNetworkFailed(this);
    }

    public TopicBlockSyncService() {
        this.entityClassName = TopicBlockSyncService.class.getSimpleName();
        this.serviceName = "local_melimucourse_blocks_list";
        initializeLogger();
    }

    @Override
    public void createRequestParams() {
        String dataString = getDataString();
        // With no data string nothing is built, so serviceURL and the input parameters keep
        // whatever they held before.
        if (dataString == null || dataString.isEmpty()) {
            return;
        }
        HashMap<String, String> inputParametersTemp = TextHelpers.mapOfPair("wsfunction", "local_melimucourse_blocks_list");
        inputParametersTemp.put("topicid", getEntityId());
        inputParametersTemp.put("localdevicetoken", "" + this.lgnDTO.localDeviceToken);
        inputParametersTemp.put("datastring", getDataString());
        inputParametersTemp.put("clientreceived", TextHelpers.putPairAndNewBuilder(inputParametersTemp, "timestamp", TextHelpers.appendLongAndString(new StringBuilder(), this.lgnDTO.timestamp, "")).append(getProcessedRecords()).append("").toString());
        StringBuilder bufferValues = TextHelpers.putPairAndNewBuilder(inputParametersTemp, "wsmelimuserviceversion", "v2");
        // The GET URL below repeats the values from the parameter map as query parameters and adds
        // the access token and the JSON response format.
        String str = ApplicationConstantBase.SERVICE_URL;
        TextHelpers.appendFourStr2(bufferValues, str, "/webservice/rest/server.php?wsfunction=", "local_melimucourse_blocks_list", "&topicid=");
        bufferValues.append(getEntityId());
        bufferValues.append("&localdevicetoken=");
        bufferValues.append(this.lgnDTO.localDeviceToken);
        bufferValues.append("&datastring=");
        bufferValues.append(getDataString());
        bufferValues.append("&timestamp=");
        bufferValues.append(this.lgnDTO.timestamp);
        bufferValues.append("&clientreceived=");
        bufferValues.append(getProcessedRecords());
        bufferValues.append("&wsmelimuserviceversion=v2");
        bufferValues.append("&wstoken=");
        bufferValues.append(ApplicationUtil.accessToken);
        bufferValues.append("&moodlewsrestformat=json");
        setServiceURL(bufferValues.toString());
        setInputParameters(inputParametersTemp);
    }

    @Override
    public Course getServiceAuthParams() {
        return this.lgnDTO;
    }

    @Override
    public String getServiceName() {
        return this.serviceName;
    }

    @Override
    public String getServiceURL() {
        return this.serviceURL;
    }

    /**
     * Returns true when pages were saved until processedRecords reached totalRecords, when a valid
     * reply gave no positive total, or when a rejected reply had totalrecord "0". Returns false on
     * a null parse result, on any other rejected reply, with no token or connection, or on any
     * exception. If processedRecords is not below totalRecords on entry, no request is made and
     * the result is false.
     */
    public boolean fetchAndSaveBlocks() {
        try {
            String blkIds = "";
            boolean nextPageFetched = false;
            boolean isSuccessful;
            while (true) {
                long processed = this.processedRecords;
                long total = this.totalRecords;
                isSuccessful = true;
                if (processed < total) {
                    this.serverResponse = getResponseFromServer();
                    if (this.serverResponse == null) {
                        this.networkFailedMessage = "local_melimucourse_blocks_list" + this.serviceURL;
                    } else {
                        this.networkSuccessMessage = "local_melimucourse_blocks_list" + this.serviceURL;
                    }
                    // Looks up the course id from the local topic row so the saved blocks can be
                    // linked to their course. The lookup runs again for every page.
                    String course_server_id = ApplicationUtil.getInstance().getColumnFormTable(this.context, "topic", new String[]{"course_server_id"}, " topic_server_id='" + this.entityId + "' ");
                    // Without an access token or a network connection the parser is skipped.
                    // processedRecords is still below totalRecords at that point, so the check
                    // after this block returns false.
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(this.context)) {
                        ResponseParser responseParser = ResponseParser.getInstance();
                        SyncState response = this.serverResponse;
                        getContext();
                        BlockListArrayDTOSerialized blockListDTO = responseParser.parseBlockList(response);
                        if (blockListDTO != null) {
                            // Accepts a page only when its status is "success" and the local
                            // checksum is non-null and, once trimmed, equals the server checksum.
                            if (blockListDTO.getStatus().trim().equals("success")
                                    && blockListDTO.getServerDataLocalChecksum() != null
                                    && blockListDTO.getServerDataLocalChecksum().trim().equals(blockListDTO.getServerChecksum())) {
                                String total_records = blockListDTO.getTotalrecord();
                                if (total_records != null && !total_records.isEmpty()) {
                                    // Integer.parseInt throws on a non-numeric total, which lands
                                    // in the catch and makes the method return false.
                                    this.totalRecords = Integer.parseInt(total_records);
                                }
                                this.processedRecords += (long) blockListDTO.getData().size();
                                blkIds = blockListDTO.getDeletedblockids();
                                if (this.totalRecords > 0L) {
                                    DBAdapter.getInstance(this.context).saveTopicBlocks(blockListDTO, course_server_id, this.context, this.entityId);
                                    // Stops once processedRecords reaches or passes totalRecords.
                                    // Example: with totalrecord 25 and pages of 10, the count goes
                                    // 10, 20, 30, so the third page ends the loop with true.
                                    if (this.totalRecords == this.processedRecords || this.totalRecords == this.processedRecords || this.processedRecords > this.totalRecords) {
                                        break;
                                    }
                                    // request the next page of blocks
                                    setPageOffset(this.processedRecords);
                                    setPageId(this.totalRecords);
                                    setInput();
                                    // Fetches the next page through a recursive call that shares
                                    // the same fields. When that call returns with
                                    // processedRecords no longer below totalRecords, continue
                                    // reaches the final branch and the result is nextPageFetched,
                                    // which is true. Each frame deletes only the deleted-id list
                                    // from its own page.
                                    fetchAndSaveBlocks();
                                    nextPageFetched = true;
                                    continue;
                                }
                                this.syncLog.log("topic blocks content sync ", "topic blocks list  have Blank Value");
                                break;
                            }
                            if (blockListDTO.getTotalrecord() != null && blockListDTO.getTotalrecord().equals("0")) {
                                // Treats a rejected reply whose total is "0" as an empty topic:
                                // totalRecords becomes -1 and the result stays true.
                                this.totalRecords = -1L;
                                break;
                            }
                            isSuccessful = false;
                            break;
                        }
                        isSuccessful = false;
                        break;
                    }
                    if (this.totalRecords != this.processedRecords) {
                        isSuccessful = false;
                        break;
                    }
                }
                isSuccessful = nextPageFetched;
                break;
            }
            this.logger.info("before delete block" + blkIds);
            // deletedblockids holds either one id or a comma-separated list. Each id is escaped
            // with DatabaseUtils.sqlEscapeString and deleted only from this topic's rows. A null
            // or empty value deletes nothing.
            if (blkIds != null && blkIds.contains(",")) {
                String[] ids = blkIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    this.logger.info("which block id is going to be deleted delete block" + ids[i]);
                    ApplicationUtil.getInstance().deleteRowInTable("blocks", " where block_unique_id = " + DatabaseUtils.sqlEscapeString(ids[i]) + " and topic_server_id='" + getEntityId() + "'", this.context);
                }
            } else if (blkIds != null && !blkIds.isEmpty()) {
                ApplicationUtil.getInstance().deleteRowInTable("blocks", " where block_unique_id = " + DatabaseUtils.sqlEscapeString(blkIds) + " and topic_server_id='" + getEntityId() + "'", this.context);
            }
            return isSuccessful;
        } catch (Exception ex) {
            this.exceptionMessage = ex;
            this.logger.info("If there is any exception while deleting block or someting");
            this.networkFailedMessage = "local_melimucourse_blocks_list" + this.serviceURL;
            return false;
        }
    }

    public void processCommand() {
        boolean isSuccessful = fetchAndSaveBlocks();
        handleDownloadResult(isSuccessful);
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

    public void setServiceURL(String buildMoodleServiceDataURL) {
        this.serviceURL = TextHelpers.concatPair(" ", buildMoodleServiceDataURL);
    }

    /**
     * Returns null. The page replies are exposed through the public serverResponse field instead.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }
}
