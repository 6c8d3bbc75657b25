/*
 * Builds a request describing the SCORM activities already stored locally for each enrolled course
 * and fetches the server's SCORM list. It then starts one detail hit per listed item and saves the
 * detail rows that come back. processCommand runs in two passes: with response unset it only
 * performs the list hit and raises a network event, and a later call with response set goes on to
 * handleScormList. The parsed scormItems array is the shared state. handleScormList fills it, the
 * synchronized internal-network callbacks mark entries in it through findAndMarkEntry, and
 * allEntriesSynced reads it to decide when the worker is finished. Each worker-success path
 * unsubscribes from SyncEventManager before firing the event.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.SyncState;
import app.core.data.model.ScormListItem;
import app.core.data.model.ScormDetailItem;
import app.model.LabelledValue;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the SCORM activities of every enrolled course, starts one ScormModuleDetailSyncService per
 * item, and reports worker success only after every item has been marked, by a detail success or
 * failure callback or, for an entity id of -1, while the list is handled.
 */
public class ScormSyncService extends SyncBaseActivity implements Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Holds the raw list response once fetched; processCommand uses null here to tell the first
	 * pass (fetch) from the second (parse).
	 */
	public Object response = null;
	private ArrayList<INetworkService> internalNetworkHitlist = new ArrayList<INetworkService>();
	/**
	 * Parsed list entries. An entry's sync status becomes "true" when its detail hit is handled,
	 * whether it succeeded or failed, or when its entity id is -1.
	 */
	public ScormListItem[] scormItems = null;
	
	public ScormSyncService() {
		this.entityClassName = ScormSyncService.class.getSimpleName();
		this.serviceName = "local_melimucourse_get_scorm_List";
		// Subscribing in the constructor lets this instance receive the detail services' internal
		// success and failure callbacks.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	@Override
	public void createRequestParams() {

		HashMap<String, String> inputparam = null;
		JSONObject dataobj = null;

		int appType = ApplicationUtil
				.checkApplicationDifferenceKey(this.context);

		// An application type of 3 skips the SCORM payload, so no service URL or input parameters
		// are set for this run.
		if (appType != 3) {
			dataobj = this.buildScormJson();
		}

		// An empty JSON object, for example when no course is enrolled, also leaves the URL and
		// parameters unset.
		if (dataobj != null && dataobj.length() > 0) {

			inputparam = TextHelpers.mapOfPair("wsfunction",
					"local_melimucourse_get_scorm_List");
			inputparam.put("data", dataobj.toString());

			StringBuilder requestString = TextHelpers.putTwoPairs(inputparam, "timestamp", 
					TextHelpers.appendLongAndString(TextHelpers.putPairAndNewBuilder(inputparam, 
							"localdevicetoken", lgnDTO.localDeviceToken), lgnDTO.timestamp, ""),
					"wsmelimuserviceversion", "v2");
				
			// The query string repeats the same values, with the JSON payload passed as the data
			// argument after the access token.
			requestString.append(ApplicationConstantBase.SERVICE_URL)
					.append("/webservice/rest/server.php?").append("wstoken=");
			
			TextHelpers.appendFourStr2(requestString, 
					ApplicationUtil.accessToken,
					"&moodlewsrestformat=json&wsfunction=", 
					"local_melimucourse_get_scorm_List", "&data=");
			
			requestString.append(dataobj.toString());
			requestString.append("&localdevicetoken=").append(lgnDTO.localDeviceToken).
			append("&timestamp=").append(lgnDTO.timestamp).
			append("&wsmelimuserviceversion=v2");
			setServiceURL(requestString.toString());
		
			setInputParameters(inputparam);
		}

	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService iService) {
		try {

			if (iService.getServiceName() != null
					&& iService.getServiceName().equals(
							ApplicationConstantBase.SCORM_LIST_DETAIL)) {

				this.networkFailedMessage = iService.getServiceName()
						+ iService.getServiceURL();

				int index = this.findAndMarkEntry(iService);

				if (allEntriesSynced()) {
					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(
									this);

					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception ex) {
			this.networkFailedMessage = iService.getServiceName()
					+ iService.getServiceURL();
			// An exception while counting the item reports the whole worker as failed.
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * Linear search for the list entry whose entity id, as text, equals the service's entity id.
	 * The first match is flagged "true" and its index returned; otherwise, including when
	 * scormItems is null, the result is -1. For entity ids 5 and 9 and a service with entity id
	 * "9", entry 1 is marked and 1 is returned.
	 */
	public final int findAndMarkEntry(INetworkService iService) {

		if (this.scormItems != null) {

			for (int i = 0; i < this.scormItems.length; i++) {

				ScormListItem forumItem = this.scormItems[i];

				if (iService.getEntityId().equals(forumItem.getEntityId().toString())) {

					this.scormItems[i].setSyncStatus("true");

					return i;
				}
			}
		}

		return -1;
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService iService) {
		try {

			MLog.info("iService === "+iService);
			
			if (iService.getServiceName() != null
					&& iService.getServiceName().equals(
							ApplicationConstantBase.SCORM_LIST_DETAIL)) {

				// This local array shadows the field: it is the detail response, while
				// this.scormItems is still the parsed list.
				ScormDetailItem[] scormItems = (ScormDetailItem[]) iService
						.getServiceResponse();
				
					if (this.scormItems != null
						&& this.scormItems.length > 0) {
					int index = this.findAndMarkEntry(iService);

					if (index > -1) {

						// These values of the matched list item feed the detail save; note that
						// the item's entity id is read as courseId.
						int scormId = this.scormItems[index].getScormId();
						int courseId = (int) this.scormItems[index].getEntityId();
						int topicId = this.scormItems[index].getTopicId();
						this.scormItems[index].getLti();
						int timemodified = this.scormItems[index]
								.getTimeModified();
						int uniqueKey = this.scormItems[index].getUniqueKey();

						ApplicationUtil
								.checkApplicationPackage(this.context);

						if (scormItems != null) {
							// Only the first detail row is saved, and only when its id is not -1
							// and equals the list item's entity id. Otherwise the item stays
							// marked but nothing is written.
							if (scormItems[0]
									.getId() != -1
									&& scormItems[0].getId().intValue() == courseId) {

								DBAdapter.getInstance(this.context).saveScormDetail(scormItems[0],
										topicId, timemodified, uniqueKey,
										this.context);
								this.workerSuccessMessage=ApplicationConstantBase.SCORM_LIST+" "+scormId;
							}
						}
					} else if (index == -1) {
						MLog.warn(
								"assignment list response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(
										this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}

					/*
					 * fired Worker succeed if entries are synced in
					 * db
					 */
					if (allEntriesSynced()) {
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(
										this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					} else {
						printLog.logValue("course sync detail sync ",
								"else network succeed assignment sync");

					}
				}
			}
		} catch (Exception ex) {
			// A failure while saving is raised again through SyncEventManager as an internal
			// network failure for the same service.
			this.networkFailedMessage = iService.getServiceName()
					+ iService.getServiceURL();
			this.exceptionMessage = ex;
			SyncEventManager.getInstance().fireInternalNetworkFailed(iService);
		}
	}

	/**
	 * Returns true only when the list is non-empty and every entry's status equals "true". It
	 * stops at the first entry that is not, so statuses "true", null give false, and a null or
	 * empty list also gives false.
	 */
	public final boolean allEntriesSynced() {
		
		
		boolean result = false;
	
		if (this.scormItems != null
				&& this.scormItems.length > 0) {
			
			for (int i = 0; i < this.scormItems.length; i++) {

				ScormListItem syncItem = this.scormItems[i];

				if (syncItem.getSyncStatus() != null 
						&& syncItem.getSyncStatus().equals("true")) {

					result = true;
				} else {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	
	@Override
	public void run() {
		this.processCommand();
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public void startInternalNetworkHit(INetworkService iService) {
		
		if (iService.getServiceName() != null
				&& iService.getServiceName().equals(ApplicationConstantBase.SCORM_LIST_DETAIL)) {

			SyncQueueManager.getInstance().startInternalNetworkHit(iService);
		}
		
	}
	
	public void handleScormList() throws Exception {

		try {

			// The response field must hold a SyncState by now; any other type throws a
			// ClassCastException, which the outer catch rethrows.
			this.scormItems = ResponseParser.getInstance()
					.parseScormList((SyncState) this.response);

			LabelledValue entDTO = new LabelledValue();
			INetworkService scormIService = null;
			if (this.scormItems != null
					&& this.scormItems.length > 0) {
				if (this.scormItems.length > 0) {

					for (int i = 0; i < this.scormItems.length; i++) {
						// One-based position of the item being processed, kept in shared
						// application state.
						ApplicationUtil.currentDownloadIndex = i + 1;
						int OrderId = (int) this.scormItems[i]
								.getEntityId();

						int courseId = (int) this.scormItems[i].getCourseId();

						int topicId = this.scormItems[i].getTopicId();

						entDTO.courseId = String.valueOf(courseId);
						entDTO.topicId = String.valueOf(topicId);

						printLog.logValue("scorm list",
								"data check survey list value in response is--> "
										+ OrderId);

						// An entity id of -1 means there is no SCORM on the server. The item is
						// marked synced without a detail hit, and the loop goes on with the remaining items.
						if (OrderId == -1) {
							printLog.logValue("scorm list",
									"survey list not exist on server for entityId===> "
											+ OrderId);

							// Marking and checking happen under the same lock as the synchronized
							// callbacks, so a detail result arriving meanwhile cannot interleave
							// with this update.
							synchronized (this) {
								this.scormItems[i].setSyncStatus("true");

								if (allEntriesSynced()) {
									SyncEventManager
											.getInstance()
											.unsubscribeInternalNetworkSubscriber(
													this);

									SyncEventManager.getInstance().fireWorkerSucceed(
											this);
								}
							}
						} else {

							try {

								// Each item whose id is not -1 gets its own detail service,
								// carrying the item's entity id, course id, entDTO and the
								// context. setInput runs only after these setters.
								scormIService = SyncManager.getInstance()
										.createService(
												ScormModuleDetailSyncService.class);

								if (scormIService != null) {
									scormIService.setEntityID(String
											.valueOf(OrderId));
									
									scormIService.setCourseID(String
											.valueOf(courseId));
									
									scormIService.setEntityDTO(entDTO);
									scormIService.setContext(getContext());
									scormIService.setInput();
								}

								// The hit is started through SyncEventManager rather than run
								// inline.
								SyncEventManager.getInstance()
										.fireStartInternalNetworkHit(
												scormIService);
							} catch (Exception ex) {
								this.exceptionMessage = ex;
								this.networkFailedMessage = serviceName
										+ serviceURL;
								// Rethrowing stops the loop, so later items get no detail service,
								// and processCommand then reports a network failure.
								throw ex;
							}
						}
					}
				} else {
					printLog.logValue("assigment list",
							"data check survey list is blank this course does not have survey");
				}
			} else {
				// A null or empty list means there are no details to fetch, so the worker succeeds
				// at once.
				printLog.logValue("assignment list",
						"data check course list is blank for survey");
				SyncEventManager.getInstance()
						.unsubscribeInternalNetworkSubscriber(
								this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception ex) {
			this.networkFailedMessage = serviceName + serviceURL;
			throw ex;
		}
	}
	
	/**
	 * In the fetch pass, a null server reply fires network failure, and any other reply is stored
	 * and fires network success. The parse pass runs only when response is already set.
	 */
	public void processCommand() {

		try {
			if (this.response != null) {
				this.handleScormList();
			} else {
				
				if ((getInputParameters() != null)
						&& !getInputParameters().equals("")) {

					this.response = this.getResponseFromServer();

					if (this.response == null) {
						SyncEventManager.getInstance()
								.fireNetworkFailed(this);
					} else {
						this.networkSuccessMessage = serviceName + "=="
								+ serviceURL;

						SyncEventManager.getInstance().fireNetworkSucceed(
								this);
					}
				} else {
					// When no input parameters were set there is nothing to request, so the worker
					// is treated as finished.
					this.networkSuccessMessage = serviceName + "=="
							+ serviceURL;
					SyncEventManager.getInstance()
							.unsubscribeInternalNetworkSubscriber(
									this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception ex) {
			this.exceptionMessage = ex;
			this.networkFailedMessage = serviceName + serviceURL;
			// Any exception in either pass, including one rethrown from handleScormList, is
			// reported as a network failure.
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
		// the query part carries the access and device tokens, so only the address is logged
		String loggedURL = serviceURL;
		if (loggedURL != null && loggedURL.indexOf('?') >= 0) {
			loggedURL = loggedURL.substring(0, loggedURL.indexOf('?'));
		}
		TextHelpers.logBuilder(TextHelpers.builderOf(" topic list detail data check list U--> "),
				loggedURL, this.printLog, "topic list detail");
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean readProgress) {

	}
	
	/**
	 * Builds an object with one "scorm" key. Each local SCORM row adds its course id, SCORM id and
	 * time modified, separated by commas; entries are joined by "|||", and an enrolled course with
	 * no rows adds courseId,0,0. With no enrolled courses the object stays empty.
	 */
	public JSONObject buildScormJson() {
		JSONObject jsonobj = new JSONObject();
		CoursesEntity courseDB = new CoursesEntity(this.context);

		ArrayList<ArrayList<String>> courseEnrollmentList = courseDB
				.getCourseAsPerEnrollment();

		if (courseEnrollmentList != null && !courseEnrollmentList.isEmpty()) {
			String s = "";

			for (int k = 0; k < courseEnrollmentList.size(); k++) {

				// Column 0 of each enrollment row is used as the course id.
				String courseId = courseEnrollmentList.get(k).get(0);

				String queyForScormList = TextHelpers.concatPair(
						"Select id,timemodified,topicid from scorm where course=", courseId);

				ArrayList<ArrayList<String>> scormListPerCourse = ApplicationUtil
						.getInstance().selectListFromQuery(queyForScormList, this.context);

				if (scormListPerCourse != null
						&& scormListPerCourse.size() > 0) {

					// For course 4 with SCORM rows (id 11, modified 500) and (id 12, modified
					// 600), and course 7 with none, s grows to 4,11,500|||4,12,600|||7,0,0|||
					// before the final trim.
					for (int m = 0; m < scormListPerCourse.size(); m = TextHelpers.logValueAndSum(
							"assignment list  inside activites dataString is===> ",
							s, printLog, "course content sync ", m, 1)) {
						String scormTimeModified = scormListPerCourse.get(m)
								.get(1);
						
						String scormAssgId = scormListPerCourse.get(m)
								.get(0);
						
						// Course ID, module (course/activity modules) id ,
						// time_modified
						s = TextHelpers.appendTwoStrings(TextHelpers.builderFiveStrings(
								s, courseId, ",", scormAssgId, ","), scormTimeModified, "|||");
					}
				} else {

					s = TextHelpers.concatTriple(s, courseId, ",0,0|||");

					TextHelpers.logValueConcat(
							"assignment list this course does not have topic so dataString===> ",
							s, printLog, "course content sync ");
				}
			}
			// Each entry ends with the three-character separator; the trim runs only when the
			// string is longer than those three characters.
			if (s.length() > 3) {
				s=TextHelpers.substringTrimmed(s, 3, 0);
			}

			try {
				jsonobj.put("scorm", s);
			} catch (JSONException e) {
				ApplicationUtil.loggerInfo(e);
			}
		}

		return jsonobj;
	}

}
