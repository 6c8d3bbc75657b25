/*
 * Finds course content that the server reports as deleted and removes its local copy: database
 * rows, downloaded files, survey folders and calendar events. createRequestParams sends one
 * checksum entry per enrolled course, plus course "1", and run calls processCommand to fetch the
 * response into serverResponse. When processCommand runs again with serverResponse already set, it
 * parses the deleted items into deletedItems and starts one DeleteContentDetailService per course.
 * Each detail answer comes back through the synchronized internalNetworkSucceed or
 * internalNetworkFailed callbacks, which mark that course received, delete its content and store
 * the new checksum. The worker succeeds once every item in deletedItems is marked received.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.SyncState;
import app.model.DeletedContentDTO;
import app.model.DeletedItemDTO;
import app.model.CentralServerDTO;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Service to fetch content deleted on the LMS and remove it locally
 */
public class DeleteContentChecksumService extends SyncBaseActivity implements Runnable,ISyncInternalNetworkSubscriber{

	/**
	 * Null until the checksum request has been answered; processCommand reads it to decide between
	 * sending the request and processing the reply.
	 */
	public Object serverResponse=null;
	/**
	 * Replaced by the parser output in queueDeletedItemDetails. Each entry's received flag is set
	 * to "true" as its detail answer arrives, and allDetailsReceived reads those flags to decide
	 * when the worker is done.
	 */
	public ArrayList<CentralServerDTO> deletedItems= new ArrayList<CentralServerDTO>(); 

