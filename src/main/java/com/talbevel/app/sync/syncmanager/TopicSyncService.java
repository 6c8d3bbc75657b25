/*
 * Syncs course topics with the server in two stages, both driven by run through processCommand.
 * First, the POST body built by createRequestParams lists every enrolled course with the topic ids
 * and modified times already stored locally, and the raw reply is kept in serverResponse. On a
 * later run, fireTopicEvents parses that reply into the shared topics array and starts a
 * module-lock request and a detail request for each topic. Detail replies arrive through
 * internalNetworkSucceed or internalNetworkFailed, which flag each topic, call saveTopic to write
 * the topic and its image rows, and finish the worker once allDetailsReceived holds.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.util.Log;

import com.talbevel.app.activitywallactivity.TopicActivity;
import com.talbevel.app.bean.EntityIdArrDTOTopic;
import com.talbevel.app.bean.TopicListDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.security.Encryption;
import app.model.SyncState;
import app.model.ForumPage;
import app.activity.ActivitySaver;
import app.activity.ActivityDispatcher;
import app.notification.ActivityNotification;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TopicSyncService is responsible for syncing course topic. 
 */
public class TopicSyncService extends SyncBaseActivity implements Runnable,
		ISyncInternalNetworkSubscriber {
	/**
	 * Raw reply from the list request; it stays null until the POST returns, and once it is set
	 * processCommand goes to fireTopicEvents instead of posting again.
	 */
	public Object serverResponse = null;
	/**
	 * Server ids of topics already stored locally, gathered by createRequestParams; saveTopic
	 * checks membership here to choose between updating an existing row and inserting a new one.
	 */
	public ArrayList<String> topicIds = new ArrayList<String>();
	/**
	 * Parsed topic list; each entry's detail-received flag is the completion state that
	 * allDetailsReceived checks.
	 */
	public EntityIdArrDTOTopic[] topics = null;
	public TopicSyncService() {
		entityClassName = TopicSyncService.class.getSimpleName();

		serviceName = "local_melimucourse_course_topics_List";
		SyncEventManager syncEventManager = SyncEventManager.getInstance();
		// Subscribing here lets replies from the detail and module-lock services started later
		// reach internalNetworkSucceed and internalNetworkFailed; each path that ends the worker
		// unsubscribes again.
		syncEventManager.subscribeInternalNetworkSubscriber(this);

		initializeLogger();
	}

	@Override
	public void updateFileProgress(INetworkService provider, boolean err) {
	}

	/**
	 * Method responsible to Mark detailed response received
	 */
	public final int markDetailReceived(INetworkService entityInfo) {
		// Linear search for the first topic whose entity id equals the reply's; its flag is set to
		// "true" and its index returned, or -1 when topics is null or nothing matches.
		if (topics != null) {
			for (int i = 0; i < topics.length; i++) {
				EntityIdArrDTOTopic topic = topics[i];
				if (entityInfo.getEntityId().equals(topic.getEntityid())) {
					topics[i].setDetailResponseReceived("true");
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void createRequestParams() {

		// Builds the data field from one "courseId,topicId,modifiedTime" entry per stored topic,
		// or "courseId,0,0" for a course with no stored topics, joined by "|||". For course 5
		// holding topics 11 (time 100) and 12 (time 200), and course 7 holding none, the result is
		// "5,11,100|||5,12,200|||7,0,0".
		CoursesEntity coursesEntity = new CoursesEntity(context);
		String dataString = "";
		String timestamp = "";
		ArrayList<ArrayList<String>> course_list = coursesEntity
				.getCourseAsPerEnrollment();
		// With no enrolled courses, neither the URL nor the input parameters are set here.
		if (course_list != null && !course_list.isEmpty()) {
			
			for (int i = 0; i < course_list.size(); i++) {
				
				ArrayList<String> ArrayTempPrime = course_list.get(i);
				// Column 0 of each enrolled-course row is used as the course server id.
				String courseid = ArrayTempPrime .get(0);
				ArrayList<ArrayList<String>> oldData = ApplicationUtil
						.getInstance().uploadListFromDB(
								"topic",
								new String[] { "topic_server_id",
										"modified_time" },
								"course_server_id='" + courseid
										+ "'", context);
				if (oldData != null && oldData.size() > 0) {
					for (int j = 0; j < oldData.size(); j++) {
						ArrayList<String> oldRow = oldData.get(j);
						String topicID = oldRow.get(0);
						String topicTimeStamp = oldRow.get(1);
						timestamp = timestamp + topicTimeStamp;
						
						// Topic ids from all courses go into the same list.
						topicIds.add(topicID);
						dataString = dataString + courseid
								+ ","
								+ topicID
								+ ","
								+ topicTimeStamp
								+ "|||";
					}
				} else {
					printLog.logValue("topic list detail","course topic list is blank so send 0");
					dataString = dataString + courseid
							+ ",0,0|||";

				}
				printLog.logValue("topic list detail", "course topic list data String is===>  " + dataString);
			}
			// remove the trailing delimiter
			if (dataString != null && dataString.length() > 3) {
				// Every entry ends with the three-character "|||", so dropping the last three
				// characters leaves separators only between entries.
				dataString = dataString.substring(0,
						dataString.length() - 3);
			}
			printLog.logValue("topic list detail","data check course topic list is--> " + dataString);
			HashMap<String, String> body = new HashMap<String, String>();
			body.put("wsfunction",
					"local_melimucourse_course_topics_List");
			body.put("data", dataString);
			// The device token and login timestamp from lgnDTO are sent both in the body and in
			// the query string built below.
			body.put("localdevicetoken",
					lgnDTO.getAppkey());
			body.put("timestamp",
					lgnDTO.getUnixTimestamp() + "");
			StringBuilder url = new StringBuilder();
			url.append(ApplicationConstantBase.SERVICE_URL);
			url.append("/webservice/rest/server.php?wstoken=")
					.append(ApplicationUtil.accessToken)
					.append("&moodlewsrestformat=json&wsfunction='")
					.append("local_melimucourse_course_topics_List")
					.append("'&localdevicetoken='")
					.append(lgnDTO.getAppkey())
					.append("'&timestamp='")
					.append(lgnDTO.getUnixTimestamp()).append("'");
			setServiceURL(url.toString());
			setInputParameters(body);
		}
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService entityInfo) {
		try {
			if (entityInfo.getServiceName() != null
					&& entityInfo
							.getServiceName()
							.equals(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)) {
				
				// A failed detail request still marks its topic as received, so one failure does
				// not keep the worker waiting; that topic is simply not saved.
				networkFailedMessage = entityInfo.getServiceName()
						+ entityInfo.getServiceURL();
				markDetailReceived(entityInfo);
				if (allDetailsReceived()) {
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}

			}
		} catch (Exception e) {
			networkFailedMessage = entityInfo.getServiceName()
					+ entityInfo.getServiceURL();
			// An exception while handling the failure reports the whole worker as failed.
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	/**
	 * Called on success of internal services.
	 */
	@Override
	public synchronized void internalNetworkSucceed(INetworkService entityInfo) {
		try {
			if (entityInfo.getServiceName() != null
					&& entityInfo
							.getServiceName()
							.equals(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)) {

				TopicListDTOSerialized response = (TopicListDTOSerialized) entityInfo
						.getServiceResponse();
				if (topics != null && topics.length > 0) {
					int index = markDetailReceived(entityInfo);
					if (index > -1) {
						String timemodified = topics[index].getTimemodified();
						String courseId = topics[index].getCourseid();
						String topicServerId = topics[index].getEntityid();
						// The topic is saved only when the status is "success", the local checksum
						// equals the server checksum, and the reply id matches the topic's entity
						// id; otherwise it still counts as received but nothing is written.
						if (response != null
								&& response.getStatus().trim()
										.equals("success")
								&& response.getServerDataLocalChecksum() != null
								&& response.getServerDataLocalChecksum().trim()
										.equals(response.getServerChecksum())
								&& response.getId() != null) {
							if (response.getId().equals(topicServerId)) {
								// The modified time comes from the list entry, not from the detail
								// reply, and is stored so that the next createRequestParams sends
								// it back for this topic.
								saveTopic(response, timemodified, courseId,
										topicIds, ApplicationConstantBase.isRegularSyc);
								workerSuccessMessage = "local_melimucourse_course_topics_List"
										+ " " + timemodified;
							}// end if check enitiy ID
						}// end if check response not null

					} else if (index == -1) {
						// A reply that matches no listed topic fails the whole worker.
						MLog.warn("topic sync response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}

					// Completion is signalled only after every topic's flag is set, because
					// replies can arrive in any order.
					if (allDetailsReceived()) {
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					} else {
						printLog.logValue("course sync detail sync " ,"\telse network succeed topic sync");
					}

				}
			} // end topic detail data saving
			// Topic module-lock replies carry a ForumPage; the checks below only choose the
			// message text, and nothing is saved.
			if (entityInfo.getServiceName() != null
					&& entityInfo
							.getServiceName()
							.equals("local_melimucourse_get_module_locking_conditions")
					&& entityInfo.getModuleType().equals(
							"topic")) {
				ForumPage obj = (ForumPage) ((IPageNetworkService) entityInfo)
						.getServiceResponse();
				if (obj != null) {
					if (obj.getTotalRecords().trim()
							.equals("success")
							&& obj.getForumTitle() != null
							&& obj.getForumTitle().trim()
									.equals(obj.getForumId())) {
						printLog.logValue("Entity Id ","Entity Id -----> " + entityId);
						workerSuccessMessage = "local_melimucourse_get_module_locking_conditions"
								+ " " + obj;

					} else {
						printLog.logValue("topic list" ,"topic list values save course is not  called ");
						workerSuccessMessage = "local_melimucourse_course_topics_List"
								+ " ==== "
								+ obj
								+ " topic checksum called log message";

					}

				}

				// An entity id of "-1" on the first topic means the server listed no topics, so
				// this module-lock reply alone ends the worker.
				String entityId = topics[0].getEntityid();
				if (entityId != null
						&& entityId.equals("-1")) {
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}

			}// end topic check network succeeded
		} catch (Exception e) {
			networkFailedMessage = entityInfo.getServiceName()
					+ entityInfo.getServiceURL();
			exceptionMessage = e;
			// Exceptions are passed on as an internal network failure for the same service rather
			// than failing the worker directly.
			SyncEventManager.getInstance().fireInternalNetworkFailed(entityInfo);
		}
	}

	/**
	 * Method responsible to check all details received
	 */
	public final boolean allDetailsReceived() {
		// With an empty topics array the loop never runs and the result stays false; any single
		// entry without the "true" flag also gives false.
		boolean allReceived = false;
		for (int i = 0; i < topics.length; i++) {
			EntityIdArrDTOTopic topic = topics[i];
			if (topic.getDetailResponseReceived() != null
					&& topic.getDetailResponseReceived().equals("true")) {
				allReceived = true;
			} else {
				allReceived = false;
				break;
			}
		}
		return allReceived;
	}

	/**
	 * Fire events for topic detail service
	 * 
	 * @throws Exception
	 */
	public void fireTopicEvents() throws Exception {

		// Turns the stored list reply into the topics array that every later detail reply is
		// matched against.
		topics = ResponseParser.getInstance()
				.parseTopicList((SyncState) serverResponse);
		// The topic count is published as the total data size.
		ApplicationUtil.totalDataSize = topics.length;
		for (int i = 0; i < topics.length; i++) {
			String entityId = topics[i].getEntityid();
			try {
				// Each iteration starts its own module-lock request, and each one gets the whole
				// topics array as lock data, with page offset 0 and page id 1.
				IModuleLockNetworkService moduleLockService = (IModuleLockNetworkService) SyncManager
						.getInstance().createService(
								ModuleLockSyncService.class);
				if (moduleLockService != null) {
					moduleLockService.setContext(getContext());
					moduleLockService.setLockToken("topic");
					moduleLockService.setModuleType("topic");
					moduleLockService.setLockData(topics);
					moduleLockService.setPageOffset(0L);
					moduleLockService.setPageId(1L);
					moduleLockService.setInput();

				}
				SyncEventManager.getInstance().fireStartInternalNetworkHit(moduleLockService);
			} catch (Exception e) {
				// A failure while starting the module-lock request is recorded but does not stop
				// the loop.
				exceptionMessage = e;
				networkFailedMessage = serviceName + serviceURL;
			}

			// "-1" marks an empty topic list: the worker ends at once and no detail request is
			// made.
			if (entityId != null
					&& entityId.equals("-1")) {
				printLog.logValue("topic list detail" ,"topic list not exist on server");
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);

				SyncEventManager.getInstance().fireWorkerSucceed(this);
			} else {
				printLog.logValue("topic list " ,"fire event for detail entityID is---> " + entityId);
				try {
					INetworkService service = SyncManager.getInstance()
							.createService(TopicDetailSyncService.class);
					if (service != null) {
						service.setEntityID(entityId);
						service.setContext(getContext());
						service.setInput();
					}
					SyncEventManager.getInstance().fireStartInternalNetworkHit(service);
				} catch (Exception e) {
					exceptionMessage = e;
					networkFailedMessage = serviceName + serviceURL;
					// A failure while starting a detail request is rethrown, which ends the loop,
					// and processCommand then reports a network failure.
					throw e;
				}
			}
		}
	}

	public void processCommand() {
		try {
			// The first run, with no reply yet, posts the prepared parameters and reports success
			// or failure; a later run, with serverResponse set, takes this branch. With no input
			// parameters the worker succeeds without any request.
			if (serverResponse != null) {
				// services is successful process events
				fireTopicEvents();

			} else if (getInputParameters() != null
					&& !getInputParameters().equals("")) {
				serverResponse = getResponseFromServer("POST");
				if (serverResponse == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					// services is successful process events
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			} else {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			// Any exception from posting or from fireTopicEvents is reported as a network failure
			// of this worker.
			SyncEventManager.getInstance().fireNetworkFailed(this);

		}

	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {
		// Because && binds tighter than ||, the "topic" module type is required only for the
		// module-locking service; detail requests are forwarded whatever their module type.
		if (service.getServiceName() != null
				&& (service.getServiceName().equals(
						ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)
				|| service.getServiceName().equals(
						"local_melimucourse_get_module_locking_conditions")
				&& service.getModuleType().equals(
						"topic"))) {
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public Object getServiceResponse() {
		// The list reply is kept in serverResponse rather than returned here.
		return null;
	}

	@Override
	public void setException(Exception e) {
		this.exceptionMessage = e;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	private static boolean isPlainFileName(String name) {
		// Accepts only a single name component: no forward or back slash, no NUL character, and
		// not "." or "..", so the built path stays one entry directly under the image folder.
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && !name.equals(".")
				&& !name.equals("..");
	}


	/**
	 * Method responsible to saving response to DB
	 * 
	 * @param response
	 * @param timeModified
	 * @param courseId
	 * @param topicId
	 * @throws Exception
	 */

	public synchronized void saveTopic(TopicListDTOSerialized response,
			String timeModified, String courseId, ArrayList<String> topicId,
			boolean isRegularServiceHit) throws Exception {
		// Writes one detail reply into the topic table, raises an activity-wall event, and
		// registers each of the topic's images in sync_image.
		String imageArray[] = null;
		String sizeArray[] = null;
		String topicServerId = response.getId();
		String topicContentOld = null;
		String topicContent = response.getSummary();
		// A blank or null summary is stored as the encryption of an empty string, so topic_summury
		// always gets an encrypted value.
		if (topicContent !=null && !topicContent.trim().equals("")) {
			topicContentOld = Encryption.encrypt(topicContent);
			printLog.logValue("course content sync " , "topic summary is not blank--> " + response.getSummary());
		} else {
			topicContentOld = Encryption.encrypt("");
			printLog.logValue("course content sync " , "topic summary is blank or null");
		}

		printLog.logValue("course content sync " , "topic content encrypted topic summary is--> " + topicContent + " topicContentOld is--> " + topicContentOld);

		ContentValues cv = new ContentValues();
		cv.put("course_server_id", courseId);
		cv.put("topic_name",
				ApplicationUtil.updateHtmltxt(response.getName()));
		cv.put("topic_summury", topicContentOld);
		cv.put("sequence", response.getSequence());
		cv.put("visible", response.getVisible());
		cv.put("starttime", response.getStarttime());
		cv.put("endtime", response.getEndtime());
		cv.put("search_index", response.getSearchkeywords());
		cv.put("modified_time", timeModified);

		// Topics already listed in topicIds have a row and are updated; all others are inserted.
		if (topicId != null && !topicId.isEmpty()
				&& topicId.contains(response.getId())) {
			// for Activity Wall
			printLog.logValue("course content sync ","topic finder befor saving topic id is in if ---->" + response.getId() + "end date is---->" + response.getEndtime());
			response.setCourseId(courseId);
			response.setModifiedTime(timeModified);

			ActivityNotification event = ActivitySaver.getInstance()
					.createActivity(TopicActivity.class);

			// The stored visible value is read before the update below overwrites it. A changed
			// value raises a hide or show event, and an unchanged value raises an update event;
			// for example, stored "1" with reply "0" gives HideTopicActivity.
			ArrayList<ArrayList<String>> isVisible_list = ApplicationUtil
					.getInstance().uploadListFromDB(
							"topic",
							new String[] { "visible" },
							"topic_server_id='" + response.getId()
									+ "'", context);
			// When no stored row is found, no event is dispatched.
			if (isVisible_list != null && isVisible_list.size() > 0) {
				String isVisible_topic = isVisible_list.get(0).get(0);
				
				if ((event != null)
						&& !(isVisible_topic
								.equalsIgnoreCase(response.getVisible()))) {

					if (response.getVisible()
							.equalsIgnoreCase("0")) {
						event.setType("HideTopicActivity");
						event.inputData(response, context);
						event.setEventType("topic_hidden");
						event.setShowAsNotification(0);
						event.setShowAsSummary(1);
						event.isSeen(false);
						
					} else if (response.getVisible().equalsIgnoreCase(
							"1")) {
						event.setType("ShowTopicActivity");
						event.inputData(response, context);
						event.setEventType("topic_show");
						event.setShowAsNotification(0);
						event.setShowAsSummary(1);
						event.isSeen(false);
					}
				} else if (event != null) {

					event.setType("TopicUpdatedActivity");
					event.inputData(response, context);
					event.setEventType("topic_update");
					event.setShowAsNotification(0);
					event.setShowAsSummary(1);
					event.isSeen(false);
				}
				ActivityDispatcher.getInstance().dispatchActivity(event);
			}

			// save topic in database
			ApplicationUtil.getInstance().updateDataInDB(
					"topic", cv, context,
					"topic_server_id='" + response.getId() + "'",
					null);
		} else {
			printLog.logValue("course content sync " , "topic finder befor saving topic id is in else---->" + response.getId() + "end date is---->" + response.getEndtime());
			// Only the insert sets topic_server_id; the update path selects the row by that id
			// instead.
			cv.put("topic_server_id", response.getId());
			long isSaved = ApplicationUtil.getInstance().saveCourseInDB(
					"topic", null, cv, context);
			printLog.logValue("course content sync " , "topic finder retrun db result " + isSaved);
			// An added event is raised only when isRegularServiceHit is true.
			if (isRegularServiceHit) {
				response.setCourseId(courseId);
				response.setModifiedTime(timeModified);

				ActivityNotification event = ActivitySaver.getInstance()
						.createActivity(TopicActivity.class);

				if (event != null) {
					event.setType("TopicAddedActivity");
					event.inputData(response, context);
					event.setEventType("topic_added");
					event.setShowAsNotification(0);
					event.setShowAsSummary(1);
					event.isSeen(false);
				}

				ActivityDispatcher.getInstance().dispatchActivity(event);
			}
		}

		// register topic images for the image downloader
		String imagestring = response.getImageString();
		String sizestring = response.getSizesstring();
		// Image URLs and sizes are parallel lists split on "|||", and both must be non-empty for
		// any image to be registered.
		if (imagestring != null && !imagestring.equals("") && sizestring != null
				&& !sizestring.equals("")) {
			if (imagestring.contains("|||")) {
				imageArray = new String[imagestring.split("\\|\\|\\|").length];
				printLog.logValue("course content sync " ,"topic image contain pipe is in if---->" + imagestring);
				imageArray = (imagestring.split("\\|\\|\\|"));
				if (!sizestring.equals("")) {
					sizeArray = new String[sizestring.split("\\|\\|\\|").length];
					sizeArray = (sizestring.split("\\|\\|\\|"));
				}

			} else {
				imageArray = new String[1];
				printLog.logValue("course content sync " , "topic image not contain pipe is in else---->" + imagestring);
				imageArray[0] = imagestring;
				if (!sizestring.equals("")) {
					sizeArray = new String[1];
					sizeArray[0] = sizestring;
				}

			}
			printLog.logValue("course content sync ","topic Ben  Image array size " + imageArray.length);
			for (int imageCount = 0; imageCount < imageArray.length; imageCount++) {
				// The file name is the text after the last '/', then URL-decoded;
				// ".../a/my%20pic.png" becomes "my pic.png".
				String imageName = imageArray[imageCount].substring(
						imageArray[imageCount].lastIndexOf("/") + 1,
						imageArray[imageCount].length());
				Log.d("Aaron File Check1", imageName);
				String imageName1 = URLDecoder.decode(imageName, "UTF-8");
				Log.d("Aaron File Check2", imageName1);
				if (!isPlainFileName(imageName1)) {
					printLog.logValue("course content sync ", "topic image name is not a plain file name---->" + imageArray[imageCount]);
					continue;
				}

				// The local path is relative and is joined with DBAdapter.internalStoragePath when
				// the file is checked further down.
				String imageLocalhtMLPath = File.separator
						+ ApplicationConstant.FOLDER_NAME + File.separator
						+ "content" + File.separator
						+ "image" + File.separator
						+ imageName1;

				// internalStoragePath is filled on first use when it is still empty.
				if (DBAdapter.internalStoragePath == null
						|| DBAdapter.internalStoragePath.equals("")) {
					DBAdapter.internalStoragePath = ApplicationUtil
							.getInternalStoragePath();
				} else {
					printLog.logValue("file download thread",
							"");
				}
				printLog.logValue("course content sync " ,"topic first image is----> " + imageArray[imageCount]);
				// Entries of one character or less after trimming are skipped.
				if (imageArray[imageCount].trim().length() > 1) {
					String imageMethod = imageArray[imageCount]
							+ "?forcedownload=1";
					String sizeToBeDownloaded = "";
					// Sizes pair with images by position, and an image without a matching size
					// gets "". For images "a/x.png|||a/y.png" and sizes "100", y.png gets "".
					if (imageCount < sizeArray.length)
						sizeToBeDownloaded = sizeArray[imageCount];
					// Looks up earlier rows for the same download URL; single quotes are doubled
					// so the value stays inside the SQL string literal.
					ArrayList<ArrayList<String>> oldData = ApplicationUtil
							.getInstance().uploadListFromDB(
									"sync_image",
									null,

									"method = '" + imageMethod.replace("'", "''") + "'",
									context);

					if (oldData != null && !oldData.isEmpty()) {
						// records for this image already exist
						for (int i = 0; i < oldData.size(); i++) {
							ArrayList<String> array = oldData.get(i);
							// Column 2 of each matching row is used as its local path and column 0
							// as its id; a row whose file exists is set to status 1 and tagged
							// "topic", and other rows are left unchanged.
							String localHtmlImageUrl = array.get(2);
							String syncImagesId = array.get(0);
							printLog.logValue("course content sync " ,"topic checksum local image url is--->  " + localHtmlImageUrl);
							File f = new File(localHtmlImageUrl);
							printLog.logValue("course content sync " ,"topic checksum local image url exist--->" + f.exists());
							if (f.exists()) {
								printLog.logValue("course content sync " ,"topic checksum topic images are not changed checksum matched---> id is--> " + syncImagesId);
								// file exist Change status to 1
								ContentValues cvlms = new ContentValues();
								cvlms.put(
										"status",
										1);
								cvlms.put(
										"image_type",
										"topic");
								ApplicationUtil
										.getInstance()
										.updateDataInDB(
												"sync_image",
												cvlms,
												context,
												"id='"+ syncImagesId + "'",
												null);
							} else {
								printLog.logValue("course content sync " ,"checksum image is not downloaded yet");
							}

						}
						printLog.logValue("course content sync ","record exist no action");
					} else {
						/*
						 * if no image found save it so that image downloader
						 * thread can pick it
						 */
						printLog.logValue("course content sync " ,"record not exist save in lcoal database");
						// A new row starts with status "0" and is_upload "D", and carries the
						// course id, topic id and expected size.
						ContentValues cv1 = new ContentValues();
						cv1.put("method",
								imageMethod);
						cv1.put("local_url",
								imageLocalhtMLPath);
						cv1.put("is_upload",
								"D");
						cv1.put("status",
								"0");
						cv1.put("file_type",
								"image");
						cv1.put("time_stamp",
								ApplicationUtil.getCurrentUnixTime());
						cv1.put("file_name",
								imageName1);
						cv1.put("course_id",
								courseId);
						cv1.put("topic_id",
								topicServerId);
						cv1.put("image_type",
								"topic");
						cv1.put("total_size",
								sizeToBeDownloaded);
						ApplicationUtil.getInstance()
								.saveCourseInDB(
										"sync_image",
										null, cv1, context);

						// If the file is already on disk under the storage path, the new row is
						// set to status 1 straight away.
						File f1 = new File(DBAdapter.internalStoragePath
								+ imageLocalhtMLPath);
						printLog.logValue("course content sync ","checksum local image url exist--->" + f1.exists() + " localImageUrl is--> " + imageLocalhtMLPath);
						if (f1.exists()) {
							printLog.logValue(
									"course content sync ",
									"checksum topic images are not changed checksum matched---> method is--> "
											+ imageMethod);
							// file exist Change status to 1
							ContentValues cvlms = new ContentValues();
							cvlms.put(
									"status",
									1);
							cvlms.put(
									"image_type",
									"topic");
							ApplicationUtil
									.getInstance()
									.updateDataInDB(
											"sync_image",
											cvlms,
											context,
											"method='" + imageMethod.replace("'", "''")
													+ "'", null);
						} else {
							printLog.logValue("course content sync " ,"checksum image is not downloaded yet");
						}

					}

				}
			}
		} else {
			printLog.logValue("course content sync " ,"topic  Image array size is blank---->");
		}

	}
}
