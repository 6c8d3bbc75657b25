/*
 * Sends a password change request and, once the reply is held, stores the new password on the
 * device. createRequestParams chooses the parent's or the logged-in user's credentials and fills
 * an input map. It also builds a serviceURL carrying the same values as query parameters. run
 * branches on response: with none it checks the input map and calls the server, firing network
 * events. With a response, run calls saveNewPassword, which repeats the parent test and, on status
 * "1", writes the password to login preferences and an encrypted copy to the matching user row.
 */
package app.sync.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CentralServerDTO;
import app.model.SyncState;
import app.webservice.parser.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Changes the user's password on the server
 */

public class PasswordChangeTask extends SyncBaseActivity implements Runnable{

	/**
	 * Filled in createRequestParams; saveNewPassword reads newPassword from it, so
	 * createRequestParams must have run before a response is processed.
	 */
	public CentralServerDTO passwordDTO;
	public Object response = null;
	public PasswordChangeTask() {
		super();
		entityClassName = PasswordChangeTask.class.getSimpleName();
		serviceName = ApplicationConstantBase.PASSWORD_CHANGE;
		initializeLogger();
		// Marks the task for the UI thread through the base class.
		setISUIThread(true);
	}

	/**
	 * Builds both the input map that run checks and the serviceURL used for the request.
	 */
	@Override
	public void createRequestParams() {

		passwordDTO = (CentralServerDTO) getEntityDTO();
		HashMap<String, String> parentParamts = new HashMap<>();

		parentParamts.put("wsfunction", ApplicationConstantBase.PASSWORD_CHANGE);     // service name for password change api
		parentParamts.put("currentpassword", passwordDTO.currentPassword);  
		parentParamts.put("newpassword", passwordDTO.newPassword);
		// timestamp and localdevicetoken come from the inherited lgnDTO, so it must be populated
		// before this method runs.
		parentParamts.put("timestamp", lgnDTO.timestamp + "");
		parentParamts.put("localdevicetoken", lgnDTO.localDeviceToken);

		int appFlag = ApplicationUtil.checkApplicationDifferenceKey(context);

		// Parent credentials are used only when the app key equals the parent key, a parent user
		// name is set and the parent user id is not "1"; every other case uses the logged-in
		// user's id and access token.
		if (appFlag == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty()
				&&  !"1".equals(ApplicationUtil.userIdParent)) {

			parentParamts.put("userid", ApplicationUtil.userIdParent);  
			// The URL repeats the map values and adds the parent's access token and a json format
			// flag; the values are appended as plain strings.
			serviceURL =  new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").append(ApplicationConstantBase.PASSWORD_CHANGE).append("&wstoken=").append(ApplicationUtil.accessTokenParent).append("&userid=").append(ApplicationUtil.userIdParent)
					.append("&currentpassword=").append(passwordDTO.currentPassword)
					.append("&newpassword=").append(passwordDTO.newPassword)
					.append("&timestamp=").append(lgnDTO.timestamp)
					.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
					.append("&moodlewsrestformat=json").toString();

			

		} else {
			parentParamts.put("userid", ApplicationUtil.userId);  
			serviceURL =  new StringBuilder().append(ApplicationConstantBase.SERVICE_URL).append("/webservice/rest/server.php?wsfunction=").append(ApplicationConstantBase.PASSWORD_CHANGE).append("&wstoken=").append(ApplicationUtil.accessToken).append("&userid=").append(ApplicationUtil.userId)
					.append("&currentpassword=").append(passwordDTO.currentPassword)
					.append("&newpassword=").append(passwordDTO.newPassword)
					.append("&timestamp=").append(lgnDTO.timestamp)
					.append("&localdevicetoken=").append(lgnDTO.localDeviceToken)
					 .append("&moodlewsrestformat=json").toString();

		}
		// This map is what run tests through getInputParameters to decide whether to call the
		// server at all.
		setInputParameters(parentParamts);
	}

