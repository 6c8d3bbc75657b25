/*
 * Downloads the chat room list of one course page by page from the
 * local_melimucourse_get_chat_rooms service, saves each accepted page through DBAdapter and keeps
 * the page's max date as the checksum row in checksum_users, keyed by user, service and course.
 * run calls processCommand, which runs syncChatRoomPages; a false result fires a worker failure,
 * otherwise the course is marked in the shared CourseEnrollmentCache and the worker succeeds only
 * when every tracked course is marked true. courseEntity is assigned only in createRequestParams,
 * so that call must come before the sync unless the public field is set directly. Paging is driven
 * by the inherited processedRecords and totalRecords counters.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.talbevel.app.bean.DiscussionListArrayDTOSerialized;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.model.Course;
import app.lms.core.model.CourseEnrollmentCache;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the chat room list of a course page by page and stores it together with its checksum.
 */
public class ChatRoomListSyncService extends PageModuleBaseActivity implements Runnable {

	/**
	 * Holds the latest page response; each loop pass overwrites it.
	 */
	public SyncState serverResponse = null;

	/**
	 * Course whose chat rooms are synced; its courseId keys the request, the checksum row and the
	 * cache entry.
	 */
	public Course courseEntity;

	/** 
	 * Constructor 
	 * 
	 */
	public ChatRoomListSyncService(){
		super();
		// serviceName is also the key removed from the total service list when the course is not
		// yet syncable.
		entityClassName = ChatRoomListSyncService.class.getSimpleName();
		serviceName = "local_melimucourse_get_chat_rooms";
		initializeLogger();
		setIsPrior(true);

	}

	/**
	 * Builds the request parameters and the service URL for the chat room list call.
	 * 
	 */
	@Override
	public void createRequestParams() {

		courseEntity = (Course)getEntityDTO();
		HashMap<String, String>inputParameters = new HashMap<String, String>();
		inputParameters.put("wsfunction","local_melimucourse_get_chat_rooms");
		inputParameters.put("courseid",courseEntity.courseId);
		// The page cursor is sent as lasttimemodified, and the same value goes into the URL below.
		inputParameters.put("lasttimemodified",getPageCursor());
		inputParameters.put("client_recieved",TextHelpers.putPairAndNewBuilder(inputParameters, "wsmelimuserviceversion", "v2").append(getProcessedRecords()).append("").toString());
		// The string concatenation turns a null token into the text "null" instead of failing.
		inputParameters.put("localdevicetoken","" + lgnDTO.localDeviceToken);

		// The URL repeats the request values as a query string, but its client_recieved comes from
		// lgnDTO.clientReceived rather than from the processed-record count put in the map.
		setServiceURL(TextHelpers.putPairAndNewBuilder(inputParameters, "timestamp", TextHelpers.appendLongAndString(new StringBuilder(), lgnDTO.timestamp, ""))
				.append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").
				append("local_melimucourse_get_chat_rooms").append("&wstoken=")
				.append(ApplicationUtil.accessToken)
				.append("&courseid=").append(courseEntity.courseId)
				.append("&lasttimemodified=").append(getPageCursor())
				.append("&client_recieved=").append(lgnDTO.clientReceived)
				.append("&timestamp=").append(lgnDTO.timestamp)
				.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
				.append("&moodlewsrestformat=json&wsmelimuserviceversion=v2").toString());
		
		setInputParameters(inputParameters);
		
		

	}


	@Override
	public Object getServiceResponse() {
		// Pages are written to the database during the sync, so nothing is handed back to callers.
		return null;
	}

