/*
 * Exercises the app's sync runs end to end on Robolectric, each test starting the app and its test
 * server through Device.start() and ending them in endApp. Most tests log in through loggedIn,
 * then call runOver so the login's sync is over before they change the server's store or the local
 * database and trigger a later sync with reconnect, a relaunch, a notification tap or a screen
 * action. Tests then wait with Device.settle on a predicate and assert both the screen texts and
 * the stored rows. The sync flags in ApplicationConstantBase are static state shared by the app
 * and these checks, which is why runOver polls them.
 */
package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.sync.NotificationThread;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * Sync runs as the parent app runs them from its own start (stubs.device.Device) against the server stand-in: the
 * run after the login ends, and what needs a later run works: reconnecting uploads pending work, a relaunch opens
 * the dashboard, a notification tap opens its screen, and the poll logs out a parent the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Assets.class, instrumentedPackages = "stubs.device")
public class SyncRunTest {

    /**
     * Runs after every test, passing or failing, so the next test does not inherit the app's
     * worker threads or its server.
     */
    @After
    public void endApp() throws Exception {
        // The worker pools end before the device stops, so no queued sync work is still running
        // when the device shuts down.
        Device.endWorkerPools();
        Device.stop();
    }

    /**
     * Two syncs must end before the reconnect: the login's run and the course sync the drawer
     * starts; a reconnect then uploads a note that was only written locally.
     */
    @Test
    public void afterTheFirstRunAndTheCourseListsSyncEndReconnectingRunsASyncThatUploadsPendingWork() throws Exception {
        LmsServer server = Device.start();
        Activity home = runOver(loggedIn());
        // After runOver the main sync flag is false and notification 1212 has not been posted.
        assertFalse(ApplicationConstantBase.SYNC_FLAG);
        assertEquals(null, shadowOf(notifications(home)).getNotification(1212));
        // the drawer's course list (27) syncs the courses, a sync that ends as a run does
        assertTrue(((Home) home).navigationView.getMenu().performIdentifierAction(27, 0));
        // The course sync is given 2 to start before runOver waits for every sync flag to clear.
        home = runOver(Device.settle(home, 2, activity -> false));

        // a note written offline, then the connection comes back
        ContentValues note = new ContentValues();
        // The row is inserted without a flag or server_id, as a note written offline would be, so
        // only the sync can set its flag to done.
        note.put("user_id", "101");
        note.put("course_id", "11");
        note.put("topic_id", "0");
        note.put("description", "Bring the geometry set");
        note.put("subject", "Reminder");
        note.put("timestamp", ApplicationUtil.getCurrentUnixTime());
        long id = DBAdapter.getDatabase().insert("notes", null, note);
        // reconnect only sends the two broadcasts; the wait for the upload follows it.
        home = reconnect(home);

        // The note counts as uploaded once its local flag reads done, which is checked by its
        // local row id.
        home = Device.settle(home, 30, activity -> "done".equals(DBAdapter.selectValue("SELECT flag FROM notes WHERE id=?", "" + id)));
        assertEquals("done", DBAdapter.selectValue("SELECT flag FROM notes WHERE id=?", "" + id));
        assertTrue(server.store.records("notes").toString().contains("Bring the geometry set"));
        // Lets the reconnect's run finish, which also fetches the notes list back from the server.
        runOver(home);
        // the run's notes list stores the note over the uploaded row
        assertEquals("[[101, Bring the geometry set]]", DBAdapter.selectRows("SELECT user_id, description FROM notes WHERE server_id IN"
                + " (SELECT server_id FROM notes WHERE id=?)", "" + id).toString());
    }

