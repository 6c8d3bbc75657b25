/*
 * Downloads the user's message inbox from the web service one page at a time, stores each message
 * locally and reports the outcome to SyncEventManager. run calls processCommand, which calls
 * syncMessageInbox. That method fetches a page with the request built by createRequestParams,
 * accepts it only when the status and checksum match, and records the page's max date in
 * checksum_users. It passes each page's data to saveMessages. saveMessages files messages under
 * admin or participant tables, raises notifications for new rows, prepares a Home intent for
 * unread messages, records attachments in sync_table and sends a local broadcast. The counters
 * processedRecords and totalRecords are shared by the loop and its recursive calls.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevel.app.activitywallactivity.AdminMessageActivity;
import com.talbevel.app.activitywallactivity.ReceiveMessageActivity;
import com.talbevel.app.bean.MessageListArrayDTOSerialize;
import com.talbevel.app.bean.MessageListDTOSerialize;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.MessageEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelReferenceLinkParser;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityDispatcher;
import app.activity.ActivitySaver;
import app.model.SyncState;
import app.notification.ActivityNotification;
import app.webservice.parser.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runnable sync worker for the inbox service. It uses the counters, context, lgnDTO, logger and
 * syncLog it inherits from PageModuleBaseActivity.
 */
public class MessageInboxListSyncService extends PageModuleBaseActivity implements Runnable {

    /**
     * Sets the simple class name and the service name on the base class before the logger is
     * initialized.
     */
    public MessageInboxListSyncService() {
        entityClassName = MessageInboxListSyncService.class.getSimpleName();
        serviceName = ApplicationConstantBase.GET_USER_ALL_MESSAGES;
        initializeLogger();
    }

    /**
     * Maps the boolean from syncMessageInbox onto the two SyncEventManager events. A parse,
     * checksum or save failure therefore arrives as fireNetworkFailed, the same as a connection
     * failure.
     */
    public void dispatchSyncResult(boolean success) {
        if (success) {
            logger.info("user messages list to download starts process command called");
            SyncEventManager.getInstance().fireWorkerSucceed(this);
        } else {
            logger.info("user messages list to download starts process command failed called");
            SyncEventManager.getInstance().fireNetworkFailed(this);
        }
    }

