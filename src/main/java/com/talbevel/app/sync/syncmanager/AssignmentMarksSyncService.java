/*
 * Downloads the user's assignment marks and saves them through DBAdapter when the server's
 * checksum differs from the saved one. createRequestParams reads the stored checksum for this user
 * and service from checksum_users and puts it in the parameter map. The URL carries
 * lgnDTO.checksum and ApplicationUtil.userId, while the map carries checksumValue and
 * lgnDTO.userId. processCommand works in two passes: with responseData null it fetches and fires a
 * network event, and once responseData is set a later call runs handleServerResponse, which
 * validates, saves and fires a worker event.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@link SyncBaseActivity} subclass which is used for get assignment marks
 * details from the server
 * 
 * 
 */
public class AssignmentMarksSyncService extends SyncBaseActivity implements
		Runnable {

	// member variable
	public Object responseData = null;
	/**
	 * This class never assigns it, so saveMarks receives "0" unless other code sets the field.
	 */
	public String lastMaxTimestamp = "0";

	/**
	 * Public constructor
	 */
	public AssignmentMarksSyncService() {

		entityClassName = AssignmentMarksSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL;
		initializeLogger();

	}

	/**
	 * 
	 * @see com.talbevel.app.sync.syncmanager.SyncBaseActivity#
	 * createRequestParams()
	 */
	@Override
	public void createRequestParams() {

		// Stays "0" when no checksum row exists for this user and service.
		String checksumValue = "0";

		String whereCndition = "user_id='" + ApplicationUtil.userId
				+ "' and service_name='"
				+ context.getString(R.string.GET_ALL_ASSIGNMENT_MARKS_DETAIL)
				+ "'";

		String columnArray[] = { "checksum_value" };

		ArrayList<ArrayList<String>> syncList = ApplicationUtil.getInstance()
				.uploadListFromDB("checksum_users", columnArray, whereCndition,
						context);
		// If sync_list is not empty
		if (syncList != null && !syncList.isEmpty()) {
			// With several matching rows the last one's checksum is used.
			for (int counter = 0; counter < syncList.size(); counter++) {
				ArrayList<String> itrTuple = syncList.get(counter);
				checksumValue = itrTuple.get(0);
				printLog.log("course content sync ",
						"get assignment marks details checksumvalue is---->"
								+ checksumValue);

			}
		} else {
			printLog.log("course content sync ",
					"get assignment marks details checksum value is in else---->");
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("wsfunction",
				ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL);
		params.put("userID", lgnDTO.userId);
		// The service version "v3" is sent both in the map and in the URL.
		params.put("wsmelimuserviceversion", "v3");
		params.put("checksum", checksumValue);

		params.put("localdevicetoken", lgnDTO.localDeviceToken);

		params.put("timestamp", lgnDTO.timestamp + "");

		StringBuilder serviceURL = new StringBuilder();
		serviceURL.append(ApplicationConstantBase.SERVICE_URL);

		serviceURL.append("/webservice/rest/server.php?wsfunction=");
		serviceURL.append(context
				.getString(R.string.GET_ALL_ASSIGNMENT_MARKS_DETAIL));

		serviceURL.append("&wstoken=");
		serviceURL.append(ApplicationUtil.accessToken);

		serviceURL.append("&wsmelimuserviceversion=");
		serviceURL.append("v3");
		serviceURL.append("&userID=");
		serviceURL.append(ApplicationUtil.userId);

		serviceURL.append("&checksum=");
		serviceURL.append(lgnDTO.checksum);

		serviceURL.append("&timestamp=");
		serviceURL.append(lgnDTO.timestamp);

		serviceURL.append("&localdevicetoken=");
		serviceURL.append(lgnDTO.localDeviceToken);
		serviceURL.append("&moodlewsrestformat=json");

		setServiceURL(serviceURL.toString());

		setInputParameters(params);

	}

	/**
	 * Handles the server response
	 */

	public void handleServerResponse() {

		try {

			ResponseParser parser = ResponseParser.getInstance();

			SyncState response = (SyncState) responseData;
			getContext();
			AssignmentMarkListDTO dataList = parser
					.parseMarks(response);

			// A "datablank" status counts as success with nothing stored. A null status makes trim
			// throw, and the catch reports a worker failure.
			if (dataList.getStatus().trim().equals("datablank")) {

				printLog.log("topic completion", "server data is blank");

				networkSuccessMessage = ApplicationConstantBase.GET_ALL_ASSIGNMENT_MARKS_DETAIL
						+ " == " + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);

			} else if (dataList.getStatus().trim().equals("success")
					&& dataList.getServerDataLocalChecksum() != null
					&& dataList.getServerDataLocalChecksum().equals(
							dataList.getServerChecksum())) {
				
				// An empty data list finishes successfully without writing. A null list falls
				// through to the saving branch.
				if(dataList.getData()!=null && dataList.getData().isEmpty()){

					printLog.log("course content sync ",
							"get assignment marks service result is blank no data available");
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}else{

					if (dataList.getStatus().trim().equals("success")
							&& dataList.getServerDataLocalChecksum() != null
							&& dataList.getServerDataLocalChecksum().equals(
									dataList.getServerChecksum())) {
	
						printLog.log("course content sync ",
								"get assignment marks there is same saved checksum is----> "
										+ dataList.getServerChecksum()
										+ "serverchecksum is--->"
										+ dataList.getServerDataLocalChecksum()
										+ "status is--->" + dataList.getStatus());
						// The save is skipped when the login checksum already equals the server
						// checksum, because the stored marks are current then. A null
						// lgnDTO.checksum throws and is reported as a worker failure.
						if (!lgnDTO.checksum.trim().equals(dataList.getServerChecksum())) {
	
							DBAdapter db = DBAdapter.getInstance(context);
	
							// save into the db
							db.saveMarks(dataList, dataList.getServerChecksum(),
									lastMaxTimestamp, context,
									ApplicationConstantBase.isRegularSyc);
	
						} else {
							printLog.log("course content sync ",
									"get assignment marks checksum are macthed no need to hit webservice");
						}
	
						SyncEventManager.getInstance().fireWorkerSucceed(this);
	
					} else {
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}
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

			// A non-null responseData means the fetch pass already ran, so this run only handles
			// the stored reply.
			if (responseData != null) {
				handleServerResponse();

			} else {
				// Fetch response from server

				responseData = getResponseFromServer();

				if (responseData == null) {

					SyncEventManager.getInstance().fireNetworkFailed(this);

				} else {
					// Only the network stage is reported here; validation and saving happen on the
					// later run that calls handleServerResponse.
					SyncEventManager.getInstance().fireNetworkSucceed(this);

				}

			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;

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
		// Returns null: the results are written to the database instead.
		return null;
	}

	@Override
	public void setEntityID(String entityId) {
	}

}
