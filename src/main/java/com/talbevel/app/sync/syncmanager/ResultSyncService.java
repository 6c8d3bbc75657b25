/*
 * Fetches a student's result for the roll number held as the entity id, over two runs of the same
 * instance. The first run calls getResponseFromServer, keeps the reply in response and fires
 * network-succeed. A later run finds response already set, stores it as the service response and
 * fires worker-succeed. Any exception fires network-failed instead.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.HashMap;

public class ResultSyncService extends SyncBaseActivity implements
		Runnable {

	public Object response=null;
	public ResultSyncService() {
		entityClassName = CourseSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_student_result";
		setISUIThread(true);
	}

	@Override
	public void createRequestParams() {

		// The same five values are also written into the query string below, so a change to one
		// must be made in both.
		HashMap<String, String> inputParameters = new HashMap<>();

		inputParameters.put("uid", lgnDTO.userId);
		inputParameters.put("localdevicetoken", lgnDTO.localDeviceToken);
		inputParameters.put("roll_number", getEntityId());
		inputParameters.put("wstoken",	ApplicationUtil.accessToken);
		inputParameters.put("wsfunction", "local_melimucourse_get_student_result");

		String serviceURL = new StringBuilder()
				.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wstoken=")
				.append(ApplicationUtil.accessToken) 
				.append("&moodlewsrestformat=json&wsfunction=")
				.append("local_melimucourse_get_student_result")
				.append("&uid=")
				.append(lgnDTO.userId)
				.append("&localdevicetoken=")
				.append(lgnDTO.localDeviceToken)
				.append("&roll_number=")
				.append(getEntityId()).toString();
		
		setServiceURL(serviceURL);
		setInputParameters(inputParameters);
	}

	@Override
	public void run() {
		try
        {
			// A non-null response means the first run has already fetched, so this run makes no
			// new request and only passes the stored reply on.
			if(this.response!=null)
            {
                setServiceResponse(this.response);
                SyncEventManager.getInstance().fireWorkerSucceed(this);
			}else
            {
                response=getResponseFromServer();
                SyncEventManager.getInstance().fireNetworkSucceed(this);

			}
        }
		catch (Exception e) {
			// Any failure, including one inside the fetch, is reported as a network failure, with
			// the service name and URL joined as the message.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
