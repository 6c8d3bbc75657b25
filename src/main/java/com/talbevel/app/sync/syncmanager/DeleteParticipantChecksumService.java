/*
 * Looks up which participants were deleted from a course since the checksum last stored locally,
 * then starts one detail request per returned entry and gathers their replies. processCommand runs
 * in two passes: with serverResponse empty it fetches the checksum reply, and once serverResponse
 * is set, queueParticipantDetails parses it into participants and starts a
 * DeleteParticipantDetailService for each entry. Those services report back through
 * internalNetworkSucceed or internalNetworkFailed, which mark the matching entry processed. This
 * worker unsubscribes and reports success only when allParticipantsProcessed is true. The checksum
 * row written on a matching reply is what buildRequestData reads for the next request.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.core.sync.model.DeletedParticipantResponse;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Service responsible for retrieving delete participants and sending deleting
 * api call for detail.
 * 
 */
public class DeleteParticipantChecksumService extends SyncBaseActivity implements Runnable,
		ISyncInternalNetworkSubscriber {

	/**
	 * Null until processCommand stores the server reply; once it is set, the next processCommand
	 * call queues detail requests instead of fetching again.
	 */
	public Object serverResponse = null;
	// create course participant list
	public ArrayList<CentralServerDTO> participants = new ArrayList<CentralServerDTO>();

	/**
	 * Subscribes at construction, so detail replies can reach this instance once they are fired;
	 * the subscription is dropped when all participants are processed, when a reply matches no
	 * participant, or when the checksum reply holds a "-1" entry.
	 */
	public DeleteParticipantChecksumService() {
		entityClassName = DeleteParticipantChecksumService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM;
		// Subscribe for internal network manager
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		// Initialize the logger for this class
		initializeLogger();
	}

	/**
	 * Method responsible to mark participant as processed
	 * 
	 * @param service
	 *            - INetworkService
	 * @return index - int value
	 */
	public final int markParticipantProcessed(INetworkService service) {
		// Finds the first participant whose courseId equals the service's entity id, sets its
		// processed flag to "true" and returns its index, or returns -1 when none matches,
		// including on an empty list. Only the first match is ever marked, even when it was marked
		// already.
		int index = -1;
		for (int i = 0; i < this.participants.size(); i++) {
			CentralServerDTO dto = this.participants.get(i);
			if (service.getEntityId().equals(dto.courseId)) {
				// mark processed
				this.participants.get(i).processed = "true";
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void createRequestParams() {
		// Build the data string from the stored checksum of the course
		String dataString = buildRequestData();
		// buildRequestData always returns at least two commas, so the data string is never empty
		// here.
		if (dataString != null && !dataString.isEmpty()) {

			HashMap<String, String> inputParams = new HashMap<String, String>();
			inputParams.put("wsfunction", ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM);
			inputParams.put("data", dataString);
			inputParams.put("localdevicetoken", lgnDTO.localDeviceToken);
			inputParams.put("timestamp", lgnDTO.timestamp + "");

			// The GET URL repeats the parameter map, with data, device token and timestamp wrapped
			// in single quotes; data 12,abc,99 yields &data='12,abc,99'.
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(ApplicationConstantBase.SERVICE_URL);
			urlBuilder.append("/webservice/rest/server.php?wstoken=");
			urlBuilder.append(ApplicationUtil.accessToken);
			urlBuilder.append("&moodlewsrestformat=json&wsfunction='");
			urlBuilder.append(ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM);
			urlBuilder.append("'&data='");
			urlBuilder.append(dataString);
			urlBuilder.append("'&localdevicetoken=");
			urlBuilder.append("'");
			urlBuilder.append(lgnDTO.localDeviceToken);
			urlBuilder.append("'&timestamp=");
			urlBuilder.append("'");
			urlBuilder.append(lgnDTO.timestamp);
			urlBuilder.append("'");
			String url = urlBuilder.toString();
			setServiceURL(url);
			setInputParameters(inputParams);

		}
	}

	/**
	 * Both callbacks are synchronized on this instance, so marking an entry and checking
	 * completion over participants happen for one reply at a time. A failed detail still counts:
	 * its entry is marked processed, and if it was the last one the worker reports success.
	 */
	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {
		try {
			if (service.getServiceName() != null) {
				if (service.getServiceName().equals(
						ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL)) {
					// Set the exception message
					this.networkFailedMessage = service.getServiceName() + service.getServiceURL();
					// update the flag to mark processed
					markParticipantProcessed(service);
					// check is queue is empty or not
					boolean isCompleted = allParticipantsProcessed();
					if (isCompleted) {
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}
				}
			}
		} catch (Exception e) {
			// Any exception while matching or checking completion reports the whole worker as
			// failed.
			this.networkFailedMessage = service.getServiceName() + service.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * The entry is marked processed first. Local deletions and the stored checksum change only
	 * when status is "success", serverChecksum equals savedChecksum and the first detail's
	 * courseId matches this entry; replies that fail these checks still count toward completion.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try {
			if (service.getServiceName() != null) {
				if (service.getServiceName().equals(
						ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL)) {
					// Process the get deleted participant response here
					DeletedParticipantResponse response = (DeletedParticipantResponse) service
							.getServiceResponse();

					// With an empty participants list no details were queued, so a reply is
					// ignored here and the worker is neither completed nor failed.
					if (this.participants != null && this.participants.size() > 0) {
						// update the processed flag
						int index = markParticipantProcessed(service);
						if (index > -1) {
							// we found that user
							String courseParticipantId = this.participants.get(index).courseId;

							if (response != null) {
								if (response.status.trim().equals("success")) {
									// proceed only if the checksums match
									String serverChecksum = response.serverChecksum;
									// details.get(0) throws on an empty list, and the catch below
									// then fires an internal network failure for this service.
									if (serverChecksum != null
											&& serverChecksum.equals(response.savedChecksum)
											&& response.details.get(0).courseId.equals(courseParticipantId)) {

										printLog
												.log("course content sync ",
														"user deleted participant details there is same saved checksum is----> "
																+ response.savedChecksum + "serverchecksum is--->"
																+ response.serverChecksum);

										// The checksum row is written only if
										// processDeletedParticipants returns true, so when
										// applying fails the old checksum stays and the next
										// request starts from the same point.
										if (DBAdapter.getInstance(context).processDeletedParticipants(
												response, context)) {
											// create local checksum value

											String localChecksumValue = response.savedChecksum
													+ "||" + response.timestamp;

											// update the local checksum value

											ContentValues updatedValues = new ContentValues();
											// The stored value is savedChecksum and the reply
											// timestamp joined by "||", such as "abc||99", which
											// buildRequestData splits back into the checksum and
											// timestamp of the next request.
											updatedValues
													.put("service_name",
															ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM);
											updatedValues.put("user_id",
													ApplicationUtil.userId);
											updatedValues.put(
													"checksum_value",
													localChecksumValue);
											updatedValues.put("status", "1");
											updatedValues.put("course_id",
													service.getEntityId());
											printLog
													.log("course content sync ",
															"user delete participant details local checksum updated value is---->"
																	+ response.serverChecksum);

											// The row is keyed by service name and course id;
											// reading it first chooses between inserting when no
											// row exists and updating the existing one, so
											// repeated syncs update the row rather than add new
											// ones.
											ArrayList<ArrayList<String>> checksumfromDB = ApplicationUtil
													.getInstance()
													.uploadListFromDB(
															"checksum_users",
															new String[] { "checksum_value" },
															"service_name='"
																	+ ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM
																	+ "' and course_id="
																	+ DatabaseUtils.sqlEscapeString(String.valueOf(service.getEntityId())),
															context);

											if (checksumfromDB == null
													|| checksumfromDB.isEmpty()) {
												// save course local checksum to
												// DB
												ApplicationUtil
														.getInstance()
														.saveCourseInDB(
																"checksum_users",
																null,
																updatedValues,
																context);
												printLog
														.log("course content sync ",
																"user delete participant details  checksum is in save course");
											} else {
												// update course local checksum
												// to DB

												ApplicationUtil
														.getInstance()
														.updateDataInDB(
																"checksum_users",
																updatedValues,
																context,
																"service_name=? and course_id=?",
																new String[] {
																		ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM,
																		String.valueOf(service.getEntityId()) });
												printLog
														.log("course content sync ",
																"user delete participant details  checksum is in update course");
											}

											// mark this service as success
											this.workerSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM
													+ " "
													+ localChecksumValue;
										}
									}
								}
							}

							// check is queue is empty or not
							boolean isCompleted = allParticipantsProcessed();
							// Completion is checked after every matched reply, whether or not its
							// checksum matched.
							if (isCompleted) {
								SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(
										this);
								SyncEventManager.getInstance().fireWorkerSucceed(this);
							} else {
								printLog.log("delete participant sync detail sync ",
										"else network succeed");
							}
						} else if (index == -1) {
							// A reply whose entity id matches no participant ends the worker as
							// failed, even if other details are still pending.
							MLog.warn("delete participant response detail received index is -1 so marking it failed");
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireWorkerFailed(this);
						}

					}
				}
			}

		} catch (Exception e) {
			// The exception is stored and the same service is fired again as an internal network
			// failure.
			this.networkFailedMessage = service.getServiceName() + service.getServiceURL();
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}

	/**
	 * Checks whether all participants have been processed
	 * 
	 * @return flag - true if processed else false
	 */
	public final boolean allParticipantsProcessed() {
		// Starts false, so an empty list counts as not processed. Each entry must hold exactly
		// "true", and the first other value stops the scan: [true, true] gives true, [true, null]
		// gives false.
		boolean flag = false;
		for (int i = 0; i < this.participants.size(); i++) {
			if (this.participants.get(i).processed != null
					&& this.participants.get(i).processed.equals("true")) {
				// mark processed success
				flag = true;
			} else {
				// something wrong
				flag = false;
				break;
			}
		}
		return flag;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

	/**
	 * <p>
	 * Method responsible for building the data string for service request that
	 * will be useful in webservice call.
	 * </p>
	 */
	public String buildRequestData() {

		// fetch the existing checksum for the course from 'checksum_users'
		// table: If null then by default i.e. '0'
		String existingLocalChecksum = "0";
		// Both parts default to "0" when no row exists or no stored value contains "||", so the
		// first request for course 12 sends "12,0,0".
		String existingTimestamp = "0";
		ArrayList<ArrayList<String>> checksumfromDB = ApplicationUtil.getInstance().uploadListFromDB(
				"checksum_users",
				new String[] { "checksum_value" },
				"service_name='" + ApplicationConstantBase.GET_DELETED_PARTICIPANT_CHECKSUM
						+ "' and course_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(getEntityId())), context);

		if (checksumfromDB == null || checksumfromDB.isEmpty()) {
			// checksum not saved for the course yet
			printLog.log("delete participant", "user delete participant checksum value is in else---->");
		} else {
			// Each row containing "||" overwrites the pair, so when there are several rows the
			// last one wins; "abc||99" gives checksum abc and timestamp 99.
			for (int i = 0; i < checksumfromDB.size(); i++) {
				String value = checksumfromDB.get(i).get(0);
				if (value.contains("||")) {
					// split the value by '||'
					String[] checksumValues = value.split("\\|\\|");
					existingLocalChecksum = checksumValues[0];
					existingTimestamp = checksumValues[1];
				}
			}
		}

		// Builds entity id, checksum and timestamp separated by commas, followed by "|||" that is
		// stripped again below; course 12 with "abc||99" stored gives "12,abc,99".
		StringBuilder dataInput = new StringBuilder("");
		dataInput.append(getEntityId());
		dataInput.append(",");
		dataInput.append(existingLocalChecksum);
		dataInput.append(",");
		dataInput = dataInput.append(existingTimestamp).append("|||");

		printLog.log("delete participant", "user delete participant dataString is===>  "
				+ dataInput.toString());
		String finalString = dataInput.toString();
		// seperate out the trailing "|||"
		if (finalString != null) {
			// Always true here, since the builder holds at least two commas plus "|||".
			if (finalString.length() > 3) {
				finalString = finalString.substring(0, finalString.length() - 3);
			}
		}
		return finalString;
	}

	/**
	 * Method responsible to queue participant details
	 * 
	 * @throws Exception
	 *             - Exception
	 */
	public void queueParticipantDetails() throws Exception {
		// Replaces participants with the parsed checksum reply. Entity id and time are set on each
		// detail service before setInput because its createRequestParams reads them.
		try {
			// Get Deleted Participants list
			this.participants = ResponseParser.getInstance().parseChecksumResponse(
					(SyncState) serverResponse);

			if (this.participants != null && !this.participants.isEmpty()) {

				for (int i = 0; i < this.participants.size(); i++) {

					String courseParticipantID = this.participants.get(i).courseId;
					
					// A courseId of "-1" unsubscribes and fires worker success, but the loop goes
					// on to the remaining entries and this entry's processed flag stays unset.
					if(courseParticipantID!=null && courseParticipantID.equals("-1")){
						
						printLog.log("course participant sync ","user deleted not exist on server");
						
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
						
					}else{
					
					String epochTime = this.participants.get(i).deletedTimestamp;
					try {
						// Create the DeleteParticipantDetailService: by passing
						// its class instance
						INetworkService service = SyncManager.getInstance().createService(DeleteParticipantDetailService.class);
						if (service != null) {
							// set the entityID
							service.setEntityID(courseParticipantID);
							// set the timestamp
							service.setEntityTime(epochTime);
							service.setContext(getContext());
							// setup the service for service invocation
							service.setInput();
						}
						// Trigger handlers
						SyncEventManager.getInstance().fireStartInternalNetworkHit(service);
					} catch (Exception e) {
						// set the exception
						this.exceptionMessage = e;
						this.networkFailedMessage = this.serviceName + this.serviceURL;
						// Rethrown to the outer catch, which records the same fields and throws
						// again to processCommand, where it becomes a network failure.
						throw e;
					}
					}// end of else for detail
				}
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			// Throw back exception
			throw e;
		}
	}

	/**
	 * Method responsible for processing command invoke from the SyncCommand
	 * inherited classes
	 * 
	 */
	public void processCommand() {
		// With no stored reply it fetches one and reports through fireNetworkSucceed or
		// fireNetworkFailed; with a reply stored it queues detail requests. When no input
		// parameters were set, it reports worker success without a network call.
		try {
			if (this.serverResponse != null) {
				queueParticipantDetails();
			} else {
				if (getInputParameters() == null || getInputParameters().equals("")) {
					// set output
					this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					this.serverResponse = getResponseFromServer();
					if (this.serverResponse == null) {
						SyncEventManager.getInstance().fireNetworkFailed(this);
					} else {
						this.networkSuccessMessage = this.serviceName + "==" + this.serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				}
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			this.networkFailedMessage = this.serviceName + this.serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		// process command
		processCommand();
	}

	/**
	 * Returns null because detail replies are consumed in internalNetworkSucceed and nothing is
	 * passed on.
	 */
	@Override
	public Object getServiceResponse() {
		// Service doesnt return anything
		return null;
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean success) {
		// Service doesnt concerned
	}

	public void setServiceURL(String url) {
		// set the service url
		this.serviceURL = url;
	}

	@Override
	public void setEntityID(String entityID) {
		this.entityId = entityID;
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		// Only detail requests for deleted participants go to SyncQueueManager; other service
		// names are ignored.
		if (service.getServiceName() != null) {
			if (service.getServiceName().equals(
					ApplicationConstantBase.GET_DELETED_PARTICIPANT_DETAIL)) {
				// dispatch to queue
				SyncQueueManager.getInstance().startInternalNetworkHit(service);
			}
		}
	}

}