    @Test
    public void afterAProfileSaveAndTheSponsorsCourseSyncAReconnectSyncsAgainAndItsRunEnds() throws Exception {
        LmsServer server = Device.start();
        // Saves her profile, then starts a course sync from the Sponsors menu entry, and checks
        // that a reconnect after both still syncs and its run ends.
        Home home = (Home) runOver(loggedIn());
        home.profileImage.performClick();
        // The profile form needs a moment to open; its city field is found by the i2_city label
        // text.
        Device.fill(Device.settle(home, 2, activity -> false).getWindow().getDecorView(), home.getString(R.string.i2_city), "Mumbai");
        Device.tap(home, home.getString(R.string.savebtntxt));
        // The save is done once the server's copy of user 101 holds the new city.
        Device.settle(home, 15, activity -> "Mumbai".equals(server.store.user("101").get("city").getAsString()));
        // the Sponsors screen's detail call starts a course sync, which ends as a run does
        assertTrue(home.navigationView.getMenu().performIdentifierAction(2, 0));
        runOver(Device.settle(home, 2, activity -> false));

        // runOver after the city check proves the reconnect's run itself ends, not only its first
        // step.
        runOver(reconnectStoresHerNewCity(server, home));
    }

    @Test
    public void aReconnectWhileALaterRunIsGoingLeavesThatRunToEndAndTheNextReconnectSyncsAgain() throws Exception {
        LmsServer server = Device.start();
        Activity home = runOver(loggedIn());
        // The inner reconnect starts a run; after 1 the second reconnect comes while that run is
        // still going.
        home = reconnect(Device.settle(reconnect(home), 1, activity -> false));
        runOver(home);

        // A reconnect after the earlier run has ended must start a fresh sync, shown by the new
        // city reaching the local user table.
        runOver(reconnectStoresHerNewCity(server, home));
    }

    @Test
    public void relaunchOfALoggedInParentOpensTheDashboardAndSyncsAgain() throws Exception {
        LmsServer server = Device.start();
        Activity home = runOver(loggedIn());
        // the parent's city changes on the server meanwhile
        server.store.user("101").addProperty("city", "Mumbai");

        // The relaunch counts as synced once the local user row for 101 holds the city changed on
        // the server.
        Predicate<Activity> synced = activity -> "Mumbai".equals(DBAdapter.selectValue("SELECT city FROM user WHERE user_server_id='101'"));
        // Launching to R.id.layScroll restarts from the splash; with a stored login it should open
        // the dashboard, not the login screen.
        home = Device.settle(Device.launch(R.id.layScroll), 30, synced);

        assertTrue(Device.screenTexts(home).toString(), Device.showsText(home.getString(R.string.parent_dashboard)).test(home));
        assertTrue("the relaunch's sync stores the parent's new city", synced.test(home));
        // Waits for the relaunch's run to end so teardown does not cut it off.
        runOver(home);
    }