	/*
	 * save new password in data base
	 */
	public void saveNewPassword(){

		try {

			boolean isParent = false;
			// Repeats the parent test from createRequestParams so the user row updated here
			// belongs to the same account the request was sent for.
			int appFlag = ApplicationUtil.checkApplicationDifferenceKey(context);

			if (appFlag == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty()
					&& !"1".equals(ApplicationUtil.userIdParent)) {
				isParent = true;
			}


			if (response != null) {

				// response is cast to SyncState, so the stored reply must be of that type; any
				// other type throws and lands in the worker-failure catch.
				String status = ResponseParser.getInstance().parseStatus((SyncState)response);

				if (status.equals("1")) {
					
					ArrayList newPasswordSaved;  // stored rows of the user
					
				// The lookup selects user rows whose user_server_id matches the chosen account;
				// the returned list is used only to check that such a row exists.
				if (isParent == true) 
				{
					 // for parent
					newPasswordSaved = ApplicationUtil.getInstance().uploadListFromDB(
							"user", null, "user_server_id=='"+ApplicationUtil.userIdParent+"'",context);
				} 
				else 
				{
					// for the logged-in user
					newPasswordSaved = ApplicationUtil.getInstance().uploadListFromDB(
							"user", null, "user_server_id=='"+ApplicationUtil.userId+"'",context);
				}
				
				// Local data changes only if a matching user row exists; with no row the method
				// only logs, yet still fires worker success below.
				if(newPasswordSaved != null && !newPasswordSaved.isEmpty()){
					
					// The static field is updated first so that the preference write below reads
					// the new value from it.
					ApplicationUtil.password = passwordDTO.newPassword;   //assigning new password to static variable for reference in other classes
					
					SharedPreferences prefs = context.getSharedPreferences(
							ApplicationConstantBase.LOGIN_SHARED_PREF,
							Context.MODE_PRIVATE);  // login preferences
					SharedPreferences.Editor editor = prefs.edit();              // setting values to editor
					editor.putString(ApplicationConstantBase.LOGIN_PASSWORD,
							ApplicationUtil.password);
					editor.apply();
					editor.commit();			
					
					ContentValues newpassword = new ContentValues();
					// The user table receives the value returned by Encryption.encrypt rather than
					// the text typed by the user.
					newpassword.put("password", app.security.Encryption.encrypt(passwordDTO.newPassword));    // new password
					
					if (isParent == true)  // for parent
					{
						ApplicationUtil.getInstance().updateDataInDB("user",newpassword,context, "user_server_id=='"+ApplicationUtil.userIdParent+"'", null); 		// update
					}
					else
					{
						ApplicationUtil.getInstance().updateDataInDB("user",newpassword,context, "user_server_id=='"+ApplicationUtil.userId+"'", null); 		// update	
					}
				}
				else
				{
					MLog.info("change password is list is blankk------>");
				}
					// Worker success fires for any status "1", whether or not a user row was
					// updated.
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} 
				else {
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			}
			else {
				// A missing response is reported as a worker failure, not a network failure.
				SyncEventManager.getInstance().fireWorkerFailed(this);
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}
	}

	@Override
	public void run() {
		try {
			if (response != null) {       // response already received, not calling request-response again

				saveNewPassword();   // stores the new password in the data base
			} 

			else if (getInputParameters() == null || getInputParameters().equals("")) { // for null input parameter
				networkSuccessMessage = serviceName + "==" + serviceURL;
				SyncEventManager.getInstance().fireWorkerSucceed(this);
			}

			else  {

				// getResponseFromServer sends the prepared request; a null reply is a network
				// failure, otherwise it is kept so the next run saves the password.
				response = getResponseFromServer();

				if (response == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					networkSuccessMessage = serviceName + "==" + serviceURL;
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}}catch (Exception e) {
				exceptionMessage = e;
				networkFailedMessage = serviceName + serviceURL;
				// Any exception in run, including from saveNewPassword's callers, is reported as a
				// network failure with serviceName and serviceURL joined as the message.
				SyncEventManager.getInstance().fireNetworkFailed(this);
			}
	}

	@Override
	public void setException(Exception exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	@Override
	public Object getServiceResponse() {
		// Always null; the outcome is held in preferences and the user table.
		return null;
	}


}
