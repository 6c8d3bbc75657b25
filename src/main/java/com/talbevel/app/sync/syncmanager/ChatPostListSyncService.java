/*
 * Coordinates chat post syncing in two stages. It sends the stored checksum of every chat room in
 * the user's courses to a checksum web service, then starts a ChatPostDetailSyncService for each
 * room the server returns. processCommand acts on state: without a stored response it fetches one
 * and fires a network event, and with serverResponse set it processes the rooms. Detail services
 * are started through internal network events that this instance subscribes to in its constructor.
 * It forwards their start to SyncQueueManager and turns their success or failure into its own
 * worker success or failure.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.CentralServerDTO;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatPostListSyncService extends SyncBaseActivity implements
		Runnable, ISyncInternalNetworkSubscriber {

	/**
	 * Holds the checksum response between the fetching call of processCommand and the processing
	 * call; while it is null, processCommand fetches.
	 */
	public Object serverResponse = null;
	/**
	 * Holds the rooms parsed from the checksum response; the constructor resets it to null until a
	 * response is processed.
	 */
	public ArrayList<CentralServerDTO> chatRooms = new ArrayList<CentralServerDTO>();

	public ChatPostListSyncService() {
		super();
		entityClassName = ChatPostListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_chat_post_checksum";
		// Subscribing here means internal network events from detail services reach this instance
		// from construction on.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
		chatRooms = null;
		setIsPrior(true);
	}

	@Override
	public void createRequestParams() {

		String chatRoomData = buildChatRoomChecksumData();

		// With no rooms the data string is empty, and this call then sets neither the URL nor the
		// input parameters.
		if (chatRoomData != null && !chatRoomData.isEmpty()) 
		{
			printLog.log("chat post list detail", "data check forum list is--> "+ chatRoomData);

			HashMap<String, String> inputHashMap = new HashMap<String, String>();
			inputHashMap.put("wsfunction",
					"local_melimucourse_get_chat_post_checksum");
			inputHashMap.put("data", chatRoomData);
			inputHashMap.put("localdevicetoken", lgnDTO.localDeviceToken);
			inputHashMap.put("timestamp", "" + lgnDTO.timestamp + "");

			StringBuilder urlBuilder = new StringBuilder(
					ApplicationConstantBase.SERVICE_URL
							+ "/webservice/rest/server.php?wstoken="
							+ ApplicationUtil.accessToken
							+ "&moodlewsrestformat=json&wsfunction="
							+ "local_melimucourse_get_chat_post_checksum"
							+ "&data=" + chatRoomData + "&localdevicetoken="
							+ lgnDTO.localDeviceToken + "&timestamp=" + lgnDTO.timestamp + "");

			setServiceURL(urlBuilder.toString());

			setInputParameters(inputHashMap);
		}
	}

	@Override
	public synchronized void internalNetworkFailed(
			final INetworkService p_service) {
		// Only failures of chat room post services are handled. The subscription is kept, so later
		// events still arrive.
		if (p_service.getServiceName() != null
				&& p_service.getServiceName().equals(
						"local_melimucourse_get_chat_room_posts")) {
			networkFailedMessage = p_service.getServiceName()
					+ p_service.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(
			final INetworkService p_service) {
		try {
			// The first detail service that succeeds unsubscribes this instance and completes the
			// worker, so later detail results are not seen here.
			if (p_service.getServiceName() != null
					&& p_service.getServiceName().equals(
							"local_melimucourse_get_chat_room_posts")) {
				SyncEventManager.getInstance()
						.unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} catch (Exception e) {

			// If firing worker success throws, the detail service is reported as failed instead.
			networkFailedMessage = p_service.getServiceName()
					+ p_service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(p_service);
		}

	}

	// Builds "chatroomId,checksum|||..." for every chat room of the user's courses
	public String buildChatRoomChecksumData() 
	{
		// Course ids come from course_user rows for the sync user.
		String courseQuery1 = "Select c.course_server_id from course c JOIN course_user cu "
				+ "ON c.course_server_id = cu.course_server_id  "	+ "where cu.user_id = '"
				+ DBAdapter.syncUserId(context) + "'";

		printLog.log("course content sync ", "topic chatroom post course query for course id is---->"+ courseQuery1);

		ArrayList<ArrayList<String>> courseArr_chatRoom_post = null;
		courseArr_chatRoom_post = ApplicationUtil.getInstance().selectListFromQuery(courseQuery1, context);

		String checksums    = "";
		String chatRoomData = "";
		if (courseArr_chatRoom_post != null && !courseArr_chatRoom_post.isEmpty()) 
		{
			// totalDataSize and currentDownloadIndex are shared progress values: the number of
			// courses and the one-based index of the course being read.
			ApplicationUtil.totalDataSize = courseArr_chatRoom_post.size();

			for (int i = 0; i < courseArr_chatRoom_post.size(); i++) 
			{

				ApplicationUtil.currentDownloadIndex = i+ 1;
				String course = courseArr_chatRoom_post.get(i).get(0);

				ArrayList<ArrayList<String>> arrayForumResult_chatRoom_post = ApplicationUtil
						.getInstance().uploadListFromDB("chat_room",
								new String[] { "chatroom_id", "chat_room_message_checksum" },
								"course='" + String.valueOf(course).replace("'", "''") + "'", context);

				if (arrayForumResult_chatRoom_post != null && arrayForumResult_chatRoom_post.size() > 0) 
				{

					for (int j = 0; j < arrayForumResult_chatRoom_post.size(); j++) 
					{

						ArrayList<String> value = arrayForumResult_chatRoom_post.get(j);
						String entityId    = value.get(0);
						String entityValue = value.get(1);

						// Example: rooms 5 and 7 with checksums a1 and b2 build 5,a1|||7,b2|||
						// before the trailing separator is cut. No courses or no rooms leave the
						// result empty.
						checksums = checksums + entityValue + "";
						chatRoomData = chatRoomData + entityId + "," + entityValue + "|||";
					}

				} else {
					printLog.log("course content sync ","there are no chatrooms");

				}
			}

			// Drop the trailing "|||" separator
			if (chatRoomData != null && chatRoomData.length() > 3) 
			{
				chatRoomData = chatRoomData.substring(0, chatRoomData.length() - 3);
			}


		}

		return chatRoomData;
	}

	// Queues a post detail sync for each chat room returned by the checksum service
	public void processChatRoomResponse() throws Exception {
		try {

			chatRooms = ResponseParser.getInstance()
					.parseChatPostChecksumList((SyncState) serverResponse);
			String entityId = null;
			if (chatRooms != null && !chatRooms.isEmpty()) {
				for (int i = 0; i < chatRooms.size(); i++) {
					entityId = chatRooms.get(i).entityId;

					printLog.log("chat post list", "data check forum list value in response is--> "+ entityId);

					// An entityId of -1 means the server has no such room. It unsubscribes this
					// instance and completes the worker, yet the loop still continues with the
					// remaining rooms.
					if (entityId != null && entityId.equals("-1")) {
						SyncEventManager.getInstance()
								.unsubscribeInternalNetworkSubscriber(this);
						printLog.log("chat post list", "forum list not exist on server for entityId===> "	+ entityId);

						SyncEventManager.getInstance().fireWorkerSucceed(this);
						continue;
					} else {
						String entityTime = chatRooms.get(i).entityTime;
						try {
							// Each matching chat_room row overwrites courseId, so the last row's
							// course is used; with no row, courseId keeps its earlier value.
							ArrayList<ArrayList<String>> courseCheckSumArr = ApplicationUtil
									.getInstance().uploadListFromDB(
											"chat_room",
											new String[] { "course"
													},
											"chatroom_id='" + String.valueOf(entityId).replace("'", "''") + "'",
											context);
							if (courseCheckSumArr != null
									&& !courseCheckSumArr.isEmpty()) {
								for (int k = 0; k < courseCheckSumArr.size(); k++) {
									courseId = courseCheckSumArr.get(k).get(0);
								}
							}

							INetworkService l_service = null;

							// A new detail service per room gets its entity id, course id, entity
							// time and context before setInput, so its request is prepared from
							// these values.
							l_service = SyncManager.getInstance().createService(
											ChatPostDetailSyncService.class);

							if (l_service != null) 
							{
								l_service.setEntityID(entityId);
								l_service.setCourseID(courseId);
								l_service.setEntityTime(entityTime);
								l_service.setContext(getContext());
								l_service.setInput();
							}

							// The start event is fired whether or not createService returned a
							// service.
							SyncEventManager.getInstance().fireStartInternalNetworkHit(l_service);
						} 
						catch (Exception e) 
						{
							exceptionMessage = e;
							networkFailedMessage = serviceName + serviceURL;
							throw e;
						}
					}
				}
			} 
			else 
			{
				// An empty or unparsable room list completes the worker with nothing to start.
				printLog.log("chat post list", "data check course list is blank for chatroom");
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		} 
		catch (Exception e) 
		{
			// The exception is rethrown so that processCommand reports a network failure.
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}

	public void processCommand() {
		try {
			if (serverResponse != null) {
				// Process response coming from previous attempt to talk to the
				// server.
				processChatRoomResponse();
			} else if (getInputParameters() == null
					|| getInputParameters().equals("")) {
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			} else {

				// Attempt to talk to the server.

				serverResponse = getResponseFromServer();

				if (serverResponse == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					// Record the success.
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		} catch (Exception e) {
			// Any exception, including those rethrown from processChatRoomResponse, is reported as
			// a network failure.
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;

	}

	public void setServiceURL(String p_serviceURL) {
		// The URL is stored as given, without the leading space the other sync services add.
		serviceURL = p_serviceURL;
	}

	@Override
	public void startInternalNetworkHit(INetworkService p_service) {
		if (p_service.getServiceName() != null
				&& p_service.getServiceName().equals(
						"local_melimucourse_get_chat_room_posts")) {
			SyncQueueManager.getInstance().startInternalNetworkHit(p_service);
		}

	}

	@Override
	public Object getServiceResponse() {

		return null;
	}

	/**
	 * Left empty, so file progress events change nothing here.
	 */
	@Override
	public void updateFileProgress(INetworkService p_service,
			boolean p_isComplete) {
	}

}
