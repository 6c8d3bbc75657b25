/*
 * Uploads a course report log request string to the web service and, on a status of "1", deletes
 * the device log rows that this request carried. createRequestParams builds the parameter map and
 * URL from the entity id and the login DTO's device token and timestamp. processCommand fetches
 * the reply on the first pass and fires network success or failure; a later call runs
 * saveReportLog to act on the stored reply.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/*
 * This class sends the course report log to the service url and
 * removes the sent rows from the table.
 */

public class sendCourseReportLogService extends SyncBaseActivity implements Runnable {

	
	/**
	 * Null until fetched; processCommand uses it to choose between fetching and parsing.
	 */
	public Object response = null;

	public sendCourseReportLogService() {

		this.entityClassName = sendCourseReportLogService.class.getSimpleName();
		this.serviceName = ApplicationConstantBase.COURSE_REPORT_LOG_STATUS;
		initializeLogger();
	}

	@Override
	public void createRequestParams() {

		HashMap<String, String> inputs = new HashMap<String, String>();
		inputs.put("wsfunction", ApplicationConstantBase.COURSE_REPORT_LOG_STATUS);
		// The entity id is the request string; saveReportLog passes the same id to
		// deleteSentDeviceLogs.
		inputs.put("requeststring", getEntityId());
		inputs.put("wsmelimuserviceversion","v2");

		inputs.put("type", "1");
		//Local Device token and timestamp are passed with the request string
		StringBuilder strUrl = TextHelpers.putPairAndNewBuilder(inputs, "timestamp",
				TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputs, "localdevicetoken", lgnDTO.localDeviceToken),
						lgnDTO.timestamp, ""));
		strUrl.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wsfunction=")
				.append(ApplicationConstantBase.COURSE_REPORT_LOG_STATUS)
				.append("&wstoken=").append(ApplicationUtil.accessToken)
				.append("&requeststring=").append(getEntityId())
				.append("&type=").append("1")
				.append("&wsmelimuserviceversion=v2&timestamp=").append(lgnDTO.timestamp)
				.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
				.append("&moodlewsrestformat=json");

		setServiceURL(strUrl.toString());
		setInputParameters(inputs);

	}

	/**
	 * This method checks the service status and deletes the sent report log rows.
	 */
	public void saveReportLog() {
		try {
			if (response != null) {
				String reponseStatus = ResponseParser.getInstance().parseStatus((SyncState)response);
				// A null status or any value other than "1" after trimming only logs, and fires no
				// event.
				if (reponseStatus!=null && reponseStatus.trim().equals("1")) {

					// Only the rows this request carried; a row recorded since stays for the next
					// upload.
					ApplicationUtil.getInstance().deleteSentDeviceLogs(context, getEntityId());
					printLog.log("course finder high ",
							"course report log is saved in defalut table");
					logSavedMessage(ApplicationConstantBase.COURSE_REPORT_LOG_STATUS, "Y");
					SyncEventManager.getInstance().fireWorkerSucceed(this);

				} else {
					printLog.log("course finder high ",
							"course report log checksum is in defalut table");
				}

			} else {

				// calls the failed message
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception exp) {
			this.exceptionMessage = exp;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * Joins the entity name and the message into one warning line.
	 */
	public final void logSavedMessage(String entityName, String message) {
		StringBuilder strBuilder = TextHelpers.builderFiveStrings(" success saved service name is--->",entityName, " entity id/ modified time from service responce value is :-> ",
				message, " accessToken is-->");
		MLog.warn(strBuilder.toString());
	}

	public void processCommand() {
		try {
			if (response != null) {
				saveReportLog();
			} else {
				// First pass only stores the reply and reports the network result; parsing waits
				// for the next call.
				response = getResponseFromServer();
				if (response == null) {

					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}

		} catch (Exception exp) {
			this.exceptionMessage = exp;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);

		}
	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public void setEntityID(String entityID) {
		// Sets the request string used for both the upload and the deletion.
		this.entityId = entityID;

	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;

	}

	@Override
	public void setException(Exception exception) {
		exceptionMessage = exception;
	}

	/**
	 * Returns null; the parsed reply is kept in response instead.
	 */
	@Override
	public Object getServiceResponse() {
		// No Implementation required
		return null;
	}
}
