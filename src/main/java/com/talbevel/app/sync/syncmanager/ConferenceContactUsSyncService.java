/*
 * Sends a contact-us message to the server and reports whether the server accepted it. The entity
 * DTO is an Address whose fields carry the form: line1 as name, line2 as email, city as phone
 * number and postalCode as message. Unlike the poll services, processCommand fetches and then
 * handles the response in the same call. A success here therefore raises worker events rather than
 * a network-success event.
 */
package com.talbevel.app.sync.syncmanager;

import android.util.Log;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Address;
import app.model.SyncState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ConferenceContactUsSyncService extends SyncBaseActivity
		implements Runnable {
	/**
	 * Null until the first fetch. Once set, a later processCommand call re-runs handleResponse on
	 * the same body instead of sending the message again.
	 */
	public SyncState response = null;

	public Address contactUsDTO;

	public ConferenceContactUsSyncService() {
		entityClassName = RegisterEnrollSyncService.class.getSimpleName();
		this.serviceName = ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE;
		setISUIThread(true);
		initializeLogger();
	}

	public void setServiceURL(String finalURL) {
		this.serviceURL = finalURL;
	}

	@Override
	public void setEntityID(String idOfEntity) {
	}

	/**
	 * Always returns null, so listeners cannot read the body through this method, even though
	 * processCommand stores it with setServiceResponse.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	@Override
	public void createRequestParams() {

		contactUsDTO = (Address) getEntityDTO();

		final Map<String, String> getPair = new HashMap<String, String>();
		getPair.put("wsfunction",
				 ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE);
		getPair.put("name", contactUsDTO.line1);
		getPair.put("email", contactUsDTO.line2);
		getPair.put("phonenumber", contactUsDTO.city);
		getPair.put("message", contactUsDTO.postalCode);
		getPair.put("moodlewsrestformat", "json");
		getPair.put("wstoken", ApplicationUtil.accessToken);

		final StringBuilder strBuilder = new StringBuilder();

		// Builds the GET URL from the same fields as getPair but in a different order. When a
		// field is added, both the map and the URL must be kept in step.
		strBuilder.append(ApplicationConstantBase.SERVICE_URL)
				.append("/webservice/rest/server.php?wsfunction=")
				.append(ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE)
				.append("&name=").append(contactUsDTO.line1)
				.append("&moodlewsrestformat=json&wstoken=").append(ApplicationUtil.accessToken)
				.append("&email=").append(contactUsDTO.line2)
				.append("&phonenumber=").append(contactUsDTO.city)
				.append("&message=").append(contactUsDTO.postalCode);
		String FinalServiceURL = strBuilder.toString();

		Log.e("Conact us url",ApplicationConstantBase.SERVICE_URL+"/webservice/rest/server.php?wsfunction="
				+ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE
				+"&name="+contactUsDTO.line1+"&moodlewsrestformat=json"
				+ "&email="+ contactUsDTO.line2+"&phonenumber="
				+ contactUsDTO.city+ "&message="+ contactUsDTO.postalCode);
		this.setServiceURL(FinalServiceURL);
		this.setInputParameters(getPair);
	}

	public final void handleResponse() {
		try {

			if (this.response != null) {
				String resp = this.response.name;
				// The body must be a JSON array whose first object has a status field compared as
				// text against "1". An empty array makes getJSONObject(0) throw, and the catch
				// below turns that into a worker failure.
				JSONArray jsonArray = new JSONArray(resp);

				SyncEventManager syncEventManager = SyncEventManager.getInstance();
				if (jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("1"))

				syncEventManager.fireWorkerSucceed(this);
				else
					syncEventManager.fireWorkerFailed(this);
			}
		} catch (Exception e) {
			// Keeps the exception through setException, which, unlike the poll services' version,
			// actually stores it.
			setException(e);
			this.networkFailedMessage = serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	public void processCommand() {

		try {
			if (this.response != null) {
				this.handleResponse();
			} else {
				this.response = this.getResponseFromServer();
				if (this.response == null) {
					// A null result from the server is a network failure. The message prefixes the
					// URL with the service constant.
					this.networkFailedMessage = ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE+ this.serviceURL;
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					this.networkSuccessMessage = ApplicationConstantBase.CONFERENCE_CONTACT_US_SERVICE + this.serviceURL;
					// Stores the raw body text, then handles it immediately instead of waiting for
					// a second processCommand call.
					this.setServiceResponse(this.response.name);
					this.handleResponse();
				}
			}
		} catch (Exception e) {
			// Errors from the fetch end as network failures. Parsing errors inside handleResponse
			// are caught there and end as worker failures instead.
			this.setException(e);
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}
	@Override
	public void run() {
		this.processCommand();
	}

	public void setServiceResponse(Object objServiceResponse) {
		this.serviceResponse = objServiceResponse;
	}
}
