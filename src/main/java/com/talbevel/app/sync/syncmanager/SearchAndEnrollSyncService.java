/*
 * Builds an enrollment request from a SearchEnrollDTO and performs it synchronously in run, with
 * no separate parse pass. A JSON reply that contains a "status" key is stored and fires worker
 * success through setServiceResponse. A null reply, a reply without that key, or any exception
 * fires worker failure instead. createRequestParams needs the entity DTO to be set before it is
 * called.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.core.data.model.SearchEnrollDTO;

import java.util.HashMap;

import org.json.JSONObject;

/* Sends a student's enrollment request for a course to the server. */

public class SearchAndEnrollSyncService extends SyncBaseActivity implements Runnable {

	public SearchAndEnrollSyncService() {
		this.entityClassName = SearchAndEnrollSyncService.class.getSimpleName();
		this.serviceName = "local_melimucourse_search_and_enroll";
	}

	@Override
	public void createRequestParams() {
		// A null DTO throws at the first field read, and a DTO of another type throws at the cast;
		// nothing in this method catches either.
		SearchEnrollDTO searchEnrollDTO = (SearchEnrollDTO) this.getEntityDTO();
		
		HashMap<String, String> inputparam = TextHelpers.mapOfPair(
				"wsfunction", "local_melimucourse_search_and_enroll");
		inputparam.put("studentId", searchEnrollDTO.studentId);
		inputparam.put("courseId", searchEnrollDTO.courseId);
		inputparam.put("enrollmentDate", searchEnrollDTO.enrollmentDate);
		inputparam.put("enrollmentStatus", searchEnrollDTO.enrollmentStatus);
		
		StringBuilder requestString = TextHelpers.putPairAndNewBuilder(
				inputparam, "wstoken", ApplicationUtil.accessToken);
		TextHelpers.appendFourStr2(requestString, ApplicationConstantBase.SERVICE_URL,
				"/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=", "local_melimucourse_search_and_enroll", 
				"&studentId=");
		requestString.append(searchEnrollDTO.studentId);
		requestString.append("&courseId=").append(searchEnrollDTO.courseId);
		requestString.append("&enrollmentDate=").append(searchEnrollDTO.enrollmentDate);
		requestString.append("&enrollmentStatus=").append(searchEnrollDTO.enrollmentStatus);
		requestString.append("&wstoken=").append(ApplicationUtil.accessToken);
		
		setServiceURL(requestString.toString());
		setInputParameters(inputparam);
	}

	
	@Override
	public Object getServiceResponse() {
		
		return serviceResponse;
	}

	@Override
	public void run() {

		try {

			SyncState result = this.getResponseFromServer();

			if (result != null) {

				// The reply body must be JSON object text; anything else throws a JSONException
				// and ends in the failure handling below.
				JSONObject resultJson = new JSONObject(result.data.toString());

				// Only the presence of the key is checked, not its value.
				if (resultJson.has("status")) {
					this.networkSuccessMessage = "local_melimucourse_search_and_enroll"
							+ this.serviceURL;
					this.setServiceResponse(result.data);
				} else {
					this.networkFailedMessage = "local_melimucourse_search_and_enroll"
							+ this.serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}

			} else {
				this.networkFailedMessage = "local_melimucourse_search_and_enroll"
						+ this.serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception ex) {
			ApplicationUtil.loggerInfo(ex);
			this.exceptionMessage = ex;
			this.networkFailedMessage = TextHelpers.builderOf(
					"local_melimucourse_search_and_enroll").append(this.serviceURL).toString();

			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	public void setServiceURL(String serviceURL) {
		// The stored URL is prefixed with a single space.
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceResponse(Object serviceResponse) {
		// Storing the response doubles as the completion signal, so each call fires worker
		// success.
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}
}
