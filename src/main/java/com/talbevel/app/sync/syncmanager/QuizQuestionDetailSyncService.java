/*
 * Fetches the question and question-bank detail for one entity id and turns it into a
 * SurveyDetail. processCommand sends the request set up by createRequestParams, parses the reply
 * with parseResponse, then fires an internal network success event carrying this service; a null
 * reply or any exception fires an internal network failure instead. The SurveyDetail reuses its
 * fields: sections holds questions, questions holds bank items, and title, description and
 * startDate carry a "success" marker, a checksum derived from the body and the server checksum.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestionDetailSyncService extends SyncNetworkBaseActivity  implements Runnable, INetworkService{
	/**
	 * Null until a reply is parsed; getServiceResponse hands it to subscribers.
	 */
	public SurveyDetail response;
	
	public QuizQuestionDetailSyncService(){
		this.serviceName="local_melimucourse_get_quiz_question_detail";
	}

	@Override
	public void createRequestParams(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wsfunction", "local_melimucourse_get_quiz_question_detail");
		// entityId must be set through setEntityID before this runs, since it goes into both the
		// id parameter and the URL.
		params.put("id", entityId);
		params.put("type", "quiz");
		params.put("subcategories", "0");
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		params.put("timestamp", "" + lgnDTO.timestamp);
		params.put("wsmelimuserviceversion", "v2");
		StringBuilder wsurl = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=");
		StringBuilder buidWsurl = wsurl.append("local_melimucourse_get_quiz_question_detail").append("&wstoken=").append(ApplicationUtil.accessToken).append("&id=").append(entityId)
				.append("&type=").append("quiz").append("&subcategories=").append(0).append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=")
				.append(lgnDTO.localDeviceToken).append("&moodlewsrestformat=json&wsmelimuserviceversion=v2");
		setServiceURL(buidWsurl.toString());
		setInputParameters(params);
	}
	
	public void processCommand() {
		SyncState responseVal = null;
		try{
			responseVal = getResponseFromServer();
			if(responseVal!= null){
				networkSuccessMessage = "local_melimucourse_get_quiz_question_detail"+serviceURL;
				getContext();
				// Type "quiz" makes every parsed question's parentId "0"; entityId ends up in
				// endDate.
				response = parseResponse(responseVal, "quiz", "0", entityId);
				// Despite its name, this fires the internal network success event, so it runs only
				// after response is set.
				this.unregisterFromEvents();	

			} else{
				networkFailedMessage="local_melimucourse_get_quiz_question_detail"+serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		}catch(Exception ex){
			this.exceptionMessage=ex;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage="local_melimucourse_get_quiz_question_detail"+serviceURL;
		}
	}
	
	public SurveyDetail parseResponse(SyncState responseVal, String type, String categoryId, String courseCategoryId) throws Exception {
		SurveyDetail surveyDetail=null;
		// name carries the JSON body and value carries the server's checksum.
		String responseToParse = responseVal.name;
		String serverChecksum = responseVal.value;
		
			surveyDetail = new SurveyDetail();

			mLog.info("Quiz questions and bank details list service response---------> "+responseToParse+" serverChecksumis--> "+serverChecksum);
			List<QuestionData> questionsList = new ArrayList<QuestionData>();
			List<QuestionBankItem> questionBankList = new ArrayList<QuestionBankItem>();
			// getActualString derives a value from the body that is stored in description and
			// later compared with the server checksum.
			String actualString = ApplicationUtil.getActualString(responseToParse);
			mLog.info("Quiz questions randomization details list server data checksum is-----> "+actualString);
			JSONArray jsonArr = new JSONArray(responseToParse);
			// Only the first object of the top-level array is read; it must hold both questiondata
			// and questionbank arrays, or a JSONException is thrown.
			JSONObject finalObj = jsonArr.getJSONObject(0);
			JSONArray questiondata = finalObj.getJSONArray("questiondata");
			JSONArray questionbank = finalObj.getJSONArray("questionbank");


		for(int i=0;i<questiondata.length();i++) {
			mLog.info("Quiz questions randomization and bank questiondata loop--"+i);
			QuestionData qns = new QuestionData();
			JSONObject ca = questiondata.getJSONObject(i);
			qns.id = ca.getString("quesid");
			qns.name = ca.getString("quesname");
			qns.text = ca.getString("questext");
			qns.type = ca.getString("questype");
			qns.imageString = ca.getString("quesImageString");
			qns.defaultMark = ca.getString("defaultmark");
			// sizesstring and correctanswer are optional and default to an empty string; the keys
			// read with getString above are required.
			qns.sizes = ca.has("sizesstring") ? ca.getString("sizesstring") : "";
			qns.correctAnswer = ca.has("correctanswer") ? ca.getString("correctanswer") : "";

			if (type.trim().equalsIgnoreCase("category")) {
				qns.parentId = categoryId;
			 } else {
				 qns.parentId = "0";
			 }
			 mLog.info("Quiz questions randomization details image string quiz -------> "+ca.getString("quesImageString"));
			 String surChoices = ca.getString("choices");
			 // choices is parsed for every question, so even short-answer and essay questions need
			 // a valid JSON array string there.
			 JSONArray surChoicesArr = new JSONArray(surChoices);
			 List<ProfileRecord> choicesList = new ArrayList<ProfileRecord>();
			 // Choice-based questions copy each server choice; shortanswer and essay get one
			 // placeholder choice instead.
			 if(!ca.getString("questype").equals("shortanswer") && !ca.getString("questype").equals("essay")) {
					if(surChoicesArr!=null && surChoicesArr.length()>0) {
						for(int j = 0 ; j < surChoicesArr.length() ; j++) {
							ProfileRecord surChoices1 = new ProfileRecord();
							surChoices1.choiceAnswer=surChoicesArr.getJSONObject(j).getString("choiceanswer");
							surChoices1.choiceId=surChoicesArr.getJSONObject(j).getString("choiceid");
							surChoices1.correctAnswer=surChoicesArr.getJSONObject(j).getString("correctanswer");
							surChoices1.answerImageString=surChoicesArr.getJSONObject(j).getString("answerImageString");
							surChoices1.feedbackImageString=surChoicesArr.getJSONObject(j).getString("feedbackImageString");
							surChoices1.choiceAnswerFeedback=surChoicesArr.getJSONObject(j).getString("choiceanswerfeedback");
							surChoices1.answerSizes =  surChoicesArr.getJSONObject(j).has("sizesstringAnswer")  ? surChoicesArr.getJSONObject(j).getString("sizesstringAnswer") : "";
							surChoices1.feedbackSizes =  surChoicesArr.getJSONObject(j).has("sizesstringFeedback") ? surChoicesArr.getJSONObject(j).getString("sizesstringFeedback") : "";
							// dragGroup is the integer in group_str[0].draggroup, or 0 when
							// group_str is absent or draggroup is empty, e.g. "3" gives 3 and ""
							// gives 0; a non-numeric value throws NumberFormatException.
							surChoices1.dragGroup = surChoicesArr.getJSONObject(j).has("group_str") ? !surChoicesArr.getJSONObject(j).getJSONArray("group_str").getJSONObject(0).getString("draggroup").equalsIgnoreCase("") ? Integer.parseInt(surChoicesArr.getJSONObject(j).getJSONArray("group_str").getJSONObject(0).getString("draggroup")) : 0 : 0;
							surChoices1.choiceQuestion = surChoicesArr.getJSONObject(j).has("choicequestion") ? surChoicesArr.getJSONObject(j).getString("choicequestion") : "";
							choicesList.add(surChoices1);
						}
					}    		    			
				}else {
					// The placeholder uses the question id as its choice id, has answer "NA" and
					// is marked correct.
					ProfileRecord surChoices3 = new ProfileRecord();
					surChoices3.choiceAnswer="NA";
					surChoices3.choiceId=ca.getString("quesid");
					surChoices3.correctAnswer="correct";
					surChoices3.answerImageString="";
					surChoices3.feedbackImageString="";
					surChoices3.choiceAnswerFeedback="";
					choicesList.add(surChoices3);
				}
				qns.choices = choicesList;
				questionsList.add(qns);
			}

		for(int i=0;i<questionbank.length();i++) {
			mLog.info("Quiz questions randomization questionbank loop--"+i);
			QuestionBankItem qnsBank = new QuestionBankItem();
			JSONObject ca = questionbank.getJSONObject(i);
			qnsBank.categoryId = ca.getString("categoryid");
			qnsBank.randomQuestionCount = ca.getString("randomquestioncount");
			String isSubCategory = ca.getString("subcategories");
			// subcategories equal to "true" in any case, after trimming, maps to "1"; any other
			// value maps to "0".
			if(isSubCategory != null && isSubCategory.trim().equalsIgnoreCase("true")){
				qnsBank.subCategory = "1";
			}
			else{
				qnsBank.subCategory = "0";
			}
			questionBankList.add(qnsBank);
		}
			surveyDetail.sections = questionsList;
			surveyDetail.questions = questionBankList;
			// title "success" is the marker QuizQuestionBankSyncService checks before saving.
			surveyDetail.title = "success";
			surveyDetail.endDate = courseCategoryId;
			surveyDetail.description = actualString;
			surveyDetail.startDate = serverChecksum;

		return surveyDetail;
	}

	@Override
	public void run() {
		this.processCommand();
	}

    public void setServiceURL(String url){
    	// The stored URL gets a leading space, which also appears in the success and failure
    	// messages built from serviceURL.
    	this.serviceURL=" "+url;
    }

	public void unregisterFromEvents() {
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
	}

	@Override
	public void setEntityID(String entityresponse) {
		this.entityId=entityresponse;		
	}


	@Override
	public void setException(Exception e) {
		this.exceptionMessage=e;
		
	}

	@Override
	public Object getServiceResponse() {
		return response;
	}
	

}
