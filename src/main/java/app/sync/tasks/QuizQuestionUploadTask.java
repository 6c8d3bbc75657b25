/*
 * Uploads one quiz question kept offline to the server and, on a later run, stores the server's
 * question id locally. createRequestParams reads a QuestionData from getEntityDTO and builds a
 * multipart body. Common fields come first, then fields picked by qtype (truefalse, shortanswer,
 * multichoice or essay), and the access token last. run branches on state: a held response is
 * processed, a prepared body is uploaded, a recorded exception gives worker failure, and otherwise
 * worker success fires with nothing sent. processUploadResponse parses the JSON reply, writes the
 * server id and sync flag onto the question row, deletes its answer rows and puts a QuestionData
 * with the new id in serviceResponse.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.QuestionData;

import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * 
 * Uploads questions stored offline to the remote server with a multipart POST.
 *
 */
public class QuizQuestionUploadTask extends SyncBaseActivity implements Runnable{
	
	/**
	 * Raw upload reply; null until getUploadONServer returns, and being non-null makes run process
	 * it rather than upload again.
	 */
	public Object response = null;
	public QuizQuestionUploadTask() {
		super();
		// getName yields the package-qualified name, e.g. app.sync.tasks.QuizQuestionUploadTask,
		// which becomes the log tag.
		entityClassName = QuizQuestionUploadTask.class.getName();
		// serviceName is the full endpoint URL, so failure messages built as serviceName plus
		// serviceURL contain that URL twice.
		serviceName = ApplicationConstantBase.SERVICE_URL + "/mod/quizQuesFile.php";
		setIsPrior(true);
		initializeLogger();
	}

