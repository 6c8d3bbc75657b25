package com.talbevel.app.uilib;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Messenger;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.common.lib.attendance.AttendanceMarkingListAdapter;
import app.common.lib.updater.AppUpdater;
import app.common.lib.updater.LatestVersionTask;
import app.common.lib.updater.UpdateCheckListener;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.update.enums.Display;
import com.talbevel.app.update.enums.UpdateFrom;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncStripHandler;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface , View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected , View.OnClickListener {

    public NavigationView navigationView;
    public Context context;
    public SyncStripHandler syncStripHandler;
    public Logger MLog;


    private void chooseAttendanceOption(final boolean onboarding_only_attendance) {

        AttendanceMarkingListAdapter attendanceMarkingListAdapter = new AttendanceMarkingListAdapter(
                context,
                onboarding_only_attendance
        );
        attendanceMarkingListAdapter.show();
    }

    private void displayQuizQuitAlert(String msg, final boolean page_flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A false flag means the alert came from a quiz and clears the quiz
                        // home-pressed state. A true flag means a survey and clears the survey
                        // state instead.
                        if (page_flag == false) {
                            ApplicationConstantBase.quizHomePressedEvent = false;
                            TalbevelQuizActivity.fromQuiz = false;
                        }

                        if (page_flag == true) {
                            ApplicationConstantBase.surveyHomePressedEvent = false;
                            TalbevelSurveyAttemptActivity.survey_attempt_on = false;
                        }

                    }
                });
        builder.show();
    }

    private void checkForPlayStoreUpdate() {
        AppUpdater appUpdater = new AppUpdater(context);
        appUpdater.updateFrom = UpdateFrom.GOOGLE_PLAY;
        appUpdater.display = Display.DIALOG;
        appUpdater.showAppUpdated = false;

        // look up the latest published version in the background
        appUpdater.latestVersionTask = new LatestVersionTask(appUpdater.context, false, appUpdater.updateFrom,
                appUpdater.versionSource, new UpdateCheckListener(appUpdater));
        // The check runs asynchronously, and its result is handled by the listener.
        appUpdater.latestVersionTask.execute(new Void[0]);
    }

    private void displaySyncStripWhileSyncRunning() {
        MLog.debug("home screen starting bgnotfication service 3rd");
        // A running service is restarted only when no sync flag is set, so an in-progress course,
        // file, image or general sync is never stopped. Either way, when the service is
        // (re)started, its intent carries a messenger bound to this screen's sync strip handler.
        if (ApplicationUtil.isMyServiceRunning(context, "com.talbevel.app.background.BGNotificationService")) {
            // flags to check which sync is running
            if ((ApplicationConstantBase.COURSE_SYNC_FLAG) || (ApplicationConstantBase.FILE_SYNC_FLAG) ||
                    (ApplicationConstantBase.IMAGE_SYNC_FLAG) || (ApplicationConstantBase.SYNC_FLAG)) {
                MLog.info("home sceeen inside else bgnotification");
            } else {
                MLog.info("home screen inside if stop thn start");
                // stop and then start
                Intent serviceIntent = new Intent(context, BGNotificationService.class);
                syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
                Messenger messenger = new Messenger(syncStripHandler);
                serviceIntent.putExtra("SYNC_STRIP_MESSANGER", messenger);
                // Stopping before starting makes the service begin again from the new intent, so
                // it picks up this screen's messenger rather than the old one.
                context.stopService(serviceIntent);
                context.startService(serviceIntent);
            }
        } else {
            // start service fresh
            MLog.info("home screen inside else fresh start");
            Intent serviceIntent = new Intent(context, BGNotificationService.class);
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            Messenger messenger = new Messenger(syncStripHandler);
            serviceIntent.putExtra("SYNC_STRIP_MESSANGER", messenger);
            context.startService(serviceIntent);
        }

    }

    private void checkInternet(final Context context2) {
        // The internet check runs off the main thread. Any exception is caught and logged, because
        // an uncaught exception on this thread would end the app.
        Thread t1 = new Thread("Thread1") {
            @Override
            public void run() {
                try {
                    MLog.warn("Check internetinternet connection");
                    ApplicationUtil.checkInternetStatus(context2, 0);
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        };
        t1.start();
    }

    private void espMenuRenderChanges() {
        UserEntity u = new UserEntity();
        try {
            // The user id is stored globally before reading settings, because the settings lookups
            // below are keyed by it.
            ApplicationUtil.userId = u.getUserIdFromDB();
            if (ApplicationUtil.checkApplicationPackage(context)) {
                String organization_role = u.getUserSettings("organization_role", ApplicationUtil.userId);
                String org_id = u.getUserSettings("organization_id", ApplicationUtil.userId);
                ApplicationUtil.matchCourseCreator(organization_role, org_id);
            }
            // Render changes in the MENU
            if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                navigationView.getMenu().findItem(R.id.course_management).setVisible(true);
            } else
                navigationView.getMenu().findItem(R.id.course_management).setVisible(false);
        }
        catch(Exception e)
            {
                e.printStackTrace();
            }
    }

}
