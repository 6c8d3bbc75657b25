/*
 * Sends a user's final device-prepared status to the server in a single call and keeps the parsed
 * reply. createRequestParams takes the user id, status, token and timestamp from a Course DTO, and
 * the modified time from getEntityTime. run sends the request, parses the response into
 * parsedResponse and fires the internal network success or failure event. After that,
 * getServiceResponse returns the parsed value.
 */
package app.sync.tasks;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.HashMap;

/**
 * This class is responsible for implement send device prepared status
 * 
 * 
 */
public class SendDevicePreparedStatus extends SyncNetworkBaseActivity implements Runnable, INetworkService {

	/** The parsed response. */
	public String parsedResponse;

	/**
	 * Instantiates a new send device prepared status task.
	 * 
	 */
	public SendDevicePreparedStatus() {
		entityClassName = SendDevicePreparedStatus.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS;
		setIsPrior(true);
	}

	/**
	 * This is a overriding method responsible for creating request parameters
	 * to send to the server.
	 */
	@Override
	public void createRequestParams() {
		// getEntityDTO must hold a Course here; any other type throws ClassCastException out of
		// this method.
		Course courseEnrolmentListDTO = (Course) getEntityDTO();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wsfunction", ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS);
		params.put("userid", courseEnrolmentListDTO.userId);
		// getEntityTime supplies both the "modifiedtime" parameter and the URL's timemodified
		// value.
		params.put("modifiedtime", getEntityTime());
		params.put("device_prepared_final_status", courseEnrolmentListDTO.devicePreparedFinalStatus);
		params.put("localdevicetoken", courseEnrolmentListDTO.localDeviceToken);
		params.put("timestamp", courseEnrolmentListDTO.timestamp + "");

		StringBuilder sbr = new StringBuilder();
		sbr.append(" ");
		sbr.append(ApplicationConstantBase.SERVICE_URL);
		sbr.append("/webservice/rest/server.php?wstoken=");
		sbr.append(ApplicationUtil.accessToken);
		sbr.append("&moodlewsrestformat=json&wsfunction=");
		sbr.append(ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS);
		sbr.append("&userid=");
		sbr.append(courseEnrolmentListDTO.userId);
		sbr.append("&device_prepared_final_status=");
		sbr.append(courseEnrolmentListDTO.devicePreparedFinalStatus);
		sbr.append("&timemodified=");
		sbr.append(getEntityTime());
		sbr.append("&localdevicetoken=");
		sbr.append(courseEnrolmentListDTO.localDeviceToken);
		sbr.append("&timestamp=");
		sbr.append(courseEnrolmentListDTO.timestamp);
		serviceURL = sbr.toString();
		setInputParameters(params);
	}

	@Override
	public Object getServiceResponse() {
		// This is null until a run has parsed a response; a failed run leaves any earlier value in
		// place.
		return parsedResponse;
	}

	/**
	 * This is a overriding method responsible to monitor receiving response
	 * from the WEB Server.
	 */
	@Override
	public void run() {
		try {
			// Unlike the two-call tasks, the response is fetched and parsed in the same call, and
			// the events fired are the internal network ones.
			SyncState serverResponse = getResponseFromServer();
			if (serverResponse != null) {
				networkSuccessMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
				// If parsing throws, the success event is skipped and the catch reports an
				// internal network failure.
				parsedResponse = ResponseParser.getInstance().parseDevicePreparedStatusResponse(serverResponse);
				SyncEventManager.getInstance().fireInternalNetworkSucceed(this);
			} else {
				networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}
		} catch (Exception e) {
			// The exception is stored in exceptionMessage, the same field that setException
			// writes.
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage = ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS + serviceURL;
		}
	}

	/**
	 * Sets the exception message.
	 * 
	 * @param message
	 *            the new exception message
	 */
	@Override
	public void setException(Exception message) {
		this.exceptionMessage = message;
	}

	/**
	 * Set entity ID
	 * 
	 * @param id
	 *            entity id.
	 */
	@Override
	public void setEntityID(String id) {
		this.entityId = id;

	}

}
