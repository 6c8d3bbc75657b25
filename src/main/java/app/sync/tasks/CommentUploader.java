/*
 * Sends one chat message to the server as an assignment comment and, once a reply is held, records
 * the result locally. createRequestParams must run first. It casts the entity DTO and fills the
 * input map and the GET-style service URL, unless the entity id is already listed under
 * "addcomments". run then works in passes: while response is null it fetches the reply and fires a
 * network event. Once response is set, a later run calls saveCommentResult, which updates the
 * message_inbox row and fires a worker event.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.bean.MessageChatBean;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SendingListManager;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class CommentUploader extends SyncBaseActivity implements Runnable {
    /**
     * Set from the entity DTO in createRequestParams; its attachmentType supplies the assignid and
     * its senderName the submissionid.
     */
    public MessageChatBean messageChat;

    /**
     * Shared between the passes of run: null means nothing has been fetched yet, and non-null
     * sends the next run to saveCommentResult.
     */
    public Object response = null;

    public CommentUploader() {
        this.entityClassName = CommentUploader.class.getSimpleName();
        // The same constant is also the wsfunction parameter, and serviceName is the prefix of the
        // success and failure messages.
        this.serviceName = ApplicationConstantBase.ADD_USER_COMMENTS_SERVER;
        this.initializeLogger();
        this.setIsPrior(true);
    }

    @Override
    public void createRequestParams() {
        SendingListManager sendingListManager = SendingListManager.getInstance();
        // A null sending list counts as not queued. When the id is queued, nothing is built, and
        // input parameters and serviceURL keep whatever values they already had.
        if (sendingListManager.getSendingList() == null || !sendingListManager.isInSendingList("addcomments", getEntityId())) {
            HashMap<String, String> inputParams = new HashMap<String, String>();
            messageChat = (MessageChatBean) getEntityDTO();

            inputParams.put("wsfunction", ApplicationConstantBase.ADD_USER_COMMENTS_SERVER);
            inputParams.put("userid", ApplicationUtil.userId);
            inputParams.put("assignid", messageChat.attachmentType);

            String seviceURLTemp=null;
            inputParams.put("submissionid", messageChat.senderName);
            inputParams.put("content", messageChat.messageText);

            // The query string repeats the map's values and adds the access token and the json
            // format, each value appended as it stands.
            StringBuilder serviceURLTempBuilder = new StringBuilder();
            serviceURLTempBuilder.append(ApplicationConstantBase.SERVICE_URL);
            serviceURLTempBuilder.append("/webservice/rest/server.php?wsfunction=");
            serviceURLTempBuilder.append(ApplicationConstantBase.ADD_USER_COMMENTS_SERVER);
            serviceURLTempBuilder.append("&wstoken=");
            serviceURLTempBuilder.append(ApplicationUtil.accessToken);
            serviceURLTempBuilder.append("&assignid=");
            serviceURLTempBuilder.append(messageChat.attachmentType);
            serviceURLTempBuilder.append("&userid=");
            serviceURLTempBuilder.append(ApplicationUtil.userId);
            serviceURLTempBuilder.append("&submissionid=");
            serviceURLTempBuilder.append(messageChat.senderName);
            serviceURLTempBuilder.append("&content=");
            serviceURLTempBuilder.append(messageChat.messageText);
            serviceURLTempBuilder.append("&timestamp=");
            serviceURLTempBuilder.append(lgnDTO.timeStamp+"");
            serviceURLTempBuilder.append("&localdevicetoken=");
            serviceURLTempBuilder.append(lgnDTO.localDeviceToken);
            serviceURLTempBuilder.append("&moodlewsrestformat=json");

            seviceURLTemp = serviceURLTempBuilder.toString();

            inputParams.put("timestamp", lgnDTO.timeStamp+"");
            inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
            this.serviceURL = seviceURLTemp;

            this.setInputParameters(inputParams);
        }
    }

    /**
     * Reads response as a SyncState; a reply of another type throws, is caught and fires worker
     * failed. Status 1 means the server stored the comment; any other status skips the local
     * update but still fires worker succeeded.
     */
    public void saveCommentResult() {
        try {
            if (response != null) {
                AssignmentComment assignmentComment = ResponseParser.getInstance().parseAssignmentComment((SyncState) response, "add");
                if (assignmentComment.getStatus() == 1) {
                    ContentValues messageToUpdate = new ContentValues();

                    messageToUpdate.put(
                            "server_id",
                            assignmentComment.getServerId());
                    messageToUpdate.put(
                            "is_sync", "Y");

                    printLog.logValue("course finder high ",
                            "update notes new note is done in server successfully now update it in localDB");

                    // Only the row with this entity id, sent by the current user and with mod_name
                    // comment, gets the server id and is_sync Y.
                    ApplicationUtil
                            .getInstance()
                            .updateDataInDB(
                                    "message_inbox",
                                    messageToUpdate,
                                    context,
                                    " id='" + getEntityId()
                                            + "' AND "
                                            + "useridfrom"
                                            + "= '" + ApplicationUtil.userId+"' and mod_name = '"+"comment"+"'", null);

                    // Logs the server id against the local entity id under the
                    // course_notes_created event name.
                    ApplicationUtil
                            .getInstance()
                            .updateDeviceLog(
                                    context,
                                    assignmentComment.getServerId(),
                                    getEntityId(),
                                    "\\core\\event\\course_notes_created");

                }


                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }

        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName
                    + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {

        try {

            // Checked first, so a task that already holds a reply goes straight to saving and
            // never contacts the server again.
            if (response != null) {
                saveCommentResult();
            } else if (this.getInputParameters() == null || this.getInputParameters().equals("")) {
                // No parameters means there is nothing to send, and this is reported as a worker
                // success without any request.
                networkSuccessMessage = serviceName + "==" + serviceURL;
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                // The reply is only stored here; saving it happens on a later run that finds
                // response set.
                response = this.getResponseFromServer();
                if (response == null)
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            // Any exception while fetching is reported as a network failure carrying the service
            // name and URL.
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }

    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;

    }

    /**
     * The fetched reply stays in the response field; this accessor returns null.
     */
    @Override
    public Object getServiceResponse() {
        return null;
    }

}
