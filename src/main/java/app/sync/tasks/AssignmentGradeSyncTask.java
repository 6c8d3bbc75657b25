/*
 * Uploads the current user's pending grade and feedback for one assignment submission as a
 * multipart request, then applies the server's answer to the local database. createRequestParams
 * must run first, because it fills assignmentDTO, activityRows, submissionRows and submitId, and
 * handleUploadResponse reads them. run switches on serverResponse: while it is null, run uploads
 * and stores the reply; once it is set, run passes it to handleUploadResponse. On success the
 * submission is marked synced, its grade detail row becomes Graded, and the graded and ungraded
 * counts are rewritten into activities_users before a wall activity is dispatched. On failure a
 * not-submitted activity is dispatched instead.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.entities.AssignmentSumissionEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.notification.ActivityNotification;
import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.AssignmentDTO;
import app.model.Course;
import app.util.text.TextHelpers;
import app.webservice.parser.ResponseParser;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a saved grade and feedback of an assignment submission to the server.
 */
public class AssignmentGradeSyncTask extends SyncBaseActivity implements
        Runnable {

    /**
     * Null until the upload returns; run uses it to choose between uploading and handling the
     * reply.
     */
    public Object serverResponse = null;
    public AssignmentDTO assignmentDTO = null;
    /**
     * Columns in query order: 0 server_id, 1 topic_server_id, 2 topic_name, 3 name; only row 0 is
     * used, for the wall activity.
     */
    public ArrayList<ArrayList<String>> activityRows;
    /**
     * Row 0 is the submission being graded: 1 submit_user_id, 3 grade_comment, 4 grade, 5
     * submit_id; the response handler filters on row 0's submit user again.
     */
    public ArrayList<ArrayList<String>> submissionRows;
    /**
     * Keeps the submission's submit_id so the success handler updates exactly the row that was
     * uploaded.
     */
    public String submitId;
    public ArrayList<ArrayList<String>> gradeDetailRows;
    /**
     * Holds the counts of the last grade detail row processed; each loop pass overwrites them.
     */
    public int gradedCount;
    public int ungradedCount;

    public AssignmentGradeSyncTask() {
        super();
        entityClassName = AssignmentGradeSyncTask.class.getSimpleName();
        // The service name is the full endpoint URL, and the exception handlers report it combined
        // with serviceURL.
        serviceName = TextHelpers.appendTwoStrings(new StringBuilder(),
                ApplicationConstantBase.SERVICE_URL,"/talbevel_service_urls/update_grade.php");
        setISUIThread(true);
        initializeLogger();
    }

    /**
     * Builds a quoted SQL literal for the hand-built WHERE clauses: embedded quotes are doubled,
     * so O'Neil becomes 'O''Neil'. String.valueOf turns null into the text null, so a missing
     * value matches the string 'null' and never SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Wraps a single grade object in a one-element array, which is the shape sent as the grades
     * part.
     */
    public JSONArray buildGradeJson(String studentId, String grade, String feedback, String userid) throws JSONException {
        JSONObject gradeObj = new JSONObject();
        gradeObj.put("studentid",studentId);
        // Keeps only the text before the first slash, so "7/10" is sent as "7"; a grade without a
        // slash is sent whole.
        gradeObj.put("grade",grade.split("/")[0]);
        // Null feedback is sent as an empty string, so the key is always present.
        if(feedback!=null) {
            gradeObj.put("str_feedback",feedback);
        } else {
            gradeObj.put("str_feedback", "");
        }
        gradeObj.put("teacherid",userid);
        return new JSONArray().put(gradeObj);

    }
    @Override
    public void createRequestParams() {
        // Any failure here is only logged, and no multipart entity or serviceURL is set for this
        // task.
        try {
            MultipartEntity reqEntity;
            reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            assignmentDTO = (AssignmentDTO) getEntityDTO();
            activityRows = ApplicationUtil.getInstance().uploadListFromDB("activities", new String[]{"server_id", "topic_server_id", "topic_name", "name"}, "server_id=" + sqlLiteral(assignmentDTO.serverId), context);
            // Status '0' picks only submissions not yet confirmed by the server, for the
            // assignment and the current user.
            String condition = "server_id=" + sqlLiteral(assignmentDTO.serverId) + " AND status='0' AND user_id=" + sqlLiteral(ApplicationUtil.userId);
            // Reading the pending grade submission from the table
            submissionRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_submit", new String[]{"server_id", "submit_user_id", "feeback_files", "grade_comment", "grade", "submit_id", "mod_name"}, condition, context);
            if(submissionRows!=null && !submissionRows.isEmpty()) {
                // Both the submit user (index 1) and the grade (index 4) are needed to build the
                // grade JSON; without them no request is built.
                if(submissionRows.get(0)!=null && submissionRows.get(0).get(1)!=null && submissionRows.get(0).get(4)!=null) {
                    String courseId = ApplicationUtil.getInstance().getColumnFormTable(context,"topic",new String[]{"course_server_id"},"topic_server_id = " + sqlLiteral(assignmentDTO.topicServerId));
                    // Attempt number of this student's grade detail row as seen by the current
                    // user; the default for it is set further down.
                    String attemptnumber = ApplicationUtil.getInstance().getColumnFormTable(context,"assignment_grade_detail",new String[]{"attemptnumber"},"assignment_server_id =" + sqlLiteral(assignmentDTO.serverId) + " and submit_user_id=" + sqlLiteral(submissionRows.get(0).get(1)) + " and userid=" + sqlLiteral(ApplicationUtil.userId));
                    submitId = submissionRows.get(0).get(5);
                    JSONArray gradeArray = buildGradeJson(submissionRows.get(0).get(1),submissionRows.get(0).get(4),submissionRows.get(0).get(3), ApplicationUtil.userId);
                    // Without a course id the multipart entity is never attached, so nothing
                    // usable is sent.
                    if (courseId != null && !courseId.isEmpty()) {
                        String modname = "";
                        // Maps the module name, ignoring case, to the component value: assign
                        // gives mod_assign and assignment gives mod_assignment. Any other value
                        // leaves the component empty.
                        if(assignmentDTO.modName!=null && !assignmentDTO.modName.isEmpty()){
                            if(assignmentDTO.modName.equalsIgnoreCase("assign")){
                                modname = "mod_assign";
                            } else if(assignmentDTO.modName.equalsIgnoreCase("assignment")){
                                modname = "mod_assignment";
                            }

                        }
                        // A missing attempt number is sent as "-1".
                        if(attemptnumber==null || attemptnumber.isEmpty()){
                            attemptnumber  = "-1";
                        }
                        StringBody chunkCourseid = new StringBody(courseId,
                                Charset.forName("UTF-8"));
                        StringBody chunkComponent = new StringBody(modname,
                                Charset.forName("UTF-8"));
                        StringBody chunkAttemptNumber = new StringBody(""+attemptnumber,
                                Charset.forName("UTF-8"));
                        StringBody chunkActivityId = new StringBody(assignmentDTO.serverId,
                                Charset.forName("UTF-8"));
                        StringBody chunkGradeJson = new StringBody(gradeArray.toString(),
                                Charset.forName("UTF-8"));
                        // Two separate tokens go out: the account access token as token and the
                        // device token as localdevicetoken.
                        StringBody chunkToken1= new StringBody(
                                ApplicationUtil.accessToken, Charset.forName("UTF-8"));
                        StringBody chunkToken = new StringBody(
                                lgnDTO.localDeviceToken, Charset.forName("UTF-8"));
                        StringBody chuckTime = new StringBody("" + lgnDTO.timestamp,
                                Charset.forName("UTF-8"));
                        reqEntity.addPart("courseid", chunkCourseid);
                        reqEntity.addPart("component", chunkComponent);
                        reqEntity.addPart("attemptnumber", chunkAttemptNumber);
                        reqEntity.addPart("activityid", chunkActivityId);
                        reqEntity.addPart("grades", chunkGradeJson);
                        reqEntity.addPart("token", chunkToken1);
                        reqEntity.addPart("localdevicetoken", chunkToken);
                        reqEntity.addPart("timestamp", chuckTime);
                        // The entity is handed over only after all eight parts have been added.
                        setMultipartRequestParameter(reqEntity);
                        serviceURL = ApplicationConstantBase.SERVICE_URL + "/talbevel_service_urls/update_grade.php";
                    }

                }
            }

        } catch (Exception e) {
            MLog.error("exception when sending file type assignment");
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Handles the upload file server reponse
     */
    public final void handleUploadResponse() {
        // Any exception, including parsing failures, is recorded with the service name and URL and
        // reported as a worker failure.
        try {
            String upload_submit_file_response = serverResponse.toString();
            if (upload_submit_file_response != null) {
                ResponseParser responseParser = ResponseParser.getInstance();
                Course result = responseParser.parseUploadStatus(upload_submit_file_response);
                printLog.debug("course finder high ", "upload assignment file submission status on server----->  " + result);
                // Status "1" is the only success value; every other value takes the not-submitted
                // branch.
                if (result.status.equals("1")) {
                    ContentValues cValue = new ContentValues();
                    cValue.put("status", result.status);
                    // Sets status to 1 on exactly the uploaded submission, so the status='0' query
                    // in createRequestParams no longer selects it.
                    ApplicationUtil.getInstance().updateDataInDB("assignment_submit", cValue, context, "server_id=" + sqlLiteral(assignmentDTO.serverId) + " AND submit_id=" + sqlLiteral(submitId) + " AND user_id=" + sqlLiteral(ApplicationUtil.userId), null);
                    ContentValues userSubmitValue = new ContentValues();
                    userSubmitValue.put("is_submit", result.status);
                    ApplicationUtil.getInstance().updateDataInDB("activities_users", userSubmitValue, context, "server_id=" + sqlLiteral(assignmentDTO.serverId) + " AND user_id=" + sqlLiteral(ApplicationUtil.userId), null);
                    // The grade detail row is looked up first so that the Graded update runs only
                    // when a row exists.
                    ArrayList<ArrayList<String>> gradingStatusRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_grade_detail", new String[]{"assignment_server_id", "submit_user_id", "mod_name"}, "assignment_server_id=" + sqlLiteral(assignmentDTO.serverId)
                            + " AND submit_user_id=" + sqlLiteral(submissionRows.get(0).get(1)) + " AND userid=" + sqlLiteral(ApplicationUtil.userId), context);
                    if (gradingStatusRows != null && !gradingStatusRows.isEmpty()) {
                        ContentValues gradeStatus = new ContentValues();
                        gradeStatus.put("gradingstatus","Graded");
                        ApplicationUtil.getInstance().updateDataInDB("assignment_grade_detail",gradeStatus,context,
                                "assignment_server_id=" + sqlLiteral(assignmentDTO.serverId) + " AND "
                                + "submit_user_id=" + sqlLiteral(submissionRows.get(0).get(1))
                                + " AND userid=" + sqlLiteral(ApplicationUtil.userId),null);
                    }
                    // Every grade detail row visible to the current user is loaded. An assignment
                    // with several students appears several times and is recounted each time with
                    // the same result.
                    gradeDetailRows = ApplicationUtil.getInstance().uploadListFromDB("assignment_grade_detail", new String[]{"assignment_server_id", "submit_user_id", "mod_name"}, "userid=" + sqlLiteral(ApplicationUtil.userId), context);

                    if (gradeDetailRows != null && !gradeDetailRows.isEmpty()) {
                        for (int i = 0; i < gradeDetailRows.size(); i++) {
                            // The counts cover all rows of the assignment and module, whatever
                            // their userid.
                            String ungradeCondition = "SELECT distinct count(*)  FROM assignment_grade_detail  where assignment_server_id =" + sqlLiteral(gradeDetailRows.get(i).get(0)) + " and mod_name = " + sqlLiteral(gradeDetailRows.get(i).get(2)) + " and gradingstatus = 'Not graded'";
                            ungradedCount = ApplicationUtil.getInstance().getCountDataFromQuery(ungradeCondition, context);
                            String gradeCondition = "SELECT distinct count(*)  FROM assignment_grade_detail  where assignment_server_id =" + sqlLiteral(gradeDetailRows.get(i).get(0)) + " and mod_name = " + sqlLiteral(gradeDetailRows.get(i).get(2)) + " and gradingstatus = 'Graded'";
                            gradedCount = ApplicationUtil.getInstance().getCountDataFromQuery(gradeCondition, context);
                            cValue = new ContentValues();
                            cValue.put("graded", String.valueOf(gradedCount));
                            // The submitted column receives the ungraded count. For example, with
                            // one row Graded and two Not graded, graded becomes "1" and submitted
                            // becomes "2".
                            cValue.put("submitted", String.valueOf(ungradedCount));
                            cValue.put("server_id", gradeDetailRows.get(i).get(0));
                            cValue.put("mod_name", gradeDetailRows.get(i).get(2));
                            cValue.put("user_id", ApplicationUtil.userId);
                            ArrayList<ArrayList<String>> courseRows = ApplicationUtil.getInstance().uploadListFromDB("activities_users", null, "server_id=" + sqlLiteral(gradeDetailRows.get(i).get(0))
                                    + " and mod_name = " + sqlLiteral(gradeDetailRows.get(i).get(2)) + " and user_id=" + sqlLiteral(ApplicationUtil.userId), context);
                            // Updates the existing activities_users row, otherwise inserts a row
                            // holding the two counts with its server_id, mod_name and user_id.
                            if (courseRows != null && !courseRows.isEmpty())
                              ApplicationUtil.getInstance().updateDataInDB("activities_users", cValue, context, "server_id=" + sqlLiteral(gradeDetailRows.get(i).get(0)) + " and mod_name = " + sqlLiteral(gradeDetailRows.get(i).get(2)) + " and user_id=" + sqlLiteral(ApplicationUtil.userId), null);
                            else
                                 ApplicationUtil.getInstance().saveCourseInDB("activities_users",null,cValue,context);
                        }

                    }
                    // Logs the submit event under the submit id returned by the server, not the
                    // locally stored one.
                    ApplicationUtil.getInstance().updateDeviceLog(context, result.submitId, assignmentDTO.serverId, "\\mod_assignment\\event\\assignment_submit");

                    if (activityRows != null && activityRows.size() > 0) {
                        ArrayList<String> newAtivityList = activityRows.get(0);
                        if (newAtivityList != null) {
                            // This local DTO shadows the field, which is why the course lookup
                            // below goes through this.assignmentDTO.
                            AssignmentDTO assignmentDTO = new AssignmentDTO();
                            assignmentDTO.topicServerId = newAtivityList.get(1);
                            // The activity server id comes from the submission row and is left
                            // unset when that value is null.
                            if (submissionRows.get(0) != null && submissionRows.get(0).get(0) != null)
                                assignmentDTO.serverId = submissionRows.get(0).get(0);
                            assignmentDTO.name = newAtivityList.get(3);
                            assignmentDTO.time = ApplicationUtil.getCurrentUnixTime() + "";
                            assignmentDTO.topicName = newAtivityList.get(2);
                            assignmentDTO.courseId = ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"}, " topic_server_id=" + sqlLiteral(this.assignmentDTO.topicServerId) + " ");
                            ActivityNotification activityNotification = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if (activityNotification != null) {
                                activityNotification.setType("AssignmentSubmitActivity");
                                activityNotification.inputData(assignmentDTO, context);
                            }
                            ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
                        }
                    }
                    // Success is reported before the follow-up submission entity call, so an
                    // exception thrown by that call also reports a worker failure after the
                    // success.
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                    AssignmentSumissionEntity assignmentSumissionEntity = new AssignmentSumissionEntity(context);
                    assignmentSumissionEntity.hitWebServiceResoponce(context);
                } else {
                    if (activityRows != null && activityRows.size() > 0) {
                        ArrayList<String> newAtivityList = activityRows.get(0);
                        if (newAtivityList != null) {
                            AssignmentDTO assignmentDTO = new AssignmentDTO();
                            assignmentDTO.topicServerId = newAtivityList.get(1);
                            // On failure the server id comes from the activity row, because the
                            // submission is not trusted.
                            assignmentDTO.serverId = newAtivityList.get(0);
                            assignmentDTO.name = newAtivityList.get(3);
                            assignmentDTO.time = ApplicationUtil.getCurrentUnixTime() + "";
                            assignmentDTO.topicName = newAtivityList.get(2);
                            assignmentDTO.courseId = ApplicationUtil.getInstance().getColumnFormTable(context, "topic", new String[]{"course_server_id"}, " topic_server_id=" + sqlLiteral(this.assignmentDTO.topicServerId) + " ");
                            ActivityNotification activityNotification = ActivitySaver.getInstance().createActivity(AssignmentActivity.class);
                            if (activityNotification != null) {
                                activityNotification.setType("AssignmentNotSubmittedActivity");
                                activityNotification.inputData(assignmentDTO, context);
                            }
                            ActivityDispatcher.getInstance().dispatchActivity(activityNotification);
                        }
                    }
                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage = "" + serviceName + serviceURL;
            SyncEventManager.getInstance().fireWorkerFailed(this);
        }

    }

    @Override
    public void run() {
        try {
            if (serverResponse != null)
                handleUploadResponse();
            else {
                // The reply is stored in serverResponse so a later run can handle it; a null reply
                // counts as a network failure.
                serverResponse = getUploadONServer();
                if (serverResponse == null)
                    SyncEventManager.getInstance().fireNetworkFailed(this);
                else
                    SyncEventManager.getInstance().fireNetworkSucceed(this);
            }
        } catch (Exception e) {
            // An exception during the upload is reported as a network failure, not a worker
            // failure.
            exceptionMessage = e;
            networkFailedMessage = "" + serviceName + serviceURL;
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }


    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;

    }
    @Override
    public void setEntityID(String id) {

    }
    @Override
    public void setEntityTime(String time) {}
    /**
     * Always returns null; the reply is kept in serverResponse instead.
     */
    @Override
    public Object getServiceResponse(){
        return null;
    }
}
