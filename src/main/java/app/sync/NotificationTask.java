/*
 * Runs on a timer and, only while the device has no internet connection, raises local
 * notifications once enough time has passed since each kind was last raised. It reads the user's
 * last sync time from the user_setting table and uses it as the default start for three timers,
 * replacing each with its own stored configuration value when one exists. ActivityNotifier.send()
 * is called after 259200 seconds (72 × 3600). One notification per offline-submitted assignment is
 * sent after 86400 seconds, and one per unsubmitted quiz after 60 seconds. In each case the stored
 * time is reset to now first.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.talbevel.app.activitywallactivity.AssignmentActivity;
import com.talbevel.app.activitywallactivity.QuizActivity;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.activity.ActivityNotifier;
import app.activity.ActivitySaver;
import app.log.AppLogger;
import app.log.LogFileConfig;
import app.model.AssignmentNotification;
import app.model.ProfileDetail;
import app.notification.ActivityNotification;
import app.util.text.TextHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class NotificationTask extends TimerTask {
    public Logger logger;
    public Context context;

    /**
     * The Handler and the AppLogger instance made here are not kept. logger is set to null just
     * before the check, so every construction builds a LogFileConfig pointing at the log file in
     * the app folder of internal storage, calls configure on it, and then takes a log4j Logger for
     * this class.
     */
    public NotificationTask(Context context) {
        new Handler();
        logger = null;
        new AppLogger().getInstance();
        if (this.logger == null) {
            LogFileConfig logFileConfig = new LogFileConfig();
            logFileConfig.logFilePath = (TextHelpers.builderOf(ApplicationUtil.getInternalStoragePath()).append(File.separator)
                    .append(ApplicationConstant.FOLDER_NAME).append(File.separator)
                    .append(ApplicationConstant.LOG_FILE_NAME).toString());
            ApplicationUtil.checkApplicationPackage(context);
            logFileConfig.configure();
            this.logger = Logger.getLogger(NotificationTask.class);
        }
        this.context = context;
    }


    @Override
    public void run() {

        // The body runs only when checkInternetConn reports no connection; runs while online do
        // nothing.
        if (!ApplicationUtil.checkInternetConn(this.context)) {
            try {
                String lastSyncTime = null;
                ApplicationUtil util = ApplicationUtil.getInstance();
                String table = "user_setting";
                String[] columns = {"last_sync_time", "sync_pending_status"};
                String where = "user_id='" + ApplicationUtil.userId + "'";
                ArrayList<ArrayList<String>> rows = util.uploadListFromDB(table,
                        columns, where, this.context);
                if ((rows != null) && (!rows.isEmpty())) {
                    // When several rows match, the loop leaves lastSyncTime holding the first
                    // column of the last row; with no rows it stays null.
                    for (int i = 0; i < rows.size(); i++) {
                        lastSyncTime = rows.get(i).get(0);
                    }
                }

                UserEntity userEntity = new UserEntity();
                String notificationTime = lastSyncTime;
                // Each of the three start times falls back to lastSyncTime unless its own
                // configuration value is non-null and not "0". For example, last_notification_quiz
                // "0" with lastSyncTime "5000" gives quizTime "5000".
                if ((userEntity.getConfigurationInfo("last_notification_time") != null)
                        && (!userEntity.getConfigurationInfo("last_notification_time").equals("0")))
                    notificationTime = userEntity.getConfigurationInfo("last_notification_time");


                String assignmentTime = lastSyncTime;
                if ((userEntity.getConfigurationInfo("last_notification_assignment") != null)
                        && (!userEntity.getConfigurationInfo("last_notification_assignment").equals(
                        "0")))
                    assignmentTime = userEntity.getConfigurationInfo("last_notification_assignment");

                String quizTime = lastSyncTime;
                if ((userEntity.getConfigurationInfo("last_notification_quiz") != null)
                        && (!userEntity.getConfigurationInfo("last_notification_quiz").equals("0")))
                    quizTime = userEntity.getConfigurationInfo("last_notification_quiz");

                long now = ApplicationUtil.getCurrentUnixTime();

                DBAdapter adapter = DBAdapter.getInstance(this.context);
                int hours = 72;

                // 3600 × 72 gives 259200 seconds, the gap needed since notificationTime.
                long syncInterval = 3600 * (hours * 1);
                // A null or empty time skips this block, so a user with no stored times gets no
                // notification of that kind.
                if ((notificationTime != null) && (!notificationTime.equals(""))) {
                    long syncTime = Long.parseLong(notificationTime);
                    // Integer.parseInt throws for values above 2147483647 or for non-numeric text.
                    // The outer catch then logs the error, and the assignment and quiz checks are
                    // skipped for this run.
                    int loggedTime = Integer.parseInt(notificationTime);
                    long currentTime = now - syncTime;
                    // With now 1000000 and notificationTime 700000, the gap is 300000, which is at
                    // least 259200, so the time is updated and send() is called. With
                    // notificationTime 800000, the gap of 200000 only logs a warning.
                    if (currentTime >= syncInterval) {
                        ContentValues syncValues = new ContentValues();
                        // The stored time moves to the current time before sending, so if sending
                        // throws, the next run still waits a full interval instead of retrying at
                        // once.
                        syncValues.put("value", Long.valueOf(ApplicationUtil
                                .getCurrentUnixTime()));
                        userEntity.updateConfigurationDataInDB(syncValues,
                                "last_notification_time");

                        ActivityNotifier.getInstance(this.context).send();

                    } else {
                        this.logger
                                .warn(" sync time no notification need to be shown as time is not 72 hrs == syncTime"
                                        + loggedTime
                                        + " sevenTwOHoursTime == "
                                        + syncInterval);
                    }
                }

                if ((assignmentTime != null) && (!assignmentTime.equals(""))) {
                    int loggedTime = Integer.parseInt(assignmentTime);
                    long elapsed = now - loggedTime;
                    // 86400 is 24 × 3600 seconds between rounds of assignment notifications.
                    long assignmentInterval = 86400L;
                    if (elapsed >= assignmentInterval) {
                        ContentValues assignmentValues = new ContentValues();
                        assignmentValues.put("value", Long.valueOf(ApplicationUtil
                                .getCurrentUnixTime()));
                        userEntity.updateConfigurationDataInDB(assignmentValues,
                                "last_notification_assignment");

                        ArrayList<AssignmentNotification> assignments = adapter.getOfflineSubmittedAssignments();

                        if (assignments.size() > 0) {
                            // Each offline-submitted assignment gets its own AssignmentActivity
                            // notification of type "AssignmentOfflineSubmittedActivity", filled
                            // from that assignment and sent separately.
                            for (int j = 0; j < assignments.size(); j++) {
                                AssignmentNotification assignment = assignments.get(j);
                                ActivityNotification activityNotification = ActivitySaver
                                        .getInstance()
                                        .createActivity(AssignmentActivity.class);
                                activityNotification
                                        .setType("AssignmentOfflineSubmittedActivity");
                                activityNotification.inputData(assignment, this.context);
                                ActivityNotifier.getInstance(this.context).send(
                                        activityNotification);
                            }
                        }

                    } else {
                        this.logger
                                .warn(" sync time no notification need to be shown as time is not 72 hrs == syncTime"
                                        + loggedTime
                                        + " sevenTwOHoursTime == "
                                        + assignmentInterval);
                    }
                }

                if ((quizTime != null) && (!quizTime.equals(""))) {
                    int loggedTime = Integer.parseInt(quizTime);
                    long elapsed = now - loggedTime;
                    // Quiz reminders need only 60 seconds since quizTime, so they can recur every
                    // minute while offline if the timer runs that often.
                    long quizInterval = 60L;
                    if (elapsed >= quizInterval) {
                        ContentValues quizValues = new ContentValues();
                        quizValues.put("value", Long.valueOf(ApplicationUtil
                                .getCurrentUnixTime()));
                        userEntity.updateConfigurationDataInDB(quizValues,
                                "last_notification_quiz");

                        ArrayList<ProfileDetail> listQuiz = adapter.getNotSubmittedQuizzes();

                        if (listQuiz.size() > 0) {
                            // Each quiz from getNotSubmittedQuizzes gets a QuizActivity
                            // notification of type "QuizNotSubmittedActivity", and these are sent
                            // one by one.
                            for (int j = 0; j < listQuiz.size(); j++) {
                                ProfileDetail quiz = listQuiz.get(j);
                                ActivityNotification activityNotification = ActivitySaver
                                        .getInstance().createActivity(QuizActivity.class);
                                activityNotification.setType("QuizNotSubmittedActivity");
                                activityNotification.inputData(quiz, this.context);
                                ActivityNotifier.getInstance(this.context).send(
                                        activityNotification);
                            }
                        }

                    } else {
                        this.logger
                                .warn(" sync time no notification need to be shown as time is not 72 hrs == syncTime"
                                        + loggedTime
                                        + " sevenTwOHoursTime == "
                                        + quizInterval);
                    }

                }

            } catch (Exception e) {

                // Any failure in the steps above, including parsing or database errors, is logged
                // and ends this run, and later steps in the same run are not attempted.
                ApplicationUtil.loggerInfo(e);
            }
        }

    }

}
