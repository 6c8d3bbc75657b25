/*
 * Lists courses held as sessions and handles session subscription. startSync fires
 * GetSessionListService, and workerSucceed turns its courses into rows of [fullname, teacher, id,
 * summary] for showFetched. A tap stores the row in openedCourse and fires SessionListSyncService
 * with the course id; whether that worker succeeds or fails, showSessions reads the stored
 * sessions on a background thread and shows a dialog. The dialog's neutral button calls subscribe,
 * whose enroll or unenroll worker reports back through showSubscribed. openedCourse is shared
 * between the tap and the callback, so a second tap before the first worker ends makes both
 * callbacks show the newer course.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

import com.talbevel.app.bean.CourseListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.EnrollEventService;
import com.talbevel.app.sync.syncmanager.GetSessionListService;
import com.talbevel.app.sync.syncmanager.SessionListSyncService;
import com.talbevel.app.sync.syncmanager.UnEnrollEventSyncService;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.model.CourseListResponse;
import app.model.EventSubscriptionDTO;

/**
 * The courses held as sessions (fetched when the screen opens) with their teacher; a tap asks the
 * server for the course's sessions and shows the ones stored, with a button that subscribes the
 * member to the course's sessions (or, once subscribed, unsubscribes).
 */
public class SessionFormatCourse extends TalbevelListScreen {

    /** The course row tapped last, whose sessions are asked for. */
    public volatile ArrayList<String> openedCourse;

    @Override
    public String screenTitle() {
        return label("conferencesessionsub", getString(R.string.i2_sessions));
    }

    /**
     * Rows [course, teacher, id, summary] once fetched.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return fetchedRows;
    }

    @Override
    public void startSync() {
        INetworkService service = createWorker(GetSessionListService.class, "session");
        if (service != null) {
            // workerSucceed reads the answer back through getServiceResponse; it adds rows only
            // when that is a CourseListResponse with a non-null course list.
            service.setEntityDTO(new CourseListResponse());
            runWorker(service);
        }
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // Dispatch is by worker class. A GetSessionListService answer with no course list matches
        // none of the branches, and nothing is shown.
        if (service instanceof GetSessionListService && service.getServiceResponse() instanceof CourseListResponse
                && ((CourseListResponse) service.getServiceResponse()).getCourses() != null) {
            ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();
            for (CourseListDTO course : ((CourseListResponse) service.getServiceResponse()).getCourses()) {
                // This column order fixes the indexes used below: 0 is the title, 2 is the course
                // id for queries, and 3 is the summary.
                courses.add(row(course.fullname, course.teacher, course.id, course.summary));
            }
            showFetched(courses);
        } else if (service instanceof SessionListSyncService) {
            // The worker carries no row, so the course comes from openedCourse.
            showSessions(openedCourse);
        } else if (service instanceof EnrollEventService) {
            showSubscribed(R.string.i2_subscribed);
        } else if (service instanceof UnEnrollEventSyncService) {
            showSubscribed(R.string.i2_unsubscribed);
        }
    }

    /**
     * Asks the server for the course's sessions and shows them once the ask ends (when there is no
     * connection, at once).
     */
    @Override
    public void onRowClick(ArrayList<String> row) {
        openedCourse = row;
        INetworkService sessions = createWorker(SessionListSyncService.class, "sessionlist");
        if (sessions == null) {
            showSessions(row);
            return;
        }
        // Column 2 holds the course id that the row was built with.
        sessions.setEntityID(column(row, 2));
        runWorker(sessions);
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        super.workerFailed(service);
        // A failed session fetch still shows whatever sessions are stored. A failed
        // GetSessionListService gets no handling here beyond the super call.
        if (service instanceof SessionListSyncService) {
            showSessions(openedCourse);
        } else if (service instanceof EnrollEventService) {
            showSubscribed(R.string.i2_subscribe_failed);
        } else if (service instanceof UnEnrollEventSyncService) {
            showSubscribed(R.string.i2_unsubscribe_failed);
        }
    }

    /**
     * Shows the course's summary and its stored sessions with their days.
     */
    public void showSessions(final ArrayList<String> row) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The text starts with the summary. Each stored session appends a "<br/>" line
                // with column 3, a colon and the date of column 0, and Html.fromHtml renders both
                // the summary markup and these breaks.
                final StringBuilder text = new StringBuilder(column(row, 3));
                for (ArrayList<String> session : new EventsEntity(context).loadSessionList(column(row, 2))) {
                    text.append("<br/>").append(column(session, 3)).append(": ").append(dateOf(column(session, 0)));
                }
                // Both database reads run off the main thread. The course counts as subscribed
                // only when is_subscribed is exactly "1"; a missing row or any other value offers
                // Subscribe.
                final boolean subscribed = "1".equals(DBAdapter.selectValue("SELECT is_subscribed FROM course_user WHERE course_server_id=? AND user_id=?",
                        column(row, 2), DBAdapter.syncUserId(context)));
                // Dialogs must be built on the main thread, so the results are handed back to it.
                ApplicationUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context).setTitle(column(row, 0)).setMessage(Html.fromHtml(text.toString()))
                                .setPositiveButton(R.string.ok_text, null)
                                .setNeutralButton(subscribed ? R.string.i2_unsubscribe : R.string.i2_subscribe, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The current state is passed as the unsubscribe flag, so
                                        // the button toggles: subscribed leads to unsubscribe, and
                                        // not subscribed leads to subscribe.
                                        subscribe(row, subscribed);
                                    }
                                }).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Subscribes the member to the course's sessions (the worker flags the enrolment and puts the
     * sessions in the calendar), or unsubscribes (the worker clears both).
     */
    public void subscribe(ArrayList<String> row, boolean unsubscribe) {
        INetworkService service = unsubscribe ? createWorker(UnEnrollEventSyncService.class, "unsubscribe")
                : createWorker(EnrollEventService.class, "subscribe");
        // When no worker is created, checkInternet is called and nothing is fired.
        if (service == null) {
            checkInternet(context);
            return;
        }
        EventSubscriptionDTO subscription = new EventSubscriptionDTO();
        subscription.courseId = column(row, 2);
        // The subscription is sent for the sync user and the course id from column 2.
        subscription.userId = DBAdapter.syncUserId(context);
        service.setEntityDTO(subscription);
        runWorker(service);
    }

    public void showSubscribed(final int message) {
        // Worker callbacks can arrive off the main thread, so the message is posted to it.
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                displayErrorMsg(context.getString(message));
            }
        });
    }
}
