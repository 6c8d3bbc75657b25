/*
 * Fetches assignment submission grades for one assignment from the web service and stores them,
 * running as a two-pass Runnable. createRequestParams must run first: it reads the Slot entity,
 * finds the newest locally stored timemodified for that assignment, and builds both the request
 * URL and the parameter map. The first run fetches the response into responseData and fires a
 * network success or failure on SyncEventManager. A run with responseData already set parses and
 * saves it instead, firing a worker success or failure, and exceptions in either pass become the
 * matching failure event.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.shared.core.model.AssignmentServerDto;
import app.model.Slot;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherAssignmentGradeDataSyncService extends SyncBaseActivity
		implements Runnable {
	/**
	 * variable for response
	 */
	public Object responseData = null;
	/**
	 * Stays 0 when no timemodified is stored for the assignment, and that 0 is then sent as
	 * lastmaxtimestamp.
	 */
	public String lastMaxTimestamp = "0";

	public boolean validity;

	public Slot assignmentDto;

	public TeacherAssignmentGradeDataSyncService() {

		// allocated but not kept
		new ArrayList<String>();
		entityClassName = TeacherAssignmentGradeDataSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_assignment_submissions";
		
		initializeLogger();
	}
	

	public void handleResponse() {

		try {
			ResponseParser parseResponse = ResponseParser
					.getInstance();
			// A response of another type makes this cast throw, and the catch below reports a
			// worker failure.
			SyncState entityList = (SyncState) responseData;

			this.getContext();
			/**
			 * This will set the response data to form of the dtos.
			 */
			AssignmentServerDto[] oAssignmentServerDtoArray = parseResponse
					.parseAssignmentGrades(entityList);

			if (oAssignmentServerDtoArray != null) {
				// Only the first DTO's result code, status and counts decide the outcome; an empty
				// array throws here and ends as a worker failure through the catch.
				AssignmentServerDto oDTO = oAssignmentServerDtoArray[0];

				// A result code of -1 or a datablank status counts as a success with nothing to
				// save; a null status throws and becomes a worker failure.
				if ((oDTO.getResultCode() != null && oDTO.getResultCode().equals(
						"-1")) || (oDTO.getStatus().equals("datablank"))) {
					

					printLog.logValue("assignment grade detail " , "server data is blank");

					networkSuccessMessage = "local_melimucourse_get_assignment_submissions == " + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
	 
				}
				/**
				 * This will check the return status of the response.
				 */
				else if ((oDTO.getStatus().trim()
						.equals("success"))
						&& (oDTO.getRecordCount() != null && oDTO
						.getRecordCount().equals(oDTO.getTotalCount()))) {

					// Reached only when the status is success and the record count equals the
					// total count, e.g. 20 of 20; 18 of 20 or a null record count goes to the
					// worker failure branch.
					validity = ApplicationUtil
							.checkApplicationPackage(this.context);

					// The package check picks the save method; only the first one reads the slot's
					// end and start, which relies on createRequestParams having set assignmentDto.
					if (validity) {

						DBAdapter
								.getInstance(getContext())
								.saveTeacherAssignmentGrades(
										oAssignmentServerDtoArray,
										getContext(),
										assignmentDto.end,
										assignmentDto.start);

					} else {

						DBAdapter
								.getInstance(getContext())
								.saveAssignmentGrades(
										oAssignmentServerDtoArray,
										getContext());

					}

					SyncEventManager.getInstance().fireWorkerSucceed(this);
 
				} else {


					SyncEventManager.getInstance().fireWorkerFailed(this);
 
				}
			} else {

				SyncEventManager.getInstance().fireWorkerFailed(this);
 
			}
		} catch (Exception oException) {
			exceptionMessage = oException;
			networkFailedMessage = serviceName	+ serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		 
		}
	}

	public void processCommand() {

		/**
		 * This check for the data available, if it is available means handling
		 * response is pending. So method will perform data handling. if data is
		 * not available fetches data from the server.
		 */
		try {

			if (responseData != null)
				handleResponse();
			else {
				// With no input parameters, for example when createRequestParams never ran,
				// nothing is requested and the service reports a worker success at once.
				if (this.getInputParameters() == null
						|| this.getInputParameters().equals("")) {

					networkSuccessMessage = serviceName	+ "==" + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
 

				} else {
					responseData = getResponseFromServer();

					// responseData stays null on failure, so another run of this object fetches
					// again rather than parsing.
					if (responseData == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
			 
					} else {

						networkSuccessMessage = serviceName	+ "==" + serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
		 


					}
				}
			}
		} catch (Exception oException) {
			exceptionMessage = oException;
			networkFailedMessage = serviceName	+ serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
 
		}
	}

	/**
	 * This will run the thread with the process method on calling.
	 */
	@Override
	public void run() {

		processCommand();
	}

	@Override
	public void createRequestParams() {

		assignmentDto = (Slot) getEntityDTO();

		// quotes are doubled so the id cannot break out of the SQL literal
		String selectMaxTimeStempQuery = "SELECT  max(timemodified)  from "
				+ "assignment_grade_detail"
				+ "  where " + "assignment_server_id"
				+ "='"
				+ String.valueOf(assignmentDto
				.day).replace("'", "''") + "'";

		ArrayList<ArrayList<String>> selectData = ApplicationUtil
				.getInstance().selectListFromQuery(
						selectMaxTimeStempQuery, this.context);

		// The loop keeps the last non-empty first-column value; max() yields one row, null when no
		// grade row matches, which leaves lastMaxTimestamp unchanged.
		if ((selectData != null) && (selectData.size() > 0)) {
			for (int i = 0; i < selectData.size(); i++) {
				ArrayList<String> tempArray = selectData.get(i);
				if ((tempArray.get(0) != null) && !tempArray.get(0).isEmpty())
					lastMaxTimestamp = tempArray.get(0);
			}
		}

		// The map holds six request values, keeping assignmentid as the slot's day value
		// unconverted; the URL below carries the same six plus the access token and the JSON
		// format flag.
		HashMap tempAssignmentMap = new HashMap();
		tempAssignmentMap.put("wsfunction",
				"local_melimucourse_get_assignment_submissions");

		tempAssignmentMap.put("assignmentid",
				assignmentDto.day);

		tempAssignmentMap.put("modulename", assignmentDto.start);

		tempAssignmentMap.put("lastmaxtimestamp", lastMaxTimestamp);

		tempAssignmentMap.put("localdevicetoken", lgnDTO.localDeviceToken);

		tempAssignmentMap.put("timestamp", lgnDTO.timestamp + "");

		StringBuilder finalInputBuffer = new StringBuilder();
		finalInputBuffer.append(ApplicationConstantBase.SERVICE_URL);
		finalInputBuffer.append("/webservice/rest/server.php");
		finalInputBuffer.append("?" + "wstoken" + "="
				+ ApplicationUtil.accessToken);
		finalInputBuffer.append("&" + "moodlewsrestformat=json"
				+ "&" + "wsfunction" + "="
				+ "local_melimucourse_get_assignment_submissions");

		finalInputBuffer.append("&" + "assignmentid"
				+ "=" + assignmentDto.day);

		finalInputBuffer.append("&" + "modulename"
				+ "=" + assignmentDto.start);

		
		finalInputBuffer.append("&"	+ "localdevicetoken"+ "=" + lgnDTO.localDeviceToken);
				finalInputBuffer.append("&"+ "timestamp"+"=" + lgnDTO.timestamp );
				finalInputBuffer.append("&"+"lastmaxtimestamp"+"=" +lastMaxTimestamp +"");

		setServiceURL(finalInputBuffer.toString());

		setInputParameters(tempAssignmentMap);
	}

	@Override
	public void setException(Exception pException) {
		this.exceptionMessage = pException;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void setEntityID(String value) {
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public Object getServiceResponse() {
		return null;

	}
}
