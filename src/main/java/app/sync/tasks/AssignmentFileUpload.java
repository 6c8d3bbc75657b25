/*
 * Uploads an assignment submission to the assignFile.php endpoint as a multipart form that carries
 * the attached files, the submission fields and the access token, then records the outcome
 * locally. createRequestParams reads the AssignmentDTO, adds each file that exists on disk,
 * snapshots the activity row and the submission row for the assignment, and sets the multipart
 * body. run() uploads on its first pass and keeps the reply in uploadResponse; on a later pass
 * with a stored reply it calls processUploadResult. That method parses the submission status. On
 * "1" it updates the submit tables and device log, dispatches a submitted notification, fires
 * worker success and then triggers AssignmentSumissionEntity; otherwise it dispatches a
 * not-submitted notification and fires worker failure. Because the fields set in
 * createRequestParams are read in processUploadResult, that call order is required.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssignmentDTO;
import app.model.AssignmentNotification;
import app.model.Course;
import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.webservice.parser.ResponseParser;

import app.notification.ActivityNotification;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * <h1>AssignmentFileUpload</h1>
 * <p>
 * upload the file in assignmnet
 * </p>
 **/
public class AssignmentFileUpload extends SyncBaseActivity implements Runnable {
    /**
     * Raw reply of the upload; null means the upload has not happened yet, which steers run() to
     * upload rather than process.
     */
    public Object uploadResponse = null;
    /**
     * Snapshots taken in createRequestParams and read in processUploadResult. By index, the
     * activityRows columns are server_id, topic_server_id, topic_name and name; submissionRows
     * holds the submission server_id at index 0.
     */
    public ArrayList<ArrayList<String>> activityRows, submissionRows;
    /**
     * DTO read from the entity in createRequestParams; processUploadResult reuses its assignmentId
     * and topicServerId.
     */
    public AssignmentDTO assignmentData = null;

    public AssignmentFileUpload () {
        entityClassName = AssignmentFileUpload.class.getSimpleName();
        serviceName = ApplicationConstantBase.SERVICE_URL + "/assignFile.php";
        initializeLogger();
        setIsPrior(true);
    }

