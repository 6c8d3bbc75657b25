/*
 * Deletes one assignment comment on the server and then removes its local copy.
 * createRequestParams builds the parameters and the REST URL unless the comment id is already
 * listed under "deletecomment" in the sending list. run() works in two passes that share
 * responseObject. While it is null, run() fetches a reply and reports network success or failure;
 * once it holds a reply, run() passes it to handleDeleteResponse, which parses it and reports
 * worker success or failure. When no input parameters were set, run() reports worker success
 * without making a request.
 */
package app.sync.tasks;

import com.talbevel.app.bean.AssignmentComment;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SendingListManager;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * <h1>AssignmentCommentDelete</h1>
 * <p>
 * delete the comment from server for assignment
 * </p>
 **/
public class AssignmentCommentDelete extends SyncBaseActivity implements Runnable {

    /**
     * Raw server reply kept between the two passes of run(); null means nothing has been fetched
     * yet. handleDeleteResponse casts it to SyncState before parsing.
     */
    public Object responseObject = null;


    public AssignmentCommentDelete () {
        entityClassName = AssignmentCommentDelete.class.getSimpleName();
        serviceName = ApplicationConstantBase.ASSIGN_DELETE_COMMENT;
        initializeLogger();
    }

    @Override
    public void createRequestParams() {

        // A null sending list counts as not containing the id, so the request is built; when the
        // id is listed, no input parameters are set and run() skips the server call.
        SendingListManager sendingListManager = SendingListManager.getInstance();

        // skip the request while this comment is already being deleted
        if ((sendingListManager.getSendingList() != null) ? !sendingListManager.isInSendingList("deletecomment", getEntityId()) : true) {

            HashMap<String, String> params = new HashMap<>();
            AssignmentComment comment = (AssignmentComment) this.getEntityDTO();
            params.put("wsfunction", ApplicationConstantBase.ASSIGN_DELETE_COMMENT);
            // The entity id is sent as the comment id and is later matched against server_id in
            // the local delete, so it must be the comment's server id.
            params.put("commentids", getEntityId());
            params.put("timestamp", "" + lgnDTO.timestamp);
            params.put("localdevicetoken", lgnDTO.localDeviceToken);

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
            urlBuilder.append("/webservice/rest/server.php?wsfunction=");
            urlBuilder.append(ApplicationConstantBase.ASSIGN_DELETE_COMMENT).append("&wstoken=").append(ApplicationUtil.accessToken).append("&commentids=").append(getEntityId()).append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&moodlewsrestformat=json");

            serviceURL = urlBuilder.toString();

            setInputParameters(params);
        }

    }

    public void handleDeleteResponse () {
        try {
            if (responseObject != null) {
                // The delete counts only when the parsed status is "1"; any other status leaves
                // the local row in place and reports worker failure.
                if (ResponseParser.getInstance().parseActionResponse((SyncState) responseObject, "delete").getStatus().equals("1")) {
                    printLog.log("course finder high ", "update assignement comment delete note is done in server successfully now update it in localDB");
                    // The row is removed only for this server_id and the current user, and this
                    // happens before success is reported.
                    ApplicationUtil.getInstance().deleteRowInTable("assignment_comment", " where server_id='" + getEntityId() + "' AND user_id= '" + ApplicationUtil.userId + "'", context);
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                } else {
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {

        try {
            if (responseObject != null) {
                handleDeleteResponse();
            } else {

                if ((getInputParameters() != null && !getInputParameters().equals(""))) {
                    responseObject = getResponseFromServer();
                    if (responseObject == null) {
                        SyncEventManager.getInstance().fireNetworkFailed(this);
                    } else {
                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireNetworkSucceed(this);
                    }
                } else {
                    // The no-parameter case, for example when the comment was already in the
                    // sending list, is reported as success so the task finishes without a
                    // duplicate request.
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // Exceptions here come from the fetch, since handleDeleteResponse catches its own;
            // they are reported as a network failure, with the service name and URL kept for the
            // log.
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public Object getServiceResponse() {
        // Returns null; the reply is held in responseObject instead.
        return null;
    }
}
