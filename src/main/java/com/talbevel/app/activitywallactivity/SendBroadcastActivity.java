package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.talbevel.app.bean.BroadcastListSerializedDTO;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import app.activity.ActivitySaver;
import app.util.text.TextHelpers;
import app.util.text.WallTextEscaper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Class is extended from ActivityWallBaseActivity which parses data got from
 * the server here we parse the broadcast data and form String which is needed
 * for Activity Wall
 *
 */
public class SendBroadcastActivity extends ActivityWallBaseActivity implements
		Runnable {

	// local handler for send broadcast thread
	public Handler showErrorDialogHandler;
	public Handler openDiscussionsWindowHandler;

	/**
	 * Constructor for SendBroadcastActivity sets Entity Class Name and
	 * initialize the logger
	 */
	public SendBroadcastActivity() {
		entityClassName = SendBroadcastActivity.class.getSimpleName();
		initializeLogger();
	}

	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so O'Brien
	 * becomes 'O''Brien'. A null value becomes the literal 'null' through String.valueOf.
	 */
	private static String quoted(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Fetch Details of message wall card of Discussions window
	 * 
	 * @param entityID
	 * @param activityType
	 */
	private void fetchDiscussionsWindowDetails(final String entityID,
			final String activityType) {
		// The lookups run on a worker thread, and the result reaches the UI side only through
		// openDiscussionsWindowHandler.
		Thread currentThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String sqlToAdminOfParticpant = "Select participant_server_id from "
							+ "participant_admin"
							+ " where participant_server_id=(SELECT useridfrom from admin_message_inbox where server_id="
							+ quoted(entityID) + ")";

					String sqlToAdminOfTeacher = "Select participant_server_id from "
							+ "participant"
							+ " where participant_server_id=(SELECT useridfrom from message_inbox where server_id="
							+ quoted(entityID) + ")";

					String sqlToAdminOfTeacherToSend = "SELECT am.useridfrom,am.useridto,am.mod_name,am.fullmessage,"
							+ "(SELECT pa.first_name from participant_admin pa INNER JOIN admin_message_inbox ON pa.participant_server_id"
							+ "=am.useridfrom)first_name,(SELECT pa.last_name from participant_admin pa INNER JOIN admin_message_inbox ON pa.participant_server_id"
							+ "=am.useridfrom)last_name from admin_message_inbox am where server_id="
							+ quoted(entityID);

					String sqlToTeacher = "SELECT m.useridfrom,m.useridto,m.mod_name,m.fullmessage,"
							+ "(SELECT p.first_name from participant p INNER JOIN message_inbox ON p.participant_server_id"
							+ "=m.useridfrom)first_name,(SELECT p.last_name from participant p INNER JOIN message_inbox ON p.participant_server_id"
							+ "=m.useridfrom)last_name from message_inbox m where server_id="
							+ quoted(entityID);

					ApplicationUtil
							.getInstance()
							.selectListFromQuery(sqlToAdminOfParticpant,
									activityContext);
					// The admin inbox is checked first. The teacher inbox is queried only when the
					// admin query returns no row.
					ArrayList<ArrayList<String>> listToAdminOfTeacherToSend = ApplicationUtil
							.getInstance().selectListFromQuery(
									sqlToAdminOfTeacherToSend, activityContext);
					ArrayList<ArrayList<String>> listToTeacher = null;
					ArrayList<String> arrayListAdmin = null;
					if (listToAdminOfTeacherToSend != null
							&& listToAdminOfTeacherToSend.size() > 0) {
						// Only the first row is used. Its columns are useridfrom, useridto,
						// mod_name, fullmessage, first_name and last_name, in that order, at
						// indices 0 to 5, which the handler reads by position.
						arrayListAdmin = new ArrayList<String>();
						for (int i = 0; i < listToAdminOfTeacherToSend.get(0)
								.size(); i++)
							arrayListAdmin
									.add(listToAdminOfTeacherToSend.get(0).get(
											i));

						// Index 6 holds activityType and index 7 holds the admin flag. The handler
						// reads serverIdArrayList.get(6) and get(7), so this order must not
						// change.
						arrayListAdmin.add(activityType);
						// "true" marks an admin-inbox sender. The handler turns it back into
						// adminActiveFlag with Boolean.valueOf.
						arrayListAdmin.add(String.valueOf(true));
					} else {
						listToTeacher = ApplicationUtil.getInstance()
								.selectListFromQuery(sqlToTeacher,
										activityContext);
					}
					ArrayList<String> arrayListTeacher = null;
					// This only fills when the admin query found nothing, so at most one of the
					// two lists is non-null.
					if (listToTeacher != null && listToTeacher.size() > 0
							&& arrayListAdmin == null) {
						arrayListTeacher = new ArrayList<String>();
						for (int i = 0; i < listToTeacher.get(0).size(); i++)
							arrayListTeacher.add(listToTeacher.get(0).get(i));

						arrayListTeacher.add(activityType);
						arrayListTeacher.add(String.valueOf(false));
					}

					Bundle bundle = new Bundle();

					if (arrayListAdmin != null) {
						bundle.putStringArrayList("serverIdArrayList",
								arrayListAdmin);
					} else {
						// When neither inbox has the row, null is stored here and the handler
						// opens nothing.
						bundle.putStringArrayList("serverIdArrayList",
								arrayListTeacher);
					}
					Message msg = new Message();
					msg.setData(bundle);
					openDiscussionsWindowHandler.sendMessage(msg);
				} catch (Exception e) {
					printLog.logException(e);
				}
			}
		});
		currentThread.start();

		// Handler for DiscussionsWindow pass bundle containing sender's user
		// id,sender's name,receiver's user id,module name and message
		openDiscussionsWindowHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				ArrayList<String> serverIdArrayList = null;
				if (msg != null) {
					Bundle msgBundle = msg.getData();
					serverIdArrayList = msgBundle
							.getStringArrayList("serverIdArrayList");
				}
				if (serverIdArrayList != null) {
					Bundle bundle = new Bundle();

					// First and last name are joined with no separator, so "Ann" and "Lee" give
					// "AnnLee".
					bundle.putString("sendername", serverIdArrayList.get(4)
							+ serverIdArrayList.get(5));
					bundle.putString("screenUIFor", "messages");
					bundle.putString("activityType", serverIdArrayList.get(6));
					bundle.putString("userIdFrom", serverIdArrayList.get(0));
					bundle.putString("userIdTo", serverIdArrayList.get(1));
					bundle.putString("courseSelected", null);
					bundle.putString("message", serverIdArrayList.get(3));
					bundle.putString("mod_name", serverIdArrayList.get(2));
					bundle.putString("msgtime", null);
					bundle.putBoolean("adminActiveFlag",
							Boolean.valueOf(serverIdArrayList.get(7)));
					bundle.putString("unreadCount", null);
					ApplicationUtil.openTeacherStudentNavigationFragment(
							activityContext,
							"TalbevelDiscussionsWindowActivity", bundle);
				}
				// Returning false also passes the message on to the Handler's own handleMessage.
				return false;
			}
		});

	}

	/**
	 * Method to save this activity wall entry
	 */
	private void processCommand() {
		ActivitySaver.getInstance().saveActivity(this);
	}

	/**
	 * Interface method to handle action performed on particular object
	 * 
	 * @param activityId
	 * @param entityId
	 * @param actionId
	 * @param entityType
	 * @param webView
	 * @param activity
	 */
	@Override
	public void actionListener(final String activityId, final String entityId,
			String actionId, final String entityType, final WebView webView,
			final Activity activity) {

		// A null or "0" entity id means there is no sender, so neither action does anything.
		if (entityId != null && !entityId.equalsIgnoreCase("0")) {
			// Action "0" is the view button added in parseJson. It opens the discussion with the
			// current user as recipient and the broadcast sender as the other party.
			if (actionId != null && actionId.equalsIgnoreCase("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("userIdTo", ApplicationUtil.userId);
				bundle.putString("userIdFrom", entityId);
				bundle.putString("activityType", entityType);
				bundle.putString("screenUIFor", "messages");
				bundle.putBoolean("adminActiveFlag", false);
				bundle.putBoolean("fromBroadcast", true);
				ApplicationUtil.openTeacherStudentNavigationFragment(
						activityContext,
						"TalbevelDiscussionsWindowActivity", bundle);
			} else if (actionId != null && actionId.equalsIgnoreCase("1")) {
				// The WebView call below must run on the UI thread, so the update and the hideRow
				// call are posted there together.
				activity.runOnUiThread(new Runnable() {

					public void run() {
						ContentValues values = TextHelpers.toContentValues(
								"hide_activity",
								"1");
						int result = ApplicationUtil
								.getInstance()
								.updateDataInDB(
										"activity_wall",
										values,
										activity,
										TextHelpers.appendTwoStrings(
												TextHelpers.builderOf("id="), quoted(activityId), ""),
										null);

						// The row is hidden in the page only when the update changed at least one
						// row, which keeps the wall view in step with the hide_activity column.
						if (result > 0) {
							// This builds javascript:hideRow("<activityId>").
							TextHelpers.loadBuilderUrl(
									TextHelpers.builderOf("javascript:hideRow(\""),
									activityId, "\")", webView);
						}
					}
				});
			}
		}
	}

	/**
	 * interface overrided method returns the context of the current activity
	 * 
	 * @return context of current activity
	 */
	@Override
	public Context getActivityContext() {
		return activityContext;
	}

	/**
	 * interface overrided method returns the entity id
	 * 
	 * @return entity id
	 */
	@Override
	public String getEntityId() {
		return entityId;
	}

	/**
	 * interface overrided method returns the event type
	 * 
	 * @return event type
	 */
	@Override
	public String getEventType() {
		return super.getEventType();
	}

	@Override
	public String getInDate() {
		return modifiedDate;
	}

	@Override
	public boolean getSeen() {
		return super.getSeen();
	}

	@Override
	public int getShowAsNotification() {
		return super.getShowAsNotification();
	}

	@Override
	public String hideActivity() {
		return hideActivity;
	}

	/**
	 * interface overrided method to pass data to method
	 * parse and set the activity context
	 * 
	 * @param data
	 *            (Data on which we needed to parse)
	 * @param activityContext
	 *            (Context of current activity)
	 */
	@Override
	public void inputData(Object data, Context activityContext) {
		// The context must be set before parsing, because parseJson reads string resources and
		// course data through it.
		this.activityContext = activityContext;
		parseJson(data);
	}

	/**
	 * interface overrided method to set the seen flag
	 * 
	 * @param seen
	 */
	@Override
	public void isSeen(boolean seen) {
		super.isSeen(seen);
	}

	/**
	 * interface overrided method to return the output
	 * 
	 * @return output string
	 */
	@Override
	public String outputData() {
		printLog.logMessage("Json Object as Output -->", outPutString);
		return outPutString;
	}

	/**
	 * Interface overrided method to parse the broadcast data and form
	 * outputString
	 * 
	 * @param data
	 *            broadcast data
	 */
	@Override
	public void parseJson(Object data) {
		// Null data leaves every field, and the output string, as it was.
		if (data != null) {
			mapActionButtonString = new LinkedHashMap<String, String>();
			arrayListMap = new ArrayList<>();
			// Any other data type throws ClassCastException here.
			BroadcastListSerializedDTO broadcastListSerializedDTO = (BroadcastListSerializedDTO) data;

			// The entity id is the sender's user id, which the view action later passes as
			// userIdFrom.
			entityId = broadcastListSerializedDTO.getFromUserID();
			bottomMessage = "";
			hideActivity = "0";
			symbol = "B";
			arrMsgParams = new String[1];
			// The message goes through cutStringToValue with a limit of 20 before formatting.
			arrMsgParams[0] = WallTextEscaper.formatText(ApplicationUtil
					.cutStringToValue(broadcastListSerializedDTO.getMessage(),
							20));
			String courseName = ApplicationUtil.getInstance().getColumnFormTable(
					activityContext,
					"course",
					new String[] { "full_name" },
					TextHelpers.builderOf(
							"course_server_id=").append(quoted(broadcastListSerializedDTO.getCourseID())).append(" ").toString());
			msgformat = activityContext.getString(R.string.txtActivitySendBrd);
			// The wall date is the time of parsing, not a time taken from the broadcast. A zero
			// result leaves the previous modifiedDate in place.
			long createdDate = ApplicationUtil.getCurrentUnixTime();
			if (createdDate != 0) {
				modifiedDate = String.valueOf(createdDate);
			}
			mDate = modifiedDate;
			// Keys "0" and "1" are the actionId values handled in actionListener. LinkedHashMap
			// keeps view before hide.
			mapActionButtonString.put("0", activityContext.getResources().getString(R.string.view));

			mapActionButtonString.put("1",
					activityContext.getResources().getString(R.string.hide));

			// TreeMap orders the keys, so "label" comes before "message".
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("message", WallTextEscaper.formatText(courseName));
			map.put("label",
					ModuleLabelSingleton.getModuleLabelHashMap().get("course"));
			arrayListMap.add(map);
			// This must run last, after every field it reads has been set.
			createJsonString();
		}
	}

	/**
	 * run method execute when thread started, processCommand called which
	 * saves this activity wall entry
	 */
	@Override
	public void run() {
		// Saving happens on whatever thread runs this Runnable.
		processCommand();
	}

	/**
	 * interface overrided method to set event type
	 * 
	 * @param event_type
	 */
	@Override
	public void setEventType(String event_type) {
		super.setEventType(event_type);
	}

	/**
	 * interface overrided method to set showAsNotification
	 * 
	 * @param showAsNotification
	 */
	@Override
	public void setShowAsNotification(int showAsNotification) {
		super.setShowAsNotification(showAsNotification);
	}

	/**
	 * Sets entity type
	 * 
	 * @param entity_type
	 *            Entity Type
	 */
	@Override
	public void setType(String entity_type) {
		this.entity_type = entity_type;
	}
}
