/*
 * Pages through a teacher's attendance records for one course, saves each page to the local
 * database through DBAdapter, then reports one overall result. createRequestParams builds the
 * input map from the course id, the login DTO lgnDTO and the last sync timestamp. processCommand
 * runs syncAttendancePages and passes its boolean to onPageResult, which fires worker-succeed on
 * true and network-failed on false. Paging state lives in the inherited processedRecords and
 * totalRecords fields. syncAttendancePages advances these and feeds them back through
 * setPageOffset, setPageId and setInput before it requests the next page.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.model.Course;
import app.model.TeacherAttendanceListResponse;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class GetTeacherAttendanceRecordService extends
		PageModuleBaseActivity implements Runnable {

	public GetTeacherAttendanceRecordService() {
		entityClassName = GetTeacherAttendanceRecordService.class
				.getSimpleName();
		serviceName ="local_melimucourse_teacher_open_attendance_service";
		setISUIThread(true);
		initializeLogger();
	}

	/**
	 * Holds the last fetched page; it is replaced on every loop pass.
	 */
	public SyncState serverResponse = null;
	/**
	 * Sent as lasttimestamp. It starts at "0" and falls back to "0" when the stored configuration
	 * value is null.
	 */
	public String lastTimestamp = "0";

	@Override
	public void createRequestParams() {

		UserEntity userEntity = new UserEntity();
		try {
			// A failure reading the configuration is only logged, so lastTimestamp keeps its
			// previous value.
			lastTimestamp = userEntity
					.getConfigurationInfo("lasttimestamp");
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
		if (lastTimestamp == null)
			lastTimestamp = "0";
		HashMap<String, String> input = TextHelpers.mapOfPair("wsfunction","local_melimucourse_teacher_open_attendance_service");

		input.put("courseid", getEntityId());
		input.put("userid", lgnDTO.userId);
		input.put("lasttimestamp",lastTimestamp);
		// The clientreceived value is composed by nested helper calls that are also handed the
		// input map along with the localdevicetoken and timestamp pairs, and it ends with the
		// processed record count.
		input.put(
				"clientreceived",
				TextHelpers.putPairAndNewBuilder(
						input,
						"timestamp",
						TextHelpers.appendLongAndString(
								TextHelpers.putPairAndNewBuilder(
										input, "localdevicetoken",
										lgnDTO.localDeviceToken),
								lgnDTO.timestamp, ""))
						.append(getProcessedRecords()).append("").toString());
		
		StringBuilder sb = new StringBuilder();
		TextHelpers.appendFourStrings(
				sb,
				ApplicationConstantBase.SERVICE_URL,
				"/webservice/rest/server.php?wsfunction=",
				"local_melimucourse_teacher_open_attendance_service",
				"&wstoken=");
		sb.append(ApplicationUtil.accessToken).append("&courseid=")
				.append(getEntityId()).append("&userid=")
				.append(lgnDTO.userId).append("&lasttimestamp=").append(lastTimestamp)
				.append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&clientreceived=").append(getProcessedRecords())
				.append("&timestamp=").append(lgnDTO.timestamp)
				.append("&moodlewsrestformat=json").toString();
		
		onRequestPrepared();

		StringBuilder sb2 = new StringBuilder();
		TextHelpers.appendFourStrings(
				sb2,
				ApplicationConstantBase.SERVICE_URL,
				"/webservice/rest/server.php?wsfunction=",
				"local_melimucourse_teacher_open_attendance_service",
				"&wstoken=");
		// Logs the request URL with asterisks in place of the access token.
		Log.e("URL getAttendance", sb2.append("***").append("&courseid=")
				.append(getEntityId()).append("&userid=")
				.append(lgnDTO.userId).append("&lasttimestamp=").append(lastTimestamp)
				.append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&clientreceived=").append(getProcessedRecords())
				.append("&timestamp=").append(lgnDTO.timestamp)
				.append("&moodlewsrestformat=json").toString());

		setInputParameters(input);
	}

	/**
	 * Called once the request parameters are gathered; it does nothing here.
	 */
	public void onRequestPrepared() {
		
	}

	public TeacherAttendanceListResponse[] attendanceResponses = null;

	/**
	 * Returns true when paging ends cleanly. Returns false on a null parse, on a non-success page
	 * with a nonzero total, or on an exception. Example: with a total of 25 and a first page of 10
	 * items, processedRecords becomes 10, so the offset is set to 10, pageId to 25, and a
	 * recursive call fetches the rest. Once processedRecords reaches 25 that call returns true.
	 * The outer loop then finds processedRecords no longer below totalRecords and returns its own
	 * save result.
	 */
	public boolean syncAttendancePages() {
		Map<String, String> inputPar = getInputParameters();
		boolean success = true;
		if (inputPar != null && !getInputParameters().equals("")) {
			boolean isAttendanceSaved = false;
			try {
				while (true) {

					// If processedRecords already reaches totalRecords on entry, the loop returns
					// isAttendanceSaved, which is still false.
					if (processedRecords < totalRecords) {

						serverResponse = getResponseFromServer();
						if (serverResponse == null) {

							this.networkFailedMessage = new StringBuilder()
									.append("local_melimucourse_teacher_open_attendance_service")
									.append(serviceURL).toString();
						} else {
							this.networkSuccessMessage = TextHelpers
									.builderOf("local_melimucourse_teacher_open_attendance_service")
									.append(serviceURL).toString();
						}
						// Parsing happens only with a non-empty access token and a live
						// connection. Without them the loop ends as a failure unless the two
						// counts already match.
						if (ApplicationUtil.accessToken != null
								&& !ApplicationUtil.accessToken.equals("")
								&& ApplicationUtil.checkInternetConn(this.context)) {

							attendanceResponses = null;

							ResponseParser parser = ResponseParser.getInstance();
							getContext();
							attendanceResponses = parser.parseTeacherAttendanceRecords(serverResponse);

							// A null parse result breaks out of the loop, and the method then
							// returns false.
							if (attendanceResponses == null) {
								break;
							}

							if (attendanceResponses[0].getPageInfo().trim()
									.equals("success")) {

								final String records = attendanceResponses[0]
										.getTotalRecords();
								// A missing or empty total keeps the previous totalRecords.
								if (records != null && !records.isEmpty())
									totalRecords = Integer.parseInt(records);
								processedRecords += attendanceResponses[0]
										.getItems().size();
								// A total of zero or less skips the save and logs a blank list,
								// but still counts as success.
								if (totalRecords > 0) {
									isAttendanceSaved = DBAdapter
											.getInstance(this.context).saveAttendanceRecords(
													attendanceResponses[0], this.context);

									if (totalRecords == processedRecords
											|| totalRecords == processedRecords
											|| processedRecords > totalRecords)
										return success;
									// The recursive call's return value is discarded; the continue
									// re-checks the counters it left behind.
									setPageOffset(processedRecords);
									setPageId(totalRecords);
									setInput();
									syncAttendancePages();
									continue;
								}
								this.syncLog.log(
										"attendance student sync ",
										"attendance list  have Blank Value");
								return success;
							}
							// A non-success page that reports a total of "0" means there is
							// nothing to sync, so totalRecords is set to -1 and the result is
							// success.
							if (attendanceResponses[0].getTotalRecords() != null
									&& attendanceResponses[0].getTotalRecords()
											.equals("0")) {
								totalRecords = -1;
								return success;
							}
							// A page that is not "success" and has a nonzero total ends the
							// paging as a failure.
							break;
						}
						if (totalRecords != processedRecords) {
							break;
						}
					}
					return isAttendanceSaved;
				}
			} catch (Exception e) {
				this.exceptionMessage = e;
				this.networkFailedMessage = TextHelpers
						.builderOf(
								"local_melimucourse_teacher_open_attendance_service")
						.append(serviceURL).toString();
			}
			// Reached after any break or caught exception, so the method returns false.
			success = false;
		}
		return success;

	}

	public void processCommand() {
		boolean saveData = this.syncAttendancePages();
		onPageResult(saveData);
	}

	public void onPageResult(boolean success) {
		if (success) {
			logger.info("on page success called on get attendance teacher");
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			logger.info("on page failed called on get attendance teacher");
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public Course getServiceAuthParams() {
		// The login DTO also serves as the authentication parameters.
		return lgnDTO;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId=entityId;
		
	}

}
