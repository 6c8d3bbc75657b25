/*
 * Downloads the user's sent messages from the web service page by page and stores them in local
 * tables. run calls processCommand, which calls downloadSendMessages and turns its boolean result
 * into a worker-succeeded or network-failed event on SyncEventManager. downloadSendMessages
 * fetches a response, parses it, checks the status and checksums, and advances the inherited
 * processedRecords and totalRecords counters. It then passes the page to saveMessages and writes
 * the page's max date into checksum_users. saveMessages files each message into
 * admin_message_inbox or message_inbox by matching sender or recipient against stored participant
 * ids, then registers attachments in sync_table for download.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.bean.MessageListArrayDTOSerialize;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.activity.ActivitySaver;
import app.activity.ActivityDispatcher;
import app.notification.ActivityNotification;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageSendBoxSyncService extends PageModuleBaseActivity
        implements Runnable
{

    /**
     * Last response fetched by downloadSendMessages; null means the fetch returned nothing, which
     * only changes which status message is set.
     */
    public SyncState serverResponse = null;

    /**
     * Reports the outcome of a whole download run: true raises the success event with this worker,
     * false raises the network-failed event.
     */
    public void notifySyncCommand(boolean result) {
        if (result) {
            logger.info("user send messages list to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("user send messages list to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    /**
     * Sets the inherited name and service fields before the logger is initialized.
     */
    public MessageSendBoxSyncService() {
        entityClassName = MessageSendBoxSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES;
        initializeLogger();
    }

    @Override
    public void run() {
        // The whole download runs on whichever thread calls run, and ends with one success or
        // failure event.
        processCommand();
    }

    /**
     * @createRequestParams() this method used for sending request parameters to
     *                        web-service and to create service URL
     */
    @Override
    public void createRequestParams() {

        // Parameter map handed to the base class; the service URL built below repeats the same
        // values as a query string.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("wsfunction",
                ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES);

        // The parent's id is used only when the parent key matches, the parent user name is
        // non-empty and the parent id is not "1"; in every other case the user's own id is sent.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
        {
            requestParams.put("userid", ApplicationUtil.userIdParent);
        }
        else
        {
            requestParams.put("userid", ApplicationUtil.userId);
        }

        // A null, blank or "0" entity time is what downloadSendMessages treats as having no
        // checksum row yet.
        requestParams.put("lastsendmsgtimestamp", getEntityTime());
        requestParams.put("wsmelimuserviceversion", "v2");
        // client_received tells the server how many records this run has already received; string
        // concatenation turns the int into text.
        requestParams.put("client_received", "" + getProcessedRecords());
        requestParams.put("localdevicetoken", "" + lgnDTO.deviceToken);
        requestParams.put("timestamp",TextHelpers.appendLongAndString(new StringBuilder(), lgnDTO.timestamp, ""));

        // Same condition as for userid, so the parent access token always goes with the parent
        // user id and the user's token with the user's id.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)){
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
                    + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + "&wstoken=" + ApplicationUtil.accessTokenParent+
                    "&userid=" + ApplicationUtil.userIdParent + "&lastsendmsgtimestamp="
                    + getEntityTime()+ "&client_received=" + getProcessedRecords()
                    + "&timestamp=" + lgnDTO.timestamp
                    + "&localdevicetoken=" + lgnDTO.deviceToken + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
        }
        else
        {
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction="
                    + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + "&wstoken=" + ApplicationUtil.accessToken+
                    "&userid=" + ApplicationUtil.userId + "&lastsendmsgtimestamp="
                    + getEntityTime()+ "&client_received=" + getProcessedRecords()
                    + "&timestamp=" + lgnDTO.timestamp
                    + "&localdevicetoken=" + lgnDTO.deviceToken + "&moodlewsrestformat=json&wsmelimuserviceversion=v2");
        }
        // Both the URL and the parameter map must be set before the base class fetches the
        // response.
        setInputParameters(requestParams);
    }

    /**
     * @processCommand() this method to process message list downloading
     */
    public void processCommand() {
        // The boolean from the download decides the event fired; an exception inside the download
        // also ends up as false.
        notifySyncCommand(downloadSendMessages());
    }

    /**
     * @downloadSendMessages() this method to download send messages
     */
    public boolean downloadSendMessages() {
        // The loop runs only while processedRecords is below totalRecords; if it is not entered,
        // the method returns false. Most paths inside leave through a return, and later pages come
        // from the nested call made after the paging state is updated.
        try {
            boolean flag = false;

            while (processedRecords < totalRecords) {
                serverResponse = getResponseFromServer();
                if (serverResponse == null) {
                    // These messages record the service name plus URL for the base class,
                    // whichever way the fetch went.
                    networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + serviceURL;
                } else {
                    networkSuccessMessage = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + serviceURL;
                }
                // Without an access token or a connection the page is not processed: the method
                // returns false while records remain, and otherwise leaves the loop and returns
                // flag.
                if (ApplicationUtil.accessToken == null || ApplicationUtil.accessToken.equals("") || !ApplicationUtil.checkInternetConn(context)) {
                    if (totalRecords != processedRecords) {
                        return false;
                    }
                    break;
                }
                // Only the first parsed element is used; a null or empty array skips straight to
                // the empty-response log and returns true.
                MessageListArrayDTOSerialize dto[] = ResponseParser.getInstance().parseMessageListArray(serverResponse);
                if (dto != null && dto.length > 0) {
                    // A page is accepted only if the status is "success" and the trimmed local
                    // checksum equals the server checksum exactly.
                    if (dto[0].getStatus().trim().equals("success")
                            && dto[0].getServerDataLocalChecksum() != null
                            && dto[0].getServerDataLocalChecksum().trim().equals(dto[0].getServerChecksum())) {
                        // Example: totalcount 120, processedRecords 0 and 50 messages in the page
                        // give totalRecords 120 and processedRecords 50.
                        totalRecords = dto[0].getTotalcount();
                        processedRecords = processedRecords + dto[0].getData().size();
                        if (totalRecords > 0) {
                            // isRegularSyc decides whether newly inserted messages also raise
                            // in-app activities in saveMessages.
                            flag = saveMessages(dto[0], ApplicationConstantBase.isRegularSyc);
                            if (flag) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("service_name", ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES);
                                contentValues.put("user_id", ApplicationUtil.userId);
                                // The page's maxdate is kept as this service's checksum_value for
                                // the current user.
                                contentValues.put("checksum_value", dto[0].getMaxdate());
                                contentValues.put("status", "1");
                                contentValues.put("course_id", "");
                                // With no stored entity time a new checksum row is inserted;
                                // otherwise the existing row for this user and service is updated.
                                if (getEntityTime() == null || getEntityTime().trim().equals("") || getEntityTime().trim().equals("0")) {
                                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, contentValues, context);
                                    syncLog.log("course finder high ", "user send message details  checksum is in save course");
                                } else {
                                    // The row is chosen by user_id and service_name, so each user
                                    // has one row for this service.
                                    ApplicationUtil.getInstance().updateDataInDB(
                                            "checksum_users",
                                            contentValues,
                                            context,
                                            "user_id = '" +
                                                    ApplicationUtil.userId +
                                                    "' and service_name='" +
                                                    ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + "\'",
                                            null);
                                    syncLog.log("course finder high ", "user send message details  checksum is in update course");
                                }
                                // Example: with 50 of 120 processed, the offset becomes 50 and the
                                // page id 120 before setInput and the nested call fetch the next
                                // page.
                                if ((totalRecords != processedRecords)
                                        && (totalRecords != processedRecords)) {
                                    if (processedRecords <= totalRecords) {

                                        setPageOffset(processedRecords);
                                        setPageId(totalRecords);

                                        setInput();
                                        downloadSendMessages();
                                        continue;
                                    }
                                }
                            } else {
                                // A false from saveMessages ends the run before any further pages
                                // are requested.
                                return flag;
                            }
                        } else {
                            // A successful page with totalcount 0 saves nothing and falls through
                            // to return true.
                            syncLog.log("send message list content sync ", "send message list  have Blank Value");
                        }
                    } else {
                        // A rejected page fails the run unless its totalcount is 0. Then
                        // totalRecords becomes -1, which stops the loop and the method returns
                        // true.
                        if (dto[0] == null || dto[0].getTotalcount() != 0) {
                            return false;
                        }
                        totalRecords = -1;
                    }
                } else {
                    // An empty parse result is not treated as a failure.
                    syncLog.log("course content sync ", "send message inbox response details list is empty--------");
                }
                return true;
            }
            return flag;
        } catch (Exception e) {
            // The exception is stored and the failure message set so the caller sees false with
            // the cause available.
            exceptionMessage = e;
            networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + serviceURL;
        }
        return false;
    }

    /**
     * @saveMessages() this method to save messages
     */
    public synchronized boolean saveMessages(MessageListArrayDTOSerialize messageListResultServer, boolean isRegularSync) throws Exception {
        // The page's message list; every loop below walks it by index.
        List<MessageListDTOSerialize> messageListDataServer = null;
        messageListDataServer = messageListResultServer.getData();
        // Admin and participant server ids already stored locally decide where each message is
        // filed.
        List<String> savedAdminUserList = new ArrayList<>();
        List<String> savedParticipantUserList = new ArrayList<>();
        // The first column of each row is the participant_server_id.
        List<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("participant_admin", new String[]{"participant_server_id"}, null, context);

        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                savedAdminUserList.add(list.get(i).get(0));
            }
            syncLog.log("course finder high ", "save admin messages savedAdminUserList is-->" + savedAdminUserList + "size is-=->" + savedAdminUserList.size());
        }
        List<ArrayList<String>> list1 = ApplicationUtil.getInstance().uploadListFromDB("participant", new String[]{"participant_server_id"}, null, context);

        if (list1 != null && !list1.isEmpty()) {
            for (int i = 0; i < list1.size(); i++) {
                savedParticipantUserList.add(list1.get(i).get(0));
            }
        }
        // Becomes true once any message is stored in either inbox; messages whose users are in
        // neither list are skipped and leave flag unchanged.
        boolean flag = false;
        for (int i = 0; i < messageListDataServer.size(); i++) {

            // One set of values per message, used for the admin inbox or the participant inbox
            // alike.
            ContentValues cv = new ContentValues();
            cv.put("useridfrom",
                    messageListDataServer.get(i).getUseridfrom());
            cv.put("useridto",
                    messageListDataServer.get(i).getUseridto());
            cv.put("fullmessage",
                    messageListDataServer.get(i).getFullmessage() + "");
            cv.put("type",
                    messageListDataServer.get(i).getType());
            cv.put("sendername",
                    messageListDataServer.get(i).getSendername());
            cv.put(
                    "timecreated",
                    messageListDataServer.get(i).getTimecreated());
            cv.put("uploaded_file_name", messageListDataServer.get(i).getFileName());
            cv.put("uploaded_file_name", messageListDataServer.get(i).getFileName());

            // message_type: 1 = image, 3 = video, 2 = audio, 0 = text or other
            String fileExt;
            // A null or empty file name gives type 0. Image extensions are compared without regard
            // to case, but video and audio ones only in exact lower case, so "clip.MP4" is stored
            // as type 0.
            if (messageListDataServer.get(i).getFileName() != null && !messageListDataServer.get(i).getFileName().equals("")) {
                fileExt = ApplicationUtil.getFileExt(messageListDataServer.get(i).getFileName());
                if (fileExt.trim().equalsIgnoreCase("jpg")
                        || fileExt.trim().equalsIgnoreCase("JPG")
                        || fileExt.trim().equalsIgnoreCase("png")
                        || fileExt.trim().equalsIgnoreCase("PNG")
                        || fileExt.trim().equalsIgnoreCase("gif")
                        || fileExt.trim().equalsIgnoreCase("jpeg")
                        || fileExt.trim().equalsIgnoreCase("bmp")) {
                    cv.put("message_type",
                            "1");
                } else if (fileExt.trim().equals("mp4")
                        || fileExt.trim().equals("wmv")
                        || fileExt.trim().equals("m4v")
                        || fileExt.trim().equals("mpg")
                        || fileExt.trim().equals("wav")) {
                    cv.put("message_type",
                            "3");
                } else if (fileExt.trim().equals("mp3")) {
                    cv.put("message_type",
                            "2");
                } else {
                    cv.put("message_type",
                            "0");
                }
            } else {
                cv.put("message_type",
                        "0");
            }

            // An empty or missing role is stored as "siteadmin".
            if (messageListDataServer.get(i).getRole() != null && !messageListDataServer.get(i).getRole().equals("")) {
                cv.put("role", messageListDataServer.get(i).getRole());
            } else {
                cv.put("role", "siteadmin");
            }

            // The admin list is checked first, so a message whose sender or recipient is in both
            // lists goes only to admin_message_inbox.
            if ((savedAdminUserList.contains(messageListDataServer.get(i).getUseridfrom())) || (savedAdminUserList.contains(messageListDataServer.get(i).getUseridto()))) {
                syncLog.log("course finder high ", "save admin messages added for admin messages-->" +
                        savedAdminUserList + "size is-=->" + savedAdminUserList.size());
                // Looks up an existing admin inbox row with the same escaped server id.
                List<ArrayList<String>> adminMessageDataList = ApplicationUtil.getInstance().uploadListFromDB("admin_message_inbox", new String[]{"server_id"}, serverIdSelection(messageListDataServer.get(i).getId()), context);
                if (adminMessageDataList != null && !adminMessageDataList.isEmpty()) {
                    syncLog.log("course finder high ", "save admin messages added adminMessageDataList is in if-->" +
                            adminMessageDataList + "size is-=->" + adminMessageDataList.size());
                    // server_id is left out of the values on update, so the existing row keeps its
                    // key.
                    ApplicationUtil.getInstance().updateDataInDB("admin_message_inbox", cv, context, serverIdSelection(messageListDataServer.get(i).getId()), null);
                } else {
                    // A new admin message raises an activity only during a regular sync, before
                    // the row is inserted.
                    if (isRegularSync) {
                        ActivityNotification notificationHandler = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class);
                        if (notificationHandler != null) {
                            notificationHandler.setType("ReceiveMessageActivity");
                            notificationHandler.inputData(messageListDataServer.get(i), context);
                        }
                        ActivityDispatcher.getInstance().dispatchActivity(notificationHandler);
                    }
                    syncLog.log("course finder high ", "save admin messages added adminMessageDataList is in else-->" +
                            adminMessageDataList + "size is-=->" + adminMessageDataList.size());
                    // server_id is added only when inserting, so a new row carries the server's
                    // message id.
                    cv.put("server_id", messageListDataServer.get(i).getId());
                    ApplicationUtil.getInstance().saveCourseInDB("admin_message_inbox", null, cv, context);
                }
                flag = true;
            } else if ((savedParticipantUserList.contains(messageListDataServer.get(i).getUseridfrom())) || (savedParticipantUserList.contains(messageListDataServer.get(i).getUseridto()))) {
                syncLog.log("course finder high ", "save participant messages is blank for first sync--");
                List<ArrayList<String>> messageDataList = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[]{"server_id"}, serverIdSelection(messageListDataServer.get(i).getId()), context);

                if (messageDataList != null && !messageDataList.isEmpty()) {
                    ApplicationUtil.getInstance().updateDataInDB("message_inbox", cv, context, serverIdSelection(messageListDataServer.get(i).getId()), null);
                } else {
                    cv.put("server_id", messageListDataServer.get(i).getId());
                    // Here the row is inserted before the activity is raised, the reverse of the
                    // admin branch.
                    ApplicationUtil.getInstance().saveCourseInDB("message_inbox", null, cv, context);
                    if (isRegularSync) {
                        ActivityNotification notificationHandler = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                        // The participant activity is marked seen and set to show as a
                        // notification before it is dispatched.
                        notificationHandler.isSeen(true);
                        notificationHandler.setShowAsNotification(1);
                        notificationHandler.setType("ReceiveMessageActivity");
                        notificationHandler.inputData(messageListDataServer.get(i), context);
                        ActivityDispatcher.getInstance().dispatchActivity(notificationHandler);
                    }
                }
                flag = true;
            }


        }

        // A second pass registers attachments; this flag limits the user's file_download status
        // reset to once per call.
        boolean fileDownloadReset = false;
        for (int i = 0; i < messageListDataServer.size(); i++) {

            if (messageListDataServer.get(i).getFilepath() != null && !messageListDataServer.get(i).getFilepath().isEmpty()) {
                ContentValues syncCv = new ContentValues();
                File file = null;
                // Files of messages sent by the current user are looked for under media/sent, all
                // others directly under media.
                if (messageListDataServer.get(i).getUseridfrom().equals(ApplicationUtil.userId)) {
                    file = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator + "sent" + File.separator, messageListDataServer.get(i).getFileName());
                } else {
                    file = new File(DBAdapter.rootPath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media" + File.separator, messageListDataServer.get(i).getFileName());
                }

                // The sync row's status records whether the file is already on disk: "1" if it
                // exists, "0" if not.
                if (file.exists()) {

                    syncLog.log("course forum post sync ", "Fileeee-->checkFileStatus-----> update to 1");
                    syncCv.put("status", "1");
                } else {
                    syncLog.log("course forum post sync ", "Fileeee-->checkFileStatus-----> update to 0");
                    syncCv.put(
                            "status", "0");
                }

                // The stored download address is the server file path with forcedownload=1 added.
                syncCv.put("method",
                        messageListDataServer.get(i).getFilepath() + "?forcedownload=1");

                syncCv.put("name",
                        messageListDataServer.get(i).getFileName());
                // "D" marks the row as a download rather than an upload.
                syncCv.put("is_upload",
                        "D");
                syncCv.put("time_stamp", ApplicationUtil.getCurrentUnixTime());
                syncCv.put("total_file_size", messageListDataServer.get(i).getFilesize());
                syncCv.put("module_name", "messagepost");


                // An existing sync row is matched by the message's server id within the
                // messagepost module only.
                List<ArrayList<String>> syncDataList = ApplicationUtil.getInstance().uploadListFromDB("sync_table", null,
                        serverIdSelection(messageListDataServer.get(i).getId()) + " and " + "module_name" + "='messagepost'", context);
                syncLog.log("course forum post sync ", "sync_table data " + "server_id" + "=\'" + messageListDataServer.get(i).getId() + "' and " + "method " + "=\'" + messageListDataServer.get(i).getFilepath() + "\'");
                if (syncDataList != null && !syncDataList.isEmpty()) {
                    syncLog.log("course forum post sync ", "sync_table data update");
                    ApplicationUtil.getInstance().updateDataInDB("sync_table", syncCv, context,
                            serverIdSelection(messageListDataServer.get(i).getId()) +
                            " and " + "module_name" + "='messagepost'", null);
                } else {
                    // server_id is set only when inserting a new sync row.
                    syncCv.put("server_id", messageListDataServer.get(i).getId());
                    ApplicationUtil.getInstance().saveCourseInDB("sync_table", null, syncCv, context);
                }

                // The first attachment in the page sets the user's file_download status to "0";
                // later ones skip it.
                if(!fileDownloadReset){
                    logger.warn("file download url is there in webservice so marking file download status 0");
                    UserEntity user = new UserEntity(context);
                    user.updateUserSyncStatus("file_download", "0");
                    fileDownloadReset = true;
                }
            } else {
                // Messages without a file path create no sync row.
                logger.debug("this forum post doesn't have the URL");
            }
        }
        // The result reflects only whether any message was stored in an inbox, not the attachment
        // pass.
        return flag;
    }

    @Override
    public void setEntityID(String ID) {
        // Stores the id in the inherited entityId field.
        entityId = ID;
    }

    @Override
    public void setException(Exception exception) {
        // Kept in the same field that downloadSendMessages fills when it catches an exception.
        exceptionMessage = exception;
    }

    @Override
    public Object getServiceResponse() {
        // Always returns null; the fetched response is kept in serverResponse.
        return null;
    }

    public void setServiceURL(String url) {
        // The URL is passed through TextHelpers.concatPair with a single space as the first
        // argument before being stored in serviceURL.
        serviceURL = TextHelpers.concatPair(" ", url);
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any quotes inside
     * it, so id 42 gives server_id='42'.
     */
    private static String serverIdSelection(Object id) {
        return "server_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
    }

}
