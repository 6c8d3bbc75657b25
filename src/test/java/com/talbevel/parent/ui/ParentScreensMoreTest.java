/*
 * Drives the parent app's screens under Robolectric with two kinds of setup. The tests configured
 * with instrumentedPackages go from the splash through logIn against Device's server. The others
 * use openHomeAsParent, which makes a fresh server and database, sets ApplicationUtil's static
 * fields for parent 101 and kid 201, and builds Home directly. Screens are then opened by name
 * through ApplicationUtil or by drawer item id, and await advances the main looper in small steps
 * until a condition holds. endApp undoes all of it after each test: Home's lifecycle, worker
 * pools, tokens, sync singletons, the server and its system property, and Device.
 */
package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.syncmanager.ForumListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.uilib.TalbevelAddEventActivity;
import com.talbevel.app.uilib.TalbevelForgotPassword;
import com.talbevel.app.uilib.TalbevelLauncherForumDiscussionListActivity;
import com.talbevel.app.uilib.TalbevelListScreen;
import com.talbevel.app.uilib.TalbevelNewEventCalendar;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.model.AssignmentDTO;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * More of the parent's screens against the LMS stand-in: the dashboard cards and the drawer after a
 * login, the message thread with a teacher (sending, deleting, deleting what was just sent, the teacher's
 * message from the inbox sync), back from forgot password, the activity wall, the Results screen's title and back
 * from a personal event's detail and from a forum picked on the forum list.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentScreensMoreTest {

    /**
     * Set only by openHomeAsParent; the login tests leave it null.
     */
    private LmsServer server;
    private Application app;
    /**
     * The activity openHomeAsParent built, which hosts every screen those tests open.
     */
    private Home home;
    /**
     * Null in the login tests, which endApp checks before ending Home's lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<Home> homeController;
    /**
     * Parses the JSON fixtures into the DTOs the workers' save methods take.
     */
    private final Gson gson = new Gson();

    @After
    public void endApp() throws Exception {
        // Pause, stop and destroy run in lifecycle order, so Home's teardown callbacks all run.
        if (homeController != null) {
            // the app's screen goes, as when the app is closed: nothing of it acts in a later test
            homeController.pause().stop().destroy();
        }
        // Ends the app's worker pools so background work from this test cannot write into the next
        // test's database.
        Device.endWorkerPools();
        // The tokens and the parent name are static fields, so they are emptied here or the next
        // test would start signed in.
        ApplicationUtil.accessToken = "";
        ApplicationUtil.accessTokenParent = "";
        ApplicationUtil.userNameParent = "";
        // the screens' sync subscriptions end with the test (one subscriber a class is kept)
        SyncEventManager.instance = null;
        // Releasing the SyncManager with the event manager drops the screens' sync subscriptions.
        SyncManager.releaseInstance();
        // The server exists only when openHomeAsParent ran; the ServerSetting property is cleared
        // along with it.
        if (server != null) {
            server.stop();
            System.clearProperty(ServerSetting.PROPERTY);
        }
        // Runs for every test, including those that started Device in logIn or directly.
        Device.stop();
    }

    // ------------------------------------------------------------------ helpers

    /*
     * The tests through the login run in a sandbox of their own (instrumentedPackages): the app's static state and the
     * stand-in start as in a new process, and what their syncs leave reaches no other test class.
     */

    /** From the splash through the login screen to the parent's dashboard, as the README's start. */
    private static Activity logIn() throws Exception {
        // Device must be started before the launch, which waits for the layScroll view.
        Device.start();
        Activity activity = Device.launch(R.id.layScroll);
        // When the already-user control exists and is visible it is tapped first; otherwise the
        // login form is expected to show directly.
        if (activity.findViewById(R.id.already_user) != null && activity.findViewById(R.id.already_user).isShown()) {
            activity.findViewById(R.id.already_user).performClick();
        }
        // Waits, within settle's limit of 10, until the login button shows.
        activity = Device.settle(activity, 10, Device.shows(R.id.btn_login));
        // Fills the fields keyed "user" and "pass" in the window's view tree with the parent's
        // credentials.
        Device.fill(activity.getWindow().getDecorView(), "user", "meera.kapoor");
        Device.fill(activity.getWindow().getDecorView(), "pass", "Parent2024");
        activity.findViewById(R.id.btn_login).performClick();
        // The kid's name on screen shows that the dashboard has been reached after the login.
        return Device.settle(activity, 30, Device.showsText("Aarav Kapoor"));
    }

    /** The sync the login started ends before the test does. */
    private static Activity untilTheSyncEnds(Activity activity) throws Exception {
        // Waits until the course sync flag drops and asserts it, so the login's sync does not
        // outlive the test.
        activity = Device.settle(activity, 60, a -> !ApplicationConstantBase.COURSE_SYNC_FLAG);
        assertFalse(ApplicationConstantBase.COURSE_SYNC_FLAG);
        return activity;
    }

    /** Home over a new stand-in and database, the parent signed in with the kid 201 selected. */
    private void openHomeAsParent() throws Exception {
        // The fresh server and database come before any row is saved or any screen starts.
        server = Device.freshServerAndDatabase();
        app = RuntimeEnvironment.getApplication();
        ApplicationUtil.userId = "101";
        ApplicationUtil.userIdParent = "101";
        ApplicationUtil.userNameParent = "meera.kapoor";
        // Both member ids are 201, which selects the kid whose data the screens show.
        ApplicationUtil.memberUserId = "201";
        ApplicationUtil.currentMemberUserId = "201";
        ContentValues parent = new ContentValues();
        parent.put("first_name", "Meera");
        parent.put("role", "parent");
        // The parent's row is saved before Home is built, so it is there from Home's start.
        new UserEntity(app).saveUserDataInDB(parent, "101");
        homeController = Robolectric.buildActivity(Home.class).setup();
        home = homeController.get();
        // An always-true condition still runs one looper step, because await checks its condition
        // only after stepping, so the work Home posted at startup runs.
        await(() -> true);
    }

    /** Runs the main looper (and lets the app's threads run) until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Each round runs at least one 200 ms looper step. The timeout is checked before the
        // condition, so a condition first met after 20 seconds still fails.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            assertTrue("timed out", System.currentTimeMillis() < end);
        } while (!condition.call());
    }

    private Fragment screen() {
        // The screen currently in the fragment container, where screens opened by name or by
        // drawer item are placed.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of a list's rows, laid out on a phone-sized screen. */
    private static List<String> rows(RecyclerView list) {
        // A RecyclerView with no size lays out no rows; measuring and laying it out at 720 by 1280
        // binds the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return Device.texts(list);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, taking the view itself first and then its children in order; the
        // first match wins, and null means none was found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The kid's teachers as the participants worker stores them. */
    private void storeTeachers() {
        // Two teachers: 102 in course 11 and 103 in course 12, so opening the first card reaches
        // 102.
        ParticipantListArrayDTO participants = gson.fromJson("{\"status\":\"success\",\"totalcount\":2,\"data\":["
                + "{\"userid\":\"102\",\"courseid\":\"11\",\"firstname\":\"Daniel\",\"lastname\":\"Okafor\",\"role\":\"editingteacher\"},"
                + "{\"userid\":\"103\",\"courseid\":\"12\",\"firstname\":\"Lena\",\"lastname\":\"Fischer\",\"role\":\"teacher\"}]}",
                ParticipantListArrayDTO.class);
        // The boolean the save returns must be true for both stores.
        assertTrue(DBAdapter.getInstance(app).saveParticipants(participants, app, true));
        // Stores a completion for each of the two teachers' courses.
        assertTrue(DBAdapter.getInstance(app).saveCourseCompletion(gson.fromJson("{\"status\":\"success\",\"data\":["
                + "{\"id\":\"11\",\"completion\":\"62\"},{\"id\":\"12\",\"completion\":\"40\"}]}", app.model.CourseCompletionResponse.class), app));
    }

    /** Teachers (menu 62) → Daniel Okafor: the message thread, once its messages are loaded. */
    private RecyclerView openThreadWithDaniel(int messages) throws Exception {
        // Opens the teacher list by its screen name, with no parameters.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelTeacherListFragment", null);
        // Waits until the first RecyclerView in the screen has rows from the database.
        await(() -> find(screen().getView(), RecyclerView.class).getAdapter().getItemCount() > 0);
        RecyclerView teachers = find(screen().getView(), RecyclerView.class);
        // The list is laid out so that child 0 exists before its card is tapped.
        rows(teachers);
        teachers.getChildAt(0).findViewById(R.id.teacherCardLayout).performClick();
        // Waits both for the thread screen and for exactly the expected number of messages, so a
        // reopen that loads too many or too few times out.
        await(() -> screen() instanceof TalbevelMessageCommentFragment
                && find(screen().getView(), RecyclerView.class).getAdapter().getItemCount() == messages);
        return find(screen().getView(), RecyclerView.class);
    }

    /** Long press on the thread's one message, the toolbar's delete, "Yes"; then the thread is opened again. */
    private void deleteTheOnlyMessage(RecyclerView thread) throws Exception {
        rows(thread);
        // The long press selects the message; item 0 of the toolbar menu is then invoked as the
        // delete.
        thread.getChildAt(0).performLongClick();
        ApplicationUtil.getInstance().getToolBar().getMenu().performIdentifierAction(
                ApplicationUtil.getInstance().getToolBar().getMenu().getItem(0).getItemId(), 0);
        // Taps the confirmation button found by its "yes" text.
        Device.tap(home, home.getString(R.string.yes_btn_heading));
        // Waits until the message has left the open thread's list.
        await(() -> find(screen().getView(), RecyclerView.class).getAdapter().getItemCount() == 0);
        // Reopening and expecting 0 checks that the deletion holds after a reopen.
        openThreadWithDaniel(0);
    }

    /** Types the text into the thread's box and taps Send, until the inbox holds stored messages. */
    private void send(String text, int stored) throws Exception {
        ((EditText) find(screen().getView(), EditText.class)).setText(text);
        // Taps the control found by its send text in the Home window.
        Device.tap(home, home.getString(R.string.send_text));
        // stored is the inbox's total row count after this send, so the second message of a test
        // passes 2.
        await(() -> DBAdapter.selectValue("SELECT COUNT(*) FROM message_inbox").equals("" + stored));
    }

    // ------------------------------------------------------------------ tests

    @Test
    @Config(shadows = Device.Assets.class, instrumentedPackages = {"stubs.device", "stubs.server"})
    public void dashboardCardsShowTheKidsHomeworkAndResultsOnceTheSyncHasStoredThem() throws Exception {
        // Logs in through the splash and login screens with the server's parent account.
        Activity dashboard = logIn();
        // Waits until both homework titles show, since the dashboard cards fill only after the
        // sync has stored them.
        dashboard = Device.settle(dashboard, 60, Device.showsText("Fractions worksheet").and(Device.showsText("Geometry shapes")));
        List<String> screen = Device.screenTexts(dashboard);
        // The screen must also show the result 90/100 along with both titles.
        assertTrue(screen.toString(), screen.contains("Fractions worksheet") && screen.contains("Geometry shapes") && screen.contains("90/100"));
        // The empty-homework message must not show next to the cards.
        assertFalse(screen.contains(dashboard.getString(R.string.NO_HOMEWORK_FOUND_MSG)));
        // Ends the login's sync before the test ends.
        untilTheSyncEnds(dashboard);
    }

    @Test
    @Config(shadows = Device.Assets.class, instrumentedPackages = {"stubs.device", "stubs.server"})
    public void drawerListsEachMenuItemOnce() throws Exception {
        // The sync is ended before the drawer is read, so the menu is in its final state.
        Home dashboard = (Home) untilTheSyncEnds(logIn());
        Menu menu = dashboard.navigationView.getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Collects every item id in drawer order, duplicates included.
            ids.add(menu.getItem(i).getItemId());
        }
        // All six menu ids must be present.
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(60, 64, 62, 63, 61, 65)));
        // The list and set sizes match only when no id appears twice.
        assertEquals(ids.toString(), ids.size(), new java.util.HashSet<>(ids).size());
    }

    @Test
    @Config(shadows = Device.Assets.class, instrumentedPackages = {"stubs.device", "stubs.server"})
    public void forgotPasswordGoesBackToTheLoginScreen() throws Exception {
        // Starts like logIn, but taps forgot password instead of signing in.
        Device.start();
        Activity login = Device.launch(R.id.layScroll);
        if (login.findViewById(R.id.already_user) != null && login.findViewById(R.id.already_user).isShown()) {
            login.findViewById(R.id.already_user).performClick();
        }
        login = Device.settle(login, 10, Device.shows(R.id.btn_login));
        // Tapping forgot password leads to a screen inside Home's fragment container.
        login.findViewById(R.id.forgotpassword).performClick();
        Home shown = (Home) Device.settle(login, 5, Device.showsText(login.getString(R.string.forgot_password_send)));
        // The container's fragment must be the forgot-password screen.
        assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TalbevelForgotPassword);

        // Back is pressed on the activity showing that screen.
        shown.onBackPressed();
        Device.settle(shown, 3, Device.shows(R.id.btn_login));
        // Back must return to the login form inside the same activity, not finish it.
        assertFalse(shown.isFinishing());
        assertTrue(Device.shows(R.id.btn_login).test(shown));
    }

    @Test
    public void messageSentToATeacherStaysOnReopenAndReachesTheServer() throws Exception {
        // Home is opened directly with parent 101 signed in and kid 201 selected.
        openHomeAsParent();
        storeTeachers();
        // The thread with Daniel starts empty.
        RecyclerView thread = openThreadWithDaniel(0);
        // After the send the inbox holds exactly one row.
        send("Can we meet on Monday?", 1);
        // the wall's line of the sent message carries its text
        await(() -> DBAdapter.selectValue("SELECT activity_value FROM activity_wall").contains("Can we meet on Monday?"));

        // Reopening must load the one stored message from the database.
        thread = openThreadWithDaniel(1);
        // Only the end of the row's text is checked, since the row may begin with other text.
        assertTrue(rows(thread).toString(), rows(thread).get(0).endsWith("Can we meet on Monday?"));

        // the pending upload of the next sync, with the parent's token
        ApplicationUtil.accessToken = server.store.token("101");
        // With the parent's token set, syncing the pending workers uploads the unsent message.
        SyncManager.getInstance().syncPendingWorkers(app);
        // is_sync turns "Y" once the upload has gone through.
        await(() -> DBAdapter.selectValue("SELECT is_sync FROM message_inbox").equals("Y"));
        boolean kept = false;
        // The server must hold the same text addressed to teacher 102.
        for (JsonElement message : server.store.records("messages")) {
            kept |= message.getAsJsonObject().get("fullmessage").getAsString().equals("Can we meet on Monday?")
                    && message.getAsJsonObject().get("useridto").getAsString().equals("102");
        }
        assertTrue(kept);
        // The uploaded row gets the server's id back.
        assertFalse(DBAdapter.selectValue("SELECT server_id FROM message_inbox").isEmpty());
    }

    @Test
    public void deletedMessageStaysDeletedOnReopenAndIsDeletedOnTheServer() throws Exception {
        openHomeAsParent();
        storeTeachers();
        // Message 901 from teacher 102 to the parent is stored directly as if it had come from a
        // sync.
        ContentValues message = new ContentValues();
        message.put("server_id", "901");
        message.put("useridfrom", "102");
        message.put("useridto", "101");
        message.put("fullmessage", "Aarav did very well in the geometry work this week.");
        message.put("sendername", "Daniel Okafor");
        message.put("timecreated", "1718000500");
        // Saved through saveCourseInDB, like the other rows the tests store.
        ApplicationUtil.getInstance().saveCourseInDB("message_inbox", null, message, app);
        RecyclerView thread = openThreadWithDaniel(1);

        deleteTheOnlyMessage(thread);
        // Deleting only marks the row "d"; it stays in the table until the next sync.
        assertEquals("d", DBAdapter.selectValue("SELECT is_deleted FROM message_inbox WHERE server_id='901'"));

        // the pending upload of the next sync sends the deletion, then the row goes
        ApplicationUtil.accessToken = server.store.token("101");
        SyncManager.getInstance().syncPendingWorkers(app);
        // After the sync sends the deletion, the local row is gone.
        await(() -> DBAdapter.selectValue("SELECT COUNT(*) FROM message_inbox WHERE server_id='901'").equals("0"));
        // The server's messages no longer include id 901.
        assertFalse(server.store.records("messages").toString().contains("\"901\""));
    }

    @Test
    public void messageDeletedInTheVisitItWasSentIsDeleted() throws Exception {
        openHomeAsParent();
        storeTeachers();
        RecyclerView thread = openThreadWithDaniel(0);
        // The message is deleted in the same visit it was sent, before any sync.
        send("Sorry, wrong teacher", 1);

        deleteTheOnlyMessage(thread);
        // The inbox holds only this one row, so the unfiltered query reads its mark.
        assertEquals("d", DBAdapter.selectValue("SELECT is_deleted FROM message_inbox"));

        // the next sync sends what was written after it, not the deleted message
        send("Can we meet on Monday?", 2);
        ApplicationUtil.accessToken = server.store.token("101");
        SyncManager.getInstance().syncPendingWorkers(app);
        // Waits until the new text reaches the server.
        await(() -> server.store.records("messages").toString().contains("Can we meet on Monday?"));
        // The deleted text must never reach the server.
        assertFalse(server.store.records("messages").toString().contains("Sorry, wrong teacher"));
    }

    @Test
    public void inboxSyncStoresTheTeachersMessageToTheParent() throws Exception {
        openHomeAsParent();
        storeTeachers();
        // during the kid's course sync: the kid's token is the current one, the parent's is kept apart
        ApplicationUtil.accessToken = server.store.token("201");
        // The parent's own token is the one the inbox sync has to use.
        ApplicationUtil.accessTokenParent = server.store.token("101");
        // Waits until message 901 from the server's inbox is stored locally.
        SyncManager.getInstance().syncMessageInbox(app);
        await(() -> !DBAdapter.selectValue("SELECT COUNT(*) FROM message_inbox WHERE server_id='901'").equals("0"));

        RecyclerView thread = openThreadWithDaniel(1);
        // Each row reads "sender: text"; the thread shows only this one message.
        assertEquals(Arrays.asList("Daniel Okafor: Aarav did very well in the geometry work this week."), rows(thread));
    }

    @Test
    public void activityWallShowsEachEntrysTextOnce() throws Exception {
        openHomeAsParent();
        // The course row supplies the course name shown on the forum's wall entry.
        ContentValues course = new ContentValues();
        course.put("course_server_id", "11");
        course.put("full_name", "Mathematics 5A");
        ApplicationUtil.getInstance().saveCourseInDB("course", null, course, app);
        // the forum list worker stores the stand-in's forum 1021 on one sync, and gets it unchanged on the next
        for (int sync = 0; sync < 2; sync++) {
            // The same forum values are saved in each of the two rounds.
            AssignmentDTO forum = new AssignmentDTO();
            forum.serverId = "1021";
            forum.name = "Maths questions";
            ForumListSyncService worker = new ForumListSyncService();
            // The worker needs a context before it can save.
            worker.setContext(app);
            // Saved with the same times in both rounds, so the second save changes nothing.
            worker.saveForum(forum, "1718001800", "11", "1718001800", "1");
        }

        // Opens the activity wall by its screen name.
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "ActivityWallList", null);
        await(() -> screen() instanceof TalbevelActivityWallFragment
                && find(screen().getView(), RecyclerView.class).getAdapter().getItemCount() > 0);
        // The wall shows the forum's creation text once, followed by the course name.
        assertEquals(Arrays.asList("Forum Maths questions has been created", "Mathematics 5A"),
                rows(find(screen().getView(), RecyclerView.class)));
        // The repeated save did not add a second wall row.
        assertEquals("1", DBAdapter.selectValue("SELECT COUNT(*) FROM activity_wall"));
    }

    @Test
    public void resultsScreenTitlesItsToolbar() throws Exception {
        openHomeAsParent();
        ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelResultTabFragment", null);
        // Waits for a child tab fragment as well, so the toolbar title has been set by the time it
        // is read.
        await(() -> screen() instanceof TalbevelResultTabFragment && screen().getChildFragmentManager().getFragments().size() > 0);
        assertEquals(home.getString(R.string.resultscreen),
                ((TextView) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.topHeaderText)).getText().toString());
    }

    /** Opens the drawer's menu item, waits for its list's first row and taps it. */
    private TalbevelListScreen tapFirstRow(int itemId) throws Exception {
        // Selects a drawer item by id as a tap would; the tests use 20 for the calendar and 22 for
        // the forums.
        home.onNavigationItemSelected(new RoboMenuItem(itemId));
        // Waits for the list screen and for at least one row in its adapter.
        await(() -> screen() instanceof TalbevelListScreen && ((TalbevelListScreen) screen()).adapter.getCount() > 0);
        TalbevelListScreen list = (TalbevelListScreen) screen();
        // Clicks position 0 without a view, which the list screen handles through its item-click
        // listener.
        list.listView.performItemClick(null, 0, 0);
        return list;
    }

    /** Stores the parent's own event of one hour from now, with the description when one is given. */
    private void savePersonalEvent(String name, String description) {
        // Times are in seconds: the event starts now and ends an hour later.
        long now = System.currentTimeMillis() / 1000;
        ContentValues event = new ContentValues();
        event.put("name", name);
        if (description != null) {
            event.put("description", description);
        }
        // A local event of user 101 with modulename "0" is how the parent's own event is stored.
        event.put("eventtype", "local");
        event.put("modulename", "0");
        event.put("userid", "101");
        event.put("user_id", "101");
        event.put("timestart", now);
        event.put("timeend", now + 3600);
        // Saved directly into the event table, as the calendar list reads it.
        ApplicationUtil.getInstance().saveCourseInDB("event", null, event, app);
    }

    @Test
    public void backFromAPersonalEventsDetailShowsTheCalendarAndFromAPickedForumTheForums() throws Exception {
        openHomeAsParent();
        savePersonalEvent("Parents' evening", null);
        ContentValues forum = new ContentValues();
        forum.put("server_forum_id", "1021");
        forum.put("name", "Maths questions");
        forum.put("course", "11");
        ApplicationUtil.getInstance().saveCourseInDB("forum", null, forum, app);

        // The first calendar row is the personal event just saved.
        TalbevelListScreen calendar = tapFirstRow(20);
        // Waits until the detail screen shows the event's name.
        await(() -> screen() instanceof TalbevelAddEventActivity && Device.texts(screen().getView()).contains("Parents' evening"));
        home.onBackPressed();
        await(() -> true);
        // Back must bring back the same calendar fragment instance, not a new one.
        assertSame(calendar, screen());

        // The first forum row is forum 1021 saved above.
        TalbevelLauncherForumDiscussionListActivity forums = (TalbevelLauncherForumDiscussionListActivity) tapFirstRow(22);
        // showingForums turns false once a forum is picked and its discussions show.
        await(() -> !forums.showingForums);
        home.onBackPressed();
        // Back must switch the same fragment back to its forum list and fill it again.
        await(() -> forums.showingForums && forums.adapter.getCount() > 0);
        assertSame(forums, screen());
        // Reads the first column of row 0 from the forum list's adapter.
        assertEquals("Maths questions", TalbevelListScreen.column(forums.adapter.getItem(0), 0));
    }

    @Test
    public void personalEventsDetailShowsAReferenceWhoseNameHasADollarSign() throws Exception {
        openHomeAsParent();
        // The description holds a reference whose name contains a dollar sign.
        savePersonalEvent("School trip", "Pay [entity:Assignment##entityid:5##name:Trip fee in $##extraparams:] first");

        tapFirstRow(20);
        await(() -> screen() instanceof TalbevelAddEventActivity && Device.texts(screen().getView()).contains("School trip"));
        // The reference must show as "[Assignment:Trip fee in $]" with the dollar sign kept.
        assertTrue(Device.texts(screen().getView()).toString(),
                Device.texts(screen().getView()).contains("Pay [Assignment:Trip fee in $] first"));
    }

    @Test
    public void aPersonalEventSavedThenDeletedTakesBothItsCalendarEntriesAway() throws Exception {
        openHomeAsParent();
        // With calendar write permission granted, saving an event also adds entries to the device
        // calendar.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_CALENDAR);
        home.onNavigationItemSelected(new RoboMenuItem(20));
        // Drawer item 20 opens the new-event calendar screen; its action then opens the add form.
        await(() -> screen() instanceof TalbevelNewEventCalendar);
        ((TalbevelNewEventCalendar) screen()).onAction();
        await(() -> screen() instanceof TalbevelAddEventActivity);
        TalbevelAddEventActivity add = (TalbevelAddEventActivity) screen();
        add.eventNameTxt.setText("Sports day");
        // The event runs from 09:00 to 12:00.
        add.eventFromTimeTxt.setText("09:00");
        add.eventToTimeTxt.setText("12:00");
        add.saveEventBtn.callOnClick();
        // Waits until the saved event is stored in the event table.
        await(() -> !DBAdapter.selectValue("SELECT COUNT(*) FROM event WHERE name='Sports day'").equals("0"));
        // calender_uri holds the calendar entries joined by "|||"; two are expected.
        String[] entries = DBAdapter.selectValue("SELECT calender_uri FROM event WHERE name='Sports day'").split("\\|\\|\\|");
        assertEquals(2, entries.length);

        home.onNavigationItemSelected(new RoboMenuItem(20));
        // Reopens the calendar and waits for its rows.
        await(() -> screen() instanceof TalbevelNewEventCalendar && ((TalbevelListScreen) screen()).adapter.getCount() > 0);
        TalbevelListScreen events = (TalbevelListScreen) screen();
        int sportsDay = 0;
        // Searches the rows for "Sports day", since the list may hold other events before it.
        while (!TalbevelListScreen.column(events.adapter.getItem(sportsDay), 0).equals("Sports day")) {
            sportsDay++;
        }
        // Opens the found row's detail.
        events.listView.performItemClick(null, sportsDay, 0);
        await(() -> screen() instanceof TalbevelAddEventActivity);
        ((TalbevelAddEventActivity) screen()).deleteBtn.callOnClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // One looper round lets the confirmed deletion run.
        await(() -> true);
        List<String> deleted = new ArrayList<String>();
        // Robolectric's content resolver records every deleted URI; both calendar entries saved
        // earlier must be among them.
        for (android.net.Uri uri : shadowOf(home.getContentResolver()).getDeletedUris()) {
            deleted.add(uri.toString());
        }
        assertTrue(deleted.toString(), deleted.containsAll(Arrays.asList(entries)));
    }
}
