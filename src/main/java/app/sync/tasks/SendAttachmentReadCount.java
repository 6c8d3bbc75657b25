/*
 * Reports the current user's unsynced topic read counts and content read counts to the server in
 * one request, then flags those rows as synced. createRequestParams queries the topic_user and
 * content_user tables, records the matched ids in topicServerIds and contentServerIds, joins the
 * rows into one delimited string, and stores both a parameter map and a full request URL. run
 * works in two passes: while response is null it fetches the reply and fires a network event. Once
 * response is set, it hands the reply to processResponse, which sets is_sync to Y on the recorded
 * rows only when the server answers 1.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SendAttachmentReadCount extends SyncBaseActivity implements Runnable {

    /**
     * Holds the server reply between the two passes of run; a non-null value makes the next run
     * process it instead of fetching again.
     */
    public Object response = null;
    /**
     * Ids of the rows put into the request string, filled by createRequestParams and read by
     * processResponse to mark exactly those rows as synced; both stay null until
     * createRequestParams runs.
     */
    public ArrayList<String> topicServerIds;
    public ArrayList<String> contentServerIds;

    @Override
    public Object getServiceResponse() {
        // Always returns null; the reply itself stays in the response field.
        return null;
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    @Override
    public void setDataString(String enteredDataString) {
        this.dataString = enteredDataString;
    }

    public SendAttachmentReadCount() {
        this.entityClassName = SendAttachmentReadCount.class.getSimpleName();
        this.serviceName = ApplicationConstantBase.SEND_ATTACHMENT_READ_COUNT;
        initializeLogger();
        setIsPrior(true);
    }

    @Override
    public void createRequestParams() {
        String urlString;
        //get server content data query
        topicServerIds = new ArrayList<String>();
        // Both lists are rebuilt on every call, so a reply marks only the ids gathered for the
        // current request.
        contentServerIds = new ArrayList<String>();
        // entries are "t:user:topic:readCount:spentTime:useTime" and "a:user:topic:cmid:readCount", each ended by "|||"
        String serverDataStr = "";
        // Only the current user's topic rows that have been read at least once and are still
        // flagged is_sync = 'N' qualify; the column order here fixes the indexes 0 to 3 read in
        // the loop.
        String query1 = TextHelpers.appendTwoStrings(TextHelpers.builderOf("SELECT  t.topic_server_id, t.read_count , t.spenttime_topic_read, t.pre_use_time FROM topic_user t  where t.read_count>0 AND t.user_id = '"), ApplicationUtil.userId

                , "' and is_sync = 'N'");


        printLog.log("topic read data count query is " ,  query1);

        ArrayList<ArrayList<String>> serverData = ApplicationUtil.getInstance().selectListFromQuery(query1, context);

        // A null or empty result skips straight to the content query, leaving serverDataStr empty
        // so far.
        if (null != serverData && serverData.size() > 0)
        {
            for (int i = 0; i < serverData.size(); i = TextHelpers.logValueAndSum("topic read data server data in loop is----> ", serverDataStr, printLog, "SendTopicAttachmentCountToServerService ", i, 1))
            {
                ArrayList<String> ids = serverData.get(i);
                String topicServerId = ids.get(0);// t---> topic
                String readCount = ids.get(1);
                String preSpentTime = ids.get(2);
                String preUseTime = ids.get(3);

                topicServerIds.add(topicServerId);

                // Each topic entry is appended after everything gathered so far; for user 5 and a
                // row 10, 2, 30, 40 the text becomes t:5:10:2:30:40 followed by the ||| separator.
                StringBuilder topicSb = new StringBuilder();
                topicSb.append(serverDataStr);
                topicSb.append("t:");
                topicSb.append(ApplicationUtil.userId);
                topicSb.append(":");
                topicSb.append(topicServerId);
                topicSb.append(":");
                topicSb.append(readCount);
                topicSb.append(":");
                topicSb.append(preSpentTime);
                topicSb.append(":");
                serverDataStr = TextHelpers.appendTwoStrings(topicSb, preUseTime, "|||");
            }
        }

        // Content rows join content_user on server_id and are again limited to the current user's
        // read, unsynced rows; column 3, the content_user server_id, is what processResponse later
        // matches on.
        String query2 = TextHelpers.appendTwoStrings(TextHelpers.builderOf("SELECT c.topic_id, cu.read_count, c.cmid, cu.server_id FROM content c JOIN content_user cu ON (c.server_id = cu.server_id" +
                " AND cu.read_count>0 AND cu.user_id = '" ), ApplicationUtil.userId

        , "' and is_sync = 'N')");


        ArrayList<ArrayList<String>> serverData1 = ApplicationUtil.getInstance().selectListFromQuery(query2, context);
        printLog.log("SendTopicAttachmentCountToServerService ", TextHelpers.builderOf("sent attachment read service response for list size ")
                .append(serverData1.size()).toString());
        if (serverData1.size() > 0) {
            for (int i = 0; i < serverData1.size(); i = TextHelpers.logValueAndSum("topic read data count server data in loop is----> ", serverDataStr, printLog, "SendTopicAttachmentCountToServerService ", i, 1)) {
                ArrayList<String> ids = serverData1.get(i);
                String topicServerId = ids.get(0);
                String read_count = ids.get(1);
                String cmid = ids.get(2);
                // One id is recorded per row before its entry is built, so the list lines up with
                // the entries sent.
                contentServerIds.add(ids.get(3));

                // Both branches build the same a: entry; the first keeps the earlier text in
                // front, and the second starts a new string when no topic entries were found.
                if (!serverDataStr.equals("")) {
                    StringBuilder topicSb = TextHelpers.builderPair(serverDataStr, "a:");
                    topicSb.append(ApplicationUtil.userId);
                    topicSb.append(":");
                    topicSb.append(topicServerId);
                    topicSb.append(":");
                    topicSb.append(cmid);
                    topicSb.append(":");
                    serverDataStr = TextHelpers.appendTwoStrings(topicSb, read_count, "|||");
                } else {
                    StringBuilder topicSb = TextHelpers.builderOf("a:");
                    topicSb.append(ApplicationUtil.userId);
                    topicSb.append(":");
                    topicSb.append(topicServerId);
                    topicSb.append(":");
                    topicSb.append(cmid);
                    topicSb.append(":");
                    serverDataStr = TextHelpers.appendTwoStrings(topicSb, read_count, "|||");
                }
            }
        }

        // Once any entry exists, the text ends with the three-character ||| separator, and
        // substringTrimmed is given 3, that separator's length; text of three or fewer trimmed
        // characters is left alone.
        if (serverDataStr.trim().length() > 3) {
            serverDataStr = TextHelpers.substringTrimmed(serverDataStr, 3,0);
        }

        TextHelpers.logValueConcat("topic read attachment count finally server data is----> ", serverDataStr, printLog, "SendTopicAttachmentCountToServerService ");
        // No parameters are stored on this path; run's null-or-empty check on the input parameters
        // is what lets it report success without a request.
        if(serverDataStr==null||serverDataStr.isEmpty())
        {
            return;
        }
        // The same values go into the parameter map and the URL query string, so both describe one
        // request.
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("wsfunction", ApplicationConstantBase.SEND_ATTACHMENT_READ_COUNT);
        hashMap.put("string", serverDataStr);
        StringBuilder tokenBuilder = TextHelpers.putPairAndNewBuilder(hashMap, "localdevicetoken", lgnDTO.localDeviceToken);

        String timestamp = TextHelpers.appendLongAndString(tokenBuilder, lgnDTO.timestamp, "");
        StringBuilder urlBuilder = TextHelpers.putPairAndNewBuilder(hashMap, "timestamp", timestamp);

        urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
        urlBuilder.append("/webservice/rest/server.php?wsfunction=");
        urlBuilder.append(ApplicationConstantBase.SEND_ATTACHMENT_READ_COUNT);
        urlBuilder.append("&wstoken=");
        urlBuilder.append(ApplicationUtil.accessToken);
        urlBuilder.append("&string=");
        urlBuilder.append(serverDataStr);
        urlBuilder.append("&timestamp=");
        urlBuilder.append(lgnDTO.timestamp);
        urlBuilder.append("&localdevicetoken=");
        urlString = TextHelpers.appendTwoStrings(urlBuilder, lgnDTO.localDeviceToken, "&moodlewsrestformat=json");

        // serviceURL is also reused in the success and failure messages built by run and
        // processResponse.
        this.serviceURL = urlString;
        Log.d("SendTopicCount", serviceName);

        // Storing the map is what marks the task as having work; run sends a request only when
        // these parameters are present.
        this.setInputParameters(hashMap);

    }

    /**
     * Runs on the pass after a reply was stored; any exception, including a reply that is not a
     * SyncState, ends as a worker failure with the exception kept in exceptionMessage.
     */
    public void processResponse() {
        try {
            if (this.response != null) {
                String responsexml = ResponseParser.getInstance().parseAttachmentResponse((SyncState) this.response);
                // Only an exact "1" counts as accepted; any other text or null leaves every row at
                // is_sync = 'N', so the same counts are collected again next time.
                if (responsexml != null && responsexml.equals("1")) {
                    ContentValues values = new ContentValues();
                    values.put("is_sync", "Y");

                    // The null checks cover a reply arriving without createRequestParams having
                    // run; each id is updated for the current user only.
                    if (null != topicServerIds) {
                        for (int i = 0; i < topicServerIds.size(); i++) {
                            ApplicationUtil.getInstance().updateDataInDB("topic_user", values, context,
                                    "topic_server_id='" + topicServerIds.get(i) + "' AND user_id=?", new String[]{ApplicationUtil.userId});
                        }
                    }

                    if (null != contentServerIds) {
                        for (int i = 0; i < contentServerIds.size(); i++) {
                            ApplicationUtil.getInstance().updateDataInDB("content_user", values, context,
                                    "server_id='" + contentServerIds.get(i) + "' AND user_id=?", new String[]{ApplicationUtil.userId});
                        }

                    }
                    this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                } else {
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
                printLog.log("SendTopicAttachmentCountToServerService ", "Message sent status " + responsexml);
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }

        } catch (Exception e) {
            super.exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    /**
     * The first pass fetches and fires a network event; a later pass with response set turns into
     * a worker event through processResponse.
     */
    @Override
    public void run() {
        try {
            if (response != null) {
                processResponse();
            } else {
                if (this.getInputParameters() == null || this.getInputParameters().equals("")) {
                    this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                } else {
                    // A null reply is reported as a network failure and leaves response null, so
                    // the next pass tries the request again.
                    this.response = getResponseFromServer();
                    if (this.response == null)
                        SyncEventManager.getInstance().fireNetworkFailed(this);

                    else {
                        this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
                        SyncEventManager.getInstance().fireNetworkSucceed(this);
                    }
                }
            }

        } catch (Exception e) {
            exceptionMessage = e;
            this.networkFailedMessage = this.serviceName + this.serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

}
