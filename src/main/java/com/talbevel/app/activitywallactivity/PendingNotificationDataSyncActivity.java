/*
 * PendingNotificationDataSyncActivity replays stored pending notifications by starting the
 * matching activity event for each one. The wall-entry overrides are empty, so its only work is in
 * run. run calls processCommand, which saves a non-notification event through ActivitySaver and
 * otherwise calls startSync. startSync reads the pending rows from NotificationEntity and parses
 * each row's JSON into messsageData. It checks the stored login token, then hands each qualifying
 * row to generationNotificatioOperation, which picks an event class by activity type or routes
 * deletes to DeleteActivityLocally. The messsageData field is overwritten on each row and is also
 * what deleteActivityRemoved passes on.
 */
package com.talbevel.app.activitywallactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.talbevel.app.bean.SNSDataDTO;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivitySaver;
import app.model.ActivityEvent;
import app.util.text.TextHelpers;

import java.util.ArrayList;

/**
 * This actity will do pending data sync for Notification events.
 */
public class PendingNotificationDataSyncActivity extends ActivityWallBaseActivity {


	/**
	 * Left empty: inputData, parseJson, setType and actionListener build or handle no wall row for
	 * this class.
	 */
	@Override
	public void inputData(Object prototypeObj, Context baseActivity) {

	}

	@Override
	public void parseJson(Object prototypeObj) {

	}

	@Override
	public void setType(String type) {

	}

	
	@Override
	public void actionListener(String activity_id, String entity_id,
			String actionValue, String entity_type, WebView mwebView,
			Activity activityContext) {

	}

	
	@Override
	public void run() {
		processCommand();
	}

	private void processCommand() {
		// For a notification event, startSync runs on both branches, so it also runs when
		// messsageData is null.
		if (!isForNotification) {
			ActivitySaver.getInstance().saveActivity(this);
		} else {
			if (messsageData != null && messsageData.isSyncRequired()) {
				startSync();
			} else {
				startSync();
			}
		}
	}

	@Override
	public void startSync() {
		try {
			// The pending list is read through a NotificationEntity built on the stored
			// activityContext.
			NotificationEntity notiEntity = new NotificationEntity(
					activityContext);
			ArrayList<ArrayList<String>> pendingSyncDetail = notiEntity
					.getPendingNotification(activityContext);

			//after fetching all pending notification details, just go through all notifications and open the respective activities one by one.
			for (int i = 0; i < pendingSyncDetail.size(); i++) {
				// The inner try logs a failure on one row, such as malformed JSON or a short row,
				// and the loop goes on to the next row.
				try {
				Gson gson = new Gson();
				// Each row holds the ticker in column 0 and the serialized SNSDataDTO JSON in
				// column 1.
				String serverPullDto = pendingSyncDetail.get(i).get(1);
				String ticker = pendingSyncDetail.get(i).get(0);
				messsageData = gson.fromJson(serverPullDto, SNSDataDTO.class);
				messsageData.setTicker(ticker);
				// Rows with neither the show flag nor the sync flag are skipped.
				if (messsageData.isShowNotification()
						|| messsageData.isSyncRequired()) {
					// Clears the show flag before dispatch, so target events that check
					// isShowNotification, such as ParticipantActivity, raise no notification for a
					// replayed item.
					messsageData.setShowNotification(false);
					SharedPreferences pref = activityContext
							.getSharedPreferences(
									ApplicationConstantBase.LOGIN_SHARED_PREF,
									Context.MODE_PRIVATE);
					// The token is read again for each row into the static
					// ApplicationUtil.accessToken, with "" as the default when none is stored.
					ApplicationUtil.accessToken = pref.getString(
							ApplicationConstantBase.LOGIN_TOKEN, "");
					// With no token, a logout notification with an empty Intent is raised instead
					// of starting the row's event.
					if (ApplicationUtil.accessToken == null
							|| ApplicationUtil.accessToken.equalsIgnoreCase("")) {
						String title = activityContext
								.getString(R.string.logout_notification);
						Intent i1 = new Intent();
						ApplicationUtil
								.generateLogoutNotification(title, i1);
					} else {
						generationNotificatioOperation(messsageData);
					}
				}
				} catch (Exception e) {
					ApplicationUtil.loggerInfo(e);
				}
			}
		} catch (Exception e) {
			// The outer catch logs a failure in loading the pending list, and the method then
			// returns.
			ApplicationUtil.loggerInfo(e);
		}
	}

