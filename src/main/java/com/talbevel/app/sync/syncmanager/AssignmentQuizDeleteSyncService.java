/*
 * Deletes one course module on the server and, after a successful delete, starts a follow-up
 * checksum service. createRequestParams reads the module id from getEntityDTO into cmId and puts
 * it in both the parameter map and the URL. processCommand fetches the reply and reads its
 * "status" field. A value of "1" stores the reply through setServiceResponse, which also fires
 * worker success. It then creates DeleteContentChecksumService through SyncManager, registers that
 * service's name, gives it this context and input, and hands it to fireStartNetworkHit. Any other
 * status, a null reply or an exception fires worker failure.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

// Delete Assignment and Quiz delete server sync service
public class AssignmentQuizDeleteSyncService extends SyncBaseActivity implements
		Runnable {
	
	/**
	 * Filled only by createRequestParams, so it is null until the request has been built.
	 */
	public String cmId;

	/**
	 * Public constructor
	 */
	public AssignmentQuizDeleteSyncService() {
		entityClassName = AssignmentQuizDeleteSyncService.class.getSimpleName();
		serviceName = "talbevel_mod_delete_activity";
	}

	/**
	 * Sets the URL & parameters
	 */
	@Override
	public void createRequestParams() {

		
		// The entity DTO must be a String module id. Any other type throws ClassCastException
		// here, outside processCommand's catch.
		cmId = (String) getEntityDTO();

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("wsfunction",
				"talbevel_mod_delete_activity");
		
		params.put("cmid", cmId);

		

		StringBuilder serviceURL = new StringBuilder();

		serviceURL.append(ApplicationConstantBase.SERVICE_URL);
		serviceURL
				.append("/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=");
		serviceURL.append("talbevel_mod_delete_activity");
		serviceURL.append("&wstoken=");
		serviceURL.append(ApplicationUtil.accessToken);
	
		serviceURL.append("&cmid=");
		serviceURL.append(cmId);

		

		setServiceURL(serviceURL.toString());

		setInputParameters(params);

	}

	/**
	 * @return the server response of the delete request
	 */

	@Override
	public Object getServiceResponse() {

		return serviceResponse;
	}

	/**
	 * @param serviceResponse
	 *            : delete activity webservice response object
	 */
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}

	public void processCommand() {

		try {

			SyncState serverData = getResponseFromServer();

			if (serverData != null) {
				// The reply text in serverData.name must be a JSON object; text that does not
				// parse throws and is reported as a worker failure.
				JSONObject object = new JSONObject(serverData.name.toString());

				// A reply without a "status" key leaves this as "", which falls to the failure
				// branch.
				String strStatus = "";
				if (object.has("status")) {
					strStatus = object.getString("status");
				}

				if (strStatus != null
						&& strStatus.equalsIgnoreCase("1")) {

					networkSuccessMessage = "talbevel_mod_delete_activity"
							+ serviceURL;

					// Worker success is fired here, before the follow-up checksum service is
					// created.
					setServiceResponse(serverData.name);
					
					Context context = this.context;
					INetworkService service = SyncManager
					.getInstance()
					.createService(
							com.talbevel.app.sync.syncmanager.DeleteContentChecksumService.class);
					if (service != null) {
						CopyOnWriteArrayList<String> totalServiceNameList = service
								.getTotalServiceNameList();
						// The follow-up service's own name is added to the name list it reports,
						// and the list is written back to it before setInput runs.
						totalServiceNameList.add(service.getServiceName());
						service.setTotalServiceNameList(totalServiceNameList);
						service.setContext(context);

						/* here take input those service which will have checksume */

						service.setInput();
					}
					SyncEventManager.getInstance().fireStartNetworkHit(service);
					

				} else {
					networkFailedMessage = "talbevel_mod_delete_activity"
							+ serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}

			}else {
				networkFailedMessage = "talbevel_mod_delete_activity"
						+ serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = "talbevel_mod_delete_activity"
					+ serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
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
	 * This method is being used to set service url
	 * 
	 * @param serviceURL
	 *            : url string
	 */
	public void setServiceURL(final String serviceURL) {
		// The leading space keeps the service name and the URL apart in the messages built by
		// concatenation.
		this.serviceURL = " " + serviceURL;
	}

	/**
	 * Exception sets the exception message or string with type of exception
	 * occurred to the class variable 'exceptionMessage'
	 * 
	 * @param exc
	 *            :an exception
	 */
	@Override
	public void setException(Exception exc) {
		this.exceptionMessage = exc;

	}

	@Override
	public void setEntityID(String entityId) {

		// Kept in entityId, while createRequestParams reads the module id from getEntityDTO
		// instead.
		this.entityId = entityId;

	}

}
