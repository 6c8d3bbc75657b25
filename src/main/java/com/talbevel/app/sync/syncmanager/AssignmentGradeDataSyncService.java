/*
 * Downloads assignment submission and grade data for every enrolled course and saves it locally.
 * createRequestParams reads the stored checksum_value for this user and service into
 * lastMaxTimestamp, builds a JSON of activity ids with buildGradeDataJson, and sets the URL and
 * inputs only when that JSON has keys. processCommand runs in two passes keyed on responseData.
 * While responseData is null it fetches and fires the network succeed or failed event. Once
 * responseData is set, a later call goes to handleServerResponse, which parses the reply, checks
 * status and checksum, saves through DBAdapter and fires the worker event.
 */
package com.talbevel.app.sync.syncmanager;

import android.database.DatabaseUtils;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.ServerRecord;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link SyncBaseActivity} subclass which is used for get assignment grade
 * data from the server
 * 
 */
public class AssignmentGradeDataSyncService extends SyncBaseActivity implements
		Runnable {

	// member variable
	public boolean isApplicationPackage = false;
	/**
	 * Acts as the pass switch for processCommand: null means the next run fetches, and non-null
	 * means the next run handles the stored reply.
	 */
	public Object responseData = null;
	/**
	 * Sent as lastmaxtimestamp and passed to the save calls; it stays "0" when checksum_users has
	 * no matching row.
	 */
	public String lastMaxTimestamp = "0";

	/**
	 * Public constructor
	 */
	public AssignmentGradeDataSyncService() {

		entityClassName = AssignmentGradeDataSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_assign_get_submissions";
		setISUIThread(true);

	}

	/**
	 * 
	 * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#
	 * createRequestParams()
	 */
	@Override
	public void createRequestParams() {

		// Rows are matched by user id and this service's name, both spliced into the SQL text as
		// quoted literals.
		String whereCndition = "user_id='" + ApplicationUtil.userId
				+ "' and service_name='"
				+ "local_melimucourse_assign_get_submissions" + "'";

		String columnArray[] = { "checksum_value" };

		ArrayList<ArrayList<String>> syncList = ApplicationUtil.getInstance()
				.uploadListFromDB("checksum_users", columnArray, whereCndition,
						getContext());
		// If sync_list is not empty
		if (syncList != null && !syncList.isEmpty()) {
			// When several rows match, each overwrites the previous one, so the last row returned
			// wins.
			for (int counter = 0; counter < syncList.size(); counter++) {
				ArrayList<String> itrTuple = syncList.get(counter);
				lastMaxTimestamp = itrTuple.get(0);
				printLog.log("course content sync ",
						"my assignment grade details lastmaxtimestamp is---->"
								+ lastMaxTimestamp);

			}
		} else {
			printLog.log("course content sync ",
					"my assignment grade lastmaxtimestamp value is in else---->");
		}

		JSONObject dataJson = buildGradeDataJson();

		// buildGradeDataJson never returns null, and it puts both keys only when at least one
		// enrolled course exists. With no courses the JSON is empty, no URL or inputs are set, and
		// processCommand then takes its no-parameters path.
		if (dataJson != null && dataJson.length() > 0) {

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("wsfunction",
					"local_melimucourse_assign_get_submissions");

			params.put("userid", lgnDTO.userId);
			params.put("data", dataJson.toString());
			params.put("lastmaxtimestamp", lastMaxTimestamp);

			params.put("localdevicetoken", lgnDTO.localDeviceToken);

			params.put("timestamp", lgnDTO.timestamp + "");

			StringBuilder serviceURL = new StringBuilder();
			serviceURL.append(ApplicationConstantBase.SERVICE_URL);
			serviceURL.append("/webservice/rest/server.php?wstoken=");
			serviceURL.append(ApplicationUtil.accessToken);
			serviceURL.append("&moodlewsrestformat=json&wsfunction=");
			serviceURL.append("local_melimucourse_assign_get_submissions");
			serviceURL.append("&userid=");
			serviceURL.append(lgnDTO.userId);

			serviceURL.append("&localdevicetoken=");
			serviceURL.append(lgnDTO.localDeviceToken);
			serviceURL.append("&timestamp=");
			serviceURL.append(lgnDTO.timestamp);

			serviceURL.append("&data=");
			serviceURL.append(dataJson.toString());
			serviceURL.append("&lastmaxtimestamp=");
			serviceURL.append(lastMaxTimestamp);

			serviceURL.append("");

			setServiceURL(serviceURL.toString());

			setInputParameters(params);

		}
	}

	/**
	 * 
	 * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#getServiceName()
	 */
	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * This method is used for build the json of the assignment and assign
	 * activity ids of the enrolled courses for the grade data webservice
	 */
	public JSONObject buildGradeDataJson() {
		// Collects the server ids of activities whose mod_name is 'assignment', each followed by
		// "|||".
		String dataString = "";
		// Collects the server ids of 'assign' activities the same way, with a "0" placeholder for
		// each course that has none.
		String dataString_assign = "";
		JSONObject dataKeyJson = new JSONObject();
		// Fetch current course ids from database
		ArrayList<ArrayList<String>> courseList = new CoursesEntity(context)
				.getCourseAsPerEnrollment();

		if (courseList != null && !courseList.isEmpty()) {

			for (int courseCounter = 0; courseCounter < courseList.size(); courseCounter++) {
				ArrayList<String> course = courseList.get(courseCounter);
				String courseId = course.get(0);
				// sqlEscapeString turns the id into a quoted SQL literal, for example 7 becomes
				// '7', and doubles any embedded quote.
				String courseIdLiteral = DatabaseUtils.sqlEscapeString(String
						.valueOf(courseId));

				StringBuilder activitySql = new StringBuilder();

				// Only when checkApplicationPackage is true are activities marked 'D' in
				// edit_or_delete left out; otherwise every matching row is listed.
				if (ApplicationUtil.checkApplicationPackage(context)) {

					activitySql
							.append("Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= "
									+ courseIdLiteral
									+ " and a.mod_name = 'assignment'");
					activitySql.append(" and a.edit_or_delete!='D'");
				} else {

					activitySql
							.append("Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= "
									+ courseIdLiteral
									+ " and a.mod_name = 'assignment'");

				}

				ArrayList<ArrayList<String>> activityList = ApplicationUtil
						.getInstance().selectListFromQuery(
								activitySql.toString(), context);
				if (activityList != null && activityList.size() > 0) {
					for (int j = 0; j < activityList.size(); j++) {
						ArrayList<String> activitytuple = activityList.get(j);
						String lastmodifiedtime = activitytuple.get(1);
						String server_id = activitytuple.get(0);

						dataString += (server_id + "|||");

						printLog.log("course content sync ",
								"assignment grade detail inside activites dataString is===> "
										+ dataString);

					}

				} else {
					printLog.log("course content sync ",
							"assignment grade detail this course does not have topic so dataString===> "
									+ dataString);
				}

				/* Query for check assign module type */
				StringBuilder activitySql_assign = new StringBuilder();

				if (ApplicationUtil.checkApplicationPackage(context)) {

					activitySql_assign
							.append("Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= "
									+ courseIdLiteral
									+ " and a.mod_name = 'assign'");
					activitySql_assign.append(" and a.edit_or_delete!='D'");
				} else {

					activitySql_assign
							.append("Select a.server_id,a.modified_time from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= "
									+ courseIdLiteral
									+ " and a.mod_name = 'assign'");

				}

				ArrayList<ArrayList<String>> activityList_assign = ApplicationUtil
						.getInstance().selectListFromQuery(
								activitySql_assign.toString(), context);
				if (activityList_assign != null && activityList_assign.size() > 0) {
					for (int j = 0; j < activityList_assign.size(); j++) {
						ArrayList<String> activitytuple = activityList_assign.get(j);
						String lastmodifiedtime = activitytuple.get(1);
						String server_id = activitytuple.get(0);

						dataString_assign += (server_id + "|||");

						printLog.log("course content sync ",
								"assign grade detail inside activites dataString is===> "
										+ dataString_assign);

					}

				} else {
					// Unlike the 'assignment' list, an empty 'assign' result still adds a
					// placeholder. Two courses where only the first has assign id 9 give
					// "9|||0|||".
					dataString_assign = dataString_assign+"0"+"|||";
					printLog.log("course content sync ",
							"assign grade detail this course does not have topic so dataString===> "
									+ dataString_assign);
				}
			}

			
			String dataStringr = "";

			// Drops the trailing "|||" left by the loop, so "12|||15|||" becomes "12|||15". An
			// empty string is kept as is and sent as "".
			if (dataString != null && dataString.length() > 3) {
				dataStringr = dataString.substring(0, dataString.length() - 3);
			} else {
				dataStringr = dataString;
			}

			try {
				dataKeyJson.put("assignment", dataStringr);

			} catch (JSONException e) {

				ApplicationUtil.loggerInfo(e);

			}
			
			String dataStringr_assign = "";

			// Same trimming for the assign list, so "9|||0|||" becomes "9|||0".
			if (dataString_assign != null && dataString_assign.length() > 3) {
				dataStringr_assign = dataString_assign.substring(0, dataString_assign.length() - 3);
			} else {
				dataStringr_assign = dataString_assign;
			}

			try {
				dataKeyJson.put("assign", dataStringr_assign);

			} catch (JSONException e) {

				ApplicationUtil.loggerInfo(e);

			}
		}
		return dataKeyJson;
	}

	/**
	 * Handles the server response
	 */

	public void handleServerResponse() {

		try {

			ResponseParser parser = ResponseParser.getInstance();

			// responseData holds the SyncState stored by the first pass of processCommand.
			SyncState response = (SyncState) responseData;
			getContext();
			ServerRecord[] dataList = parser
					.parseGradeData(response);

			if (dataList != null) {

				// Only the first parsed record decides the outcome. An empty array throws here,
				// and the catch reports a worker failure.
				String status = dataList[0].getStatusCode();
				// A status code of "-1" or a "datablank" status counts as success with nothing to
				// save.
				if ((status != null && status.equals("-1"))
						|| dataList[0].getStatus().equals("datablank")) {

					printLog.log("assignment grade detail ", "server data is blank");

					networkSuccessMessage = "local_melimucourse_assign_get_submissions == " + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);

				} else if (dataList[0].getStatus().trim().equals("success")
						&& dataList[0].getChecksum() != null
						&& dataList[0].getChecksum().equals(
								dataList[0].getLocalChecksum())) {

					isApplicationPackage = ApplicationUtil
							.checkApplicationPackage(context);

					// The save call passes lastMaxTimestamp and is chosen by
					// checkApplicationPackage, which matches the deleted-row filter used when
					// building the request.
					if (isApplicationPackage) {

						DBAdapter.getInstance(getContext()).saveGradeDataForApp(
								dataList, getContext(), lastMaxTimestamp);

					} else {
						DBAdapter.getInstance(getContext()).saveGradeData(
								dataList, getContext(), lastMaxTimestamp);
					}

					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}

			} else {
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;

			SyncEventManager.getInstance().fireWorkerFailed(this);

		}

	}

	public void processCommand() {

		try {

			if (responseData != null) {
				handleServerResponse();

			} else if ((getInputParameters() != null)
					&& (!getInputParameters().equals(""))) {
				// Fetch response from server

				responseData = getResponseFromServer();

				if (responseData == null) {

					SyncEventManager.getInstance().fireNetworkFailed(this);

				} else {

					networkSuccessMessage = serviceName + "==" + serviceURL;

					SyncEventManager.getInstance().fireNetworkSucceed(this);

				}

			} else {

				networkSuccessMessage = serviceName + "==" + serviceURL;

				SyncEventManager.getInstance().fireWorkerSucceed(this);

			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;

			// An exception during fetch or handling is reported as a network failure, even when it
			// was raised inside handleServerResponse's caller chain.
			SyncEventManager.getInstance().fireNetworkFailed(this);

		}

	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		processCommand();

	}

	/**
	 * 
	 * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#setException(java
	 *      .lang.Exception)
	 */
	@Override
	public void setException(Exception exc) {
		this.exceptionMessage = exc;

	}

	public void setServiceURL(String url) {
		serviceURL = url;
	}

	@Override
	public Object getServiceResponse() {
		// Returns null: the results go to the database rather than back to the caller.
		return null;
	}

	@Override
	public void setEntityID(String entityId) {
	}

}
