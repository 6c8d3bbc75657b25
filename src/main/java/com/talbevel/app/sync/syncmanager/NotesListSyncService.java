package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;

import com.talbevel.app.bean.NoteListArraySerializedDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.HashMap;

// ---------------------------------------------------------------------------------------------------------------
// This service class is used for fetching the note list from the Server.
// ---------------------------------------------------------------------------------------------------------------

public class NotesListSyncService extends PageModuleBaseActivity implements
		Runnable {

	/**
	 * Holds the reply of the latest page request; it is replaced on every pass of the paging loop.
	 */
	public SyncState response = null;

	/**
	 * Constructor to set the service name
	 */

	public NotesListSyncService() {
		super();
		// serviceName matches the wsfunction sent in the request below.
		entityClassName = NotesListSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_NOTES_DETAIL;
		// this method is used to set the logger from the parent activity
		initializeLogger();

	}

	/**
	 * Reports whether the notes list was downloaded from the server.
	 * 
	 * @param value
	 *            Indicates the status of download from the server.
	 */
	public void reportDownloadResult(boolean value) {
		// true fires worker-succeeded and false fires network-failed, so a failed database save is
		// also reported as a network failure.
		if (value) {
			logger.info("notes list to download starts process command called");
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			logger.info("notes list to download starts process command failed called");
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	/**
	 * This method is used to create the service URLs to fetch the data from
	 * server
	 */
	@Override
	public void createRequestParams() {
		HashMap inputParams = new HashMap<>();
		inputParams.put("wsfunction", ApplicationConstantBase.GET_NOTES_DETAIL);
		inputParams.put("lasttimemodified", getEntityTime());

		String value = TextHelpers.putTwoPairs(inputParams, "data",
				getDataString(), "wsmelimuserviceversion", "v2").append(
				getProcessedRecords()).toString();

		inputParams.put("client_received", value);
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken + "");
		StringBuilder sb = new StringBuilder();
		TextHelpers.appendLongAndString(sb, lgnDTO.timestamp, "");
		inputParams.put("timestamp", sb.toString());
		// Clears the builder before reuse so the URL does not start with the timestamp just
		// written.
		sb.setLength(0);
		// client_received carries the processed-record count, so each request resumes after the
		// records already stored. For example, after 50 of 120 records the next URL sends
		// client_received=50.
		sb.append(ApplicationConstantBase.SERVICE_URL).append(
				"/webservice/rest/server.php?wsfunction=").append(
				ApplicationConstantBase.GET_NOTES_DETAIL).append("&wstoken=")
				.append(ApplicationUtil.accessToken).append("").append(
						"&lasttimemodified=").append(getEntityTime()).append(
						"&client_received=").append(getProcessedRecords())
				.append("").append("&timestamp=").append(lgnDTO.timestamp).append(
						"&localdevicetoken" + "=").append(lgnDTO.localDeviceToken).append(
						"&moodlewsrestformat=json&wsmelimuserviceversion=v2&data=")
				.append(getDataString()).append("");

		setServiceURL(sb.toString());
		setInputParameters(inputParams);
	}

	/**
	 * This method is used to download the notes list from the server, which
	 * exists on the server
	 * 
	 * @return
	 */

	public boolean downloadNotesList() {
		// If processedRecords already reaches totalRecords, the loop never runs, no request is
		// made, and false is returned.
		boolean success = false;
		try {
			while (processedRecords < totalRecords) {
				response = getResponseFromServer();
				// A null response only records the failure message; parsing below still runs on
				// it.
				if (response == null) {
					networkFailedMessage = ApplicationConstantBase.GET_NOTES_DETAIL
							+ serviceURL;
				} else {
					networkSuccessMessage = ApplicationConstantBase.GET_NOTES_DETAIL
							+ serviceURL;
				}

				// Without an access token or a connection, this returns true only when every
				// expected record is already counted.
				String accessToken = ApplicationUtil.accessToken;
				if (accessToken != null && !accessToken.equals("")
						&& ApplicationUtil.checkInternetConn(context)) {
					NoteListArraySerializedDTO[] contentDetailsArr = ResponseParser
							.getInstance().parseNotesList(response);
					if (contentDetailsArr != null && contentDetailsArr.length > 0) {
						setServiceResponse(contentDetailsArr);
						// A total count of zero means the server has nothing to send. totalRecords
						// becomes -1 and the method returns true below.
						if (contentDetailsArr[0] != null
								&& contentDetailsArr[0].getTotalcount() == 0) {
							totalRecords = -1;
						} else {
							String status = contentDetailsArr[0].getStatus()
									.trim();
							// A page is accepted only when status is "success" and the trimmed
							// local checksum equals the server checksum. Otherwise the
							// download ends as a failure.
							if (status.equals("success")
									&& contentDetailsArr[0]
											.getServerDataLocalChecksum() != null
									&& contentDetailsArr[0]
											.getServerDataLocalChecksum().trim()
											.equals(
													contentDetailsArr[0]
															.getServerChecksum())) {
								// The total is re-read from every page, so the server's latest
								// count decides when paging ends.
								totalRecords = contentDetailsArr[0]
										.getTotalcount();
								// For example, 50 already processed plus a page of 25 items gives
								// 75.
								processedRecords = processedRecords
										+ contentDetailsArr[0]
												.getData().size();
								if (totalRecords > 0) {
									success = DBAdapter.getInstance(context).saveNotesDetails(
											contentDetailsArr[0], context,
											ApplicationConstantBase.isRegularSyc);
									// A failed save stops paging before the checksum row is
									// written, so the stored checksum_value stays as it was.
									if (!success) {
										return false;
									}
									// Saving the Notes last Update Checksum to
									// the database if the Response is
									// successfully parsed and saved
									String entityTimeStamp = contentDetailsArr[0]
											.getMaxdate();
									// The page's maxdate is stored as checksum_value only after
									// the save succeeded.
									String tokenUser = DBAdapter.tokenUserId(context);
									ContentValues contentListTimeUpdator = new ContentValues();
									contentListTimeUpdator.put("service_name",
											ApplicationConstantBase.GET_NOTES_DETAIL);
									contentListTimeUpdator.put("user_id",
											tokenUser);
									contentListTimeUpdator.put(
											"checksum_value",
											entityTimeStamp);
									contentListTimeUpdator.put("status", "1");

									// One row is kept per service and user whose token asked, so
									// each user's notes are asked from its own last time.
									ArrayList<ArrayList<String>> checkTimeStampList = DBAdapter.selectRows("SELECT checksum_value FROM checksum_users WHERE service_name=? AND user_id=?", ApplicationConstantBase.GET_NOTES_DETAIL, tokenUser);
									if (checkTimeStampList == null
											|| checkTimeStampList.isEmpty()) {
										ApplicationUtil
												.getInstance()
												.saveCourseInDB(
														"checksum_users",
														null,
														contentListTimeUpdator,
														context);
										this.syncLog.log("notes list","notes response details  checksum is in save course---->"+contentDetailsArr[0].getMaxdate());
									} else {
										ApplicationUtil
												.getInstance()
												.updateDataInDB(
														"checksum_users",
														contentListTimeUpdator,
														context,
														"service_name = '"
																+ ApplicationConstantBase.GET_NOTES_DETAIL
																+ "' AND user_id=?", new String[]{tokenUser});
										this.syncLog.log("notes list","notes response details  checksum is in update course---->"+contentDetailsArr[0].getMaxdate());
									}
									// Comparing the total records with the processed records
									if (totalRecords == processedRecords
											|| totalRecords == processedRecords) {
										return true;
									} else if (processedRecords <= totalRecords) {
										// The offset moves to the stored count before the input is
										// rebuilt for the next page. A failed recursive call ends
										// the download with false; otherwise this loop then
										// re-checks its own counters.
										setPageOffset(processedRecords);
										setPageId(totalRecords);
										// setting the input parameters for
										// the next page
										setInput();
										if (!downloadNotesList()) {
											return false;
										}
										continue;
									}
								} else{
									// This branch is reached only for a negative total, since zero
									// is handled above. Afterwards the method returns true.
									this.syncLog.log("notes content sync ","notes list  have Blank Value");
								}
							} else {
								return false;
							}
						}
					} else{
						this.syncLog.log("course content sync ","notes response details list is empty--------");
					}
					// Any parsed page that does not continue paging ends the download as a
					// success.
					return true;
				} else if (totalRecords == processedRecords) {

					return true;
				} else {
					return false;
				}
			}
		} catch (Exception ex) {
			// Any exception from fetching, parsing or saving ends with false and keeps the
			// exception for the failure event.
			ApplicationUtil.loggerInfo(ex);
			exceptionMessage = ex;
			networkFailedMessage = ApplicationConstantBase.GET_NOTES_DETAIL
					+ serviceURL;
			return false;
		}
		return success;
	}

	/**
	 * This method is used to process the data from the server and then do the
	 * required operation in the database.
	 */

	public void processCommand() {
		boolean result = downloadNotesList();
		reportDownloadResult(result);

	}

	// This method is used to run the thread started
	@Override
	public void run() {
		processCommand();
	}

	/**
	 * This method is used to set the exception.
	 * 
	 * @param exceptionMessage
	 *            Exception that occurs during the service call.
	 */
	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setEntityID(String id) {
		entityId = id;
	}

	/**
	 * This method is used to set the service URL being called.
	 * 
	 * @param serviceURL
	 *            URL which is being requested.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatTwo(" ", serviceURL);
	}
}
