/*
 * Requests site information for the token returned by `getEntityId` and applies the result to
 * local state. `run` calls `processCommand`, which fetches the response and parses it into a
 * `Course`. It then passes that to `setServiceResponse`, which updates the user and configuration
 * tables, shared preferences and static fields in `ApplicationUtil`, then fires worker events.
 * When the response carries a device safe flag of "1", `logoutUser` clears the login preferences,
 * opens a login screen and waits on the static `COURSE_FINDER_DONE` flag before closing the
 * database. A null response or any fetch or parse error fires an internal network failure instead.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.db.ActivityDbHelper;
import app.model.Course;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;
import app.core.data.sync.OrgImageSyncTask;
import app.util.text.TextHelpers;

import java.util.HashMap;

/**
 * 
 * Get user details for a member token
 * 
 */
public class TalbevelTokenUserDetailSyncService extends SyncBaseActivity
		implements Runnable {

	public Course siteInfoResponse;
	
	public TalbevelTokenUserDetailSyncService() {
		entityClassName = TextHelpers.getSimpleNameList(GetCommunityListService.class);
		
		serviceName = "talbevel_webservice_get_siteinfo";
		setISUIThread(true);
		initializeLogger();
	}

	@Override
	public void createRequestParams() {
		HashMap<String, String> inputParams = TextHelpers.mapOfPair("wsfunction", 
				"talbevel_webservice_get_siteinfo");

		// Despite its name, `deviceToken` holds the full request URL, with `getEntityId()` as the
		// `wstoken`; the map carries only `wsfunction` and `appName`.
		String deviceToken=TextHelpers.putPairAndNewBuilder(inputParams, "appName", ApplicationConstant.APP_PARENT_MEMBER).append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wstoken=")
				.append(getEntityId()).append("&moodlewsrestformat=json&wsfunction=")
				.append("talbevel_webservice_get_siteinfo").append("&appName=")
				.append(ApplicationConstant.APP_PARENT_MEMBER).append("").toString();
		
		setServiceURL(deviceToken);
		setInputParameters(inputParams);

	}

	@Override
	public Object getServiceResponse() {
		return serviceResponse;
	}


	@Override
	public void setException(Exception e) {
		exceptionMessage = e;

	}
	
	/**
	 * logs the user out when the server flags the device
	 */
	public void logoutUser() {
		// When offline or when course sync is off, the course finder is marked done so the wait
		// loop below can finish.
		if (!ApplicationUtil.checkInternetConn(context)){
			ApplicationConstantBase.COURSE_FINDER_DONE=true;
		}
		
		if (!ApplicationConstantBase.COURSE_SYNC_FLAG){
			ApplicationConstantBase.COURSE_FINDER_DONE=true;
		}

		ApplicationUtil.shutDownSync(context);
		// Preferences are cleared and a login screen opened only when an access token is held; the
		// wait and database close happen either way.
		if (ApplicationUtil.accessToken!=null && !ApplicationUtil.accessToken.equals("")){

			SharedPreferences sp = context.getSharedPreferences(
					ApplicationConstantBase.LOGIN_SHARED_PREF,
					Context.MODE_PRIVATE);
			sp.edit().clear().apply();

			// 2 identifies the conference build
			if (ApplicationUtil.checkApplicationDifferenceKey(context)!=2){
				ApplicationUtil
				.openTeacherStudentNavigationFragment(
						context,
						"TalbevelLoginScreenFragment",
						null);
			
			}else{
				
				ApplicationUtil
						.openTeacherStudentNavigationFragment(
								context,
								"TalbevelConfernenceLoginFragment",
								null);
			}
		}

		/**
		 * wait for the course finder service to finish before closing the db
		 * connection
		 */
		while (true) {
			try {

				// This spins without sleeping until another thread sets `COURSE_FINDER_DONE`,
				// blocking the calling thread the whole time.
				while (!ApplicationConstantBase.COURSE_FINDER_DONE) {
				}
				
				printLog.log("module activity ", "user sync course finder done logout user--> "
						+ ApplicationConstantBase.COURSE_FINDER_DONE);

			} catch (Exception e) {
				ApplicationUtil.loggerInfo(e);
			
				e.printStackTrace();
				// An exception restarts the wait, so the database is closed only after the flag
				// has been seen as true.
				continue;
			}

			/**
			 * close the database
			 */
			ActivityDbHelper.getInstance().close();
			return;
		}
	}

	public void processCommand() {
		try {
			/**
			 * Http for JSON Response
			 */
			SyncState serverResponse = (SyncState) getResponseFromServer();

			if (serverResponse != null) {
				networkSuccessMessage = "talbevel_webservice_get_siteinfo" + serviceURL;
				ResponseParser rp = ResponseParser.getInstance();
				// The parsed result is stored in the field first because `setServiceResponse`
				// reads `siteInfoResponse` from the field, not from its argument.
				siteInfoResponse = rp.parseSiteInfo(serverResponse);

				setServiceResponse(siteInfoResponse);
			} else {
				networkFailedMessage = "talbevel_webservice_get_siteinfo" + serviceURL;
				SyncEventManager.getInstance()
						.fireInternalNetworkFailed(this);
			}

		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = "talbevel_webservice_get_siteinfo" + serviceURL;
			SyncEventManager.getInstance()
					.fireInternalNetworkFailed(this);
		}
	}

	@Override
	public void run() {
		processCommand();
	}

	public void setServiceResponse(Object serviceResponse) {
		this.serviceResponse = serviceResponse;
		if (serviceResponse != null) {

			final Course siteInfoResponse = this.siteInfoResponse;

			try {

				// The comparison is exact and case-sensitive; a null `result` throws and is
				// reported as a worker failure by the catch below.
				if (siteInfoResponse != null && siteInfoResponse.result.equals("success")) {
					printLog.log(
							"course finder high token ",
							"update user access token in coursefinder----> ");
					
					
					// The global access token is replaced only by a non-empty `id`, and the photo
					// request on the next lines uses the updated token.
					if (siteInfoResponse.id!=null && !siteInfoResponse.id.equals("")){
						ApplicationUtil.accessToken = siteInfoResponse.id;
					}

					printLog.log(
							"course finder high ",
							"user email 2 "
									+ siteInfoResponse.email);
					printLog.log(
							"course finder high ",
							"username form server  "
									+ siteInfoResponse.userName);

					MLog.warn("Here-------- image url member token------"+siteInfoResponse.serverUserId+siteInfoResponse.firstName+siteInfoResponse.photoUrl);
					byte[] imgbyte  = null;
					try {
						// If decoding fails, `imgbyte` stays null and the text update below still
						// runs.
						imgbyte = ApplicationUtil.decodeImgMember(siteInfoResponse.photoUrl+"?token="+ApplicationUtil.accessToken,siteInfoResponse.serverUserId);
					} catch (Exception e) {
						ApplicationUtil.loggerInfo(e);
					}
					
					
					String firstName = siteInfoResponse.firstName;
					if(firstName != null && !firstName.equals("")){
						// Only non-empty names are escaped; a null name is concatenated as the
						// text "null".
						firstName=firstName.replace("'","''");
					}
					
					String lastName = siteInfoResponse.lastName;
					if(lastName != null && !lastName.equals("")){
						lastName=lastName.replace("'","''");
					}
					
					// Concatenating `imgbyte` writes the array's default string form into `image`,
					// so the real bytes are stored by the `ContentValues` update that follows.
					String updateStuData = "update user set first_name='"
							+ firstName
							+ "' , last_name='"
							+ lastName
							+ "', user_name='"
							+ escapeSql(siteInfoResponse.userName)
							+ "', photo_url='"
							+ escapeSql(siteInfoResponse.photoUrl)
							+ "', email='"
							+ escapeSql(siteInfoResponse.email)
							+ "', phone1='"
							+ escapeSql(siteInfoResponse.phone1)
							+ "', phone2='"
							+ escapeSql(siteInfoResponse.phone2)
							+ "', city='"
							+ escapeSql(siteInfoResponse.city)
							+ "', country='"
							+ escapeSql(siteInfoResponse.country)
							+ "', image='"+imgbyte+"', role='member' where user_server_id='"
							+ escapeSql(siteInfoResponse.serverUserId) + "'";

					ApplicationUtil.getInstance().updateQuery(updateStuData,
							context);
					if (imgbyte != null) {
						ContentValues imageValues = new ContentValues();
						imageValues.put("image", imgbyte);
						ApplicationUtil.getInstance().updateUserProfile("user", imageValues, context, "user_server_id=?", new String[]{siteInfoResponse.serverUserId});
					}

					printLog.log("course finder high ", " user infor string "
							+ updateStuData);

					String deviceImeiNumber = siteInfoResponse.imei;
			
					printLog.log(
							"course finder high ",
							"device imei number---------> "
									+ deviceImeiNumber);
					
					// The IMEI is fetched only when `BUILD_CONFIG` is not 1 and `EMAIL_LOGIN` is
					// non-zero.
					if(ApplicationConstantBase.BUILD_CONFIG != 1 && ApplicationConstantBase.EMAIL_LOGIN!=0){
						 printLog.log("course finder high "," site info IMEI check required ");
					  	ApplicationUtil.fetchDeviceIMEI(context);
					  	
					}else{
					    printLog.log("course finder high "," site info IMEI check not required ");
					}
				
					String get_analytic = siteInfoResponse.analyticData;

					ContentValues cv = new ContentValues();
					cv.put("get_analytic", get_analytic);
					cv.put("available_build", siteInfoResponse.availableBuild);
					cv.put("available_build_name", siteInfoResponse.getThumbnail());
					cv.put("gcm_token", siteInfoResponse.gcmToken);
					cv.put("device_safe_flag", siteInfoResponse.deviceSafeFlag);
					cv.put("enrolled_courses",
								siteInfoResponse.enrolledCourses);
					cv.put("enrollment_number",
							siteInfoResponse.enrollmentNumber);
					
					cv.put("live_classes_config",
							siteInfoResponse.getCount());
					
					// `attendance_time` is stored only for `BUILD_CONFIG` 0; `organization_role`
					// only for 1.
					if(ApplicationConstantBase.BUILD_CONFIG == 0){
						cv.put("attendance_time",
								siteInfoResponse.getAttendanceTime());
					}
					
					if(ApplicationConstantBase.BUILD_CONFIG == 1){
						cv.put("organization_role",
								siteInfoResponse.organizationRole);

						// The organization ID and image URL are stored only when
						// `checkApplicationPackage` returns true.
						if (ApplicationUtil.checkApplicationPackage(context)){
							cv.put("organization_id",
									siteInfoResponse.organizationId);
							
							cv.put("org_img_url",
									siteInfoResponse.orgImgUrl);
						}
						
					}
					
					MLog.warn("Here-------- image member------"+siteInfoResponse.serverUserId+" Course enrolled"+siteInfoResponse.enrolledCourses);

					
					UserEntity userEntity = new UserEntity();
					
					userEntity.updateUserSettingParentDataInDB(cv,
							siteInfoResponse.serverUserId);
					

					/**
					 * update gcm token for other user than mine
					 * 
					 */

					userEntity
							.updateGCMTokenForOtherUser(siteInfoResponse.gcmToken);

					printLog.log(
							"course finder high ",
							"updated apk a build available on server is coursefinder----> "
									+ siteInfoResponse.availableBuild);

					SharedPreferences appSrefPrefs = context
							.getSharedPreferences(
									ApplicationConstantBase.APP_SHARED_PREFS_INFO,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor appfEditor = appSrefPrefs.edit();
					if(siteInfoResponse.availableBuild != null) {
						// A non-numeric `availableBuild` throws `NumberFormatException` here, so
						// the commit is skipped and a worker failure is fired. The database writes
						// above have already been made by then.
						appfEditor.putInt("available_build", Integer.parseInt(siteInfoResponse.availableBuild));
					}
					appfEditor.commit();

					ApplicationUtil.ANALYTIC_DATA = siteInfoResponse.analyticData;
					
					// Both security values are escaped and written into the `configuration` rows
					// keyed `security_mobile_no` and `security_password`.
					ApplicationUtil.getInstance().updateQuery("update configuration set value='"+escapeSql(siteInfoResponse.securityMobileNo)+"' where key='security_mobile_no'", context);
					ApplicationUtil.getInstance().updateQuery("update configuration set value='"+escapeSql(siteInfoResponse.securityPassword)+"' where key='security_password'", context);
					
					OrgImageSyncTask imgSyncTask = new OrgImageSyncTask(context, siteInfoResponse.orgImgUrl);
					imgSyncTask.execute(null, null, null);	

					// Success is fired before the safe flag check, so listeners see success even
					// when a logout follows.
					SyncEventManager.getInstance()
					.fireWorkerSucceed(this);
					
					// Matches "1" after trimming, so " 1 " also triggers logout; the logout blocks
					// this thread until `COURSE_FINDER_DONE` is true.
					if(siteInfoResponse.deviceSafeFlag!=null&&siteInfoResponse.deviceSafeFlag.trim().equalsIgnoreCase("1")){
						logoutUser();
					}


				} else {
					printLog.log("course finder high ", "login response is null");
					SyncEventManager.getInstance()
					.fireWorkerFailed(this);
				}
			} catch (Exception exception) {

				ApplicationUtil.loggerInfo(exception);

			// The message is the service name and URL joined with no separator.
			workerFailedMessage = serviceName	+ getServiceURL();
				SyncEventManager.getInstance()
						.fireWorkerFailed(this);

			}

		}
	}

	/**
	 * doubles single quotes so the value can be placed inside an SQL string literal
	 */
	private static String escapeSql(Object value) {
		// A null value becomes an empty string, and it'x becomes it''x.
		if (value == null) {
			return "";
		}
		// Non-string values are converted with `String.valueOf` before escaping.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Stores the URL in the inherited `serviceURL` field that is used in the failure messages
	 * above.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

}
