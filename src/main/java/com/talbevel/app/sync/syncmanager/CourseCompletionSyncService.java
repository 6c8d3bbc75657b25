/*
 * Fetches a user's course completion data from the web service and stores it locally, using a
 * checksum kept in the checksum_users table so the server can tell what the device already has.
 * createRequestParams must run first, because it reads the stored checksum and builds both the URL
 * and the parameter map. run calls processCommand. On its first call processCommand fetches the
 * reply into the response field and reports a network event. On a later call, with response
 * already set, it hands off to saveCompletion, which parses the reply, writes completion rows and
 * the new checksum, and reports worker success or failure through SyncEventManager.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CourseCompletionResponse;
import app.model.SyncState;
import app.sync.CourseStatusUpdater;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCompletionSyncService extends SyncBaseActivity implements
		Runnable

{

	/**
	 * Holds the raw server reply between the two processCommand calls; null means nothing has been
	 * fetched yet.
	 */
	public Object response = null;

	ArrayList<String> coursecontentDataList = new ArrayList<>();

	/**
	 * Starts as "0", meaning no stored checksum; saveCompletion relies on that value to choose
	 * between inserting and updating the checksum row.
	 */
	public String checksum = "0";

	public CourseCompletionSyncService() {
		entityClassName = CourseCompletionSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_get_users_courses_completion";
		this.initializeLogger();
	}

	@Override
	// creates the request parameters for getting server response
	public void createRequestParams() {

		// Looks up the checksum stored for this user and service; if several rows match, the loop
		// keeps the last one. With no rows the field keeps its current value, which is "0" on a
		// fresh instance.
		ArrayList<ArrayList<String>> checkSumlist = ApplicationUtil
				.getInstance().uploadListFromDB(
						"checksum_users",
						new String[] { "checksum_value" },
						"user_id='" + ApplicationUtil.userId
								+ "' and service_name='"
								+ "talbevel_enrol_get_users_courses_completion" + "'", getContext());

		if (checkSumlist == null || checkSumlist.isEmpty()) {
			printLog.log("course content sync ", "my course completion completion checksum value is in else---->");
		} else {
			for (int k = 0; k < checkSumlist.size(); k++) {
				checksum = checkSumlist.get(k).get(0);
				printLog.log("course content sync ", "my course completion details checksumvalue is---->" + checksum);
			}
		}

		// The same values go into both the parameter map and the query string of the URL built
		// below.
		Map<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", "talbevel_enrol_get_users_courses_completion");
		inputParams.put("userid", lgnDTO.userId);
		inputParams.put("appName", ApplicationConstant.APP_NAME);
		inputParams.put("checksum", checksum);
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParams.put("timestamp", lgnDTO.timestamp + "");

		StringBuilder serviceUrlStringBuilder = new StringBuilder();
		serviceUrlStringBuilder.append(
				ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php")
				.append("?wstoken=").append(ApplicationUtil.accessToken)
				.append("&moodlewsrestformat=json")
				.append("&wsfunction=")
				.append("talbevel_enrol_get_users_courses_completion")
				.append("&userid=")
				.append(lgnDTO.userId)
				.append("&localdevicetoken=")
				.append(lgnDTO.localDeviceToken)
				.append("&timestamp=")
				.append(lgnDTO.timestamp)
				.append("&appName=")
				.append(ApplicationConstant.APP_NAME)
				.append("&checksum=")
				.append(checksum).append("");

		setServiceURL(serviceUrlStringBuilder.toString());
		setInputParameters(inputParams);
	}

	/**
	 * Handles three cases. Status "datablank" counts as success with nothing written. Status
	 * "success" with completion data saves and succeeds. Anything else fires worker failure,
	 * including an exception such as a null status.
	 */
	public void saveCompletion() {

		boolean isSuccess;

		try {
		
			CourseCompletionResponse dto = ResponseParser
					.getInstance().parseCourseCompletion((SyncState) response, getContext());

			if (dto.status.trim().equals("datablank")) {
				
				printLog.log("topic completion","server data is blank");

				networkSuccessMessage = serviceName + " == " + serviceURL;

				SyncEventManager.getInstance().fireWorkerSucceed(this);
			
			}
						
			else if (dto.status.trim().equals("success") && dto.completionData != null) {

				List<CourseListDTO> myCourseStudentlist = dto.courses;

				if (myCourseStudentlist != null && !myCourseStudentlist.isEmpty()) {
					
					DBAdapter adapter = DBAdapter.getInstance(getContext());
					adapter.saveCourseCompletion(dto, getContext());

					// The new checksum row carries the checksum returned by the server, not the
					// one that was sent.
					ContentValues contentValue2 = new ContentValues();
					contentValue2.put("service_name", serviceName);
					contentValue2.put("user_id", ApplicationUtil.userId);
					contentValue2.put("checksum_value", dto.checksum);
					contentValue2.put("status", "1");


					// A checksum other than blank or "0" means a row was found earlier, so that
					// row is updated; otherwise a new row is inserted. For example, a stored "abc"
					// leads to an update, while no stored row leaves "0" and leads to an insert.
					if (checksum != null && !checksum.trim().equals("") && !checksum.trim().equals("0")) {
						ApplicationUtil.getInstance().updateDataInDB("checksum_users", contentValue2, getContext(), "user_id='" + ApplicationUtil.userId+ "' and service_name='talbevel_enrol_get_users_courses_completion'", null);
						printLog.log("course content sync ", "my topic completion  checksum is in update course---->" + lgnDTO.userName + "checksumvalue is--->" + checksum);
					} else {
						ApplicationUtil.getInstance()
								.saveCourseInDB("checksum_users", null,
										contentValue2, getContext());
						printLog.log("course content sync ", "my topic completion  checksum is in save course---->" + lgnDTO.userName + "checksumvalue is--->" + checksum);
					}

				} else {

					printLog.log("course completion","my course user data is not updated on server");

				}
				
				
				// CourseStatusUpdater runs synchronously on this thread unless the package check
				// passes and BUILD_CONFIG also equals 1.
				if (ApplicationUtil.checkApplicationPackage(context)) {

					if (ApplicationConstantBase.BUILD_CONFIG == 1) {
						isSuccess = true;
					} else {
						isSuccess = false;
					}

				}
				else
				{
					isSuccess=false;
				}
				
				if(!isSuccess)
				{
					CourseStatusUpdater courseStatusService = new CourseStatusUpdater(
							context);
					courseStatusService.run();
				}
				


				SyncEventManager.getInstance().fireWorkerSucceed(this);
			
			}
			 else {
       			SyncEventManager.getInstance().fireWorkerFailed(this);
        		
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
			
		}

	}

	// processes the command getting server response
	public void processCommand() {
		try {

			// The first call fetches and stores the reply; the save happens only on a later call
			// once response is set, so saving needs a second invocation.
			if (response != null) {
				saveCompletion();
			}
			else
			{
				response = getResponseFromServer();

				if (response == null)
				SyncEventManager.getInstance().fireNetworkFailed(this);
				else
				SyncEventManager.getInstance().fireNetworkSucceed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}

	}

	@Override
	public Object getServiceResponse() {
		// Returns null; the parsed result goes to the database rather than back to the caller.
		return null;
	}

	@Override
	public void run() {

		processCommand();

	}

	@Override
	public void setEntityID(String id) {

	}

	@Override
	public void setException(Exception exception) {

		exceptionMessage = exception;

	}

	public void setServiceURL(String serviceURL) {

		this.serviceURL = serviceURL;

	}


    @Override
    public String getServiceName() {
        return serviceName;
    }
}