	/**
	 * The instance subscribes to internal network events as soon as it is built, so detail-service
	 * callbacks can reach it. It unsubscribes once all details are in, or when a detail answer
	 * names no known course.
	 */
	public DeleteContentChecksumService() {
		super();
		entityClassName = DeleteContentChecksumService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM;
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * This DeleteContentDetailService is an Internal network service so marking it received as being referred in
	 * other services.
	 * @param networkService the detail service that has answered
	 * @return index of the matching deleted item, or -1 if none matches
	 */
	public final int markDetailReceived(INetworkService networkService) {
		// Matches on courseId and marks only the first match. If two entries share a course id,
		// the second is never marked by this method.
		int index=-1;
		for(int i=0;i<deletedItems.size();i++){
			CentralServerDTO centralServerDTO=deletedItems.get(i);
			if(networkService.getEntityId().equals(centralServerDTO.courseId)){
				deletedItems.get(i).received = "true";
				return i;
			}
		}
		return index;
	}

	/**
	 * Override the method from the super class for specialized params for this service.
	 */
	@Override
	public void createRequestParams() {

		// The parameters and URL are set only when the checksum string is non-empty. Without input
		// parameters, processCommand skips the request and reports the worker as succeeded.
		String checksum = buildChecksumString();
		if(checksum!=null&&!checksum.isEmpty()){

			// The map carries the same four values that are placed in the query string below.
			HashMap<String, String> requestParams = new HashMap<>();
			requestParams.put("wsfunction", ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM);
			requestParams.put("data", checksum);
			requestParams.put("localdevicetoken", lgnDTO.localDeviceToken);
			requestParams.put("timestamp", lgnDTO.timestamp + "");
			StringBuilder buffer = new StringBuilder();

			// The URL has the form
			// SERVICE_URL/webservice/rest/server.php?wstoken=...&moodlewsrestformat=json&wsfunction=...&data=<checksum>&localdevicetoken=...&timestamp=...
			buffer.append(ApplicationConstantBase.SERVICE_URL);
			buffer.append("/webservice/rest/server.php?wstoken=");
			buffer.append(ApplicationUtil.accessToken);
			buffer.append("&moodlewsrestformat=json&wsfunction=");
			buffer.append(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM);
			buffer.append("&data=");
			buffer.append(checksum);
			buffer.append("&localdevicetoken=");
		buffer.append(lgnDTO.localDeviceToken);
		buffer.append("&timestamp=");
		buffer.append(lgnDTO.timestamp);

		setServiceURL(buffer.toString());

			setInputParameters(requestParams);

		}

	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService) {
		try{
			// To check service exists and matches with name
			if(networkService.getServiceName()!=null&&networkService.getServiceName().equals(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)){
				networkFailedMessage = networkService.getServiceName()+networkService.getServiceURL();
				markDetailReceived(networkService);
				if(allDetailsReceived()){
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);	
				}
			}
		}catch(Exception e){
			// Any exception while handling the failure fails the whole worker.
			networkFailedMessage = networkService.getServiceName()+networkService.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);

		}
	}

	@Override
	public synchronized void internalNetworkSucceed(
			INetworkService networkService) {
		// Runs once per detail answer. Content is deleted and the checksum saved only when several
		// conditions all hold: the response status is "success", serverChecksum equals
		// savedChecksum, and the first course in the response matches the course id of the marked
		// item.
		try{
			// To check service exists and matches with name
			if(networkService.getServiceName()!=null&&networkService.getServiceName().equals(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)){

				DeletedContentDTO messageResourceDTO = (DeletedContentDTO) networkService.getServiceResponse();
                if(deletedItems!=null&&deletedItems.size()>0){
                // The returned index links this answer to its entry in deletedItems, and the
                // course id is read back from that entry.
                int index = markDetailReceived(networkService);
                if(index>-1) {
                    String entityId = deletedItems.get(index).courseId;

                    if (messageResourceDTO != null && messageResourceDTO.status.trim().equals("success")) {

                        String serverChecksum = messageResourceDTO.serverChecksum;
                        if (serverChecksum != null && serverChecksum.equals(messageResourceDTO.savedChecksum)) {

                            if (messageResourceDTO.courses.get(0).courseId.equals(entityId)) {

                                printLog.logValue("course content sync ", "user deleted content details there is same saved checksum is----> " + messageResourceDTO.savedChecksum + "serverchecksum is--->" + messageResourceDTO.serverChecksum);
                                // If deletion returns false (no token or no connection), the
                                // checksum is not stored. The next sync then sends the old
                                // checksum for this course again.
                                if (deleteCourseContent(messageResourceDTO,entityId)) {

                                    // Stored as "checksum||version". For example, a savedChecksum
                                    // of "ab12" with version 3 becomes "ab12||3", which
                                    // buildChecksumString later splits back into "ab12" and "3".
                                    String updatedChecksum = messageResourceDTO.savedChecksum + "||" + messageResourceDTO.version;

                                    ContentValues values = new ContentValues();
                                    values.put("service_name", ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM);
                                    values.put("user_id", ApplicationUtil.userId);
                                    values.put("checksum_value", updatedChecksum);
                                    values.put("status", "1");
                                    values.put("course_id", entityId);
                                    printLog.logValue("course content sync ", "user deleted content details local checksum updated value is---->" + messageResourceDTO.serverChecksum);
                                    // Upsert: look for an existing checksum row for this service
                                    // and course, insert one if none is found, and otherwise
                                    // update it.
                                    ArrayList<ArrayList<String>> arrylst = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", new String[]{"checksum_value"}, "service_name='" + ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM + "' and course_id=" + sqlLiteral(entityId), context);
                                    if (arrylst == null || arrylst.isEmpty()) {
                                        ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, values, context);
                                        printLog.logValue("course content sync ", "user deleted content details  checksum is in save course");
                                    } else {
                                        ApplicationUtil.getInstance().updateDataInDB("checksum_users", values, context, "service_name='" + ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM + "' and course_id=" + sqlLiteral(entityId), null);
                                        printLog.logValue("course content sync ", "user deleted content details  checksum is in update course");
                                    }
                                    workerSuccessMessage = ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM + " " + updatedChecksum;
                                }

							}
						}

					}
				}else if(index==-1){
						// An answer for a course that is not in deletedItems fails the worker and
						// stops further callbacks.
						MLog.warn("delete content response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);

					}
					// Checked after every answer, so only the last outstanding detail triggers
					// worker success.
					if(allDetailsReceived()){
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);
					}else
						printLog.logValue("delete content sync detail sync ", "else network succeed");
				}

			}
		}catch(Exception e){
			// An exception is reported as a failure of the detail service itself, not of this
			// worker.
			networkFailedMessage = networkService.getServiceName()+networkService.getServiceURL();
			exceptionMessage=e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(networkService);

		}
	}


	/**
	 * Returns false for an empty list or as soon as any flag is not "true". For example, flags
	 * ["true","true"] give true, while ["true",null] give false.
	 */
	public final boolean allDetailsReceived() {
		boolean success=false;
		for(int i=0;i<deletedItems.size();i++){
			String received = deletedItems.get(i).received;
			if(received!=null&&received.equals("true")){
				success = true;
			}else
				return false;
		}
		return success;
    }
      /*this returns the entire string comprised of course_id,version,checksum|||*/


    public String buildChecksumString(){

    	// Builds entries of the form "courseId,version,checksum" joined by "|||". For example,
    	// enrolled course 5 with a stored value of "ab12||3", plus course 1 with nothing stored,
    	// gives "5,3,ab12|||1,0,0".
    	String dataString = "";
    	ArrayList<String> courseIdArray = new ArrayList<String>();
    	CoursesEntity courseEntity = new CoursesEntity(context);
    	ArrayList<ArrayList<String>> courseID =courseEntity.getCourseAsPerEnrollment();
    	if(courseID!=null&&!courseID.isEmpty()) {
    		for(int k=0;k<courseID.size();k++){
    			courseIdArray.add(courseID.get(k).get(0));
			}
		}

		// Course "1" is always added, so at least one entry is sent even with no enrollments.
		courseIdArray.add("1");

    	printLog.logValue( "course content sync ", "delete content courseID list is--> "+ courseIdArray);


		if(!courseIdArray.isEmpty()){

			for(int i=0;i<courseIdArray.size();i++){

				String checkSumString=null;
				String courseId=null;
				// Courses without a stored checksum are sent with version "0" and checksum "0".
				String checkSumValue="0";
				String version="0";

				courseId = courseIdArray.get(i);
				// User deleted content checksum
				ArrayList<ArrayList<String>> checksumList= ApplicationUtil.getInstance().uploadListFromDB("checksum_users",new String[]{"checksum_value"},"service_name='"+ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM+"' and course_id="+ sqlLiteral(courseId), context);

				if(checksumList!=null&&!checksumList.isEmpty()){

					// When several rows match, the last one that contains "||" decides the values.
					for(int j=0;j<checksumList.size();j++){
						checkSumString = checksumList.get(j).get(0);
						if(checkSumString.contains("||")){
							String[] arr = checkSumString.split("\\|\\|");
							checkSumValue=arr[0];
							version=arr[1];
						}
					}
				} else {
					checkSumValue = "0";
					printLog.logValue("course content sync ", "user deleted content checksum value is in else---->");
				}

				dataString=dataString+courseId+","+version+","+checkSumValue+"|||";

				printLog.logValue( "course content sync ", "user deleted content dataString is===>  "+ dataString);
			}

			// Removes the "|||" left after the final entry.
			if(dataString!=null&&dataString.length()>3)
			dataString = dataString.substring(0, dataString.length()-3);

		}

		return dataString;
	}
	/**
	 * Parses serverResponse into deletedItems, replacing any earlier list. For each item it starts
	 * a DeleteContentDetailService carrying the item's course id and entity time. The results
	 * arrive later through internalNetworkSucceed and internalNetworkFailed. Errors are recorded
	 * and rethrown so that processCommand reports a network failure.
	 */
	public void queueDeletedItemDetails() throws Exception {

		try{
			deletedItems = ResponseParser.getInstance().parseDeletedItems((SyncState) this.serverResponse);

			if(deletedItems!=null&&!deletedItems.isEmpty()){
				for(int i=0;i<deletedItems.size();i++){
					String entityTime=null;
					String id = deletedItems.get(i).courseId;
					// A course id of "-1" signals that the server has no deleted content. The
					// worker then succeeds and unsubscribes without starting any detail service.
					if(id!=null&&id.equals("-1")){
						printLog.logValue( "course content sync ", "user deleted not exist on server");
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerSucceed(this);


					}else {
						entityTime = deletedItems.get(i).entityTime;
						try {
							// The detail service is configured before the hit is fired, so it
							// knows which course and time to ask about.
							INetworkService service = SyncManager.getInstance().createService(DeleteContentDetailService.class);
							if (service != null) {
								service.setEntityID(id);
								service.setEntityTime(entityTime);
								service.setContext(getContext());
								service.setInput();
							}
							SyncEventManager.getInstance().fireStartInternalNetworkHit(service);
						} catch (Exception e) {
							exceptionMessage = e;
							networkFailedMessage = serviceName + serviceURL;
							throw e;
						}
					}
				}
			}

		}catch(Exception e){
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			throw e;
		}
	}


	/**
	 * Runs in two phases. With no response yet, it sends the request and fires network succeed or
	 * failed. With a stored response, it queues the detail requests instead.
	 */
	public void processCommand() {
		try {
			if(serverResponse!=null){
				queueDeletedItemDetails();

			}else{

				// No input parameters means there is nothing to ask the server, so the worker is
				// reported as succeeded straight away.
				if(getInputParameters()!=null&&!getInputParameters().equals("")){
					serverResponse = getResponseFromServer();

					if(serverResponse == null)
						SyncEventManager.getInstance().fireNetworkFailed(this);
					else{
						networkSuccessMessage=serviceName+"=="+serviceURL;
						SyncEventManager.getInstance().fireNetworkSucceed(this);
					}
				}else{
					networkSuccessMessage=serviceName+"=="+serviceURL;
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		} catch (Exception e) {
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
	public void setException(Exception exception) {
		this.exceptionMessage=exception;
	}

	/**
	 * To set service url
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL=serviceURL;
	}

	@Override
	public void startInternalNetworkHit(INetworkService networkService) {
		// Only detail services of this sync are handed to the queue manager. Other services are
		// ignored here.
		if(networkService.getServiceName()!=null&&networkService.getServiceName().equals(ApplicationConstantBase.GET_DELETED_ITEM_DETAIL)){
			SyncQueueManager.getInstance().startInternalNetworkHit(networkService);
		}
	}


	/**
	 * Removes the local data of every item the server reports as deleted.
	 * @param messageResourceDTO response holding the deleted items
	 * @param course id of the course the items belong to
	 * @return false if there is no access token or no connection, true otherwise
	 */
	public final synchronized boolean deleteCourseContent(DeletedContentDTO messageResourceDTO, String course) {

		ArrayList<ArrayList<String>> deleteContentIDList=new ArrayList<ArrayList<String>>();

		// From SDK level 8 upward, the calendar provider authority com.android.calendar is used
		// for event URIs.
		int version = Build.VERSION.SDK_INT;
		
		Uri eventUri;
		if (version >= 8) {
		    eventUri = Uri.parse("content://com.android.calendar/events");
		} else {
		    eventUri = Uri.parse("content://calendar/events");
		}

		List<DeletedItemDTO> deletedList = messageResourceDTO.getDeletedItems();
		// Never changes, so the method returns true whenever the loop finishes.
		boolean deleteMaterial =true;
		if(deletedList!=null&&!deletedList.isEmpty()){
		for(int i=0;i<deletedList.size();i++){
			// Token and connection are checked before each item. Returning false midway leaves the
			// earlier items already deleted.
			if (ApplicationUtil.accessToken == null
					|| ApplicationUtil.accessToken.equals("")) {
				return false;
			} else if (!ApplicationUtil.checkInternetConn(context)){
				return false;
			}

			// Dispatches on module name. Items with any other module name are skipped without
			// deleting anything.
			if(deletedList.get(i).getModuleName().equals("resource")){

				// Local files are deleted first, because their paths are read from the content
				// rows that are deleted just after.
				ArrayList<ArrayList<String>> contentList = ApplicationUtil
						.getInstance().uploadListFromDB("content", new String[] {"file_url_local" }, "cmid="+sqlLiteral(deletedList.get(i).getCmid()), context);
				if(contentList!=null&&contentList.size()>0){
				for (int j = 0; j < contentList.size(); j++) {
					ArrayList<String> fileData = contentList.get(j);
					String localFileUrl = fileData.get(0);
					if(localFileUrl!=null&&!localFileUrl.equals("")){

					if (new File(localFileUrl).exists()){
						boolean del = new File(localFileUrl).delete();
						printLog.logValue( "course content sync ", "file deleted----->  " + del);
					} else
					printLog.logValue( "course content sync ", "delete file path not exist---> " + localFileUrl);
						}
				}
				}

				// Removes the resource's block entry, content rows, user progress, sync entries
				// and lock entries, each matched by cmid or server id.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("content", " where cmid=" + sqlLiteral(deletedList.get(i).getCmid()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("content_user", " where server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				//sync_table
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("sync_table", " where server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				// The lock row is matched by both server id and module name, so lock rows of other
				// modules with the same id stay.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("lock_module", " where lock_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and module_name='"+"resource"+"'", context);

			}else if(deletedList.get(i).getModuleName().equals("post")){

				printLog.logValue( "course content sync ", "content forum post delete--------> " + deletedList.get(i).getServerId());
				// Removes a single post from both post tables, matched by its server post id.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_post", " where server_post_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_post_Virtual", " where server_post_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
			}else if(deletedList.get(i).getModuleName().equals("discussion")){
				printLog.logValue( "course content sync ", "content forum delete discussion Post for forum--------> " + deletedList.get(i).getServerId());

				// Removes every post of the discussion, then the discussion row itself.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_post", " where discussion=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_post_Virtual", " where discussion=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_discusstion", " where server_discussion_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);


			}else if(deletedList.get(i).getModuleName().equals("forum")){

				// Removes the forum's block entry, all its posts and discussions, the forum row,
				// and its lock entry.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_post", " where forum_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_post_Virtual", " where forum_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				//forum_discusstion
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum_discusstion", " where forum=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("forum", " where cmid=" + sqlLiteral(deletedList.get(i).getCmid()),
								context);


				ApplicationUtil
						.getInstance()
						.deleteRowInTable("lock_module", " where lock_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and module_name='"+"forum"+"'", context);

			}else if(deletedList.get(i).getModuleName().equals("questionnaire")){

				// delete user table data and survey table data here


				printLog.logValue( "course content sync ", "delete survey course id is---> " + deletedList.get(i).getCourseId() +
						" and survey id is----> " + deletedList.get(i).getServerId());

				// The survey's tables, images and folder are cleared in deleteSurvey, between the
				// block and lock deletions.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);


				deleteSurvey(deletedList.get(i).getServerId(),deletedList.get(i).getCourseId());

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("lock_module", " where lock_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and module_name='"+"questionnaire"+"'", context);

			}else if(deletedList.get(i).getModuleName().equals("quiz")){

				// Removes the quiz's calendar event and block entry, then the quiz row, its user
				// rows and its lock entry.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				//column data of column name calender_uri from quize table
				String columnData = ApplicationUtil.getInstance().getColumnFormTable(context, "quiz", new String[]{"calender_uri"}, " cmid=" + sqlLiteral(deletedList.get(i).getCmid()) + " and calender_uri != 'n'");

				// Rows whose calender_uri is 'n' are excluded in the query. Any other value is
				// treated as an event URI.
				if(columnData!=null&&!columnData.isEmpty()) {
					deleteCalendarEvent(columnData, eventUri);
				}
						
				
				// Read before the quiz row is deleted, so quiz_user rows are removed only when a
				// local quiz existed.
				ArrayList<ArrayList<String>> savedQuizList=	ApplicationUtil
						.getInstance().uploadListFromDB("quiz", new String[]{"quiz_server_id", "topic_id", "topic_name"},"quiz_server_id=" + sqlLiteral(deletedList.get(i).getServerId()),context);

				//quiz table
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("quiz", " where quiz_server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				if(savedQuizList!=null&&!savedQuizList.isEmpty()) {

					//quiz_user
					ApplicationUtil
							.getInstance()
							.deleteRowInTable("quiz_user", " where quiz_server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
									context);
				}

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("lock_module", " where lock_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and module_name='"+"quiz"+"'", context);


			}else if(deletedList.get(i).getModuleName().equals("assignment")){

				// Server ids longer than 6 characters that start with "1000" are removed under two
				// trimmed ids. For example, "10002542" deletes block rows for activity ids "2542"
				// and "42".
				if(deletedList.get(i).getServerId().length()>6&&deletedList.get(i).getServerId().substring(0, 4).equals("1000")){

					ApplicationUtil
							.getInstance()
							.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId().substring(4,deletedList.get(i).getServerId().length())),
									context);

					ApplicationUtil
							.getInstance()
							.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId().substring(6,deletedList.get(i).getServerId().length())),
									context);

				}else{

					ApplicationUtil
							.getInstance()
							.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
									context);
				}

				// Removes the assignment's calendar event, then the activities row, its user and
				// config rows, and its lock entry.
				String columnData = ApplicationUtil.getInstance().getColumnFormTable(context, "activities", new String[]{"calender_uri"}, " cmid=" + sqlLiteral(deletedList.get(i).getCmid()) + " and calender_uri != 'n'");
				if(columnData!=null&&!columnData.isEmpty()) {
					deleteCalendarEvent(columnData, eventUri);
				}
				
				// As with quizzes, the list is read first, so user and config rows are deleted
				// only when a local assignment was found.
				ArrayList<ArrayList<String>> localAssignmentList=	ApplicationUtil
						.getInstance().uploadListFromDB("activities", new String[] { "server_id",
								"topic_server_id",
								"topic_name"},"cmid=" + sqlLiteral(deletedList.get(i).getCmid()),context);
				
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("activities", " where cmid=" + sqlLiteral(deletedList.get(i).getCmid()),
								context);

				if(localAssignmentList!=null&&!localAssignmentList.isEmpty()) {
					ApplicationUtil
							.getInstance()
							.deleteRowInTable("activities_users", " where cmid=" + sqlLiteral(deletedList.get(i).getCmid()),
									context);
					ApplicationUtil
							.getInstance()
							.deleteRowInTable("activities_config", " where assignment_server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
									context);
				}
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("lock_module", " where lock_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and module_name='"+"assignment"+"'", context);

			}else if(deletedList.get(i).getModuleName().equals("page")){
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("page_list", " where cmid=" + sqlLiteral(deletedList.get(i).getCmid()),
								context);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("lock_module", " where lock_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and module_name='"+"page"+"'", context);

			}else if(deletedList.get(i).getModuleName().equals("chat")){
				// Chat rows are matched by chat room id and also by the course passed in, so the
				// same room id in another course is kept.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("chatroom_messages", " where chatroom_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and course_id=" + sqlLiteral(course),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("chat_room", " where chatroom_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and course=" + sqlLiteral(course),
								context);


			}else if(deletedList.get(i).getModuleName().equals("schedulergtt")) {

				// Removes the attendees of the training session and the session row of this
				// course.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("training_attendees", " where training_server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("training_data", " where training_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and training_course_id=" + sqlLiteral(course),
								context);

			}else if(deletedList.get(i).getModuleName().equals("url")){

				// Removes the url's block entry, content rows and user progress.
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("block_module", " where activity_id=" + sqlLiteral(deletedList.get(i).getServerId()),
				context);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("content", " where cmid=" + sqlLiteral(deletedList.get(i).getCmid()),
								context);
				ApplicationUtil
						.getInstance()
						.deleteRowInTable("content_user", " where server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);

			}else if(deletedList.get(i).getModuleName().equals("event")){

				//column data of column name calender_uri from event table
				String columnData = ApplicationUtil.getInstance().getColumnFormTable(context, "event", new String[]{"calender_uri"}, " event_server_id=" + sqlLiteral(deletedList.get(i).getServerId()) + " and calender_uri != 'n'");

				// Removes the calendar event stored for the event first, then the event row.
				if(columnData!=null&&!columnData.isEmpty())
				deleteCalendarEvent(columnData,eventUri);

				ApplicationUtil
						.getInstance()
						.deleteRowInTable("event", " where event_server_id=" + sqlLiteral(deletedList.get(i).getServerId()),
								context);
			}

		} }else {
			printLog.logValue( "course content sync ", "deleted list is empty");
		}
        // True here means the loop ran to the end.
        return deleteMaterial;

	}
	/**
	 * For each question of the survey, it removes the choices, the image folders and sync_image
	 * rows, and then the question row. Afterwards it removes the survey's content folder, the
	 * survey row, and the current user's survey_user row.
	 */
	public final void deleteSurvey(String delSurvey, String courseId) {

		ApplicationUtil.getInstance().uploadListFromDB("survey", new String[] {
				"questionnaire_survey_id", "course_server_id", "survey_name" }, "questionnaire_survey_id=" + sqlLiteral(delSurvey), context);



		String questionnaire_id = null;
		// Each row holds one question id in column 0.
		ArrayList<ArrayList<String>> questionListS = ApplicationUtil.getInstance().uploadListFromDB("survey_question", new String[] {
				"questionnaire_id" }, "questionnaire_survey_id=" + sqlLiteral(delSurvey), context);

		if(questionListS!=null&&!questionListS.isEmpty()){

			for(int k=0;k<questionListS.size();k++){

				ArrayList<ArrayList<String>> arrayListChoices = new ArrayList<ArrayList<String>>();

				questionnaire_id = questionListS.get(k).get(0);

				printLog.logValue( "course content sync ", "delete survey data for question Id---> " + questionnaire_id +
						" survey Id is--/ " + delSurvey);

				arrayListChoices = ApplicationUtil.getInstance().uploadListFromDB("survey_question_choice", new String[] {
						"choice_id" }, "questionnaire_id=" + sqlLiteral(questionnaire_id), context);

				if(arrayListChoices!=null&&!arrayListChoices.isEmpty()){
					for(int i=0;i<arrayListChoices.size();i++){
				ApplicationUtil.getInstance().deleteRowInTable("survey_question_choice", " where choice_id=" + sqlLiteral(arrayListChoices.get(i).get(0)),
                        context);
					}
				}




				// delete data from sync_image table where survey_question_id=questionaire_id+
				//delete images from sync folder
String imageQuestionSurveyID = questionnaire_id + "," + delSurvey;

 // Image rows are keyed as "questionId,surveyId". For example, question 12 of survey 7 gives
 // "12,7".
 printLog.logValue( "course content sync ", "delete survey question image ---->  " + imageQuestionSurveyID);
                ArrayList<ArrayList<String>> arrayListImage = ApplicationUtil.getInstance().uploadListFromDB("sync_image", new String[] {
                        "local_url" }, "survey_question_id=" + sqlLiteral(imageQuestionSurveyID), context);

printLog.logValue("course content sync ","survey delete sync_image where query---. imageQuestionSurveyID" + imageQuestionSurveyID);
                if(arrayListImage!=null&&!arrayListImage.isEmpty()){
printLog.logValue( "course content sync ","survey image delete size is---> " + arrayListImage.size());

                    for(int i=0;i<arrayListImage.size();i++){

printLog.logValue("course content sync ","surveyImagePath delete local path is---> " + arrayListImage.get(i).get(0));
// Drops the first 7 characters and everything from the last "/". For example,
// "abcdefg/data/q/img.png" gives the folder "/data/q", which is then deleted with its contents.
if(arrayListImage.get(i).get(0)!=null&&arrayListImage.get(i).get(0).trim().length()>=7){

    String surveyImagePath = arrayListImage.get(i).get(0).substring(7,
            arrayListImage.get(i).get(0).lastIndexOf("/"));

 printLog.logValue( "course content sync ","survey image path after substring is---.  " + surveyImagePath);

    if (new File(surveyImagePath).exists()) {
        boolean delImg = deleteRecursively(new File(surveyImagePath));
        printLog.logValue( "course content sync ","survey sync image data deleted----->  " + delImg + " name is--------->" + surveyImagePath);

    }
                }
                }}
				// Image rows are removed even when no folder existed on disk.
				ApplicationUtil.getInstance().deleteRowInTable("sync_image", " where survey_question_id=" + sqlLiteral(imageQuestionSurveyID),
						context);


				// end of delete images from sync folder

				// 	survey_question
				ApplicationUtil.getInstance().deleteRowInTable("survey_question", " where questionnaire_id=" + sqlLiteral(questionnaire_id),
						context);

			}

		}

		// Builds /FOLDER_NAME/content/<courseId>/survey/<surveyId> under DBAdapter.storageRoot.
		// For example, course 5 and survey 7 give /FOLDER_NAME/content/5/survey/7.
		String path = new StringBuilder().append(File.separator).append(ApplicationConstant.FOLDER_NAME)
 .append(File.separator).append("content").append(File.separator).append(courseId).append(File.separator).append("survey").append(File.separator).append(delSurvey).toString();

		printLog.logValue( "course content sync ","delete survey the path is-----> " + path +" survey id is---> " + delSurvey);
		File file = new File(DBAdapter.storageRoot, path);
		if (file.exists()) {
			deleteRecursively(file);
		}
		ApplicationUtil.getInstance().deleteRowInTable("survey", "WHERE questionnaire_survey_id = " + sqlLiteral(delSurvey),
				context);
		// Only the current user's answer rows for this survey are removed.
		ApplicationUtil.getInstance().deleteRowInTable("survey_user", "WHERE questionnaire_survey_id = " + sqlLiteral(delSurvey) + " AND user_id =" + sqlLiteral(String.valueOf(ApplicationUtil.userId)),
				context);


	}

	/**
	 * String.valueOf turns a null id into "null". sqlEscapeString wraps the value in single quotes
	 * and doubles any inner quote, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Deletes children depth-first and ignores their individual results. The returned value comes
	 * only from the final delete of the given file or folder.
	 */
	public static boolean deleteRecursively(File file) {

		if (file.exists()) {
			System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile");
			File[] contents = file.listFiles();
			// When listFiles gives null, the method returns true at once, without calling delete
			// on the file.
			if (contents == null) {
				System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile No file");
				return true;
			}
			for (int i = 0; i < contents.length; i++) {
				if(contents[i].isDirectory()){
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is folder " + contents[i]);
					deleteRecursively(contents[i]);
				}else{
					System.out.println("DELETE UNENROLLED COURSES DIRECTORY EXIST talbevel contentFile is file " + contents[i]);
					contents[i].delete();
				}

			}
		}
		return file.delete();
	}

	public final void deleteCalendarEvent(String uri, Uri eventUri) {
		try {
				// The last path segment of the stored URI is parsed as the event id and appended
				// to the provider URI. For example, ".../events/42" gives id 42 appended to
				// eventUri.
				Uri deleteEventUri = ContentUris.withAppendedId(eventUri, Long.parseLong(Uri.parse(uri).getLastPathSegment()));
				context.getContentResolver().delete(deleteEventUri, null, null);
				MLog.warn("delete calendar event");
		}catch(Exception e){
			// A bad id or a provider error is logged and swallowed, so the caller goes on with its
			// table deletions.
			MLog.warn("delete calendar event exception");
			ApplicationUtil.loggerInfo(e);

		}
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}

	@Override
	public void setEntityID(String id) {

		
	}

	@Override
	public void updateFileProgress(INetworkService processService, boolean progress) {

	}

}