	/** check Sync Of Chat Rooms List And  Page Level
	 *
	 */
	public void checkSyncOfChatRoomsListAndPageLevel() {

            // The cache is a shared singleton, so every course sync marks its course in the same
            // map.
            CourseEnrollmentCache inSyncItem = CourseEnrollmentCache.getInstance();
            Map<String, Boolean> courseStates = inSyncItem.courseStates;
            if (courseStates != null) {
                // With a null map nothing is marked, and isSynceable below stays false.
                courseStates.put(courseEntity.courseId, true);
            }
            // syncable only when every tracked course is marked as synced
            boolean isSynceable = false;
            Map<String, Boolean> trackedStates = inSyncItem.courseStates;
            if (trackedStates != null) {
                boolean allSynced = false;
                // Stops at the first entry that is not true: {A:true, B:false} gives false,
                // {A:true} gives true, and an empty map leaves allSynced false.
                for (Map.Entry<String, Boolean> entry : trackedStates.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().equals(true)) {
                        allSynced = true;
                    } else {
                        allSynced = false;
                        break;
                    }
                }
                isSynceable = allSynced;
            }
            if (isSynceable) {
                logger.info("chatroom list to download starts process command called");
                SyncEventManager.getInstance()
                        .fireWorkerSucceed(this);
            }else {
                // Not yet syncable: the service name is dropped from the total service list, and
                // no worker success or failure is fired on this path.
                if (getTotalServiceArrayList()!=null && getTotalServiceArrayList().contains(serviceName)) {
                    getTotalServiceArrayList()
                            .remove(serviceName);
                }
            }


	}


	/**Fetches the chat room list page by page, stores each page and updates the stored checksum.
	 *
	 */
	public boolean syncChatRoomPages(){

		boolean isCommited = false;
		try{
			// If processedRecords already equals or exceeds totalRecords on entry, no page is
			// fetched and the method returns false, which processCommand reports as a failure.
			while(processedRecords<totalRecords){

				serverResponse = getResponseFromServer();
				if(serverResponse==null){
					networkFailedMessage="local_melimucourse_get_chat_rooms"+serviceURL;
				}else{
					networkSuccessMessage="local_melimucourse_get_chat_rooms"+serviceURL;
				}

				// Parsing only happens with a non-empty access token and a live connection;
				// otherwise the branch at the end of the loop decides the result.
				if(ApplicationUtil.accessToken!=null&&!ApplicationUtil.accessToken.equals("")&&ApplicationUtil.checkInternetConn(context)){

					DiscussionListArrayDTOSerialized[] discussionListDTOSerialized=ResponseParser.getInstance().parseDiscussionList(serverResponse);
					if(discussionListDTOSerialized!=null&&discussionListDTOSerialized.length>0){
						// A page is accepted only when its status is "success" and the trimmed
						// local checksum equals the server checksum.
						if(discussionListDTOSerialized[0].getStatus().trim().equals("success")&&discussionListDTOSerialized[0].getServerDataLocalChecksum()!=null&&discussionListDTOSerialized[0].getServerDataLocalChecksum().trim().equals(discussionListDTOSerialized[0].getServerChecksum())){	
							totalRecords=discussionListDTOSerialized[0].getTotalcount();
							// Example: totalcount 50, 20 items on this page and 0 processed before
							// gives totalRecords 50 and processedRecords 20.
							processedRecords=processedRecords+discussionListDTOSerialized[0].getData().size();
							if(totalRecords>0){

								DBAdapter adapter = DBAdapter.getInstance(context);
								getEntityId();
								isCommited=adapter.saveChatRooms(discussionListDTOSerialized[0], context,ApplicationConstantBase.isRegularSyc);
								if(isCommited){
									// The page's max date becomes the stored checksum value for
									// this user, service and course.
									String checksum=discussionListDTOSerialized[0].getMaxdate();
									ContentValues chatroomliststument = new ContentValues();
									chatroomliststument.put("checksum_value", checksum);
									chatroomliststument.put("service_name", "local_melimucourse_get_chat_rooms");
									chatroomliststument.put("course_id", courseEntity.courseId);
									chatroomliststument.put("user_id", ApplicationUtil.userId);

									// sqlEscapeString quotes and escapes the user and course ids,
									// so they are matched as string literals.
									String checksumSelection = "user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(ApplicationUtil.userId)) + " and service_name='local_melimucourse_get_chat_rooms' and course_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(courseEntity.courseId));
									ArrayList<ArrayList<String>>discussionlist = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, checksumSelection, context);
									// If a checksum row already exists it is updated; otherwise a
									// new row is inserted.
									if(discussionlist!=null&&!discussionlist.isEmpty()){
										
										ApplicationUtil.getInstance().updateDataInDB("checksum_users", chatroomliststument, context, checksumSelection, null);
										syncLog.log("course content sync ", "chatroom details "+" checksum is in update course");
									}else{
										syncLog.log("course content sync ", "chatroom details "+"checksum there are no CHATS");
										ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, chatroomliststument, context);
									}
								}else{
									// A failed save ends the loop with isCommited false.
									break;
								}
								if((totalRecords==processedRecords)||(totalRecords==processedRecords)||(processedRecords>totalRecords)){
								break;
								}else{
									// Continuing the example, the next page starts at offset 20
									// with page id 50; the nested syncChatRoomPages call works on
									// the same counters and its return value is not used, so the
									// outer loop re-checks the counters after it returns.
									setPageOffset(processedRecords);
									setPageId(totalRecords);
									setInput();
									syncChatRoomPages();
								}
							}else{
								// A successful page reporting a total of zero or less counts as
								// committed.
								syncLog.log("chatroom list sync ", "chatroom list "+" have Blank Value");
								isCommited=true;
								break;
							}

						}else if(discussionListDTOSerialized[0]!=null&&discussionListDTOSerialized[0].getTotalcount()==0){	
							// A page that fails the status or checksum check but reports a total
							// of 0 is treated as done; -1 keeps the loop from running again.
							totalRecords=-1;
							isCommited=true;
							break;
						}else{
							isCommited=false;
							break;
						}
					}else{
						// A null or empty parse result is also treated as committed.
						syncLog.log("course content sync ", "chatroom response details list is empty--------");
						isCommited=true;
						break;
					}
				}else{
					// Without a token or a connection the sync fails unless every record has
					// already been processed.
					if (!(totalRecords==processedRecords)) {
						return false;
					}else {
						break;
					}

				}
			}

		}catch (Exception e) {

			// Any exception during fetching, parsing or saving makes the sync fail.
			networkFailedMessage="local_melimucourse_get_chat_rooms"+serviceURL;
			exceptionMessage=e;
			return false;
		}

		return isCommited;
	}

	/**Actual Processing in Serivice logic
	 *
	 * <p>The main processing is done in this method.
	 *
	 */
	public void processCommand() {
		// A failed page sync fails the worker; only a course whose pages were stored is marked
		// synced by the check.
		if (!syncChatRoomPages()) {
			SyncEventManager.getInstance().fireWorkerFailed(this);
			return;
		}
		checkSyncOfChatRoomsListAndPageLevel();

	}

	/**
	 * <p>It will be run on some another thread other than UI Thread.
	 * 
	 */
	@Override
	public void run() {
		processCommand();
	}

	@Override
	public void setException(Exception exception) {
		this.exceptionMessage=exception;
	}

	@Override
	public void setEntityID(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * The stored serviceURL is appended to the network success and failure messages.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = TextHelpers.concatPair(" ", serviceURL);
	}


}
