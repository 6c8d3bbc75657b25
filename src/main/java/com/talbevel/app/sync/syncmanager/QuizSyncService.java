/*
 * Keeps the local quiz tables in step with the server for the current user's courses.
 * createRequestParams lists each course's stored quizzes and their modified times, and a first
 * processCommand call sends that list and keeps the reply in response. A later call parses the
 * reply into quizList, then starts one module-lock request for the whole list and one detail
 * request per entry. Detail replies pass through internalNetworkSucceed into saveQuizDetail, which
 * updates or inserts quiz, quiz_user and sync_image rows and posts an activity. Each entry's
 * received flag is set to "true" as its reply, failure or "-1" marker comes in, and the worker
 * reports success once isAllTopicsReceived sees every flag set.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.IModuleLockNetworkService;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.CentralServerDTO;
import app.model.ForumPage;
import app.model.ProfileDetail;
import app.model.SyncState;
import app.notification.ActivityNotification;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class QuizSyncService extends SyncBaseActivity implements Runnable,ISyncInternalNetworkSubscriber
{
	/**
	 * Stays null until the list request returns; once it is set, the next processCommand call
	 * parses and dispatches instead of fetching again.
	 */
	public Object response = null;
	/**
	 * Holds one parsed entry per quiz, or an entry with entity id "-1" for a course with none; the
	 * received flags on these entries decide when the worker is done.
	 */
	public ArrayList<CentralServerDTO> quizList = null;
	/**
	 * Starts at 0 here and is handed to the lock service as its page offset.
	 */
	public long lockSyncTime=0;

	public QuizSyncService()
	{
		this.entityClassName = QuizSyncService.class.getSimpleName();
		this.quizList=new ArrayList<CentralServerDTO>();
		this.quizList=null;
		this.lockSyncTime=0;
		this.serviceName = "local_melimucourse_get_quizzes_List";
		// Subscribing here routes the lock and detail replies back to this object; every path that
		// ends the worker unsubscribes first.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Upserts one quiz: a row already matching quiz_server_id and topic_id (and user_id under the
	 * parent key) is updated and a QuizUpdationActivity posted, otherwise new quiz and quiz_user
	 * rows are inserted and a QuizAdditionActivity posted. The detail's region and avatar URL
	 * values are then handled as images.
	 */
	public  synchronized void saveQuizDetail(ProfileDetail coursemod, String modifiedTime, String topicId, String topicName, String visible, String sequence)throws Exception
	{
		ContentValues cv = new ContentValues();
		// Values for the quiz_user row that links the current user to the topic; quiz_server_id is
		// added to it only on insert.
		ContentValues cv1 = new ContentValues();
		cv.put("total_attempt", coursemod.getEmail());
		cv.put("topic_id", topicId);
		cv.put("course_id", coursemod.getLastName());
		cv.put("duration", coursemod.getPhone());
		cv.put("description", coursemod.getGender());
		cv.put("name", ApplicationUtil.updateHtmltxt(coursemod.getMiddleName()));
		cv.put("available_till", coursemod.getWebsite());
		cv.put("available_from", coursemod.getCountry());
		cv.put("type", coursemod.getAddress());
		cv.put("display_feedback", coursemod.getCity());
		cv.put("search_index", coursemod.getPostcode());
		cv.put("cmid", coursemod.getBio());
		cv.put("mod_url", coursemod.getCompany());
		cv.put("topic_name", topicName);
		cv.put("mod_name", "quiz");
		cv.put("sequence", sequence);
		cv.put("visible", visible);
		// May hold several image URLs joined by "|||"; they are handled after the quiz row is
		// saved.
		String imageUrl = coursemod.getRegion();
		cv1.put("user_id",ApplicationUtil.userId);
		cv1.put("topic_id", topicId);
		cv.put("modified_time", modifiedTime);
		// isSync is written as "1" for every app name except "student", compared without case.
		if(!ApplicationConstant.APP_NAME.equalsIgnoreCase("student"))
		{
			cv.put("isSync", "1");
		}

		cv.put("user_id",ApplicationUtil.userId);
		String imageAlt = "";
		imageAlt = coursemod.getAvatarUrl();
		String courseId = coursemod.getLastName();
		String quizId = coursemod.getFirstName();
		ArrayList<ArrayList<String>> data= null;
		// Outside the parent key the match ignores user_id, so one quiz row per quiz and topic is
		// shared; under the parent key each user has a row of their own.
		if(ApplicationUtil.checkApplicationDifferenceKey(context)!=ApplicationUtil.PARENT_DIFFERENCE_KEY)
		{
			data=ApplicationUtil.getInstance().uploadListFromDB("quiz", null, "quiz_server_id="+sqlValue(quizId)+" and topic_id="+sqlValue(topicId), context);
		}else{
			data=ApplicationUtil.getInstance().uploadListFromDB("quiz", null, "quiz_server_id="+sqlValue(quizId)+" AND user_id="+sqlValue(ApplicationUtil.userId)+" and topic_id="+sqlValue(topicId), context);
		}
		if(data!=null && !data.isEmpty())
		{
			if(ApplicationUtil.checkApplicationDifferenceKey(context)!=ApplicationUtil.PARENT_DIFFERENCE_KEY)
			{
				ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, "quiz_server_id="+sqlValue(quizId)+" and topic_id = "+sqlValue(topicId), null);
			}else ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, "quiz_server_id="+sqlValue(quizId)+" AND user_id="+sqlValue(ApplicationUtil.userId)+" and topic_id = "+sqlValue(topicId), null);
			ApplicationUtil.getInstance().updateDataInDB("quiz_user", cv1, context, "quiz_server_id="+sqlValue(quizId)+" AND user_id="+sqlValue(ApplicationUtil.userId)+" and topic_id="+sqlValue(topicId), null);
			// Topic id, modified time and topic name are copied onto the detail so that inputData
			// hands them to the activity along with the quiz fields.
			coursemod.setBirthDate(topicId);
			coursemod.setDraftFirstName(modifiedTime);
			coursemod.setDraftLastName(topicName);
			ActivityNotification ntfy= ActivitySaver.getInstance().createActivity(QuizActivity.class);
			if(ntfy != null)
			{
				ntfy.setType("QuizUpdationActivity");
				ntfy.setShowAsNotification(0);
				ntfy.setShowAsSummary(1);
				ntfy.inputData(coursemod, context);
				ActivityDispatcher.getInstance().dispatchActivity(ntfy);
			}
		}
		else
		{

			printLog.log("course content sync ", "insert quiz data--->");
			// calender_uri and quiz_server_id are written only on insert, so an update leaves
			// their stored values as they were.
			cv.put("calender_uri", "n");
			cv.put("quiz_server_id",coursemod.getFirstName());
			cv1.put("quiz_server_id",coursemod.getFirstName());
			ApplicationUtil.getInstance().saveCourseInDB("quiz", null, cv, context);
			ApplicationUtil.getInstance().saveCourseInDB("quiz_user", null, cv1, context);
			coursemod.setBirthDate(topicId);
			coursemod.setDraftFirstName(modifiedTime);
			coursemod.setDraftLastName(topicName);
			ActivityNotification ntfy= ActivitySaver.getInstance().createActivity(QuizActivity.class);
			if(ntfy != null)
			{
				ntfy.setShowAsNotification(0);
				ntfy.setShowAsSummary(1);
				ntfy.setType("QuizAdditionActivity");
				ntfy.inputData(coursemod, context);
			}
			ActivityDispatcher.getInstance().dispatchActivity(ntfy);

		}
		if(imageUrl!=null && !imageUrl.equals("")){
			String[] nsString = new String[1];
			String[] imagealternativestring = new String[1];
			// Example: "a/x.png|||b/y.png" gives two URLs, and the alt string is split the same
			// way and paired by position; a URL with no matching alt part gets "" for tempalt.
			if (imageUrl.contains("|||")) {
				nsString = new String[imageUrl.split("\\|\\|\\|").length];
				printLog.log("course content sync ", "quiz first image  contain pipe is in if---->" + imageUrl);
				nsString =  imageUrl.split("\\|\\|\\|");
				if (imageAlt!=null && !imageAlt.equals("")) {
					imagealternativestring = new String[imageAlt.split("\\|\\|\\|").length];
					imagealternativestring =  imageAlt.split("\\|\\|\\|");
				}
			}else{
				printLog.log("course content sync ", "quiz first image  not contain pipe is in else---->" + imageUrl);
				nsString[0] = imageUrl;
				if (imageAlt!=null && !imageAlt.equals("")) {
					imagealternativestring[0] = imageAlt;
				}
			}
			for (int i = 0; i < nsString.length; i++) {		
				//Get filename from url
				String fileName = nsString[i].substring(nsString[i].lastIndexOf('/') + 1, nsString[i].length());
				String localUrl= File.separator+ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+"image"+File.separator+fileName;
				printLog.log("course content sync ", "quiz first image is----> "+nsString[i]);
				// Segments of one character or less after trimming, such as a blank piece between
				// two separators, are skipped.
				if(nsString[i].trim().length()>1)
				{
					// The URL with "?forcedownload=1" is the value stored in the method column, so
					// the lookup below has to build it the same way to find earlier rows.
					String tempUrl = nsString[i]+ "?forcedownload=1";
					String tempalt = "";
					if (i<imagealternativestring.length) {
						tempalt = imagealternativestring[i];
					}
					ArrayList<ArrayList<String>> imageData=ApplicationUtil.getInstance().uploadListFromDB("sync_image", null, "method = "+sqlValue(tempUrl)+" and quiz_serverid="+sqlValue(quizId), context);	
					printLog.log("course content sync ", "quiz record image where condition---> method = '"+tempUrl+"' and quiz_serverid='"+quizId+"'");
					if(imageData!=null && !imageData.isEmpty())
					{
						// For each stored row the file is looked up under DBAdapter.rootPath; a
						// file already on disk sets status to 1, and a missing one leaves the row
						// as it is.
						for (int j = 0; j < imageData.size(); j++) {
							ArrayList<String> tempImageData = imageData.get(j);
							
							// Column 0 is the row id and column 2 the stored local path, checked
							// under DBAdapter.rootPath.
							String localUrlDataBase=tempImageData.get(2);
							String id = tempImageData.get(0);
							printLog.log("course content sync ", "checksum local image url is--->  "+localUrlDataBase);
							File f=new File(DBAdapter.rootPath+localUrlDataBase);
							printLog.log("course content sync ", "checksum local image url exist--->"+f.exists());
							if(f.exists())
							{
								printLog.log("course content sync ", "checksum quiz images are not changed checksum matched---> id is--> "+id);
								ContentValues cv12 = new ContentValues();
								cv12.put("status", 1);
								cv12.put("image_type", "quiz");
								ApplicationUtil.getInstance().updateDataInDB("sync_image", cv12, context, "id="+sqlValue(id), null);
							}
							else
							{
								printLog.log("course content sync ", "checksum quiz image is not downloaded yet");
							}
						}
						printLog.log("course content sync ", "record exist no action");
					}else 
					{
						printLog.log("course content sync ", "quiz record not exist save in lcoal database---> "+quizId+"");
						// A new image row starts with status "0" and is_upload "D", and the paired
						// alt text is stored in total_size.
						ContentValues imageValues=new ContentValues();
						imageValues.put("method", tempUrl);
						imageValues.put("local_url", localUrl);
						imageValues.put("is_upload", "D");
						imageValues.put("status", "0");
						imageValues.put("file_type", "image");
						imageValues.put("time_stamp",ApplicationUtil.getCurrentUnixTime());
						imageValues.put("file_name", fileName);
						imageValues.put("course_id", courseId);
						imageValues.put("topic_id", topicId);
						imageValues.put("quiz_serverid", quizId);
						imageValues.put("image_type", "quiz");
						imageValues.put("total_size", tempalt);

						ApplicationUtil.getInstance().saveCourseInDB("sync_image", null, imageValues, context);
						// When the file is already on disk the row is set to status 1 at once; the
						// update matches on method alone, so every row with this URL is changed.
						File f=new File(DBAdapter.rootPath+localUrl);
						printLog.log("course content sync ", "checksum local image url exist--->"+f.exists());
						if(f.exists())
						{
							printLog.log("course content sync ", "checksum assignment images are not changed checksum matched---> method is--> "+tempUrl);
							ContentValues cv2 = new ContentValues();
							cv2.put("status", 1);
							cv2.put("image_type", "quiz");
							ApplicationUtil.getInstance().updateDataInDB("sync_image", cv2, context, "method="+sqlValue(tempUrl), null);
						}
						else
						{
							printLog.log("course content sync ", "checksum image is not downloaded yet");
						}
					}
				}


			}
		}
		else
		{
			printLog.log("course content sync ", "quiz image string is blank");
		}
	}


	@Override
	public void createRequestParams()
	{


		// When no course yields data, dataString is empty and neither the URL nor the input
		// parameters are set here.
		String dataString = "";
		if(ApplicationUtil.checkApplicationDifferenceKey(context)!=ApplicationUtil.PARENT_DIFFERENCE_KEY)
		{
			dataString = getQuizDataForCourses();
		}else{
			dataString = getQuizDataForParentCourses();
		}
		if(dataString != null && !dataString.isEmpty())
		{
			printLog.log("Survey list detail", "data check Survey list is--> "+dataString);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("wsfunction", "local_melimucourse_get_quizzes_List");
			map.put("data", dataString);
			map.put("localdevicetoken", lgnDTO.localDeviceToken);
			map.put("timestamp", lgnDTO.timestamp + "");
			// dataString goes into the query string exactly as built, "|||" separators included.
			StringBuilder mainurl = new StringBuilder();
			mainurl.append(ApplicationConstantBase.SERVICE_URL);
			mainurl.append("/webservice/rest/server.php?wstoken=");
			mainurl.append(ApplicationUtil.accessToken).append("&moodlewsrestformat=json&wsfunction=")
			.append("local_melimucourse_get_quizzes_List").append("&data=");
			mainurl.append(dataString)
			.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
					.append("&timestamp=").append(lgnDTO.timestamp).append("");
			this.setServiceURL(mainurl.toString());

			// same URL for the debug log, with the access token masked
			StringBuilder mainurl1 = new StringBuilder();
			mainurl1.append(ApplicationConstantBase.SERVICE_URL);
			mainurl1.append("/webservice/rest/server.php?wstoken=");
			mainurl1.append("****").append("&moodlewsrestformat=json&wsfunction=")
			.append("local_melimucourse_get_quizzes_List").append("&data=");
			mainurl1.append(dataString)
			.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
			.append("&timestamp=").append(lgnDTO.timestamp).append("");
			Log.d("DEVON quizzes_List", mainurl1.toString());
			this.setInputParameters(map);			
		}
	}




	@Override
	public synchronized void internalNetworkFailed(INetworkService service) {
		try
		{
			if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_quiz_detail"))
			{
				networkFailedMessage = service.getServiceName()+service.getServiceURL();
				markTopicReceived(service);
				if(isAllTopicsReceived())
				{
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
			// Because of the short-circuit &&, getModuleType is read only for the lock service
			// name.
			if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && service.getModuleType().equals("quiz"))
			{
				networkFailedMessage = service.getServiceName()+service.getServiceURL();
			}
		}catch(Exception ex)
		{
			// Any exception while handling the failure ends the worker as failed.
			networkFailedMessage = service.getServiceName()+service.getServiceURL();
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) {
		try
		{
			if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_quiz_detail"))
			{
				ProfileDetail coursedetail = (ProfileDetail)service.getServiceResponse();
				
				
				if(quizList!=null && quizList.size()>0)
				{
					// Finds the entry whose entity id matches this service, marks it received and
					// returns its position, which is used to read the topic fields passed to
					// saveQuizDetail.
					int index = markTopicReceived(service);
					if(index>-1)
					{
						String topicId = quizList.get(index).topicId;
						String topicModifiedTime = quizList.get(index).modifiedTime;
						String topicName = quizList.get(index).topicName;
						String visible = quizList.get(index).visible;
						String sequence = quizList.get(index).sequence;
						
						if(coursedetail != null )
						{
							// The quiz is saved only when website trims to "success" and postcode
							// equals bio after trimming; otherwise only the message is set, but
							// the entry already counts as received.
							if(coursedetail.website.trim().equals("success") && coursedetail.postcode !=null){
								if(coursedetail.postcode.trim().equals(coursedetail.bio))
								{
									/*again checksum based on server hash value is correct or not */
									printLog.log("course content sync ", "quiz list values save course is called is---status is--->"+coursedetail.website);
									saveQuizDetail(coursedetail, topicModifiedTime,topicId, topicName, visible, sequence);
									
									workerSuccessMessage = "local_melimucourse_get_quizzes_List"+" "+topicModifiedTime;
								}else {
									printLog.log("course content sync ", "topic list values save course is not  called");
									workerSuccessMessage = "local_melimucourse_get_quizzes_List"+" "+topicModifiedTime+"Survey checksum save topic is not  called log message";
								}
							}else {
								printLog.log("course content sync ", "topic list values save course is not  called");
								workerSuccessMessage = "local_melimucourse_get_quizzes_List"+" "+topicModifiedTime+"Survey checksum save topic is not  called log message";
							}
						}else 
						{
							printLog.log("course content sync ", "topic list values save course is not  called");
							workerSuccessMessage = "local_melimucourse_get_quizzes_List"+" "+topicModifiedTime+"Survey checksum save topic is not  called log message";
						}

						
						if(isAllTopicsReceived())
						{
							SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
							SyncEventManager.getInstance().fireWorkerSucceed(this);
						}else {
							printLog.log("course sync detail sync ", "else network succeed quiz sync");
						}

					}else if(index==-1)
					{
						MLog.warn("quiz detail response detail received index is -1 so marking it failed");
						SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
						SyncEventManager.getInstance().fireWorkerFailed(this);
					}
				}
			}
			if(service.getServiceName()!=null && service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && service.getModuleType().equals("quiz"))
			{
				
				// The lock reply is only checked and logged; nothing from it is stored.
				ForumPage coursedetail = (ForumPage)((IPageNetworkService)service).getServiceResponse();
				if(coursedetail != null )
				{
					if(coursedetail.getTotalRecords().trim().equals("success") && coursedetail.getForumTitle() !=null){
						if(coursedetail.getForumTitle().trim().equals(coursedetail.getForumId()))
						{
							/*again checksum based on server hash value is correct or not */
							printLog.log("Entity Id ", "Entity Id -----> "+entityId);
							
							workerSuccessMessage = "local_melimucourse_get_module_locking_conditions"+" "+coursedetail;
						}else {
							printLog.log("survey list", "survey list values save course is not  called ");
							workerSuccessMessage = "local_melimucourse_get_quizzes_List"+" ==== "+coursedetail+" Survey checksum called log message";
						}
					}else {
						printLog.log("survey list", "survey list values save course is not  called ");
						workerSuccessMessage = "local_melimucourse_get_quizzes_List"+" ==== "+coursedetail+" Survey checksum called log message";
					}
				}
				
				// The lock reply ends the worker only when the first entry is the "-1" marker; in
				// every other case completion comes from the detail replies.
				String entityId = quizList.get(0).entityId;
				if(entityId != null && entityId.equals("-1")) {
					
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				}
			}
		}catch(Exception ex)
		{
			// An exception here is sent back through the event manager as an internal failure of
			// the same service.
			networkFailedMessage = service.getServiceName()+service.getServiceURL();
			exceptionMessage = ex;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);
		}
	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {

		// Only quiz detail services and quiz lock services are passed to the queue manager;
		// services started for other module types are ignored.
		if(service.getServiceName()!=null && (service.getServiceName().equals("local_melimucourse_get_quiz_detail") || (service.getServiceName().equals("local_melimucourse_get_module_locking_conditions") && service.getModuleType().equals("quiz")))){
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}
	/**
	 * The list reply is kept in the response field, not returned here.
	 */
	@Override
	public Object getServiceResponse() {
		return null;
	}
	/**
	 * True only when quizList is non-empty and every entry's received is "true"; a null or empty
	 * list gives false, and so does ["true", null].
	 */
	public final boolean isAllTopicsReceived()
	{
		boolean isAllTopicRecieved = false;
		if(quizList!=null && !quizList.isEmpty())
		{
			for(int i=0;i<quizList.size();i++)
			{
				String isReceived = quizList.get(i).received;
				if(isReceived!=null && isReceived.equals("true"))
				{
					isAllTopicRecieved = true;
				}else {
					isAllTopicRecieved = false;
					break;
				}
			}
		}
		return isAllTopicRecieved;
	}
	/**
	 * Builds "courseId,quizServerId,modifiedTime" for each stored quiz of each enrolled course,
	 * joined by "|||"; a course with no stored quiz adds "courseId,0,0". Example: course 5 with
	 * quiz 11 modified at 100 and course 6 with none gives "5,11,100|||6,0,0".
	 */
	public String getQuizDataForCourses()
	{
		String courseList = "";
		
		ArrayList<String> alserverId = new ArrayList<String>();
		ArrayList<String> alTopicId = new ArrayList<String>();
		CoursesEntity ce=new CoursesEntity(context);
		
		ArrayList<ArrayList<String>> courses= ce.getCourseAsPerEnrollment();
		if(courses!=null && !courses.isEmpty())
		{
			for (int l = 0; l < courses.size(); l++) {					

				// The first column of each enrollment row is the course id.
				String courseId = courses.get(l).get(0);
				String tempselection1="course_id="+sqlValue(courseId);
				ArrayList<ArrayList<String>> topicsForPage= ApplicationUtil.getInstance().uploadListFromDB("quiz", new String[]{"quiz_server_id","topic_id","modified_time"}, tempselection1, context);
				
				if(topicsForPage!=null && topicsForPage.size()>0){

					for (int i = 0; i < topicsForPage.size(); i++) 
					{
						String alFileData=topicsForPage.get(i).get(0);
						String alFileTopicData=topicsForPage.get(i).get(1);
						String alTopicModifiedTime=topicsForPage.get(i).get(2);
						String data="";
						data=courseId+","+alFileData+","+alTopicModifiedTime+"|||";
						courseList =courseList+data;
						alserverId.add(alFileData);
						alTopicId.add(alFileTopicData);
					}
				}else 
				{
					printLog.log("course content sync ", "quiz list topic list is blank");
					courseList = courseList+courseId+",0,0"+"|||";
				}
			}
			
			// drop the trailing "|||"
			if(courseList!=null && courseList.length()>3)
			{
				courseList =courseList.substring(0, courseList.length()-3);
			}
			printLog.log("course content sync ", "quiz list dataString is===> "+courseList);
		}
		return courseList;
	}
	
	/**
	 * Same format as getQuizDataForCourses, but courses come as an array of ids from the parent
	 * enrollment and quiz rows are filtered by the current user_id as well.
	 */
	public String getQuizDataForParentCourses()
	{
		String courseList = "";
		ArrayList<String> alserverId = new ArrayList<String>();
		ArrayList<String> alTopicId = new ArrayList<String>();
		CoursesEntity ce=new CoursesEntity(context);
		
		String courseListForQuizzes[] = ce.getCourseAsPerEnrollmentParent(); 
		if(courseListForQuizzes!=null && courseListForQuizzes.length>0)
		{

			for (int l = 0; l < courseListForQuizzes.length; l++) {	

				String courseId = courseListForQuizzes[l];
				Log.d("courseListForQuizzes[l]", courseListForQuizzes[l]+" "+ApplicationUtil.userId);
				StringBuilder sb = null;
				String tempselection2="course_id="+sqlValue(courseId)+" and user_id="+sqlValue(ApplicationUtil.userId);
				ArrayList<ArrayList<String>> topicsForPage= ApplicationUtil.getInstance().uploadListFromDB("quiz", new String[]{"quiz_server_id","topic_id","modified_time"}, tempselection2, context);
				if(topicsForPage!=null && topicsForPage.size()>0){

					for (int i = 0; i < topicsForPage.size(); i++) 
					{
						String alFileData=topicsForPage.get(i).get(0);
						String alFileTopicData=topicsForPage.get(i).get(1);
						String alTopicModifiedTime=topicsForPage.get(i).get(2);
						sb = new StringBuilder();
						sb.append(courseId).append(",").append(alFileData).append(",").append(alTopicModifiedTime)
						.append("|||");
						courseList =courseList+sb.toString();
						alserverId.add(alFileData);
						alTopicId.add(alFileTopicData);
					}
				}else 
				{
					printLog.log("course content sync ", "quiz list topic list is blank");
					Log.d("course content sync ", "quiz list topic list is blank");
					courseList = courseList+courseId+",0,0"+"|||";
				}
			}

			// drop the trailing "|||"
			if(courseList!=null && courseList.length()>3)
			{
				courseList =courseList.substring(0, courseList.length()-3);
			}

			printLog.log("course content sync ", "quiz list dataString is===> "+courseList);
			Log.d("course content sync ", "quiz list dataString is===> "+courseList);
		}
		return courseList;
	}

	/**
	 * The lock request goes out first with the whole list. Then each entry gets its own detail
	 * request. The entity id "-1" marks a course with no quizzes on the server, and it is marked
	 * received instead of sending a request.
	 */
	public void dispatchQuizDetailRequests() throws Exception
	{
		try
		{
			// The reply is cast to SyncState, so a reply of any other type throws and reaches the
			// outer catch.
			quizList =ResponseParser.getInstance().parseQuizList((SyncState)response);
			if(quizList != null && !quizList.isEmpty())
			{
				if(quizList != null && !quizList.isEmpty())
				{
					// Stores the number of parsed entries in ApplicationUtil.totalDataSize.
					ApplicationUtil.totalDataSize = quizList.size();
					try
					{    

						String entityId= quizList.get(0).entityId;

						// One lock request covers the whole list; its module type "quiz" is what
						// lets startInternalNetworkHit and both handlers accept it, and it asks
						// for page id 1.
						IModuleLockNetworkService service = (IModuleLockNetworkService)SyncManager.getInstance().createService(ModuleLockSyncService.class);
						if(service!=null)
						{
							service.setContext(getContext());
							service.setLockToken("quiz");
							service.setModuleType("quiz");
							service.setLockData(quizList);
							service.setPageOffset(lockSyncTime);
							service.setPageId(1L);
							service.setInput();
						}
						SyncEventManager.getInstance().fireStartInternalNetworkHit(service);
					}
					catch(Exception ex)
					{
						exceptionMessage = ex;
						networkFailedMessage = serviceName+ serviceURL;
						// Rethrown so that processCommand reports the list request as failed.
						throw ex;
					}


					for (int i = 0; i < quizList.size(); i++) 
					{
						String entityId= quizList.get(i).entityId;
						printLog.log("quiz list", "data check quiz list value in response is--> "+entityId);
						if(entityId != null && entityId.equals("-1")) {
							printLog.log("quiz list", "quiz list not exist on server for entityId===> "+entityId);
							// The network handlers are synchronized on this, so locking here keeps
							// the flag change and the completion check from interleaving with a
							// detail reply.
							synchronized(this) {
								quizList.get(i).received = "true";
								if(isAllTopicsReceived())
								{
									SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
									SyncEventManager.getInstance().fireWorkerSucceed(this);
								}
							}
						}else {
							try
							{    
								INetworkService service= SyncManager.getInstance().createService(QuizDetailSyncService.class);
								if(service!=null)
								{
									// The entity id set here is what markTopicReceived later
									// matches to tie the reply back to its entry.
									service.setEntityID(entityId);
									service.setContext(getContext());
									service.setInput();
								}
								SyncEventManager.getInstance().fireStartInternalNetworkHit(service);
							}
							catch(Exception ex)
							{
								exceptionMessage = ex;
								networkFailedMessage = serviceName+ serviceURL;
								throw ex;
							}
						}
					}
				}else {
					printLog.log("Quiz list", "data check Quiz list is blank this course does not have Quiz");
				}
			}else {
				printLog.log("Quiz list", "data check course list is blank for Quiz");
				// A null or empty parse result means there is nothing to fetch, and the worker
				// ends as a success.
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}
		}catch(Exception ex)
		{
			networkFailedMessage = serviceName+ serviceURL;
			throw ex;
		}
	}



	/**
	 * Runs in two phases: with response null it sends the list request and reports the outcome;
	 * once response is set, a later call dispatches the per-entry requests.
	 */
	public void processCommand() 
	{
		try{
			if(response != null)
			{
				dispatchQuizDetailRequests();
			}else {
				// When createRequestParams produced no input there is nothing to send, and the
				// worker ends as a success without a request.
				if(getInputParameters() == null || getInputParameters().equals(""))
				{
					networkSuccessMessage = serviceName+ "=="+ serviceURL;
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
					return;
				}
				// Keeping the reply in response is what makes the next call take the dispatch
				// branch.
				response =(Object) getResponseFromServer();

				if(response == null)
				{
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}else {
					networkSuccessMessage = serviceName+ "=="+ serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		}catch(Exception ex)
		{
			// Any exception in either phase, including those rethrown from dispatch, is reported
			// as a network failure of this service.
			exceptionMessage = ex;
			networkFailedMessage = serviceName+ serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}
	public void run() 
	{
		processCommand();
	}
	public  void setException(Exception exception) {
		exceptionMessage = exception;
	}
	public void setServiceURL(String url)
	{
		this.serviceURL = url;
	}
	/**
	 * Quotes and escapes the value for use inside a where clause, so it's becomes 'it''s'; a null
	 * argument becomes the quoted text 'null'.
	 */
	private static String sqlValue(Object value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Marks the first entry whose entity id equals the service's and returns its position, or -1
	 * when none matches or quizList is null; equals is called on the service's entity id, so that
	 * id must not be null.
	 */
	public final int markTopicReceived(INetworkService iNetworkService) {
		int index = -1;
		if(quizList!=null)
		{
			for(int i=0;i<quizList.size();i++)
			{
				CentralServerDTO tempcenter = quizList.get(i);
				if(iNetworkService.getEntityId().equals(tempcenter.entityId))
				{
					index=i;
					quizList.get(i).received = "true";
					break;
				}
			}
		}
		return index;
	}
	/**
	 * This service tracks no file progress, so the callback does nothing.
	 */
	@Override
	public void updateFileProgress(INetworkService networkService, boolean isSuccessfullyDownloaded) {
	}

}
