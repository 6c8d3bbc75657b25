/*
 * Syncs quiz question banks in two passes: it first posts the user's stored categories and
 * checksums, then, once the reply sits in response, parses it into quizList and starts one detail
 * request per listed entry. Detail results come back through the internal network callbacks, which
 * only act on service name local_melimucourse_get_quiz_question_detail with module type
 * quizquestionbank. Each callback marks its entry synced in quizList by entity id, and a
 * successful reply whose checksums agree is saved to the database with its checksum stored in
 * question_bank_data. The worker reports success once every entry in quizList is marked, whether
 * its detail request succeeded or failed.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SurveyDetail;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizQuestionBankSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber{

	/**
	 * Holds the raw server reply after the first pass; once non-null, processCommand parses it
	 * instead of calling the server again.
	 */
	public Object response=null;
	/**
	 * Entries parsed from response, one per question bank; each entry's synced field becomes
	 * "true" when its detail reply, success or failure, arrives, and allEntriesSynced reads it.
	 */
	public ArrayList<CentralServerDTO> quizList=null;

	/**
	 * Subscribes to internal network events at construction, so the callbacks below can see detail
	 * services before any request starts; the success paths unsubscribe it again.
	 */
	public QuizQuestionBankSyncService(){
		this.entityClassName=QuizQuestionBankSyncService.class.getSimpleName();
		this.serviceName="local_melimucourse_get_category_questions_List";
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}
	
	public void setServiceURL(String wsurl){
		this.serviceURL=wsurl;
	}

	/**
	 * Picks a step by state: a stored response means the list arrived and is expanded into detail
	 * requests; no input parameters means createRequestParams found nothing to send, so the worker
	 * succeeds at once; otherwise the list request is sent and its reply kept in response.
	 */
	public void processCommand() {
		try{			
			if(response!=null){
				processResponseEntries();
			}
			else if(getInputParameters()==null||getInputParameters().equals("")){
				networkSuccessMessage=serviceName+"=="+serviceURL;	
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
			else{
				response=getResponseFromServer();
				if(response== null){
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}
				else{
					networkSuccessMessage=serviceName+"=="+serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}			
		}catch(Exception e){
			// Any exception here, including one rethrown by processResponseEntries, is reported as
			// a network failure of this service.
			exceptionMessage=e;
			networkFailedMessage=this.serviceName+serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}
	
	@Override
	public void createRequestParams(){
		// Parameters and URL are set only when at least one stored bank row exists; with no rows
		// this method sets no input parameters, and processCommand ends the worker without a
		// request.
		String data = buildQuestionBankData();
		if(data != null && !data.isEmpty()){
			printLog.log("Quiz question bank list detail","data check Survey list is--> "+data);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("wsfunction", "local_melimucourse_get_category_questions_List");
			params.put("data", data);
			params.put("localdevicetoken", lgnDTO.localDeviceToken);
			params.put("timestamp", "" + lgnDTO.timestamp);
			StringBuilder wsurl = new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=");
			StringBuilder buidWsurl = wsurl.append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction='").append("local_melimucourse_get_category_questions_List").append("'&data='").append(data).append("'&localdevicetoken='").append(lgnDTO.localDeviceToken).append("'&timestamp='").append(lgnDTO.timestamp).append("'");
			setServiceURL(buidWsurl.toString());
			setInputParameters(params);
		}
	}
		
	@Override 
	public synchronized void internalNetworkFailed(INetworkService service) {
		try{

			// A failed detail request still counts as handled: its entry is marked so the worker
			// can finish instead of waiting for it.
			if(service.getServiceName()!=null&&service.getServiceName().equals("local_melimucourse_get_quiz_question_detail") && service.getModuleType().equals("quizquestionbank")){


				networkFailedMessage = service.getServiceName()+service.getServiceURL();
				markEntryComplete(service);
				if(allEntriesSynced()){
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		}catch(Exception e){
			networkFailedMessage = service.getServiceName()+service.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}
	

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try{
			if(service.getServiceName()!=null&&service.getServiceName().equals("local_melimucourse_get_quiz_question_detail") && service.getModuleType().equals("quizquestionbank")){
				// The detail service returns a SurveyDetail whose title, description and startDate
				// carry a status marker, a checksum derived from the body and the server's
				// checksum.
				SurveyDetail parsedSurvey = (SurveyDetail) service.getServiceResponse();
				if(quizList!=null && quizList.size()>0){
					
					int pos = markEntryComplete(service);
					if(pos>-1){
						String quizName = quizList.get(pos).name;
						// Saves only when the reply has the "success" marker and the body-derived
						// checksum equals the server checksum, e.g. both "ab3f"; otherwise nothing
						// is saved, yet the entry still counts as synced.
						if((parsedSurvey!=null) && (parsedSurvey.title.trim().equals("success"))&& parsedSurvey.description!= null && parsedSurvey.description.trim().equals(parsedSurvey.startDate)) {									
							
							printLog.log("course content sync ", "quiz list values save course is called is---status is--->"+parsedSurvey.title);
							boolean newEntrysuccess = DBAdapter.getInstance(context).saveQuestionBankDetail(parsedSurvey, "0",context);
							if(newEntrysuccess){
								ContentValues survqnsDataValues =new ContentValues();
								// buildQuestionBankData reads this column for the next list
								// request, so the stored checksum is what gets sent back to the
								// server.
								survqnsDataValues.put("ques_bank_checksum", parsedSurvey.startDate);
								// The checksum is written only if a question_bank_data row already
								// exists for the answered entry's id.
								ArrayList<ArrayList<String>> survqnsEntryValues = ApplicationUtil.getInstance().uploadListFromDB("question_bank_data", new String[]{"ques_bank_checksum"},"category_id ='"+service.getEntityId()+"'", context);
									if(survqnsEntryValues!=null && !survqnsEntryValues.isEmpty()){
										ApplicationUtil.getInstance().updateDataInDB("question_bank_data", survqnsDataValues,context, "category_id ='"+service.getEntityId()+"'", null);
										workerSuccessMessage = "local_melimucourse_get_quizzes_List "+quizName;
									}
								else{
									printLog.log("course content sync ", "Quiz questions randomization updated survey value is 0");
								} 
							} else{
								workerFailedMessage = "local_melimucourse_get_quizzes_List "+quizName;
							}
						}
						else{
							printLog.log("course content sync ", "topic list values save course is not  called");
							workerSuccessMessage = "local_melimucourse_get_quizzes_List "+quizName+"Survey checksum save topic is not  called log message";
						}
					}
					else if(pos==-1){
						MLog.warn("quiz question bank response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}
					// Checked after each reply, so the worker finishes on the reply that marks the
					// last entry.
					if(allEntriesSynced()){
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}
					else {
						printLog.log("course sync detail sync ", "else network succeed");

					}

				}
			}
		}catch(Exception e){
			// A failure while handling the reply is re-reported as an internal network failure of
			// the same detail service.
			networkFailedMessage = service.getServiceName()+service.getServiceURL();
			exceptionMessage=e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);


		}
	}
	
	/**
	 * Marks the first entry whose id equals the service's entity id and returns its index, or -1
	 * when quizList is null or no id matches; with duplicate ids only the first is marked.
	 */
	public final int markEntryComplete(INetworkService service) {
		int returnPos=-1;
		if(quizList!=null){
				for(int i=0;i<quizList.size();i++){
					CentralServerDTO aEntry=quizList.get(i);
					if(service.getEntityId().equals(aEntry.id)){
						returnPos=i;
						quizList.get(returnPos).synced="true";
						break;
					}
				}
		}
	
		return returnPos;
	}
	
	/**
	 * True only when quizList has entries and every one has synced equal to "true"; a null or
	 * empty list gives false, and synced values "true","true",null also give false.
	 */
	public final boolean allEntriesSynced() {
		boolean syncSuccess = false;
		if(quizList!=null && !quizList.isEmpty()){
			for(int i=0;i<quizList.size();i++){
				
				String synced=quizList.get(i).synced;
				if(synced!=null&&synced.equals("true")){
					syncSuccess = true;
				}else{
					syncSuccess = false;
					break;
				}
			}
		}
		return syncSuccess;

	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		// Only detail hits of this module reach the queue manager; hits of other services arriving
		// through the same events are not forwarded.
		if(service.getServiceName()!=null&&service.getServiceName().equals("local_melimucourse_get_quiz_question_detail") && service.getModuleType().equals("quizquestionbank")){
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}					
	}
	
	@Override
	public void updateFileProgress(INetworkService service, boolean status) {
		
	}
	
	/**
	 * Returns "categoryId,isSubCategory,checksum" for each row, joined by "|||", e.g.
	 * "12,0,ab3f|||14,1,c2d9", or "" when the query finds no rows.
	 */
	public String buildQuestionBankData(){
		String data = "";
		// Only banks of quizzes linked to the current user in quiz_user are sent; DISTINCT keeps
		// one row per identical category, flag and checksum triple.
		String qry = "SELECT DISTINCT qbd.category_id, qbd.is_sub_category, qbd.ques_bank_checksum FROM question_bank_data qbd "
				+ "JOIN quiz_user qu ON (qu.user_id = '"+ApplicationUtil.userId+"' AND qu.quiz_server_id = qbd.quiz_id)";
		String checksumList = "";
		ArrayList<ArrayList<String>> questionBankIds =ApplicationUtil.getInstance().selectListFromQuery(qry, context);

		if(questionBankIds != null && !questionBankIds.isEmpty()){
			for(int i=0;i<questionBankIds.size();i++){
				ArrayList<String> catIdList =  questionBankIds.get(i);
				// Columns are read by position in SELECT order: category id, sub-category flag,
				// checksum.
				String categoryId = catIdList.get(0);
				String isSubCategory = catIdList.get(1);
				String checkSum = catIdList.get(2);

				checksumList += checkSum;
				// rows are joined by "|||"
				data += (data.isEmpty() ? "" : "|||") + categoryId+","+isSubCategory+","+checkSum;
				
			}
		}
		return data;
	}
	
	public void processResponseEntries() throws Exception{
		try{
			// Each parsed entry's id is a question bank entity id; an id of "-1" means no bank
			// exists on the server and ends the worker with success.
			quizList = ResponseParser.getInstance().parseQuestionBankList((SyncState)response);
			if((quizList!= null && !quizList.isEmpty())){
				if(quizList!= null && !quizList.isEmpty()){
					ApplicationUtil.totalDataSize = quizList.size();
					for(int i = 0; i < quizList.size(); i++){
						String entityId = quizList.get(i).id;
						printLog.log("quiz list", "data check quiz list value in response is--> "+entityId);
						if(entityId!=null && entityId.equals("-1")){
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							printLog.log("quiz list", "quiz list not exist on server for entityId===> "+entityId);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						} else{
							try{
								// Each detail service gets the entry id and module type that the
								// callbacks above match on, then is queued by firing a start-hit
								// event.
								INetworkService ntwkService=SyncManager.getInstance().createService(QuizQuestionBankDetailSyncService.class);
								if(ntwkService!=null){
									ntwkService.setModuleType("quizquestionbank");
									ntwkService.setEntityID(entityId);
									ntwkService.setContext(getContext());
									ntwkService.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(ntwkService);
							}catch(Exception ex){
								exceptionMessage=ex;
								networkFailedMessage=this.serviceName+serviceURL;
								throw ex;
							}
						}
					}
					
				}else{
					printLog.log("Quiz list", "data check Quiz list is blank this course does not have Quiz");		
				}
			}else{
				printLog.log("Quiz list", "data check course list is blank for Quiz");
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}catch(Exception ex){
			networkFailedMessage=this.serviceName+serviceURL;
			throw ex;
		}
	}
	
	@Override
	public void run() {
		this.processCommand();
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage=e;
		
	}

	@Override
	public Object getServiceResponse() {
		// Returns null; this worker exposes no parsed response through this call.
		return null;
	}
	
}
