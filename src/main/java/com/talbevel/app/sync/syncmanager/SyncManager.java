package com.talbevel.app.sync.syncmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.talbevel.app.entities.ComplianceGraphEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.SurveyEntity;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.TalbevelSurveyAttemptActivity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import app.lms.core.activity.ActivityRegistry;
import app.activity.ActivitySaver;
import app.lms.core.executor.NetworkExecutorPool;
import app.lms.core.executor.WorkerExecutorPool;
import app.model.ActivityEvent;
import app.notification.ActivityNotification;
import app.lms.core.listener.ActivityWallListener;
import app.model.AppCache;
import app.lms.core.model.AssignmentGradeRequest;
import app.model.CentralServerDTO;
import app.lms.core.model.CentralServerRequest;
import app.lms.core.model.CourseEnrollmentCache;
import app.model.DataResponse;
import app.model.GraphData;
import app.model.Course;
import app.model.LabelledValue;
import app.model.SendingListManager;
import app.sync.tasks.AnalyticsSyncService;
import app.sync.tasks.AttendanceSyncService;
import app.sync.tasks.CourseReportLogSync;
import app.lms.core.service.tasks.FileAttachmentDownloadService;
import app.sync.tasks.LogFileUpload;
import app.lms.core.service.tasks.PendingWorkerSync;
import app.lms.core.service.tasks.ProCoursesListSyncService;
import app.sync.tasks.SendAttachmentReadCount;
import app.sync.tasks.SendCentralServerInfo;
import app.sync.tasks.SendTimezone;
import app.sync.tasks.SurveyAnswerUploader;
import app.sync.tasks.UserPictureUpload;
import app.sync.CourseStatusUpdater;
import app.lms.core.sync.StudentHighFrequencySync;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton class to manage Sync related work
 */

public class SyncManager implements ISyncSubscriber, ISyncNetworkSubscriber, ISyncWorkerSubscriber, ActivityWallListener {

    /**
     * The single shared manager; `getInstance` creates it on first use and `releaseInstance` drops
     * it.
     */
    public static SyncManager instance;
    /**
     * Id of the current run: the Unix time at which `startCourseSync` ran. It is static, so
     * `getSyncId` on any instance returns it, and every worker status record written through
     * `SyncManagerUtil` carries it.
     */
    public static String syncId;
    public Logger logger;
    /**
     * Scheduled executor that `syncInteruppted` and the failed user-token path stop with
     * `shutdownNow` and then set to null, so a later stop finds nothing left to shut down.
     */
    public ScheduledExecutorService syncExecutor;
    public Context context;
    /**
     * Rows of [user_server_id, token] for the non-parent users, loaded by `syncMemberSiteInfo` and
     * again at the end of `syncSucceed`. The head row is the member whose course sync runs now,
     * and `syncSucceed` removes it when that member's run ends.
     */
    public ArrayList<ArrayList<String>> memberList;
    /**
     * Worker kept from the user-token success in the parent flow; `syncSucceed` hands it to
     * `startMemberCourseModule` so that each next member's check uses the same worker context.
     */
    public ISyncWorkerService workerService;
    /**
     * Recurrence rule prefixes indexed by the `recurrenceType` given to `addCalendarEvent`; the
     * until date is appended in yyyyMMdd form. Index 0 is never read there, because type 0 takes
     * the `dtend` path. Example: type 3 produces the weekly rule followed by the day after the
     * recurrence end.
     */
    public String[] frequencyRules = {"0", "FREQ=DAILY;UNTIL=", "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR;UNTIL=", "FREQ=WEEKLY;UNTIL=", "FREQ=MONTHLY;UNTIL=", "FREQ=YEARLY;UNTIL="};
    /**
     * Number of member site info answers so far, counting successes and failures alike;
     * `countMemberSiteInfo` sets it back to 0 when it equals the member list size.
     */
    public int siteInfoCount = 0;
    /**
     * Local broadcast manager for the sync-started broadcasts. It is taken from
     * `ApplicationUtil.context`, so that context must be set before the first `getInstance`.
     */
    public LocalBroadcastManager broadcastManager;

    /**
     * Subscribes the new manager to `SyncEventManager` in all three roles, so this one object
     * receives sync, network and worker events. It also creates the log manager and initialises
     * the activity registry again for each new manager.
     */
    public SyncManager() {

        // The logger has to exist first: the constructor logs at its end, and every callback logs
        // through it.
        initLogger();

        SyncEventManager.getInstance().subscribeSyncSubscriber(this);
        SyncEventManager.getInstance().subscribeNetworkSubscriber(this);
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);

        LogManager.getInstance();
        ActivityRegistry.instance = null;
        ActivityRegistry.init(context);

        broadcastManager = LocalBroadcastManager.getInstance(ApplicationUtil.context);

