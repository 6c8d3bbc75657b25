/*
 * Requests a login token for the current user and then handles the chain of follow-up services the
 * sync framework reports back to it. run calls processCommand, which is meant to be called twice:
 * while response is null it fetches from the URL built by createRequestParams and fires network
 * success or failure; once response is set it parses it in syncLoginResponse, which stores the
 * token and starts further services. Results of those internal services come back through
 * internalNetworkSucceed, which dispatches by service name. The site-info result goes to
 * processSiteInfoResponse, which writes the user, user_setting and configuration tables and shared
 * preferences, then unsubscribes and fires worker success. currentUserId, set in
 * createRequestParams, keys the later database updates, and several static fields of
 * ApplicationUtil are read and overwritten along the way.
 */
package com.talbevel.app.sync.syncmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.client.core.async.ProfileImageTask;
import app.model.SyncState;
import app.model.Course;
import app.model.Module;
import app.sync.tasks.CourseUserUpdater;
import app.sync.tasks.UserPictureUpload;
import app.sync.tasks.SendDevicePreparedStatus;
import app.db.ActivityDbHelper;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subscribes itself to SyncEventManager in its constructor, so each instance receives internal
 * network callbacks until processSiteInfoResponse unsubscribes it after a successful site-info
 * response.
 */
public class LoginTokenSyncService extends SyncBaseActivity implements Runnable,
ISyncInternalNetworkSubscriber {

	/**
	 * Filled only in parent mode by processSiteInfoResponse from the non-parent user query; each
	 * inner list is one row in the selected column order, so index 0 is user_server_id.
	 */
	public ArrayList<ArrayList<String>> userRows;
	/**
	 * Null means nothing has been fetched yet; processCommand uses this to choose between hitting
	 * the network and parsing, and syncLoginResponse later casts the stored value to SyncState.
	 */
	public Object response=null; 
	/**
	 * Defaults to true and is replaced by the entity DTO in createRequestParams when one is set;
	 * when true, syncLoginResponse starts LoginDetailSyncService after storing the token.
	 */
	public boolean isFromUpdateProfile=true;
	/**
	 * Empty until createRequestParams picks a branch; it then holds the parent or the regular user
	 * id and is the key for every user and user_setting update made after the token arrives.
	 */
	public String currentUserId="";

	/**
	 * serviceName and entityClassName feed the failure messages built in the callbacks below, so
	 * they must be set before any network work starts.
	 */
	public LoginTokenSyncService() 
	{
		super();
		entityClassName = LoginTokenSyncService.class.getSimpleName();
		serviceName = ApplicationConstantBase.GET_USER_TOKEN;
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
		initializeLogger();
	}

	/**
	 * Chooses the credentials twice with parallel but not identical tests: once for the parameter
	 * map and once for the GET URL. For difference key 2 the map takes the final else branch
	 * (username, uid, appname, password), while the URL test checks key 2 first and is the only
	 * one that adds loginType=1. The parent branch applies only when the parent name is non-empty
	 * and the parent id is not "1".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void createRequestParams() 
	{
		// The device id is sent in both the map and the URL as imei.
		String deviceId = ApplicationUtil.fetchDeviceIMEI(context);
		printLog.log("login token ", " inside get login detail inside courseLogin webserviceImpl--> ");
 
		String timestamp="";
		// Unix time as text, e.g. 1234 becomes "1234"; the same value goes into timestamp and into
		// the security code below, so both must come from this single read.
		long time= ApplicationUtil.getCurrentUnixTime();
		timestamp=""+time;
		// The fixed prefix with the timestamp appended, e.g. prefix + "1234"; only the result of
		// getActualString on it is sent, as the password.
		String securitycode=""+"YOUR_SECURITY_CODE"+timestamp;
		// Sent unchanged as securitycode, next to the timestamped value sent as password.
		String securitycodeUpdated = "YOUR_SECURITY_CODE";
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			if (ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
			{
				paramMap.put("username", ApplicationUtil.userNameParent);
				paramMap.put("uid", ApplicationUtil.userIdParent);
				paramMap.put("appname", "parent");
				paramMap.put("password", ApplicationUtil.password);
				currentUserId=ApplicationUtil.userIdParent;
			}else 
				if (ApplicationUtil.checkApplicationDifferenceKey(context)==4 || ApplicationUtil.checkApplicationDifferenceKey(context)==5)
				{
					if (ApplicationUtil.checkApplicationBundle(context)==3 || ApplicationUtil.checkApplicationBundle(context)==2 || ApplicationUtil.checkApplicationBundle(context)==4 || ApplicationUtil.checkApplicationBundle(context)==5  ) {
						paramMap.put("username", ApplicationUtil.userName);
						paramMap.put("uid", ApplicationUtil.userId);
						paramMap.put("appname", ApplicationConstant.APP_NAME);
						paramMap.put("password", ApplicationUtil.password);
						currentUserId=ApplicationUtil.userId;
					} 
					else {
						// With ALTERNATE_LOGIN the username is sent empty and the student code
						// identifies the user.
						if (ApplicationUtil.ALTERNATE_LOGIN){
							paramMap.put("username", "");
							paramMap.put("studentcode", ApplicationUtil.kidscode);

						}
						else {
							paramMap.put("username", ApplicationUtil.microsoftUserName);
						}

						paramMap.put("appname", ApplicationConstant.APP_NAME);
						paramMap.put("password", ApplicationUtil.getActualString(securitycode));
						paramMap.put("timestamp", timestamp);
						paramMap.put("securitycode", securitycodeUpdated);
						
						// No uid is sent on this path, yet currentUserId is still taken from
						// ApplicationUtil.userId for the later database updates.
						currentUserId=ApplicationUtil.userId;
					}
					
				}
				else 
				{
					paramMap.put("username", ApplicationUtil.userName);
					paramMap.put("uid", ApplicationUtil.userId);
					paramMap.put("appname", ApplicationConstant.APP_NAME);
					paramMap.put("password", ApplicationUtil.password);
					currentUserId=ApplicationUtil.userId;
					
				}
			
			// Added after the branch so every variant carries the same service name and device id.
			paramMap.put("service", "melimutab");
			paramMap.put("imei", deviceId);
			
			// Order matters: key 2 is tested before the parent rule, so a key-2 app never gets the
			// parent URL.
			if (ApplicationUtil.checkApplicationDifferenceKey(context)==2)
			{
				int loginType=1;
				paramMap.put("loginType", ""+loginType);
				// The username is URL-encoded; uid, imei and appname are appended as they are.
				setServiceURL(ApplicationConstantBase.SERVICE_URL
						+ "/login/token.php?username="+URLEncoder.encode(ApplicationUtil.userName, "utf-8")+"&service=melimutab&uid="+ApplicationUtil.userId+"&imei="+deviceId+"&appname="+ApplicationConstant.APP_NAME+"&loginType="+loginType );
			}
			else 
				if (ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
					{
					setServiceURL(ApplicationConstantBase.SERVICE_URL
							+ "/login/token.php?username="+URLEncoder.encode(ApplicationUtil.userNameParent, "utf-8")+"&service=melimutab&uid="+ApplicationUtil.userIdParent+"&imei="+deviceId+"&appname=parent");
					
					}
					else
						if (ApplicationUtil.checkApplicationDifferenceKey(context)==4  || ApplicationUtil.checkApplicationDifferenceKey(context)==5)
						{
							if (ApplicationUtil.checkApplicationBundle(context) == 3 || ApplicationUtil.checkApplicationBundle(context) == 2|| ApplicationUtil.checkApplicationBundle(context) == 4 || ApplicationUtil.checkApplicationBundle(context) == 5) {
								setServiceURL(ApplicationConstantBase.SERVICE_URL
										+ "/login/token.php?username="+URLEncoder.encode(ApplicationUtil.userName, "utf-8")+"&service=melimutab&uid="+ApplicationUtil.userId+"&imei="+deviceId+"&appname="+ApplicationConstant.APP_NAME);

							} else {
								if (ApplicationUtil.ALTERNATE_LOGIN){
									// Direct-login endpoint: empty username, the timestamped
									// password, the timestamp and the student code.
									setServiceURL(ApplicationConstantBase.SERVICE_URL
											+ "/login/token_directlogin.php?username="+""+"&password="+ApplicationUtil.getActualString(securitycode)+"&service=melimutab"+"&timestamp="+timestamp+"&imei="+deviceId+"&appname="+ApplicationConstant.APP_NAME+"&securitycode="+securitycodeUpdated+"&studentcode="+ApplicationUtil.kidscode );
								}
								else
								{
									// Alternate endpoint for the non-alternate case, sending the
									// encoded microsoftUserName with the same timestamped password
									// and security code.
									setServiceURL(ApplicationConstantBase.SERVICE_URL
											+ "/login/token_o365.php?username="+URLEncoder.encode(ApplicationUtil.microsoftUserName, "utf-8")+"&password="+ApplicationUtil.getActualString(securitycode)+"&service=melimutab"+"&timestamp="+timestamp+"&imei="+deviceId+"&appname="+ApplicationConstant.APP_NAME+"&securitycode="+securitycodeUpdated );
								}

							}
						}
						else
						{
							setServiceURL(ApplicationConstantBase.SERVICE_URL
									+ "/login/token.php?username="+URLEncoder.encode(ApplicationUtil.userName, "utf-8")+"&service=melimutab&uid="+ApplicationUtil.userId+"&imei="+deviceId+"&appname="+ApplicationConstant.APP_NAME);
						}

			// Set after the URL so both describe the same branch choice.
			setInputParameters(paramMap);

			/* the session may not carry an entity dto; unboxing a null
			 * value here would lead to an NPE 
			 */
			if (getEntityDTO() != null) 
			{
				// Unboxes the DTO as a Boolean; the null test above avoids an unboxing NPE, and
				// any other type would throw a ClassCastException that this method's catch does
				// not handle.
				isFromUpdateProfile = (boolean) getEntityDTO();
			}
		} catch (UnsupportedEncodingException e) 
		{
			// Only URLEncoder can throw here; if it does, setInputParameters and the DTO read are
			// skipped and the URL may be unset for this run.
			ApplicationUtil.loggerInfo(e);
		}
	}

	@Override
	public Object getEntityDTO() 
	{
		return entityDTO;
	}

	/**
	 * Removes a local user by server id: the user row keyed on user_server_id and the user_setting
	 * rows keyed on user_id. For id 7 the first clause is " where user_server_id='7'".
	 */
	public final void deleteUserData(String courseFinderId) {


		String whereClause = " where user_server_id='"+ sqlValue(courseFinderId)+"'";
		ApplicationUtil.getInstance().deleteRowInTable("user", whereClause, getContext());
		String whereClause1 = " where user_id='"+ sqlValue(courseFinderId)+"'";
		ApplicationUtil.getInstance().deleteRowInTable("user_setting", whereClause1, getContext());
	}

	/**
	 * Turns a value into text for a single-quoted SQL literal: null becomes "", and each quote is
	 * doubled, so O'Neil becomes O''Neil.
	 */
	private static String sqlValue(Object value)
	{
		return value == null ? "" : String.valueOf(value).replace("'", "''");
	}
	@Override
	public synchronized void internalNetworkFailed(INetworkService service) 
	{
		// The message combines this worker's serviceName with the URL of the service that failed.
		networkFailedMessage = serviceName+ service.getServiceURL();
		SyncEventManager synServiceManager = SyncEventManager.getInstance();
		if (synServiceManager != null) 
		{
			// A failed internal service is reported as a failure of this worker, not of the
			// internal service.
			synServiceManager.fireWorkerFailed(this);
		}

	}

	@SuppressWarnings("unused")
	@Override
	public synchronized void internalNetworkSucceed(INetworkService service) 
	{
		// Dispatches on the service name; names other than the three handled here are ignored. Any
		// exception, including a wrong cast or a null status message, is reported as an internal
		// network failure for that service.
		try {
			
			// site info service response
			if (service.getServiceName() != null&& service.getServiceName().equals("talbevel_webservice_get_siteinfo")) 
			{
				// The site-info response is expected as a Course; all of its handling happens in
				// processSiteInfoResponse.
				Course siteInfoResponse = (Course) service.getServiceResponse();
				processSiteInfoResponse(siteInfoResponse, service);

			}
			else if (service.getServiceName() != null&& service.getServiceName().equals("local_melimucourse_update_user"))
			{
				Course courseFinderUpdateResponse = (Course) service.getServiceResponse();
				// A null response is ignored without reporting failure.
				if (courseFinderUpdateResponse != null)
				{
					String msg = courseFinderUpdateResponse.statusMessage;
					printLog.log("login user update ", "service response msg is----> " + msg);
					if (msg.equalsIgnoreCase("success"))
					{
						ContentValues values = new ContentValues();
						printLog.log("course finder high ", "user id to  " + ApplicationUtil.userId);
						// Clearing server_update_flag stops syncLoginResponse from starting
						// CourseUserUpdater again, since it starts it only when the flag is "1".
						values.put("server_update_flag", 0);
						
						// The approval notification is shown only for approvalStatus 1, outside
						// the parent app and for bundles other than 2 and 3.
						if (courseFinderUpdateResponse.approvalStatus==1 && ApplicationUtil.checkApplicationDifferenceKey(context)!=ApplicationUtil.PARENT_DIFFERENCE_KEY  && ApplicationUtil.checkApplicationBundle(context)!= 3 && ApplicationUtil.checkApplicationBundle(context)!= 2 )
							showUpdateNotification(context);
						
						// Keyed by currentUserId, so it updates the same user the token request
						// was made for.
						ApplicationUtil.getInstance().updateUserProfile("user", values,  context, "user_server_id='" + currentUserId+"'", null);

						ApplicationUtil.CENTRAL_LOGIN_TYPE = new UserEntity().getConfigurationInfo("central_server_login_type");
						if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
							ContentValues configValues2 = new ContentValues();
							configValues2.put("value", courseFinderUpdateResponse.loginEmail);
						} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
							ContentValues configValues2 = new ContentValues();
							configValues2.put("value", courseFinderUpdateResponse.loginUserName);
						}

					}
				}

			}
			
			else if (service.getServiceName() != null&& service.getServiceName().equals(ApplicationConstantBase.SEND_DEVICE_PREPARED_STATUS))
			{
				String courseFinderUpdateResponse =(String) service.getServiceResponse();
				if (courseFinderUpdateResponse != null)
				{
					printLog.log("login token finder high ", "send device service response msg is----> " + courseFinderUpdateResponse);
					// Setting device_prepare_issync to "n" stops syncLoginResponse from resending
					// the status, since it sends it only when the flag is "y".
					if (courseFinderUpdateResponse.equalsIgnoreCase("success"))
					{
						ContentValues values = new ContentValues();

						values.put("device_prepare_issync", "n");

						ApplicationUtil.getInstance().updateUserProfile("user", values, context, "user_server_id='" + currentUserId+"'", null);
		

					}


				}
			}
		} 
		catch (Exception e) 
		{
			// Records the failed service's name and URL before forwarding the failure.
			networkFailedMessage = service.getServiceName() + service.getServiceURL();
			exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(service);

		}

	}

	// this method process site info service responses 
	public final void processSiteInfoResponse(Course siteInfoResponse, INetworkService service) 
	{

		// On success the steps run in this order: token and user name, configuration, image
		// download, user row update, refresh broadcasts, user_setting and preference writes,
		// configuration keys, unsubscribe, profile image task, worker success, and an optional
		// logout. A thrown exception at any step stops the rest and fires worker failure, with
		// earlier writes already made.
		try
		{
			// A null response or any status other than "success" fails the worker; a null status
			// throws and reaches the same outcome through the catch.
			if (siteInfoResponse != null&& siteInfoResponse.getStatus().equals("success")) 
			{
				printLog.log("course finder high ", "update user access token in coursefinder");
				// An empty or missing token keeps the previous ApplicationUtil.accessToken.
				if (siteInfoResponse.getAccessToken() != null && !siteInfoResponse.getAccessToken().equals(""))
				{
					ApplicationUtil.accessToken = siteInfoResponse.getAccessToken();
				}
				printLog.log("course finder high ", "user email 2 " + siteInfoResponse.getEmail());
				printLog.log("course finder high ", "username form server  " + siteInfoResponse.getUsername());
				// For central login the stored user name comes from the username when EMAIL_LOGIN
				// is 1, otherwise from the email.
				if (siteInfoResponse.isCentralLogin()) {

					if (ApplicationConstantBase.EMAIL_LOGIN==1) {

						ApplicationUtil.userName=siteInfoResponse.getUsername();
						ApplicationUtil.CENTRAL_LOGIN_TYPE = new UserEntity().getConfigurationInfo("central_server_login_type");
						if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
							ContentValues configValues2 = new ContentValues();
							configValues2.put("value", siteInfoResponse.getEmail());
						} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {
							ContentValues configValues2 = new ContentValues();
							configValues2.put("value", siteInfoResponse.getName());
						} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
							ContentValues configValues2 = new ContentValues();
							configValues2.put("value", siteInfoResponse.getUsername());
						}
					}
					else
					{
						ApplicationUtil.userName=siteInfoResponse.getEmail();
					}
					System.out.println("update last login in coursefinder high frequency---> "+ siteInfoResponse.getUsername()+" ApplicationUtil.userName---> "+ApplicationUtil.userName+" server name---> "+siteInfoResponse.getUsername());
					//below query is to store the value of entered login id in configuration table
					ContentValues contentValues = new ContentValues();
					// Stores the server's username under the configuration key
					// last_logout_username.
					contentValues.put("value", siteInfoResponse.getUsername());

					UserEntity userEntity=new UserEntity();
					userEntity.updateConfigurationDataInDB(contentValues,"last_logout_username");

					ApplicationUtil.CENTRAL_LOGIN_TYPE =userEntity.getConfigurationInfo("central_server_login_type");
					if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
						ContentValues contentValues2 = new ContentValues();
						contentValues.put("value", siteInfoResponse.getEmail());
					} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {
						ContentValues contentValues2 = new ContentValues();
						contentValues.put("value", siteInfoResponse.getName());

					} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
						ContentValues contentValues2 = new ContentValues();
						contentValues.put("value", siteInfoResponse.getUsername());

					}
				}
				byte[] imageInByte;
				try {
					// Sets ApplicationUtil.userName again outside the central-login test, so it is
					// set on every successful response.
					if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
						ApplicationUtil.userName=siteInfoResponse.getUsername();
					}
					else
					{
						ApplicationUtil.userName=siteInfoResponse.getEmail();
					}
					ApplicationUtil.CENTRAL_LOGIN_TYPE =new UserEntity().getConfigurationInfo("central_server_login_type");
					if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("1")) {
						ContentValues configValues = new ContentValues();
						configValues.put("value", siteInfoResponse.getEmail());
					} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("2")) {
						ContentValues configValues = new ContentValues();
						configValues.put("value", siteInfoResponse.getName());
					} else if (ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("3") || ApplicationUtil.CENTRAL_LOGIN_TYPE.equalsIgnoreCase("0")) {
						ContentValues configValues = new ContentValues();
						configValues.put("value", siteInfoResponse.getUsername());
					}

					MLog.warn("Here-------- image url------"+siteInfoResponse.getServerId()+siteInfoResponse.getOwner()+" -"+siteInfoResponse.getRating());
					// Downloads the profile photo from the URL in getRating with the current token
					// appended, e.g. "p.png" and token T give "p.png?token=T"; any failure leaves
					// imageInByte null so the blob update below is skipped.
					imageInByte = ApplicationUtil.decodeImg(siteInfoResponse.getRating()+ "?token=" + ApplicationUtil.accessToken, siteInfoResponse.getServerId());

				}catch (Exception e){
					ApplicationUtil.loggerInfo(e);
					imageInByte = null;
				}
				String courseFinderQuery = "";
				// First and last name have their quotes doubled here by hand, because they go into
				// the queries without sqlValue.
				String firstName = siteInfoResponse.getOwner();
				if (firstName != null&& !firstName.equals(""))
				{
					firstName = firstName.replace("'", "''");
				}
				String lastname = siteInfoResponse.getTag();
				if (lastname != null && !lastname.equals(""))
				{
					lastname = lastname.replace("'", "''");
				}
				
				// BUILD_CONFIG 1 adds walletBalance and currency and never touches local child
				// users; user_name comes from the username or the email by EMAIL_LOGIN.
				if(ApplicationConstantBase.BUILD_CONFIG==1)
				{
					if (ApplicationConstantBase.EMAIL_LOGIN==1) 
					{
						courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getUsername())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"', walletBalance='"+ sqlValue(siteInfoResponse.getHost()) +"', currency='"+ sqlValue(siteInfoResponse.getGroup()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";
					}
					else
					{
						courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getEmail())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"', walletBalance='"+ sqlValue(siteInfoResponse.getHost()) +"', currency='"+ sqlValue(siteInfoResponse.getGroup()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";

					}
				}	
				else 
					if (ApplicationConstantBase.EMAIL_LOGIN == 1) 
					{
						// In parent mode this collects the server ids of all locally stored users
						// whose role is not parent.
						ArrayList<String> isUserAdded;
						isUserAdded=new ArrayList<>();
						if (ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY)
							{
							String query1="select user_server_id,first_name, last_name, photo_url,image from user where role!='parent'";
							
							userRows= ApplicationUtil.getInstance().selectListFromQuery(query1,context);
							
							if ( userRows!=null && !userRows.isEmpty()) {
								for (int i = 0; i < userRows.size(); i++) {
								isUserAdded.add(userRows.get(i).get(0));
								}

							}
							}
						
						// Reconciles local child users with the server list: each local id is
						// looked up among the modules, a match is saved again with role member and
						// its token, and an id with no match is deleted. Local ids 5 and 8 against
						// module ids 5 and 9 save 5 and delete 8; module 9 is not added on this
						// path.
						if (ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY && isUserAdded.size()>0)
						{
							for (int i = 0; i < isUserAdded.size(); i++)
								{
									boolean isStudentFound=false;
									if (siteInfoResponse.getModules()!=null && siteInfoResponse.getModules().size()>0) 
									{
										for (int j = 0; j < siteInfoResponse.getModules().size(); j++) 
										{
											// The module id is compared as a string, ignoring
											// case.
											if (String.valueOf(siteInfoResponse.getModules().get(j).getId()).equalsIgnoreCase(isUserAdded.get(i)))
											{
												Module bean= siteInfoResponse.getModules().get(j);
												UserEntity userEntity= new UserEntity();
												ContentValues contentValues= new ContentValues();
												contentValues.put("user_server_id", bean.getId());
												contentValues.put("role", "member");
												contentValues.put("first_name", bean.getFirstName());
												userEntity.saveUserDataInDB(contentValues, bean.getId());

												ContentValues updateValues2 = new ContentValues();
												updateValues2.put("user_id", bean.getId());
												updateValues2.put("token", bean.getToken());
												userEntity.saveUserSettingDataInDB(updateValues2,bean.getId());
												isStudentFound=true;
											}
										}
										// The query text does not depend on the loop index, so
										// each pass builds the same statement; with modules
										// present it leaves out the groups column.
										courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getUsername())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";
									}
									else
									{
										courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getUsername())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"' , groups='"+ sqlValue(siteInfoResponse.getUrl()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";
									}
									// local users that the server no longer returns are removed
									if (!isStudentFound)
									{
										deleteUserData(isUserAdded.get(i));
									}
							}
						}
						else 
						{
							// Outside parent mode, or with no local children, every module is
							// saved and nothing is deleted.
							if (siteInfoResponse.getModules()!=null && siteInfoResponse.getModules().size()>0) 
							{
								for (int j = 0; j < siteInfoResponse.getModules().size(); j++) 
								{
									Module bean= siteInfoResponse.getModules().get(j);
									UserEntity userEntity= new UserEntity();
									ContentValues contentValues= new ContentValues();
									contentValues.put("user_server_id", bean.getId());
									contentValues.put("role", "member");
									contentValues.put("first_name", bean.getFirstName());
									userEntity.saveUserDataInDB(contentValues, bean.getId());

									ContentValues updateValues2 = new ContentValues();
									updateValues2.put("user_id", bean.getId());
									updateValues2.put("token", bean.getToken());
									userEntity.saveUserSettingDataInDB(updateValues2,bean.getId());
								}
								courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getUsername())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";
							}
							else
							{
								courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getUsername())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"' , groups='"+ sqlValue(siteInfoResponse.getUrl()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";
							}
						}
					}

					else 
					{
						// With EMAIL_LOGIN not 1, user_name is set from the email and groups is
						// included.
						courseFinderQuery = "update user set first_name='"+ firstName + "' , last_name='" + lastname + "', user_name='"+sqlValue(siteInfoResponse.getEmail())+"', photo_url='"+ sqlValue(siteInfoResponse.getRating()) + "', email='"+ sqlValue(siteInfoResponse.getEmail())+ "', phone1='"+ sqlValue(siteInfoResponse.getYear()) + "', phone2='"+ sqlValue(siteInfoResponse.getZone()) + "', city='"+ sqlValue(siteInfoResponse.getEnd()) + "', country='"+ sqlValue(siteInfoResponse.getFormat())+ "', image='"+ imageInByte + "', role='"+ sqlValue(siteInfoResponse.getRole()) +"' , groups='"+ sqlValue(siteInfoResponse.getUrl()) +"' where user_server_id='"+ sqlValue(siteInfoResponse.getServerId())+ "'";

					}
				
				// Runs the single statement chosen above; an empty string results only if no
				// branch assigned one.
				ApplicationUtil.getInstance().updateQuery(courseFinderQuery, context);
				// The image bytes go through ContentValues with a bound server id, so the blob is
				// written as binary after the text update.
				if (imageInByte != null)
				{
					ContentValues imageValues = new ContentValues();
					imageValues.put("image", imageInByte);
					ApplicationUtil.getInstance().updateUserProfile("user", imageValues, context, "user_server_id=?", new String[]{siteInfoResponse.getServerId()});
				}
				// Home reads the user and the picture again, now they are stored
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.refreshuser_info"));
				// Both broadcasts are sent after the database writes above, so receivers read the
				// updated rows.
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.refresh.profilePic"));
				printLog.log("course finder high ", " user infor string "+ courseFinderQuery);
				// getImage carries the device IMEI reported by the server; it is only logged here.
				String imeiCourseFinder=siteInfoResponse.getImage();
				printLog.log("course finder high ", "device imei number---------> "+imeiCourseFinder);

				if (ApplicationConstantBase.BUILD_CONFIG!=1 && ApplicationConstantBase.EMAIL_LOGIN!=0 ) 
				{
					printLog.log("course finder high ", " site info IMEI check required ");
					ApplicationUtil.fetchDeviceIMEI(context);
				}
				else 
				{
					printLog.log("course finder high ", " site info IMEI check not required ");
				}
				

				// Maps response fields into user_setting columns; the same getPhoto value is also
				// pushed to other users below, and getJoined later decides the logout.
				String analyticDta = siteInfoResponse.getSummary();
				ContentValues values = new ContentValues();
				values.put("get_analytic", analyticDta);
				values.put("available_build", siteInfoResponse.getTitle());
				values.put("available_build_name", siteInfoResponse.getThumbnail());
				values.put("gcm_token", siteInfoResponse.getPhoto());
				values.put("device_safe_flag", siteInfoResponse.getJoined());
				values.put("enrolled_courses", siteInfoResponse.getModule());
				values.put("enrollment_number", siteInfoResponse.getName());
				values.put("live_classes_config", siteInfoResponse.getCount());
				// attendance_time is stored only for BUILD_CONFIG 0.
				if (ApplicationConstantBase.BUILD_CONFIG==0)
					values.put("attendance_time", siteInfoResponse.getAttendanceTime());


				// BUILD_CONFIG 1 stores the organisation role, and the organisation id and image
				// URL only when checkApplicationPackage passes.
				if (ApplicationConstantBase.BUILD_CONFIG==1)
				{
					values.put("organization_role", siteInfoResponse.getWeight());
					if (ApplicationUtil.checkApplicationPackage(context)) {
						values.put("organization_id", siteInfoResponse.getVersion());
						values.put("org_img_url",siteInfoResponse.getX());

					}
				}

				UserEntity userEntity=new UserEntity();
				// Keyed by the server id from the response, not by currentUserId.
				userEntity.updateUserSettingDataInDB(values,siteInfoResponse.getServerId());
				userEntity.updateGCMTokenForOtherUser(siteInfoResponse.getPhoto());
				printLog.log("course finder high ","updated apk a build available on server is coursefinder----> " + siteInfoResponse.getTitle());
				SharedPreferences loggerSharedPreference = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO,0);  
				SharedPreferences.Editor editor = loggerSharedPreference.edit();
				
				if (siteInfoResponse.getTitle()!=null)
				{
					// A non-numeric title throws NumberFormatException, which skips the commit and
					// everything after it and fails the worker.
					editor.putInt("available_build", Integer.parseInt(siteInfoResponse.getTitle()));
					
				}
				editor.commit();
				
				
				// setting the values of the analytics access flag
				ApplicationUtil.ANALYTIC_DATA = siteInfoResponse.getSummary();
				
				// Both configuration keys are overwritten in place, with values passed through
				// sqlValue.
				String configQuery="update configuration set value='"+ sqlValue(siteInfoResponse.getSecurityMobileNo())+ "' where key='"+ "security_mobile_no"+"'"; 
				ApplicationUtil.getInstance().updateQuery(configQuery, context);	
				String configQuery1="update configuration set value='"+ sqlValue(siteInfoResponse.getSecurityPassword())+ "' where key='"+ "security_password"+"'"; 
				ApplicationUtil.getInstance().updateQuery(configQuery1, context);	
				
				// Unsubscribing before success is fired stops this instance from receiving further
				// internal service callbacks.
				SyncEventManager.getInstance().unsubscribeInternalNetworkSubscriber(this);
				
				// Fetches the profile image from the URL in getX, the same value stored as
				// org_img_url for BUILD_CONFIG 1.
				new ProfileImageTask(context,siteInfoResponse.getX()).execute(null, null, null);

				SyncEventManager.getInstance().fireWorkerSucceed(this);

				// A joined value of "1", after trimming and ignoring case, logs the user out after
				// worker success has already been fired.
				String enterpriseStatus=siteInfoResponse.getJoined();
				if(enterpriseStatus!=null && enterpriseStatus.trim().equalsIgnoreCase("1"))
				{
					logoutUser();

				}

			} 
			else 
			{
				printLog.log("course finder high ","login response is null");
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
			
		} catch (Exception e) 
		{
			ApplicationUtil.loggerInfo(e);
			// Records this worker's name and the service URL as the worker failure message.
			workerFailedMessage = serviceName + service.getServiceURL();
			
			SyncEventManager.getInstance().fireWorkerFailed(this); 
			

		}

	}


	public void syncLoginResponse() 
	{
		//
		// Parse the login token response and store the token in the
		// database
		//
		try {
			// The cast throws for any response that is not a SyncState; the outer catch then fails
			// the worker.
			ResponseParser responseParser = ResponseParser.getInstance();
			SyncState loginState = (SyncState) response;
			getContext();
			Course loginResponse = responseParser.parseCourseResponse(loginState);
			MLog.warn("login token  status response========"+loginResponse.loginStatus);
			// A null loginStatus throws and is handled by the catch in the same way as a failed
			// login.
			if (loginResponse.loginStatus.equals("success")) 
			{
				MLog.warn("login token inside service succes");
				// The new token is kept in memory and written to user_setting for currentUserId
				// before any follow-up service is started.
				ApplicationUtil.accessToken = loginResponse.id;
				ContentValues UpdateTokenValues = new ContentValues();
				UpdateTokenValues.put("token", loginResponse.id); 
				ApplicationUtil.getInstance().updateDataInDB("user_setting", UpdateTokenValues, context, " user_id ='" + currentUserId + "'", null);
				
				// An empty Course whose only use is to carry devicePreparedStatus to
				// SendDevicePreparedStatus.
				Course courseFinderLoginResponse=new Course();
				
				int buildCode = ApplicationUtil.getCurrentIntsallVersion(context);
				printLog.log("course finder high ", "current apk version----> 0 " + buildCode);

				// Reads the three flags for currentUserId; with several rows the loop below keeps
				// the values of the last row.
				ArrayList<ArrayList<String>> userRows3 = ApplicationUtil.getInstance().uploadListFromDB( "user", new String[] { "server_update_flag","device_prepared_final_status","device_prepare_issync" }, "user_server_id='" + currentUserId + "'", context);
				if (userRows3 != null && userRows3.size() > 0) 
				{
					MLog.warn("login token inside if user details size is greater than 1");
					String device_check_flag="0";
					String device_prepared_final_status_flag="";
					String prepare_isSync="";
					for (int i = 0; i < userRows3.size(); i++) 
					{
						ArrayList<String> dataList = userRows3.get(i);
						device_check_flag = dataList.get(0);
						device_prepared_final_status_flag=dataList.get(1);
						prepare_isSync=dataList.get(2);
					}
					// Flag "1" means local profile changes are pending; internalNetworkSucceed
					// clears it once the update call returns success.
					if (device_check_flag!=null && device_check_flag.trim().equals("1")) 
					{
						INetworkService syncService = SyncManager.getInstance().createService(CourseUserUpdater.class);
						if (syncService != null) 
						{
							syncService.setContext(getContext());
							syncService.setInput();
						}
						SyncEventManager.getInstance().fireStartInternalNetworkHit(syncService);
					}
					// "y" means the device-prepared status is still unsent; the stored status text
					// is split in sendDevicePreparedStatus.
					if (prepare_isSync!=null && prepare_isSync.equals("y")) {

						sendDevicePreparedStatus(courseFinderLoginResponse, device_prepared_final_status_flag);
					}

					try {
						UserEntity userEntity= new UserEntity();
						// A picture flag of "1" starts UserPictureUpload through
						// fireStartNetworkHit, not the internal variant used for the other
						// services. Errors here are only logged, so the later steps still run.
						String picflag =userEntity.getUserData("image_updated_flag");
						if (picflag!=null && picflag.equals("1")) {
							INetworkService syncService = SyncManager
									.getInstance().createService(
											UserPictureUpload.class);
							if (syncService != null) {
								syncService.setContext(context);
								syncService.setInput();
							}
							SyncEventManager.getInstance().fireStartNetworkHit(syncService);
						} else
							MLog.warn("user profile picture is not udpate so do not execute");
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}

					// Success is not fired here; on this path it is left to the services started
					// below.
					if (isFromUpdateProfile) 
					{
						MLog.warn("login token inside isFromUpdate profile "+isFromUpdateProfile);
						
						INetworkService syncService = SyncManager
								.getInstance().createService(
										LoginDetailSyncService.class);
						if (syncService != null) {

							// In the parent case the parent's stored token is loaded and the
							// service runs with module type parent for the parent id; otherwise it
							// runs for ApplicationUtil.userId.
							if (ApplicationUtil.checkApplicationDifferenceKey(context)==ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent))
							{
							
								try {
									ApplicationUtil.accessTokenParent = new UserEntity(context).getUserSettings("token", ApplicationUtil.userIdParent);
								} catch (Exception e) {
									e.printStackTrace();

									ApplicationUtil.loggerInfo(e);
								}
								syncService.setModuleType("parent");
								syncService.setEntityID(ApplicationUtil.userIdParent);

							}
							else syncService.setEntityID(ApplicationUtil.userId);
							syncService.setContext(getContext());
							syncService.setInput();
						}
						SyncEventManager.getInstance().fireStartInternalNetworkHit(syncService);
						
					}
					else
					{
						MLog.warn("login token inside isFromUpdate profile "+isFromUpdateProfile);
						
					}
					
				} 
				else
				{
					// No user row for currentUserId fails the worker, even though the token has
					// already been stored.
					MLog.warn("login token inside user detail size is not 1");
			
					SyncEventManager.getInstance().fireWorkerFailed(this);


				}
			} 
			else 
			{
				MLog.warn("login token inside else main");
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}

		} 
		catch (Exception e) 
		{
			MLog.warn("login sycn worker started inside exception");
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}


	
	
	public void logoutUser()
	{
		// With no connection, or with course sync off, the done flag is set here so the wait below
		// ends at once.
		if (!ApplicationUtil.checkInternetConn(context)) {
			ApplicationConstantBase.COURSE_FINDER_DONE = true;
		}
		
		if(!ApplicationConstantBase.COURSE_SYNC_FLAG){
			ApplicationConstantBase.COURSE_FINDER_DONE = true;
		}
		// Sync is shut down before the login preferences are cleared and before the wait.
		ApplicationUtil.shutDownSync(context);
		String accessToken = ApplicationUtil.accessToken;
		// The login preferences are cleared and a login screen opened only when an access token is
		// present; difference key 2 opens the conference login fragment.
		if (accessToken!=null && !accessToken.equals("")) 
		{
			SharedPreferences sprefs = context.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
			sprefs.edit().clear().apply();
			// call login page
			if (ApplicationUtil.checkApplicationDifferenceKey(context)!=2)
			{
				ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelLoginScreenFragment", null);
			}else 
				{
					ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelConfernenceLoginFragment", null);
				}
			
		}
		// Loops on the calling thread without sleeping until COURSE_FINDER_DONE is true; the outer
		// loop and catch repeat the wait only if an exception is thrown.
		while (true) {
			try {

				while (ApplicationConstantBase.COURSE_FINDER_DONE == false) {
				}
				printLog.log("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);

				break;
			}catch (Exception e){
				ApplicationUtil.loggerInfo(e);
				e.printStackTrace();
			}

		}

		// The database helper is closed only after the wait ends.
		ActivityDbHelper.getInstance().close();



	}

	
	public void processCommand() 
	{
		try 
		{
			// The first call fetches, and a later call with response already set parses; the
			// response is never reset here, so each call after that parses the same stored value
			// again.
			if (response != null) 
			{
				MLog.warn("login sycn worker started");
				syncLoginResponse();
			}
			else
			{
				MLog.warn("login sycn worker started for network");
				// getResponseFromURL uses the URL set by createRequestParams, which must have run
				// first.
				response = (Object) getResponseFromURL();
				MLog.warn("login sycn worker started response received");
				if (response == null) 
				{
					MLog.warn("login sycn worker started response null");
					// Null is reported as a network failure and leaves response null, so the next
					// call fetches again.
					SyncEventManager.getInstance().fireNetworkFailed(this); 

				}
				else
				{
					MLog.warn("login sycn worker started response not null");
				
					SyncEventManager.getInstance().fireNetworkSucceed(this);

				}
			}

		} catch (Exception e) {
			// An exception during the fetch or the parse is reported as a network failure with
			// this worker's name and URL.
			MLog.warn("login sycn worker started exception in catch");
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

	@Override
	public void run() {

		// Runs one step of processCommand per call, so one call does either the fetch or the
		// parse, not both.
		processCommand();
	}

		
	@Override
	public void setEntityDTO(Object entityDTO) {
		this.entityDTO = entityDTO;
	}
	
	

	@Override
	public void setException(Exception exception) {
		exceptionMessage = exception;
	}

	
	/**
	 * The id is ignored; the user id always comes from ApplicationUtil in createRequestParams.
	 */
	@Override
	public void setEntityID(String id) {
	}
	
	@Override
	public void setModuleType(String module) {
		super.setModuleType(module);
		
		
	}
	public void setServiceURL(String url) {
		this.serviceURL = url;
	}

	@Override
	public void updateFileProgress(INetworkService service,
			boolean isFromInternalNetworkhit) {
	}
	 
	@Override
	public void startInternalNetworkHit(INetworkService service)
	{
		// Only the site-info and user-update services are forwarded to SyncQueueManager; any other
		// service is dropped here.
		if (service.getServiceName() != null&& service.getServiceName().equals("talbevel_webservice_get_siteinfo")||(service.getServiceName() != null&& service.getServiceName().equals("local_melimucourse_update_user"))) 
		{
			SyncQueueManager.getInstance().startInternalNetworkHit(service);
		}
	}

	@Override
	public Object getServiceResponse() {
		// Always null; results of this worker are kept in response and in the database, not
		// returned here.
		return null;
	}

	public void sendDevicePreparedStatus(Course bean,
			String device_prepared_final_status_flag) {
		

		try {
			
		// Expects "status|||lifespan", e.g. "done|||30" gives status "done" and life span "30".
		// "done|||" splits to one element, so reading index 1 throws, the catch fails the worker
		// and nothing is sent; a null flag fails the same way.
		if (device_prepared_final_status_flag.contains("|||") ) 
			{
			// The pipes are escaped because split takes a regular expression.
			String deviceTemp[]= device_prepared_final_status_flag.split("\\|\\|\\|");
			String	device_prepared_final_status	= deviceTemp[0];
			String	life_span		= deviceTemp[1];
				bean.devicePreparedStatus=device_prepared_final_status;
				
				INetworkService syncService = SyncManager
						.getInstance().createService(
								SendDevicePreparedStatus.class);
				
				if (syncService != null)
				{
					syncService.setEntityDTO(bean);
					// The life span is passed as the entity time, while the status travels inside
					// the Course.
					syncService.setEntityTime(life_span);
					syncService.setContext(getContext());
					syncService.setInput();

				}
				SyncEventManager.getInstance().fireStartInternalNetworkHit(syncService);
			}
			else 
				{
				printLog.log("course finder high ", "send device prepared status is not in proper format");
			}
			
		} catch (Exception e) {
			exceptionMessage = e;
			workerFailedMessage = serviceName+ serviceURL;

			SyncEventManager.getInstance().fireWorkerFailed(this);

		}

	}

	
	public void showUpdateNotification(Context context) 
	{
		MLog.warn("apk generate notification update service");

		// Opens Home on its edit_profile fragment, replacing any existing task because of the
		// new-task and clear-task flags.
		Intent receiverIntent = new Intent(context, Home.class);
		Bundle bundle = new Bundle();
		bundle.putString("fragmentname", "edit_profile");
		receiverIntent.putExtras(bundle);
		long when = System.currentTimeMillis();
		receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// One-shot, so the pending intent works for a single tap; the same number is used as the
		// notification id below, so a newer notice replaces the old one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 121212134, receiverIntent, PendingIntent.FLAG_ONE_SHOT);
		NotificationChannel channel = null;
		Builder notifBuilder;
		// From Android O a channel is required; it is built here and registered just before
		// notify.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			channel = new NotificationChannel(ApplicationConstantBase.CHANNEL_ID, ApplicationConstantBase.CHANNEL_NAME, importance);
			notifBuilder= new Builder(context, ApplicationConstantBase.CHANNEL_ID);

		}
		else
		{
			// Before Android O the builder gets a null channel id, which those versions do not
			// use.
			notifBuilder= new Builder(context, null);

		}

		notifBuilder.setContentTitle(ApplicationConstant.APPLICATION_LABEL_NAME);
		notifBuilder.setAutoCancel(true);
		BigTextStyle style =new BigTextStyle();
		style.bigText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.admin_approval));
		notifBuilder.setStyle(style);
		notifBuilder.setContentText(ApplicationUtil.getApplicatioContext().getResources().getString(R.string.admin_approval));
		// The sound comes from the raw msg resource, addressed by package name and resource id.
		notifBuilder.setSound(Uri.parse("android.resource://"+context.getPackageName()+ File.separator+R.raw.msg));
		notifBuilder.setContentIntent(contentIntent);

		NotificationManager notManager = notificationManager;

		Bitmap bmp = BitmapFactory.decodeResource((ApplicationUtil.getApplicatioContext().getResources()),
				R.drawable.notification_transparant);

		notifBuilder.setSmallIcon(R.drawable.notification_transparant);
		notifBuilder.setLargeIcon(bmp);

		String appName = ApplicationConstant.APPLICATION_NAME;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// The channel must be registered before notify, or on Android O and later the
			// notification is not shown.
			notManager.createNotificationChannel(channel);
		}
		notManager.notify(121212134, notifBuilder.build());

		// The manager is handed to ApplicationUtil after posting, so other code can reach this
		// notification later.
		ApplicationUtil.getInstance().setNotificationUpdateInstance(notManager);
		MLog.warn("apk generate notification ends");

		
	}
}
