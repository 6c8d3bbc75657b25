/*
 * Downloads the topic block activities of one course from the web service, page by page, stores
 * each page in the local database and reports the outcome to the sync event manager.
 * createRequestParams reads the course id from the data string and the last max timestamp from the
 * checksum_users table, then sets both the parameter map and the request URL. fetchTopicBlocks is
 * reached through run and processCommand and requests pages while processedRecords is below
 * totalRecords, saving each parsed page. Between pages it hands the offset and total to
 * setPageOffset and setPageId and calls setInput before the next request.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.BlockActivityArrayDtoSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignGetTopicBlockActivitySyncService extends
		PageModuleBaseActivity implements Runnable {
	/**
	 * Holds the last raw server reply, so it stays readable after fetchTopicBlocks returns.
	 */
	public SyncState response = null;
	/**
	 * Sent as maxtimestamp; it keeps "0" when no checksum row exists for this user and service.
	 */
	public String lastMaxTimestamp = "0";

	/**
	 * Names the service after the web service function it calls and marks it as prior.
	 */
	public AssignGetTopicBlockActivitySyncService() {
		entityClassName = AssignGetTopicBlockActivitySyncService.class
				.getSimpleName();
		serviceName = "local_melimucourse_course_topic_block_activity";
		initializeLogger();
		setIsPrior(true);
	}

	@Override
	public void setException(Exception ex) {
		this.exceptionMessage = ex;

	}

	@Override
	public void setEntityID(String id) {
		this.entityId = id;

	}

	public void setServiceURL(String url) {
		this.serviceURL = " " + url;
	}

	/**
	 * Turns the boolean from fetchTopicBlocks into exactly one event per call: worker succeed or
	 * network failed.
	 */
	public void handleResult(boolean result) {
		if (result) {
			logger.info("topic blocks to download starts process command called");
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			logger.info("topic blocks to download starts process command failed called");
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	/**
	 * Without a course id in the data string no parameters are set here; fetchTopicBlocks returns
	 * true when the input parameters are null or empty.
	 */
	public void createRequestParams() {
		String courseId = this.getDataString();
		if (courseId != null && !courseId.isEmpty()) {

			ArrayList<ArrayList<String>> topicBsDetailList = ApplicationUtil
					.getInstance().uploadListFromDB("checksum_users",
							new String[] { "checksum_value" }, "user_id='" + ApplicationUtil.userId
									+ "' and service_name='"
									+ "local_melimucourse_course_topic_block_activity"
									+ "'", getContext());

			if (topicBsDetailList != null && !topicBsDetailList.isEmpty()) {

				// When several checksum rows match, the loop leaves the value of the last one in
				// lastMaxTimestamp.
				for (int i = 0; i < topicBsDetailList.size(); i++) {
					this.lastMaxTimestamp = topicBsDetailList.get(i).get(0);
					syncLog.log("course content sync ", "my assignment comments details lastmaxtimestamp is---->" + lastMaxTimestamp);

				}
			} else {
				syncLog.log("course content sync ", "my assignment comments lastmaxtimestamp value is in else---->");
			}

			if (lastMaxTimestamp != null && !lastMaxTimestamp.isEmpty()) {

				Map<String, String> inputParams = new HashMap<String, String>();
				inputParams.put("wsfunction",
						"local_melimucourse_course_topic_block_activity");
				inputParams.put("localdevicetoken", ""
						+ lgnDTO.localDeviceToken);

				inputParams.put("maxtimestamp",
						lastMaxTimestamp);
				inputParams.put("course_id", courseId);
				inputParams.put("timestamp", ""
						+ lgnDTO.timestamp);
				String clientreceived = getClientReceived() + "";
				inputParams.put("client_received", clientreceived);

				StringBuilder builder = new StringBuilder();
				// The URL repeats the map's values and adds wstoken and moodlewsrestformat=json,
				// which the map does not carry.
				builder.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").append("local_melimucourse_course_topic_block_activity").append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&maxtimestamp=").append(lastMaxTimestamp).append("&course_id=").append(courseId).append("&timestamp=").append(lgnDTO.timestamp).append("&client_received=").append(getClientReceived()).append("&wstoken=").append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json");
				setServiceURL(builder.toString());
				setInputParameters(inputParams);
			}
		}
	}

	public Course getServiceAuthParams() {
		return this.lgnDTO;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public Object getServiceResponse() {
		return null;
	}

	/**
	 * Example with processedRecords at 0: totalcount "25" and a page of 10 entries leave
	 * processedRecords at 10, so the offset becomes 10, the total 25, and a nested call fetches
	 * the next page; a page that brings processedRecords to 25 returns true.
	 */
	public boolean fetchTopicBlocks() {
		boolean flag = true;
		if (getInputParameters() != null && !getInputParameters().equals("")) {
			try {
				boolean check = false;
				// request page after page until all server records are stored
				do {
					if (processedRecords < totalRecords) {
						response = getResponseFromServer();
						if (response == null) {

							networkFailedMessage = "local_melimucourse_course_topic_block_activity"
									+ this.serviceURL;
						} else {
							networkSuccessMessage = "local_melimucourse_course_topic_block_activity"
									+ this.serviceURL;
						}
						// Runs after the request: with no token or no connection the loop stops,
						// and the last save result is returned only when every record was already
						// counted.
						if (ApplicationUtil.accessToken == null
								|| ApplicationUtil.accessToken.equals("")
								|| !ApplicationUtil.checkInternetConn(context)) {
							if (totalRecords != processedRecords) {
								break;
							}
							return check;
						}
						BlockActivityArrayDtoSerialized topicAry[] = ResponseParser
								.getInstance().parseBlockActivities(response);
						if (topicAry != null) {
							// Only the first array element is read; its status, total count and
							// list size drive the paging.
							if (topicAry[0].getStatus().trim().equals("success")) {
								String tempTotalRecord = null;
								tempTotalRecord = topicAry[0].getTotalcount();
								if (tempTotalRecord != null
										&& !tempTotalRecord.isEmpty()) {
									totalRecords = Integer
											.parseInt(tempTotalRecord);
								}
								processedRecords = processedRecords
										+ topicAry[0].getListDto().size();
								if (totalRecords > 0) {
									DBAdapter dbAdapter = DBAdapter
											.getInstance(context);
									check = dbAdapter.saveBlockActivities(topicAry[0], context);
									if (totalRecords == processedRecords) {
										return flag;
									}
									if (totalRecords == processedRecords) {
										return flag;
									}
									if (processedRecords > totalRecords) {
										return flag;
									}
									setPageOffset(processedRecords);
									setPageId(totalRecords);
									setInput();
									fetchTopicBlocks();
									continue;
								}
								syncLog.log("topic blocks content sync ",
										"topic blocks list "
												+ " have Blank Value");
								return flag;
							}
							// A non-success reply whose total count is "0" sets totalRecords to -1
							// and counts as success.
							if (topicAry[0].getTotalcount() != null
									&& topicAry[0].getTotalcount().equals("0")) {
								totalRecords = -1;
								return flag;
							}
						} else {
							break;
						}
						break;
					}
					// Reached when processedRecords is not below totalRecords at the top of the
					// loop; it returns the last save result, which is false if nothing was saved
					// in this call.
					return check;
				} while (true);
				// Reached through break: the parser returned null, the status was not success with
				// a nonzero count, or the connection was lost mid-paging.
				flag = false;
			} catch (Exception e) {
				exceptionMessage = e;
				networkFailedMessage = "local_melimucourse_assign_get_comments"
						+ this.serviceURL;
				flag = false;
			}
		} else {
			flag = true;
		}
		return flag;
	}

	public void processCommand() {
		boolean result = fetchTopicBlocks();
		handleResult(result);
	}

	public void run() {
		processCommand();
	}

}