        logger.warn("sync manager instance created ");
    }

    /**
     * method to provide static instance
     *
     * @return SyncManager
     */
    public static synchronized SyncManager getInstance() {

        // Synchronized so that two threads cannot both see null and build two managers, each of
        // which would subscribe itself to `SyncEventManager`.
        if (instance == null) {
            instance = new SyncManager();
        }

        return instance;
    }

    /**
     * method to release singleton instance
     */
    public static synchronized void releaseInstance() {

        // Only the static reference is cleared. The next `getInstance` builds a new manager, whose
        // constructor runs the subscriptions again.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * method to start getting all forum post list
     *
     * @param context context of calling class
     */
    public final void syncForumPosts(Context context) {
        // Fetches forum posts; `workerSucceed` calls this when the forum discussion checksum
        // worker succeeds, which ends the chain forums, discussions, posts.
        INetworkService service = getInstance().createService(ForumDiscussionPostListSyncService.class);

        if (service != null) {
            // Adds this service's name to its total service name list and sets the list back;
            // `workerSucceed` and `workerFailed` remove a finished worker's name from its total
            // service list. Every counted starter follows this order: name registration, setters,
            // and `setInput` last.
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("forumpost");
            service.setContext(context);
            service.setInput();
        }

        // `SyncEventManager` receives the service here; this manager's own `startNetworkHit`,
        // subscribed in the constructor, passes network hits on to `SyncQueueManager`.
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start getting all forum discussion list
     *
     * @param context context of calling class
     */
    public final void syncForumDiscussions(Context context) {
        // Fetches forum discussions with module "forumdiscussion"; the forum list worker's success
        // starts it, and its own success starts `syncForumPosts`.
        INetworkService service = getInstance().createService(ForumDiscussionChecksumListSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("forumdiscussion");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start getting all forum data
     *
     * @param context context of calling class
     */
    public final void syncForums(Context context) {
        // Head of the forum chain. It is also what `checkCourseModuleSyncStatus` restarts when any
        // of the three forum workers failed in the last run.
        INetworkService service = createService(ForumListSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("forum");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start high frequency sync
     *
     * @param context context of calling class
     */
    public final void startHighFrequencySync(Context context) {
        // Chooses the high-frequency sync by app package. Where `checkApplicationPackage` is true,
        // the teacher sync class is loaded by name and built through a one-argument constructor
        // with the context. Otherwise a `StudentHighFrequencySync` is created. `syncStarted` calls
        // this once it accepts a new run.
        if (ApplicationUtil.checkApplicationPackage(context)) {
            logger.warn("sync manager high frequency teacher start");
            try {
                Class[] clArgs1 = {Object.class};
                // The constructor is looked up with an `Object` parameter, so the context is
                // passed as a plain `Object`. A missing class or constructor is only logged, and
                // then no high-frequency sync starts.
                ApplicationUtil.createObject(Class.forName("com.talbevel.teacher.app.background.HighFrequencyTeacherAppSync").getConstructor(clArgs1), new Object[]{context});
            } catch (ClassNotFoundException e) {
                ApplicationUtil.loggerInfo(e);
            } catch (NoSuchMethodException e) {
                ApplicationUtil.loggerInfo(e);
            }

        } else {
            logger.warn("sync manager high frequency student start");
            new StudentHighFrequencySync(context);
        }
    }

    /**
     * method to start image sync service
     *
     * @param context context of calling class
     */
    public final synchronized void syncImages(Context context) {

        // This method is synchronized like the other download starters. It tells local listeners a
        // sync started, sets `IMAGE_SYNC_FLAG` and fires the image file service; the image
        // placeholder worker clears the flag again on success or failure.
        Intent syncServiceIntent = new Intent("com.refresh.syncstarted");
        syncServiceIntent.setAction("com.refresh.syncstarted");
        broadcastManager.sendBroadcast(syncServiceIntent);

        // Setting the flag before the service starts stops `checkCourseModuleSyncStatus` from
        // launching a second image sync while this one runs.
        ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
        INetworkService service = createService(ImageFileSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start course sync
     *
     * @param context context of calling class
     */
    public final void startCourseSync(Context context) {
        // Opens a full course sync run. It stamps a new sync id, marks the user's sync status "0",
        // sets `COURSE_SYNC_FLAG`, replaces the app cache and fires the first wave: categories or
        // central auth, compliance, the course list, broadcasts, local uploads and status reports.
        // The course list worker's success drives the rest of the run through `workerSucceed`. The
        // first-wave requests are fired one after another without waiting for each other. The
        // checksum read below stays "0" when no broadcast row exists.
        String lastSynDetailSts = "0";
        try {
            UserEntity userEntity = new UserEntity();
            // The id is the current Unix time in seconds. It is stored in the user settings and
            // given to `ActivitySaver`, so that both see the same run id as `getSyncId`.
            syncId = "" + ApplicationUtil.getCurrentUnixTime();
            ContentValues cv = new ContentValues();
            cv.put("sync_id", syncId);
            userEntity.updateUserSettingDataInDB(cv, ApplicationUtil.userId);

            ActivitySaver.getInstance().setSyncId(syncId);

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // Local listeners learn that a run started; `syncImages` and the pending-file path in
        // `checkCourseModuleSyncStatus` send the same action.
        Intent syncServiceIntent = new Intent("com.refresh.syncstarted");
        syncServiceIntent.setAction("com.refresh.syncstarted");
        broadcastManager.sendBroadcast(syncServiceIntent);

        // change syncStatus in User table to 0.
        UserEntity entityUpdate = new UserEntity();
        try {
            System.out.println("update status int--->" + ApplicationUtil.userId);
            // Status "0" marks the run as not finished. On the non-parent path, `syncSucceed`
            // writes `last_sync_time` and `sync_pending_status` only when the course, file and
            // image statuses are all done.
            entityUpdate.updateSYNCStatusInDB("0");
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        ApplicationUtil.DOWNLOADING_DIRECTORY = context.getString(R.string.sync_info);

        // `COURSE_SYNC_FLAG` stays true until `syncSucceed` or `syncInteruppted` clears it. While
        // it is set, `checkCourseModuleSyncStatus` starts no second course sync, and the
        // forum-post and block-activity successes start no file downloads.
        ApplicationConstantBase.COURSE_SYNC_FLAG = true;
        ApplicationConstantBase.COURSE_FINDER_DONE = false;

        // Cache Settings
        AppCache.instance = new AppCache();

        // With `BUILD_CONFIG` 1 the course category service runs. Otherwise central server
        // authentication runs, but only with email login, a service URL outside the excluded
        // partner host, and a difference key other than 2.
        if (ApplicationConstantBase.BUILD_CONFIG == 1) {
            INetworkService proService = createService(ProCourseCatSyncService.class);

            try {
                if (proService != null) {
                    proService.setContext(context);
                    proService.setInput();

                }

                SyncEventManager.getInstance().fireStartNetworkHit(proService);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        } else if (ApplicationConstantBase.EMAIL_LOGIN == 1 && !ApplicationConstantBase.SERVICE_URL.contains("partner.example") && ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
            syncUserCentralAuth(context);
        }
        // getting the user compliance data
        if (ApplicationUtil.checkApplicationPackage(context)) {
            logger.warn("compliance service started for compliance ");
            INetworkService serviceCompliance = createService(ComplianceTabSyncService.class);

            if (serviceCompliance != null) {
                CopyOnWriteArrayList<String> totalList = serviceCompliance.getTotalServiceNameList();
                totalList.add(serviceCompliance.getServiceName());
                serviceCompliance.setTotalServiceNameList(totalList);
                serviceCompliance.setModuleType("compliance_service");
                serviceCompliance.setContext(context);
                serviceCompliance.setInput();
            }

            SyncEventManager.getInstance().fireStartNetworkHit(serviceCompliance);
        }
        // Fires the enrolled course list. Its success starts course completion and events;
        // completion's success leads to deleted content, and that leads to `syncCourseModules`.
        syncCourses(context);

        // check last sync done for broadcast message
        String[] columnForGetLastSyncDetail = new String[]{"checksum_value"};

        // The broadcast checksum is read without a user filter. With several rows the loop keeps
        // the value of the last one read.
        ArrayList<ArrayList<String>> getLastSyncDetailFromDBList = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", columnForGetLastSyncDetail, "service_name = '" + ApplicationConstantBase.GET_USER_BROADCAST_DETAIL + "'", context);

        if (getLastSyncDetailFromDBList != null && !getLastSyncDetailFromDBList.isEmpty()) {
            for (int i = 0; i < getLastSyncDetailFromDBList.size(); i++) {
                lastSynDetailSts = getLastSyncDetailFromDBList.get(i).get(0);
            }
        }
        // Paged request from page 1 at offset 0 that carries the last broadcast checksum as its
        // entity time.
        IPageNetworkService broadcastMessageListSync = (IPageNetworkService) getInstance().createService(BroadcastSyncService.class);
        if (broadcastMessageListSync != null) {
            CopyOnWriteArrayList<String> totalList = broadcastMessageListSync.getTotalServiceNameList();
            totalList.add(broadcastMessageListSync.getServiceName());
            broadcastMessageListSync.setTotalServiceNameList(totalList);
            broadcastMessageListSync.setModuleType("broadcast");
            broadcastMessageListSync.setContext(context);
            broadcastMessageListSync.setEntityTime(lastSynDetailSts);
            broadcastMessageListSync.setPageOffset(0L);
            broadcastMessageListSync.setPageId(1L);
            broadcastMessageListSync.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(broadcastMessageListSync);

        // Difference key 2 also fetches university labels here; the user-token success path can
        // fetch them again for the same key.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
            syncUniversityLabel(context);
        }

        try {
            UserEntity userEntityPicture = new UserEntity();
            // Only a flag of "1" uploads the profile picture. Null or any other value skips the
            // upload, and an error while reading the flag is logged and skipped as well.
            String userProfilePictureStatus = userEntityPicture.getUserData("image_updated_flag");
            if (userProfilePictureStatus != null && userProfilePictureStatus.equals("1")) {
                INetworkService servicePictureUpload = getInstance().createService(UserPictureUpload.class);
                if (servicePictureUpload != null) {
                    servicePictureUpload.setContext(context);
                    servicePictureUpload.setInput();

                }

                SyncEventManager.getInstance().fireStartNetworkHit(servicePictureUpload);
            } else {
                logger.warn("user profile picture is not udpate so do not execute");
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        // call this function only when survey attempt is not on
        if (!TalbevelSurveyAttemptActivity.survey_attempt_on) {
            // Survey answers go up only while no survey attempt screen is open, so answers still
            // being entered are not picked up mid-attempt.
            syncSurveySubmissions(context);
        }

        // Topic analytics here and analytic logs just below are uploaded only where
        // `checkApplicationPackage` is false.
        if (!ApplicationUtil.checkApplicationPackage(context)) {
            syncTopicAnalytics(context);
        }

        if (!ApplicationUtil.checkApplicationPackage(context)) {
            syncAnalyticLog(context);
        }

        // Pending workers, user status, device report logs and, outside the checked package,
        // attachment read counts are fired here in this order. None of them waits for another.
        syncPendingWorkers(context);

        // update user timezone and status to server
        syncUserStatus(context);

        syncDeviceReportLogs(context);

        if (!ApplicationUtil.checkApplicationPackage(context)) {
            syncDeviceStatus(context);
        }

        // Google Cloud Messaging registration
        if (ApplicationUtil.checkApplicationDifferenceKey(context) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            boolean regBrode = true;
            int resultCode = 0;
            GoogleApiAvailability ga = GoogleApiAvailability.getInstance();
            resultCode = ga.isGooglePlayServicesAvailable(context);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (ga.isUserResolvableError(resultCode)) {
                    ga.getErrorDialog(ApplicationUtil.homeInstance, resultCode, 9000).show();
                } else {
                    Log.i("GCM", "This device is not supported.");
                    ApplicationUtil.homeInstance.finish();
                }
                regBrode = false;
            }
            if (regBrode) {
                Intent intent = null;
                try {
                    // The registration service class is found by name at run time. Both the dialog
                    // above and `startService` go through `ApplicationUtil.homeInstance`, which
                    // must be a live activity.
                    intent = new Intent(ApplicationUtil.homeInstance, Class.forName("com.talbevel.parent.ui.RegistrationIntentService"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                ApplicationUtil.homeInstance.startService(intent);
            }
        }
    }

    /**
     * Parent flow only. It loads every non-parent user with its stored token into `memberList` and
     * fires one site info request per member. Each answer, success or failure, reaches
     * `countMemberSiteInfo`, and the last one starts course sync for the first member. With no
     * members, the basic theme is saved and central authentication runs instead of the member
     * walk.
     */
    public final void syncMemberSiteInfo(Context context) {
        logger.warn("member detail site info service should be callled here ");
        // The left join keeps users that have no `user_setting` row; such rows still appear, with
        // no token value.
        String queryString = "SELECT u.user_server_id, us.token FROM user u left join user_setting us on (us.user_id = u.user_server_id)  where u.role!='parent'";
        this.memberList = ApplicationUtil.getInstance().selectListFromQuery(queryString, context);

        if (memberList != null && memberList.size() > 0) {
            // The member globals name the first member, whose part of the run comes first
            // (startMemberCourseModule takes the head). Each row's values travel with its
            // request as entity id (token) and course id (user id).
            ApplicationUtil.accessTokenMember = memberList.get(0).get(1);
            ApplicationUtil.memberUserId = memberList.get(0).get(0);
            for (int i = 0; i < memberList.size(); i++) {
                INetworkService service = createService(TalbevelTokenUserDetailSyncService.class);
                if (service != null) {
                    CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                    totalList.add(service.getServiceName());
                    service.setTotalServiceNameList(totalList);
                    service.setModuleType("member_service");
                    service.setContext(context);
                    service.setEntityID(memberList.get(i).get(1));
                    service.setCourseID(memberList.get(i).get(0));
                    service.setInput();
                }

                SyncEventManager.getInstance().fireStartNetworkHit(service);
            }
        } else {
            // No member to walk: `saveBasicTheme` runs, and central authentication takes the place
            // of the site info requests.
            new UniversityEntity(ApplicationUtil.getApplicatioContext()).saveBasicTheme();
            syncUserCentralAuth(context);
        }
    }

    /**
     * method to start message inbox service
     *
     * @param context context of calling class
     */
    public final void syncMessageInbox(Context context) {
        // Fetches inbox messages changed since the last stored checksum for the chosen user. The
        // parent app uses the parent user, unless `userNameParent` is empty or `userIdParent` is
        // "1`, in which case it uses the logged-in `userId`; other apps always use `userId`.
        // Example: parent id "42" with a non-empty parent name reads and sends the row for user
        // 42.
        String timeStamp = "0";
        String userIdSelection;
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            if (ApplicationUtil.userNameParent.isEmpty() || ApplicationUtil.userIdParent.equals("1")) {
                userIdSelection = ApplicationUtil.userId;
            } else {
                userIdSelection = ApplicationUtil.userIdParent;
            }
        } else {
            userIdSelection = ApplicationUtil.userId;
        }

        String[] columnToFetch = new String[]{"checksum_value"};

        // The user id is escaped through `quoteSql`, and the service name comes from a constant.
        // With several matching rows the loop below keeps the last one, and with none the request
        // sends "0".
        ArrayList<ArrayList<String>> getTimeDetailFromDB = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", columnToFetch, "user_id=" + quoteSql(userIdSelection) + " and service_name='" + ApplicationConstantBase.GET_USER_ALL_MESSAGES + "'", context);

        if (getTimeDetailFromDB != null && !getTimeDetailFromDB.isEmpty()) {
            for (int i = 0; i < getTimeDetailFromDB.size(); i++) {
                timeStamp = getTimeDetailFromDB.get(i).get(0);
            }
        }

        IPageNetworkService messageInboxListSync = (IPageNetworkService) createService(MessageInboxListSyncService.class);

        if (messageInboxListSync != null) {
            CopyOnWriteArrayList<String> totalList = messageInboxListSync.getTotalServiceNameList();
            totalList.add(messageInboxListSync.getServiceName());
            messageInboxListSync.setTotalServiceNameList(totalList);
            messageInboxListSync.setEntityTime(timeStamp);     // this is use to send lastSyncDateTime to service
            messageInboxListSync.setPageOffset(0L);
            messageInboxListSync.setPageId(1L);
            messageInboxListSync.setContext(context);
            messageInboxListSync.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(messageInboxListSync);
    }

    /**
     * method to start message send box service
     *
     * @param context context of calling class
     */
    public final void syncMessageSendBox(Context context) {
        // Same steps as `syncMessageInbox` for sent messages, except that the parent app always
        // uses `userIdParent`, with no fallback to `userId`.
        String timeStamp = "0";
        String userIdSelection;
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            userIdSelection = ApplicationUtil.userIdParent;
        } else {
            userIdSelection = ApplicationUtil.userId;
        }

        String[] columnToFetch = new String[]{"checksum_value"};

        ArrayList<ArrayList<String>> getTimeDetailFromDB = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", columnToFetch, "user_id=" + quoteSql(userIdSelection) + " and service_name='" + ApplicationConstantBase.GET_USER_ALL_SEND_MESSAGES + "'", context);

        if (getTimeDetailFromDB != null && !getTimeDetailFromDB.isEmpty()) {
            for (int i = 0; i < getTimeDetailFromDB.size(); i++) {
                timeStamp = getTimeDetailFromDB.get(i).get(0);
            }
        }

        IPageNetworkService messageSendBoxListSync = (IPageNetworkService) createService(MessageSendBoxSyncService.class);

        if (messageSendBoxListSync != null) {
            CopyOnWriteArrayList<String> totalList = messageSendBoxListSync.getTotalServiceNameList();
            totalList.add(messageSendBoxListSync.getServiceName());
            messageSendBoxListSync.setTotalServiceNameList(totalList);
            messageSendBoxListSync.setEntityTime(timeStamp);     // this is use to send lastSyncDateTime to service
            messageSendBoxListSync.setPageOffset(0L);
            messageSendBoxListSync.setPageId(1L);
            messageSendBoxListSync.setContext(context);
            messageSendBoxListSync.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(messageSendBoxListSync);

    }

    /**
     * method to start getting user university data
     *
     * @param context context of calling class
     */
    public final void syncUniversityLabel(Context context) {
        // University label fetch. `startCourseSync` and the user-token success call it, both only
        // when the difference key is 2.
        INetworkService universityTypeListSyncService = createService(GetUniversityLabelService.class);
        if (universityTypeListSyncService != null) {
            universityTypeListSyncService.setModuleType("university_label");
            universityTypeListSyncService.setContext(context);
            universityTypeListSyncService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(universityTypeListSyncService);
    }

    /**
     * method to start get course data
     *
     * @param context context of calling class
     */
    public final void syncCourseModules(Context context) {
        // Second wave of a run, entered after deleted-content checking ends, whether it succeeded
        // or failed. It fires the Pro course list, chat rooms per enrolled course, participants,
        // awards, topics, surveys, forums, assignment marks, moved topic items, attendance upload
        // and SCORM. Then, per enrolled course, it fires topic completion, deleted participants,
        // file attachments, student attendance and live classes. Each request stands alone, and
        // their successes fan out further in `workerSucceed`.
        CoursesEntity coursesEntity = new CoursesEntity(context);

        INetworkService proCoursesListSyncService = createService(ProCoursesListSyncService.class);
        try {
            if (proCoursesListSyncService != null) {
                proCoursesListSyncService.setContext(context);
                proCoursesListSyncService.setInput();
            }

            SyncEventManager.getInstance().fireStartNetworkHit(proCoursesListSyncService);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // all enrolled courses, used to sync chat rooms of each course
        ArrayList<ArrayList<String>> coursesEnrolledData = new CoursesEntity(context).getCourseAsPerEnrollment();
        if (coursesEnrolledData != null && !coursesEnrolledData.isEmpty()) {
            // Every enrolled course is marked unsynced in the enrollment cache in a separate first
            // pass, before any chat room request is built.
            CourseEnrollmentCache courseEnrlCache = CourseEnrollmentCache.getInstance();

            for (int i = 0; i < coursesEnrolledData.size(); i++) {
                courseEnrlCache.setCourseSynced(coursesEnrolledData.get(i).get(0), false);
            }

            for (int i = 0; i < coursesEnrolledData.size(); i++) {
                String courseId = coursesEnrolledData.get(i).get(0);

                String[] columnForGetLastSyncDetail = new String[]{"checksum_value"};

                // The chat room checksum is kept per user and per course, and both values are
                // escaped.
                String getSyncDetailSelection = "user_id=" + quoteSql(ApplicationUtil.userId) + " and service_name='" + "local_melimucourse_get_chat_rooms" + "' and course_id=" + quoteSql(courseId);

                ArrayList<ArrayList<String>> getLastSyncDetailFromDBList = ApplicationUtil.getInstance().uploadListFromDB("checksum_users", columnForGetLastSyncDetail, getSyncDetailSelection, context);

                String timeStamp = "0";

                if (getLastSyncDetailFromDBList != null && !getLastSyncDetailFromDBList.isEmpty()) {
                    for (int i1 = 0; i1 < getLastSyncDetailFromDBList.size(); i1++) {
                        timeStamp = getLastSyncDetailFromDBList.get(i1).get(0);
                    }
                }
                // The last checksum travels as the page name rather than the entity time, and the
                // course id travels inside a `Course` DTO.
                IPageNetworkService chatRoomListSyncService = (IPageNetworkService) createService(ChatRoomListSyncService.class);

                if (chatRoomListSyncService != null) {
                    CopyOnWriteArrayList<String> chatRoomListTotalService = chatRoomListSyncService.getTotalServiceNameList();
                    chatRoomListTotalService.add(chatRoomListSyncService.getServiceName());
                    chatRoomListSyncService.setTotalServiceNameList(chatRoomListTotalService);
                    Course labelledValue = new Course();
                    labelledValue.courseId = courseId;
                    chatRoomListSyncService.setEntityDTO(labelledValue);
                    chatRoomListSyncService.setPageOffset(0L);
                    chatRoomListSyncService.setPageId(1L);
                    chatRoomListSyncService.setPageName(timeStamp);
                    chatRoomListSyncService.setContext(context);
                    chatRoomListSyncService.setModuleType("chatroom");
                    chatRoomListSyncService.setInput();
                }

                SyncEventManager.getInstance().fireStartNetworkHit(chatRoomListSyncService);
            }

        }

        // Participants next. Their success leads to messages and notes in the parent app, or to
        // admin participants in other apps.
        syncParticipants(context);

        INetworkService getAwardListDetailService = createService(GetAwardListDetailService.class);
        if (getAwardListDetailService != null) {
            CopyOnWriteArrayList<String> totalList = getAwardListDetailService.getTotalServiceNameList();
            totalList.add(getAwardListDetailService.getServiceName());
            getAwardListDetailService.setTotalServiceNameList(totalList);
            getAwardListDetailService.setModuleType("get_award__record");
            getAwardListDetailService.setContext(context);
            getAwardListDetailService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(getAwardListDetailService);

        // Topic sync with module "topic" counts in the run's service list. Its success launches
        // assignments, quizzes, blocks, resources, pages and block activities.
        syncTopicModule(context, "topic");
        // The survey list is fetched only with email login. Its success leads to survey questions
        // and then to responses.
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
            syncSurveyList(context);
        }
        syncForums(context);

        INetworkService assignmentMarksService = createService(AssignmentMarksSyncService.class);
        if (assignmentMarksService != null) {
            CopyOnWriteArrayList<String> totalList = assignmentMarksService.getTotalServiceNameList();
            totalList.add(assignmentMarksService.getServiceName());
            assignmentMarksService.setTotalServiceNameList(totalList);
            assignmentMarksService.setContext(context);
            assignmentMarksService.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(assignmentMarksService);

        INetworkService movedTopicItemService = createService(MovedTopicItemListSyncService.class);
        if (movedTopicItemService != null) {
            CopyOnWriteArrayList<String> totalList = movedTopicItemService.getTotalServiceNameList();
            totalList.add(movedTopicItemService.getServiceName());
            movedTopicItemService.setTotalServiceNameList(totalList);
            movedTopicItemService.setContext(context);
            movedTopicItemService.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(movedTopicItemService);

        UserEntity userEntity = new UserEntity(context);
        String liveClassesConfig;
        try {
            // `live_classes_config` controls the live class requests further down. An error while
            // reading it falls back to "1", which enables them; a null value skips them.
            liveClassesConfig = userEntity.getUserSettings("live_classes_config", ApplicationUtil.userId);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            liveClassesConfig = "1";
        }
        try {
            // The package check chooses the teacher upload, which takes student ids from the rows,
            // or the student upload, which sends the current user as the student. JSON errors are
            // logged.
            if (ApplicationUtil.checkApplicationPackage(context)) {
                uploadAttendanceRecordsAlt(context);
            } else {
                uploadAttendanceRecords(context);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

        INetworkService scormService = createService(ScormSyncService.class);
        if (scormService != null) {
            CopyOnWriteArrayList<String> totalList = scormService.getTotalServiceNameList();
            totalList.add(scormService.getServiceName());
            scormService.setTotalServiceNameList(totalList);
            scormService.setModuleType("scorm");
            scormService.setContext(context);
            scormService.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(scormService);

        // Enrolled courses are read again for the per-course requests. Topic completion, deleted
        // participants and file attachments go for every course; student attendance only outside
        // the checked package with a difference key other than 2; live classes only when the
        // config is "1".
        ArrayList<ArrayList<String>> enrolledCourses = coursesEntity.getCourseAsPerEnrollment();
        if (enrolledCourses != null && !enrolledCourses.isEmpty()) {
            for (int i = 0; i < enrolledCourses.size(); i++) {
                String courseId = enrolledCourses.get(i).get(0);
                INetworkService topicCompletionService = createService(TopicCompletionSyncService.class);
                if (topicCompletionService != null) {
                    CopyOnWriteArrayList<String> totalList = topicCompletionService.getTotalServiceNameList();
                    totalList.add(topicCompletionService.getServiceName());
                    topicCompletionService.setTotalServiceNameList(totalList);
                    topicCompletionService.setModuleType("topiccompletion");
                    topicCompletionService.setEntityID(courseId);
                    topicCompletionService.setContext(context);
                    topicCompletionService.setInput();
                }
                SyncEventManager.getInstance().fireStartNetworkHit(topicCompletionService);

                String participantCourseId = enrolledCourses.get(i).get(0);
                INetworkService deleteParticipantService = createService(DeleteParticipantChecksumService.class);
                if (deleteParticipantService != null) {
                    CopyOnWriteArrayList<String> totalList = deleteParticipantService.getTotalServiceNameList();
                    totalList.add(deleteParticipantService.getServiceName());
                    deleteParticipantService.setTotalServiceNameList(totalList);
                    deleteParticipantService.setModuleType("deleteparticipant");
                    deleteParticipantService.setContext(context);
                    deleteParticipantService.setEntityID(participantCourseId);
                    deleteParticipantService.setInput();
                }
                SyncEventManager.getInstance().fireStartNetworkHit(deleteParticipantService);

                if (ApplicationUtil.checkApplicationPackage(context)) {
                    syncFileAttachments(context, enrolledCourses.get(i).get(0));
                } else {
                    syncFileAttachments(context, enrolledCourses.get(i).get(0));
                    if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                        String attendanceCourseId = enrolledCourses.get(i).get(0);
                        INetworkService attendanceService = createService(GetAttendanceRecordStudentService.class);
                        if (attendanceService != null) {
                            CopyOnWriteArrayList<String> totalList = attendanceService.getTotalServiceNameList();
                            totalList.add(attendanceService.getServiceName());
                            attendanceService.setTotalServiceNameList(totalList);
                            attendanceService.setEntityID(attendanceCourseId);
                            attendanceService.setModuleType("get_attendance_Student_record");
                            attendanceService.setContext(context);
                            attendanceService.setInput();
                        }
                        SyncEventManager.getInstance().fireStartNetworkHit(attendanceService);
                    }
                }
                if (liveClassesConfig != null && liveClassesConfig.equals("1")) {
                    String liveClassCourseId = enrolledCourses.get(i).get(0);
                    INetworkService liveClassService = createService(TalbevelLiveClassSyncService.class);
                    if (liveClassService != null) {
                        CopyOnWriteArrayList<String> totalList = liveClassService.getTotalServiceNameList();
                        totalList.add(liveClassService.getServiceName());
                        liveClassService.setTotalServiceNameList(totalList);
                        liveClassService.setModuleType("live_classes");
                        liveClassService.setContext(context);
                        liveClassService.setEntityID(liveClassCourseId);
                        liveClassService.setInput();
                    }
                    SyncEventManager.getInstance().fireStartNetworkHit(liveClassService);
                } else {
                    logger.warn("live classes are not setup for this server");
                }
            }
        }
    }


    /**
     * method to start getting note list
     *
     * @param context context of calling class
     */
    public final void syncNotes(Context context) {
        // Builds one notes request covering all enrolled courses, with `userId,courseId` pairs
        // joined by `|||`. Example: user 7 with courses 3 and 5 gives `7,3|||7,5` once the
        // trailing separator is removed. Nothing is sent when the user has no enrolled course.
        ArrayList<ArrayList<String>> coursesEnrolledData = new CoursesEntity(context).getCourseAsPerEnrollment();
        if (coursesEnrolledData != null && !coursesEnrolledData.isEmpty()) {

            // the last time of the user whose token asks (each user keeps its row); "0" when there is none
            ArrayList<ArrayList<String>> getLastSyncDetailFromDBList = DBAdapter.selectRows("SELECT checksum_value FROM checksum_users WHERE service_name=? AND user_id=?", ApplicationConstantBase.GET_NOTES_DETAIL, DBAdapter.tokenUserId(context));

            String timeStamp = "0";
            if (getLastSyncDetailFromDBList != null && !getLastSyncDetailFromDBList.isEmpty()) {
                for (int i = 0; i < getLastSyncDetailFromDBList.size(); i++) {
                    timeStamp = getLastSyncDetailFromDBList.get(i).get(0);
                }
            }

            // Progress globals: `totalDataSize` is the course count, and `currentDownloadIndex`
            // counts up to that same number by the end of the loop.
            ApplicationUtil.totalDataSize = coursesEnrolledData.size();
            String dataString = "";
            for (int i = 0; i < coursesEnrolledData.size(); i++) {
                ApplicationUtil.currentDownloadIndex = i + 1;
                String courseId = coursesEnrolledData.get(i).get(0);
                dataString = dataString + ApplicationUtil.userId + "," + courseId + "|||";

            }

            // Removing the extra chars from dataString (|||) from the end of whole string.
            if (dataString != null && dataString.length() > 3) {
                // Removes the three trailing separator characters; a string of length 3 or less is
                // left as it is.
                dataString = dataString.substring(0, dataString.length() - 3);
            }

            IPageNetworkService service = (IPageNetworkService) createService(NotesListSyncService.class);

            if (service != null) {
                CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();

                totalList.add(service.getServiceName());
                service.setTotalServiceNameList(totalList);
                service.setModuleType("notes");
                service.setPageOffset(0L);
                service.setPageId(1L);
                service.setContext(context);
                service.setDataString(dataString);
                service.setEntityTime(timeStamp);
                service.setInput();
            }

            SyncEventManager.getInstance().fireStartNetworkHit(service);
        }
    }

    /**
     * method to start getting page data
     *
     * @param context context of calling class
     */
    public final void syncTopicPages(Context context) {
        // Fetches topic pages; the topic list success starts it with the other topic-level
        // requests.
        INetworkService service = createService(TopicPagesSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);

            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start getting all participant data
     *
     * @param context context of calling class
     */
    public final void syncParticipants(Context context) {

        // Sends one paged participant request for all courses from `getCourseParticipant`, as a
        // comma-separated list in a `LabelledValue` label. Example: rows for courses 3 and 5 give
        // "3,5". It uses page name "0" and page 1 at offset 0. Errors are logged and stop the
        // request. It is also the restart for a failed participant worker.
        try {

            ArrayList<ArrayList<String>> courseParticipantData = new CoursesEntity(context).getCourseParticipant();

            if (courseParticipantData != null && !courseParticipantData.isEmpty()) {
                String commaSeparatedCourseList = "";
                for (int i = 0; i < courseParticipantData.size(); i++) {

                    ArrayList<String> courseIdAndTimeStamp = courseParticipantData.get(i);
                    String courseId = courseIdAndTimeStamp.get(0);
                    String timeStamp = courseIdAndTimeStamp.get(1);

                    commaSeparatedCourseList = commaSeparatedCourseList + courseId + ","; // concatenate comma separated course id list.
                }

                // Removing the extra comma which is added at the end of comma separated courses string.
                if (commaSeparatedCourseList.length() > 1) {
                    // Only the trailing comma is removed, so "3,5," becomes "3,5".
                    commaSeparatedCourseList = commaSeparatedCourseList.substring(0, commaSeparatedCourseList.length() - 1);
                }


                if (commaSeparatedCourseList != null && commaSeparatedCourseList.length() >= 1) {

                    IPageNetworkService participantListSyncService = (IPageNetworkService) createService(ParticipantListSyncService.class);

                    if (participantListSyncService != null) {

                        CopyOnWriteArrayList<String> totalList = participantListSyncService.getTotalServiceNameList();
                        totalList.add(participantListSyncService.getServiceName());
                        participantListSyncService.setTotalServiceNameList(totalList);
                        LabelledValue labelledValue = new LabelledValue();
                        labelledValue.label = commaSeparatedCourseList;
                        labelledValue.selected = false;

                        participantListSyncService.setModuleType("participantlist");
                        participantListSyncService.setEntityDTO(labelledValue);
                        participantListSyncService.setPageOffset(0L);
                        participantListSyncService.setPageId(1L);
                        participantListSyncService.setPageName("0");
                        participantListSyncService.setContext(context);
                        participantListSyncService.setInput();

                    }

                    SyncEventManager.getInstance().fireStartNetworkHit(participantListSyncService);
                }

                // when no course list is available the call is made with "-1"
                if (commaSeparatedCourseList != null && commaSeparatedCourseList.isEmpty()) {

                    IPageNetworkService participantListSyncService = (IPageNetworkService) createService(ParticipantListSyncService.class);

                    if (participantListSyncService != null) {

                        CopyOnWriteArrayList<String> totalList = participantListSyncService.getTotalServiceNameList();
                        totalList.add(participantListSyncService.getServiceName());
                        participantListSyncService.setTotalServiceNameList(totalList);
                        LabelledValue labelledValue = new LabelledValue();
                        labelledValue.label = "-1";
                        labelledValue.selected = true;
                        participantListSyncService.setModuleType("participantlist");
                        participantListSyncService.setEntityDTO(labelledValue);
                        participantListSyncService.setPageOffset(0L);
                        participantListSyncService.setPageId(1L);
                        participantListSyncService.setPageName("0");
                        participantListSyncService.setContext(context);
                        participantListSyncService.setInput();

                    }

                    SyncEventManager.getInstance().fireStartNetworkHit(participantListSyncService);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * method to start quiz detail  fetch service
     *
     * @param context context of calling class
     */
    public final void syncQuizAttempts(Context context) {
        // Fetches quiz attempts; `syncQuizReviews` fires alongside it when the quiz list worker
        // succeeds.
        INetworkService service = createService(QuizAttemptedListSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("quizattempt");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start quiz question bank service
     *
     * @param context context of calling class
     */
    public final void syncQuizQuestionBank(Context context) {
        // Fetches the quiz question bank. The quiz questions success starts it, and it is the
        // restart for a failed category questions worker; its own success sends the central server
        // info.
        INetworkService service = getInstance().createService(QuizQuestionBankSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("quizquestionbank");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start quiz question fetch service
     *
     * @param context context of calling class
     */
    public final void syncQuizQuestions(Context context) {
        // Fetches quiz questions. The quiz list success starts it outside the parent app, and it
        // is the restart for a failed quiz questions worker.
        INetworkService service = getInstance().createService(QuizQuestionSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("quizquestion");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start quiz review fetch service
     *
     * @param context context of calling class
     */
    public final void syncQuizReviews(Context context) {
        // Fetches quiz reviews; the quiz list success starts it in every app.
        INetworkService service = getInstance().createService(QuizReviewSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("quizreview");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start quiz  fetch service
     *
     * @param context context of calling class
     */
    public final void syncQuizzes(Context context) {
        // Fetches the quiz list. The topic list success, an added quiz and a quiz question file
        // upload all start it. Its success leads to attempts, reviews and, outside the parent app,
        // questions.
        INetworkService service = createService(QuizSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("quiz");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start getting survey data
     *
     * @param context context of calling class
     */
    public final void syncSurveyQuestions(Context context) {
        // Sends each stored survey's id and question checksum as `surveyId,checksum` entries
        // joined by `|||`, in chunks of at most 6 surveys per request. With no stored survey it
        // records the questions worker as succeeded through `SyncManagerUtil` with the current
        // sync id, the same status call that `workerSucceed` makes.
        ArrayList<String> dummyDataList = new ArrayList<String>();
        ArrayList<ArrayList<String>> surveyIdChecksumList = ApplicationUtil.getInstance().uploadListFromDB("survey", new String[]{"questionnaire_survey_id", "course_server_id", "survey_question_checksum"}, null, context);
        if (surveyIdChecksumList != null && surveyIdChecksumList.size() > 0) {
            String surveyQuestionChecksum = "";
            String courseIdString = "";
            String dataString = "";
            int dataStringCount = 0;
            for (int i = 0; i < surveyIdChecksumList.size(); i++) {
                ArrayList<String> surveyData = surveyIdChecksumList.get(i);
                String surveyId = surveyData.get(0);
                String checksum = surveyData.get(2);
                surveyQuestionChecksum = surveyQuestionChecksum + checksum + "";
                courseIdString = courseIdString + surveyId + "";

                // requests are sent in chunks of at most 6 records
                dataStringCount = surveyIdChecksumList.size() - (dummyDataList.size() * 6);

                // `dataStringCount` holds the records not yet covered by closed chunks; once it is
                // 6 or less, the last record closes the final chunk. Every 6th index (6, 12, ...)
                // closes the current chunk and starts a new one. Example with 8 surveys: index 6
                // closes 0–5, and index 7 sees 8 − 6 = 2 and closes 6–7. With 7 surveys, index 6
                // both starts and closes the one-record chunk.
                if (i != 0 && i % 6 == 0) {
                    dummyDataList.add(dataString);
                    //and prepare new inner string here
                    dataString = "" + surveyId + "," + checksum + "|||";
                    if (i == surveyIdChecksumList.size() - 1) {
                        dummyDataList.add(dataString);
                    }
                } else {
                    dataString = dataString + surveyId + "," + checksum + "|||";
                    if (dataStringCount <= 6) {
                        if (i == surveyIdChecksumList.size() - 1) {
                            dummyDataList.add(dataString);
                        }
                    }
                }
            }

            // Here to send the request of checksum with chunks of data
            for (int i = 0; i < dummyDataList.size(); i++) {
                dataString = dummyDataList.get(i);

                // Strips the trailing `|||` from each chunk; for example `a,1|||b,2|||` becomes
                // `a,1|||b,2`. Each chunk is sent as its own request.
                if (dataString != null && dataString.length() > 3) {
                    dataString = dataString.substring(0, dataString.length() - 3);
                }

                INetworkService servicecheckSumCompare = createService(SurveyQuestionSyncService.class);
                if (servicecheckSumCompare != null) {
                    CopyOnWriteArrayList<String> totalList = servicecheckSumCompare.getTotalServiceNameList();
                    totalList.add(servicecheckSumCompare.getServiceName());
                    servicecheckSumCompare.setTotalServiceNameList(totalList);
                    servicecheckSumCompare.setModuleType("surveyquestion");
                    servicecheckSumCompare.setContext(context);
                    servicecheckSumCompare.setDataString(dataString);
                    servicecheckSumCompare.setInput();
                }

                SyncEventManager.getInstance().fireStartNetworkHit(servicecheckSumCompare);
            }
        } else {
            // With no stored surveys, the questions worker is marked as succeeded for this run as
            // if it had returned.
            SyncManagerUtil.getSyncSyncManagerUtilInstance(context).setWorkerServicesSyncStatus("local_melimucourse_get_survey_questions_List", context, null, true, getSyncId());
        }
    }

    /**
     * method to start getting survey response service
     *
     * @param context context of calling class
     */
    public final void syncSurveyResponses(Context context) {
        // Asks for each survey's responses since that survey's own last checksum in
        // `surveyresponse_checksum_users`, or "0" when none exists, as `surveyId,timestamp`
        // entries in chunks of 6 surveys per request. If there are no survey ids, or reading them
        // throws before any chunk closes, the response checksum worker is recorded as succeeded
        // instead.
        ArrayList<String> checkSumArrayList = new ArrayList<String>();
        SurveyEntity surveyEntity = new SurveyEntity();
        ArrayList<String> dummyDataList = new ArrayList<String>();
        try {
            ArrayList<String> surveyIdList = surveyEntity.surveyIdList();
            if (surveyIdList != null && !surveyIdList.isEmpty()) {
                String dataString = "";

                for (int i = 0; i < surveyIdList.size(); i++) {
                    String surveyId = surveyIdList.get(i);

                    String[] columnForGetLastSyncDetail = new String[]{"checksum_value"};
                    ArrayList<ArrayList<String>> getLastSyncDetailFromDBList = ApplicationUtil.getInstance().uploadListFromDB("surveyresponse_checksum_users", columnForGetLastSyncDetail, "user_id = " + quoteSql(ApplicationUtil.userId) + " and survey_id=" + quoteSql(surveyId), context);
                    String timeStamp;
                    // Only the first matching row's checksum is used.
                    if (getLastSyncDetailFromDBList != null && !getLastSyncDetailFromDBList.isEmpty()) {
                        timeStamp = getLastSyncDetailFromDBList.get(0).get(0);
                    } else {
                        timeStamp = "0";
                    }

                    // requests are sent in chunks of at most 6 records
                    int dataId = surveyIdList.size() - (dummyDataList.size() * 6);

                    // Same chunk rule as `syncSurveyQuestions`. Example with 13 surveys: index 6
                    // closes 0–5, index 12 closes 6–11, and index 12, being the last, becomes its
                    // own chunk.
                    if (i != 0 && i % 6 == 0) {
                        dummyDataList.add(dataString);
                        dataString = surveyId + "," + timeStamp + "|||";
                        if (i == surveyIdList.size() - 1) {
                            dummyDataList.add(dataString);
                        }
                    } else {
                        dataString = dataString + surveyId + "," + timeStamp + "|||";
                        if (dataId <= 6) {
                            if (i == surveyIdList.size() - 1) {
                                dummyDataList.add(dataString);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // Each chunk loses its trailing `|||` and is sent as one response request.
        if (!dummyDataList.isEmpty()) {
            for (int i = 0; i < dummyDataList.size(); i++) {
                String dataString = dummyDataList.get(i);
                if (dataString != null && dataString.length() > 3) {
                    dataString = dataString.substring(0, dataString.length() - 3);
                }
                INetworkService servicecheckSumCompare = createService(SurveyResponceSyncService.class);
                if (servicecheckSumCompare != null) {
                    CopyOnWriteArrayList<String> totalList = servicecheckSumCompare.getTotalServiceNameList();
                    totalList.add(servicecheckSumCompare.getServiceName());
                    servicecheckSumCompare.setTotalServiceNameList(totalList);
                    servicecheckSumCompare.setModuleType("surveyresponse");
                    servicecheckSumCompare.setContext(context);
                    servicecheckSumCompare.setDataString(dataString);
                    servicecheckSumCompare.setInput();
                }
                SyncEventManager.getInstance().fireStartNetworkHit(servicecheckSumCompare);
            }
        } else {
            SyncManagerUtil.getSyncSyncManagerUtilInstance(context).setWorkerServicesSyncStatus("local_melimucourse_qsurvey_view_response_checksum", context, null, true, getSyncId());
        }
    }

    /**
     * method to start getting all survey data
     *
     * @param context context of calling class
     */
    public final void syncSurveyList(Context context) {
        INetworkService service = createService(SurveySyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("survey");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start getting topic block data
     *
     * @param context context of calling class
     */
    public final void syncTopicBlocks(Context context) {
        // Find the list of course which is enrolled by current user
        String courseListQuery = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = " + quoteSql(DBAdapter.syncUserId(context));
        // Sends one block request for each topic of each course the synced user is enrolled in.
        // Each request carries `blockId,modifiedtime` entries joined by `|||`, or `0,0` when the
        // topic has no stored blocks. Example: blocks (b1, 100) and (b2, 200) give
        // `b1,100|||b2,200`.
        ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance().selectListFromQuery(courseListQuery, context);
        if (courseList != null && !courseList.isEmpty()) {

            for (int i = 0; i < courseList.size(); i++) {
                String courseId = courseList.get(i).get(0);

                // Get topic list as per course.
                String[] topicColumns = new String[]{"topic_server_id", "topic_name"};

                // Course and topic ids are escaped before they go into the where clauses.
                String topicWhereClause = "course_server_id=" + quoteSql(courseId);
                ArrayList<ArrayList<String>> topicList = ApplicationUtil.getInstance().uploadListFromDB("topic", topicColumns, topicWhereClause, context);

                if (topicList != null && topicList.size() > 0) {
                    for (int itr = 0; itr < topicList.size(); itr++) {
                        String dataString = "";
                        String topicId = topicList.get(itr).get(0);

                        String[] structureBlockColumnToFetch = new String[]{"block_unique_id", "modifiedtime"};
                        String structureBlockWhereClause = "topic_server_id=" + quoteSql(topicId);
                        ArrayList<ArrayList<String>> structureBlockIdList = ApplicationUtil.getInstance().uploadListFromDB("blocks", structureBlockColumnToFetch, structureBlockWhereClause, context);

                        if (structureBlockIdList != null && !structureBlockIdList.isEmpty()) {
                            for (int ij = 0; ij < structureBlockIdList.size(); ij++) {
                                ArrayList<String> structureBlockData = structureBlockIdList.get(ij);
                                dataString = dataString + structureBlockData.get(0) + "," + structureBlockData.get(1) + "|||";
                            }

                        } else {
                            dataString = "" + "0,0|||";
                        }

                        if (dataString != null && dataString.length() > 3) {
                            dataString = dataString.substring(0, dataString.length() - 3);
                        }

                        INetworkService topicBlockSyncService = createService(TopicBlockSyncService.class);
                        if (topicBlockSyncService != null) {
                            CopyOnWriteArrayList<String> totalList = topicBlockSyncService.getTotalServiceNameList();
                            totalList.add(topicBlockSyncService.getServiceName());
                            topicBlockSyncService.setTotalServiceNameList(totalList);

                            topicBlockSyncService.setModuleType("topicblock");
                            topicBlockSyncService.setContext(context);
                            topicBlockSyncService.setEntityID(topicId);
                            topicBlockSyncService.setDataString(dataString);
                            topicBlockSyncService.setInput();
                        }

                        SyncEventManager.getInstance().fireStartNetworkHit(topicBlockSyncService);
                    }
                }
            }
        }
    }

    /**
     * method to start getting block activity service
     *
     * @param context context of calling class
     */
    public final void syncTopicBlockActivities(Context context) {
        // Sends the data string from `ApplicationUtil.createDataString` under module
        // "topicblockactivity". The topic list success, an added topic or concept, and an added
        // quiz or assignment start it.
        String dataString = ApplicationUtil.createDataString(context);
        INetworkService topicBlockSyncService = createService(AssignGetTopicBlockActivitySyncService.class);

        if (topicBlockSyncService != null) {
            CopyOnWriteArrayList<String> totalList = topicBlockSyncService.getTotalServiceNameList();
            totalList.add(topicBlockSyncService.getServiceName());
            topicBlockSyncService.setTotalServiceNameList(totalList);
            topicBlockSyncService.setDataString(dataString);
            topicBlockSyncService.setModuleType("topicblockactivity");
            topicBlockSyncService.setContext(context);
            topicBlockSyncService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(topicBlockSyncService);
    }

    /**
     * Uses the same block activity service and data string as `syncTopicBlockActivities`, but with
     * module "blockactivity_attach". The topic resource list success starts it.
     */
    public final void syncBlockActivityAttachments(Context context) {
        String dataString = ApplicationUtil.createDataString(context);
        INetworkService topicBlockSyncService = createService(AssignGetTopicBlockActivitySyncService.class);

        if (topicBlockSyncService != null) {
            CopyOnWriteArrayList<String> totalList = topicBlockSyncService.getTotalServiceNameList();
            totalList.add(topicBlockSyncService.getServiceName());
            topicBlockSyncService.setTotalServiceNameList(totalList);
            topicBlockSyncService.setDataString(dataString);
            topicBlockSyncService.setModuleType("blockactivity_attach");
            topicBlockSyncService.setContext(context);
            topicBlockSyncService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(topicBlockSyncService);

    }

    /**
     * method to start getting resource attachments
     *
     * @param context context of calling class
     */
    public final void syncResourceAttachments(Context context) {
        // Same resource list service as `syncTopicResources`, but with module "resource_attach";
        // the share-file upload success starts it. The resource list success then leads to
        // `syncBlockActivityAttachments`.
        INetworkService service = createService(TopicResourceListSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("resource_attach");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start creating a service instance
     *
     * @param serviceClass service calling class
     * @return new service instance or null
     */
    @SuppressWarnings("rawtypes")
    public INetworkService createService(Class serviceClass) {
        // Builds the service with its public no-argument constructor. A class that cannot be
        // instantiated or accessed gives null after its stack trace is printed; other exceptions
        // thrown by the constructor are not caught here. Every caller checks for null before
        // setting fields.
        try {
            return (INetworkService) serviceClass.newInstance();
        } catch (InstantiationException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * method to start resource call back
     *
     * @param context context of calling class
     */
    public final void syncTopicResources(Context context) {
        // Resource list for topics, with module "topicresource". The topic list success starts it,
        // and it is the restart for a failed resource list worker.
        INetworkService service = createService(TopicResourceListSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("topicresource");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Start the Log configuration.
     */

    public void initLogger() {
        // Also called after `zipAndSyncLogs` deletes the log files, so logging continues with a
        // freshly obtained logger.
        logger = Logger.getLogger(SyncManager.class);
    }

    /**
     * Sends the key "username" and the stored `user_name` to the central authentication service,
     * wrapped as a `DataResponse` around a `CentralServerRequest`. If reading the name throws, the
     * key is already set but no value is, and the request is still fired.
     */
    public final void syncUserCentralAuth(Context context) {
        CentralServerRequest sDTO = new CentralServerRequest();
        DataResponse dr = new DataResponse();
        UserEntity ue = new UserEntity();
        dr.setData(sDTO);
        try {
            dr.getData().setKey("username");
            dr.getData().setValue(ue.getUserData("user_name"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        INetworkService service = getInstance().createService(UserCentralSeverAuthenticationService.class);

        if (service != null) {
            service.setContext(context);
            service.setEntityDTO(dr);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);

    }

    /**
     * method to add calendar events for pending assignments and quizzes
     *
     * @param context context of calling class
     */

    public final void addActivityCalendarEvents(Context context) {
        // Copies activities whose `calender_uri` is still 'n' into the device calendar and writes
        // the returned URI back, so the row is not picked up again. A returned "n" (the reminder
        // insert failed) keeps the row pending for the next pass. Rows with neither time are
        // skipped and also stay pending.
        try {

            // Get activities from database.
            ArrayList<ArrayList<String>> activities1 = ApplicationUtil.getInstance().uploadListFromDB("activities", new String[]{"name", "description", "available_from", "available_till", "server_id", "course", "topic_server_id"}, "calender_uri = 'n'", context);

            for (int i = 0; i < activities1.size(); i++) {
                long availableFrom = 0;
                long availableTill = 0;
                ContentValues cv;
                String uri = "";

                String availableFromTime = activities1.get(i).get(2);
                String availableTillTime = activities1.get(i).get(3);

                // The custom app URI params are `Assignment|serverId|course|topicId`; for example
                // `Assignment|17|3|9` for activity 17 of course 3 in topic 9.
                String params = "Assignment|" + activities1.get(i).get(4) + "|" + activities1.get(i).get(5) + "|" + activities1.get(i).get(6);
                if (availableFromTime != null && availableTillTime != null) {

                    availableFrom = Long.parseLong(availableFromTime);
                    availableTill = Long.parseLong(availableTillTime);
                    // A window longer than 120 seconds gets two two-minute events, one ending at
                    // the start and one ending at the end. Example: from 1000 and till 5000 give
                    // 880–1000 and 4880–5000, and only the second URI is stored. A shorter or
                    // reversed window gets a single event from start to end.
                    if ((availableTill > availableFrom) && ((availableTill - availableFrom) > 120)) {
                        addCalendarEvent(activities1.get(i).get(0), activities1.get(i).get(1), "", availableFrom - 120, availableFrom, context, activities1.get(i).get(4), params, 0, 0L);
                        String uri2 = addCalendarEvent(activities1.get(i).get(0), activities1.get(i).get(1), "", availableTill - 120, availableTill, context, activities1.get(i).get(4), params, 0, 0L);
                        cv = new ContentValues();
                        cv.put("calender_uri", uri2);
                        ApplicationUtil.getInstance().updateDataInDB("activities", cv, context, "server_id = " + quoteSql(activities1.get(i).get(4)), null);
                    } else {
                        uri = addCalendarEvent(activities1.get(i).get(0), activities1.get(i).get(1), "", Long.parseLong(activities1.get(i).get(2)), Long.parseLong(activities1.get(i).get(3)), context, activities1.get(i).get(4), params, 0, 0L);
                        cv = new ContentValues();
                        cv.put("calender_uri", uri);
                        ApplicationUtil.getInstance().updateDataInDB("activities", cv, context, "server_id = " + quoteSql(activities1.get(i).get(4)), null);
                    }
                } else if (availableFromTime != null || availableTillTime != null) {
                    // With only one time present, `parseTime` uses it for both ends, which gives
                    // an event that starts and ends at the same second.
                    uri = addCalendarEvent(activities1.get(i).get(0), activities1.get(i).get(1), "", parseTime(availableFromTime, availableTillTime), parseTime(availableTillTime, availableFromTime), context, activities1.get(i).get(4), params, 0, 0L);
                    cv = new ContentValues();
                    cv.put("calender_uri", uri);
                    ApplicationUtil.getInstance().updateDataInDB("activities", cv, context, "server_id = " + quoteSql(activities1.get(i).get(4)), null);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        try {
            // Quizzes follow the same rules, with `Quiz|quizId|courseId|topicId` params and
            // `quiz_server_id` as the update key. A failure in the activity part does not stop
            // this part.
            ArrayList<ArrayList<String>> quiz = ApplicationUtil.getInstance().uploadListFromDB("quiz", new String[]{"name", "description", "available_from", "available_till", "quiz_server_id", "course_id", "topic_id"}, "calender_uri = 'n'", context);
            for (int i = 0; i < quiz.size(); i++) {
                ContentValues cv;
                String availableFromTime = quiz.get(i).get(2);
                String availableTillTime = quiz.get(i).get(3);
                long availableFrom = 0;
                long availableTill = 0;
                String uri = "";
                String params = "Quiz|" + quiz.get(i).get(4) + "|" + quiz.get(i).get(5) + "|" + quiz.get(i).get(6);
                if (availableFromTime != null && availableTillTime != null) {
                    availableFrom = Long.parseLong(availableFromTime);
                    availableTill = Long.parseLong(availableTillTime);
                    if ((availableTill > availableFrom) && ((availableTill - availableFrom) > 120)) {
                        addCalendarEvent(quiz.get(i).get(0), quiz.get(i).get(1), "", availableFrom - 120, availableFrom, context, quiz.get(i).get(4), params, 0, 0L);
                        String uri2 = addCalendarEvent(quiz.get(i).get(0), quiz.get(i).get(1), "", availableTill - 120, availableTill, context, quiz.get(i).get(4), params, 0, 0L);
                        cv = new ContentValues();
                        cv.put("calender_uri", uri2);
                        ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, "quiz_server_id = " + quoteSql(quiz.get(i).get(4)), null);
                    } else {
                        uri = addCalendarEvent(quiz.get(i).get(0), quiz.get(i).get(1), "", Long.parseLong(quiz.get(i).get(2)), Long.parseLong(quiz.get(i).get(3)), context, quiz.get(i).get(4), params, 0, 0L);
                        cv = new ContentValues();
                        cv.put("calender_uri", uri);
                        ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, "quiz_server_id = " + quoteSql(quiz.get(i).get(4)), null);
                    }
                } else if (availableFromTime != null || availableTillTime != null) {
                    uri = addCalendarEvent(quiz.get(i).get(0), quiz.get(i).get(1), "", parseTime(availableFromTime, availableTillTime), parseTime(availableTillTime, availableFromTime), context, quiz.get(i).get(4), params, 0, 0L);
                    cv = new ContentValues();
                    cv.put("calender_uri", uri);
                    ApplicationUtil.getInstance().updateDataInDB("quiz", cv, context, "quiz_server_id = " + quoteSql(quiz.get(i).get(4)), null);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }


    /**
     * method to schedule synctimer
     */
    public final void scheduleSyncTimer() {
        // Turns the stored sync time difference into a delay for `SyncEventManager`. The delay is
        // the distance between that difference and eight hours (28800 s): a difference of 3600
        // gives 25200, and one of 30000 gives 1200. A difference of -1 schedules nothing.
        UserEntity userEntity = new UserEntity();
        long timeDifference = userEntity.fetchSyncTimeDifference();
        if (timeDifference != -1) {
            long delayedTime = 0;
            long scheduleTime = 8 * 60 * 60;
            if (scheduleTime >= timeDifference) {
                delayedTime = scheduleTime - timeDifference;
            } else if (timeDifference >= scheduleTime) {
                delayedTime = timeDifference - scheduleTime;
            }

            logger.warn("sync start timer when sync need not to be start  syncDelayedTime == " + delayedTime);
            SyncEventManager.getInstance().fireSetSyncScheduleTime(delayedTime);
        } else {
            logger.warn("sync need not be start as time difference is -1");
        }
    }

    /**
     * overriding equals method
     *
     * @param obj Object
     * @return true when obj is a SyncManager
     */
    @Override
    public boolean equals(Object obj) {
        // Any two `SyncManager` objects compare equal; only the runtime class is compared.
        return obj.getClass() == SyncManager.class;
    }

    /**
     * method to send device log to server
     *
     * @param context context of calling class
     */
    public void syncDeviceReportLogs(Context context) {
        // Uploads unsynced device report rows (`sync_status` 'N' and `object_id` not 0) in chunks
        // of at most 50. Each entry is `time:::userId:::objectId:::eventName`, and entries are
        // joined by `|||`. Module type and server id are read but only logged.
        ArrayList<String> dummyDataList = new ArrayList<String>();

        ArrayList<ArrayList<String>> courseReportLog = ApplicationUtil.getInstance().uploadListFromDB("device_report_log",
                new String[]{"object_id", "module_type", "event_name", "server_id", "userId", "log_time"},
                "sync_status='N' and object_id != 0",
                context);

        if (courseReportLog != null && !courseReportLog.isEmpty()) {

            String dataString = "";
            for (int i = 0; i < courseReportLog.size(); i++) {
                ArrayList<String> courseData = courseReportLog.get(i);

                String objectId = courseData.get(0);
                String moduleType = courseData.get(1);
                String eventName = courseData.get(2);
                String serverId = courseData.get(3);
                String userId = courseData.get(4);
                String time = courseData.get(5);

                logger.warn("course report log in loop objectId id is--->" + objectId + "moduletype is--->" + moduleType + "event_name is-->" + eventName + "serverId is-->" + serverId + "userId is-->" + userId);

                // requests are sent in chunks of at most 50 records
                int dataId = courseReportLog.size() - ((dummyDataList.size() * 50));
                logger.warn("check course report log updated status dataString is--> " + dataString);

                // Same split as the survey chunks, with 50 in place of 6. Example with 120 rows:
                // indexes 50 and 100 close chunks of 50, and index 119 closes the last 20 because
                // the remaining count, 120 − 100, is 50 or less.
                if (i != 0 && i % 50 == 0) {
                    dummyDataList.add(dataString);
                    logger.warn("check course report log added chunks list is in if --->" + dummyDataList + "size is--->" + dummyDataList.size());
                    dataString = "" + time + ":::" + userId + ":::" + objectId + ":::" + eventName + "|||";

                    if (i == courseReportLog.size() - 1) {
                        dummyDataList.add(dataString);
                    }
                } else {
                    dataString = dataString + time + ":::" + userId + ":::" + objectId + ":::" + eventName + "|||";
                    if (dataId <= 50) {
                        if (i == courseReportLog.size() - 1) {
                            dummyDataList.add(dataString);
                            logger.warn("check course reportlog  added chunks value of i--->" + i + "size is--->" + courseReportLog.size() + "datalistsize is-->" + dummyDataList);
                        } else {
                            logger.warn("check course reportlog added chunks value of i--->" + i + "size is--->" + courseReportLog.size());

                        }
                    } else {
                        logger.warn("check course reportlog added chunks list is in else--->" + dummyDataList + "size is--->" + dummyDataList.size());
                    }
                }
            }

            // Here to send the request of checksum with chunks of data
            for (int i = 0; i < dummyDataList.size(); i++) {
                // Each chunk loses its trailing `|||` and becomes one `CourseReportLogSync`
                // request; a chunk that ends up empty is not sent.
                dataString = dummyDataList.get(i);

                if (dataString != null && dataString.length() > 3) {
                    dataString = dataString.substring(0, dataString.length() - 3);
                }

                // Service call for check course report log
                if (dataString != null && !dataString.equals("")) {
                    INetworkService service = getInstance().createService(CourseReportLogSync.class);
                    if (service != null) {
                        service.setDataString(dataString);
                        service.setContext(context);

                        service.setInput();
                    }

                    SyncEventManager.getInstance().fireStartNetworkHit(service);
                }
            }
        }
    }

    /**
     * method of upload pending attendance records
     *
     * @param context context of calling class
     */
    public final void uploadAttendanceRecords(Context context) throws JSONException {

        // Student-side attendance upload: every row with `is_sync` '0' becomes one JSON object,
        // and all of them go in a single `{"data":[...]}` request. `teacher_id` is always "0" and
        // `student_id` is the current user rather than the row's student column. Nothing is sent
        // without an access token or a connection, and this method never changes the rows'
        // `is_sync`.
        ArrayList<ArrayList<String>> attendanceResult = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", new String[]{"course_server_id", "group_server_id", "student_id", "attendance_status", "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated", "lat_lng", "is_deleted", "created_date"}, "is_sync='0'", context);
        String resultData = new Gson().toJson(attendanceResult);

        if (attendanceResult != null && attendanceResult.size() > 0) {
            JSONObject attendanceJSONObject = null;
            JSONArray attendanceData = new JSONArray();

            for (int i = 0; i < attendanceResult.size(); i++) {
                attendanceJSONObject = new JSONObject();
                attendanceJSONObject.put("course_id", attendanceResult.get(i).get(0));
                // A group column holding the text "null" is sent as the number 0; any other value
                // is sent as the stored string.
                if (attendanceResult.get(i).get(1).equals("null")) {
                    attendanceJSONObject.put("group_id", 0);
                } else {
                    attendanceJSONObject.put("group_id", attendanceResult.get(i).get(1));
                }
                attendanceJSONObject.put("teacher_id", "0");
                attendanceJSONObject.put("student_id", ApplicationUtil.userId);
                attendanceJSONObject.put("attendance_status", attendanceResult.get(i).get(3));
                attendanceJSONObject.put("attendance_code", attendanceResult.get(i).get(4));
                attendanceJSONObject.put("security_code", attendanceResult.get(i).get(5));
                // The `is_remote` column is sent under the name `attendance_type`.
                attendanceJSONObject.put("attendance_type", attendanceResult.get(i).get(6));
                attendanceJSONObject.put("attendance_date", attendanceResult.get(i).get(7));
                // With no modified time, both the modified date and the teacher validation date
                // are sent as empty strings; otherwise both get the same modified time.
                if (attendanceResult.get(i).get(8) == null) {
                    attendanceJSONObject.put("attendance_modified_date", "");
                    attendanceJSONObject.put("teacher_validation_date", "");
                } else {
                    attendanceJSONObject.put("attendance_modified_date", attendanceResult.get(i).get(8));
                    attendanceJSONObject.put("teacher_validation_date", attendanceResult.get(i).get(8));
                }
                attendanceJSONObject.put("is_validated_by_teacher", attendanceResult.get(i).get(9));
                attendanceJSONObject.put("lat_long", attendanceResult.get(i).get(10));
                attendanceJSONObject.put("is_deleted", attendanceResult.get(i).get(11));
                attendanceJSONObject.put("created_date", attendanceResult.get(i).get(12));

                attendanceData.put(attendanceJSONObject);
            }

            JSONObject attendanceObject = new JSONObject();
            attendanceObject.put("data", attendanceData);
            String dataString = attendanceObject.toString();
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {

                INetworkService serviceUploadAttendanceRecords = getInstance().createService(AttendanceSyncService.class);
                if (serviceUploadAttendanceRecords != null) {
                    serviceUploadAttendanceRecords.setDataString(dataString);
                    serviceUploadAttendanceRecords.setContext(context);
                    serviceUploadAttendanceRecords.setInput();
                    serviceUploadAttendanceRecords.setISUIThread(true);
                }
                SyncEventManager.getInstance().fireStartNetworkHit(serviceUploadAttendanceRecords);
            }
        }
    }

    /**
     * overriding hashCode() method
     *
     * @return hash code
     */

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Teacher-side variant with the same columns and JSON layout as `uploadAttendanceRecords`.
     * Here `teacher_id` is the current user, `student_id` comes from each row, and `is_deleted` is
     * sent as a string.
     */
    public final void uploadAttendanceRecordsAlt(Context context) throws JSONException {

        ArrayList<ArrayList<String>> attendanceResult = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", new String[]{"course_server_id", "group_server_id", "student_id", "attendance_status", "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated", "lat_lng", "is_deleted", "created_date"}, "is_sync='0'", context);
        String resultData = new Gson().toJson(attendanceResult);

        if (attendanceResult != null && attendanceResult.size() > 0) {
            JSONObject attendanceJSONObject = null;
            JSONArray attendanceData = new JSONArray();

            for (int i = 0; i < attendanceResult.size(); i++) {
                attendanceJSONObject = new JSONObject();
                attendanceJSONObject.put("course_id", attendanceResult.get(i).get(0));
                if (attendanceResult.get(i).get(1).equals("null")) {
                    attendanceJSONObject.put("group_id", 0);
                } else {
                    attendanceJSONObject.put("group_id", attendanceResult.get(i).get(1));
                }
                attendanceJSONObject.put("teacher_id", ApplicationUtil.userId);
                attendanceJSONObject.put("student_id", attendanceResult.get(i).get(2));
                attendanceJSONObject.put("attendance_status", attendanceResult.get(i).get(3));
                attendanceJSONObject.put("attendance_code", attendanceResult.get(i).get(4));
                attendanceJSONObject.put("security_code", attendanceResult.get(i).get(5));
                attendanceJSONObject.put("attendance_type", attendanceResult.get(i).get(6));
                attendanceJSONObject.put("attendance_date", attendanceResult.get(i).get(7));
                if (attendanceResult.get(i).get(8) == null) {
                    attendanceJSONObject.put("attendance_modified_date", "");
                    attendanceJSONObject.put("teacher_validation_date", "");
                } else {
                    attendanceJSONObject.put("attendance_modified_date", attendanceResult.get(i).get(8));
                    attendanceJSONObject.put("teacher_validation_date", attendanceResult.get(i).get(8));
                }
                attendanceJSONObject.put("is_validated_by_teacher", attendanceResult.get(i).get(9));
                attendanceJSONObject.put("lat_long", attendanceResult.get(i).get(10));
                // Concatenating with "" sends `is_deleted` as text, and a null column as the text
                // "null".
                attendanceJSONObject.put("is_deleted", "" + attendanceResult.get(i).get(11));
                attendanceJSONObject.put("created_date", attendanceResult.get(i).get(12));

                attendanceData.put(attendanceJSONObject);
            }

            JSONObject attendanceObject = new JSONObject();
            attendanceObject.put("data", attendanceData);
            String dataString = attendanceObject.toString();
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {

                INetworkService serviceUploadAttendanceRecords = getInstance().createService(AttendanceSyncService.class);
                if (serviceUploadAttendanceRecords != null) {
                    serviceUploadAttendanceRecords.setDataString(dataString);
                    serviceUploadAttendanceRecords.setContext(context);
                    serviceUploadAttendanceRecords.setInput();

                    serviceUploadAttendanceRecords.setISUIThread(true);
                }
                SyncEventManager.getInstance().fireStartNetworkHit(serviceUploadAttendanceRecords);

            }
        }
    }

    /**
     * sends the locally saved survey responses to the server
     */

    public void syncSurveySubmissions(Context context) {
        // Only where `checkApplicationPackage` is false. It fires one `SurveyAnswerUploader` per
        // stored survey id, with that id as the entity id.
        if (!ApplicationUtil.checkApplicationPackage(context)) {

            ArrayList<ArrayList<String>> courseIdList = ApplicationUtil.getInstance().uploadListFromDB("survey", new String[]{"questionnaire_survey_id"}, null, context);

            if (courseIdList != null && courseIdList.size() > 0) {
                for (int i = 0; i < courseIdList.size(); i++) {
                    String surveyId = courseIdList.get(i).get(0);
                    logger.warn("survey submit course survey submit survey id to send reponse is----> " + surveyId);
                    INetworkService serviceUserSaveGradeResponse = getInstance().createService(SurveyAnswerUploader.class);
                    if (serviceUserSaveGradeResponse != null) {
                        serviceUserSaveGradeResponse.setEntityID(surveyId);
                        serviceUserSaveGradeResponse.setContext(context);
                        serviceUserSaveGradeResponse.setInput();
                    }

                    SyncEventManager.getInstance().fireStartNetworkHit(serviceUserSaveGradeResponse);
                }
            }
        }
    }

    /**
     * method to add all log files to zip and upload them
     *
     * @param context context of calling class
     */

    public final void zipAndSyncLogs(Context context) {
        // Packs every `.Log` file of the app folder into a new zip named appLogs plus the Unix
        // time, deletes those log files and obtains the logger again. It then uploads each file
        // found in the appLogs folder with one `LogFileUpload` per file, so every file there is
        // sent, not only the new zip. Any exception ends the whole step and is logged.
        try {
            String zipDirectory = ApplicationUtil.getInternalStoragePath();
            String directoryName = zipDirectory + File.separator + ApplicationConstant.FOLDER_NAME + File.separator;
            String targetDirectory = zipDirectory + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "appLogs" + File.separator;
            File zipDir = new File(targetDirectory);
            if (!zipDir.exists()) {
                zipDir.mkdirs();
            }

            ArrayList<String> allFiles = getLogFilePaths(directoryName);
            FileOutputStream fos = new FileOutputStream(targetDirectory + "appLogs" + ApplicationUtil.getCurrentUnixTime() + ".zip");
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

            //add a new Zip Entry to the ZipOutputStream
            int BUFFER = 2096;
            // Copy buffer of 2096 bytes. Each zip entry takes the file name after the last "/",
            // and only the top folder is scanned, so entry names stay distinct.
            byte data[] = new byte[BUFFER];
            for (int i = 0; i < allFiles.size(); i++) {
                FileInputStream fileInStream = new FileInputStream(allFiles.get(i));
                BufferedInputStream buffInputStream = new BufferedInputStream(fileInStream, BUFFER);
                ZipEntry ze = new ZipEntry(allFiles.get(i).substring(allFiles.get(i).lastIndexOf("/") + 1));
                zos.putNextEntry(ze);
                int count;
                while ((count = buffInputStream.read(data, 0, BUFFER)) != -1) {
                    zos.write(data, 0, count);
                }
                buffInputStream.close();
            }
            zos.close();

            //To delete .Log files after every sync
            File logDir = new File(directoryName);
            // Deletion uses the same `.Log` name filter that `getLogFilePaths` used for the zip.
            // `initLogger` then obtains the logger again after its files are gone.
            if (logDir.isDirectory()) {
                File[] files = logDir.listFiles();
                try {
                    for (File f : files) {
                        if (!f.isDirectory() && f.getName().contains(".Log")) {
                            f.delete();
                        }
                    }
                    initLogger();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }

            File file = new File(targetDirectory);

            if (file.isDirectory()) {
                File[] allZipFiles = file.listFiles();

                for (File logFileName : allZipFiles) {

                    INetworkService service = getInstance().createService(LogFileUpload.class);
                    if (service != null) {
                        CentralServerDTO dto = new CentralServerDTO();
                        dto.logFile = logFileName;
                        service.setEntityDTO(dto);
                        service.setContext(context);
                        service.setInput();
                    }

                    SyncEventManager.getInstance().fireStartNetworkHit(service);
                }
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * sends the pending topic completion data in chunks of at most 6 records
     *
     * @param context context of calling class
     */
    public void syncTopicAnalytics(Context context) {
        // Uploads the current user's topic completion rows with `is_sync` 'N', joined with their
        // topic to get the course id. Entries are `userId,courseId,topicId,completion` joined by
        // `|||`, in chunks of at most 6. Each chunk goes to `AnalyticsSyncService` as its entity
        // id rather than as its data string. Example: 13 rows give chunks of 6, 6 and 1.
        String querString = "SELECT tu.id,t.course_server_id, tu.topic_server_id,tu.topic_completion FROM  topic t Join topic_user tu  ON (t.topic_server_id = tu.topic_server_id and tu.user_id=  " + quoteSql(ApplicationUtil.userId) + "  and tu.is_sync= 'N'  )";
        ArrayList<ArrayList<String>> getLogDetail = ApplicationUtil.getInstance().selectListFromQuery(querString, context);

        ArrayList<String> dummyDataList = new ArrayList<String>();
        logger.warn("sendAnalytic service response for list size " + getLogDetail.size());
        if (getLogDetail.size() > 0) {

            String dataString = "";
            for (int i = 0; i < getLogDetail.size(); i++) {

                ArrayList<String> getRequestedData = getLogDetail.get(i);

                String id = getRequestedData.get(0);
                String userId = ApplicationUtil.userId;
                int dataId = getLogDetail.size() - ((dummyDataList.size() * 6));
                logger.warn("topic analytic updated status dataString is--> " + dataString);

                // Chunk boundaries follow the survey rule: every 6th index closes a chunk, and the
                // last record closes the final one once at most 6 remain.
                if (i != 0 && i % 6 == 0) {
                    dummyDataList.add(dataString);
                    logger.warn("topic analytic added chunks list is in if --->" + dummyDataList + "size is--->" + dummyDataList.size());

                    //and prepare new inner string here
                    dataString = "" + userId + "," + getRequestedData.get(1) + "," + getRequestedData.get(2) + "," + getRequestedData.get(3) + "|||";
                    if (i == getLogDetail.size() - 1) {
                        dummyDataList.add(dataString);
                    }
                } else {
                    dataString = dataString + userId + "," + getRequestedData.get(1) + "," + getRequestedData.get(2) + "," + getRequestedData.get(3) + "|||";
                    if (dataId <= 6) {
                        if (i == getLogDetail.size() - 1) {
                            dummyDataList.add(dataString);
                            logger.warn("topic analytic added chunks value of i--->" + i + "size is--->" + getLogDetail.size() + "datalistsize is-->" + dummyDataList);
                        } else {
                            logger.warn("topic analytic added chunks value of i--->" + i + "size is--->" + getLogDetail.size());

                        }
                    } else {
                        logger.warn("topic analytic added chunks list is in else--->" + dummyDataList + "size is--->" + dummyDataList.size());
                    }
                }
            }

            // Here to send the request of checksum with chunks of data
            for (int i = 0; i < dummyDataList.size(); i++) {
                dataString = dummyDataList.get(i);

                if (dataString != null && dataString.length() > 3) {
                    dataString = dataString.substring(0, dataString.length() - 3);
                }

                INetworkService service = getInstance().createService(AnalyticsSyncService.class);

                if (service != null) {
                    service.setEntityID(dataString);
                    service.setContext(context);
                    service.setInput();
                }

                SyncEventManager.getInstance().fireStartNetworkHit(service);
            }
        }
    }

    /**
     * Sends attachment read counts; `startCourseSync` calls it only where
     * `checkApplicationPackage` is false.
     */
    public void syncDeviceStatus(Context context) {
        INetworkService service = getInstance().createService(SendAttachmentReadCount.class);

        if (service != null) {
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Fires the `SendTimezone` request; `startCourseSync` calls it on every run.
     */
    public void syncUserStatus(Context context) {

        INetworkService service = getInstance().createService(SendTimezone.class);

        if (service != null) {
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * start up network service when network task is failed
     * @param networkService network service instance
     */

    @Override
    public void networkFailed(INetworkService networkService) {
        // A failed network call is reported as a failed worker, so `workerFailed` handles both
        // kinds; the service must implement `ISyncWorkerService` for this cast.
        SyncEventManager.getInstance().fireWorkerFailed((ISyncWorkerService) networkService);
    }

    /**
     * when network task is succeed /completed
     * @param networkService ISyncWorkerService
     *
     */
    @Override
    public void networkSucceed(ISyncWorkerService networkService) {
        // A finished network call goes back through `SyncEventManager` as a worker to start.
        SyncEventManager.getInstance().fireStartWorker(networkService);
    }

    /**
     * The participant list success starts this outside the parent app; its own success leads to
     * inbox, sent box and notes.
     */
    public final void syncAdminParticipants(Context context) {
        INetworkService service = createService(AdminparticipantListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("adminparticipant");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Starts when either of the two submission workers succeeds, and only outside the parent app.
     */
    public final void syncAssignmentComments(Context context) {
        INetworkService service = createService(AssignGetCommentSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("comment");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Starts after the assignment list succeeds. Where `checkApplicationPackage` is true it fires
     * one grade request per activity in each of the user's courses, skipping activities marked 'D'
     * in `edit_or_delete` and those with `isSync` 0. Elsewhere a single request covers all grades.
     */
    public final void syncAssignmentGrades(Context context) {
        if (ApplicationUtil.checkApplicationPackage(context)) {
            String courseListQuery = "Select c.course_server_id from course c JOIN course_user cu ON c.course_server_id = cu.course_server_id  where cu.user_id = " + quoteSql(ApplicationUtil.userId);
            ArrayList<ArrayList<String>> courseList = ApplicationUtil.getInstance().selectListFromQuery(courseListQuery, context);
            if (courseList != null && !courseList.isEmpty()) {
                for (int i = 0; i < courseList.size(); i++) {
                    String activityQuery = "Select a.server_id,a.modified_time,a.mod_name,a.topic_server_id from activities a JOIN topic t ON t.topic_server_id = a.topic_server_id  where t.course_server_id= " + quoteSql(courseList.get(i).get(0)) + " and a.edit_or_delete != 'D' and isSync != 0";
                    ArrayList<ArrayList<String>> activityList = ApplicationUtil.getInstance().selectListFromQuery(activityQuery, context);
                    if (activityList != null && activityList.size() > 0) {
                        for (int i1 = 0; i1 < activityList.size(); i1++) {
                            ArrayList<String> activityData = activityList.get(i1);
                            String activityId = activityData.get(0);
                            String modName = activityData.get(2);
                            String topicId = activityData.get(3);
                            AssignmentGradeRequest gradeRequest = new AssignmentGradeRequest();
                            gradeRequest.serverId = activityId;
                            gradeRequest.modName = modName;
                            gradeRequest.topicServerId = topicId;
                            INetworkService service = createService(TeacherAssignmentGradeDataSyncService.class);
                            if (service != null) {
                                CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                                totalList.add(service.getServiceName());
                                service.setTotalServiceNameList(totalList);
                                service.setModuleType("assignmentgrade");
                                service.setContext(context);
                                service.setEntityID(activityId);
                                service.setEntityDTO(gradeRequest);
                                service.setInput();
                            }
                            SyncEventManager.getInstance().fireStartNetworkHit(service);
                        }
                    }
                }
            }
        } else {
            INetworkService service = createService(AssignmentGradeDataSyncService.class);
            if (service != null) {
                CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                totalList.add(service.getServiceName());
                service.setTotalServiceNameList(totalList);
                service.setModuleType("assignmentgrade");
                service.setContext(context);
                service.setInput();
            }
            SyncEventManager.getInstance().fireStartNetworkHit(service);
        }
    }

    /**
     * Fetches assignments. The topic list success and an added assignment start it, and it is the
     * restart for a failed assignment worker; its success leads to `syncAssignmentGrades`.
     */
    public final void syncAssignments(Context context) {
        INetworkService service = createService(AssignmentSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("assignment");
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Sends a new empty `CentralServerDTO` with module "central"; the category questions success
     * starts it. Any error is logged.
     */
    public final void syncCentralServerInfo(Context context) {
        try {
            INetworkService service = getInstance().createService(SendCentralServerInfo.class);
            if (service != null) {
                service.setEntityDTO(new CentralServerDTO());
                service.setModuleType("central");
                service.setContext(context);
                service.setInput();
            }
            SyncEventManager.getInstance().fireStartNetworkHit(service);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Network-hit events that `SyncEventManager` delivers here are queued by `SyncQueueManager`.
     */
    @Override
    public void startNetworkHit(INetworkService service) {
        SyncQueueManager.getInstance().startNetworkHit(service);
    }

    /**
     * Worker-start events are passed on to `SyncQueueManager` together with their flag.
     */
    @Override
    public void startWorker(ISyncWorkerService service, boolean flag) {
        SyncQueueManager.getInstance().startWorker(service, flag);
    }

    /**
     * Ends a run early. Logs are zipped and uploaded only while logged in and online. Sync is shut
     * down, the course, file and image flags are cleared, `SyncEventManager` is reset with the
     * logout flag, and the scheduled executor is stopped. With a token, pending calendar entries
     * are still added, and both executor pools are shut down at the end.
     */
    @Override
    public void syncInteruppted(boolean logoutFlag, Context context, String errorMsg) {
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
            zipAndSyncLogs(context);
        } else {
            logger.warn("do not send sync log as user is not logged in the tablet or there is internet issue.");
        }
        ApplicationUtil.shutDownSync(context);
        ApplicationConstantBase.COURSE_SYNC_FLAG = false;
        ApplicationConstantBase.FILE_SYNC_FLAG = false;
        ApplicationConstantBase.IMAGE_SYNC_FLAG = false;

        logger.error("sync is interrupted due to internet so please do actions = syncID " + errorMsg);

        // `reset` receives the logout flag here, while `syncSucceed` always passes false.
        SyncEventManager.reset(logoutFlag, false);
        if (syncExecutor != null) {
            syncExecutor.shutdownNow();
            syncExecutor = null;
        }
        // Calendar entries are added even though the run stopped early. An error in any of these
        // calls skips the rest of this block only.
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
            // add pending calendar events
            try {
                addActivityCalendarEvents(context);
                addEventCalendarEvents(context);
                addChatCalendarEvents(context);

                onSyncCleanup();

            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

        // Reset Executor pool
        try {
            // Both executor pools are shut down whether or not the calendar step failed.
            NetworkExecutorPool netwokPool = NetworkExecutorPool.getInstance();
            WorkerExecutorPool workerPool = WorkerExecutorPool.getInstance();
            netwokPool.shutdown();
            workerPool.shutdown();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }

    }

    @Override
    public void syncStarted(boolean logoutFlag, Context context) {
        // Entry point for a new run. With a token and a connection, a request is refused while
        // `SYNC_FLAG` is set, unless `IS_FIRST` is "yes". Otherwise the session cache is cleared,
        // member site info is marked incomplete and the high-frequency sync starts. Offline or
        // logged out, nothing starts.
        try {
            if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                if (ApplicationConstantBase.SYNC_FLAG && !ApplicationUtil.IS_FIRST.equals("yes")) {
                    logger.warn("User tried to sync again while sync is already running");
                } else {
                    // reset app cache when sync started
                    AppCache.getInstance().sessions.clear();
                    // each run walks the members from their site info, which the token's answer asks for
                    ApplicationConstant.MEMBER_SITE_INFO_COMPLETE = false;
                    logger.warn("sync start inside SYNC Manager syncstarted event inside syncmanager--- " +
                            logoutFlag + "ApplicationConstant.isRegularSyc is === " + ApplicationConstantBase.isRegularSyc + " ApplicationConstantBase.SYNC_FLAG ==== "
                            + ApplicationConstantBase.SYNC_FLAG + " ApplicationUtil.IS_FIRST is ==== " + ApplicationUtil.IS_FIRST);
                    startHighFrequencySync(context);
                }
            } else {
                logger.info("sync start need to be as user is either offline or not having internet");
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * call back method when sync is done successfully
     *
     * @param logoutFlag boolean, true for force logout
     * @param context    context of calling class
     * @param message    String, current sync status
     */
    @Override
    public void syncSucceed(boolean logoutFlag, Context context, String message) {
        // continue with the next member's sync
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && memberList != null && memberList.size() > 0) {
            // Parent app with members left: the run that just finished belonged to the head
            // member. That member is removed, and the flags are set as for a manual sync, so
            // `checkCourseModuleSyncStatus` starts the next member's course sync.
            logger.warn("MLog------------SyncSucced--" + memberList.size() + "Item Removed" + memberList.get(0));
            // Example with members A and B: A's success removes A and starts B; B's success
            // empties the list, so `startMemberCourseModule` restores the parent's token and user
            // id, and the code below finishes the run.
            memberList.remove(0);
            logger.warn("memberArrList --- Size --" + memberList.size());
            ApplicationConstantBase.START_SYNC_FLAG = true;
            ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
            ApplicationConstantBase.isRegularSyc = true;
            ApplicationConstant.SYNC_TEMP_FLAG = true;
            ApplicationConstantBase.SYNC_FLAG_FILE_DOWNLOAD = true;

            // The early return skips the reset below while members remain. The call that
            // empties the list finishes the whole run.
            startMemberCourseModule(this.workerService);
            if (!memberList.isEmpty()) {
                return;
            }
        }

        // From here on the run is over: events are reset without logout, the regular-sync, course,
        // file and image flags are cleared, and `COURSE_FINDER_DONE` is set.
        SyncEventManager.reset(false, false);

        ApplicationConstantBase.isRegularSyc = false;
        ApplicationConstantBase.COURSE_SYNC_FLAG = false;
        ApplicationConstantBase.COURSE_FINDER_DONE = true;
        ApplicationConstantBase.FILE_SYNC_FLAG = false;
        ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
        logger.warn("sync start is succeed so fire event ");
        // Parent app: members are loaded again. With a token and a connection, each member gets
        // `last_sync_time` and `sync_pending_status` "1", and the next timer is scheduled once per
        // member. Without them, the user's sync status is set to "0".
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            try {
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                    ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                    ApplicationConstantBase.FILE_SYNC_FLAG = false;
                    ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                }
                String queryString = "SELECT u.user_server_id, us.token FROM user u left join user_setting us on (us.user_id = u.user_server_id)  where u.role!='parent'";
                // Members are read again because the walk above removed them all from
                // `memberList`.
                memberList = ApplicationUtil.getInstance().selectListFromQuery(queryString, context);

                if (memberList != null && memberList.size() > 0) {
                    for (int i = 0; i < memberList.size(); i++) {
                        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                            if (ApplicationUtil.checkInternetConn(context)) {

                                String userIdForSyncPendingFalse = memberList.get(i).get(0);
                                logger.warn("member whose sync pending corrected--" + userIdForSyncPendingFalse);

                                // set last Sync time in DB
                                logger.warn("course content sync file and image status are true so update time in DB lastSyncTime-- > " + ApplicationUtil.getCurrentUnixTime());
                                ContentValues cv = new ContentValues();
                                cv.put("last_sync_time", ApplicationUtil.getCurrentUnixTime());
                                cv.put("sync_pending_status", "1");
                                ApplicationUtil.getInstance().updateDataInDB("user_setting", cv, context, "user_id=" + quoteSql(userIdForSyncPendingFalse), null);
                                // Set the sync timing for sync
                                scheduleSyncTimer();

                            } else {
                                logger.warn("course content sync is fully not done so set pending status 1 in DB token blank");
                                UserEntity userEntity3 = new UserEntity();
                                System.out.println("update status parent" + ApplicationUtil.userId);

                                userEntity3.updateSYNCStatusInDB("0");
                            }
                        } else {
                            logger.warn("course content sync is fully not done so set pending status 1 in DB token blank");
                            UserEntity userEntity1 = new UserEntity();
                            System.out.println("update status parent1" + ApplicationUtil.userId);

                            userEntity1.updateSYNCStatusInDB("0");
                        }
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

        } else {
            try {
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")) {
                    if (ApplicationUtil.checkInternetConn(context)) {
                        UserEntity userEntity = new UserEntity();
                        // Non-parent app: the file and image statuses are written "0" when
                        // `fetchFileStatus` or `fetchImageStatus` is true and "1" otherwise, then
                        // read back. Only when those two and the course structure status are all
                        // true are the flags cleared, `last_sync_time` written and the timer
                        // scheduled.
                        boolean courseSycnStatus = userEntity.fetchUserSyncStatus("course_structure");

                        if (userEntity.fetchFileStatus()) {
                            userEntity.updateUserSyncStatus("file_download", "0");
                        } else {
                            userEntity.updateUserSyncStatus("file_download", "1");
                        }
                        if (userEntity.fetchImageStatus()) {
                            userEntity.updateUserSyncStatus("image_download", "0");
                        } else {
                            userEntity.updateUserSyncStatus("image_download", "1");
                        }
                        boolean fileStatus = userEntity.fetchUserSyncStatus("file_download");
                        boolean imageStatus = userEntity.fetchUserSyncStatus("image_download");

                        if (imageStatus && fileStatus && courseSycnStatus) {
                            ApplicationConstantBase.COURSE_SYNC_FLAG = false;
                            ApplicationConstantBase.FILE_SYNC_FLAG = false;
                            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;

                            // set last Sync time in DB
                            logger.warn("course content sync file and image status are true so update time in DB lastSyncTime-- > " + ApplicationUtil.getCurrentUnixTime());
                            ContentValues cv = new ContentValues();
                            cv.put("last_sync_time", ApplicationUtil.getCurrentUnixTime());
                            cv.put("sync_pending_status", "1");
                            ApplicationUtil.getInstance().updateDataInDB("user_setting", cv, context, "user_id=" + quoteSql(ApplicationUtil.userId), null);
                            // Set the sync timing for sync
                            scheduleSyncTimer();
                        }
                    } else {
                        logger.warn("course content sync is not done device is offline so mark fail service is not running " + ApplicationUtil.checkInternetConn(context));
                        UserEntity userEntity2 = new UserEntity();
                        System.out.println("update status parent2" + ApplicationUtil.userId);

                        userEntity2.updateSYNCStatusInDB("0");
                    }
                } else {
                    logger.warn("course content sync is fully not done so set pending status 1 in DB token blank");
                    UserEntity userEntity1 = new UserEntity();
                    System.out.println("update status parent3" + ApplicationUtil.userId);

                    userEntity1.updateSYNCStatusInDB("0");
                }

            } catch (Exception e) {
                logger.warn("sync if failed ");
                ApplicationUtil.loggerInfo(e);
            }

        }

        // Runs after either branch: logs are zipped and uploaded, the preferences worker starts,
        // and calendar entries are added.
        zipAndSyncLogs(context);
        // The preferences service is built through `createService` and then cast to `IUIInterface`
        // and `ISyncWorkerService`; it goes straight to `fireStartWorker` without a network hit.
        IUIInterface uiInterface = (IUIInterface) getInstance().createService(UpdatePreferencesDataService.class);
        if (uiInterface != null) {
            uiInterface.setContext(context);
        }
        SyncEventManager.getInstance().fireStartWorker((ISyncWorkerService) uiInterface);

        // Add activity and event calender events when sync is done
        addActivityCalendarEvents(context);
        addEventCalendarEvents(context);
        addChatCalendarEvents(context);
        logger.warn("We have started to add the events to the calender session");

        // `CourseStatusUpdater` runs on this thread in every case except the checked package with
        // `BUILD_CONFIG` 1.
        if (!(ApplicationUtil.checkApplicationPackage(context) && ApplicationConstantBase.BUILD_CONFIG == 1)) {
            CourseStatusUpdater courseUpdaterTask = new CourseStatusUpdater(context);
            courseUpdaterTask.run();
        }

        try {
            // Both executor pools are shut down at the end of every finished run, the same as in
            // `syncInteruppted`.
            NetworkExecutorPool netwokPool = NetworkExecutorPool.getInstance();
            WorkerExecutorPool workerPool = WorkerExecutorPool.getInstance();

            netwokPool.shutdown();
            workerPool.shutdown();
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * The chat room list success starts this; no module type is set.
     */
    public final void syncChatPosts(Context context) {
        INetworkService service = createService(ChatPostListSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * overriding method from super class
     *
     * @return String
     */
    @Override
    public String toString() {
        // Returns the fully qualified class name, which is the same for every instance.
        return (SyncManager.class).getName();
    }

    /**
     * Fires one table request per compliance graph entry, each carrying its `GraphData` as the
     * entity DTO; the compliance tab success starts it.
     */
    public final void syncComplianceTableData(Context context) {
        ArrayList<GraphData> graphDTO = new ComplianceGraphEntity(this.context).getGraphDTO();
        if (graphDTO != null && graphDTO.size() > 0) {
            for (int i = 0; i < graphDTO.size(); i++) {
                logger.warn("compliance table data service started for compliance ");
                INetworkService service = createService(ComplianceTableDataService.class);
                if (service != null) {
                    CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                    totalList.add(service.getServiceName());
                    service.setTotalServiceNameList(totalList);
                    service.setEntityDTO(graphDTO.get(i));
                    service.setModuleType("get_compliance_table_record");
                    service.setContext(context);
                    service.setInput();
                }
                SyncEventManager.getInstance().fireStartNetworkHit(service);
            }
        }
    }

    /**
     * Module "deletecontent" is what `workerSucceed` checks before it starts `syncCourseModules`.
     * The course completion success starts this, and it is also a restart target.
     */
    public final void syncDeletedContent(Context context) {
        INetworkService service = createService(DeleteContentChecksumService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setContext(context);
            service.setModuleType("deletecontent");
            service.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * The course list success starts this; its own success leads to `syncDeletedContent`.
     */
    public final void syncCourseCompletion(Context context) {
        INetworkService service = createService(CourseCompletionSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setContext(context);
            service.setInput();
        }
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Failure path for every worker. The name leaves the worker's total service list, and the
     * failure is recorded with the current sync id. Some workers get extra handling: a
     * deleted-content failure still starts `syncCourseModules`, image or file placeholders clear
     * their flag, a site info failure is counted, a user-token failure during a manual sync stops
     * the run, and a course file upload failure sends progress dismiss with status false.
     */
    @Override
    public void workerFailed(ISyncWorkerService service) {
        String workerServiceName = service.getWorkerServiceName();
        logger.warn("worker failed for service name=== " + service.getWorkerServiceName());
        if (service.getTotalServiceArrayList() != null
                && service.getTotalServiceArrayList().contains(service.getWorkerServiceName())) {
            service.getTotalServiceArrayList().remove(service.getWorkerServiceName());
        }
        SyncManagerUtil.getSyncSyncManagerUtilInstance(service.getWorkerContext())
                .setWorkerServicesSyncStatus(service.getWorkerServiceName(), service.getWorkerContext(), service, false, getSyncId());
        // A failed deleted-item checksum leads into `syncCourseModules` just as its success does.
        // With `BUILD_CONFIG` 1 outside the checked package, at least one enrolled course is
        // needed.
        if (workerServiceName.equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)) {
            CoursesEntity coursesEntity = new CoursesEntity(context);
            if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(context)) {
                ArrayList<ArrayList<String>> courseAsPerEnrollment = coursesEntity.getCourseAsPerEnrollment();
                if (courseAsPerEnrollment != null && !courseAsPerEnrollment.isEmpty()) {
                    syncCourseModules(service.getWorkerContext());
                } else {
                    logger.warn("sync do nothing as its esp build and all courses are free " + ApplicationConstantBase.BUILD_CONFIG);
                }
            } else {
                syncCourseModules(service.getWorkerContext());
            }
        }
        if (workerServiceName.equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY)) {
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
        } else if (workerServiceName.equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)) {
            ApplicationConstantBase.FILE_SYNC_FLAG = false;
        }
        if (workerServiceName.equals("talbevel_webservice_get_siteinfo")) {
            countMemberSiteInfo(service);
        }
        // Only a manual sync is stopped by a failed token request. The manual flag is cleared
        // along with the others, and the scheduled executor is stopped.
        if (workerServiceName.equals(ApplicationConstantBase.GET_USER_TOKEN) && ApplicationConstantBase.MANUAL_SYNC_FLAG) {
            ApplicationUtil.shutDownSync(context);
            ApplicationConstantBase.COURSE_SYNC_FLAG = false;
            ApplicationConstantBase.FILE_SYNC_FLAG = false;
            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
            ApplicationConstantBase.MANUAL_SYNC_FLAG = false;
            logger.error("sync is interrupted as login token webservice is failed so please do actions");
            if (syncExecutor != null) {
                syncExecutor.shutdownNow();
                syncExecutor = null;
            }
        }
        // A course file upload failure sends progress dismiss with status false, the counterpart
        // of the true sent on success.
        if (workerServiceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL + "/createCourseFile.php")) {
            sendLocalBroadcast("com.progress.dismiss", context, false);
        }
    }

    /**
     * Success path and main dispatcher: the worker name decides what runs next. This builds the
     * chains course list, completion, deleted content, course modules; topics to assignments,
     * quizzes, blocks, resources, pages and activities; forums to posts; surveys to responses;
     * quizzes to question bank to central info; and participants to messages and notes. Exceptions
     * in the dispatch are logged. After the dispatch the name always leaves the total service list
     * and success is recorded with the sync id.
     */
    @Override
    public void workerSucceed(ISyncWorkerService worker) {
        String workerServiceName = worker.getWorkerServiceName();
        Context workerContext = worker.getWorkerContext();
        try {
            logger.warn("worker succeed for service name--- " + workerServiceName);
            if (workerServiceName.equals(ApplicationConstantBase.GET_USER_TOKEN)) {
                // A token refresh that came from profile editing must not start a sync.
                if (worker.getWorkerModuleType() != null && worker.getWorkerModuleType().equals("editprofile")) {
                    logger.warn("Sync no need to start as it is executed from EDIT profile");
                } else if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) == 2) {
                    logger.warn("check if course Module sync need to be started ");
                    // `SYNC_TEMP_FLAG` is cleared on first use, so a later token success does not
                    // fetch labels and organizer details again until the flag is set true again.
                    if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(workerContext) && ApplicationConstant.SYNC_TEMP_FLAG) {
                        ApplicationConstant.SYNC_TEMP_FLAG = false;
                        syncUniversityLabel(workerContext);
                        INetworkService service = createService(GetOrganizerDetailService.class);
                        if (service != null) {
                            service.setModuleType("organizerDetail");
                            service.setContext(workerContext);
                            service.setInput();
                        }
                        SyncEventManager.getInstance().fireStartNetworkHit(service);
                    }
                } else {
                    logger.warn("check if course Module sync need to be started " + ApplicationConstant.MEMBER_SITE_INFO_COMPLETE);
                    // Parent app before site info is complete: the worker is kept for the member
                    // walk and every member's site info is fetched. Later token successes in the
                    // same run skip this once `MEMBER_SITE_INFO_COMPLETE` is true.
                    if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) == ApplicationUtil.PARENT_DIFFERENCE_KEY
                            && !ApplicationConstant.MEMBER_SITE_INFO_COMPLETE) {
                        this.workerService = worker;
                        syncMemberSiteInfo(workerContext);
                    } else if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                            && ApplicationUtil.checkInternetConn(workerContext)) {
                        checkCourseModuleSyncStatus(worker);
                    }
                }
            }
            // Counts a site info success; workerFailed counts a failed call the same way, so the
            // count still reaches the member list size.
            if (workerServiceName.equals("talbevel_webservice_get_siteinfo")) {
                countMemberSiteInfo(worker);
            }
            // Conference details success: event categories are fetched when online, and the course
            // module check runs either way.
            if (workerServiceName.equals("local_melimucourse_confrence_details_service")) {
                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("")
                        && ApplicationUtil.checkInternetConn(workerContext)) {
                    INetworkService service = createService(GetEventCategoryService.class);
                    if (service != null) {
                        service.setModuleType("organizerDetail");
                        service.setContext(workerContext);
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireStartNetworkHit(service);
                }
                checkCourseModuleSyncStatus(worker);
                logger.warn("check if course Module sync need to be started ");
            }
            // Course list success: with `BUILD_CONFIG` 1 it also fetches FAQs and course types.
            // `SYNC_FLAG` and `isRegularSyc` are then set, so `syncStarted` refuses a parallel
            // run, and course completion and events start.
            if (workerServiceName.equals("talbevel_enrol_get_users_courses_List")) {
                if (ApplicationConstantBase.BUILD_CONFIG == 1) {
                    Context faqContext = worker.getWorkerContext();
                    INetworkService service = createService(FAQSyncService.class);
                    if (service != null) {
                        CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                        totalList.add(service.getServiceName());
                        service.setTotalServiceNameList(totalList);
                        service.setContext(faqContext);
                        service.setInput();
                    }
                    SyncEventManager.getInstance().fireStartNetworkHit(service);
                    syncCourseTypes(worker.getWorkerContext());
                }
                ApplicationConstantBase.SYNC_FLAG = true;
                ApplicationConstantBase.isRegularSyc = true;
                syncCourseCompletion(worker.getWorkerContext());
                syncEvents(worker.getWorkerContext());
            } else if (workerServiceName.equals("talbevel_enrol_get_users_courses_completion")) {
                syncDeletedContent(workerContext);
            } else if (workerServiceName.equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)
                    && worker.getWorkerModuleType() != null && worker.getWorkerModuleType().equals("deletecontent")) {
                CoursesEntity coursesEntity = new CoursesEntity(workerContext);
                if (ApplicationConstantBase.BUILD_CONFIG == 1 && !ApplicationUtil.checkApplicationPackage(workerContext)) {
                    ArrayList<ArrayList<String>> courseAsPerEnrollment = coursesEntity.getCourseAsPerEnrollment();
                    if (courseAsPerEnrollment != null && !courseAsPerEnrollment.isEmpty()) {
                        syncCourseModules(worker.getWorkerContext());
                    } else {
                        logger.warn("sync do nothing as its esp build and all courses are free "
                                + ApplicationConstantBase.BUILD_CONFIG);
                    }
                } else {
                    syncCourseModules(worker.getWorkerContext());
                }
            } else if (workerServiceName.equals("local_melimucourse_course_topics_List")) {
                // A topic sync started for an added topic or concept refreshes only blocks and
                // block activities.
                if (worker.getWorkerModuleType() != null && worker.getWorkerModuleType().equals("addition_topic_concept")) {
                    logger.warn("we need to start topic block and topic block actvity sync service from add concept or add topic");
                    syncTopicBlocks(workerContext);
                    syncTopicBlockActivities(worker.getWorkerContext());
                } else {
                    // Enrolled student details are fetched only with `BUILD_CONFIG` 1 in the
                    // checked package.
                    if (ApplicationConstantBase.BUILD_CONFIG == 1
                            && ApplicationUtil.checkApplicationPackage(workerContext)) {
                        Context enrolledContext = worker.getWorkerContext();
                        INetworkService service = createService(EnrolledStudentDetailSyncService.class);
                        if (service != null) {
                            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                            totalList.add(service.getServiceName());
                            service.setTotalServiceNameList(totalList);
                            service.setModuleType("enrolled_student");
                            service.setContext(enrolledContext);
                            service.setInput();
                        }
                        SyncEventManager.getInstance().fireStartNetworkHit(service);
                    }
                    syncAssignments(worker.getWorkerContext());
                    syncQuizzes(worker.getWorkerContext());
                    syncTopicBlocks(worker.getWorkerContext());
                    syncTopicResources(worker.getWorkerContext());
                    syncTopicPages(worker.getWorkerContext());
                    syncTopicBlockActivities(worker.getWorkerContext());
                }
            } else if (workerServiceName.equals("local_deandashboard_compliance_tabs")) {
                logger.warn("Garph Table service started" + workerServiceName);
                syncComplianceTableData(workerContext);
            } else if (workerServiceName.equals("local_melimucourse_get_assignment_List")) {
                syncAssignmentGrades(workerContext);
            } else if (!workerServiceName.equals("local_melimucourse_assign_get_submissions")
                    && !workerServiceName.equals("local_melimucourse_get_assignment_submissions")) {
                // The two submission workers skip this whole block and reach the last branch,
                // which fetches assignment comments outside the parent app.
                if (workerServiceName.equals("local_melimucourse_get_forums_List")) {
                    syncForumDiscussions(worker.getWorkerContext());
                } else if (workerServiceName.equals("local_melimucourse_get_forum_discussions_checksum")) {
                    syncForumPosts(worker.getWorkerContext());
                } else if (workerServiceName.equals("local_melimucourse_get_survey_List")) {
                    syncSurveyQuestions(worker.getWorkerContext());
                } else if (workerServiceName.equals("local_melimucourse_get_survey_questions_List")) {
                    syncSurveyResponses(worker.getWorkerContext());
                } else if (!workerServiceName.equals("local_melimucourse_qsurvey_view_response_checksum")) {
                    // The survey response checksum worker ends its chain without a further step,
                    // because the enclosing condition excludes it.
                    if (workerServiceName.equals("local_melimucourse_get_chat_rooms")) {
                        syncChatPosts(worker.getWorkerContext());
                    } else if (workerServiceName.equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {
                        // Participant list success: the parent app goes straight to inbox, sent
                        // box and notes; other apps first fetch admin participants, whose success
                        // then does the same.
                        if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                            syncMessageInbox(worker.getWorkerContext());
                            syncMessageSendBox(worker.getWorkerContext());
                            syncNotes(worker.getWorkerContext());
                        } else {
                            syncAdminParticipants(worker.getWorkerContext());
                        }
                    } else if (workerServiceName.equals(ApplicationConstantBase.GET_ADMIN_PARTICIPANT_LIST)) {
                        syncMessageInbox(worker.getWorkerContext());
                        syncMessageSendBox(worker.getWorkerContext());
                        syncNotes(worker.getWorkerContext());
                    } else if (workerServiceName.equals("local_melimucourse_get_quizzes_List")) {
                        syncQuizAttempts(worker.getWorkerContext());
                        syncQuizReviews(worker.getWorkerContext());
                        // Quiz questions are not fetched in the parent app; attempts and reviews
                        // are.
                        if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                            syncQuizQuestions(worker.getWorkerContext());
                        }
                    } else if (workerServiceName.equals("local_melimucourse_get_quiz_questions_List")) {
                        syncQuizQuestionBank(worker.getWorkerContext());
                    } else if (!workerServiceName.equals("local_melimucourse_add_chat_room_post")
                            && !workerServiceName.equals("local_melimucourse_add_chat_room_post")) {
                        // The image and file download placeholders only clear their flags here,
                        // which lets `checkCourseModuleSyncStatus` start them again later.
                        if (workerServiceName.equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY)) {
                            ApplicationConstantBase.IMAGE_SYNC_FLAG = false;
                        } else if (workerServiceName.equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)) {
                            ApplicationConstantBase.FILE_SYNC_FLAG = false;
                        } else if (workerServiceName.equals("local_melimucourse_get_category_questions_List")) {
                            syncCentralServerInfo(worker.getWorkerContext());
                        } else if (workerServiceName.equals("talbevel_mod_add_quiz")) {
                            syncQuizzes(worker.getWorkerContext());
                            syncTopicBlockActivities(worker.getWorkerContext());
                            // An added quiz or assignment refreshes its list and the block
                            // activities, then drops its add entry from the sending list.
                            addCalendarEventsTrigger("add_quiz");
                        } else if (workerServiceName.equals("local_melimucourse_add_assign")) {
                            syncAssignments(worker.getWorkerContext());
                            syncTopicBlockActivities(worker.getWorkerContext());
                            addCalendarEventsTrigger("add_assign");
                        } else if (!workerServiceName.equals("local_melimucourse_blocks_list")
                                && !workerServiceName.equals(ApplicationConstantBase.GET_USER_ALL_MESSAGES)) {
                            if (workerServiceName.equals(ApplicationConstantBase.USER_MESSAGE_ADD)) {
                                syncMessageInbox(worker.getWorkerContext());
                            } else if (workerServiceName.equals("local_melimucourse_get_discussions_post_checksum")) {
                                logger.warn("start File downloading for forum");
                                // A forum post success starts a file download only while no
                                // course, file, image or app sync is running, and not for a blank
                                // result (module "isBlank").
                                if (!ApplicationConstantBase.COURSE_SYNC_FLAG && !ApplicationConstantBase.FILE_SYNC_FLAG
                                        && !ApplicationConstantBase.IMAGE_SYNC_FLAG
                                        && !ApplicationConstantBase.SYNC_FLAG) {
                                    logger.warn("sync is not running whn forum post success so start file downloading");
                                    if (worker.getWorkerModuleType() != null && worker.getWorkerModuleType().equals("isBlank")) {
                                        logger.warn("sync is not running whn forum post success blank no need to start file download");
                                    } else {
                                        logger.warn("sync is not running whn forum post success start file download");
                                        // With `isManager` false, `FILE_SYNC_FLAG` is not set for
                                        // this download.
                                        startFileSync(workerContext, false);
                                    }
                                } else {
                                    logger.warn("sync for file downloading should not start as sync is still running =COURSE_SYNC_FLAG "
                                            + ApplicationConstantBase.COURSE_SYNC_FLAG
                                            + " ApplicationConstantBase.FILE_SYNC_FLAG == "
                                            + ApplicationConstantBase.FILE_SYNC_FLAG
                                            + " ApplicationConstantBase.IMAGE_SYNC_FLAG == "
                                            + ApplicationConstantBase.IMAGE_SYNC_FLAG
                                            + " ApplicationConstantBase.SYNC_FLAG == "
                                            + ApplicationConstantBase.SYNC_FLAG);
                                }
                            } else if (workerServiceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL
                                    + "/mod/quizQuesFile.php")) {
                                syncQuizzes(worker.getWorkerContext());
                            } else if (workerServiceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL
                                    + "/createCourseFile.php")) {
                                // Course file upload success: progress dismiss with status true,
                                // then pending added topics are sent.
                                sendLocalBroadcast("com.progress.dismiss", workerContext, true);
                                sendPendingTeacherContent("topic", workerContext);
                            } else if (workerServiceName.equalsIgnoreCase(ApplicationConstantBase.ADD_TOPIC_SERVICE)) {
                                // Add-topic success: progress is dismissed, pending concepts are
                                // sent, and topics are refreshed as an addition, which stays out
                                // of the run's service list.
                                sendLocalBroadcast("com.progress.dismiss", workerContext, true);
                                sendPendingTeacherContent("concept", workerContext);
                                syncTopicModule(workerContext, "addition_topic_concept");
                            } else if (workerServiceName.equalsIgnoreCase(ApplicationConstantBase.ADD_CONCEPT_SERVICE)) {
                                syncTopicModule(workerContext, "addition_topic_concept");
                            } else if (workerServiceName.equalsIgnoreCase(ApplicationConstantBase.SERVICE_URL
                                    + ApplicationConstantBase.serverShareFileURL)) {
                                syncResourceAttachments(worker.getWorkerContext());
                            } else if (workerServiceName.equals("local_melimucourse_get_topic_resources_List")) {
                                syncBlockActivityAttachments(worker.getWorkerContext());
                            } else if (workerServiceName.equals("local_melimucourse_course_topic_block_activity")) {
                                // A block activity success starts resource file downloads only in
                                // the checked package and only while no sync flag is set.
                                if (ApplicationUtil.checkApplicationPackage(workerContext)
                                        && !ApplicationConstantBase.COURSE_SYNC_FLAG
                                        && !ApplicationConstantBase.FILE_SYNC_FLAG
                                        && !ApplicationConstantBase.IMAGE_SYNC_FLAG
                                        && !ApplicationConstantBase.SYNC_FLAG) {
                                    logger.warn("file download should start for attachments ");
                                    startResourceFileSync(workerContext, false);
                                } else {
                                    logger.warn("file download should not start as sync is already running courseflag -- "
                                            + ApplicationConstantBase.COURSE_SYNC_FLAG + " fileflag == "
                                            + ApplicationConstantBase.FILE_SYNC_FLAG + " image flag ==  "
                                            + ApplicationConstantBase.IMAGE_SYNC_FLAG + " appsyncflag == "
                                            + ApplicationConstantBase.SYNC_FLAG);
                                }
                            } else if (workerServiceName.trim().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY)) {
                                ApplicationConstantBase.FILE_SYNC_FLAG = false;
                            }
                        }
                    }
                }
            } else if (ApplicationUtil.checkApplicationDifferenceKey(workerContext) != ApplicationUtil.PARENT_DIFFERENCE_KEY) {
                syncAssignmentComments(worker.getWorkerContext());
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        // This runs after the dispatch even when the dispatch threw, so the name is removed and
        // the success is still recorded.
        if (worker.getTotalServiceArrayList() != null && worker.getTotalServiceArrayList().contains(workerServiceName)) {
            worker.getTotalServiceArrayList().remove(workerServiceName);
        }
        SyncManagerUtil.getSyncSyncManagerUtilInstance(workerContext)
                .setWorkerServicesSyncStatus(workerServiceName, workerContext, worker, true, getSyncId());
        // The two pools and their queues are only logged here.
        NetworkExecutorPool networkPool = NetworkExecutorPool.getInstance();
        networkPool.logger.warn(" Network executor pool  " + networkPool.executor + " ");
        networkPool.logger.warn("network thread details ==== " + networkPool.executor.getQueue());
        WorkerExecutorPool workerPool = WorkerExecutorPool.getInstance();
        workerPool.logger.warn(" worker Executor Pool " + workerPool.executor + " ");
        workerPool.logger.warn("worker thread details ==== " + workerPool.executor.getQueue());
    }

    /**
     * method to start enrolled course sync
     *
     * @param context context of calling class
     */
    public final void syncCourses(Context context) {
        // Fires the enrolled course list; its success leads to completion and events. If building
        // the request throws, the exception is attached to the service and reported as a worker
        // failure, which records the failure and removes the name.
        INetworkService service = createService(CourseSyncService.class);
        try {
            if (service != null) {
                CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
                totalList.add(service.getServiceName());
                service.setTotalServiceNameList(totalList);
                service.setModuleType("course");
                service.setContext(context);
                service.setInput();
            }
            SyncEventManager.getInstance().fireStartNetworkHit(service);
        } catch (Exception e) {
            service.setException(e);
            SyncEventManager.getInstance().fireWorkerFailed((ISyncWorkerService) service);
        }

    }

    /**
     * method to start course type service call
     *
     * @param context context of calling class
     */
    public void syncCourseTypes(Context context) {
        // FAQs and this course type fetch start together after the course list succeeds with
        // `BUILD_CONFIG` 1.
        INetworkService service = createService(CourseTypeSyncService.class);
        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("coursetype");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * method to start getting all events
     *
     * @param context context of calling class
     */
    public final void syncEvents(Context context) {

        // the synced member's own last time (each member keeps its row)
        ArrayList<ArrayList<String>> getLastSyncDetailFromDBList = DBAdapter.selectRows("SELECT checksum_value FROM checksum_users WHERE service_name=? AND user_id=?", ApplicationConstantBase.GET_EVENT_DETAIL, DBAdapter.syncUserId(context));

        // Paged event request from page 1 at offset 0, sent with the last event checksum or "0"
        // when there is none. With several rows the last one read wins.
        String timeStamp = "0";

        if (getLastSyncDetailFromDBList != null && !getLastSyncDetailFromDBList.isEmpty()) {
            for (int i = 0; i < getLastSyncDetailFromDBList.size(); i++) {
                timeStamp = getLastSyncDetailFromDBList.get(i).get(0);
            }
        }
        IPageNetworkService eventListSyncService = (IPageNetworkService) getInstance().createService(EventListSyncService.class);

        if (eventListSyncService != null) {
            CopyOnWriteArrayList<String> totalList = eventListSyncService.getTotalServiceNameList();
            totalList.add(eventListSyncService.getServiceName());
            eventListSyncService.setTotalServiceNameList(totalList);
            eventListSyncService.setModuleType("event");
            eventListSyncService.setContext(context);
            eventListSyncService.setEntityTime(timeStamp);
            eventListSyncService.setPageOffset(0L);
            eventListSyncService.setPageId(1L);
            eventListSyncService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(eventListSyncService);
    }

    /**
     * method to start member course syncing
     *
     * @param service of the member
     */
    public final void startMemberCourseModule(ISyncWorkerService service) {
        // With members left, the head member's token becomes the shared access token and member
        // token, and course sync is checked for that member. With none left, the parent row's
        // token and user id become the shared identity again, so later requests go out as the
        // parent.
        if (memberList != null && memberList.size() > 0) {
            logger.warn("MLog------------startMemberCourseModule------------" + memberList.size());
            ApplicationUtil.accessToken = memberList.get(0).get(1);
            ApplicationUtil.accessTokenMember = memberList.get(0).get(1);
            ApplicationUtil.memberUserId = memberList.get(0).get(0);
            checkCourseModuleSyncStatus(service);
        } else {
            logger.warn("Tracer No Member list is empty");
            try {
                // Only the first parent row is used; an empty row leaves the identity unchanged,
                // and errors are logged.
                String queryString = "SELECT u.user_server_id, us.token FROM user u left join user_setting us on (us.user_id = u.user_server_id)  where u.role='parent'";
                ArrayList<ArrayList<String>> memberArrList1 = ApplicationUtil.getInstance().selectListFromQuery(queryString, context);
                if (memberArrList1 != null && memberArrList1.size() > 0 && memberArrList1.get(0).size() > 0) {
                    ApplicationUtil.accessToken = memberArrList1.get(0).get(1);
                    ApplicationUtil.userId = memberArrList1.get(0).get(0);
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    /**
     * util method to check whether the installed APK allows sync to start
     *
     * @return false if a forced update is pending or the check failed, otherwise true
     */
    public boolean isApkUpToDate(Context context) {
        // Compares the installed version code with `latestapk_version` and `available_build` from
        // the user settings. Sync is allowed unless a newer build is available and the installed
        // code is below the latest. Example: installed 10, available 12, latest 11 gives false;
        // with latest 9 it gives true; with available 0 or not above 10 it gives true. An empty
        // latest counts as 0, a null available build counts as 0, and a value that fails to parse
        // returns false.
        int currentApkVersionCodeInstall = ApplicationUtil.getCurrentIntsallVersion(context);
        try {
            String latestverStr = new UserEntity().getUserSettings("latestapk_version", ApplicationUtil.userId);
            int latestVer;
            if (latestverStr != null && !latestverStr.equals("")) {
                latestVer = Integer.parseInt(latestverStr);
            } else {
                latestVer = 0;
            }
            String availableVersionStr = new UserEntity().getUserSettings("available_build", ApplicationUtil.userId);
            int availableVersion;
            if (availableVersionStr != null) {
                availableVersion = Integer.parseInt(availableVersionStr);
            } else {
                availableVersion = 0;
            }

            if (availableVersion != 0 && availableVersion > currentApkVersionCodeInstall) {
                logger.info("apk user is not having updated apk please update the build in launcher " +
                        "availableVersion is-->  " + availableVersion + " currentApkVersionCodeInstall is-> " +
                        currentApkVersionCodeInstall + " latestVer--> " + latestVer);
                if (currentApkVersionCodeInstall >= latestVer) {
                    logger.info("apk Force check done" + latestVer);
                    logger.info("apk Force check done");
                    return true;
                }
                logger.info("apk force check flag is true");
                return false;
            }
            logger.info("apk user is updated....");
            return true;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return false;
        }
    }

    /**
     * method to add event in calendar
     *
     * @param context context of calling class
     */
    public final void addEventCalendarEvents(Context context) {
        // Same reminder rules as `addActivityCalendarEvents`, applied to the current user's events
        // whose `calender_uri` is 'n'. The start comes from column 10, the end from 13, the title
        // from 2, the description from 3 and the location from 14. No item id or params are
        // passed, and rows are matched back by event id and user id.
        try {

            ArrayList<ArrayList<String>> event = ApplicationUtil.getInstance().uploadListFromDB("event", null, "calender_uri = 'n' AND user_id =" + quoteSql(ApplicationUtil.userId), context);
            for (int i = 0; i < event.size(); i++) {
                String availableFromTime = event.get(i).get(10);
                String availableTillTime = event.get(i).get(13);
                long availableFrom = 0;
                long availableTill = 0;

                ContentValues cv;
                String uri = "";

                // Both times set: two two-minute events for a window over 120 seconds, or one
                // event otherwise; one time set: `parseTime` fills the missing end.
                if (availableFromTime != null && availableTillTime != null) {
                    availableFrom = Long.parseLong(availableFromTime);
                    availableTill = Long.parseLong(availableTillTime);

                    if ((availableTill > availableFrom) && ((availableTill - availableFrom) > 120)) {
                        addCalendarEvent(event.get(i).get(2), event.get(i).get(3), event.get(i).get(14), availableFrom - 120, availableFrom, context, "", "", 0, 0L);
                        String uri2 = addCalendarEvent(event.get(i).get(2), event.get(i).get(3), event.get(i).get(14), availableTill - 120, availableTill, context, "", "", 0, 0L);
                        cv = new ContentValues();
                        cv.put("calender_uri", uri2);
                        ApplicationUtil.getInstance().updateDataInDB("event", cv, context, "event_server_id = " + quoteSql(event.get(i).get(1)) + " AND user_id =" + quoteSql(ApplicationUtil.userId), null);
                    } else {
                        uri = addCalendarEvent(event.get(i).get(2), event.get(i).get(3), event.get(i).get(14), Long.parseLong(event.get(i).get(10)), Long.parseLong(event.get(i).get(13)), context, "", "", 0, 0L);
                        cv = new ContentValues();
                        cv.put("calender_uri", uri);
                        ApplicationUtil.getInstance().updateDataInDB("event", cv, context, "event_server_id = " + quoteSql(event.get(i).get(1)) + " AND user_id =" + quoteSql(ApplicationUtil.userId), null);
                    }
                } else if (availableFromTime != null || availableTillTime != null) {
                    uri = addCalendarEvent(event.get(i).get(2), event.get(i).get(3), event.get(i).get(14), parseTime(availableFromTime, availableTillTime), parseTime(availableTillTime, availableFromTime), context, "", "", 0, 0L);
                    cv = new ContentValues();
                    cv.put("calender_uri", uri);
                    ApplicationUtil.getInstance().updateDataInDB("event", cv, context, "event_server_id = " + quoteSql(event.get(i).get(1)) + " AND user_id =" + quoteSql(ApplicationUtil.userId), null);
                }
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * method to start analytic log sync
     *
     * @param context context of calling class
     */
    public void syncAnalyticLog(Context context) {

        // Fires one `SendBlockAnalyticToServerService` per unsynced `analytic_log` row of the
        // current user. The row's second column is the entity id and its first column the data
        // string. `startCourseSync` calls it only where `checkApplicationPackage` is false.
        ArrayList<ArrayList<String>> getLogDetail = ApplicationUtil.getInstance().uploadListFromDB("analytic_log", null, "user_id = " + quoteSql(ApplicationUtil.userId) + " And is_sync= 'N'", context);

        if (getLogDetail != null && getLogDetail.size() > 0) {

            for (int i = 0; i < getLogDetail.size(); i++) {
                ArrayList<String> logDetailArr = getLogDetail.get(i);
                String serviceNames = logDetailArr.get(1);
                String dataString = logDetailArr.get(0);

                INetworkService service = getInstance().createService(SendBlockAnalyticToServerService.class);

                if (service != null) {
                    service.setEntityID(serviceNames);
                    service.setDataString(dataString);
                    service.setContext(context);
                    service.setInput();
                }

                SyncEventManager.getInstance().fireStartNetworkHit(service);

            }
        }


    }

    /**
     * method to add chat calendar event
     *
     * @param context context of calling class
     */
    public final void addChatCalendarEvents(Context context) {
        // Adds calendar reminders for chat rooms that have not fully passed, that is, when now is
        // before the start or before the end. Every room's `calender_uri` is written afterwards,
        // and it gets "" when nothing was added, so past rooms and unknown types are also stored
        // as "". Parse errors end the pass and are logged.
        try {

            // Get chat from database.
            ArrayList<ArrayList<String>> chat_room = new UserChatEntity(context).getChatRoomDetails();
            long currentTime = ApplicationUtil.getCurrentUnixTime();
            for (int i = 0; i < chat_room.size(); i++) {
                String availableFromTime = chat_room.get(i).get(3);
                long availableFrom = Long.parseLong(availableFromTime);
                String uri = "";
                long availableTill = Long.parseLong(chat_room.get(i).get(5));
                // The params hold "Chat", then the room id, the title, the start and columns 7 and
                // 6 of the room row.
                String params = "Chat|" + chat_room.get(i).get(0) + "|" + chat_room.get(i).get(1) + "|" + chat_room.get(i).get(3) + "|" + chat_room.get(i).get(7) + "|" + chat_room.get(i).get(6);
                int eventType = Integer.parseInt(chat_room.get(i).get(4));

                if (availableFromTime != null && (currentTime < availableFrom || currentTime < availableTill)) {
                    // Types 0 and 1 get one two-minute event before the start. Type 2 passes
                    // recurrence index 1 (daily rule) and type 3 passes index 3 (weekly rule);
                    // both repeat a one-hour event until the day after the room's end. Other types
                    // add nothing.
                    switch (eventType) {
                        case 0: {
                            uri = addCalendarEvent(chat_room.get(i).get(1), chat_room.get(i).get(2), "", availableFrom - 120, availableFrom, context, "", params, 0, 0L);

                            break;
                        }

                        case 1: {
                            uri = addCalendarEvent(chat_room.get(i).get(1), chat_room.get(i).get(2), "", availableFrom - 120, availableFrom, context, "", params, 0, 0L);

                            break;
                        }
                        case 2: {
                            uri = addCalendarEvent(chat_room.get(i).get(1), chat_room.get(i).get(2), "", availableFrom - 120, availableFrom, context, "", params, 1, availableTill);

                            break;
                        }
                        case 3: {

                            uri = addCalendarEvent(chat_room.get(i).get(1), chat_room.get(i).get(2), "", availableFrom - 120, availableFrom, context, "", params, 3, availableTill);

                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                ContentValues cv = new ContentValues();
                cv.put("calender_uri", uri);
                ApplicationUtil.getInstance().updateDataInDB("chat_room", cv, context, "chatroom_id = " + quoteSql(chat_room.get(i).get(0)), null);

            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * method to start topic synchronization
     *
     * @param context context of calling class
     * @param data    module type to be synced
     */
    public final void syncTopicModule(Context context, String data) {
        // The `data` argument becomes the module type. "topic" starts the full topic chain on
        // success, while "addition_topic_concept" only refreshes blocks and activities and is not
        // counted in the run.
        logger.warn("sync manager sync for the module -" + data);
        INetworkService serviceTeacher = createService(TopicSyncService.class);
        if (serviceTeacher != null) {

            // additions of topics and concepts are not counted in the sync summary
            if (!data.equals("addition_topic_concept")) {
                CopyOnWriteArrayList<String> totalList = serviceTeacher.getTotalServiceNameList();
                totalList.add(serviceTeacher.getServiceName());
                serviceTeacher.setTotalServiceNameList(totalList);
            }

            serviceTeacher.setModuleType(data);
            serviceTeacher.setContext(context);
            serviceTeacher.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(serviceTeacher);
    }

    /**
     * sends pending added topics or concepts through the teacher app sync class, looked up by name
     *
     * @param moduleName "topic" or "concept"
     * @param context    context of calling class
     */
    public final void sendPendingTeacherContent(String moduleName, Context context) {
        // Looks up the teacher sync class by name, creates it with its no-argument constructor and
        // calls the matching method with the context. Any other module name does nothing, and a
        // missing class or method is only logged.
        logger.warn("sync manager high frequency teacher start from module-" + moduleName);
        try {
            Class<?> myclass = Class.forName("com.talbevel.teacher.app.background.HighFrequencyTeacherAppSync");
            if (moduleName.equalsIgnoreCase("topic")) {
                myclass.getDeclaredMethod("sendPendingAddedTopic", Context.class).invoke(myclass.newInstance(), context);
            } else if (moduleName.equalsIgnoreCase("concept")) {
                myclass.getDeclaredMethod("sendPendingAddedConcept", Context.class).invoke(myclass.newInstance(), context);
            }
        } catch (ClassNotFoundException e) {
            ApplicationUtil.loggerInfo(e);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * Fires `PendingWorkerSync` at each course sync start.
     */
    public void syncPendingWorkers(Context context) {
        INetworkService service = getInstance().createService(PendingWorkerSync.class);
        if (service != null) {
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Drops the `null,<name>` entry for an add service from the shared sending list once it has
     * succeeded; for example, add_quiz removes "null,add_quiz". A missing entry or a null list is
     * only logged.
     */
    public final void addCalendarEventsTrigger(String serviceName) {

        logger.warn(serviceName + " service remove if succeed");
        SendingListManager sendingListHolder = SendingListManager.getInstance();
        CopyOnWriteArrayList list = sendingListHolder.getSendingList();
        if (list != null) {
            if (sendingListHolder.isInSendingList(serviceName, null)) {
                logger.warn(serviceName + " success else add_assign exist pls remove");
                list.remove("null," + serviceName);
                logger.warn(serviceName + " success else add_assign exist after remove mapSyncSummery" + list);
            } else {
                logger.warn(serviceName + " success else add_assign not exist");
            }
        } else {
            logger.warn(serviceName + " success worker success called else list null");
        }
    }

    /**
     * One attachment download per course; the course id is passed as the entity id.
     */
    public final void syncFileAttachments(Context context, String entityID) {
        INetworkService fileAttachmentDownloadService = createService(FileAttachmentDownloadService.class);

        if (fileAttachmentDownloadService != null) {
            CopyOnWriteArrayList<String> totalList = fileAttachmentDownloadService.getTotalServiceNameList();
            totalList.add(fileAttachmentDownloadService.getServiceName());
            fileAttachmentDownloadService.setTotalServiceNameList(totalList);
            fileAttachmentDownloadService.setEntityID(entityID);
            fileAttachmentDownloadService.setContext(context);
            fileAttachmentDownloadService.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(fileAttachmentDownloadService);
    }

    /**
     * Like `startFileSync`, but with module "resourcefile_attach". An `imageFlag` of true sets
     * `FILE_SYNC_FLAG`, and false leaves the flag as it is. It is synchronized with the other
     * download starters.
     */
    public final synchronized void startResourceFileSync(Context context, boolean imageFlag) {

        if (imageFlag) {
            ApplicationConstantBase.FILE_SYNC_FLAG = true;
        } else {
            logger.warn("sync no need to set flag true as its forum image downloading" + imageFlag);
        }
        INetworkService service = createService(ResourceFileSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setModuleType("resourcefile_attach");
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Sends the action with the boolean extra "servicestatus" through the given context's local
     * broadcast manager rather than the field's. Example: progress dismiss with true after a
     * course file upload succeeds.
     */
    public final void sendLocalBroadcast(String typeOfListener, Context context, boolean flag) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(typeOfListener);
        intent.setAction(typeOfListener);
        bundle.putBoolean("servicestatus", flag);
        intent.putExtras(bundle);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * method to check course module sync status
     *
     * @param service WorkerService
     */
    public final boolean checkCourseModuleSyncStatus(ISyncWorkerService service) {
        // Decides what a run does for the current token and returns true when it started a course
        // sync. On the first sync or a manual one, a full course sync starts if `isApkUpToDate`
        // allows it. Otherwise, unless the shared preferences show a forced update, it restarts a
        // failed course sync together with files and images, starts a pending course content sync,
        // or replays last run's failed modules, and then resumes pending image and file downloads.
        // Offline or without a token it does nothing.
        logger.warn("MLog------------checkCourseModuleSyncStatus------------");

        Context context = service.getWorkerContext();
        logger.warn("sync start application first sync is ==== " + ApplicationUtil.IS_FIRST);
        ArrayList<ArrayList<String>> paramList = new ArrayList<>();
        boolean isActionNeeded = false;
        if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
            if (ApplicationUtil.IS_FIRST.equals("yes") || ApplicationConstantBase.MANUAL_SYNC_FLAG) {
                logger.warn("sync start check start for modules is inside manual or first is yes == ApplicationUtil.IS_FIRST " + ApplicationUtil.IS_FIRST + " === ApplicationConstant.MANUAL_SYNC_FLAG == " + ApplicationConstantBase.MANUAL_SYNC_FLAG);
                // `IS_FIRST` and `MANUAL_SYNC_FLAG` are used up before the apk check, so a refused
                // check does not retry on the next call.
                ApplicationUtil.IS_FIRST = "no";
                ApplicationConstantBase.MANUAL_SYNC_FLAG = false;
                boolean isUpdateServiceCall1 = isApkUpToDate(service.getWorkerContext());
                if (isUpdateServiceCall1) {
                    startCourseSync(context);
                    isActionNeeded = true;
                }
                // The session cache is cleared whether or not the course sync started.
                AppCache.getInstance().sessions.clear();
            } else {

                try {
                    boolean isApkForceUpdated = false;
                    try {
                        SharedPreferences sharedPreFerence = context.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE);
                        int currentApkVersionCodeInstall = ApplicationUtil.getCurrentIntsallVersion(context);

                        int latestApkVersion = 0;
                        if (sharedPreFerence.contains("latestapk_version")) {
                            latestApkVersion = sharedPreFerence.getInt("latestapk_version", 0);
                        }

                        int availableVersion = 0;
                        if (sharedPreFerence.contains("available_build")) {
                            availableVersion = sharedPreFerence.getInt("available_build", 0);
                        }
                        // A forced update means a build above the installed one is available and
                        // the installed code is below the latest. Example: installed 10, available
                        // 12, latest 11 blocks the sync. An error while reading the preferences
                        // leaves it false.
                        if (availableVersion != 0) {
                            if (availableVersion > currentApkVersionCodeInstall) {
                                if (currentApkVersionCodeInstall < latestApkVersion) {
                                    isApkForceUpdated = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                    }
                    if (!isApkForceUpdated) {
                        UserEntity userEntity = new UserEntity();
                        // this flag is true when course sync has failed.
                        boolean lastSyncFailedStatus = userEntity.fetchSyncStatusFromDB();
                        // A failed last sync with no course sync running: course sync starts, and
                        // then file and image downloads start if they are not already running.
                        if (lastSyncFailedStatus && !ApplicationConstantBase.COURSE_SYNC_FLAG) {
                            logger.warn("sync start course content sync is pending so start sync");
                            startCourseSync(context);

                            if (!ApplicationConstantBase.FILE_SYNC_FLAG) {
                                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                                    Intent syncServiceIntent = new Intent("com.refresh.syncstarted");
                                    syncServiceIntent.setAction("com.refresh.syncstarted");
                                    broadcastManager.sendBroadcast(syncServiceIntent);

                                    ApplicationConstantBase.FILE_SYNC_FLAG = true;
                                    logger.warn("sync start FILE sync is pending so please start");
                                    startFileSync(context, true);
                                }
                            }

                            if (!ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                                if (ApplicationUtil.accessToken != null && !ApplicationUtil.accessToken.equals("") && ApplicationUtil.checkInternetConn(context)) {
                                    ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
                                    logger.warn("sync start IMAGE sync is pending so please start");
                                    syncImages(context);
                                }
                            }
                            isActionNeeded = true;

                        } else if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                            // Course content not marked complete: course sync starts and the
                            // failed-list status is updated.
                            boolean coursecompletionMarkerStatus = userEntity.courseContenSyncStatus();
                            if (!coursecompletionMarkerStatus) {
                                logger.warn("sync start course content sync is pending so start sync");
                                startCourseSync(context);

                                try {
                                    userEntity.updateSyncFailedListStatus();
                                } catch (Exception e) {
                                    ApplicationUtil.loggerInfo(e);
                                }
                                isActionNeeded = true;

                            } else {
                                // restart the modules that failed in the last sync
                                paramList = userEntity.getSyncFailedList();
                                // Each failed worker name maps to its starter, and several names
                                // share one starter; for example, all three forum names restart
                                // `syncForums`. Unknown names and the CSS download are skipped.
                                // With no failed modules, the next timer is scheduled instead.
                                if (!paramList.isEmpty() && !ApplicationConstantBase.COURSE_SYNC_FLAG) {
                                    logger.warn("sync start for failed modules " + paramList.size());
                                    for (int i = 0; i < paramList.size(); i++) {
                                        String paramValue = paramList.get(i).get(0);
                                        if (paramValue != null) {
                                            if (paramValue.trim().equals("talbevel_enrol_get_users_courses_List") || paramValue.trim().equals(ApplicationConstantBase.GET_COURSE_ENROLLED_DETAIL)) {
                                                syncCourses(context);
                                            } else if (paramValue.trim().equals("talbevel_enrol_get_users_courses_completion")) {
                                                syncCourseCompletion(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_course_topics_List") || paramValue.trim().equals(ApplicationConstantBase.GET_COURSE_TOPIC_DETAIL_LIST)) {
                                                syncTopicModule(context, "topic");
                                            } else if (paramValue.trim().equals("local_melimucourse_get_survey_List") || paramValue.trim().equals(ApplicationConstantBase.GET_COURSE_SURVEY_DETAIL)) {
                                                syncSurveyList(context);
                                            } else if (paramValue.trim().equals(ApplicationConstantBase.GET_PARTICIPANT_LIST_DETAIL)) {
                                                syncParticipants(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_get_survey_List")) {
                                                syncSurveyList(context);
                                            } else if (paramValue.trim().equals(ApplicationConstantBase.GET_EVENT_DETAIL)) {
                                                syncEvents(context);
                                            } else if (paramValue.trim().equals(ApplicationConstantBase.FILE_DOWNLOAD_DUMMY) && !ApplicationConstantBase.FILE_SYNC_FLAG) {
                                                startFileSync(context, false);
                                            } else if (paramValue.trim().equals(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY) && !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                                                syncImages(context);
                                            } else if (paramValue.trim().equals(ApplicationConstantBase.GET_CSS_DOWNLOAD)) {
                                                // nothing to restart for CSS download
                                            } else if (paramValue.trim().equals("local_melimucourse_get_forums_List")
                                                    || paramValue.trim().equals("local_melimucourse_get_forum_discussions_checksum")
                                                    || paramValue.trim().equals("local_melimucourse_get_discussions_post_checksum")) {
                                                syncForums(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_get_topic_resources_List")) {
                                                syncTopicResources(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_get_quizzes_List")) {
                                                syncQuizzes(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_get_quiz_questions_List")) {
                                                syncQuizQuestions(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_get_category_questions_List")) {
                                                syncQuizQuestionBank(context);
                                            } else if (paramValue.trim().equals("local_melimucourse_get_assignment_List")) {
                                                syncAssignments(context);
                                            } else if (paramValue.trim().equals(ApplicationConstantBase.GET_DELETED_ITEM_CHECKSUM)) {
                                                syncDeletedContent(context);
                                            }
                                        }

                                    }
                                    // For updating the temporary status of failed modules after calling the service
                                    try {
                                        // The failed-list status is updated once, after all the
                                        // restarts have been fired.
                                        userEntity.updateSyncFailedListStatus();
                                    } catch (Exception e) {
                                        ApplicationUtil.loggerInfo(e);
                                    }
                                } else {
                                    logger.warn("sync start schedule timer please");
                                    scheduleSyncTimer();
                                }
                            }

                            // now call imageFile sync if it is pending
                            if (userEntity.fetchImageSyncStatus() && !ApplicationConstantBase.IMAGE_SYNC_FLAG) {
                                // Still inside the no-course-sync branch, after either sub-branch
                                // above: pending images resume first, then pending files with a
                                // sync-started broadcast.
                                ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
                                logger.warn("sync start for image pending so please start");
                                syncImages(context);
                            }

                            // now call file sync if it is pending
                            if (userEntity.fetchFileSyncStatus() && !ApplicationConstantBase.FILE_SYNC_FLAG) {

                                Intent syncServiceIntent = new Intent("com.refresh.syncstarted");
                                syncServiceIntent.setAction("com.refresh.syncstarted");
                                broadcastManager.sendBroadcast(syncServiceIntent);

                                ApplicationConstantBase.FILE_SYNC_FLAG = true;
                                logger.warn("sync start for file pending so please start");
                                startFileSync(context, true);
                            }
                        } else {
                            logger.warn("sync log start no action required");
                        }
                    } else {
                        logger.warn("sync log no need to start sync as its force update");
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        } else {
            logger.warn("sync start not done either user is offline or not having internet connection");
        }
        return isActionNeeded;
    }

    /**
     * adds an event with a reminder to the device calendar
     *
     * @return uri of the created event, "n" when the reminder could not be added, "" otherwise
     */
    public final String addCalendarEvent(String title, String description, String location, long startTime, long endTime, Context context, String itemId, String params, int recurrenceType, long recurrenceEnd) {
        // startTime and endTime are Unix seconds and are multiplied by 1000 for the calendar
        // provider. recurrenceEnd is Unix seconds too and is converted the same way. When
        // checkDeviceOSVersion is true the event is only written after WRITE_CALENDAR is confirmed
        // at run time. Otherwise the same event is written without that check.
        boolean checkDeviceOSVersion = ApplicationUtil.checkDeviceOSVersion();
        // The reminder fires 5 minutes before the start, with method 1. The calendar id is fixed
        // at "1" and the event timezone at GMT. The returned string is what the callers store as
        // `calender_uri`.
        Integer reminderMinutes = 5;
        Boolean trueValue = true;
        Integer one = 1;
        if (checkDeviceOSVersion) {
            boolean permissionGranted;
            // 0 is `PERMISSION_GRANTED`. Without it, the permission is requested with request code
            // 5 and "" is returned, so callers store "" and the row is no longer 'n'.
            if (ContextCompat.checkSelfPermission(ApplicationUtil.context, "android.permission.WRITE_CALENDAR") == 0) {
                permissionGranted = true;
            } else {
                // `ApplicationUtil.context` has to be an `AppCompatActivity` here, or the cast
                // throws.
                ActivityCompat.requestPermissions((AppCompatActivity) ApplicationUtil.context,
                        new String[]{"android.permission.WRITE_CALENDAR"}, 5);
                permissionGranted = false;
            }
            if (permissionGranted) {
                Calendar reminderCalendar = Calendar.getInstance();
                ContentValues eventValues = new ContentValues();
                eventValues.put("calendar_id", "1");
                eventValues.put("title", title);
                eventValues.put("description", Html.fromHtml(description).toString());
                eventValues.put("dtstart", Long.valueOf(startTime * 1000L));
                eventValues.put("eventLocation", location);
                eventValues.put("eventStatus", one);
                TimeZone zone = TimeZone.getDefault();
                eventValues.put("eventTimezone", "GMT");
                eventValues.put("hasAlarm", one);
                int sdkVersion = Build.VERSION.SDK_INT;
                Uri eventsUri = Uri.parse("content://com.android.calendar/events");
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Calendar untilCalendar = Calendar.getInstance();
                untilCalendar.setTimeInMillis(recurrenceEnd * 1000L);
                // The until date is the day after `recurrenceEnd` in the device's default time
                // zone, formatted yyyyMMdd, so occurrences on the end day itself still fall before
                // it.
                untilCalendar.add(Calendar.DATE, 1);
                String untilDate = format.format(untilCalendar.getTime());
                // Recurring events get an RRULE and a one-hour duration instead of `dtend`, since
                // the calendar provider takes a duration for repeating events and an end time for
                // single ones.
                if (recurrenceType != 0) {
                    eventValues.put("rrule", this.frequencyRules[recurrenceType] + untilDate);
                    eventValues.put("duration", "P3600S");
                } else {
                    eventValues.put("dtend", Long.valueOf(endTime * 1000L));
                }
                eventValues.put("customAppPackage", context.getPackageName());
                eventValues.put("customAppUri", params);
                ContentResolver contentResolver = context.getContentResolver();
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                long timeInMillis1 = Calendar.getInstance().getTimeInMillis();
                ContentValues extraValues = new ContentValues();
                extraValues.put("dtstart", Long.valueOf(timeInMillis));
                extraValues.put("dtend", Long.valueOf(timeInMillis1));
                extraValues.put("calendar_id", one);
                extraValues.put("eventTimezone", "GMT");
                extraValues.put("eventStatus", one);
                extraValues.put("hasAlarm", one);
                extraValues.put("hasExtendedProperties", trueValue);
                extraValues.put("sync_events", trueValue);
                Uri insertedUri = context.getContentResolver().insert(eventsUri, eventValues);
                String result;
                if (insertedUri != null) {
                    // The new event id is the last path segment of the returned URI; for example,
                    // `.../events/57` gives 57.
                    long eventId = Long.parseLong(insertedUri.getLastPathSegment());
                    ContentValues reminderValues = new ContentValues();
                    reminderValues.put("event_id", Long.valueOf(eventId));
                    reminderValues.put("method", one);
                    reminderValues.put("minutes", reminderMinutes);
                    try {
                        contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues);
                        result = insertedUri.toString();
                    } catch (Exception e) {
                        // When the reminder insert fails the event is removed again, and "n" keeps
                        // the source row pending for the next pass.
                        context.getContentResolver().delete(insertedUri, null, null);
                        ApplicationUtil.loggerInfo(e);
                        result = "n";
                    }
                } else {
                    result = "";
                }
                if (itemId != "" && params != "") {
                    long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
                    long offloadTime = ApplicationConstant.ASSIGNMENT_REMINDER_OFLOAD_TIME;
                    reminderCalendar.setTimeInMillis((currentUnixTime + offloadTime + 60000L) * 1000L - offloadTime);
                    reminderCalendar.setTimeZone(zone);
                }
                return result;
            }
            return "";
        }
        Calendar reminderCalendar = Calendar.getInstance();
        ContentValues eventValues = new ContentValues();
        eventValues.put("calendar_id", "1");
        eventValues.put("title", title);
        eventValues.put("description", Html.fromHtml(description).toString());
        long startMillis = startTime * 1000L;
        eventValues.put("dtstart", Long.valueOf(startMillis));
        eventValues.put("eventLocation", location);
        eventValues.put("eventStatus", one);
        TimeZone zone = TimeZone.getDefault();
        eventValues.put("eventTimezone", "GMT");
        eventValues.put("hasAlarm", one);
        int sdkVersion = Build.VERSION.SDK_INT;
        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar untilCalendar = Calendar.getInstance();
        untilCalendar.setTimeInMillis(recurrenceEnd * 1000L);
        untilCalendar.add(Calendar.DATE, 1);
        String untilDate = format.format(untilCalendar.getTime());
        if (recurrenceType != 0) {
            eventValues.put("rrule", this.frequencyRules[recurrenceType] + untilDate);
            eventValues.put("duration", "P3600S");
        } else {
            eventValues.put("dtend", Long.valueOf(endTime * 1000L));
        }
        eventValues.put("customAppPackage", context.getPackageName());
        eventValues.put("customAppUri", params);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues extraValues = new ContentValues();
        extraValues.put("dtstart", Long.valueOf(startMillis));
        extraValues.put("dtend", Long.valueOf(endTime * 1000L));
        extraValues.put("calendar_id", one);
        extraValues.put("eventTimezone", "GMT");
        extraValues.put("eventStatus", one);
        extraValues.put("hasAlarm", one);
        extraValues.put("hasExtendedProperties", trueValue);
        extraValues.put("sync_events", trueValue);
        // Same insert, reminder and removal steps as in the permission branch above.
        Uri insertedUri = context.getContentResolver().insert(eventsUri, eventValues);
        String result;
        if (insertedUri != null) {
            long eventId = Long.parseLong(insertedUri.getLastPathSegment());
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("event_id", Long.valueOf(eventId));
            reminderValues.put("method", one);
            reminderValues.put("minutes", reminderMinutes);
            try {
                contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), reminderValues);
                result = insertedUri.toString();
            } catch (Exception e) {
                context.getContentResolver().delete(insertedUri, null, null);
                ApplicationUtil.loggerInfo(e);
                result = "n";
            }
        } else {
            result = "";
        }
        if (itemId != "" && params != "") {
            long currentUnixTime = ApplicationUtil.getCurrentUnixTime();
            long offloadTime = ApplicationConstant.ASSIGNMENT_REMINDER_OFLOAD_TIME;
            reminderCalendar.setTimeInMillis((currentUnixTime + offloadTime + 60000L) * 1000L - offloadTime);
            reminderCalendar.setTimeZone(zone);
        }
        return result;
    }

    /**
     * method to get log file paths from a directory
     *
     * @param directory String , directory path
     * @return ArrayList<String> log file path list
     */
    public final ArrayList<String> getLogFilePaths(String directory) {
        // Not recursive: only files directly in the folder whose name contains `.Log`
        // (case-sensitive) are returned, as absolute paths. A missing folder gives an empty list,
        // and a listing error is logged, keeping whatever was collected so far.
        ArrayList<String> logFilesPaths = new ArrayList<>();
        File dir = new File(directory);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            try {
                for (File f : files) {
                    if (!f.isDirectory() && f.getName().contains(".Log")) {
                        logFilesPaths.add(f.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }

        return logFilesPaths;
    }

    /**
     * method to start all file download
     *
     * @param context   context of calling class
     * @param isManager boolean , manager status
     */
    public final synchronized void startFileSync(Context context, boolean isManager) {

        // With `isManager` true, `FILE_SYNC_FLAG` is set, and the file placeholder worker clears
        // it on success or failure. False, used for forum downloads and failed-module restarts,
        // leaves the flag unset. It is synchronized with the other download starters.
        if (isManager) {
            ApplicationConstantBase.FILE_SYNC_FLAG = true;
        } else {
            logger.warn("sync no need to set flag true as its forum image downloading" + isManager);
        }
        INetworkService service = createService(ResourceFileSyncService.class);

        if (service != null) {
            CopyOnWriteArrayList<String> totalList = service.getTotalServiceNameList();
            totalList.add(service.getServiceName());
            service.setTotalServiceNameList(totalList);
            service.setContext(context);
            service.setInput();
        }

        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    /**
     * Returns the static id, so every instance reports the same run.
     */
    public String getSyncId() {
        return syncId;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it; for example, `a'b` becomes
     * `'a''b'`. A null value becomes the quoted text `'null'` through `String.valueOf`.
     */
    private static String quoteSql(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Counts one member's site info answer, success or failure. When the count equals the member
     * list size, it goes back to 0, member site info is marked complete, and course sync starts for
     * the first member.
     */
    private void countMemberSiteInfo(ISyncWorkerService worker) {
        // Example with 3 members: the third answer raises the count to 3, resets it to 0 and
        // starts the member walk with the first member.
        logger.warn("here to start the course count -" + siteInfoCount);
        siteInfoCount++;
        if (memberList != null && memberList.size() == siteInfoCount) {
            siteInfoCount = 0;
            ApplicationConstant.MEMBER_SITE_INFO_COMPLETE = true;
            startMemberCourseModule(worker);
        }
    }

    /**
     * Falls back to the other time when this one is null; for example, (null, "900") gives 900. If
     * both are null, a `NumberFormatException` is thrown, which the callers avoid by checking that
     * at least one is set.
     */
    private static long parseTime(String value, String fallback) {
        return Long.parseLong(value != null ? value : fallback);
    }

    /**
     * The activity wall callbacks have empty bodies, so events and notifications delivered to this
     * manager are ignored.
     */
    @Override
    public void onEventReceived(ActivityEvent event) {

    }

    @Override
    public void onNotificationReceived(ActivityNotification notification) {

    }

    @Override
    public void onEventRemoved(ActivityEvent event) {

    }

    /**
     * Empty; `syncInteruppted` calls it after adding the calendar entries.
     */
    public final void onSyncCleanup() {
    }

    /**
     * The schedule-time callbacks do nothing in this class; `scheduleSyncTimer` passes its delay
     * to `SyncEventManager` instead.
     */
    @Override
    public void setSyncHighScheduleTime(Context context) {

    }

    @Override
    public void setSyncScheduleTime(long syncDelay) {

    }
}
