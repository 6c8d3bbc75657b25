/*
 * Reports the device and its user to a central server whose URL is stored in the configuration
 * table, and records the license result that comes back. createRequestParams reads the URL, the
 * device IMEI, the installed version and a user row into fields. It builds parameters only when
 * the URL is set. run fetches the response on one call, and processLicenseResponse handles it on a
 * later call. A confirmed license clears ApplicationConstantBase.LICENSE_FAIL and stores the
 * current time as central_server_timestamp, which createRequestParams reads back next time.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class SendCentralServerInfo is responsible for sending the user and device information to the central server.
 */
public class SendCentralServerInfo extends SyncBaseActivity implements Runnable {

	/** The url. */
	public String centralServerUrl;

	/** The imei. */
	public String imei;

	/** The version id. */
	public int versionId;

	/** The response. */
	public Object serverResponse = null;

	/**
	 * These default to empty strings, so the request still carries the keys when the user table
	 * has no rows.
	 */
	public String userId="";
	public String firstName="";
	public String lastName="";


	/**
	 * Instantiates a new sync central server info.
	 */
	public SendCentralServerInfo() {
		entityClassName = SendCentralServerInfo.class.getSimpleName();
		serviceName = ApplicationConstantBase.SEND_CENTRAL_SERVER_INFO;
		initializeLogger();
		setIsPrior(true);
	}

	/**
	 * This is a overriding method responsible for creating request
	 * parameters to send to the server.
	 */
	@Override
	public void createRequestParams() {
		try {
			CentralServerDTO centralServerDto = (CentralServerDTO) getEntityDTO();
			centralServerUrl = new UserEntity().getConfigurationInfo("central_server_url");
			imei = ApplicationUtil.fetchDeviceIMEI(context);
			versionId = ApplicationUtil.getCurrentIntsallVersion(context);
			
			ArrayList<ArrayList<String>> mobileUserData = ApplicationUtil.getInstance().uploadListFromDB("user", new String[] { "user_server_id", "first_name",
					"last_name" }, null, context);
			if (mobileUserData != null && mobileUserData.size() > 0) {
				// Each row overwrites the three fields, so with several user rows only the last
				// row's values are sent.
				for (int i = 0; i < mobileUserData.size(); i++) {
					ArrayList<String> data = mobileUserData.get(i);
					userId = data.get(0);
					firstName = data.get(1);
					lastName = data.get(2);
				}
			}

			
			if(centralServerUrl != null && !centralServerUrl.equals("")){
				
				String savedCentralserverTime = new UserEntity().getConfigurationInfo("central_server_timestamp");
				// A missing or non-numeric stored timestamp throws NumberFormatException, which
				// the catch only logs. Because centralServerUrl is already set by then, the
				// request is still built below.
				long centralServerTime= Long.parseLong(savedCentralserverTime);
				// 604800 is 7 × 24 × 3600 seconds, one week after the stored time.
				long nextWeekTime= centralServerTime+604800;
				System.out.println("central server centralServerTime is--> "+savedCentralserverTime +"savedCentralServerTimestamp is-->"+centralServerTime+"nextWeekTime is--->"+nextWeekTime);	
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);

		}
		// The check sits outside the try so that an exception thrown after the URL was read does
		// not stop the request. With no URL, no input parameters are set here.
		if (centralServerUrl != null && !centralServerUrl.equals("")) {
			
			HashMap<String, String> inputParams = new HashMap<String, String>();
			inputParams.put("userid", userId);
			inputParams.put("imei", imei);
			inputParams.put("server_url", ApplicationConstantBase.SERVICE_URL);
			inputParams.put("firstname", firstName);
			inputParams.put("lastname", lastName);
			inputParams.put("versionid", versionId + "");
			// The configured URL is used as is; the values travel only in the parameter map.
			serviceURL = centralServerUrl;
			MLog.warn("central server info is ===   ?userid=" + userId
					+ "&imei=" + imei + "&server_url="
					+ ApplicationConstantBase.SERVICE_URL + "&firstname="
					+ firstName + "&lastname=" + lastName + "&versionid="
					+ versionId);

			setInputParameters(inputParams);
		}
	}

	/**
	 * This method is responsible for handling the parsed response
	 * received from server.
	 */
	public void processLicenseResponse() {
		try {
			if (serverResponse != null) {

				Course licenseVerificationDto = ResponseParser.getInstance()
											.parseLicenseResponse((SyncState) serverResponse);
				// Example: status "1" with licenseStatus "1" is a valid license, and status "1"
				// with "0" sets LICENSE_FAIL. Any other combination, including a null
				// licenseStatus, is only logged.
				if (licenseVerificationDto.status.equals("1")
						&& licenseVerificationDto.licenseStatus != null
						&& licenseVerificationDto.licenseStatus.equals("1")) {

					ApplicationConstantBase.LICENSE_FAIL = false;
						MLog.warn("central server send  time is saved in database current time is-->"+ApplicationUtil.getCurrentUnixTime());
						ContentValues cvCentralServerTime = new ContentValues();
						cvCentralServerTime.put("value",
								ApplicationUtil.getCurrentUnixTime());
						ApplicationUtil.getInstance().updateDataInDB(
								"configuration",
								cvCentralServerTime, context,
								"key = 'central_server_timestamp'", null);

				} else if (licenseVerificationDto.status.equals("1")
						&& licenseVerificationDto.licenseStatus != null
						&& licenseVerificationDto.licenseStatus.equals("0")) {

					MLog.warn("central server license fail");
					ApplicationConstantBase.LICENSE_FAIL = true;
				} else {
					MLog.warn("central server failed to sync");
				}
				// Every parsed response, even a failed or unrecognised one, is reported as a
				// worker success. Only a null response or an exception counts as a failure.
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			} else {
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * This is a overriding method responsible to monitor receiving response
	 * from the server.
	 */
	@Override
	public void run() {
		try {
			if (serverResponse != null) {
				processLicenseResponse();
			} else {
				// Without input parameters nothing is sent and the worker is reported as
				// succeeded.
				if (getInputParameters() != null && !getInputParameters().equals("")) {

					serverResponse = getResponseFromServer();

					if (serverResponse == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				} else {

					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public Object getServiceResponse() {
		return null;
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

	@Override
	public void setEntityID(String id) {
		this.entityId = id;
	}

}
