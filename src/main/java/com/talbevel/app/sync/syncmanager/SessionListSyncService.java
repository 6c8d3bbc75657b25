/*
 * Downloads the instructor-led sessions of one course page by page and writes them into the
 * session_list table. createRequestParams builds the request for the course held in entityId, and
 * run calls processCommand. processCommand has downloadSessions repeat getResponseFromServer while
 * processedRecords is below totalRecords, saving each page with saveSessions and handing the new
 * count to setPageOffset. The result of the pass is then reported once by notifyDownloadResult, as
 * a worker success or a network failure. processedRecords, totalRecords and the service response
 * are inherited fields that the loop reads and updates.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.talbevel.app.bean.InstructorLedSessionBean;
import com.talbevel.app.bean.InstructorLedSessionBeanList;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class SessionListSyncService extends PageModuleBaseActivity implements Runnable {

	public SessionListSyncService() {
		entityClassName = ProfessionalCourseSyncService.class.getSimpleName();
		serviceName = "talbevel_enrol_list_session";
	}

	@Override
	public void createRequestParams() {
		// The map starts from the wsfunction pair and takes the device token and timestamp from
		// lgnDTO. The courseid and client_received pairs go through TextHelpers.putTwoPairs, and
		// the builder it returns then receives the whole URL.
		HashMap<String, String> params = TextHelpers.mapOfPair("wsfunction", "talbevel_enrol_list_session");
		params.put("localdevicetoken", lgnDTO.localDeviceToken);
		params.put("timestamp", String.valueOf(lgnDTO.timestamp));
		StringBuilder sb = TextHelpers.putTwoPairs(params, "courseid", entityId, "client_received", "0");
		sb.append(ApplicationConstantBase.SERVICE_URL);
		sb.append("/webservice/rest/server.php?wstoken=");
		TextHelpers.appendFourStr2(sb, ApplicationUtil.accessToken, "&moodlewsrestformat=json&wsfunction=", "talbevel_enrol_list_session", "&localdevicetoken=");
		// client_received is sent as 0 in both the map and the URL.
		setServiceURL(sb.append(lgnDTO.localDeviceToken).append("&timestamp=").append(String.valueOf(lgnDTO.timestamp)).append("&courseid=").append(entityId).append("&client_received=0").toString());
		setInputParameters(params);
	}

	@Override
	public void run() {
		processCommand();

	}

	/**
	 * The loop ends once processedRecords reaches totalRecords, at a reply without sessions, or at a failed pass. Each page adds its
	 * session count, so with totalRecords 25 and pages of 10, 10 and 5 it stops after three calls.
	 * The result is the flag left by the last pass, and notifyDownloadResult reports it once.
	 */
	public boolean downloadSessions() {
		Exception exception;
		SyncState serviceResponse;

		// Starts false, so if processedRecords already equals or exceeds totalRecords the loop
		// never runs and processCommand reports a network failure. For example, totalRecords 0
		// with processedRecords 0 returns false.
		boolean isDownloadable = false;
		while (processedRecords < totalRecords) {
			try {
				serviceResponse = getResponseFromServer();

				if (serviceResponse != null) {
					networkSuccessMessage = "talbevel_enrol_get_category_list" + serviceURL;
					// The reply text in serviceResponse.name is read as a JSON array, and only the
					// first element's session list is used; any further elements are ignored.
					InstructorLedSessionBeanList[] sessionArray = new Gson().fromJson(serviceResponse.name, InstructorLedSessionBeanList[].class);
					// An empty array, or a null or empty first list, ends the pass: the raw reply
					// text is kept as the service response and the loop stops with false, even
					// when earlier pages were already saved.
					if (sessionArray != null && sessionArray.length > 0 && sessionArray[0].getSessions() != null && !sessionArray[0].getSessions().isEmpty()) {
						isDownloadable = true;
						// The page is stored before the offset moves forward, so it has not
						// advanced if saveSessions throws.
						saveSessions(sessionArray[0].getSessions(), context);
						processedRecords = processedRecords + sessionArray[0].getSessions().size();
						// The running count goes to setPageOffset before the next pass; with pages
						// of 10, the offset goes to 10 and then to 20.
						setPageOffset(processedRecords);
						setServiceResponse(sessionArray[0]);
						logger.warn("Service Url response status" + sessionArray[0].getSessions());
					} else {
						isDownloadable = false;
						setServiceResponse(serviceResponse.name);
						logger.warn("faq return value is null so do not download");
						break;
					}
				} else {
					// A null reply stops the loop without changing processedRecords, so the pages
					// saved so far stay counted.
					networkFailedMessage = "talbevel_enrol_get_category_list" + serviceURL;
					isDownloadable = false;
					break;
				}
			} catch (Exception e) {
				// Errors from the fetch, the Gson parse or saveSessions (which rethrows) land
				// here. The exception is stored for listeners and the loop stops with false.
				ApplicationUtil.loggerInfo(e);
				exception = e;
				exceptionMessage = exception;
				networkFailedMessage = "talbevel_enrol_get_category_list" + serviceURL;
				isDownloadable = false;
				break;
			}
		}
		return isDownloadable;
	}

	public void processCommand() {
		boolean result;
		result = downloadSessions();
		notifyDownloadResult(result);
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
	}

	/**
	 * Upserts one page of sessions inside a single transaction. For each session it looks up
	 * session_list by session_server_id and runs the compiled UPDATE when a row exists, otherwise
	 * the compiled INSERT. setTransactionSuccessful is reached only after every row is written, so
	 * an exception leaves it unset and endTransaction in finally rolls the whole page back before
	 * the exception reaches the caller. An empty list commits an empty transaction.
	 */
	public final boolean saveSessions(final ArrayList<InstructorLedSessionBean> sessionList, final Context context) {

		boolean isCourseSaved = false;
		SQLiteStatement statement = null;
		SQLiteStatement sessionStatement = null;
		try {

			// The logger is created here if the inherited field is still null, because the final
			// info call uses it.
			if (logger == null) {
				logger = Logger.getLogger(ApplicationUtil.class);
			}

			DBAdapter.database.beginTransactionNonExclusive();

			String sql = "INSERT INTO session_list ( session_server_id, session_name , session_duration, session_duration_type, session_available_during, course_server_id, session_start_time, session_end_time, session_status)" + "VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ?)";
			String updateCourse = " UPDATE session_list" + "  SET session_name=? , session_duration = ? , session_duration_type=?, session_available_during=?,course_server_id=? , session_start_time=?,session_end_time=?, session_status=? where session_server_id= ?";

			// Both statements are compiled once and reused for every session. clearBindings after
			// each execute ensures no value carries over to the next row.
			statement = DBAdapter.database.compileStatement(sql);
			sessionStatement = DBAdapter.database.compileStatement(updateCourse);

			for (int i = 0; i < sessionList.size(); i++) {
				// Single quotes are doubled because the id is pasted into the WHERE text of the
				// lookup rather than bound. A null id becomes the text null through
				// String.valueOf.
				String sessionServerId = String.valueOf(sessionList.get(i).getSessionId()).replace("'", "''");
				ArrayList<ArrayList<String>> selectCategoryList = ApplicationUtil.getInstance().uploadListFromDB("session_list", new String[] { "session_name" }, "session_server_id ='" + sessionServerId + "'", context);

				if (selectCategoryList != null && !selectCategoryList.isEmpty()) {
					// Each field is bound as text and falls back to the literal string NULL, not
					// SQL NULL, when its getter returns null or an empty string. The UPDATE takes
					// the fields in SET order and the session id last, for its WHERE clause.
					sessionStatement.bindString(1, sessionList.get(i).getSessionName() != null && !sessionList.get(i).getSessionName().equalsIgnoreCase("") ? sessionList.get(i).getSessionName() : "NULL");
					sessionStatement.bindString(2, sessionList.get(i).getDuration() != null && !sessionList.get(i).getDuration().equalsIgnoreCase("") ? sessionList.get(i).getDuration() : "NULL");
					sessionStatement.bindString(3, sessionList.get(i).getDurationType() != null && !sessionList.get(i).getDurationType().equalsIgnoreCase("") ? sessionList.get(i).getDurationType() : "NULL");
					sessionStatement.bindString(4, sessionList.get(i).getAvailableDuring() != null && !sessionList.get(i).getAvailableDuring().equalsIgnoreCase("") ? sessionList.get(i).getAvailableDuring() : "NULL");
					sessionStatement.bindString(5, sessionList.get(i).getCourseId() != null && !sessionList.get(i).getCourseId().equalsIgnoreCase("") ? sessionList.get(i).getCourseId() : "NULL");
					sessionStatement.bindString(6, sessionList.get(i).getStartDate() != null && !sessionList.get(i).getStartDate().equalsIgnoreCase("") ? sessionList.get(i).getStartDate() : "NULL");
					sessionStatement.bindString(7, sessionList.get(i).getEndDate() != null && !sessionList.get(i).getEndDate().equalsIgnoreCase("") ? sessionList.get(i).getEndDate() : "NULL");
					sessionStatement.bindString(8, sessionList.get(i).getVenue() != null && !sessionList.get(i).getVenue().equalsIgnoreCase("") ? sessionList.get(i).getVenue() : "NULL");
					sessionStatement.bindString(9, sessionList.get(i).getSessionId() != null && !sessionList.get(i).getSessionId().equalsIgnoreCase("") ? sessionList.get(i).getSessionId() : "NULL");
					sessionStatement.execute();
					sessionStatement.clearBindings();

				} else {
					// The INSERT binds the session id first to match the session_server_id column,
					// then the same fields in the same order as the UPDATE.
					statement.bindString(1, sessionList.get(i).getSessionId() != null && !sessionList.get(i).getSessionId().equalsIgnoreCase("") ? sessionList.get(i).getSessionId() : "NULL");
					statement.bindString(2, sessionList.get(i).getSessionName() != null && !sessionList.get(i).getSessionName().equalsIgnoreCase("") ? sessionList.get(i).getSessionName() : "NULL");
					statement.bindString(3, sessionList.get(i).getDuration() != null && !sessionList.get(i).getDuration().equalsIgnoreCase("") ? sessionList.get(i).getDuration() : "NULL");
					statement.bindString(4, sessionList.get(i).getDurationType() != null && !sessionList.get(i).getDurationType().equalsIgnoreCase("") ? sessionList.get(i).getDurationType() : "NULL");
					statement.bindString(5, sessionList.get(i).getAvailableDuring() != null && !sessionList.get(i).getAvailableDuring().equalsIgnoreCase("") ? sessionList.get(i).getAvailableDuring() : "NULL");
					statement.bindString(6, sessionList.get(i).getCourseId() != null && !sessionList.get(i).getCourseId().equalsIgnoreCase("") ? sessionList.get(i).getCourseId() : "NULL");
					statement.bindString(7, sessionList.get(i).getStartDate() != null && !sessionList.get(i).getStartDate().equalsIgnoreCase("") ? sessionList.get(i).getStartDate() : "NULL");
					statement.bindString(8, sessionList.get(i).getEndDate() != null && !sessionList.get(i).getEndDate().equalsIgnoreCase("") ? sessionList.get(i).getEndDate() : "NULL");
					statement.bindString(9, sessionList.get(i).getVenue() != null && !sessionList.get(i).getVenue().equalsIgnoreCase("") ? sessionList.get(i).getVenue() : "NULL");
					statement.execute();
					statement.clearBindings();
				}

			}
			DBAdapter.database.setTransactionSuccessful();
			isCourseSaved = false;
			logger.info("participant going to end--> " + sessionList.size() + " time is===> " + ApplicationUtil.getDate());
		} catch (Exception e) {
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (sessionStatement != null) {
				sessionStatement.close();
			}
			DBAdapter.database.endTransaction();
		}
		return isCourseSaved;

	}

	/**
	 * true fires fireWorkerSucceed and false fires fireNetworkFailed, so an empty first page is
	 * reported the same way as a failed request.
	 */
	public void notifyDownloadResult(boolean isDownloadable) {

		if (isDownloadable) {
			logger.info("session list to download starts process command called");
			SyncEventManager.getInstance().fireWorkerSucceed(this);
		} else {
			logger.info("session list to download starts process command failed called");
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

}
