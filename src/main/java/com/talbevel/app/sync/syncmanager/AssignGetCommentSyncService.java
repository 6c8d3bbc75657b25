/*
 * Downloads assignment comments for every assignment submission in the current sync user's courses
 * and saves them to the local database, page by page. createRequestParams gathers the submit ids
 * and the last sync time from checksum_users, then builds the parameter map and URL.
 * processCommand runs downloadAssignComments and turns its boolean into a worker success or a
 * network failure through SyncEventManager. Paging state lives in the inherited processedRecords
 * and totalRecords counters, which the download advances after each page.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.AssignCommentResponse;
import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AssignGetCommentSyncService extends PageModuleBaseActivity implements Runnable {

    /**
     * Latest raw response; each page fetch overwrites it.
     */
    public SyncState serverResponse = null;
    /**
     * Kept between calls on the same object, so a later createRequestParams that finds no checksum
     * row reuses the previous value rather than "0".
     */
    public String lastMaxTimestamp = "0";

    public AssignGetCommentSyncService() {
        entityClassName = AssignGetCommentSyncService.class.getSimpleName();
        serviceName = "local_melimucourse_assign_get_comments";
        initializeLogger();
        setIsPrior(true);
    }

    /**
     * Any false result is reported as a network failure, whatever caused it, including a parse
     * failure or an exception.
     */
    public void notifyDownloadResult(boolean downloadassignContentSuccess) {
        if (downloadassignContentSuccess) {
            logger.info("topic blocks to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("topic blocks to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void createRequestParams() {

        ArrayList<ArrayList<String>> checksumKey = ApplicationUtil.getInstance()
                .uploadListFromDB(
                        "checksum_users",
                        new String[]{"checksum_value"},
                        TextHelpers.appendFourStrings(TextHelpers.builderOf("user_id='"),
                        		ApplicationUtil.userId,"' and service_name='",
                                "local_melimucourse_assign_get_comments","'"), getContext());
        // When several rows match, the last one wins; with none, lastMaxTimestamp keeps its
        // current value.
        if (checksumKey != null && !checksumKey.isEmpty()) {
            for (int i = 0; i < checksumKey.size(); i++) {
                lastMaxTimestamp = checksumKey.get(i).get(0);
                syncLog.log("course content sync ", "my assignment comments details lastmaxtimestamp is---->"+lastMaxTimestamp);
            }
        } else {
            syncLog.log("course content sync ", "my assignment comments lastmaxtimestamp value is in else---->");
        }
        String galleryIDs = getSubmitIds();
        // With no submit ids nothing is set, so the service URL and input parameters stay as they
        // were before this call.
        if (galleryIDs != null && !galleryIDs.isEmpty()) {
            HashMap<String, String> input = new HashMap<String, String>();
            input.put("wsfunction","local_melimucourse_assign_get_comments");
            input.put("itemids", galleryIDs);
            // String concatenation turns a null token into the text "null".
            input.put("localdevicetoken",""+ lgnDTO.localDeviceToken);

            StringBuilder sb = TextHelpers.putPairAndNewBuilder(input,"timestamp",
                    TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(input,"synctime",lastMaxTimestamp),lgnDTO.timestamp,""));

            sb.append(getProcessedRecords()).append("");
            input.put("client_received", sb.toString());


            StringBuilder serviceUrl = new StringBuilder();

            TextHelpers.appendFourStr2(serviceUrl,ApplicationConstantBase.SERVICE_URL,"/webservice/rest/server.php?wsfunction=","local_melimucourse_assign_get_comments","&itemids=");

            serviceUrl.append(galleryIDs).append("&localdevicetoken=") ;
            serviceUrl.append(lgnDTO.localDeviceToken).append("&synctime=").append(lastMaxTimestamp) ;
            serviceUrl.append("&timestamp=").append(lgnDTO.timestamp).append("&client_received=").append(getProcessedRecords());
            serviceUrl.append("&wstoken=").append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json");

            setServiceURL(serviceUrl.toString());
            setInputParameters(input);
        }
    }

    @Override
    public Course getServiceAuthParams() {
        // Returns lgnDTO, the same object whose device token and timestamp go into the request.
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
     * Builds one text of submit ids in two query levels. First it finds the courses joined to the
     * sync user, then the submit ids of each course's assign activities. Each id is followed by
     * the "|||" separator, and a result longer than three characters, the separator's length, goes
     * through substringTrimmed. With no courses or no submissions it returns an empty string.
     */
    public String getSubmitIds() {
        String submitId = "";
        String CourseId = "";
        // The user id here, and each course id below, are quoted straight into the SQL text.
        String courseListQuery = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = '"+ DBAdapter.syncUserId(context) + "'";
        syncLog.log("course content sync ", " topic assignment list query for course id is---->" + courseListQuery);
        ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance().selectListFromQuery(courseListQuery,context);
        String galleryId = "";
        if (courseList != null && !courseList.isEmpty()) {
            for (int x = 0; x < courseList.size(); x++) {
                CourseId = courseList.get(x).get(0);
                String query = TextHelpers.concatTriple("SELECT  asi.submit_id from assignment_submit asi JOIN activities a ON (asi.server_id = a.server_id) JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= '"
                            ,CourseId,"' and a.mod_name ='assign'");
                logger.info("course content sync assignment query is=== " + query);
                ArrayList<ArrayList<String>> downloadsList = ApplicationUtil.getInstance().selectListFromQuery(query, context);
                if (downloadsList != null && downloadsList.size() > 0) {
                    for (int i = 0; i < downloadsList.size(); i++) {
                        final ArrayList<String> values = downloadsList.get(i);
                        submitId = values.get(0);
                        // Null ids are skipped, so they add no separator.
                        if (submitId != null) {
                            galleryId = TextHelpers.concatTriple(galleryId, submitId, "|||");
                        }
                    }
                }
            }
            if (galleryId != null && galleryId.length() > 3) {
                galleryId = TextHelpers.substringTrimmed(galleryId, 3, 0);
            }
            TextHelpers.logConcat("course content sync assignment datastring is=== ", galleryId, logger);
        }
        return galleryId;
    }

    /**
     * Loops while processedRecords is below totalRecords. Each pass fetches one page, parses and
     * saves it, and adds its comment count to processedRecords. When pages remain, it moves the
     * offset to processedRecords, rebuilds the input and calls itself. The nested result is not
     * used; this frame's loop then re-checks the counters. Any exception, such as a non-numeric
     * total count or an empty parsed array, returns false.
     */
    public boolean downloadAssignComments() {
        boolean success = true, assigncomments = false;
        // Without request input, no request is made and true is returned.
        if (getInputParameters() != null && !getInputParameters().equals("")) {
            try {
                while (true) {
                    // If processed is not below total on entry, no request is made and false is
                    // returned.
                    if (processedRecords < totalRecords) {
                        serverResponse = getResponseFromServer();
                        if (serverResponse == null) {
                            networkFailedMessage = "local_melimucourse_assign_get_comments" + serviceURL;
                        } else {
                            networkSuccessMessage = "local_melimucourse_assign_get_comments" + serviceURL;
                        }

                        // Parsing runs only with a non-empty access token and a live connection,
                        // even though the fetch above has already happened.
                        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                                && ApplicationUtil.checkInternetConn(context)) {
                            ResponseParser parser = ResponseParser.getInstance();
                            SyncState response = serverResponse;
                            getContext();
                            AssignCommentResponse[] assignSubmitDetailsList = parser.parseAssignComments(response);
                            if (assignSubmitDetailsList != null) {
                                if (assignSubmitDetailsList[0].getStatus().trim().equals("success")) {
                                    // The server's total count replaces totalRecords on every
                                    // page; an empty or null count keeps the previous total.
                                    String ProcessedValue = assignSubmitDetailsList[0].getTotalCount();
                                    if (ProcessedValue != null && !ProcessedValue.isEmpty()) {
                                        totalRecords = Integer.parseInt(ProcessedValue);
                                    }
                                    processedRecords = processedRecords + assignSubmitDetailsList[0].getComments().size();
                                    // A total of zero or less ends the loop with success still
                                    // true and nothing saved.
                                    if (totalRecords > 0) {
                                        assigncomments = DBAdapter.getInstance(this.context).saveAssignComments(assignSubmitDetailsList[0], this.context);
                                    } else {
                                        syncLog.log("topic blocks content sync ", "topic blocks list  have Blank Value");
                                        break;
                                    }
                                    if (totalRecords == processedRecords) {
                                        success = true;
                                        break;
                                    } else if (totalRecords == processedRecords) {
                                        success = true;
                                        break;
                                    } else if (processedRecords > totalRecords) {
                                        success = true;
                                        break;
                                    } else {
                                        // Example: total 250 and 100 comments per page. After the
                                        // first page processed is 100, so the offset becomes 100
                                        // and pageId 250. The nested call then fetches from there
                                        // until processed reaches 250.
                                        setPageOffset(processedRecords);
                                        setPageId(totalRecords);
                                        setInput();
                                        downloadAssignComments();
                                    }
                                } else {
                                    // A non-success status with total "0" sets totalRecords to -1
                                    // and ends. Any other non-success status ends as a failure.
                                    if (assignSubmitDetailsList[0].getTotalCount() != null) {
                                        if (assignSubmitDetailsList[0].getTotalCount().equals("0")) {
                                            // success is left true on this path.
                                            totalRecords = -1;
                                            break;
                                        }
                                    }
                                    success = false;
                                    break;
                                }
                            } else {
                                success = false;
                                break;
                            }
                        }else {
                            // Without a token or connection, matching counters return the last
                            // save result of this frame; otherwise the result is false.
                            if (totalRecords == processedRecords) {
                                success = assigncomments;
                                break;
                            }
                            success = false;
                            break;
                        }
                    } else {
                        // When the counters are already done, the result is this frame's last save
                        // result, which is false if this frame saved no page.
                        success = assigncomments;
                        break;
                    }
                }
            } catch (Exception e) {
                this.exceptionMessage = e;
                this.networkFailedMessage = "local_melimucourse_assign_get_comments" + serviceURL;
                success = false;
            }
        }
        return success;
    }

    public void processCommand() {
        boolean result = downloadAssignComments();
        notifyDownloadResult(result);
    }

    @Override
    public void run() {
        processCommand();
    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public void setException(Exception exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setServiceURL(String url) {
        // Stores whatever TextHelpers.concatPair returns for a single space and url, not url as
        // given.
        this.serviceURL = TextHelpers.concatPair(" ",url);
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }
}
