/*
 * Sends a representative request for a user and course from an EnrolRepresentative DTO, with the
 * add_remove value taken from the DTO, and reports the result as worker events.
 * createRequestParams fills the input parameters, including wstoken and the login timestamp, and
 * calls the onRequestParamsCreated hook before storing them. run fetches the reply, checks its
 * status and, on success, stores the body through setServiceResponse, which fires worker succeed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.core.common.model.EnrolRepresentative;

import java.util.HashMap;

import org.json.JSONObject;

public class MakeRepresentativeSyncService extends SyncBaseActivity implements
		Runnable {

	public MakeRepresentativeSyncService(){
		 super(); 
	     this.entityClassName = SearchAndEnrollSyncService.class.getSimpleName(); 
	     this.serviceName = "talbevel_enrol_make_representative";
	}
	
	@Override
	public void createRequestParams() {
		EnrolRepresentative enrollRegisterRepresentativeDto = (EnrolRepresentative) getEntityDTO();
		HashMap<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction","talbevel_enrol_make_representative");
		inputParams.put("uid", enrollRegisterRepresentativeDto.userId);
		inputParams.put("courseid",enrollRegisterRepresentativeDto.courseId);
        // Concatenating with "" turns the timestamp into the String the map needs.
        inputParams.put("timestamp", lgnDTO.timestamp + "");
        inputParams.put("add_remove", enrollRegisterRepresentativeDto.addRemove);
		// The access token is sent as the wstoken input parameter.
		inputParams.put("wstoken", ApplicationUtil.accessToken);
		inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);

        StringBuilder stringBuilder = new StringBuilder()
                .append(ApplicationConstantBase.SERVICE_URL)
                .append("/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=")
                .append("talbevel_enrol_make_representative")
                .append("&uid=")
                .append(enrollRegisterRepresentativeDto.userId)
                .append("&courseid=")
                .append(enrollRegisterRepresentativeDto.courseId)
                .append("&timestamp=")
                .append(lgnDTO.timestamp)
                .append("&add_remove=")
                .append(enrollRegisterRepresentativeDto.addRemove)
                .append("&wstoken=")
                .append(ApplicationUtil.accessToken)
                .append("&localdevicetoken=")
                .append(lgnDTO.localDeviceToken);

        stringBuilder.toString();
        onRequestParamsCreated();
        setInputParameters(inputParams);

	}

    /**
     * Empty hook, called before setInputParameters. A subclass can override it to act once the DTO
     * values are read, but the map is not yet stored at that point.
     */
    public void onRequestParamsCreated() {
    }

	@Override
	public void run() {
		try {
			SyncState serverResponse = getResponseFromServer();
			if (serverResponse != null) {

				// serverResponse.name holds the raw JSON body. A body that is not a JSON object
				// throws and is handled by the catch, which fires worker failed.
				JSONObject jsonObjectCourseContent = new JSONObject(
						serverResponse.name.toString());

				// Only a "status" of "1" counts as success, as in the other enrol replies. Any
				// other value, a body without it, a null response, or a parse failure fires
				// worker failed.
				if ("1".equals(jsonObjectCourseContent.optString("status"))) {
					networkSuccessMessage = "talbevel_enrol_make_representative"
							+ serviceURL;
					setServiceResponse(serverResponse.name);
				} else {
					networkFailedMessage = "talbevel_enrol_make_representative"
							+ serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			} else {
				networkFailedMessage = "talbevel_enrol_make_representative"
						+ serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = new StringBuilder("talbevel_enrol_make_representative")
					.append(serviceURL).toString();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * Ignores the exception passed in. In this class exceptionMessage is set only inside run.
	 */
	@Override
	public void setException(Exception exception) {

	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
	
	/**
	 * Stores the body and fires worker succeed, so run calls it only after the status check
	 * passes.
	 */
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}

}
