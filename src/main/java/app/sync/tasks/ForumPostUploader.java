/*
 * Turns one locally stored discussion post into a multipart upload and records the server's
 * answer. createRequestParams reads the post from getEntityDTO(). It attaches the camera-made
 * media file if that file is on disk, and adds the text fields. run() works in two phases keyed on
 * serverResponse. While the field is null it uploads the stored multipart entity and reports the
 * network outcome. Once the field holds a response, a later run() parses it, marks the post as
 * sent in two local tables and reports the worker outcome. createRequestParams must run before the
 * first run(), or there is no entity to send.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.bean.RecordedVideoSizeDTO;
import com.talbevel.app.bean.DiscussionListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.ForumPostResult;
import app.model.SendingListManager;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class ForumPostUploader extends SyncBaseActivity implements Runnable {
    /**
     * Null until getUploadONServer() returns something. Whether it is null is the only thing run()
     * uses to choose between uploading and processing.
     */
    public Object serverResponse = null;

    /**
     * The Whiteboard upload.
     */
    public RecordedVideoSizeDTO whiteboardUpload;

    /**
     * Instantiates a new forum post uploader.
     */
    public ForumPostUploader() {

        entityClassName = ForumPostUploader.class.getSimpleName();
        // serviceName holds the full upload address. createRequestParams later assigns the same
        // address to serviceURL, and the failure messages join the two.
        serviceName = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append("/forumFile.php").toString();
        setIsPrior(true);

        initializeLogger();

    }

    // skip the post if it is already in the sending list
    @Override
    public void createRequestParams() {
        SendingListManager sendingListManager = SendingListManager
                .getInstance();
        // The post is sent by default. It is skipped only when a sending list exists and already
        // holds this entity id under "addpost". A skipped post gets no multipart parameter from
        // this call.
        boolean isSend = true;
        if (sendingListManager.getSendingList() != null)
            isSend = !(sendingListManager.isInSendingList("addpost",
                    this.getEntityId()));
        if (isSend) {
            try {
                DiscussionListDTO discussionListDTO = (DiscussionListDTO) getEntityDTO();
                // BROWSER_COMPATIBLE mode writes the parts in the plain browser-style form that
                // the upload script receives.
                MultipartEntity multiPartParams = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                // saving the video, audio, image file if is created through camera
                if (discussionListDTO.mediaType >= 1) {
                    StringBuilder filePath = new StringBuilder();
                    filePath.append(DBAdapter.storagePath);
                    filePath.append(File.separator
                            + ApplicationConstant.FOLDER_NAME);
                    filePath.append(File.separator +"media");
                    filePath.append(File.separator + "sent");
                    filePath.append(File.separator + discussionListDTO.fileName);
                    File file = new File(filePath.toString());
                    if (file.exists()) {
                        // Whiteboard files go in a part named "whiteboard" and switch the module
                        // type. All other media use the part name "filename".
                        if (discussionListDTO.mediaType == 4) {
                            multiPartParams.addPart("whiteboard", new FileBody(file));
                            //mark the module type to whiteboard
                            setModuleType("whiteboard");
                        } else {
                            multiPartParams.addPart("filename", new FileBody(file));
                        }
                    }
                }

                // content type
                String contentType = "text";
                // mediaType 1 maps to image, 2 to audio, 3 to video and 4 to pcm. Any other value,
                // 0 or above 4 included, is sent as "text".
                if (discussionListDTO.mediaType == 1)
                    contentType = "image";
                else if (discussionListDTO.mediaType == 2)
                    contentType = "audio";
                else if (discussionListDTO.mediaType == 3)
                    contentType = "video";
                else if (discussionListDTO.mediaType == 4) {
                    // this is whiteboard file
                    contentType = "pcm";

                    //fetch the whiteboard params from the adupload ds
                    this.whiteboardUpload = RecordedVideoSizeDTO.getInstance();
                    StringBody main_video_width;
                    StringBody main_video_height;
                    // Video size comes first from the RecordedVideoSizeDTO instance. Otherwise it
                    // comes from a "width-height" string, where "640-480" gives width "640" and
                    // height "480".
                    if (this.whiteboardUpload != null) {
                        MLog.warn("whiteborad params in forum post is not null adUploadDto");
                        //we found it ,use it
                        main_video_width = new StringBody("" + whiteboardUpload.videoWidth, Charset.forName("UTF-8"));
                        main_video_height = new StringBody("" + whiteboardUpload.videoHeight, Charset.forName("UTF-8"));
                    } else {
                        //ad upload ds not found,try main video width
                        if (discussionListDTO.videoDimensions != null && discussionListDTO.videoDimensions.contains("-")) {
                            String[] vwy = discussionListDTO.videoDimensions.split("-");
                            main_video_width = new StringBody(vwy[0], Charset.forName("UTF-8"));
                            main_video_height = new StringBody(vwy[1], Charset.forName("UTF-8"));
                        } else {
                            MLog.warn("whiteboard params in forum post is null ");
                            main_video_width = null;
                            main_video_height = null;
                        }
                    }
                    // Width and height are added only as a pair. If neither source supplies them,
                    // the whiteboard post goes out without size parts.
                    if (main_video_width != null && main_video_height != null) {
                        multiPartParams.addPart("main_video_width", main_video_width);
                        multiPartParams.addPart("main_video_height", main_video_height);
                    }
                }

                // for adding text body

                StringBody bodyuserid = new StringBody(ApplicationUtil.userId,
                        Charset.forName("UTF-8"));
                StringBody body_course_id = new StringBody(discussionListDTO.courseId,
                        Charset.forName("UTF-8"));
                StringBody body_discussionid = new StringBody("" + discussionListDTO.discussionId, Charset.forName("UTF-8"));
                // "" + null would give the string "null", so a missing parent id is sent as "0"
                // instead.
                String push_content_parentId = discussionListDTO.parentId;
                if (push_content_parentId == null) {
                    push_content_parentId = "0";
                }
                StringBody body_parent = new StringBody("" + push_content_parentId,
                        Charset.forName("UTF-8"));
                StringBody body_subject = new StringBody(discussionListDTO.subject,
                        Charset.forName("UTF-8"));
                StringBody body_message = new StringBody(discussionListDTO.message,
                        Charset.forName("UTF-8"));
                StringBody body_wstoken = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));
                // The service version is fixed at "v2" for every post.
                StringBody body_wsmelimuserviceversion = new StringBody("v2", Charset.forName("UTF-8"));

                StringBody body_content_type = new StringBody(contentType,
                        Charset.forName("UTF-8"));
                // Parts go into the body in the order added, so these text fields follow any file
                // and size parts.
                multiPartParams.addPart("wstoken", body_wstoken);
                multiPartParams.addPart("userid", bodyuserid);
                multiPartParams.addPart("courseid", body_course_id);
                multiPartParams.addPart("discussionid", body_discussionid);
                multiPartParams.addPart("parent", body_parent);
                multiPartParams.addPart("subject", body_subject);
                multiPartParams.addPart("message", body_message);
                multiPartParams.addPart("wsmelimuserviceversion", body_wsmelimuserviceversion);
                multiPartParams.addPart("content_type", body_content_type);

                // Stores the entity that run() hands to getUploadONServer(). serviceURL is set
                // only when building succeeds.
                setMultipartRequestParameter(multiPartParams);
                serviceURL = ApplicationConstantBase.SERVICE_URL + "/forumFile.php";
            } catch (Exception e) {

                // Any exception here, such as a cast failure when the entity DTO is not a
                // DiscussionListDTO, is reported as a network failure. No multipart parameter is
                // set in that case.
                exceptionMessage = e;
                networkFailedMessage = (serviceName + serviceURL);
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                syncEventManager.fireNetworkFailed(this);
            }
        }
    }

    /**
     * Process response.
     */
    public final void processResponse() {
        try {
            if (serverResponse != null) {

                // A null parse result or a null status throws here. The catch below then reports a
                // worker failure.
                ForumPostResult mlm = ResponseParser.getInstance().parseForumPostResponse(serverResponse.toString());
                String output = mlm.status;
                String fourmPostServerId = mlm.serverPostId;
                if (output.equals("1")) {

                    printLog.logValue("course finder high ", "return fourmPostServerId is---------> " + fourmPostServerId + "and paremnt local Id----> " + getEntityId());
                    ContentValues values = new ContentValues();
                    // The same values are written to both tables. Each update matches only rows
                    // still at sent_status=0, so a second processing run leaves rows that are
                    // already sent untouched.
                    values.put("server_post_id", fourmPostServerId);
                    values.put("sent_status", "1");

                    printLog.logValue("course finder high ", "post send successfully now update serverid and status local database");
                    //forum_post table
                    ApplicationUtil.getInstance()
                            .updateDataInDB("forum_post", values,
                                    context, "id='" + getEntityId() + "'" + " and "
                                            + "sent_status=0",
                                    null);
                    //forum_post_Virtual
                    ApplicationUtil.getInstance()
                            .updateDataInDB("forum_post_Virtual", values,
                                    context, "id='" + getEntityId() + "'" + " and "
                                            + "sent_status=0",
                                    null);
                    SyncEventManager syncEventManager = SyncEventManager
                            .getInstance();
                    // Success is fired only after both local updates have run.
                    syncEventManager.fireWorkerSucceed(this);

                } else {
                    // Any status other than "1" leaves the local rows unsent.
                    SyncEventManager syncEventManager = SyncEventManager
                            .getInstance();
                    syncEventManager.fireWorkerFailed(this);
                }
            } else {
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                syncEventManager.fireWorkerFailed(this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireWorkerFailed(this);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {

            // A response from an earlier run() is processed, and no new upload is made.
            if (serverResponse != null)
            {
                processResponse();

            } else {
                if (getMultipartRequestParameter() != null
                        && !getMultipartRequestParameter().equals("")) {

                    if (serverResponse == null) {
                        serverResponse = getUploadONServer();
                    }
                    // A null upload result fires both the network-failed and worker-failed events.
                    if (serverResponse == null) {
                        SyncEventManager syncEventManager = SyncEventManager.getInstance();
                        syncEventManager.fireNetworkFailed(this);
                        syncEventManager.fireWorkerFailed(this);
                    } else {
                        // A received response reports only network success. Parsing waits for the
                        // next run(), when serverResponse is no longer null.
                        SyncEventManager syncEventManager = SyncEventManager.getInstance();
                        syncEventManager.fireNetworkSucceed(this);
                    }
                } else {
                    // This branch is reached when there is nothing to upload, for example when the
                    // post was skipped or building it threw.
                    networkFailedMessage = (serviceName + "==" + serviceURL);
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireNetworkFailed(this);
                }
            }
        } catch (Exception e) {
            // An exception during the upload or the processing is reported as a network failure.
            exceptionMessage = e;
            networkFailedMessage = (serviceName + serviceURL);
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireNetworkFailed(this);
        }
    }

    @Override
    public void setEntityID(String entityId) {
        // The id set here is the one getEntityId() returns for the sending-list check and the
        // sent_status updates.
        this.entityId = entityId;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public Object getServiceResponse() {
        // not implemented
        return null;
    }
}