	/**
	 * Starts the activity event matching the notification's activity type.
	 */
	private void generationNotificatioOperation(SNSDataDTO messsageData) {

		// Cleared here as well, so the rule also holds for any other caller of this method.
		messsageData.setShowNotification(false);

		// Activity types are matched case-insensitively, and an unknown type starts nothing.
		// "choice" has no delete branch, so it always starts PollActivity with forNotification
		// set.
		if (messsageData.getActivityType().equalsIgnoreCase("choice")) {
			ActivityEvent activityStart = ActivitySaver.getInstance()
					.createEvent(PollActivity.class);
			activityStart.setForNotification(true);
			TextHelpers.startActivityEvent(activityStart, messsageData,
					activityContext, activityStart);
		} else if (messsageData.getActivityType().equalsIgnoreCase("survey")
				|| messsageData.getActivityType().equalsIgnoreCase("questionnaire")) {
			// For survey and questionnaire, as for most later types, a "delete" notification goes
			// to deleteActivityRemoved instead of the type's own event.
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(SurveyActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData,
						activityContext, activityStart);
			}
		}

		else if (messsageData.getActivityType().equalsIgnoreCase("resource")
				|| messsageData.getActivityType().equalsIgnoreCase("url")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(AttachmentActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData,
						activityContext, activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("participant")) {

			// if the participant is the logged-in user, open the course enrolment event.
			if (messsageData.getActivityId().equalsIgnoreCase(ApplicationUtil.userId)) {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(CourseEnrollActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			} else {
				// Participant notifications have no delete branch here;
				// ParticipantActivity.startSync handles "delete" itself.
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(ParticipantActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}

		} else if (messsageData.getActivityType().equalsIgnoreCase("page")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(PageActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("quiz")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(QuizActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("forum")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(ForumCreationActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase(
				"forumdiscussion")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(AddDiscussionWallActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase(
				"discussionpost")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(AddDiscussionPostActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("chat")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(AddChatRoomWallActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("chatpost")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				// No event is started when getActivityCmid equals ApplicationUtil.userId.
				if (!messsageData.getActivityCmid().equalsIgnoreCase(
						ApplicationUtil.userId)) {
					ActivityEvent activityStart = ActivitySaver.getInstance()
							.createEvent(AddChatPostActivity.class);
					activityStart.setForNotification(true);
					TextHelpers.startActivityEvent(activityStart, messsageData,
							activityContext, activityStart);
				}
			}
		}

		else if (messsageData.getActivityType().equalsIgnoreCase("assign")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(AssignmentActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("message")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(ReceiveMessageActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase(
				"assign_grade")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(AssignmentGradeActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		} else if (messsageData.getActivityType().equalsIgnoreCase("quiz_grade")) {
			if (messsageData.getNotificationType().equalsIgnoreCase("delete")) {
				deleteActivityRemoved();
			} else {
				ActivityEvent activityStart = ActivitySaver.getInstance()
						.createEvent(QuizGradeActivity.class);
				activityStart.setForNotification(true);
				TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
						activityStart);
			}
		}
	}

	private void deleteActivityRemoved() {
		// Passes the messsageData field, not the caller's parameter; from startSync both are the
		// same object.
		ActivityEvent activityStart = ActivitySaver.getInstance().createEvent(
				DeleteActivityLocally.class);
		activityStart.setForNotification(true);
		TextHelpers.startActivityEvent(activityStart, messsageData, activityContext,
				activityStart);

	}


	
}
