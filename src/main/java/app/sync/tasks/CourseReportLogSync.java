/*
 * Uploads a course report log string to the server and, once the server confirms, deletes the
 * device logs that were sent. createRequestParams builds parameters only when a data string is
 * present. run() then does one of three things: it calls the server; it hands off to
 * saveCourseReportLog on a later pass, after response is set; or it reports worker success at once
 * when no parameters exist. Network and worker outcomes go through SyncEventManager, and the
 * service name and URL are kept in the message fields.
 */
package app.sync.tasks;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

public class CourseReportLogSync extends SyncBaseActivity implements Runnable {

	/**
	 * Raw server reply; null means the network pass has not yet stored one.
	 */
	public Object response = null;
 
    public CourseReportLogSync() {
		this.entityClassName =  CourseReportLogSync.class.getSimpleName();
		this.serviceName = ApplicationConstantBase.COURSE_REPORT_LOG_STATUS;
		initializeLogger();
		setIsPrior(true);
	}

	/**
	 * Writes a warning-level log line naming the service and the entity id or modified time that
	 * was saved; saveCourseReportLog passes "Y" as that value.
	 */
	public final void logSavedService(String serviceName, String entityId) {
		MLog.warn(" success saved " + "service name is--->" + serviceName
				+ " entity id/ modified time from service responce value is :"
				+ "-> " + entityId);
	}
	
	@Override
	public void createRequestParams() {
		// With a null or empty data string this call sets no parameters, so run() can take its
		// last branch and report worker success without contacting the server.
		if (getDataString() != null && !getDataString().equals("")) {
			HashMap<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("wsfunction",
						ApplicationConstantBase.COURSE_REPORT_LOG_STATUS);
				requestParams.put("requeststring",
						getDataString());
				requestParams.put("wsmelimuserviceversion",
						"v2");
				requestParams.put("type", "1");
				requestParams.put("localdevicetoken", lgnDTO.localDeviceToken);
				requestParams.put("timestamp", lgnDTO.timestamp + "");
				// The URL repeats the parameter map's values and adds the access token and the
				// JSON format flag, so both must change together.
				this.serviceURL = new StringBuilder()
						.append(ApplicationConstantBase.SERVICE_URL)
						.append("/webservice/rest/server.php?wsfunction=")
						.append(ApplicationConstantBase.COURSE_REPORT_LOG_STATUS)
						.append("&wstoken=")
						.append(ApplicationUtil.accessToken)
						.append("&requeststring=").append(getDataString())
						.append("&type=")
						.append("1")
						.append("&wsmelimuserviceversion=v2&timestamp=").append(lgnDTO.timestamp)
						.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
						.append("&moodlewsrestformat=json")
						.toString();
			setInputParameters(requestParams);
		}

	}

	public void saveCourseReportLog() {
		try {
			if (response != null) {
				String entityId = ResponseParser.getInstance()
						.parseCourseReportLog((SyncState) response);
				// The parsed value must trim to exactly "1". For example, " 1 " passes, while "0"
				// or null only logs a message and fires no worker event, which leaves the local
				// logs in place.
				if (entityId != null && entityId.trim().equals("1")) {
					// Removes only the rows this request carried; a row recorded since stays for the
					// next upload.
					ApplicationUtil.getInstance().deleteSentDeviceLogs(context, getDataString());
					printLog.logValue("course finder high ",
							"course report log is saved in defalut table");
					logSavedService(ApplicationConstantBase.COURSE_REPORT_LOG_STATUS,
							"Y");
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					printLog.logValue("course finder high ",
							"course report log checksum is in defalut table");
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

	@Override
	public void run() {
		try {
			if (response != null) {
				saveCourseReportLog();
			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				// Stores the reply so the next run() call goes to saveCourseReportLog instead of
				// calling the server again.
				response = getResponseFromServer();
				if (response == null) {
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
			// Any exception on the network path is reported as a network failure, with the service
			// name and URL kept for the log.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void setException(Exception exceptionHandler) {
		this.exceptionMessage = exceptionHandler;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