    @Override
    public void createRequestParams() {
        // The same values go into the parameter map and into the query string built below, so the
        // two must be changed together.
        Map<String, String> params = new HashMap<String, String>();
        params.put("wsfunction", ApplicationConstantBase.GET_USER_ALL_MESSAGES);
        // The parent's id is used only when the app's difference key is the parent key, the parent
        // user name is non-empty and the parent id is not "1". In every other case the logged-in
        // user's own id is sent. The identical test on the URL line below keeps the parameters and
        // the URL in agreement.
        if(ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)){
            params.put("userid", ApplicationUtil.userIdParent);
        }else {
            params.put("userid", ApplicationUtil.userId);
        }
       // getEntityTime supplies the last message timestamp, so the request asks only for messages
       // after what was stored earlier.
       params.put("lastmsgtimestamp", getEntityTime());
        params.put("wsmelimuserviceversion", "v2");
        // Tells the server how many records this run has already counted. It rises page by page as
        // syncMessageInbox adds each page's size.
        params.put("client_received", "" + getProcessedRecords());
        params.put("localdevicetoken", lgnDTO.localDeviceToken + "");
        params.put("timestamp", lgnDTO.timestamp + "");
        if(ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)){
            // The parent branch uses the parent's access token and user id. The other branch below
            // uses the user's own. setServiceURL stores the result with a leading space.
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "&wstoken=" + ApplicationUtil.accessTokenParent + "&userid=" + ApplicationUtil.userIdParent + "&lastmsgtimestamp=" + getEntityTime() + "&client_received=" + getProcessedRecords() + "&timestamp=" + lgnDTO.timestamp + "&localdevicetoken=" + lgnDTO.localDeviceToken + "&moodlewsrestformat=json"+"&wsmelimuserviceversion=v2");
        }else {
            setServiceURL(ApplicationConstantBase.SERVICE_URL + "/webservice/rest/server.php?wsfunction=" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "&wstoken=" + ApplicationUtil.accessToken + "&userid=" + ApplicationUtil.userId + "&lastmsgtimestamp=" + getEntityTime() + "&client_received=" + getProcessedRecords() + "&timestamp=" + lgnDTO.timestamp + "&localdevicetoken=" + lgnDTO.localDeviceToken + "&moodlewsrestformat=json"+"&wsmelimuserviceversion=v2");
        }
        // the access tokens are masked before the URL is logged
        String loggedURL = serviceURL;
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.isEmpty())
            loggedURL = loggedURL.replace(ApplicationUtil.accessToken, "****");
        if (ApplicationUtil.accessTokenParent != null && !ApplicationUtil.accessTokenParent.isEmpty())
            loggedURL = loggedURL.replace(ApplicationUtil.accessTokenParent, "****");
        logger.warn("Wserver url " + loggedURL);

        // Hands the map to the base class after serviceURL has been set.
        setInputParameters(params);
    }
    /**
     * Set by saveMessages only when an inbox page holds an unread message. It stays null
     * otherwise, so callers of getResultIntent must allow for null.
     */
    public Intent resultIntent;
    /**
     * Last SyncState returned by getResponseFromServer. It is overwritten on each pass of the
     * loop, including passes made by recursive calls.
     */
    public SyncState response  = null;
    public Intent getResultIntent() {
        return resultIntent;
    }

    /**
     * Loops while processedRecords is below totalRecords. If the counts already meet that bound on
     * entry, the loop is skipped and false is returned. Apart from the continue after a recursive
     * page, each pass ends in a return or break, so one call handles one page and further pages
     * are reached through recursion.
     */
    public boolean syncMessageInbox() {

        try {
            boolean result = false;
            while (processedRecords < totalRecords) {
                response = getResponseFromServer();
                if (response == null) {
                    // Only the message text differs between the two branches. Both are prefixed
                    // with the service name and end with the space-prefixed URL.
                    networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_MESSAGES + serviceURL;
                } else {
                    networkSuccessMessage = ApplicationConstantBase.GET_USER_ALL_MESSAGES + serviceURL;
                }

              // Pages are handled only with a non-empty access token and a live connection.
              // Otherwise the method returns false while the counts differ, and breaks out with
              // the current result once they match.
              if (ApplicationUtil.accessToken != null
                        && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(context)) {
                    String res = response.name;
                    logger.warn("What is valueof the response" + res);
                    // ResponseParser turns the raw SyncState into an array. Only element zero is
                    // read below.
                    MessageListArrayDTOSerialize[] messageListServiceArray = ResponseParser.getInstance()
                                                                                           .parseMessageList(response);
                    if (messageListServiceArray != null && messageListServiceArray.length > 0) {
                        setServiceResponse(messageListServiceArray);

                        // A page counts as good only when its status trims to "success" and the
                        // trimmed local checksum equals the server checksum exactly. A null local
                        // checksum fails the test.
                        if (messageListServiceArray[0].getStatus().trim().equals("success") &&
                                (messageListServiceArray[0].getServerDataLocalChecksum() != null &&
                                        messageListServiceArray[0].getServerDataLocalChecksum().trim().equals(messageListServiceArray[0].getServerChecksum()))) {

                            // Example: the server reports a total of 45 and the first page carries
                            // 20 items. Then totalRecords becomes 45 and processedRecords becomes
                            // 20, so a second page is fetched from offset 20.
                            this.totalRecords = messageListServiceArray[0].getTotalcount();
                            this.processedRecords = this.processedRecords + messageListServiceArray[0].getData().size();

                            if (totalRecords > 0) {
                                logger.warn("What is value ==" + messageListServiceArray[0].getData().get(0).getId());
                                logger.warn("What is value ==file" + messageListServiceArray[0].getData().get(0).getFileName());
                                logger.warn("What is value ==file type" + messageListServiceArray[0].getData().get(0).getMimetype());

                                // Passes the regular-sync flag as showNotification. A false result
                                // returns before checksum_users is written, so the stored max date
                                // is not advanced for a page that failed to save.
                                result = saveMessages(messageListServiceArray[0], "inbox",ApplicationConstantBase.isRegularSyc);
                                if (result == false)
                                    return result;
                                ContentValues updateServiceName = new ContentValues();
                                updateServiceName.put("service_name", ApplicationConstantBase.GET_USER_ALL_MESSAGES);
                                updateServiceName.put("user_id", ApplicationUtil.userId);
                                // The page's max date is stored as the checksum value for this
                                // user and service. The key uses userId even when the request was
                                // made for the parent id.
                                updateServiceName.put("checksum_value", messageListServiceArray[0].getMaxdate());
                                updateServiceName.put("status", "1");
                                updateServiceName.put("course_id", "");
                                // A non-empty entity time other than "0" means a checksum row
                                // already exists, so it is updated by user_id and service_name.
                                // Otherwise a new row is inserted.
                                if (getEntityTime() != null && !getEntityTime().trim().equals("") && !getEntityTime().trim().equals("0")) {
                                    ApplicationUtil.getInstance().updateDataInDB("checksum_users", updateServiceName, context,
                                            "user_id = '" + ApplicationUtil.userId + "' and service_name='" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'", null);
                                    syncLog.log("course finder high ", "user message details  checksum is in update course");
                                } else {
                                    ApplicationUtil.getInstance().saveCourseInDB("checksum_users", null, updateServiceName, context);
                                    syncLog.log("course finder high ", "user message details  checksum is in save course");
                                }
                                // When pages remain, the offset and page id are advanced and the
                                // next page is fetched by calling this method again. If that
                                // returns false, so does this call; otherwise continue re-tests the
                                // loop condition against the counts it left behind.
                                if (totalRecords != processedRecords && processedRecords <= totalRecords) {
                                    setPageOffset(processedRecords);
                                    setPageId(totalRecords);
                                    setInput();
                                    if (!syncMessageInbox())
                                        return false;
                                    continue;
                                }

                            } else {
                                // A good page whose total is zero or less saves nothing and falls
                                // through to return true.
                                syncLog.log("message list content sync ", "message list  have Blank Value");
                            }
                        } else if ((messageListServiceArray[0] != null
                                && messageListServiceArray[0].getTotalcount() == 0)) {
                            totalRecords = -1;
                        } else {
                            // Any other rejected page ends the sync with a false result.
                            return false;
                        }

                    } else {
                        // A null or empty parse result is logged and still returns true below.
                        syncLog.log("course content sync ", "Message inbox response details list is empty--------");
                    }
                    return true;
                } else {
                    if (totalRecords != processedRecords)
                        return false;
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            // Any exception, including one from saveMessages, is kept for the base class. The
            // failure message is set and the method returns false.
            this.exceptionMessage = e;
            networkFailedMessage = ApplicationConstantBase.GET_USER_ALL_MESSAGES + serviceURL;
        }

        return false;
    }

    /**
     * Runs the whole sync on the calling thread and only then fires the success or failure event.
     */
    public void processCommand() {
        boolean result = syncMessageInbox();
        dispatchSyncResult(result);
    }

    @Override
    public void run() {
        // Lets the worker be handed to a thread or executor. The work is identical to calling
        // processCommand directly.
        processCommand();
    }

    @Override
    public void setEntityID(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public void setException(Exception exception) {
        this.exceptionMessage = exception;
    }

    @Override
    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    public void setServiceURL(String serviceURL) {
        // A space is prepended, so serviceURL, the logged URL and the status messages all begin
        // with one.
        this.serviceURL = " " + serviceURL;
    }

    // Escapes single quotes so a value can be placed inside a quoted SQL literal
    private static String sqlQuote(Object value) {
        // Doubling each quote keeps the value inside one SQL string literal, so O'Neil becomes
        // O''Neil. String.valueOf turns null into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    // Tells whether a file resolves to a location inside the given folder
    private static boolean isInsideFolder(File file, File folder) throws IOException {
        // Canonical paths resolve ".." and symbolic links. A name such as "../x" therefore
        // resolves outside the folder and gives false.
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling such as "media2" from matching the prefix
            // "media".
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Synchronized on this instance, so two pages cannot be saved at once through the same worker.
     * Returns true when at least one message belongs to a known admin or participant. Messages
     * from anyone else are skipped without being stored. Database or timestamp parse failures
     * propagate to the caller.
     */
    public   synchronized  boolean saveMessages(MessageListArrayDTOSerialize messageListArrayDTOSerialize, String type,boolean showNotification)
            throws Exception {
        List<MessageListDTOSerialize> messageEntitiesListTem = new ArrayList<MessageListDTOSerialize>();
        messageEntitiesListTem = messageListArrayDTOSerialize.getData();
        boolean result = false;
        ArrayList<String> savedAdminUserList = new ArrayList<String>();
        ArrayList<String> savedParticipantUserList = new ArrayList<String>();
        String showMessageText = "";
        String showMessageFrom = "";
        String showMessageFromName = "";
        String msgTime = "";
        String role = "";
        String unreadCount ="";
        boolean unreadMessageExist = false;
        // Loads every stored admin server id from participant_admin. These ids decide which
        // messages go to admin_message_inbox.
        ArrayList<ArrayList<String>> adminList = ApplicationUtil.getInstance()
        		.uploadListFromDB("participant_admin",
        				new String[] { "participant_server_id" }, null, context);
		if (adminList != null && !adminList.isEmpty()) {
			for (int i = 0; i < adminList.size(); i++) {
				savedAdminUserList.add(adminList.get(i).get(0));
			}
			syncLog.log("course finder high ", "save admin messages savedAdminUserList is-->"+ savedAdminUserList +"size is-=->" + savedAdminUserList.size());
		}

        // Known participant ids, checked only for messages that matched no admin.
        ArrayList<ArrayList<String>> participantList = ApplicationUtil.getInstance()
				.uploadListFromDB("participant",
						new String[] { "participant_server_id" }, null,context);
		if (participantList != null && !participantList.isEmpty()) {
			for (int i = 0; i < participantList.size(); i++) {
				savedParticipantUserList.add(participantList.get(i).get(0));
			}
		}
		// First pass: build the row for each message, file it by sender or recipient, and raise
		// notifications for new rows.
		for (int i = 0; i < messageEntitiesListTem.size(); i++) {

        		logger.warn("Adding image detail ==" +messageEntitiesListTem.get(i).getMimetype() + " file name--" +messageEntitiesListTem.get(i).getFileName());
				ContentValues values = new ContentValues();
                values.put("useridfrom", messageEntitiesListTem.get(i).getUseridfrom());
                values.put("useridto", messageEntitiesListTem.get(i).getUseridto());
				values.put("fullmessage", "" + messageEntitiesListTem.get(i).getFullmessage());
				values.put("type", messageEntitiesListTem.get(i).getType());
				values.put("sendername", messageEntitiesListTem.get(i).getSendername());
				values.put("timecreated", messageEntitiesListTem.get(i).getTimecreated());
                values.put("uploaded_file_name", messageEntitiesListTem.get(i).getFileName());
				// Example: photo.PNG gives 1, clip.mp4 gives 2, notes.pdf gives 0. The image test
				// ignores case, but the media test matches lowercase only, so CLIP.MP4 gives 0. No
				// file name also gives 0.
				int messageType = 0;
				if(messageEntitiesListTem.get(i).getFileName() != null && !messageEntitiesListTem.get(i).getFileName().equals("")){
				String fileExt = ApplicationUtil.getFileExt(messageEntitiesListTem.get(i).getFileName());
				if (fileExt.trim().equalsIgnoreCase("jpg") || fileExt.trim().equalsIgnoreCase("JPG") || fileExt.trim().equalsIgnoreCase("png") || fileExt.trim().equalsIgnoreCase("PNG") || fileExt.trim().equalsIgnoreCase("gif") || fileExt.trim().equalsIgnoreCase("jpeg") || fileExt.trim().equalsIgnoreCase("bmp")) {
					 messageType = 1;// Picture files
				} else if (fileExt.trim().equals("mp4")
						|| fileExt.trim().equals("wmv") || fileExt.trim().equals("m4v") || fileExt.trim().equals("mpg") || fileExt.trim().equals("wav")
						||fileExt.trim().equals("mp3")) {
					 messageType = 2;// video and audio files
				} else {
					 messageType = 0;//Other files
				}
				}
    	logger.warn("Adding image detail after ==" +messageType);
				values.put("message_type", messageType);

                // An empty or null role is stored as "siteadmin".
                if(messageEntitiesListTem.get(i).getRole() != null && !messageEntitiesListTem.get(i).getRole().equals("")){
                    values.put("role", messageEntitiesListTem.get(i).getRole());
                }else {
                    values.put("role", "siteadmin");
                }


				// Each unread message overwrites these values, so the notification intent
				// describes the last unread message in the page. unreadCount is "1" however many
				// messages are unread.
				if (messageEntitiesListTem.get(i).getType().equals("unread")) {
					showMessageText = "" + messageEntitiesListTem.get(i).getFullmessage();
					showMessageFrom = messageEntitiesListTem.get(i).getUseridfrom();//sender id
					showMessageFromName = messageEntitiesListTem.get(i).getSendername();
					role = messageEntitiesListTem.get(i).getRole();
					  syncLog.log("course finder high ", "unread message id is--> "+ messageEntitiesListTem.get(i).getId() + "text is--> "+ messageEntitiesListTem.get(i).getFullmessage()+ " type is--> "+ messageEntitiesListTem.get(i).getType());
					  unreadCount = "1";
					  unreadMessageExist = true;
				}
				// getDayAndTimeText yields "day||time". A message from today keeps the time part,
				// yesterday becomes "Yesterday", and any other day keeps the day text. A
				// non-numeric timecreated throws NumberFormatException out of this method.
				if (messageEntitiesListTem.get(i).getTimecreated() != null&& !messageEntitiesListTem.get(i).getTimecreated().trim().equals("")) {
					String msgTimeStamp = messageEntitiesListTem.get(i).getTimecreated();
					String timeStamp = "";
					String[] time = ApplicationUtil.getDayAndTimeText(Long.parseLong(msgTimeStamp)).split("\\|\\|");
					timeStamp = time[0];
					if (timeStamp.equals(ApplicationUtil.getMessageDateString("today"))) {
						msgTime = time[1];
					} else if (timeStamp.equals(ApplicationUtil.getMessageDateString("yesterday"))) {
						msgTime = "Yesterday";
					} else {
						msgTime = timeStamp;
					}
				}

            // Checked before the participant list, so a message matching both lists is stored only
            // as an admin message.
            if (savedAdminUserList.contains(messageEntitiesListTem.get(i).getUseridfrom()) || savedAdminUserList.contains(messageEntitiesListTem.get(i).getUseridto())) {
                syncLog.log("course finder high ", "save admin messages added for admin messages-->"+ savedAdminUserList +"size is-=->" + savedAdminUserList.size());
                String where = "server_id='" + sqlQuote(messageEntitiesListTem.get(i).getId()) + "'";
        		ArrayList<ArrayList<String>> adminMessageDataList = ApplicationUtil.getInstance().uploadListFromDB("admin_message_inbox", new String[] { "server_id" }, where, context);

                // An existing admin row is updated in place, matched also by mod_name='message'. A
                // new message is notified first and then inserted with its server_id.
                if (adminMessageDataList != null && !adminMessageDataList.isEmpty()) {
                    syncLog.log("course finder high ", "save admin messages added adminMessageDataList is in if-->"+ adminMessageDataList +"size is-=->" + adminMessageDataList.size());
                    String whereIsSChatUser = "server_id='" + sqlQuote(messageEntitiesListTem.get(i).getId())+ "' and mod_name='message'";
                    ApplicationUtil.getInstance().updateDataInDB(
                            "admin_message_inbox",
                            values, context, whereIsSChatUser, null);

                }else {

                	// Notifies when the caller asked for it, or when SYNC_FLAG is false. The
                	// activity is dispatched even if createActivity returned null.
                	if(showNotification){
                			ActivityNotification message = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class);
                			if(message!=null){
	                            message.setType("ReceiveMessageActivity");
	                            message.isSeen(false);
                            	message.setShowAsNotification(1);
                            	message.setShowAsSummary(0);
                            	 message.inputData(messageEntitiesListTem.get(i), context);
                                    }
                			ActivityDispatcher.getInstance().dispatchActivity(message);
                        }else if(!ApplicationConstantBase.SYNC_FLAG){
                    		ActivityNotification message = ActivitySaver.getInstance().createActivity(AdminMessageActivity.class);
                    		if(message!=null){
                            	message.setType("ReceiveMessageActivity");
                            	message.isSeen(false);
                            	message.setShowAsNotification(1);
                            	message.setShowAsSummary(0);
                            	 message.inputData(messageEntitiesListTem.get(i), context);
                                    }
                			ActivityDispatcher.getInstance().dispatchActivity(message);

                    	}

                    syncLog.log("course finder high ", "save admin messages added adminMessageDataList is in else-->"+ adminMessageDataList +"size is-=->" + adminMessageDataList.size());
                    values.put("server_id", messageEntitiesListTem.get(i).getId());
                    ApplicationUtil.getInstance().saveCourseInDB("admin_message_inbox", null, values, context);
                }


            } else if (savedParticipantUserList.contains(messageEntitiesListTem.get(i).getUseridfrom()) || savedParticipantUserList.contains(messageEntitiesListTem.get(i).getUseridto())) {
					// Participant messages go to message_inbox. The update here uses only
					// server_id.
					syncLog.log("course finder high ", "save participant messages is blank for first sync--");
				String where = "server_id='" + sqlQuote(messageEntitiesListTem.get(i).getId()) + "'";
				ArrayList<ArrayList<String>> messageDataList = ApplicationUtil.getInstance().uploadListFromDB("message_inbox", new String[] { "server_id" }, where, context);
				if (messageDataList != null && !messageDataList.isEmpty()) {

					ApplicationUtil.getInstance().updateDataInDB(
							"message_inbox",
							values, context, "server_id='" + sqlQuote(messageEntitiesListTem.get(i).getId())+ "'", null);
				} else {
					values.put("server_id", messageEntitiesListTem.get(i).getId());
					 ApplicationUtil.getInstance().saveCourseInDB("message_inbox", null, values,context);
							logger.warn("Adding image detail after insert ==" +messageType);
					// Only newly inserted participant messages notify, and never when the sender
					// id is "-10".
					if(messageEntitiesListTem.get(i).getUseridfrom() != null && !messageEntitiesListTem.get(i).getUseridfrom().equals("-10")) {
						if(showNotification){
                			  ActivityNotification message = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                			  if(message!=null){
                              message.setType("ReceiveMessageActivity");
							 message.inputData(messageEntitiesListTem.get(i), context);
                              	message.setShowAsNotification(1);
                                      }
                			  ActivityDispatcher.getInstance().dispatchActivity(message);
                        }else if(!ApplicationConstantBase.SYNC_FLAG){
                    		  ActivityNotification message = ActivitySaver.getInstance().createActivity(ReceiveMessageActivity.class);
                    		  if(message!=null){
                            	message.setType("ReceiveMessageActivity");
							 message.inputData(messageEntitiesListTem.get(i), context);
                            	message.setShowAsNotification(1);
                                    }
                			  ActivityDispatcher.getInstance().dispatchActivity(message);

                    	}
					}
				}
			} else {
				// A message that matches neither list leaves result unchanged and is also skipped
				// by the notification bookkeeping above.
				continue;
			}
            // Reached for every admin or participant message, whether it was inserted or updated.
            result = true;
        }
        // Only the "inbox" type prepares the Home intent. Other types just log.
        if (type.equals("inbox")) {
            if(messageEntitiesListTem.size() > 0 && unreadMessageExist) {
                syncLog.log("course finder high ", "unread message show notification --> "+ showMessageText);
			Bundle bundle = new Bundle();
			Intent intent = null;
			String sendTo = "";
            // Chooses the parent id whenever a parent name is set and the parent id is not "1".
            // Unlike createRequestParams, it does not check the app difference key.
            if (!ApplicationUtil.userNameParent.isEmpty() && !ApplicationUtil.userIdParent.equals("1")) {
                sendTo = ApplicationUtil.userIdParent;
            } else {
                sendTo = ApplicationUtil.userId;
            }
                // adminActiveFlag is true when the last unread sender, or the chosen recipient, is
                // a known admin. The other extras are the same in both branches.
                if (savedAdminUserList.contains(showMessageFrom) || savedAdminUserList.contains(sendTo)) {
                	   bundle.putString("userIdFrom", showMessageFrom);
                       bundle.putString("userIdTo", sendTo);
                       bundle.putBoolean("adminActiveFlag", true);
                       bundle.putString("screenUIFor", "messages");
                       bundle.putString("sendername", showMessageFromName);
                       bundle.putString("msgtime", msgTime);
                       bundle.putString("userrole", role);
                       bundle.putString("unreadCount", unreadCount);
                } else {
					   bundle.putString("sendername", showMessageFromName);
                       bundle.putString("userIdFrom", showMessageFrom);
                       bundle.putString("userIdTo", sendTo);
                       bundle.putBoolean("adminActiveFlag", false);
                       bundle.putString("screenUIFor", "messages");
                       bundle.putString("msgtime", msgTime);
                       bundle.putString("userrole", role);
                       bundle.putString("unreadCount", unreadCount);
				}
                bundle.putString("activityType", "ReceiveMessageActivity");

                bundle.putString("fragmentname", "talbevel_messsage");
                // Opens Home with the messages fragment. The intent is stored through
                // setResultIntent rather than started here.
                intent = new Intent(context, Home.class);
                intent.putExtras(bundle);
                MessageEntity messageEntity = new MessageEntity(context);
                // Failures in either unread count call are printed or ignored, so they never stop
                // the save.
                try {
                    messageEntity.getAdminUnreadMessageCount("unread");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    messageEntity.getUnreadMessageCount("unread");
                } catch (Exception e) {
                }
                TalbevelReferenceLinkParser referenceLinkParser = new TalbevelReferenceLinkParser(context);
                // Runs the reference-link parser over the last unread message's text only.
                referenceLinkParser.ParseReferenceLinkMessage(showMessageText, false, false);
                setResultIntent(intent);
            }
        }else {
            syncLog.log("course finder high ", "message no notification this is send messages--> "+ type);
        }

        // Second pass over the same page records attachments in sync_table. The pass runs even for
        // messages the first pass skipped.
        boolean fileDownloadReset = false;
        for (int i = 0; i < messageEntitiesListTem.size(); i++) {

			 if((messageEntitiesListTem.get(i).getFilepath() != null && !messageEntitiesListTem.get(i).getFilepath().isEmpty()) ){
				ContentValues values = new ContentValues();
				File mediaFile = null;
				File mediaFolder = null;
				// Files sent by the current user live under media/sent. All others live directly
				// under media.
				if (messageEntitiesListTem.get(i).getUseridfrom().equals(ApplicationUtil.userId)){
				mediaFolder = new File(DBAdapter.basePath
						+ File.separator + ApplicationConstant.FOLDER_NAME
						+ File.separator + "media" + File.separator + "sent" + File.separator);
				mediaFile = new File(mediaFolder,
                        messageEntitiesListTem.get(i).getFileName());
                } else {
				mediaFolder = new File(DBAdapter.basePath
						+ File.separator + ApplicationConstant.FOLDER_NAME
						+ File.separator + "media" + File.separator);
				mediaFile = new File(mediaFolder,
						messageEntitiesListTem.get(i).getFileName());
				}
				// A file name that resolves outside its media folder is skipped with a warning and
				// gets no sync_table row.
				if (!isInsideFolder(mediaFile, mediaFolder)) {
					logger.warn("message file name does not resolve inside the media folder: " + messageEntitiesListTem.get(i).getFileName());
					continue;
				}
				// Status "1" marks a file already on disk. "0" leaves it for download.
				if(mediaFile.exists()) {
                	syncLog.log("course forum post sync " ,"Fileeee-->checkFileStatus-----> update to 1");
                	values.put("status", "1");
                	}else{
                		syncLog.log("course forum post sync ","Fileeee-->checkFileStatus-----> update to 0");
                		values.put("status", "0");
                		}
                // The download URL is the file path with forcedownload=1 appended. is_upload "D"
                // marks the row as a download.
                values.put("method", messageEntitiesListTem.get(i).getFilepath()+"?forcedownload=1");
				values.put("name", messageEntitiesListTem.get(i).getFileName());
				values.put("is_upload", "D");
				values.put( "time_stamp", ApplicationUtil.getCurrentUnixTime());
				values.put( "total_file_size", messageEntitiesListTem.get(i).getFilesize());
                values.put( "module_name", "messagepost");
				// Rows are keyed by server_id together with module_name='messagepost', so
				// attachments of other modules with the same id are not touched.
				String where = "server_id='"+ sqlQuote(messageEntitiesListTem.get(i).getId()) +"' and module_name='messagepost'";
				ArrayList<ArrayList<String>> syncDataList = ApplicationUtil
						.getInstance().uploadListFromDB(
								"sync_table", null,
								where, context);
				syncLog.log("course forum post sync ","sync_table data server_id='" + messageEntitiesListTem.get(i).getId()+ "' and method ='"+ messageEntitiesListTem.get(i).getFilepath()+"'");
				if (syncDataList != null && !syncDataList.isEmpty()) {
					syncLog.log("course forum post sync ","sync_table data update");
					ApplicationUtil
							.getInstance()
							.updateDataInDB(
									"sync_table",
									values, context,
									"server_id='" + sqlQuote(messageEntitiesListTem.get(i).getId())
											+ "' and module_name='messagepost'", null);

				} else {
                    values.put("server_id", messageEntitiesListTem.get(i).getId());
					ApplicationUtil
							.getInstance()
							.saveCourseInDB(
									"sync_table",
									null, values, context);

				}
                // The user's file_download status is set to "0" once, for the first message in the
                // page that has a file path.
                if(!fileDownloadReset) {
                       logger.warn("file download url is there in webservice so marking file download status 0");
                    UserEntity userEntity = new UserEntity(context);
                    userEntity.updateUserSyncStatus("file_download", "0");
                    fileDownloadReset = true;
                }
			}else{
                logger.debug("this forum post doesn't have the URL");
            }
		}

        // Sent after every save that did not throw, whether or not any message was stored.
        String intentFilter = "com.websmithing.broadcasttest.displayevent";
        broadcastMessageEvent(intentFilter,context);

		return result;
	}

	/**
	 * Sends an in-process broadcast with the given action and the extra type=message. Only
	 * receivers registered with LocalBroadcastManager for that action get it.
	 */
	public final void broadcastMessageEvent(String intentFilter,
			Context context)
	{
		Bundle bundle = new Bundle();
		Intent intent = new Intent (intentFilter);
		intent.setAction(intentFilter);

		bundle.putString("type", "message");
		intent.putExtras(bundle);


		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
    /**
     * Called by saveMessages when an unread inbox message was found. It replaces any earlier
     * intent.
     */
    public void setResultIntent(Intent intent) {
        this.resultIntent = intent;
    }
}
