/*
 * Syncs quiz questions in two stages keyed on the `response` field. `createRequestParams` sends
 * each local quiz's server id and question checksum as one string. When `processCommand` runs with
 * `response` null, it fetches the list of quizzes to refresh and fires network succeed. When it
 * runs with `response` set, `parseResponseEntries` turns the result into `entries` and starts one
 * `QuizQuestionDetailSyncService` per entry. Because the constructor subscribes this object to
 * internal network events, each detail success or failure flags its entry. Successful results are
 * saved, and the quiz's checksum column is updated. Once every entry is flagged, the object
 * unsubscribes and reports the worker succeeded.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SurveyDetail;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizQuestionSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Holds the list result from `getResponseFromServer`. Whether it is null decides whether the
	 * next `processCommand` call fetches or parses.
	 */
	public Object response = null;
	public ArrayList<CentralServerDTO> entries = new ArrayList<CentralServerDTO>();

	public QuizQuestionSyncService() {
		// The list built by the field initializer is dropped here. `entries` stays null until
		// `parseResponseEntries` fills it, and both `markEntrySynced` and `allEntriesSynced` treat
		// null as "nothing to match" or "not finished".
		entries = null;
		entityClassName = QuizQuestionSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_quiz_questions_List";
		// Subscribing here lets the detail callbacks below reach this object. Every path that
		// reports the worker finished, and every network failure in `processCommand`, unsubscribes
		// again.
		SyncEventManager.getInstance()
				.subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Does a linear search comparing the service's entity id with each entry's `entityId`. It
	 * flags only the first match as synced "true" and returns its index. It returns -1 when
	 * `entries` is null or no id matches. A null id from the service throws, because `equals` is
	 * called on it.
	 */
	public final int markEntrySynced(INetworkService service) {
		if (entries == null)
			return -1;
		for (int i = 0; i < entries.size(); i++) {
			CentralServerDTO dto = entries.get(i);
			if (service.getEntityId().equals(dto.entityId)) {
				entries.get(i).synced = "true";

				return i;
			}
		}
		return -1;
	}

	@Override
	public void createRequestParams() {
		// Returns an empty string when the quiz table has no rows. Returning early skips
		// `setInputParameters`, so this call sets no request input.
		String moduleData = buildChecksumData();

		if (moduleData == null || moduleData.isEmpty()) {
			return;
		}
		printLog.log("Survey list detail", "data check Survey list is--> " + moduleData);
		// The parameter map carries the same values as the URL query: function name, checksum
		// data, and the device token and timestamp from `lgnDTO`.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wsfunction", "local_melimucourse_get_quiz_questions_List");
		params.put("data", moduleData);
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		params.put("timestamp", lgnDTO.timestamp + "");
		// The URL repeats the parameters as a query string and adds the access token as `wstoken`
		// and a request for JSON output.
		StringBuilder builder = new StringBuilder();
		builder.append(ApplicationConstantBase.SERVICE_URL);
		builder.append("/webservice/rest/server.php?wstoken=");
		builder.append(ApplicationUtil.accessToken);
		builder.append("&moodlewsrestformat=json");
		builder.append("&wsfunction=");
		builder.append("local_melimucourse_get_quiz_questions_List");
		builder.append("&data=");
		builder.append(moduleData);
		builder.append("&localdevicetoken=");
		builder.append(lgnDTO.localDeviceToken);
		builder.append("&timestamp=");
		builder.append(lgnDTO.timestamp);
		builder.append("");
		this.setServiceURL(builder.toString());
		this.setInputParameters(params);

	}

	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	/**
	 * The first call performs the list request. A call made after `response` is set parses entries
	 * and starts the detail services. A null server result or any exception unsubscribes this
	 * object and fires network failed, with the exception kept in `exceptionMessage`.
	 */
	public void processCommand() {
		try {
			if (response != null) {
				parseResponseEntries();
			} else {
				if (this.getInputParameters() == null
						|| this.getInputParameters().equals("")) {
					networkSuccessMessage = this.serviceName + "=="
							+ this.serviceURL;
					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance()
							.fireWorkerSucceed(QuizQuestionSyncService.this);
				} else {
					response = getResponseFromServer();
					if (response == null) {
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						networkSuccessMessage = this.serviceName + "=="
								+ this.serviceURL;
						// This reports only that the list request succeeded. Worker success comes
						// later, from the detail callbacks, once every entry is flagged.
						SyncEventManager.getInstance().fireNetworkSucceed(
								QuizQuestionSyncService.this);
					}
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			SyncEventManager.getInstance()
					.unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public Object getServiceResponse() {
		// Always returns null; the list result lives in the public `response` field instead.
		return null;
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean success) {

	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		if (service.getServiceName() != null
				&& service
						.getServiceName()
						.equals("local_melimucourse_get_quiz_question_detail")
				&& service.getModuleType()
						.equals("quizquestion")) {
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try {

			if (service.getServiceName() != null
					&& service
							.getServiceName()
							.equals("local_melimucourse_get_quiz_question_detail")
					&& service.getModuleType().equals(
							"quizquestion")) {
				// Assumes the detail service's response is a `SurveyDetail`. Any other type throws
				// `ClassCastException`, which is handled by the catch below.
				SurveyDetail serviceResponse = (SurveyDetail) service
						.getServiceResponse();
				if (entries != null && entries.size() > 0) {
					int index = markEntrySynced(service);
					if (index > -1) {
						String contentName = entries.get(index).entityName;
						String courseServerId = entries.get(index).parentId;
						String quizModuleCode = entries.get(index).moduleCode;
						String serverId = entries.get(index).entityId;
						
						// The result is saved only when the trimmed title is "success", the
						// trimmed description equals `startDate`, and `endDate` equals this
						// entry's id. For example, title " success ", description "ab", startDate
						// "ab" and endDate "42" for entry id "42" saves the detail and writes "ab"
						// as the quiz checksum. A null title throws and is caught.
						if (serviceResponse != null
								&& serviceResponse.title.trim().equals(
										"success")
								&& serviceResponse.description != null
								&& serviceResponse.description
										.trim()
										.equals(serviceResponse.startDate)) {
							
							if (serviceResponse.endDate
									.equals(serverId)) {
								printLog
								.log("course content sync ",
										"quiz list values save course is called is---status is--->"
												+ serviceResponse.title);
						
								// Stores the detail together with the quiz id, the parent course
								// id and the module code taken from the matched entry.
								DBAdapter.getInstance(context)
										.saveSurveyDetail(serviceResponse, serverId,
												courseServerId, quizModuleCode, context);
								ArrayList<ArrayList<String>> portfoliodata;
								ContentValues values = new ContentValues();
								values.put("quiz_question_checksum",
										serviceResponse.startDate);
								// Outside the student app, rows flagged `edit_or_delete` 'D' do
								// not count as existing. The student app matches any row with this
								// server id.
								if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
									portfoliodata = ApplicationUtil
									.getInstance().uploadListFromDB(
											"quiz",
											new String[] { "quiz_question_checksum" },
											"quiz_server_id"
													+ " = "
													+ DatabaseUtils.sqlEscapeString(serverId)
													+ " and "
													+ "edit_or_delete"
													+ "!='D'", context);
								}else{
									portfoliodata = ApplicationUtil
									.getInstance().uploadListFromDB(
											"quiz",
											new String[] { "quiz_question_checksum" },
											"quiz_server_id"
													+ " ="
													+ DatabaseUtils.sqlEscapeString(serverId), context);
								}
								// The checksum is written only when a matching quiz row already
								// exists. Otherwise the event is just logged, so no row is created
								// here.
								if (portfoliodata == null
										|| portfoliodata.isEmpty()) {
									printLog
											.log("course content sync ",
													"quiz question updated survey value is 0");
								} else {
									ApplicationUtil.getInstance()
											.updateDataInDB(
													"quiz",
													values,
													context,
													"quiz_server_id"
															+ " = "
															+ DatabaseUtils.sqlEscapeString(serverId),
													null);
									
								}

							}

							// This is overwritten for every handled entry, so it names the most
							// recently processed quiz.
							this.workerSuccessMessage = "local_melimucourse_get_quiz_question_detail"
									+ " " + contentName;
						} else {
							printLog
									.log("course content sync ",
											"topic list values save course is not  called");
							this.workerSuccessMessage 
							= "local_melimucourse_get_quiz_question_detail"
							 + " "
									+ contentName
									+ "Quiz Question checksum save topic is not  called log message";
						}

					}
					// Runs after every matched detail, whether or not the save conditions held.
					if (allEntriesSynced()) {
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					} else {
						printLog.log("course sync detail sync ",
								"else network succeed quiz question sync");
					}

				}
			}

		} catch (Exception e) {
			this.networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();
			exceptionMessage = e;
			
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}

	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {
		try {

			if (service.getServiceName() != null
					&& service
							.getServiceName()
							.equals("local_melimucourse_get_quiz_question_detail")
					&& service.getModuleType().equals(
							"quizquestion")) {
				this.networkFailedMessage = service.getServiceName()
						+ service.getServiceURL();
				markEntrySynced(service);
				if (allEntriesSynced()) {
					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}

		} catch (Exception e) {
			this.networkFailedMessage = service.getServiceName()
					+ service.getServiceURL();

			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	/**
	 * Returns true only when `entries` is non-empty and every entry's `synced` value equals
	 * "true"; null or empty returns false. For example, flags ["true", null] break at index 1 and
	 * return false.
	 */
	public final boolean allEntriesSynced() {
		boolean allSynced = false;
		if (entries == null || entries.isEmpty()) {
			return false;
		}
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).synced == null
					|| !entries.get(i).synced
							.equals("true")) {
				allSynced = false;
				break;
			} else {
				allSynced = true;
			}
		}
		return allSynced;
	}

	/**
	 * Builds "id,checksum" pairs joined by "|||". Outside the student app, rows flagged 'D' or
	 * with `isSync` '0' are excluded; the student app reads every quiz row. For example, rows
	 * (5,"a1") and (7,"b2") give "5,a1|||7,b2". With no rows the result is "".
	 */
	public String buildChecksumData() {
		ArrayList<ArrayList<String>> quizList;
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student")){
		 quizList = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"quiz",
						new String[] { "quiz_server_id",
								"quiz_question_checksum" },
						"edit_or_delete"
								+ "!='D' and "
								+ "isSync"
								+ " !='0'", context);
			}else{
				quizList = ApplicationUtil
						.getInstance()
						.uploadListFromDB(
								"quiz",
								new String[] { "quiz_server_id",
										"quiz_question_checksum" },
										null,context);
			}
			String quizValue = "";
		if (quizList != null && quizList.size() > 0) {
			String columnDATA = "";
			String columnData1 = "";
			for (int i = 0; i < quizList.size(); i++) {
				ArrayList<String> dataList = quizList.get(i);

				String id = dataList.get(0);
				String title = dataList.get(1);
				columnDATA = columnDATA + title + "";
				columnData1 = columnData1 + id + "," + title + "|||";
			}
			// drop the trailing "|||" separator
			if (columnData1 != null && columnData1.length() > 3) {
				columnData1 = columnData1.substring(0, columnData1.length() - 3);
			}

			quizValue = columnData1;

		}
		return quizValue;
	}
	
	/**
	 * Parses the list into `entries`. An empty result unsubscribes and reports the worker
	 * succeeded. Otherwise it records the entry count in `ApplicationUtil.totalDataSize` and fires
	 * one detail start per entry. Exceptions are rethrown so that `processCommand`'s handler
	 * reports the network failure.
	 */
	public void parseResponseEntries() throws Exception {
		try {
			entries = ResponseParser.getInstance().parseQuestionEntries(
					(SyncState) response);
			if (null == entries || entries.isEmpty()) {
				printLog.log("Quiz list",
						"data check course list is blank for Quiz");
				SyncEventManager.getInstance()
						.unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
				return;
			} else {
				ApplicationUtil.totalDataSize =  entries.size();
			}

			for (int i = 0; i < entries.size(); i++) {
				String entityId = entries.get(i).entityId;
				printLog.log("quiz list",
						"data check quiz list value in response is--> "
								+ entityId);
				// An entity id of "-1" unsubscribes and reports the worker succeeded right away.
				// That entry is never flagged, and the loop continues with later entries.
				if (entityId != null && entityId.equals("-1")) {
					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(this);
					printLog.log("quiz list",
							"quiz list not exist on server for entityId===> "
									+ entityId);
					SyncEventManager.getInstance().fireWorkerSucceed(this);

				} else {
					try {
						INetworkService networkService = SyncManager
								.getInstance().createService(
										QuizQuestionDetailSyncService.class);
						if (networkService != null) {
							// The module type "quizquestion" is what `startInternalNetworkHit` and
							// `internalNetworkSucceed` use to recognise this service's children.
							// `setInput` runs last, after the entity id and context it may need
							// are set.
							networkService
									.setModuleType("quizquestion");
							networkService.setEntityID(entityId);
							networkService.setContext(context);
							networkService.setInput();
						}

						SyncEventManager.getInstance()
								.fireStartInternalNetworkHit(networkService);

					} catch (Exception e) {
						this.exceptionMessage = e;
						this.networkFailedMessage = this.serviceName
								+ this.serviceURL;
						throw e;
					}
				}
			}
		} catch (Exception e) {
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			throw e;
		}
	}

}
