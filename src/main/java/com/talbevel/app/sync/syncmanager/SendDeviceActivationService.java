/*
 * Sends device activation details for the locally stored enrolled courses and reports the outcome
 * as an internal network event rather than a worker event. createRequestParams reads the
 * enrolled_courses column of user_setting and builds a data string from the entity id, the device
 * IMEI and the cleaned course list of each row. It sends that string with the timestamp and device
 * token of the Course entity DTO. processCommand treats any non-null reply as success and calls
 * completeActivation; a null reply or an exception fires internal network failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.Course;

import java.util.ArrayList;
import java.util.HashMap;

public class SendDeviceActivationService extends SyncNetworkBaseActivity
		implements Runnable, INetworkService {

	public Course response;

	public SendDeviceActivationService() {
		this.entityClassName = LoginDetailSyncService.class
				.getSimpleName();
		this.serviceName = ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS;
	}

	@Override
	public void createRequestParams() {

		HashMap<String, String> inputparam = null;

		// The entity DTO must be a Course; its local device token and timestamp go into both the
		// parameter map and the URL.
		Course courseDTO = (Course) this
				.getEntityDTO();

		// The IMEI is read once and reused for every row.
		String imei = ApplicationUtil.fetchDeviceIMEI(this.context);

		ArrayList<ArrayList<String>> courseEnrollmentList = ApplicationUtil
				.getInstance().uploadListFromDB("user_setting",
						new String[]{"enrolled_courses"}, null, this.context);

		// With no rows, the data string is sent as it was before this call.
		if (courseEnrollmentList != null && courseEnrollmentList.size() > 0) {

			TextHelpers.printListSize(
					courseEnrollmentList,
					TextHelpers.builderOf("updated utility activty course list is not  blank--->"),
					System.out);
			for (int k = 0; k < courseEnrollmentList.size(); k++) {

				String updatedte_enrolledCourseId = courseEnrollmentList.get(k)
						.get(0);
				System.out
						.println("updated utility activty updatede enrolledCourseId is--->"
								+ updatedte_enrolledCourseId);

				// Only values ending in a comma are cleaned: the trailing comma is removed, then
				// one trailing ",1". For "3,5,1," that gives "3,5,1" and then "3,5".
				if (updatedte_enrolledCourseId.endsWith(",")) {
					updatedte_enrolledCourseId = updatedte_enrolledCourseId
							.substring(0,
									updatedte_enrolledCourseId.lastIndexOf(","))
							.trim();

					if (updatedte_enrolledCourseId.endsWith(",1")) {
						updatedte_enrolledCourseId = updatedte_enrolledCourseId
								.substring(0, updatedte_enrolledCourseId
										.lastIndexOf(",1")).trim();
					}
					
					TextHelpers.printPair(
							"updated utility activty updatede course id last one is saved -->",
							updatedte_enrolledCourseId, System.out);
				}

				// Each row appends the entity id, the IMEI and the course ids joined by "|||",
				// ending in a comma, after whatever dataString already held.
				this.dataString = TextHelpers.appendThreeStrings(new StringBuilder()
						.append(this.dataString).append(this.getEntityId()).append("|||")
						.append(imei), "|||", updatedte_enrolledCourseId, ",");
			}

			if (this.dataString != null && this.dataString.length() > 1) {
				// The length check keeps the one-character trim from running on an empty or
				// single-character string.
				this.dataString = TextHelpers.substringTrimmed(this.dataString, 1, 0);
			}

			TextHelpers.printBuilder(
					TextHelpers.builderOf("updated utility activty dataString is===> "),
					this.dataString, System.out);
		}

		String dataString = this.dataString;

		inputparam = new HashMap<String, String>();
		inputparam.put("wsfunction",
				ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS);
		inputparam.put("datastring", dataString);
	
		
		StringBuilder requestString = TextHelpers.putPairAndNewBuilder(inputparam, "timestamp", 
				TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputparam, 
						"localdevicetoken", courseDTO.localDeviceToken), courseDTO.timestamp, ""));
		
		requestString.append(ApplicationConstantBase.SERVICE_URL)
		.append("/webservice/rest/server.php?wsfunction=")
		.append(ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS)
		.append("&wstoken=");
		
		TextHelpers.appendFourStr2(requestString,
				ApplicationUtil.accessToken, "&datastring=", 
				dataString, "&timestamp=");
			
		requestString.append(courseDTO.timestamp) .append("&localdevicetoken=")
		.append(courseDTO.localDeviceToken)
		.append("&moodlewsrestformat=json");
		
		this.setServiceURL(requestString.toString());

		this.setInputParameters(inputparam);
	}

	@Override
	public Object getServiceResponse() {
		return this.response;
	}

	public void completeActivation() {

		// Success is reported to internal network subscribers with this service as the source.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);

	}

	public void processCommand() {

		try {

			Object result = this.getResponseFromServer();
			if (result != null) {
				this.networkSuccessMessage = ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS
						+ this.serviceURL;

				this.completeActivation();

			} else {
				this.networkFailedMessage = ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS
						+ this.serviceURL;

				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			}

		} catch (Exception ex) {
			// An exception is reported the same way as a null reply.
			this.exceptionMessage = ex;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			this.networkFailedMessage = ApplicationConstantBase.DEVICE_UTILITY_ACTIVATION_DETAILS
					+ this.serviceURL;
		}
	}

	@Override
	public void run() {
		this.processCommand();
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setServiceURL(String serviceURL) {
		// The stored URL is prefixed with a single space.
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}
}
