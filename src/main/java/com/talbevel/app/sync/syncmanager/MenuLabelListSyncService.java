/*
 * Fetches the menu label list in two passes of `processCommand`, using `serverResponse` as the
 * marker between them. On the first pass `serverResponse` is null, so the response is fetched from
 * the server and a network succeed or failed event is fired. On a later pass, once
 * `serverResponse` is set, `saveUniversityDetails` parses it, stores the data through
 * `UniversityEntity` and fires a worker succeed or failed event. `createRequestParams` reads the
 * stored checksum for this user and service and builds the service URL and parameter map that the
 * base class uses.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.DataResponse;
import app.webservice.parser.ResponseParser;
import app.util.text.TextHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the menu label list from the server and saves the returned
 * details.
 */
public class MenuLabelListSyncService extends SyncBaseActivity implements
		Runnable {

	/**
	 * Null until a fetch returns data, so it decides which phase `processCommand` runs; it is set
	 * from outside or by the first pass.
	 */
	public Object serverResponse = null;

	public MenuLabelListSyncService() {
		entityClassName = TextHelpers.getSimpleNameList(MenuLabelListSyncService.class);
		serviceName = ApplicationConstantBase.GET_MENULABEL_LIST;
		initializeLogger();
	}

	@Override
	public void createRequestParams() {
		// Stays "0" when the `checksum_users` table has no row for this user and service.
		String checksum = "0";
		ArrayList<ArrayList<String>> onlineCheckSum;
		StringBuilder checksumQuery = TextHelpers.builderOf("user_id='");
		checksumQuery.append(ApplicationUtil.userId);
		checksumQuery.append("' and service_name='");
		checksumQuery.append(ApplicationConstantBase.GET_MENULABEL_LIST);
		checksumQuery.append("'");
		onlineCheckSum = ApplicationUtil.getInstance().uploadListFromDB(
				"checksum_users",
				new String[] { "checksum_value" },
				checksumQuery.toString(), context);

		if (onlineCheckSum != null && !onlineCheckSum.isEmpty()) {

			// Each row overwrites `checksum`, so with rows "5" and "9" the value sent is "9".
			for (int cs = 0; cs < onlineCheckSum.size(); cs++) {
				checksum = onlineCheckSum.get(cs).get(0);
				
			}

		} else {
			
			printLog.log(
					"menu label online communities",
					"menu label online communities checksum value is in else---->");
			checksum = "0";
		}

		HashMap<String, String> inputParams = new HashMap<String, String>();

		inputParams.put("wsfunction",
				ApplicationConstantBase.GET_MENULABEL_LIST);
		
		//to give last modified time as 0
		inputParams.put("lastmodifiedtime",
				"0");
		
		String timestamp = TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputParams, "localdevicetoken", lgnDTO.localDeviceToken),lgnDTO.timestamp, "");
		
		// The query string sends the stored checksum as `lastmodifiedtime`, while the parameter
		// map keeps "0" for that key.
		String url = TextHelpers.putPairAndNewBuilder(inputParams, "timestamp", timestamp)
				.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").append(ApplicationConstantBase.GET_MENULABEL_LIST).append("&wstoken=")
                .append(ApplicationUtil.accessToken).append("&lastmodifiedtime=").append(checksum).append("&timestamp=").append(lgnDTO.timestamp).append("&localdevicetoken=").append(lgnDTO.localDeviceToken).append("&moodlewsrestformat=json").toString();


		setServiceURL(url);

		setInputParameters(inputParams);
	}

	@Override
	public Object getServiceResponse() {
		// Always null here; the fetched data is held in the public `serverResponse` field instead.
		return null;
	}

	@Override
	public void setException(Exception e) {
		exceptionMessage = e;

	}

	public void saveUniversityDetails() {
		DataResponse universityResponse;
		try {
			ResponseParser responseParser = ResponseParser.getInstance();
			universityResponse = (DataResponse) responseParser
					.parseDataResponse(serverResponse, getContext());


			// A null status throws here, and the catch below reports it as a worker failure.
			String status = universityResponse.getStatus();

			/**
			 * save the details only when the server reports success
			 */
			if (status.trim().equals("success")) {
				UniversityEntity universityEntity = new UniversityEntity(
						context);
				universityEntity
						.saveUniDetails(universityResponse.getData());
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			} else {
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {

			exceptionMessage = e;
			// The message is the service name and URL joined with no separator.
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	public void processCommand() {
		try {
			if (serverResponse != null) {
				saveUniversityDetails();
			} else {
				/**
				 * Http for JSON Response
				 */
				serverResponse = getResponseFromServer();

				if (serverResponse == null) {
					// `serverResponse` stays null, so the next run fetches again instead of
					// saving.
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}


			}
		} catch (Exception e) {
			exceptionMessage = e;

			networkFailedMessage = serviceName + serviceURL;
			// Any exception during fetch or save is reported as a network failure, even if it came
			// from parsing.
			SyncEventManager.getInstance().fireNetworkFailed(this);

		}
	}

	@Override
	public void run() {

		processCommand();
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public void setEntityID(String entityID) {
	}

}
