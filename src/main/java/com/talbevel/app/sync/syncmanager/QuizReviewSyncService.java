/*
 * Syncs quiz review results using the same two-stage pattern as the question sync.
 * `createRequestParams` sends every quiz's server id and stored answer modification time, together
 * with the user id. `parseResponseEntries` then starts one `QuizReviewDetailSyncService` per
 * returned entry, tagged "quizreview". Each successful detail is saved, and the last attempt's
 * modification time is written back to the quiz row. Both success and failure flag the matching
 * entry, and the worker is reported succeeded once every entry is flagged. A detail that matches
 * no entry reports the worker failed.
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

import app.model.AttemptSummary;
import app.model.CentralServerDTO;
import app.model.SurveyResult;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizReviewSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Holds the list result from `getResponseFromServer`. Its null state decides whether
	 * `processCommand` fetches or parses.
	 */
	public Object response = null;
	public ArrayList<CentralServerDTO> entries;

	public QuizReviewSyncService() {
		super();
		entries = new ArrayList<CentralServerDTO>();
		// The list created on the line above is discarded. `entries` stays null until
		// `parseResponseEntries` fills it.
		entries = null;
		entityClassName = QuizQuestionSyncService.class.getSimpleName();
		serviceName = ApplicationConstant.GET_QUIZ_REVIEW_MODIFIED_TIME_LIST;
		SyncEventManager.getInstance()
				.subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Flags the first entry whose `entityId` equals the service's id and returns its index. It
	 * returns -1 when `entries` is null or nothing matches, and a null service id throws.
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
		// Returns an empty string when the quiz table has no rows. Returning early then skips
		// setting any request input.
		String moduleData = buildModifiedTimeData();
		if (moduleData == null || moduleData.isEmpty()) {
			return;
		}
		printLog.log("Quiz Review list detail",
				"Quiz Review check Survey list is--> " + moduleData);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wsfunction",
				ApplicationConstant.GET_QUIZ_REVIEW_MODIFIED_TIME_LIST);
		// Unlike the question list, this request carries the user id, and the id/time data is sent
		// as `datastring`.
		params.put("userid", ApplicationUtil.userId);
		params.put("datastring", moduleData);
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		params.put("timestamp", lgnDTO.timestamp + "");
		StringBuilder builder = new StringBuilder();
		builder.append(ApplicationConstantBase.SERVICE_URL);
		builder.append("/webservice/rest/server.php?wstoken=");
		builder.append(ApplicationUtil.accessToken);
		builder.append("&moodlewsrestformat=json");
		builder.append("&wsfunction='");
		builder.append(ApplicationConstant.GET_QUIZ_REVIEW_MODIFIED_TIME_LIST);
		builder.append("'&datastring='");
		builder.append(moduleData);
		builder.append("'&localdevicetoken='");
		builder.append(lgnDTO.localDeviceToken);
		builder.append("'&timestamp='");
		builder.append(lgnDTO.timestamp);
		builder.append("'");
		String checksum = builder.toString();

		this.setServiceURL(checksum);
		this.setInputParameters(params);
	}



	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	/**
	 * Works the same way as the question sync: the first call fetches and later calls parse. On
	 * these failure paths the subscription is left in place rather than removed.
	 */
	public void processCommand() {
		try {
			if (response != null) {
				parseResponseEntries();
			} else {
				if (this.getInputParameters() == null
						|| this.getInputParameters().equals("")) {
					this.networkSuccessMessage = serviceName + "=="
							+ this.serviceURL;
					SyncEventManager.getInstance()
							.fireWorkerSucceed(this);
				} else {
					response = getResponseFromServer();
					if (response == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						this.networkSuccessMessage = serviceName + "=="
								+ this.serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(
								this);
					}
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			this.networkFailedMessage = serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {

		processCommand();
	}


	@Override
	public void startInternalNetworkHit(INetworkService service) {
		if (service.getServiceName() != null
				&& service
						.getServiceName()
						.equals(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST)
				&& service.getModuleType()
						.equals("quizreview")) {
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try {

			if (service.getServiceName() != null
					&& service
							.getServiceName()
							.equals(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST)
					&& service.getModuleType().equals(
							"quizreview")) {
				// Assumes a `SurveyResult` response. Any other type throws, and the catch below
				// handles it.
				SurveyResult serviceResponse = (SurveyResult) service.getServiceResponse();
				if (entries != null && entries.size() > 0) {
					int index = markEntrySynced(service);
					if (index > -1) {
						String contentName = entries.get(index).entityName;
						String serverId = entries.get(index).entityId;
						// Saving requires the trimmed key to equal "success". A null key throws
						// and is caught.
						if (serviceResponse != null
								&& serviceResponse.getKey().trim().equals(
										"success")) {
							
								printLog
								.log("course content sync ",
										"quiz reveiw list values save course is called is---status is--->"
												+ serviceResponse.getKey());
						
								DBAdapter.getInstance(context)
										.saveSurveyResult(serviceResponse, serverId,
												context);
								// The modified time is only updated when the result has at least
								// one item. The value is the summary's modification time of the last
								// item, which is cast to AttemptSummary.
								if(serviceResponse.getItems().size()>0){
								ContentValues values = new ContentValues();
								values.put("quiz_answer_modifiedTime",
										((AttemptSummary) serviceResponse.getItems().get(serviceResponse.getItems().size()-1)).getSummary().getTimeModified());
								ArrayList<ArrayList<String>> portfoliodata = ApplicationUtil
										.getInstance().uploadListFromDB(
												"quiz",
												new String[] { "quiz_answer_modifiedTime" },
												"quiz_server_id"
														+ " = "
														+ DatabaseUtils.sqlEscapeString(serverId), context);
								
								// The time is written only when a quiz row with this server id
								// exists. Otherwise the event is only logged.
								if (portfoliodata == null
										|| portfoliodata.isEmpty()) {
									printLog
									.log("quiz reveiw ",
											"quiz reveiw updated  value is 0");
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

							
							this.workerSuccessMessage = ApplicationConstant.GET_QUIZ_QUESTION_DETAIL_LIST
									+ " " + contentName;
						} else {
							printLog
									.log("course content sync ",
											"topic list values save course is not  called");
							this.workerSuccessMessage 
							= ApplicationConstant.GET_QUIZ_QUESTION_DETAIL_LIST
									+ " "
									+ contentName
									+ "Quiz Question checksum save topic is not  called log message";
						}

					} else if (index == -1) {
						MLog.warn("quiz review response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance()
						.unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}
					// Runs after every matched detail, whether or not the save happened, because
					// the entry is flagged before the checks.
					if (allEntriesSynced()) {
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					} else {
						printLog.log("course sync detail sync ",
								"else network succeed");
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
							.equals(ApplicationConstant.GET_QUIZ_REVIEW_DETAIL_LIST)
					&& service.getModuleType().equals(
							"quizreview")) {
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
	 * Returns true only when `entries` is non-empty and every `synced` value equals "true"; null
	 * or empty returns false.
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
	 * Reads every quiz row with no filter and joins "id,time" pairs with "|||". A null time
	 * becomes the text "null" through string concatenation, so rows (5,"100") and (7,null) give
	 * "5,100|||7,null".
	 */
	public String buildModifiedTimeData() {
		ArrayList<ArrayList<String>> reviewList = ApplicationUtil
				.getInstance()
				.uploadListFromDB(
						"quiz",
						new String[] { "quiz_server_id",
								"quiz_answer_modifiedTime" },
								null, context);
		String reviewValue = "";
		if (reviewList != null && reviewList.size() > 0) {
			String columnDATA = "";
			String columnData1 = "";
			for (int i = 0; i < reviewList.size(); i++) {
				ArrayList<String> dataList = reviewList.get(i);

				String id = dataList.get(0);
				String title = dataList.get(1);
				columnDATA = columnDATA + title + "";
				columnData1 = columnData1 + id + "," + title + "|||";
			}
			// drop the trailing "|||" separator
			if (columnData1 != null && columnData1.length() > 3) {
				columnData1 = columnData1.substring(0, columnData1.length() - 3);
			}

			reviewValue = columnData1;

		}
		return reviewValue;
	}
	
	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * Parses the list with `parseReviewEntries`. An empty result reports the worker succeeded
	 * without unsubscribing. Otherwise it records the entry count in
	 * `ApplicationUtil.totalDataSize` and starts one detail service per entry. Exceptions are
	 * rethrown to `processCommand`.
	 */
	public void parseResponseEntries() throws Exception {
		try {
			entries = ResponseParser.getInstance().parseReviewEntries(
					(SyncState) response);
			if (null == entries || entries.isEmpty()) {
				printLog.log("Quiz list",
						"data check course list is blank for Quiz");
				SyncEventManager.getInstance().fireWorkerSucceed(this);
				return;
			}else {
				ApplicationUtil.totalDataSize =  entries.size();
			}

			for (int i = 0; i < entries.size(); i++) {
				String entityId = entries.get(i).entityId;
				printLog.log("quiz list",
						"data check quiz list value in response is--> "
								+ entityId);
				// An entity id of "-1" unsubscribes and reports the worker succeeded, while the
				// loop goes on to the later entries.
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
										QuizReviewDetailSyncService.class);
						if (networkService != null) {
							networkService
									.setModuleType("quizreview");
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


	@Override
	public Object getServiceResponse() {
		// Always returns null; the list result is kept in the `response` field.
		return null;
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean success) {

	}
}
