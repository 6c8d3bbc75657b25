/*
 * Sends a student sign-up request built from a SignupDetails DTO and reports the result as worker
 * events. createRequestParams fills the input parameters with the DTO fields plus fixed values
 * such as confirmed "0" and teacherOrstudent "2", and sets a URL carrying the same kind of fields.
 * processCommand fetches the reply and counts it as success when the JSON body has a status key.
 * On success the body is stored through setServiceResponse, which fires worker succeed, and
 * getServiceResponse returns it afterwards.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.core.common.model.SignupDetails;

import java.util.HashMap;

import org.json.JSONObject;

public class TalbevelSignupService extends SyncBaseActivity implements Runnable{
	

	public TalbevelSignupService(){
        super(); 
        this.entityClassName = TalbevelSignupService.class.getSimpleName(); 
        this.serviceName = "local_melimucourse_student_signup";
	}

	@Override
	public void createRequestParams() {
		SignupDetails signupDto = (SignupDetails)getEntityDTO();
		HashMap<String, String> inputParams = new HashMap<String, String>();
		inputParams.put("wsfunction", "local_melimucourse_student_signup");
		inputParams.put("firstname", signupDto.firstName);
		inputParams.put("lastname", signupDto.lastName);
		inputParams.put("email", signupDto.email);
		inputParams.put("confirmed", "0");
		// firstaccess is fixed at "0" in the input parameters, while the URL below appends
		// signupDto.firstAccess.
		inputParams.put("firstaccess", "0");
		inputParams.put("country", signupDto.country);
		inputParams.put("lang", signupDto.lang);
		inputParams.put("timecreated", signupDto.timeCreated);
		inputParams.put("countrycode_1", signupDto.countryCode);
		inputParams.put("mobileno_1", signupDto.mobileNo);
		inputParams.put("agree", signupDto.agree);
        inputParams.put("agree_date", signupDto.agreeDate);
        inputParams.put("source", signupDto.source);
        inputParams.put("medium", signupDto.medium);
        inputParams.put("imei", signupDto.imei);
        inputParams.put("campaign", signupDto.campaign);
		inputParams.put("organization", signupDto.organization);
		// teacherOrstudent is always "2" for this service, both in the parameters and in the URL.
		inputParams.put("teacherOrstudent", "2");
		
		StringBuilder sb = new StringBuilder();
		// The URL repeats the fields in a different order, with source, campaign,
		// teacherOrstudent, imei and medium last. organization appears only in the input
		// parameters.
		sb.append(ApplicationConstantBase.SERVICE_URL)
		.append("/webservice/rest/server.php?moodlewsrestformat=json&wsfunction=")
		.append("local_melimucourse_student_signup")
		.append("&firstname=")
		.append(signupDto.firstName)
		.append("&lastname=")
		.append(signupDto.lastName)
		.append("&email=")
		.append(signupDto.email)
		.append("&confirmed=0")
		.append("&firstaccess=")
		.append(signupDto.firstAccess)
		.append("&country=")
		.append(signupDto.country)
		.append("&lang=")
		.append(signupDto.lang)
		.append("&timecreated=")
		.append(signupDto.timeCreated)
		.append("&countrycode_1=")
		.append(signupDto.countryCode)
		.append("&mobileno_1=")
		.append(signupDto.mobileNo)
		.append("&agree=")
		.append(signupDto.agree)
        .append("&agree_date=")
        .append(signupDto.agreeDate)
        .append("&source=")
       .append(signupDto.source)
        .append("&campaign=")
        .append(signupDto.campaign)
		.append("&teacherOrstudent=")
		.append("2")
		.append("&imei=")
		.append(signupDto.imei)
		.append("&medium=")
		.append(signupDto.medium);
		
		setServiceURL(sb.toString());
		setInputParameters(inputParams);
		
	}

	public void processCommand() {
		try {
			SyncState serverResponse = getResponseFromServer();
			if (serverResponse != null) {

				JSONObject jsonObjectCourseContent = new JSONObject(
						serverResponse.name.toString());

				// Any status value counts as success, including a failure code. A body without the
				// key fails, as does a null reply or a body that is not JSON.
				if (jsonObjectCourseContent.has("status")) {
					networkSuccessMessage = "local_melimucourse_student_signup"
							+ serviceURL;
					setServiceResponse(serverResponse.name);
				} else {
					networkFailedMessage = "local_melimucourse_student_signup"
							+ serviceURL;
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			} else {
				networkFailedMessage = "local_melimucourse_student_signup"
						+ serviceURL;
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} catch (Exception e) {
			// The exception is logged, kept in exceptionMessage and reported as a worker failure.
			ApplicationUtil.loggerInfo(e);
			exceptionMessage = e;
			networkFailedMessage = new StringBuilder("local_melimucourse_student_signup")
					.append(serviceURL).toString();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;
	}

	public void setServiceURL(String serviceUrl) {
		// The leading space separates the URL from the service name in the success or failure
		// message.
		this.serviceURL = " " + serviceUrl;
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}
	
	/**
	 * Stores the body and fires worker succeed. From then on getServiceResponse returns that body.
	 */
	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}
	

}