    @Test
    public void tappingTheMessageAndTheSyncNotificationOpensTheirScreens() throws Exception {
        Device.start();
        Activity home = runOver(loggedIn());
        // Builds the push as the messaging service receives it: a sender and a JSON message asking
        // for a sync and a shown notification.
        Bundle push = new Bundle();
        push.putString("from", "talbevel-sender");
        push.putString("message", "{\"activity_type\":\"message\",\"notification_type\":\"add\",\"activity_id\":\"903\","
                + "\"activity_name\":\"Lena Fischer\",\"sync_required\":true,\"show_notification\":true}");
        // Robolectric creates the listener service and the message is handed to it directly.
        Robolectric.setupService(TalbevelFCMListenerService.class).onMessageReceived(new RemoteMessage(push));
        // The message notification is posted under id 1121223; the test waits for it before
        // tapping.
        home = Device.settle(home, 30, activity -> shadowOf(notifications(activity)).getNotification(1121223) != null);

        home = tap(home, shadowOf(notifications(home)).getNotification(1121223), Device.showsText("Lena Fischer"));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains("Lena Fischer"));
        // The opened screen must not still show the kids data progress text, so the tap leads to
        // the message and not to a loading state.
        assertFalse(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.kidsDataProgress)));

        // the notification the poll shows while a sync runs
        new NotificationThread(home).showSyncNotification();
        // showSyncNotification posts id 1212, the same id runOver waits to see gone; tapping it
        // opens the sync summary.
        home = tap(home, shadowOf(notifications(home)).getNotification(1212), Device.showsText(home.getString(R.string.syncsummaryheading)));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.syncsummaryheading)));
        // runOver requires 1212 to be gone, so the run it waits for must also clear this
        // notification.
        runOver(home);
    }

    @Test
    public void pollLogsOutASuspendedADeletedAndAPasswordChangedParentAfterTheNextRefusedCall() throws Exception {
        LmsServer server = Device.start();
        Activity home = loggedIn();
        // Runs the three refusals in turn: password changed to Changed2025, suspended set to true,
        // deleted set to true.
        for (String[] change : new String[][]{{"password", "Changed2025"}, {"suspended", "true"}, {"deleted", "true"}}) {
            // Each change is made only after the previous login's run is over, so the refusal
            // comes from the reconnect's calls.
            home = runOver(home);
            server.store.user("101").addProperty(change[0], change[1]);

            // A reconnect makes the app call the server, which now refuses user 101; the app
            // should land on the login screen.
            home = Device.settle(reconnect(home), 30, Device.shows(R.id.btn_login));

            assertTrue(change[0], Device.shows(R.id.btn_login).test(home));
            // A forced logout empties the login preferences and blanks the stored password of user
            // 101.
            assertTrue(change[0], home.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).getAll().isEmpty());
            assertEquals(change[0], "", DBAdapter.selectValue("SELECT password FROM user WHERE user_server_id='101'"));
            // Restores the server's user, password back to Parent2024 or the flag back to false,
            // so the next turn can log in.
            server.store.user("101").addProperty(change[0], change[0].equals("password") ? "Parent2024" : "false");
            home = loggedIn();
        }
        // The last turn's login still has its run going; it must end before teardown.
        runOver(home);
    }

    @Test
    public void aReconnectOnTheLoginScreenAfterAForcedLogoutSendsNoCallWithTheRefusedToken() throws Exception {
        LmsServer server = Device.start();
        Activity home = runOver(loggedIn());
        server.store.user("101").addProperty("suspended", "true");
        // Suspending user 101 on the server makes the reconnect's poll log her out.
        home = Device.settle(reconnect(home), 30, Device.shows(R.id.btn_login));

        // a call with the refused token would be refused again, raising the flag with no poll left to act on it
        Device.settle(reconnect(home), 8, activity -> ApplicationConstantBase.IS_USER_SUSPENDED);
        // A second reconnect on the login screen is watched for 8 for the suspended flag to rise;
        // restoring the server afterwards cannot clear a flag already raised.
        server.store.user("101").addProperty("suspended", "false");
        // The flag must still be false, meaning no call with the refused token went out during the
        // second reconnect.
        assertFalse(ApplicationConstantBase.IS_USER_SUSPENDED);
    }

    @Test
    public void aLoginTheServerAcceptsIsNotLoggedOutForARefusalBeforeIt() throws Exception {
        Device.start();
        // what calls refused while no service polled left behind
        ApplicationConstantBase.IS_PASSWORD_CHANGED = ApplicationConstantBase.IS_USER_DELETED = ApplicationConstantBase.IS_USER_SUSPENDED = true;
        // The wait for the login screen is expected to run out: the accepted login must stay on
        // the dashboard.
        Activity home = Device.settle(loggedIn(), 12, Device.shows(R.id.btn_login));

        assertFalse(Device.screenTexts(home).toString(), Device.shows(R.id.btn_login).test(home));
        // The dashboard's run must also end normally despite the stale flags.
        runOver(home);
    }

    @Test
    public void afterASecondChildIsLinkedTheNextLoginsRunStoresEachChildsDataUnderThatChild() throws Exception {
        LmsServer server = Device.start();
        // the school links the second child (Ishita, 202, only in course 13)
        if (!server.store.user("101").getAsJsonArray("children").contains(new JsonPrimitive("202"))) {
            server.store.user("101").getAsJsonArray("children").add("202");
        }
        // Logs in, then logs out through menu item 65 and its yes answer, so the next login starts
        // a new run with both children linked.
        Activity home = runOver(loggedIn());
        ((Home) home).navigationView.getMenu().performIdentifierAction(65, 0);
        Device.tap(Device.settle(home, 1, Device.showsText(home.getString(R.string.yes_btn_heading))), home.getString(R.string.yes_btn_heading));
        Device.settle(home, 15, Device.shows(R.id.btn_login));

        // The second login's dashboard must list the second child before the stored rows are
        // checked.
        home = Device.settle(runOver(loggedIn()), 5, Device.showsText("Ishita Kapoor"));
        // Unlinks 202 on the server after the run, leaving the shared store as the other tests
        // expect.
        server.store.user("101").getAsJsonArray("children").remove(new JsonPrimitive("202"));
        // Rows sort by user_id then course: courses 11 and 12 are stored under child 201, course
        // 13 under child 202.
        assertEquals("[[11, 201], [12, 201], [13, 202]]", DBAdapter.selectRows("SELECT course_server_id, user_id FROM course_user ORDER BY 2, 1").toString());
        // Only event 504 belongs to course 13 or child 202, and it is stored under 202.
        assertEquals("[[504, 202]]", DBAdapter.selectRows("SELECT event_server_id, user_id FROM event WHERE courseid=13 OR user_id='202'").toString());
        assertFalse(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.SYNCH_IN_PROGRESS)));
    }

    @Test
    public void addingAChildAgainRightAfterASuccessIsAnsweredAndTheSyncItStartsStoresTheChild() throws Exception {
        LmsServer server = Device.start();
        // Starts with only one child linked, so the first add in the loop succeeds.
        server.store.user("101").getAsJsonArray("children").remove(new JsonPrimitive("202"));
        Home home = (Home) runOver(loggedIn());
        home.activityNav.performClick();
        // The same security code is sent twice: first answered with success, then, right after,
        // with already added.
        for (String answer : new String[]{home.getString(R.string.success_addkid), home.getString(R.string.child_already_added)}) {
            // Waits for the add button on the activity screen before each add.
            Device.settle(home, 1, Device.shows(R.id.floating_action_button)).findViewById(R.id.floating_action_button).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            ((EditText) popup.findViewById(R.id.securityCode)).setText("KID-7315");
            popup.findViewById(R.id.addKidsDialog).performClick();
            Device.settle(home, 15, Device.showsText(answer));
            assertTrue(Device.screenTexts(home).toString(), Device.showsText(answer).test(home));
            // Dismisses the answer dialog first, then the add popup beneath it.
            ShadowDialog.getLatestDialog().dismiss();
            popup.dismiss();
            // the sync the success starts asks for both children's site info
            Device.settle(home, 15, activity -> SyncManager.getInstance().memberList != null && SyncManager.getInstance().memberList.size() == 2);
        }
        // After the run, the server link made by the add is removed, and course 13 must already be
        // stored under child 202.
        runOver(home);
        server.store.user("101").getAsJsonArray("children").remove(new JsonPrimitive("202"));
        assertEquals("202", DBAdapter.selectValue("SELECT user_id FROM course_user WHERE course_server_id='13'"));
    }

    @Test
    public void theParentsNotesScreenListsBothOfHerNotesAndTheChildsNoteStaysTheChilds() throws Exception {
        Device.start();
        Activity home = runOver(loggedIn());
        // Opens the notes screen as a fragment, with an empty Bundle for its arguments.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelNotesDiscussionFragment", new Bundle());
        home = Device.settle(home, 15, activity -> Device.screenTexts(activity).containsAll(HER_NOTES));

        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).containsAll(HER_NOTES));
        // Note 931 stays stored under child 201 even after her notes screen synced.
        assertEquals("201", DBAdapter.selectValue("SELECT user_id FROM notes WHERE server_id='931'"));
    }

    @Test
    public void anEditOfAnUploadedNoteShowsAtOnceReachesTheServerWithHerTokenAndStaysAfterTheNextNotesSync() throws Exception {
        LmsServer server = Device.start();
        // Note 932 is copied without its timemodified and given new text, so the server holds an
        // extra note with the same subject.
        JsonObject note = server.store.find("notes", "id", "932").deepCopy();
        note.remove("timemodified");
        note.addProperty("content", "Pack the library book.");
        // The server's id for the new note is needed later to find its local row and its server
        // copy.
        String id = server.store.add("notes", note).get("id").getAsString();
        Activity home = openHerNotes(runOver(loggedIn()));
        // the note's edit button opens a dialog with its subject and text
        ((View) Device.find(home.getWindow().getDecorView(), "Pack the library book.").getParent()).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(Device.find(edit.getWindow().getDecorView(), "Homework plan") instanceof EditText);
        ((EditText) Device.find(edit.getWindow().getDecorView(), "Pack the library book.")).setText("Pack the atlas too.");
        // The dialog's save button is found by its label on the activity's screen.
        Device.tap(home, home.getString(R.string.savebtntxt));
        Predicate<Activity> listed = activity -> Device.texts(activity.getWindow().getDecorView()).contains("Pack the atlas too.");
        home = Device.settle(home, 15, listed);
        assertTrue(Device.screenTexts(home).toString(), listed.test(home));

        String flag = "SELECT flag FROM notes WHERE server_id=?";
        // A reconnect uploads the edit; the local row, found by server_id, then reads done.
        home = Device.settle(reconnect(home), 30, activity -> "done".equals(DBAdapter.selectValue(flag, id)));
        assertEquals("done", DBAdapter.selectValue(flag, id));
        // Only the text changed; the subject on the server stays as the dialog showed it.
        assertEquals("Homework plan", server.store.find("notes", "id", id).get("subject").getAsString());
        assertEquals("Pack the atlas too.", server.store.find("notes", "id", id).get("content").getAsString());
        // A later notes sync must not write the server's older text back over the edit.
        home = openHerNotes(runOver(home));
        assertEquals("Pack the atlas too.", DBAdapter.selectValue("SELECT description FROM notes WHERE server_id=?", id));
        assertTrue(Device.screenTexts(home).toString(), listed.test(home));
    }

    @Test
    public void aChildsNewNoteIsNotListedOnTheParentsNotesScreenAndTheNextRunStoresItUnderTheChild() throws Exception {
        LmsServer server = Device.start();
        Activity home = runOver(loggedIn());
        // The copy of note 931 is a new note for the child on the server, with fresh text.
        JsonObject note = server.store.find("notes", "id", "931").deepCopy();
        note.remove("timemodified");
        note.addProperty("content", "Read chapter 3 aloud.");
        server.store.add("notes", note);

        home = openHerNotes(home);
        // Her notes screen does not list the child's new note even after its sync.
        assertFalse(Device.screenTexts(home).toString(), Device.showsText("Read chapter 3 aloud.").test(home));
        String stored = "SELECT user_id FROM notes WHERE description='Read chapter 3 aloud.'";
        // The reconnect's run stores the note locally; the wait ends once a row with its text
        // exists.
        runOver(Device.settle(reconnect(home), 30, activity -> !DBAdapter.selectValue(stored).isEmpty()));
        assertEquals("[[201]]", DBAdapter.selectRows(stored).toString());
    }

    @Test
    public void bothNotesDeletedOneRightAfterTheOtherLeaveTheListAndAreMarkedDeleted() throws Exception {
        Device.start();
        // Both notes are deleted one after the other, the second confirmed before the first row
        // has left the list.
        Activity home = openHerNotes(runOver(loggedIn()));
        // the second delete is confirmed before the first one's row has left the list
        for (String text : HER_NOTES) {
            ((View) Device.find(home.getWindow().getDecorView(), text).getParent()).findViewById(R.id.delete).performClick();
            Device.tap(home, home.getString(R.string.yes_btn_heading));
        }
        Predicate<Activity> gone = activity -> !Device.texts(activity.getWindow().getDecorView()).contains(HER_NOTES.get(0))
                && !Device.texts(activity.getWindow().getDecorView()).contains(HER_NOTES.get(1));
        home = Device.settle(home, 10, gone);
        assertTrue(Device.screenTexts(home).toString(), gone.test(home));
        for (String text : HER_NOTES) {
            // Each deleted note keeps its local row, flagged delete, for a later upload.
            assertEquals(text, "delete", DBAdapter.selectValue("SELECT flag FROM notes WHERE description=?", text));
        }
    }

    /** Her notes screen, as the wall's note card opens it, once it lists her note the tests leave and its notes sync is over. */
    private static Activity openHerNotes(Activity home) throws Exception {
        // Opens her notes screen, waits for her second note, then lets the notes sync end before
        // returning.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelNotesDiscussionFragment", new Bundle());
        return runOver(Device.settle(home, 15, Device.showsText(HER_NOTES.get(1))));
    }

    /** Her two notes on the stand-in. */
    private static final List<String> HER_NOTES = Arrays.asList("Check the maths worksheet each evening.", "Buy the science reader.");

    /** The stand-in's parent logged in from the splash, on the dashboard. */
    private static Activity loggedIn() throws Exception {
        // Logs in from the splash and waits up to 30 for the first child's name on the dashboard.
        return Device.logIn("meera.kapoor", "Parent2024", 30, Device.showsText("Aarav Kapoor"));
    }

    private static NotificationManager notifications(Activity activity) {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the app until its sync run is over: no sync flag is set and notification 1212 is gone. */
    private static Activity runOver(Activity home) throws Exception {
        // All four sync flags must be clear and notification 1212 gone; a sync still going holds
        // at least one.
        Predicate<Activity> over = activity -> !ApplicationConstantBase.SYNC_FLAG && !ApplicationConstantBase.COURSE_SYNC_FLAG
                && !ApplicationConstantBase.FILE_SYNC_FLAG && !ApplicationConstantBase.IMAGE_SYNC_FLAG
                && shadowOf(notifications(activity)).getNotification(1212) == null;
        home = Device.settle(home, 60, over);
        // Asserts after the wait so a run that does not end within 60 fails here.
        assertTrue("the sync run ends", over.test(home));
        return home;
    }

    /** Her city changes on the stand-in, then a reconnect's sync stores it. */
    private static Activity reconnectStoresHerNewCity(LmsServer server, Activity home) throws Exception {
        // Pune differs from the earlier Mumbai, so the check only passes when this reconnect's
        // sync stores it.
        server.store.user("101").addProperty("city", "Pune");
        Predicate<Activity> synced = activity -> "Pune".equals(DBAdapter.selectValue("SELECT city FROM user WHERE user_server_id='101'"));
        home = Device.settle(reconnect(home), 30, synced);
        assertTrue("the reconnect's sync stores the parent's new city", synced.test(home));
        return home;
    }

    /** The device goes offline and comes back online, as Home's connectivity receiver hears it. */
    private static Activity reconnect(Activity home) throws Exception {
        // Keeps the current network info so the device can be put back online with it.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi state is set before the first broadcast, so the receiver sees the
        // device offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the app handle the offline broadcast before the network comes back.
        home = Device.settle(home, 1, activity -> false);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The second broadcast with the restored network is what starts the reconnect's sync;
        // callers do the waiting.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return home;
    }

    /** Taps a posted notification: its activity starts in a new task, which pauses the screen shown. */
    private static Activity tap(Activity home, Notification notification, Predicate<Activity> until) throws Exception {
        // Fails here if the notification was never posted, before its intent is sent.
        assertNotNull(notification);
        notification.contentIntent.send();
        // Pauses the shown screen as the new task's start would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        return Device.settle(home, 15, until);
    }
}
