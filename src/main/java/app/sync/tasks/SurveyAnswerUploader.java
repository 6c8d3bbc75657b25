/*
 * Gathers the current user's unsent answers to one survey from the local survey_answer table and
 * encodes them into a single delimited string. That string is sent to the answer service. Each
 * encoded entry has the form q<question>[_<choice>]|#|<value>, and entries are joined by "|||". A
 * confirmed response marks the answers as sent, logs a submit event and dispatches a
 * survey-submitted activity. run() works in two phases keyed on serverResponse: it fetches while
 * the field is null and processes the response on a later call.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.activitywallactivity.SiteSurveyActivity;
import com.talbevel.app.activitywallactivity.SurveyActivity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.Course;
import app.model.SurveyDTO;
import app.model.SyncState;
import app.notification.ActivityNotification;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyAnswerUploader extends SyncBaseActivity implements Runnable {
    public Object serverResponse = null;

    public SurveyAnswerUploader() {

        entityClassName = SurveyAnswerUploader.class.getSimpleName();
        serviceName = ApplicationConstantBase.SEND_SURVEY_ANSWERS;
        initializeLogger();
        setIsPrior(true);

    }

    @Override
    public void createRequestParams() {
        // Each row holds the question id, then the stored choice data. Only answers still marked n
        // or N for this survey and user are read.
        ArrayList<ArrayList<String>> surveyResponse = null;

        String column[] = {"questionnaire_id", "choice_id"};

        // unsent answers of this survey for the current user
        surveyResponse = ApplicationUtil.getInstance().uploadListFromDB("survey_answer", column,
                "(server_is_response ='n' or  server_is_response ='N') and survey_id='" + getEntityId()
                        + "' AND user_id ='" + ApplicationUtil.userId + "'", context);
        // Every entry appended below ends in "|||". The last one is stripped after the loop.
        String totalSurveyResponseData = "";// for storing the whole data
        String responseValueString = "";
        if (surveyResponse != null && surveyResponse.size() > 0) {
            for (int j = 0; j < surveyResponse.size(); j++) {
                ArrayList<String> row = surveyResponse.get(j);
                String questionarieId = row.get(0);
                String choiceIDData = row.get(1);
                // Checkbox answers store several choices joined by "|||". Example for question 9
                // with "3|||5#!red": the loop yields "q9_5|#|red|||", and after it
                // "q9|#|3,other_5|||" is appended.
                if (choiceIDData.contains("|||"))
                {
                    String[] splitDataAccroding = choiceIDData.split("\\|\\|\\|");//when get check box choice splitted in seperate choice id
                    // responseValueString is declared outside the row loop, so it is reset here to
                    // keep one question's choices from carrying into the next.
                    responseValueString = "";
                    // create response string here
                    for (int i = 0; i < splitDataAccroding.length; i++) {
                        printLog.logValue("course finder high ", "survey submit course survey submit survey choices for chekcbox are-----> " + splitDataAccroding[i]);

                        if (splitDataAccroding[i].contains("#!")) {
                            printLog.logValue("course finder high ", "survey submit course survey submit choice id data contain #! so split questionarie id is---> " + questionarieId);
                            String choiceOtherData[] = splitDataAccroding[i].split("#!", -1);
                            splitDataAccroding[i] = choiceOtherData[0];
                            // The limit -1 keeps trailing empty strings, so "7#!" gives empty
                            // other text.
                            String otherValueText = choiceOtherData[1];
                            // A choice with "other" text is listed as other_<id> in the question's
                            // choice list. Its text also gets its own q<question>_<id> entry,
                            // written right away.
                            responseValueString = responseValueString + "other_" + splitDataAccroding[i] + ",";

                            totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "_" + splitDataAccroding[i] + "|#|" + otherValueText + "|||";//when mutiple answer is choice

                        } else {
                            responseValueString = responseValueString + splitDataAccroding[i] + ",";
                            printLog.logValue("course finder high ", "survey submit course survey submit survey response data in loop is----> " + responseValueString);
                        }
                    }
                    // Every choice added a trailing comma, so one is removed. For example,
                    // "3,other_5," becomes "3,other_5".
                    if (responseValueString.length() > 0) {
                        // remove the last comma
                        responseValueString = responseValueString.substring(0, responseValueString.length() - 1);
                    }

                    printLog.logValue("course finder high ", "survey submit course survey submit survey responseValueString is----> " + responseValueString);

                    StringBuilder sbTotal = new StringBuilder();
                    sbTotal.append(totalSurveyResponseData);
                    sbTotal.append("q").append(questionarieId).append("|#|").append(responseValueString);

                    totalSurveyResponseData = sbTotal.append("|||").toString();

                } else {
                    // A single choice with "other" text adds two entries. Example for question 12
                    // with "7#!blue": "q12|#|other_7|||q12_7|#|blue|||".
                    if (choiceIDData.contains("#!")) {
                        printLog.logValue("course finder high ", "survey submit course survey submit choice id data contain #! so split questionarie id is---> " + questionarieId);
                        String choiceOtherData[] = choiceIDData.split("#!", -1);
                        String choiceIdText = choiceOtherData[0];
                        String otherValueText = choiceOtherData[1];

                        totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "|#|other_" + choiceIdText + "|||";

                        totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "_" + choiceIdText + "|#|" + otherValueText + "|||";

                    } else {
                        // Data with "!" but no "#!" holds several ratings as "choice|#|rating"
                        // pairs joined by "!". Each rating is lowered by one. For example,
                        // question 2 with "4|#|3!6|#|5" gives "q2_4|#|2|||q2_6|#|4|||".
                        if (choiceIDData.contains("!")) {
                            // check rating from here
                            printLog.logValue("course finder high ", "survey submit course survey submit  rate question---> " + choiceIDData);
                            int ratingInNumber = 0;
                            String ratingChoiceId = null;
                            String rateingSplitAccordingToExclamation[] = choiceIDData.split("!");
                            for (int i = 0; i < rateingSplitAccordingToExclamation.length; i++) {
                                // Both values are reset for each segment. A segment without "|#|"
                                // is therefore written with choice "null" and rating 0.
                                ratingInNumber = 0;
                                ratingChoiceId = null;
                                if (rateingSplitAccordingToExclamation[i].contains("|#|")) {
                                    String rateValueArray[] = rateingSplitAccordingToExclamation[i].split("\\|#\\|");
                                    ratingChoiceId = rateValueArray[0];
                                    String ratingText = rateValueArray[1];
                                    if (ratingText != null) {
                                        // A rating that is not a number throws
                                        // NumberFormatException, which this method does not catch.
                                        ratingInNumber = (Integer.parseInt(ratingText) - 1);
                                    } else {
                                        ratingInNumber = 0;
                                    }
                                }
                                totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "_" + ratingChoiceId + "|#|" + ratingInNumber + "|||";

                            }
                            printLog.logValue("course finder high ", "survey submit course survey submit survey contains ! totalSurveyResponseData is----> " + totalSurveyResponseData);


                        } else {
                            // A single rating "choice|#|rating" is stored one lower. For example,
                            // question 5 with "8|#|1" gives "q5_8|#|0|||".
                            if (choiceIDData.contains("|#|")) {
                                // check rating from here
                                printLog.logValue("course finder high ", "survey submit course survey submit  rate question is single---> " + choiceIDData);
                                int ratingInNumber = 0;
                                String ratingChoiceId = null;
                                if (choiceIDData.contains("|#|")) {
                                    String rateValueArray[] = choiceIDData.split("\\|#\\|");
                                    ratingChoiceId = rateValueArray[0];
                                    String ratingText = rateValueArray[1];
                                    if (ratingText != null) {
                                        ratingInNumber = (Integer.parseInt(ratingText) - 1);
                                    } else {
                                        ratingInNumber = 0;
                                    }
                                }
                                totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "_" + ratingChoiceId + "|#|" + ratingInNumber + "|||";
                                printLog.logValue("course finder high ", "survey submit course survey submit survey not contains ! totalSurveyResponseData is----> " + totalSurveyResponseData);
                            } else {
                                // Plain answers are sent as q<question>|#|<value>. An empty or
                                // whitespace-only value is sent as the literal text "null".
                                if (!choiceIDData.trim().equals("")) {

                                    totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "|#|" + choiceIDData + "|||";

                                } else {

                                    totalSurveyResponseData = totalSurveyResponseData + "q" + questionarieId + "|#|null|||";
                                }
                                printLog.logValue("course finder high ", "survey submit course survey submit survey response data in loop is----> " + totalSurveyResponseData);

                            }
                        }
                    }
                }
            }
            // Removes the final three-character "|||". For example, "q1|#|x|||" becomes "q1|#|x".
            if (totalSurveyResponseData.trim().length() > 3) {
                // remove the trailing separator
                totalSurveyResponseData = totalSurveyResponseData.substring(0, totalSurveyResponseData.length() - 3);
            }
        } else {
            // set empty as whole response
            totalSurveyResponseData = "";
        }
        // Parameters are set only when at least one entry was built. Otherwise run() finds nothing
        // to send.
        if (totalSurveyResponseData != null && !totalSurveyResponseData.isEmpty()) {
            HashMap<String, String> registerAgencyParams = new HashMap<String, String>();
            registerAgencyParams.put("wsfunction", ApplicationConstantBase.SEND_SURVEY_ANSWERS);
            // The answers are sent as the parent user only when three things hold: the app's
            // difference key equals PARENT_DIFFERENCE_KEY, a parent user name is present, and the
            // parent id is not "1". The same condition is repeated below for the URL, so the two
            // copies must stay identical.
            if ((ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) && !(ApplicationUtil.userNameParent.isEmpty()) && !"1".equals(ApplicationUtil.userIdParent)) {
                registerAgencyParams.put("userID", ApplicationUtil.userIdParent);
            } else {
                registerAgencyParams.put("userID", ApplicationUtil.userId);
            }
            registerAgencyParams.put("surveyID", this.getEntityId());
            // The "string" parameter carries the whole encoded answer string.
            registerAgencyParams.put("string", totalSurveyResponseData);
            //creating time stamp
            registerAgencyParams.put("localdevicetoken", lgnDTO.localDeviceToken);
            registerAgencyParams.put("timestamp", lgnDTO.timestamp + "");
            // save url simultaneoulsy
            if ((ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) && !(ApplicationUtil.userNameParent.isEmpty()) && !"1".equals(ApplicationUtil.userIdParent)) {
                // The parent URL uses the parent's access token and id. The answer string is
                // appended without URL encoding, so its delimiters appear as they are in the
                // query.
                StringBuilder sb = new StringBuilder();
                sb.append(ApplicationConstantBase.SERVICE_URL);
                sb.append( "/webservice/rest/server.php?wsfunction=");
                sb.append(ApplicationConstantBase.SEND_SURVEY_ANSWERS);
                sb.append("&wstoken=");
                sb.append(ApplicationUtil.accessTokenParent);
                sb.append("&surveyID=");
                sb.append(this.getEntityId());
                sb.append("&userID=");
                sb.append(ApplicationUtil.userIdParent).append("&string=").append(totalSurveyResponseData).append("&timestamp=");
                sb.append(lgnDTO.timestamp);
                sb.append("&localdevicetoken=");
                sb.append(lgnDTO.localDeviceToken);
                serviceURL= sb.append("&moodlewsrestformat=json").toString();
            } else {
                // The URL for the ordinary user has the same shape, with the user's own access
                // token and id.
                StringBuilder urlsb = new StringBuilder(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=");
                urlsb.append(ApplicationConstantBase.SEND_SURVEY_ANSWERS);
                urlsb.append("&wstoken=");
                urlsb.append(ApplicationUtil.accessToken);
                urlsb.append("&surveyID=");
                urlsb.append(getEntityId());
                urlsb.append("&userID=");
                urlsb.append(ApplicationUtil.userId).append("&string=").append(totalSurveyResponseData).append("&timestamp=");
                urlsb.append(lgnDTO.timestamp);
                urlsb.append("&localdevicetoken=");
                urlsb.append(lgnDTO.localDeviceToken);
                serviceURL=  urlsb.append("&moodlewsrestformat=json").toString();
            }
            setInputParameters(registerAgencyParams);
        }
    }

    public void processResponse() {
        try {
            if (serverResponse != null) {
                // The response is cast to SyncState, and a status of "1" means the answers were
                // accepted.
                Course course = ResponseParser.getInstance().parseSurveyAnswerResponse((SyncState) serverResponse);
                if (course.status.equals("1")) {

                    printLog.logValue("course finder high ", "survey submit update survey submit reponses in local database status is---> " + course.status);
                    ContentValues values = new ContentValues();
                    values.put("server_is_response", "Y");
                    // Every answer row of this survey for the current user is set to Y, not only
                    // the rows read when the request was built.
                    ApplicationUtil.getInstance().updateDataInDB("survey_answer", values, context, "survey_id='" + getEntityId() + "' AND user_id='" + ApplicationUtil.userId + "'", null);
                    // update users in log
                    ApplicationUtil.getInstance().updateDeviceLog(context, course.eventTime, getEntityId(), "\\mod_questionnaire\\event\\questionnaire_submit");
                    // update survey details
                    // fetch details from survey according to questionnaire id
                    ArrayList<ArrayList<String>> surveyData = null;
                    String whereClauseTwo = "questionnaire_survey_id='" + getEntityId() + "'";
                    String columnSurveyProp[] = {"questionnaire_survey_id", "course_server_id", "survey_name"};
                    // Only the first matching survey row is used. Its values follow the column
                    // order: id, course server id, name.
                    surveyData = ApplicationUtil.getInstance().uploadListFromDB("survey", columnSurveyProp, whereClauseTwo, context);
                    if (surveyData != null && surveyData.size() > 0) {
                        ArrayList<String> sd = surveyData.get(0);
                        SurveyDTO sdDto = new SurveyDTO();
                        sdDto.courseServerId = sd.get(1);
                        sdDto.surveyId = sd.get(0);
                        sdDto.surveyName = sd.get(2);
                        sdDto.timeModified = "" + ApplicationUtil.getCurrentUnixTime();
                        // course surveys go to the survey activity, site surveys (course 1) to the site survey activity
                        ActivitySaver activitySaver = ActivitySaver.getInstance();
                        ActivityNotification act = null;
                        // A null course server id is treated like "1" and takes the site survey
                        // path.
                        if (sd.get(1) != null && !(sd.get(1)).equalsIgnoreCase("1"))
                        {
                            act = activitySaver.createActivity(SurveyActivity.class);
                            act.setType("SubmitSurveyActivity");
                            act.setShowAsNotification(1);
                            act.setShowAsSummary(0);

                        } else
                        {
                            act = activitySaver.createActivity(SiteSurveyActivity.class);
                            act.setType("SiteSurveySubmitActivity");
                            act.setShowAsNotification(1);
                            act.setShowAsSummary(0);

                        }
                        // The activity is filled from the survey DTO before it is dispatched.
                        act.inputData(sdDto, context);
                        ActivityDispatcher.getInstance().dispatchActivity(act);
                    }
                    // The worker succeeds even when no survey row exists and no activity is
                    // dispatched.
                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    syncEventManager.fireWorkerSucceed(this);
                } else {
                    printLog.logValue("course finder high ", "message status as a unread is saved in message inbox");

                    printLog.logValue("course finder high ", "user send message details  checksum is in update course");

                    SyncEventManager syncEventManager = SyncEventManager.getInstance();
                    // A status other than "1" leaves the answers marked n or N, so the next
                    // createRequestParams call reads them again.
                    syncEventManager.fireWorkerFailed(this);
                }
            } else {
                SyncEventManager syncEventManager = SyncEventManager.getInstance();
                syncEventManager.fireWorkerFailed(this);
            }
        } catch (Exception e) {
            exceptionMessage = e;
            networkFailedMessage= serviceName + serviceURL;
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireWorkerFailed(this);
        }
    }

    @Override
    public void run() {
        try {

            if (serverResponse != null)
            {
                processResponse();

            } else {

                if (getInputParameters() != null
                        && !getInputParameters().equals("")) {

                    // A null response fires only network failure; the worker is not failed here.
                    serverResponse = getResponseFromServer();
                    if (serverResponse == null) {
                        SyncEventManager syncEventManager = SyncEventManager
                                .getInstance();
                        syncEventManager.fireNetworkFailed(this);
                    } else {
                        networkSuccessMessage= (serviceName + "==" + serviceURL);

                        SyncEventManager syncEventManager = SyncEventManager
                                .getInstance();
                        syncEventManager.fireNetworkSucceed(this);
                    }
                } else {
                    // With no parameters, for example when there are no unsent answers, the worker
                    // is reported as succeeded without any request being made.
                    networkSuccessMessage= (serviceName + "==" + serviceURL);

                    SyncEventManager syncEventManager = SyncEventManager
                            .getInstance();
                    syncEventManager.fireWorkerSucceed(this);
                }
            }
        } catch (Exception e) {
            // An exception during the request or the processing is reported as a network failure.
            exceptionMessage = e;
            networkFailedMessage= serviceName + serviceURL;
            SyncEventManager syncEventManager = SyncEventManager.getInstance();
            syncEventManager.fireNetworkFailed(this);
        }
    }

    @Override
    public void setEntityID(String entityId) {
        // The entity id here is the survey id. It is used in the answer query, the request and
        // every local update.
        this.entityId = entityId;
    }

    @Override
    public void setException(Exception e) {
        this.exceptionMessage = e;
    }

    @Override
    public Object getServiceResponse() {
        //not implemented
        return null;
    }
}
