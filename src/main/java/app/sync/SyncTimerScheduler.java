/*
 * Schedules the repeating timer that drives the service's sync status strip. run optionally posts
 * a strip notification, then reads the current user's last sync time from user_setting. When no
 * sync is running and a sync time is recorded, it replaces the service's timer with one that first
 * fires 27000 seconds after that time and repeats every 30 minutes. Each timer run sends the
 * service a strip message whose code depends on network state and on whether it is the first run.
 * If a sync is already running, message 1 is sent instead.
 */
package app.sync;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SyncTimerScheduler implements Runnable {

    public final BGNotificationService service;
    public final boolean showNotification;
    public final int messageWhat;


    public SyncTimerScheduler(final BGNotificationService service, boolean showNotification, int messageWhat) {
        this.service = service;
        this.showNotification = showNotification;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        try {
            if (showNotification) {
                // Uses the messageWhat passed to the constructor, which is read only here.
                BGNotificationService.notifySyncStrip(service, messageWhat);
            }

            ArrayList<ArrayList<String>> list = ApplicationUtil.getInstance().uploadListFromDB("user_setting", new String[]{"last_sync_time", "sync_pending_status"},
                    "user_id='" + ApplicationUtil.userId + "'", service.context);
            String last_user_sync_timestamp = "";

            if (list != null && !list.isEmpty()) {
                // With several rows the last row's value is used; with none the timestamp stays
                // empty and no timer is scheduled.
                for (int j = 0; j < list.size(); j++) {
                    last_user_sync_timestamp = list.get(j).get(0);
                }
            }

            // This local hides the constructor's field and is true only when none of the four sync
            // flags is set.
            boolean showNotification = !(ApplicationConstantBase.COURSE_SYNC_FLAG || ApplicationConstantBase.FILE_SYNC_FLAG || ApplicationConstantBase.IMAGE_SYNC_FLAG || ApplicationConstantBase.SYNC_FLAG);
            if (showNotification) {
                if ((last_user_sync_timestamp != null && !last_user_sync_timestamp.equalsIgnoreCase("")) && (!last_user_sync_timestamp.equalsIgnoreCase("0"))) {
                    long last_sync_time = last_user_sync_timestamp != "" ? Long.parseLong(last_user_sync_timestamp) : 0;
                    // The timestamp is treated as seconds. 900 * 30 adds 27000 s (7.5 hours), and
                    // the sum is multiplied by 1000 for Date; a last sync of 1,000,000 gives a
                    // first run at 1,027,000,000 ms.
                    long time = last_sync_time != 0 ? (last_sync_time + (900 * 30)) : 0;
                    long mMilis = time * 1000;
                    Date d = new Date(mMilis); // creating a new date and passing milis in constructor

                    // The old timer is cancelled and purged first, so the previous schedule stops
                    // before the new one starts.
                    if (service.syncTimer != null) {
                        service.syncTimer.cancel();
                        service.syncTimer.purge();
                        service.syncTimer = null;
                        service.syncTimerTask = null;
                        service.syncTimer = new Timer();
                    } else {
                        service.syncTimer = new Timer();
                    }

                    //Class to schedule which will run in every 30 minute.
                    service.syncTimerTask = new TimerTask() {
                        // Each new TimerTask starts with this flag false, so rescheduling brings
                        // back the first-run codes.
                        public boolean firstRun = false;
                        @Override
                        public void run() {

                            String token = ApplicationUtil.accessToken;

                            // Without a stored access token the task sends nothing on that run,
                            // and firstRun stays false.
                            if (token != null && !token.equals("")) {
                                if (!firstRun) {
                                    // The first run sends 3 when online or 4 when offline; later
                                    // runs send 5 when online or 2 when offline.
                                    if (ApplicationUtil.checkInternetConn(service.context)) {
                                        service.sendSyncStripMessage(3);
                                        service.logger.warn("Sync Strip first time when Internet on timer what 3");
                                    } else {
                                        service.sendSyncStripMessage(4);
                                        service.logger.warn("Sync Strip first time when Internet off timer what 4");
                                    }
                                    firstRun = true;
                                } else {

                                    if (ApplicationUtil.checkInternetConn(service.context)) {
                                        service.sendSyncStripMessage(5);
                                        service.logger.warn("Sync Strip repeat when Internet on timer what 5");
                                    } else {
                                        service.sendSyncStripMessage(2);
                                        service.logger.warn("Sync Strip repeat when Internet off timer what 2");
                                    }

                                }

                            }
                        }
                    };

                    try {
                        // If the first-run date is already past, Timer runs the task at once and
                        // then every 1800 * 1000 ms.
                        service.syncTimer.schedule(service.syncTimerTask, d, 1800 * 1000); // For 30 Minute
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);

                    }
                }
            } else {
                service.logger.warn("user sync is already running so do not showing notification");
                service.sendSyncStripMessage(1);
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}