	/**
	 * Exceptions here are not reported as events; they are kept in exceptionMessage for run to
	 * report later.
	 */
	@Override
	public void createRequestParams() {
		
		try {

			// A DTO of another type makes this cast throw, which the catch below records in
			// exceptionMessage.
			QuestionData questionDTO = (QuestionData)getEntityDTO();
			MultipartEntity multipartRequestParameter = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The wsfunction part carries the endpoint URL itself, the same string later assigned
			// to serviceURL.
			StringBody wsFunctionName = new StringBody(ApplicationConstantBase.SERVICE_URL + "/mod/quizQuesFile.php", Charset.forName("UTF-8"));
			
			multipartRequestParameter.addPart("wsfunction", wsFunctionName);
			// courseId is the one common field sent only when present; cmid, qtype, name,
			// questiontext and defaultmark below are always sent, as empty strings when null.
			if(questionDTO.courseId != null)
			{
				StringBody courseId = new StringBody(questionDTO.courseId, Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("courseId",courseId);
			}
			if(questionDTO.cmid != null)                                                                 // activity ID
			{
				StringBody cmId = new StringBody(questionDTO.cmid, Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("cmid",cmId);
			}
			else if(questionDTO.cmid == null)
			{
				StringBody cmId = new StringBody("", Charset.forName("UTF-8"));         // blank string
				multipartRequestParameter.addPart("cmid",cmId);
			}
			
			if(questionDTO.qtype != null)                                                         // quest type  can be truefalse,shortanswer,multichoice,essay
			{
				// qtype is uploaded exactly as stored while the branch choice below ignores case,
				// so "TrueFalse" selects the truefalse fields and is still sent as "TrueFalse".
				StringBody questionType = new StringBody(questionDTO.qtype, Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("qtype",questionType);
			}
			else if(questionDTO.qtype == null)
			{
				StringBody questionType = new StringBody("", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("qtype",questionType);
			}
			
			if(questionDTO.name != null)                                        // name of question to display in course in moodle
			{
				StringBody questionname = new StringBody(questionDTO.name, Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("name",questionname);
			}
			else if(questionDTO.name == null)
			{
				StringBody questionname = new StringBody("", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("name",questionname);
			}
			if(questionDTO.questionText != null)                                 // text of question to be displayed in quiz
			{
				// Question text alone is URL-encoded before going into the body, e.g. "a b&c"
				// becomes "a+b%26c"; the other fields are sent as given.
				StringBody questionTextval = new StringBody(URLEncoder.encode(questionDTO.questionText, "UTF-8"), Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("questiontext",questionTextval);
			}
			else if(questionDTO.questionText == null)
			{
				StringBody questionTextval = new StringBody("", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("questiontext",questionTextval);
			}
			
			if(questionDTO.defaultMark != null)                                  // default mark of question
			{
				StringBody defaultmarkval = new StringBody(questionDTO.defaultMark, Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("defaultmark",defaultmarkval);
			}
			else if(questionDTO.defaultMark == null)
			{
				StringBody defaultmarkval = new StringBody("", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("defaultmark",defaultmarkval);
			}
			if(questionDTO.generalFeedback == null && questionDTO.generalFeedback == null)                         // general feedback for question
			{
				StringBody generalfeedbackval = new StringBody("", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("generalfeedback",generalfeedbackval);
			}		
			
			// Comparing from the literal keeps a null qtype from throwing; a null or unknown qtype
			// runs none of the type branches, so only the common fields and the token are sent.
			if("truefalse".equalsIgnoreCase(questionDTO.qtype)){         // truefalse question type
				
				// For truefalse, correctanswer is always present in the body, empty when the DTO
				// has none.
				if(questionDTO.correctAnswer != null)
				{
					StringBody correctanswerval = new StringBody(questionDTO.correctAnswer, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("correctanswer",correctanswerval);
				}
				else if(questionDTO.correctAnswer == null)
				{
					StringBody correctanswerval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("correctanswer",correctanswerval);
				}
				
				if(questionDTO.feedbackTrue == null && questionDTO.feedbackTrue == null)
				{
					StringBody feedbacktrueval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("feedbacktrue",feedbacktrueval);
				}
				
				if(questionDTO.feedbackFalse == null && questionDTO.feedbackFalse == null)
				{
					StringBody feedbackfalseval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("feedbackfalse",feedbackfalseval);
				}
			}
			else if("shortanswer".equalsIgnoreCase(questionDTO.qtype))           // shortanswer question type
			{
				// usecase is set to 0 by default
				StringBody usecase = new StringBody("0", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("usecase",usecase);
				
				// numhints is a fixed value rather than one taken from the DTO, as usecase is
				// above.
				StringBody hintval = new StringBody("2", Charset.forName("UTF-8"));
				multipartRequestParameter.addPart("numhints",hintval);
				
				// For shortanswer, noofanswers, answer, fraction and feedback are always sent,
				// each as one string from the DTO or an empty string when null.
				if(questionDTO.noOfAnswers != null)             // no of answers user is entering
				{
					StringBody noOfAnswers = new StringBody(questionDTO.noOfAnswers, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("noofanswers",noOfAnswers);
				}
				else if(questionDTO.noOfAnswers == null){
					
					StringBody noOfAnswers = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("noofanswers",noOfAnswers);
				}
				
				if(questionDTO.answer != null)             // answer user is entering
				{
					StringBody answerval = new StringBody(questionDTO.answer, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("answer",answerval);
				}
				else if(questionDTO.answer == null){
					
					StringBody answerval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("answer",answerval);
				}
				
				if(questionDTO.fraction != null)             // fraction value
				{
					StringBody fractionval = new StringBody(questionDTO.fraction, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("fraction",fractionval);
				}
				else if(questionDTO.fraction == null){
					
					StringBody fractionval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("fraction",fractionval);
				}
				
				if(questionDTO.feedback != null)             //  feedback value from user
				{
					StringBody feedbackval = new StringBody(questionDTO.feedback, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("feedback",feedbackval);
				}
				else if(questionDTO.feedback == null){
					
					StringBody feedbackval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("feedback",feedbackval);
				}
				
				
				if(questionDTO.hint == null && questionDTO.hint == null){             //  hint for question
					
					StringBody hintTextval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("hint",hintTextval);
				}
				
			}
			else if("multichoice".equalsIgnoreCase(questionDTO.qtype))           // multichoice question type
			{
				
				// For multichoice, single, answernumbering, answer and fraction are always sent,
				// empty when null.
				if(questionDTO.single != null)             //  if user selected only one answer for more than one optional
				{
					StringBody singleval = new StringBody(questionDTO.single, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("single",singleval);
				}
				else if(questionDTO.single == null){
					
					StringBody singleval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("single",singleval);
				}
				
				if(questionDTO.shuffleAnswers != null)             //   if shuffle answers is activated
				{
					StringBody shuffleAnswersval = new StringBody(questionDTO.shuffleAnswers, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("shuffleanswers",shuffleAnswersval);
				}
				else if(questionDTO.shuffleAnswers == null){
					
					// A missing shuffleAnswers defaults to "0" rather than to an empty string like
					// the other multichoice fields.
					StringBody shuffleAnswersval = new StringBody("0", Charset.forName("UTF-8"));           // default shuffle is no
					multipartRequestParameter.addPart("shuffleanswers",shuffleAnswersval);
				}
				
				if(questionDTO.answerNumbering != null)             //   answer numbering style
				{
					StringBody answerNumberingval = new StringBody(questionDTO.answerNumbering, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("answernumbering",answerNumberingval);
				}
				else if(questionDTO.answerNumbering == null){
					
					StringBody answerNumberingval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("answernumbering",answerNumberingval);
				}
				
				// answer and fraction go under the same keys as for shortanswer, each as one
				// string from the DTO.
				if(questionDTO.answer != null)             //  answer text
				{
					StringBody answerval = new StringBody(questionDTO.answer, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("answer",answerval);
				}
				else if(questionDTO.answer == null){
					
					StringBody answerval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("answer",answerval);
				}
				
				if(questionDTO.fraction != null)             //  fraction key value
				{
					StringBody fractionnameval = new StringBody(questionDTO.fraction, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("fraction",fractionnameval);
				}
				else if(questionDTO.fraction == null){
					
					StringBody fractionnameval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("fraction",fractionnameval);
				}
				
				if(questionDTO.correctFeedback == null && questionDTO.correctFeedback == null){             //  feedback of correct answer
					
					StringBody correctfeedbackval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("correctfeedback",correctfeedbackval);
				}
				
				if(questionDTO.partiallyCorrectFeedback == null && questionDTO.partiallyCorrectFeedback == null){             //  feedback for partially correct answer
					
					StringBody partailcollectfeedbackval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("partiallycorrectfeedback",partailcollectfeedbackval);
				}
				
				if(questionDTO.incorrectFeedback == null && questionDTO.incorrectFeedback == null){             //  feedback for incorrect answer
					
					StringBody incorrectfeedbackval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("incorrectfeedback",incorrectfeedbackval);
				}
				
				if(questionDTO.hint == null && questionDTO.hint == null){             //  hint for question
					
					StringBody hintTextval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("hint",hintTextval);
				}
				// Multichoice sends its feedback under the same "feedback" key that shortanswer
				// uses, but takes the value from multiFeedback instead of feedback.
				if(questionDTO.multiFeedback != null)             //  feedback for individual answer
				{
					StringBody feedbackval = new StringBody(questionDTO.multiFeedback, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("feedback",feedbackval);
				}
				else if(questionDTO.multiFeedback == null){
					
					StringBody feedbackval = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("feedback",feedbackval);
				}
				
				// The answer count is sent under "noanswers" here, whereas shortanswer sends it
				// under "noofanswers".
				if(questionDTO.noOfAnswers != null)             //  no of answers entered by user
				{
					StringBody noanswers = new StringBody(questionDTO.noOfAnswers, Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("noanswers",noanswers);
				}
				else if(questionDTO.noOfAnswers == null)
				{
					StringBody noanswers = new StringBody("", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("noanswers",noanswers);
				}
			}
			else if("essay".equalsIgnoreCase(questionDTO.qtype))                   // essay question type
			{
				if(questionDTO.responseFieldLine == null && questionDTO.responseFieldLine == null)
				{
					StringBody responsefieldline = new StringBody("15", Charset.forName("UTF-8"));
					multipartRequestParameter.addPart("responsefieldline",responsefieldline);
				}
			}
		
			// The token is the logged-in user's accessToken and is added after all type-specific
			// parts, whatever qtype was.
			StringBody wsTokenName = new StringBody(ApplicationUtil.accessToken, Charset.forName("UTF-8"));
			multipartRequestParameter.addPart("wstoken", wsTokenName);
			
			// The body and serviceURL are set only when building succeeds; after an exception
			// neither is assigned here and only exceptionMessage records what went wrong.
			setMultipartRequestParameter(multipartRequestParameter);
			serviceURL =  ApplicationConstantBase.SERVICE_URL + "/mod/quizQuesFile.php";
		} catch (Exception e) {
			// No event fires from this catch; run reports the failure through its exceptionMessage
			// branch.
			e.printStackTrace();
			printLog.logException(e);
			exceptionMessage = e;
		}		
	}

	@Override
	public Object getServiceResponse() {
		// Returns the raw reply in response, not the QuestionData that processUploadResponse puts
		// in serviceResponse.
		return response;
	}

	/*
	 * Stores the server question id from the upload response.
	 */
	public final void processUploadResponse() {
		try {
			if(response != null){
				JSONObject json = new JSONObject(response.toString());
				// getString throws when the key is missing, so a reply without status goes to the
				// catch and fires worker failure.
				String status = json.getString("status");
				if(status != null){
					
					if(status.equalsIgnoreCase("1")){
						
						// A success reply must also carry qid; without it getString throws and the
						// catch fires worker failure.
						String server_q_Id = json.getString("qid");
						
						ContentValues values = new ContentValues();
						values.put("q_server_id",server_q_Id);
						values.put("is_sync", "1");

						// entityId appears in both conditions, so only a row whose id and
						// q_server_id both equal it is updated, e.g. entityId 7 matches id=7 and
						// q_server_id=7; setEntityID must have set it first.
						ApplicationUtil.getInstance().updateDataInDB("question", values, context, "id=" + entityId + " and q_server_id="+entityId, null);
						// Answer rows stored under the old id are deleted after the question row
						// has been rewritten.
						ApplicationUtil.getInstance().deleteRowInTable("answer", "where q_server_id=" + entityId, context);
						
						// A fresh QuestionData carries only the new server id, for whatever reads
						// serviceResponse through the base class.
						QuestionData questionDTO = new QuestionData();
						questionDTO.serverId = server_q_Id;
						serviceResponse = questionDTO;
						SyncEventManager.getInstance().fireWorkerSucceed(QuizQuestionUploadTask.this);
					}
					else{
						// Any status other than "1" logs the server's message; a reply without
						// message makes getString throw, which still ends in worker failure.
						MLog.warn("ADD QUIZ question Exception with status "+status + "and message" + json.getString("message"));
						networkFailedMessage = serviceName + serviceURL;
						SyncEventManager.getInstance().fireWorkerFailed(QuizQuestionUploadTask.this);
					}
				
				}
			}
		} catch (Exception exception) {
			exceptionMessage = exception;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(QuizQuestionUploadTask.this);
		}
	}
	
	@Override
	public void run() {
		try {
			
			// Once a reply is held, each later run parses it instead of calling the server again.
			if(response != null){ // for not duplicate api call
				
				processUploadResponse();
					
			}
			
			else if(getMultipartRequestParameter() != null && !getMultipartRequestParameter().equals("")){
				if(response == null){ // for not duplicate api call
					
					// getUploadONServer posts the multipart body; the reply is kept so the next
					// run processes it.
					response = getUploadONServer();
				}
				
				// A null reply fires both network failure and worker failure.
				if(response == null){
					SyncEventManager eventManager = SyncEventManager.getInstance();
					eventManager.fireNetworkFailed(this);
					eventManager.fireWorkerFailed(this);
				}
				else{
					SyncEventManager.getInstance().fireNetworkSucceed(this);
					
				}
			}
			
			else if(exceptionMessage != null){
				// Reached when no body is set but an exception was recorded, either in
				// createRequestParams or through setException.
				networkFailedMessage = serviceName + serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
			else{

				// nothing to upload
				networkSuccessMessage  = serviceName + "==" + serviceURL;
				// With no body and no recorded error, the task counts as done without contacting
				// the server.
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			// An exception thrown in run is reported only as a network failure, with serviceName
			// and serviceURL joined as the message.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}		
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setEntityID(String id) {
		// entityId is the local question id that processUploadResponse uses in its update and
		// delete clauses.
		this.entityId = id;
	}	
	
}