    @Override
    public void createRequestParams() {

        try {

            MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            assignmentData = (AssignmentDTO) this.getEntityDTO();

            // several files are joined with "|||"
            String pathfile = assignmentData.filePaths;
            String[] fileNameArray;
            // Split only when the separator occurs; otherwise the whole value is the single
            // entry, and null gives no entries. Example: "a.pdf|||b.png" gives ["a.pdf", "b.png"].
            // The pipes are escaped because split takes a regex.
            if (pathfile == null) {
                fileNameArray = new String[0];
            } else if (pathfile.contains("|||")) {
                fileNameArray = pathfile.split("\\|\\|\\|");
            } else {
                fileNameArray = new String[1];
                fileNameArray[0] = pathfile;
            }


            for (int i = 0; i < fileNameArray.length; i++) {
                // The folder path is built with the file name at the end, and then the name is cut
                // off again. This leaves storagePath/FOLDER_NAME/content/ with a trailing
                // separator, and File joins the name back. For a.pdf, the result is the content
                // folder plus a.pdf.
                StringBuilder folderPath = new StringBuilder().append(DBAdapter.storagePath)
                        .append(File.separator).append(ApplicationConstant.FOLDER_NAME)
                        .append(File.separator).append("content")
                        .append(File.separator).append(fileNameArray[i]);

                String newFilePath = folderPath.substring(0, folderPath.length() - fileNameArray[i].length());

                printLog.log("course finder high ", " upload assignment file Name for assigment upload is-----> " + fileNameArray[i] + " and newFilePath----> " + newFilePath);

                File file = new File(newFilePath, fileNameArray[i]);
                // A missing file is logged and skipped; the upload still goes ahead with the
                // remaining files and the text fields.
                if(file.exists()) {
                    FileBody fileBody = new FileBody(file);

                    // For the module name assignment, in any case, each file uses the part name
                    // filename. Otherwise the array index is appended, so a.pdf and b.png become
                    // filename0 and filename1, and a skipped file leaves a gap in the numbering.
                    if(assignmentData.moduleName != null && assignmentData.moduleName.equalsIgnoreCase("assignment")) {
                        multipart.addPart("filename", fileBody);
                    } else {
                        multipart.addPart("filename" + i, fileBody);
                    }
                    printLog.log("Uplaod File Name", "filename=" + fileBody.getFilename());
                } else {
                    printLog.log("course finder high ", "assignment file doesnt exist in dir");
                }
            }

            // Both queries run before the upload so that processUploadResult can build its
            // notification from the stored rows.
            activityRows = ApplicationUtil.getInstance().uploadListFromDB("activities", new String[]{"server_id", "topic_server_id", "topic_name", "name"}, "server_id='" + assignmentData.assignmentId + "'", context);
            submissionRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", new String[]{"server_id"}, "server_id='" + assignmentData.assignmentId + "' AND user_id='" + ApplicationUtil.userId + "'", context);

            // Each form field is sent as a UTF-8 text part alongside the file parts.
            org.apache.http.entity.mime.content.StringBody submisissionTime = new org.apache.http.entity.mime.content.StringBody(assignmentData.submissionTime, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody localDeviceToken = new org.apache.http.entity.mime.content.StringBody(lgnDTO.localDeviceToken, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody timeStamp = new org.apache.http.entity.mime.content.StringBody("" + lgnDTO.timestamp, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody assignmentid = new org.apache.http.entity.mime.content.StringBody(assignmentData.assignmentId, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody modulename = new org.apache.http.entity.mime.content.StringBody(assignmentData.moduleName, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody type = new org.apache.http.entity.mime.content.StringBody(assignmentData.type, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody onlineText = new org.apache.http.entity.mime.content.StringBody(assignmentData.onlineText, Charset.forName("UTF-8"));
            org.apache.http.entity.mime.content.StringBody apiToken = new org.apache.http.entity.mime.content.StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));

            multipart.addPart("submissiontime", submisissionTime);
            multipart.addPart("assignmentid", assignmentid);
            multipart.addPart("modname", modulename);
            multipart.addPart("type", type);
            multipart.addPart("localdevicetoken", localDeviceToken);
            multipart.addPart("timestamp", timeStamp);
            multipart.addPart("onlinetext", onlineText);
            multipart.addPart("token", apiToken);
            setMultipartRequestParameter(multipart);
            // The request URL is the same endpoint named in serviceName.
            serviceURL = ApplicationConstantBase.SERVICE_URL + "/assignFile.php";

            // The logged URL masks the token as ***.
            printLog.log("Upload Assignment url", ApplicationConstantBase.SERVICE_URL + "/assignFile.php?token=***" + "&onlinetext=" + assignmentData.onlineText + "&timestamp=" + lgnDTO.timestamp + "&localdevicetoken=" + lgnDTO.localDeviceToken + "&type=" + assignmentData.type + "&modname=" + assignmentData.moduleName + "&assignmentid=" + assignmentData.assignmentId + "&submissiontime=" + assignmentData.submissionTime);
        } catch (Exception e) {
            // A failure while building the body is only logged; no sync event is fired here.
            MLog.error("exception when sending file type assignment");
            ApplicationUtil.loggerInfo(e);
        }

    }

    /**
     * Process upload result.
     */
    public final void processUploadResult() {
        try {
            // run() calls this when uploadResponse is non-null, so toString() has a value to
            // parse.
            String response = uploadResponse.toString();
            if (response != null) {

                Course course = ResponseParser.getInstance().parseSubmissionStatus(response);
                printLog.log("course finder high ", "upload assignment file submission status on server----->  " + course);
                // Status "1" marks the submission as accepted; any other value takes the
                // not-submitted branch and reports worker failure.
                if (course.status.equals("1")) {
                    ContentValues insertValue = new ContentValues();
                    insertValue.put("status", course.status);
                    insertValue.put("submit_id", course.submitId);
                    // The submission row for this assignment and user gets the server status and
                    // submit id. Every activities_users row for the assignment gets is_submit,
                    // with no user filter.
                    ApplicationUtil.getInstance().updateDataInDB("assignment_submit", insertValue, context, "server_id='" + assignmentData.assignmentId + "' AND user_id='" + ApplicationUtil.userId + "'", null);


                    ContentValues insertValue1 = new ContentValues();
                    insertValue1.put("is_submit", course.status);
                    ApplicationUtil.getInstance().updateDataInDB("activities_users", insertValue1, context, "server_id='" + assignmentData.assignmentId + "'", null);

                    // A device log entry ties the submit id to the assignment under the assignment
                    // submit event name.
                    ApplicationUtil.getInstance().updateDeviceLog(context, course.submitId, assignmentData.assignmentId, "\\mod_assignment\\event\\assignment_submit");

                    if (activityRows != null && activityRows.size() > 0) {
                        ArrayList<String> oneRow = activityRows.get(0);
                        if (oneRow != null) {
                            AssignmentNotification assignmentSubmitActivity = new AssignmentNotification();
                            assignmentSubmitActivity.setTopicServerId(oneRow.get(1));
                            // The submission's own server id is used when the stored row has one;
                            // otherwise setServerId is not called.
                            if(submissionRows.get(0) != null && submissionRows.get(0).get(0) != null) {
                                assignmentSubmitActivity.setServerId(submissionRows.get(0).get(0));
                            }
                            assignmentSubmitActivity.setName(oneRow.get(3));
                            assignmentSubmitActivity.setTime("" + ApplicationUtil.getCurrentUnixTime());
                            assignmentSubmitActivity.setTopicName(oneRow.get(2));
                            // The course id comes from the topic table using the DTO's
                            // topicServerId, not the topic id in the activity row.
                            assignmentSubmitActivity.setCourseId(ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"}, " topic_server_id='" + assignmentData.topicServerId + "' "));

                            ActivityNotification newActivity = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if(newActivity != null) {
                                // The submitted notification is shown as a notification and not as
                                // a summary; the not-submitted one below leaves both flags unset.
                                newActivity.setShowAsNotification(1);
                                newActivity.setShowAsSummary(0);
                                newActivity.setType("AssignmentSubmitActivity");
                                newActivity.inputData(assignmentSubmitActivity, context);
                            }

                            ActivityDispatcher.getInstance().dispatchActivity(newActivity);
                        }

                    }

                    // Success is fired before AssignmentSumissionEntity is asked to call its web
                    // service.
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                    AssignmentSumissionEntity assignmentSumissionEntity = new AssignmentSumissionEntity(this.context);
                    assignmentSumissionEntity.hitWebServiceResoponce(this.context);
                } else {
                    if (activityRows != null && activityRows.size() > 0) {
                        ArrayList<String> oneRow = activityRows.get(0);

                        if (oneRow != null) {
                            AssignmentNotification assignmentNotSubmittedActivity = new AssignmentNotification();
                            assignmentNotSubmittedActivity.setTopicServerId(oneRow.get(1));
                            // Unlike the submitted branch, the server id here is the activity's
                            // own server_id from column 0.
                            assignmentNotSubmittedActivity.setServerId(oneRow.get(0));
                            assignmentNotSubmittedActivity.setName(oneRow.get(3));
                            assignmentNotSubmittedActivity.setTime("" + ApplicationUtil.getCurrentUnixTime());
                            assignmentNotSubmittedActivity.setTopicName(oneRow.get(2));
                            assignmentNotSubmittedActivity.setCourseId(ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"}, " topic_server_id='" + assignmentData.topicServerId + "' "));

                            ActivityNotification newActivity = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if(newActivity != null) {
                                newActivity.setType("AssignmentNotSubmittedActivity");
                                newActivity.inputData(assignmentNotSubmittedActivity, context);
                            }

                            ActivityDispatcher.getInstance().dispatchActivity(newActivity);
                        }
                    }

                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceURL;
            // Any exception while parsing or saving reports worker failure, with the URL kept for
            // the log.
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {

        try {
            if (uploadResponse != null) {
                processUploadResult();
            } else {
                // getUploadONServer sends the multipart body set in createRequestParams; a null
                // reply is a network failure, and a non-null one is kept for the next pass.
                uploadResponse = getUploadONServer();
                if (uploadResponse == null) {
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                } else {
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
                }

            }
        } catch (Exception e) {
            this.exceptionMessage = e;
            this.networkFailedMessage = serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public Object getServiceResponse() {
        // Returns null; the reply is held in uploadResponse instead.
        return null;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    /**
     * The id is ignored; the assignment is identified by the DTO's assignmentId.
     */
    @Override
    public void setEntityID(String entityId) {

    }


    /**
     * The entity time is ignored; submissionTime comes from the DTO.
     */
    @Override
    public void setEntityTime(String entityTime) {

    }
}
