/*
 * Sends one locally created note to the server and, once the server accepts it, records the server
 * id in the local notes table. createRequestParams fills both a parameter map and a full request
 * URL from the note DTO, the login DTO and the session's user id and token. It builds nothing when
 * the entity id is already queued under "addnotes" in SendingListManager. run() first fetches a
 * response and reports the network outcome. A later run with response set calls
 * processNoteResponse, which updates the local row and the device log and then reports the worker
 * result.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.net.Uri;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SendingListManager;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class NotesSync extends SyncBaseActivity implements Runnable {

    public Object response = null;
    public NotesListDTO notesDto;

    public NotesSync() {
        entityClassName = NotesSync.class.getSimpleName();
        serviceName = ApplicationConstantBase.ADD_STICKY_NOTES_SERVER;
        initializeLogger();
        setIsPrior(true);
    }

    @Override
    public void createRequestParams() {
        SendingListManager listManager = SendingListManager.getInstance();

        // skip notes that are already in the sending list
        if (listManager.getSendingList() == null || !listManager.isInSendingList("addnotes", getEntityId())) {
            HashMap<String, String> inputParams = new HashMap<String, String>();
            notesDto = (NotesListDTO) getEntityDTO();

            inputParams.put("wsfunction", ApplicationConstantBase.ADD_STICKY_NOTES_SERVER);
            // The DTO fields are reused under other server names: sharedWith goes as isTeacher,
            // ownerName as courseID, extra as blockID, authorId as topicID, pageNo as description
            // and content as subject.
            inputParams.put("isTeacher", notesDto.sharedWith);
            inputParams.put("userID", ApplicationUtil.userId);
            inputParams.put("courseID", notesDto.ownerName);
            inputParams.put("blockID", notesDto.extra);
            inputParams.put("topicID", notesDto.authorId);
            inputParams.put("description", notesDto.pageNo);
            inputParams.put("subject", notesDto.content);
            inputParams.put("localdevicetoken",lgnDTO.localDeviceToken);

            // courseName carries the note's own timestamp; when it is null, the login DTO's
            // timestamp is used, so 12345 there would be sent as "12345".
            String timestamp = notesDto.courseName;
            if(timestamp == null){
                timestamp = lgnDTO.timestamp + "";
                inputParams.put("timestamp",timestamp);
            }else{
                inputParams.put("timestamp",timestamp);
            }

            // summary is sent as the note type, timestamp as the video time, and tagList as the
            // video id.
            inputParams.put("note_type",notesDto.summary);
            inputParams.put("note_video_time",String.valueOf(notesDto.timestamp));
            inputParams.put("video_id", notesDto.tagList);
            inputParams.put("wsmelimuserviceversion", "v2");
            StringBuilder postURLBuilder = new StringBuilder();
            // The URL repeats the map's values and adds the access token and the JSON
            // response-format flag, which the map lacks; only description and subject are passed
            // through Uri.encode.
            postURLBuilder.append(ApplicationConstantBase.SERVICE_URL)
                    .append("/webservice/rest/server.php?wsfunction=")
                    .append(ApplicationConstantBase.ADD_STICKY_NOTES_SERVER)
                    .append("&wstoken=")
                    .append(ApplicationUtil.accessToken)
                    .append("&courseID=")
                    .append(notesDto.ownerName)
                    .append("&userID=")
                    .append(ApplicationUtil.userId)
                    .append("&blockID=")
                    .append(notesDto.extra)
                    .append("&topicID=")
                    .append(notesDto.authorId)
                    .append("&description=")
                    .append(Uri.encode(notesDto.pageNo))
                    .append("&subject=")
                    .append(Uri.encode(notesDto.content))
                    .append("&timestamp=")
                    .append(timestamp)
                    .append("&localdevicetoken=")
                    .append(lgnDTO.localDeviceToken)
                    .append("&moodlewsrestformat=json")
                    .append("&wsmelimuserviceversion=v2")
                    .append("&isTeacher=")
                    .append(notesDto.sharedWith)
                    .append("&note_type=")
                    .append(notesDto.summary)
                    .append("&note_video_time=")
                    .append(String.valueOf(""+notesDto.timestamp))
                    .append("&video_id=")
                    .append(notesDto.tagList);

            // serviceURL and the input parameters are set together, and only on this branch.
            serviceURL = postURLBuilder.toString();
            setInputParameters(inputParams);
        }
    }

    public void processNoteResponse() {
        try {
            if (response != null) {
                // This local variable shadows the field; this.response still holds the raw
                // SyncState, which is parsed as an "add" result.
                NotesListDTO response = ResponseParser.getInstance().parseNotesResponse((SyncState) this.response, "add");
                // parentId "1" means the server stored the note, and description then holds the
                // server-side id written to server_id.
                if (response.parentId.equals("1")) {
                    ContentValues values = new ContentValues();
                    values.put("server_id", response.description);
                    values.put("flag", "done");
                    printLog.log("course finder high ", "update notes new note is done in server successfully now update it in localDB");
                    // The row is matched on the entity id and the current user id, and its flag
                    // becomes "done".
                    ApplicationUtil.getInstance().updateDataInDB("notes", values, context, " id='" + getEntityId() + "' AND user_id= '" + ApplicationUtil.userId + "'", null);
                    ApplicationUtil.getInstance().updateDeviceLog(context, response.description, getEntityId(), "\\core\\event\\course_notes_created");
                }
                // Worker success is fired whether or not parentId was "1"; only the local update
                // depends on it.
                SyncEventManager.getInstance().fireWorkerSucceed(this);
            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {
            // a response fetched on an earlier run is processed now
            if (response != null) {
                processNoteResponse();
            } else {
                // When createRequestParams set no parameters, nothing is sent and the else branch
                // reports the note as handled.
                if (getInputParameters() != null && !getInputParameters().equals("")) {
                    response = getResponseFromServer();
                    if (response == null) {
                        SyncEventManager.getInstance().fireNetworkFailed(this);
                    } else {
                        // The success message records the service name and URL for the event
                        // listeners.
                        networkSuccessMessage = serviceName + "==" + serviceURL;
                        SyncEventManager.getInstance().fireNetworkSucceed(this);
                    }
                } else {
                    networkSuccessMessage = serviceName + "==" + serviceURL;
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public Object getServiceResponse() {
        // The response is kept in the public field rather than returned here.
        return null;
    }

    @Override
    public void setException(Exception message) {
        this.exceptionMessage = message;
    }

}
