/*
 * Uploads one chat message, with an optional media file, as a multipart POST and then records the
 * server's answer in the local inbox. Unless the entity id is already listed under "addpost",
 * createRequestParams builds the multipart entity from the MessageDTO. It picks the file part and
 * content type from messageType, adds whiteboard sizes for type 4, and splits courseIds into the
 * ask-question flag and course id. run works in passes: while response is null it uploads and
 * fires a network event, and a later run with response set calls saveMessageStatus.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.talbevel.app.bean.RecordedVideoSizeDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.MessageDTO;
import app.model.SendingListManager;
import app.webservice.parser.ResponseParser;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MessageFileUploader extends SyncBaseActivity implements Runnable {

    /**
     * Set only for whiteboard messages, from the shared RecordedVideoSizeDTO instance.
     */
    public RecordedVideoSizeDTO contentUploadDto;

    /**
     * Shared between the passes of run: null means not uploaded yet, and non-null sends the next
     * run to saveMessageStatus.
     */
    public Object response = null;

    public MessageFileUploader() {
        this.entityClassName = MessageFileUploader.class.getSimpleName();
        // serviceName is the full upload URL; serviceURL is set to the same address once the
        // request is built, and both appear in failure messages.
        this.serviceName = ApplicationConstantBase.SERVICE_URL + "/local/melimumessage/messageFile.php";
        this.setIsPrior(true);
        this.initializeLogger();
    }

    @Override
    public void createRequestParams() {
        String courseID = "0";
        SendingListManager sendingListManager = SendingListManager.getInstance();
        // A null sending list counts as not queued; a queued id builds nothing, so this call sets
        // no multipart entity.
        if (sendingListManager.getSendingList() == null || !sendingListManager.isInSendingList("addpost", getEntityId())) {
            try {
                MessageDTO msgDTO = (MessageDTO) getEntityDTO();
                MultipartEntity multiparts = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                // Types 1 and above carry a file whose name is stored in fullMessage and which is
                // read from media/sent under the app folder. A missing file adds no file part, but
                // the text parts are still built and sent.
                if (msgDTO.messageType >= 1) {
                    File audioFile = null;
                    String audioFilePath = "";
                    audioFilePath = DBAdapter.basePath + File.separator
                            + ApplicationConstant.FOLDER_NAME + File.separator
                            + "media" + File.separator
                            + "sent" + File.separator + msgDTO.fullMessage;
                    audioFile = new File(audioFilePath);
                    if (audioFile.exists()) {
                        // A whiteboard recording, type 4, goes under the whiteboard part and
                        // switches the module type; other files go under filename.
                        if (msgDTO.messageType == 4) {
                            FileBody fileBodyWhiteboard = new FileBody(audioFile);
                            multiparts.addPart("whiteboard", fileBodyWhiteboard);
                            setModuleType("whiteboard");

                        } else {
                            FileBody fileBody = new FileBody(audioFile);
                            multiparts.addPart("filename", fileBody);
                        }

                    }


                }

                String contentType = "text";
                // Types map as 1 image, 2 audio, 3 video and 4 pcm; 0 and any other value stay
                // text, so a type 5 file is sent with content type text.
                if (msgDTO.messageType == 1)
                    contentType = "image";
                else if (msgDTO.messageType == 2)
                    contentType = "audio";
                else if (msgDTO.messageType == 3)
                    contentType = "video";
                else if (msgDTO.messageType == 4) {
                    contentType = "pcm";
                    StringBody main_video_width = null;
                    StringBody main_video_height = null;
                    contentUploadDto = RecordedVideoSizeDTO.getInstance();
                    // Sizes from the shared instance take precedence over the size string stored
                    // on the message.
                    if (contentUploadDto != null) {
                        MLog.warn("whiteborad params in forum post is not null adUploadDto");
                        main_video_width = new StringBody(contentUploadDto.videoWidth + "", Charset.forName("UTF-8"));
                        main_video_height= new StringBody(contentUploadDto.videoHeight + "", Charset.forName("UTF-8"));
                    } else {
                        // whiteboard size is stored as "<width>-<height>"
                        if (msgDTO.whiteboardSize != null && msgDTO.whiteboardSize.contains("-")) {
                            // Example: a stored size 640-480 gives width 640 and height 480; parts
                            // after a second dash are ignored.
                            String[] whiteboardSize = msgDTO.whiteboardSize.split("-");
                            main_video_width = new StringBody(whiteboardSize[0], Charset.forName("UTF-8"));
                            main_video_height = new StringBody(whiteboardSize[1], Charset.forName("UTF-8"));
                        } else {
                            MLog.warn("whiteboard params in forum post is null ");
                        }
                    }

                    // The size parts are added only as a pair; if neither source gives sizes, the
                    // whiteboard is sent without them.
                    if (main_video_width != null && main_video_height != null) {
                        multiparts.addPart("main_video_width", main_video_width);
                        multiparts.addPart("main_video_height", main_video_height);
                    }
                }


                // courseIds is "0" or "<askQuestionFlag>,<courseId>"
                String asqueQFlag0 = "0";
                // Example: courseIds 1,25 gives flag 1 and course 25; 1 alone gives flag 1 and
                // keeps course 0; 0, even with spaces around it, keeps both at 0. A null courseIds
                // throws and ends in the catch below.
                if (!msgDTO.courseIds.trim().equals("0")) {
                    String[] tempIds = msgDTO.courseIds.split(",");
                    asqueQFlag0 = tempIds[0];
                    if (tempIds.length > 1)
                        courseID = tempIds[1];

                }

                StringBody useridFrom = new StringBody(msgDTO.userIdFrom.trim(), Charset.forName("UTF-8"));
                StringBody courseid = new StringBody(courseID , Charset.forName("UTF-8"));
                StringBody subject = new StringBody(msgDTO.subject, Charset.forName("UTF-8"));
                String fullMessageText = msgDTO.fullMessage;
                // For images the body sent is a fixed empty span rather than fullMessage, which
                // for file messages holds the file name.
                if(msgDTO.messageType==1){
                    fullMessageText= "<span></span>";
                }

                StringBody fullmessage = new StringBody(fullMessageText, Charset.forName("UTF-8"));
                StringBody wstoken = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));



                StringBody content_type = new StringBody(contentType, Charset.forName("UTF-8"));
                StringBody asqueQFlag = new StringBody(asqueQFlag0, Charset.forName("UTF-8"));
                StringBody assignTo = new StringBody(msgDTO.userIdTo.trim(), Charset.forName("UTF-8"));
                StringBody time = new StringBody(lgnDTO.timeStamp + "", Charset.forName("UTF-8"));
                StringBody DeviceToken = new StringBody(lgnDTO.localDeviceToken, Charset.forName("UTF-8"));


                multiparts.addPart("wstoken", wstoken);
                multiparts.addPart("content_type", content_type);
                multiparts.addPart("useridfrom", useridFrom);
                multiparts.addPart("useridto", assignTo);
                multiparts.addPart("subject", subject);
                multiparts.addPart("fullmessage", fullmessage);
                multiparts.addPart("askquestionflag", asqueQFlag);
                multiparts.addPart("courseid", courseid);
                multiparts.addPart("localdevicetoken", DeviceToken);
                multiparts.addPart("timestamp", time);



                // Stores the entity for the upload in run and points serviceURL at the same
                // address as serviceName.
                this.setMultipartRequestParameter(multiparts);
                serviceURL=ApplicationConstantBase.SERVICE_URL + "/local/melimumessage/messageFile.php";

            } catch (Exception e) {
                // A failure while building, such as a missing DTO field, fires a network failure
                // straight from this call.
                this.exceptionMessage = e;
                this.networkFailedMessage = this.serviceName + this.serviceURL;
                SyncEventManager.getInstance().fireNetworkFailed(this);
            }
        }
    }

    /**
     * Parses the reply from its string form. Status 1 updates the local row, broadcasts a message
     * event, writes the device log and fires worker succeeded; any other status fires no worker
     * event. Every path through this method, including the exception path, lowers the shared
     * msgPendingCount by one when it is above zero.
     */
    public final void saveMessageStatus() {

        try {

            if (response != null) {
                MessageDTO messageDTO = ResponseParser.getInstance().parseSentMessage(response.toString());
                if (messageDTO.status == 1) {
                    ContentValues messageToUpdate = new ContentValues();

                    messageToUpdate.put("server_id", messageDTO.serverId);
                    messageToUpdate.put("is_sync", "Y");

                    printLog.logValue("course finder high ",
                            "new message is sent on server successfully now update it in localDB--->" + " " + messageDTO.serverId);

                    MLog.warn("When msg updating" + messageDTO.serverId);
                    // The entity's isAdmin flag chooses between admin_message_inbox and
                    // message_inbox; in both, the row is matched by entity id only.
                    if (((MessageDTO) getEntityDTO()).isAdmin) {
                        ApplicationUtil
                                .getInstance()
                                .updateDataInDB(
                                        "admin_message_inbox",
                                        messageToUpdate,
                                        context,
                                        " id='" + getEntityId()
                                                + "'", null);
                    } else {
                        ApplicationUtil
                                .getInstance()
                                .updateDataInDB(
                                        "message_inbox",
                                        messageToUpdate,
                                        context,
                                        " id='" + getEntityId()
                                                + "'", null);
                    }

                    // Receivers registered in this process for this action get an extra type of
                    // message; LocalBroadcastManager delivers it only within the app.
                    Intent intent = new Intent(
                            "com.websmithing.broadcasttest.displayevent");
                    intent.setAction("com.websmithing.broadcasttest.displayevent");
                    intent.putExtra("type", "message");

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    // Logs the server message id against the local entity id under the
                    // message_sent event name.
                    ApplicationUtil
                            .getInstance()
                            .updateDeviceLog(
                                    context,
                                    messageDTO.messageId,
                                    getEntityId(),
                                    "\\core\\event\\message_sent");

                    printLog.logValue("course finder high ",
                            "message status as a read is saved in message inbox");
                    SyncEventManager.getInstance()
                            .fireWorkerSucceed(this);

                }

                MLog.warn("When msg is msgPendingCount" + ApplicationConstantBase.msgPendingCount);
                if (ApplicationConstantBase.msgPendingCount > 0)
                    ApplicationConstantBase.msgPendingCount--;


            } else {
                SyncEventManager.getInstance().fireWorkerFailed(this);
                if (ApplicationConstantBase.msgPendingCount > 0)
                    ApplicationConstantBase.msgPendingCount--;
                MLog.warn("When msg is msgPendingCount" + ApplicationConstantBase.msgPendingCount);

            }

        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
            if (ApplicationConstantBase.msgPendingCount > 0)
                ApplicationConstantBase.msgPendingCount--;
            MLog.warn("When msg is msgPendingCount" + ApplicationConstantBase.msgPendingCount);
        }
    }

    @Override
    public void run() {
        try {

            // Checked first, so a task that already holds a reply goes straight to saving without
            // uploading again.
            if (response != null) {
                Log.d("Message responseObj", response.toString());
                saveMessageStatus();
            } else if (getMultipartRequestParameter() == null || getMultipartRequestParameter().equals(""))
            {
                // No multipart entity means nothing can be uploaded; unlike the comment task, this
                // is reported as a network failure.
                networkFailedMessage = serviceName + "==" + serviceURL;
                SyncEventManager.getInstance().fireNetworkFailed(this);

            } else {
                if (response == null) {
                    response = this.getUploadONServer();
                }

                if (response == null) {

                    // A failed upload fires both events, so listeners for network results and for
                    // worker results each see the failure.
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkFailed(this);
                    syncEventManager.fireWorkerFailed(this);

                } else {
                    // Only the network event fires here; saving happens on a later run that finds
                    // response set.
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }

            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = serviceName + serviceURL;
            // Exceptions from the upload are reported as a network failure only, and
            // msgPendingCount is not changed on this path.
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;

    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

}
