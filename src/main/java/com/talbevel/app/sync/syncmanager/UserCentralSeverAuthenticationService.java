/*
 * Checks a user against a central server, then fetches the matching menu and label JSON files and
 * images and saves the university details when the server copy is newer. createRequestParams
 * builds a multipart form; processCommand posts it on the first pass and parses the reply on the
 * next pass through startMenuFetch, which starts a GetCommonJsonService for the menu file. The
 * constructor subscribes this object to internal network events: internalNetworkSucceed parses the
 * menu reply, starts the label fetch, and on the label reply compares modified times and decides
 * whether to download images and save. userDetails, both JSON paths and pendingDownloads are
 * shared across these callbacks, and the chain ends in setServiceResponse, which fires worker
 * success.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.interfaces.OnTaskCompleted;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import app.sync.ImageDownloadTask;
import app.model.ImageInfo;
import app.model.DataResponse;
import app.webservice.parser.ResponseParser;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 
 * This class is used for download the University details from central site. 
 * 
 * 
 *
 */
public class UserCentralSeverAuthenticationService extends SyncBaseActivity implements Runnable,//implementing the run method
OnTaskCompleted,ISyncInternalNetworkSubscriber{
	
	/**
	 * Null until the form has been posted; processCommand uses it to choose between posting and
	 * parsing.
	 */
	public Object uploadResponse = null;
	public Object menuResponse;
	public Object labelResponse;
	public DataResponse userDetails;
	/**
	 * Set in startMenuFetch; internalNetworkSucceed matches incoming service URLs against the two
	 * paths to tell the menu reply from the label reply.
	 */
	public String menuJsonPath;
	public String labelJsonPath;
	/**
	 * Number of image tasks still running; it is set by downloadImages and counted down in
	 * onTaskCompleted, and reaching zero ends the chain.
	 */
	private int pendingDownloads;

	public UserCentralSeverAuthenticationService(){

		this.entityClassName=UserCentralSeverAuthenticationService.class.getSimpleName();
		this.serviceName=ServerSetting.CENTRAL_USER_CHECK;
		// Subscribing here makes the JSON fetches started later report back to
		// internalNetworkSucceed and internalNetworkFailed.
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
		setIsPrior(true);

	}

	/**
	 * This method persist the university details in to the table
	 * @param userDetails
	 */
	public final void saveUniversityDetails(DataResponse userDetails){
		try{
			// Save errors are only logged, so the chain continues.
			new UniversityEntity(context).saveUniDetails(userDetails.getData());

		}catch(Exception e){
			ApplicationUtil.loggerInfo(e);
		}

	}

	/**
	 * This method parses the server response into the user details and
	 * starts the menu json service chosen by the application difference key.
	 * 
	 * @param response
	 * @throws Exception
	 */
	public final void startMenuFetch(Object response)throws Exception{

		try
		{					
			userDetails = ResponseParser.getInstance().parseUserDetails(response, context);
			// These student paths are the defaults; the block below replaces them according to the
			// application difference key.
			menuJsonPath = "/local/mobile_files/json/student_menu.json";
			labelJsonPath = "/local/mobile_files/json/student_label.json";

			INetworkService menuService=SyncManager.getInstance().createService(GetCommonJsonService.class);

			if(menuService!=null){
				// Key 2 selects the community menu and labels; PARENT_DIFFERENCE_KEY selects the
				// parent menu; otherwise a true package check selects the teacher menu, and
				// anything else stays with the student menu. All cases except community use the
				// student labels.
				if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2){
					if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY){
						menuJsonPath = "/local/mobile_files/json/parent_menu.json";
						labelJsonPath = "/local/mobile_files/json/student_label.json";
					}else if (ApplicationUtil.checkApplicationPackage(context)){
						menuJsonPath = "/local/mobile_files/json/teacher_menu.json";
						labelJsonPath = "/local/mobile_files/json/student_label.json";						
					}else{
						menuJsonPath = "/local/mobile_files/json/student_menu.json";
						labelJsonPath = "/local/mobile_files/json/student_label.json";	
					}					
				}else{
					menuJsonPath = "/local/mobile_files/json/community_menu.json";
					labelJsonPath = "/local/mobile_files/json/community_label.json";	
				}
				menuService.setEntityID(menuJsonPath);
				// The entity id carries the file path and the course id carries the base folder
				// URL plus the user's folder name.
				menuService.setCourseID(ServerSetting.url("https://central.learning.example/device//")+userDetails.getData().getFolderName());
				menuService.setModuleType("centralusercheck");
				menuService.setContext(getContext());
				menuService.setInput();				
			}
			SyncEventManager.getInstance().fireStartInternalNetworkHit(menuService);

		}catch(Exception exp){
			// Reported as a network failure and rethrown, so processCommand's handler also
			// unsubscribes this listener and reports again.
			this.exceptionMessage=exp;
			this.networkFailedMessage=serviceName+serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
			throw exp;

		}

	}

	@Override
	public void createRequestParams() {
		try{			
			String wwwvalue="";
			//falls back to the stored server url when SERVICE_URL is empty
			    if(!ApplicationConstantBase.SERVICE_URL.isEmpty()){
			    	wwwvalue = ApplicationConstantBase.SERVICE_URL;
			    } else {
			    	SharedPreferences sharedPreferences = context.getSharedPreferences("central_activtaed",Context.MODE_PRIVATE);
			    	MLog.warn("We have the shared preference here on resume" + sharedPreferences);
			    	wwwvalue = sharedPreferences.getString("server_url", "");
			    }
			
			this.userDetails = (DataResponse)this.getEntityDTO();
			// Sends which_field and check_user from the DTO, plus the URL-encoded server URL as
			// university_code; for example "a b/c" is sent as "a+b%2Fc".
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			StringBody sbFIELD = new StringBody(userDetails.getData().getWhichField(),Charset.forName("UTF-8"));
			StringBody sbTEXT = new StringBody(userDetails.getData().getCheckUser(),Charset.forName("UTF-8"));
			StringBody excitedBody = new StringBody(URLEncoder.encode(wwwvalue, "utf-8"), Charset.forName("UTF-8"));

			reqEntity.addPart("which_field", sbFIELD); 
			reqEntity.addPart("check_user", sbTEXT);
			reqEntity.addPart("university_code", excitedBody);
			setMultipartRequestParameter(reqEntity);
			MLog.warn("Encoded service url while central service" +URLEncoder.encode(wwwvalue, "utf-8"));
			setServiceURL(ServerSetting.url(ServerSetting.CENTRAL_USER_CHECK));
		}
		catch(Exception error){
           // Errors here are only logged and fire no event.
           ApplicationUtil.loggerInfo(error);
		}			
	}

	/**
	 * Every successful path ends here, so each call fires worker success.
	 */
	public void setServiceResponse(Object serviceResponse){
		this.serviceResponse=serviceResponse;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	
	}

	@Override
	public Object getServiceResponse(){
		return this.serviceResponse;
	}

	public void setServiceURL(String serviceURL){
		this.serviceURL=serviceURL;
	}

	@Override
	public void setException(Exception exception){
		this.exceptionMessage=exception;

	}

	@Override
	public void internalNetworkSucceed(INetworkService iNetworkService){

		// Replies from services other than the JSON fetcher are ignored.
		if(iNetworkService.getServiceName()!=null && iNetworkService.getServiceName().equals("json_parser")){
			// The menu path is checked first; the URL only needs to contain the path.
			if (iNetworkService.getServiceURL().contains(menuJsonPath)) {
				menuResponse = iNetworkService.getServiceResponse();
				userDetails = ResponseParser.getInstance().parseMenu(userDetails, menuResponse,context);

				INetworkService labelService = SyncManager.getInstance().createService(GetCommonJsonService.class);
				if (labelService != null) {
					labelService.setEntityID(labelJsonPath);
					labelService.setCourseID(ServerSetting.url("https://central.learning.example/device//") + userDetails.getData().getFolderName());
					labelService.setModuleType("centralusercheck");
					labelService.setContext(getContext());
					labelService.setInput();
				}
				SyncEventManager.getInstance().fireStartInternalNetworkHit(labelService);
			} else if (iNetworkService.getServiceURL().contains(labelJsonPath)) {

				// The label reply is the last internal fetch, so the listener is removed before
				// the reply is processed.
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(UserCentralSeverAuthenticationService.this);
				labelResponse = iNetworkService.getServiceResponse();
				ResponseParser.getInstance().parseLabels(userDetails, labelResponse,context);
				try {
					boolean contain = ApplicationUtil.containsIgnoreCase(userDetails.getData().getSiteUrl(), "https");
					if (contain) {
						ApplicationConstantBase.SITE_URL_IS_HTTPS = true;
					} else {
						ApplicationConstantBase.SITE_URL_IS_HTTPS = false;
					}

					// Both times stay 0 if the lookup or parse fails; then the test 0 < 0 is
					// false, and the details are answered without being saved.
					int oldModifiedTime = 0;
					int newModifiedTime = 0;
					try {
						String timeModified =  ApplicationUtil.getInstance().getColumnFormTable(context, 
								"user_unversity_detail", new String[] { "modified_time" }, null);
						oldModifiedTime = (timeModified != null) ? Integer.parseInt(timeModified) : 0;
						newModifiedTime = userDetails.getData().getModifiedTime();
					} catch (Exception exp) {
						ApplicationUtil.loggerInfo(exp);
					}

					// Saves only when the status is "success" and the server time is newer: a
					// stored time of 100 and a new time of 120 proceed, while a new time of 100
					// goes straight to setServiceResponse.
					if (userDetails.getStatus().trim().equals("success") && (oldModifiedTime < newModifiedTime)) {
						String previousId = ApplicationUtil.getInstance().getColumnFormTable(context, "user_unversity_detail", new String[] { "server_id" },
								"");
						// With no stored row, or a stored server id equal to the incoming one,
						// images are downloaded and the details saved; a different stored id
						// answers without saving. On the save paths, setServiceResponse waits for
						// onTaskCompleted.
						if (previousId != null) {
							if (previousId.equalsIgnoreCase(userDetails.getData().getServerId())) {
								// Download images here
								downloadImages();
								saveUniversityDetails(userDetails);
							} else {
								setServiceResponse(userDetails);
							}
						} else {
							// Download images here
							downloadImages();
							saveUniversityDetails(userDetails);
						}
					} else {
						setServiceResponse(userDetails);
					}

				} catch (Exception exp) {
					ApplicationUtil.loggerInfo(exp);
					this.exceptionMessage=exp;
					this.networkFailedMessage=serviceName+serviceURL;
					SyncEventManager.getInstance().fireNetworkFailed(this);
				}
			}	
			
		}

	}

	@Override
	public void internalNetworkFailed(INetworkService iNetworkService){
		// Only JSON fetcher failures are handled; a failed menu or label fetch removes the
		// listener and fires a network failure.
		try{ if(iNetworkService.getServiceName()!=null && iNetworkService.getServiceName().equals("json_parser")){
			networkFailedMessage=iNetworkService.getServiceName()+iNetworkService.getServiceURL();
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(UserCentralSeverAuthenticationService.this);

			if(iNetworkService.getServiceURL().equalsIgnoreCase(menuJsonPath)){


				SyncEventManager.getInstance().fireNetworkFailed(this);

			}else{
				SyncEventManager.getInstance().fireNetworkFailed(this);
			} 

		}
		}catch(Exception e){

			// Errors while handling the failure still end in a network failure.
			this.networkFailedMessage=iNetworkService.getServiceName()+iNetworkService.getServiceURL();
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}

	}

	/**
	 * This method starts the their respective image download
	 * 
	 * Based on the applicationdiffkey
	 * 
	 */
	public final void downloadImages(){		
		// Must equal the number of tasks started below: 3 when the key is 2, because of the
		// conference image, and otherwise 2. A mismatch would keep the countdown from reaching
		// zero.
		pendingDownloads = (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) ? 3 : 2;
		ArrayList<String> imagesPath = ApplicationUtil.getPhoneDensityUrl();
		ImageInfo imageInfo = userDetails.getData().getImageSet().getMainIcon();//For mainicon logoUrl
		// The main icon is saved under the first density path from getPhoneDensityUrl.
		ImageDownloadTask downloadTask = new ImageDownloadTask(context,userDetails.getData(), imagesPath.get(0),this);
				downloadTask.execute(ServerSetting.url("https://central.learning.example/device//") +userDetails.getData().getFolderName() +"/" +  imageInfo.getFileName());

			//Download widget image
			AsyncTask downloadWidgetTask = new ImageDownloadTask(context,userDetails.getData(), "widget.png",this);		 
			downloadWidgetTask.execute(ServerSetting.url("https://central.learning.example/device//") +userDetails.getData().getFolderName()
						+ "/" + userDetails.getData().getWidgetImage());

			if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
				//Download conference image
				ImageDownloadTask downloadConferenceTask = new ImageDownloadTask(context,userDetails.getData(), "conference.png",this);
				// The conference image URL is built from the site URL rather than the central
				// folder.
				downloadConferenceTask.execute(userDetails.getData().getSiteUrl() + "/"
						+ userDetails.getData().getImageSet());
			}
		

	}

	@Override
	public void startInternalNetworkHit(INetworkService iNetworkService){
		if(iNetworkService.getServiceName()!=null && iNetworkService.getServiceName().equals("json_parser")){
			SyncQueueManager.getInstance().startInternalNetworkHit(iNetworkService);
		}

	}

	@Override
	public void onTaskCompleted(boolean status,String resultMessage,String imagePath,boolean isConferenceImage){
		// Counts down on every completion, successful or not.
		pendingDownloads--;
		if (pendingDownloads == 0) {
			setServiceResponse(userDetails);
		}

	}

	/**
	 * First pass posts the form and fires network success; a later call with uploadResponse set
	 * starts the menu fetch.
	 */
	public void processCommand() {
		try {
			if (uploadResponse != null) {

				
				startMenuFetch(uploadResponse); 

			} else {
				uploadResponse = getUploadONServer();

				if (uploadResponse == null) {

					// No JSON fetch will follow, so the listener is removed before the failure is
					// reported.
					SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {

					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}

		} catch (Exception e) {

			this.exceptionMessage = e;
			this.networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}

	}

	@Override
	public void run() {
		processCommand();

	}

	@Override
	public void updateFileProgress(INetworkService iNetworkService,boolean proceedFurther){
		// there are no implementation related to this method
		
	}

}
