/*
 * Uploads the answers of one quiz attempt and records the result locally and as an in-app
 * activity. createRequestParams reads the attempt's rows from my_answer and packs them into one
 * delimited string. A second query adds the attempt's start time, finish time and topic, and
 * together they fill the parameter map and the request URL. run() first fetches the response, then
 * on a later call hands it to processQuizResponse. When the server accepts the attempt,
 * processQuizResponse marks those answers uploaded, writes a device log entry and dispatches a
 * "QuizSubmitActivity". Otherwise it dispatches a "QuizNotSubmittedActivity" and fires worker
 * failure.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.notification.ActivityNotification;
import app.model.Course;
import app.model.ProfileDetail;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizAnswersSync extends SyncBaseActivity implements Runnable {

    /**
     * Null until the server answers; a non-null value makes the next run() process it instead of
     * sending again.
     */
    public Object response = null;
    /**
     * Set by createRequestParams; processQuizResponse reads it again, so it must run first.
     */
    public ProfileDetail quizDto = null;

    public QuizAnswersSync() {
        entityClassName = QuizAnswersSync.class.getSimpleName();
        serviceName = ApplicationConstantBase.SEND_QUIZ_ANSWERS_SERVER;
        initializeLogger();
        setIsPrior(true);
    }

    @Override
    public void createRequestParams() {
        HashMap<String, String> inputParams = new HashMap<String, String>();
        // In this class firstName holds the quiz id and email holds the attempt number; both are
        // used as key values in every query below.
        quizDto = (ProfileDetail) getEntityDTO();

        StringBuilder selectData = new StringBuilder("SELECT * FROM my_answer where quiz_id=");
        selectData.append(quizDto.firstName).append(" and my_attempt=").append(quizDto.email).append(" and user_id='");
        ArrayList<ArrayList<String>> myAnsList = ApplicationUtil.getInstance().selectListFromQuery(selectData.append(ApplicationUtil.userId).append("'").toString(), context);

        String quizDat = "";
        if (myAnsList != null && myAnsList.size() > 0) {
            for (int j = 0; j < myAnsList.size(); j++) {
                ArrayList<String> row = myAnsList.get(j);
                // Column 1 of each row is sent as the question id and column 2 as the answer id.
                String questionID = row.get(1);
                String ans_id = row.get(2);
                // A null or empty answer is sent as "0".
                if (ans_id == null || ans_id.equalsIgnoreCase("")) {
                    ans_id = "0";
                }
                // Rows (5, 12) and (7, null) build "5|$|12|||7|$|0|||" here.
                quizDat = quizDat + questionID + "|$|" + ans_id + "|||";
                printLog.log("course finder high ", "quiz ---->question id " + questionID + " and answerid----- " + ans_id);
            }
        }

        // drop the trailing "|||" separator
        if (quizDat.trim().length() > 3) {
            // Continuing the example, the result is "5|$|12|||7|$|0".
            quizDat = quizDat.substring(0, quizDat.length() - 3);
        }

        // This will get the start time, finish time and topic of the attempt
        if (quizDat != null && !quizDat.isEmpty()) {
            // The latest answer timestamp is taken as the finish time and the earliest as the
            // start time; topic_id comes from the quiz row joined on quiz_server_id.
            StringBuilder sb = new StringBuilder("SELECT max(timestamp),  min(timestamp), topic_id FROM my_answer my join quiz on quiz_server_id=quiz_id where  quiz_id='");
            sb.append(quizDto.firstName).append("' and my_attempt=").append(quizDto.email).append(" AND my.user_id ='");
            ArrayList<ArrayList<String>> timeTopicList = ApplicationUtil.getInstance().selectListFromQuery(sb.append(ApplicationUtil.userId).append("'").toString(), context);
            if (timeTopicList != null && timeTopicList.size() > 0) {
                // Only the first row is used; index 0 is the max timestamp, index 1 the min and
                // index 2 the topic.
                ArrayList<String> timeTopic = timeTopicList.get(0);
                String topicID = timeTopic.get(2);
                String timeFinish = timeTopic.get(0);
                String timestart = timeTopic.get(1);
                inputParams.put("wsfunction", ApplicationConstantBase.SEND_QUIZ_ANSWERS_SERVER);
                inputParams.put("userID", ApplicationUtil.userId);
                inputParams.put("topicID", topicID);
                inputParams.put("quizID", quizDto.firstName);
                inputParams.put("attempt", quizDto.email);
                inputParams.put("timestart", timestart);
                inputParams.put("timefinish", timeFinish);
                inputParams.put("string", quizDat);
                inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
                // The request timestamp comes from the login DTO, not from the answers.
                inputParams.put("timestamp", lgnDTO.timestamp + "");
                inputParams.put("wsmelimuserviceversion", "v2");
                StringBuilder postURL = new StringBuilder();
                postURL.append(ApplicationConstantBase.SERVICE_URL);
                postURL.append("/webservice/rest/server.php?wsfunction=");
                postURL.append(ApplicationConstantBase.SEND_QUIZ_ANSWERS_SERVER);
                postURL.append("&userID=");

                // The URL repeats the map's values in its own order and appends them without
                // encoding.
                postURL.append(ApplicationUtil.userId).append("&topicID=").append(topicID).append("&quizID=");
                postURL.append(quizDto.firstName);
                postURL.append("&attempt=");

                postURL.append(quizDto.email).append("&timestart=").append(timestart).append("&timefinish=");
                postURL.append(timeFinish).append("&string=").append(quizDat).append("&timestamp=");
                postURL.append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&wstoken=");

                // The access token and service version are appended last, and parameters are set
                // only when the time-and-topic query returned a row.
                serviceURL = postURL.append(ApplicationUtil.accessToken).append("&wsmelimuserviceversion=v2").toString();
                setInputParameters(inputParams);
            }
        }
    }

    public void processQuizResponse() {
        /*
         * Retrieve quiz name, course and topic from quiz_server_id for the activity notification
         */
        ArrayList<ArrayList<String>> quizObj = ApplicationUtil.getInstance().uploadListFromDB("quiz",
                new String[] {
                        "quiz_server_id", "topic_id", "topic_name", "name","course_id"
                }, "quiz_server_id='" + quizDto.firstName + "'", context);

        /*
         * Parse the server response and mark the answers of this attempt as uploaded
         */
        try {
            if (response != null) {

                // A status of "1" means the server accepted the attempt; any other value takes the
                // not-submitted path.
                Course course = ResponseParser.getInstance().parseQuizSubmitResponse((SyncState) response);
                if (course.status.equals("1")) {
                /* update is_upload=1 for answer table since they are sent to the server */
                    ContentValues updateAns = new ContentValues();
                    updateAns.put("is_upload", "1");
                    // Every answer of this attempt for the current user is marked is_upload=1 in a
                    // single update.
                    ApplicationUtil.getInstance().updateDataInDB("my_answer", updateAns, context, " quiz_id='" + quizDto.firstName + "' and my_attempt=" + quizDto.email + " AND user_id ='" + ApplicationUtil.userId + "'", null);

                    // The device log links the server's returned id to the local quiz id under the
                    // attempt-submitted event name.
                    ApplicationUtil.getInstance().updateDeviceLog(context, course.serverId, quizDto.firstName, "\\mod_quiz\\event\\attempt_submitted");
                    /* check for the quiz done */
                    if (quizObj != null && quizObj.size() > 0) {
                        ArrayList<String> quizDetails = quizObj.get(0);
                        if (quizDetails != null) {
                            // The activity DTO reuses profile fields: firstName gets the quiz
                            // server id, middleName the quiz name, draftFirstName the current Unix
                            // time, draftLastName the topic name and lastName the course id.
                            ProfileDetail quizSubmitDTO = new ProfileDetail();

                            String topicName = quizDetails.get(1);
                            quizSubmitDTO.firstName = quizDetails.get(0);
                            quizSubmitDTO.middleName = quizDetails.get(3);
                            quizSubmitDTO.draftFirstName = ApplicationUtil.getCurrentUnixTime() + "";
                            quizSubmitDTO.draftLastName = quizDetails.get(2);
                            quizSubmitDTO.lastName = quizDetails.get(4);

                            ActivityNotification activity =
                                    ActivitySaver.getInstance().createActivity(QuizActivity.class);

                            // set the activity type as quiz submit
                            if (activity != null) {
                                // Only the submitted case sets these flags, so the activity shows
                                // as a notification but not in the summary.
                                activity.setShowAsNotification(1);
                                activity.setShowAsSummary(0);
                                activity.setType("QuizSubmitActivity");
                                activity.inputData(quizSubmitDTO, context);
                            }
                            ActivityDispatcher.getInstance().dispatchActivity(activity);
                        }
                    }
                    SyncEventManager.getInstance().fireWorkerSucceed(this);
                } else {
                    // On rejection the answers keep their is_upload value, a not-submitted
                    // activity is dispatched, and worker failure is fired.
                    if (quizObj != null && quizObj.size() > 0) {
                        ArrayList<String> quizDetails = quizObj.get(0);
                        if (quizDetails != null) {
                            ProfileDetail quizSubmitDTO = new ProfileDetail();

                            String topicName = quizDetails.get(1);
                            quizSubmitDTO.firstName = quizDetails.get(0);
                            quizSubmitDTO.middleName = quizDetails.get(3);
                            quizSubmitDTO.draftFirstName = ApplicationUtil.getCurrentUnixTime() + "";
                            quizSubmitDTO.draftLastName = quizDetails.get(2);
                            quizSubmitDTO.lastName = quizDetails.get(4);

                            ActivityNotification activity =
                                    ActivitySaver.getInstance().createActivity(QuizActivity.class);

                            // set the activity type as quiz not submitted
                            if (activity != null) {
                                activity.setType("QuizNotSubmittedActivity");
                                activity.inputData(quizSubmitDTO, context);
                            }
                            ActivityDispatcher.getInstance().dispatchActivity(activity);
                        }
                    }

                    SyncEventManager.getInstance().fireWorkerFailed(this);
                }
            } else {
                // With no response the same not-submitted activity is built and the worker fails.
                if (quizObj != null && quizObj.size() > 0) {
                    ArrayList<String> quizDetails = quizObj.get(0);
                    if (quizDetails != null) {
                        ProfileDetail quizSubmitDTO = new ProfileDetail();

                        String topicName = quizDetails.get(1);
                        quizSubmitDTO.firstName = quizDetails.get(0);
                        quizSubmitDTO.middleName = quizDetails.get(3);
                        quizSubmitDTO.draftFirstName = ApplicationUtil.getCurrentUnixTime() + "";
                        quizSubmitDTO.draftLastName = quizDetails.get(2);
                        quizSubmitDTO.lastName = quizDetails.get(4);

                        ActivityNotification activity =
                                ActivitySaver.getInstance().createActivity(QuizActivity.class);

                        // set the activity type as quiz not submitted
                        if (activity != null) {
                            activity.setType("QuizNotSubmittedActivity");
                            activity.inputData(quizSubmitDTO, context);
                        }
                        ActivityDispatcher.getInstance().dispatchActivity(activity);
                    }
                }
                SyncEventManager.getInstance().fireWorkerFailed(this);
            }
        } catch (Exception e) {
            // Exceptions from parsing, updating or dispatching end here as worker failure, not
            // network failure.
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
                processQuizResponse();
            } else {
                // Parameters exist only when createRequestParams found answers and a
                // time-and-topic row.
                if (getInputParameters() != null && !getInputParameters().equals("")) {
                    response = getResponseFromServer();
                    if (response == null) {
                        SyncEventManager.getInstance().fireNetworkFailed(this);
                    } else {
                        SyncEventManager.getInstance().fireNetworkSucceed(this);
                    }
                } else {
                    // With nothing to send, the attempt is reported as done without contacting the
                    // server.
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
    public void setEntityID(String entityID) {

    }

    @Override
    public Object getServiceResponse() {
        // The response is exposed through the public field, not through this accessor.
        return null;
    }

    @Override
    public void setException(Exception message) {
        this.exceptionMessage = message;
    }
}
