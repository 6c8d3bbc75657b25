/*
 * Downloads the questions and question bank rules of one quiz question category and turns the JSON
 * reply into a SurveyDetail. createRequestParams first looks up the category's sub-category flag
 * among the question bank rows of the current user's quizzes. It then builds the parameter map and
 * the GET URL from the entity id and that flag. processCommand fetches the reply, parses it with
 * parseQuestionBankResponse and fires an internal network event; the result is read through
 * getServiceResponse. The parser returns both the local and the server checksum and leaves their
 * comparison to the reader of the result.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.ProfileRecord;
import app.model.QuestionBankItem;
import app.model.QuestionData;
import app.model.SurveyDetail;
import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestionBankDetailSyncService
    extends SyncNetworkBaseActivity
    implements Runnable, INetworkService
{

  /**
   * Sub-category flag taken from the local question_bank_data table; the value stays on the
   * instance across calls.
   */
  public String subcategories = null;
  /**
   * Null until a processCommand run succeeds; a failed run keeps the earlier value.
   */
  public SurveyDetail questionBankDetail = null;


  public QuizQuestionBankDetailSyncService()
  {
    serviceName = "local_melimucourse_get_quiz_question_detail";
  }


  @Override
  public void setEntityID(String id)
  {
    entityId = id;
  }


  @Override
  public void createRequestParams()
  {

    // The user id comes from ApplicationUtil.userId and is inserted straight into the SQL text.
    // Only columns 0 (category id) and 1 (sub-category flag) are read below.
    String query = TextHelpers.builderOf("SELECT DISTINCT qbd.category_id, qbd.is_sub_category, qbd.ques_bank_checksum " +
            "FROM question_bank_data qbd " +
            "JOIN quiz_user qu ON " +
            "(qu.user_id = '").append(ApplicationUtil.userId)
                               .append("'")
                               .append(" AND qu.quiz_server_id = qbd.quiz_id)")
                               .toString();

    ArrayList<ArrayList<String>> selectedTopicIdList = ApplicationUtil.getInstance()
                                                                      .selectListFromQuery(query, context);

    if ((selectedTopicIdList != null) && (selectedTopicIdList.size() > 0)) {
      // Only the row of this category (entityId) gives is_sub_category. With no such row the
      // field keeps its earlier value, null on a fresh instance, and a null is appended to the
      // URL as the text "null".
      for (int i = 0; i < selectedTopicIdList.size(); i++)
      {
        ArrayList<String> selectedTopicIdListInnerArray = selectedTopicIdList.get(i);
        // String.valueOf turns a null entity id into "null", so the comparison never throws; when
        // several rows match, the last one wins.
        if (String.valueOf(entityId).equals(selectedTopicIdListInnerArray.get(0)))
          this.subcategories = selectedTopicIdListInnerArray.get(1);
      }
    }
    HashMap inputParameters = TextHelpers.mapOfPair("wsfunction",
            "local_melimucourse_get_quiz_question_detail");
    inputParameters.put("id", entityId);
    inputParameters.put("type", "category");
    inputParameters.put("subcategories", this.subcategories);
    inputParameters.put("localdevicetoken", lgnDTO.localDeviceToken);
    inputParameters.put("timestamp", (lgnDTO.timestamp + ""));
    StringBuilder serviceURL = new StringBuilder();
    serviceURL.append(ApplicationConstantBase.SERVICE_URL);
    serviceURL.append("/webservice/rest/server.php?wsfunction=");
    serviceURL.append("local_melimucourse_get_quiz_question_detail");
    serviceURL.append("&wstoken=");
    serviceURL.append(ApplicationUtil.accessToken); //moodle access Token
    serviceURL.append("&id=");
    serviceURL.append(entityId);
    serviceURL.append("&type=category");
    serviceURL.append("&subcategories=");
    serviceURL.append(this.subcategories);
    serviceURL.append("&timestamp=");
    serviceURL.append(lgnDTO.timestamp);
    serviceURL.append("&localdevicetoken=");
    serviceURL.append(lgnDTO.localDeviceToken);
    serviceURL.append("&moodlewsrestformat=json");

    setServiceURL(serviceURL.toString());
    setInputParameters(inputParameters);
  }


  public void setServiceURL(String iServiceURL)
  {
    serviceURL = TextHelpers.concatPair(" ", iServiceURL);
  }


  @Override
  public Object getServiceResponse()
  {
    return questionBankDetail;
  }


  @Override
  public void setException(Exception iException)
  {
    exceptionMessage = iException;
  }


  public void processCommand()
  {
    try
    {
      SyncState serverResponse = (SyncState) getResponseFromServer();

      if (serverResponse != null)
      {
        networkSuccessMessage = "local_melimucourse_get_quiz_question_detail" + serviceURL;
        getContext();
        // Always parsed as a category with sub-category value "0". Each question therefore gets
        // the entity id as its category id, and the result's subcategories is "0", not the flag
        // sent in the request.
        questionBankDetail = parseQuestionBankResponse(serverResponse, "category", entityId, "0");
        notifySyncComplete();
      } else
      {
        networkFailedMessage = ("local_melimucourse_get_quiz_question_detail" + serviceURL);
        SyncEventManager.getInstance()
                        .fireInternalNetworkFailed(this);
      }
    }
    catch (Exception iException)
    {
      setException(iException);
      networkFailedMessage = ("local_melimucourse_get_quiz_question_detail" + serviceURL);
      SyncEventManager.getInstance()
                      .fireInternalNetworkFailed(this);
    }
  }


  @Override
  public void run()
  {
    processCommand();
  }


  public void notifySyncComplete()
  {
    SyncEventManager.getInstance()
                    .fireInternalNetworkSucceed(this);
  }


  /**
   * Reads the JSON text from the response's name and the server checksum from its value. The text
   * must be an array whose first object holds both a questiondata and a questionbank array. An
   * empty array or a missing key throws JSONException, which processCommand turns into an internal
   * network failure. Status is set to "success" once parsing finishes.
   */
  public SurveyDetail parseQuestionBankResponse(SyncState serverResponseParam, String subCategoryStatus, String categoryIdValue, String subcategoriesParam)
      throws Exception
  {
    SurveyDetail surveyDetail = new SurveyDetail();

    String serverData = serverResponseParam.name;
    String serverChecksumIs = serverResponseParam.value;

    this.mLog.info("Quiz questions and bank details list service response--------->" +
        " " + serverData + " " +
        "serverChecksumis--> " + serverChecksumIs);

    List<QuestionData> questionsData = new ArrayList<>();
    List<QuestionBankItem> questionBankList = new ArrayList<>();

    // The derived string is stored as checksum beside serverChecksum so the two can be compared.
    String actualString = ApplicationUtil.getActualString(serverData);

    this.mLog.info("Quiz questions randomization details list server data checksum is----->" +
        " " + actualString);

    JSONArray jsonArray = new JSONArray(serverData);

    JSONObject jsonQuestionObj = jsonArray.getJSONObject(0);

    JSONArray questionDataArray = jsonQuestionObj.getJSONArray("questiondata");
    JSONArray questionBankArray = jsonQuestionObj.getJSONArray("questionbank");

    for (int i = 0; i < questionDataArray.length(); i++)
    {
      this.mLog.info("Quiz questions randomization and bank questiondata loop--" +
              i);
      QuestionData questionData = new QuestionData();
      JSONObject childJson = questionDataArray.getJSONObject(i);
      // getString throws on a missing required key and fails the whole parse; only sizesstring and
      // correctanswer fall back to an empty string.
      questionData.questionId = (childJson.getString("quesid"));
      questionData.questionName = (childJson.getString("quesname"));
      questionData.questionText = (childJson.getString("questext"));
      questionData.questionType = (childJson.getString("questype"));
      questionData.questionImageString = (childJson.getString("quesImageString"));
      questionData.defaultMark = (childJson.getString("defaultmark"));
      questionData.sizesString = (childJson.has("sizesstring") ? childJson.getString("sizesstring") : "");

      questionData.correctAnswer = (childJson.has("correctanswer") ? childJson.getString(
              "correctanswer") : "");

      // The check trims and ignores case: " Category " selects the passed category id, and
      // anything else stores "0".
      if (subCategoryStatus.trim()
                           .equalsIgnoreCase("category"))
      {
        questionData.categoryId =
            (categoryIdValue);
      } else
      {
        questionData.categoryId = ("0");
      }

      this.mLog.info(TextHelpers.builderOf("Quiz questions randomization details image string quiz -------> ")
                                .append(childJson.getString("quesImageString"))
                                .toString());

      // choices arrives as a string holding a JSON array. It is parsed even for free text
      // questions, so it must be valid array text there too.
      String choices = childJson.getString("choices");

      JSONArray choicesResponse = new JSONArray(choices);

      List<ProfileRecord> choices_entity = new ArrayList<>();

      // free text questions get a single placeholder choice
      if ((childJson.getString("questype")
                    .equals("shortanswer")) || (childJson.getString(
          "questype")
                    .equals("essay")))
      {
        // The placeholder reuses the question id as its choice id, is marked correct and has drag
        // group 0.
        ProfileRecord choicesdata = new ProfileRecord();

        choicesdata.choiceAnswer = ("NA");
        choicesdata.choiceId = (childJson.getString("quesid"));
        choicesdata.correctAnswer = ("correct");
        choicesdata.answerImageString = ("");
        choicesdata.feedbackImageString = ("");
        choicesdata.choiceAnswerFeedback = ("");
        choicesdata.dragGroup = (0);
        choices_entity.add(choicesdata);
      } else
      if (choicesResponse.length() > 0)
      {
        for (int j = 0; j < choicesResponse.length(); j++)
        {
          ProfileRecord choicesdata = new ProfileRecord();

          choicesdata.choiceAnswer = (choicesResponse.getJSONObject(j)
                                          .getString("choiceanswer"));
          choicesdata.choiceId = (choicesResponse.getJSONObject(j)
                                          .getString("choiceid"));
          choicesdata.correctAnswer = (choicesResponse.getJSONObject(j)
                                          .getString("correctanswer"));
          choicesdata.answerImageString = (choicesResponse.getJSONObject(j)
                                          .getString("answerImageString"));
          choicesdata.feedbackImageString = (choicesResponse.getJSONObject(j)
                                          .getString("feedbackImageString"));

          choicesdata.choiceAnswerFeedback = (choicesResponse.getJSONObject(j)
                                          .getString("choiceanswerfeedback"));
          // Both sizes strings are optional per choice and default to an empty string.
          choicesdata.sizesStringAnswer = (choicesResponse.getJSONObject(j)
                                          .has("sizesstringAnswer") ?
              choicesResponse.getJSONObject(j)
                             .getString("sizesstringAnswer") : "");

          choicesdata.sizesStringFeedback = (choicesResponse.getJSONObject(j)
                                          .has("sizesstringFeedback") ?
              choicesResponse.getJSONObject(j)
                             .getString("sizesstringFeedback") : "");


          // draggroup comes from the first entry of group_str. A missing key gives 0,
          // [{"draggroup":"2"}] gives 2, and an empty draggroup gives 0. A non-numeric value
          // throws NumberFormatException and an empty group_str array throws JSONException; either
          // one ends the parse.
          choicesdata.dragGroup = (choicesResponse.getJSONObject(j).has("group_str") &&
              (!choicesResponse.getJSONObject(j)
                               .getJSONArray("group_str")
                               .getJSONObject(0)
                               .getString("draggroup")
                               .equalsIgnoreCase("")) ?
              Integer.parseInt(choicesResponse.getJSONObject(j)
                                              .getJSONArray("group_str")
                                              .getJSONObject(0)
                                              .getString("draggroup")) : 0);

          choices_entity.add(choicesdata);
        }
      }
      questionData.choices = (choices_entity);
      questionsData.add(questionData);
    }
    for (int i = 0; i < questionBankArray.length(); i++)
    {
      this.mLog.info("Quiz questions randomization questionbank loop--" + i);
      QuestionBankItem questionbank = new QuestionBankItem();
      JSONObject childJson = questionBankArray.getJSONObject(i);
      questionbank.categoryId = childJson.getString("categoryid");
      questionbank.randomQuestionCount = childJson.getString("randomquestioncount");


     // Maps to "1" only for the text true after trimming, in any case: " TRUE " gives "1", while
     // "false" or "yes" give "0".
     String subCatStatus = childJson.getString("subcategories");
      if ((subCatStatus != null) && (subCatStatus.trim()
                                                  .equalsIgnoreCase(
                                                      "true")))
      {
        questionbank.subcategories =
            ("1");
      } else
      {
        questionbank.subcategories =
            ("0");
      }
      questionBankList.add(questionbank);
    }
    surveyDetail.questionDataList = (questionsData);
    surveyDetail.questionBankList = (questionBankList);
    surveyDetail.status = ("success");
    // Holds the sub-category value passed in, not any flag parsed from the bank rows.
    surveyDetail.subcategories = subcategoriesParam;
     surveyDetail.checksum =
        (actualString);
    surveyDetail.serverChecksum = (serverChecksumIs);

    return surveyDetail;
  }
}
