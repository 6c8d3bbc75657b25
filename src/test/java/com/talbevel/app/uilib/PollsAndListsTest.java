/*
 * Drives Home's navigation drawer under Robolectric against a fresh LmsServer and database,
 * checking that each picked menu item opens a list screen filled from the server and that tapping
 * a row does the expected thing: a vote recorded, a detail dialog, a course's sessions with
 * subscribe and unsubscribe, a failed sync reported once, or a recording opened by a view intent.
 * openHomeAsParent resets the static sync state and tokens, saves the parent menu and launches
 * Home before every test, and stopServer undoes the tokens and the server after it. The helpers
 * pick, titles, tapRow and dialogShowing wait through await or settle, because rows and dialogs
 * appear only after the main looper and background work have run.
 */
package com.talbevel.app.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SessionListSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.data.api.model.MenuConfig;
import app.model.MenuGroup;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The stand-in menu's polls, conference, community and recording items, picked in Home's drawer
 * as the parent Meera with her child Aarav: each list fills from the stand-in and its row action
 * works (a vote and its result, a sponsor's contact, a course's sessions, a conference's and a
 * community's detail, a recording played).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Assets.class)
public class PollsAndListsTest {

	/**
	 * A new server for each test; tests read what the app sent from its store, and one test stops
	 * it to cut the connection.
	 */
	private LmsServer server;
	private Application app;
	/**
	 * Its fragment container holds whichever screen the last pick or row tap opened, so tests read
	 * the current screen from there.
	 */
	private Home home;

	@Before
	public void openHomeAsParent() throws Exception {
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		ApplicationUtil.context = app;
		// These singletons and the static service name list outlive a test in the same JVM;
		// clearing them makes this test's sync objects start afresh on this server and context.
		SyncEventManager.instance = null;
		SyncManager.releaseInstance();
		SyncManagerUtil.syncManagerUtil = null;
		SyncNetworkBaseActivity.totalServiceNameList.clear();
		// One token issued for user 101 serves as both the user and the parent token, so requests
		// made with either authenticate as that user.
		ApplicationUtil.accessToken = server.store.token("101");
		ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken;
		Device.signedInParentOf("201");
		// the parent's menu as the stand-in serves it
		JsonElement menu = server.store.section("documents").get("parent_menu.json");
		// Gson reads the JSON into a MenuConfig whose sections are saved before Home is built, so
		// Home can find them when it renders its drawer.
		new UniversityEntity(app).saveMenu(new ArrayList<MenuGroup>(Arrays.asList(new Gson().fromJson(menu, MenuConfig.class).getSections())));
		// setup() takes Home through create, start and resume and makes it visible.
		home = Robolectric.buildActivity(Home.class).setup().get();
		settle();
	}

	@After
	public void stopServer() throws Exception {
		// Blank tokens keep a later test in the same JVM from starting with this one's token.
		ApplicationUtil.accessToken = "";
		ApplicationUtil.accessTokenParent = "";
		Device.endServerAndDatabase(server);
	}

	/**
	 * Five rounds of 200 ms of looper time, each followed by a 20 ms real sleep so other threads
	 * can post results; unlike await it checks nothing and never fails.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper (and lets the screens' threads and workers run) until the condition holds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// A 30-second wall-clock limit: a condition that never holds fails with "timed out"
		// instead of hanging, while each round advances the looper 200 ms and sleeps 50 ms for
		// other threads.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
	}

	/** Picks the drawer's menu item (once Home has rendered its menu) and gives the screen it opens. */
	private TalbevelListScreen pick(int menuItem) throws Exception {
		// The drawer may fill after Home's first render, so the item is awaited;
		// performIdentifierAction returns false when no item has this id.
		await(() -> ApplicationUtil.getMainNavigationView().getMenu().findItem(menuItem) != null);
		assertTrue(ApplicationUtil.getMainNavigationView().getMenu().performIdentifierAction(menuItem, 0));
		settle();
		// The cast fails if the opened fragment is not a TalbevelListScreen, so a wrong screen
		// fails the test here.
		return (TalbevelListScreen) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The titles of the screen's rows, once it shows the given number of them. */
	private static List<String> titles(TalbevelListScreen screen, int count) throws Exception {
		// Waiting for an exact count makes a missing or extra row time out instead of passing on
		// partial data; each row's first string is its title.
		await(() -> screen.rows.size() == count);
		List<String> titles = new ArrayList<String>();
		for (ArrayList<String> row : screen.rows) {
			titles.add(row.get(0));
		}
		return titles;
	}

	/**
	 * Clicks by position in screen.rows with a null view, so the list's item listener runs without
	 * needing a laid-out child; for example the second row, "Sports day", is clicked at position 1
	 * with id 1.
	 */
	private static void tapRow(TalbevelListScreen screen, String title) {
		ListView list = screen.listView;
		for (int i = 0; i < screen.rows.size(); i++) {
			if (screen.rows.get(i).get(0).equals(title)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(title + " is not a row of " + screen.rows);
	}

	/** The texts of the showing dialog, once it shows the given text. */
	private static String dialogShowing(String text) throws Exception {
		// The latest dialog is read again each round because a tap can replace it, and its texts
		// are joined so one contains check covers all its views.
		await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && String.join("\n", Device.texts(dialog.getWindow().getDecorView())).contains(text);
		});
		return String.join("\n", Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	/**
	 * For each id this inserts a course named "Course " plus the id and an enrolment of user 201;
	 * for example "11" gives "Course 11", enrolled to 201, whose row later holds is_subscribed.
	 */
	private void storeKidsCourses(String... courses) {
		for (String course : courses) {
			ContentValues values = new ContentValues();
			values.put("course_server_id", course);
			values.put("full_name", "Course " + course);
			DBAdapter.getDatabase().insert("course", null, values);
			ContentValues enrolment = new ContentValues();
			enrolment.put("course_server_id", course);
			enrolment.put("user_id", "201");
			DBAdapter.getDatabase().insert("course_user", null, enrolment);
		}
	}

	@Test
	public void pollsListOpensAPollWhereAVoteIsSentAndTheResultShown() throws Exception {
		storeKidsCourses("11", "12");

		// The item must open an AppointmentList, and its two titles come from the server.
		TalbevelListScreen polls = pick(6);
		assertTrue(polls instanceof AppointmentList);
		assertEquals(Arrays.asList("Science fair snacks", "Sports day"), titles(polls, 2));

		tapRow(polls, "Sports day");
		settle();
		// The tap replaced the fragment, so the poll screen is read from the container again; its
		// rows are the poll's options.
		ConferencePollFragment poll = (ConferencePollFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertEquals(Arrays.asList("Saturday", "Sunday"), titles(poll, 2));
		assertTrue(poll.pollText.getText().toString().contains("The school holds sports day on a weekend this year."));

		tapRow(poll, "Saturday");
		// After the vote each row becomes "option: count", here Saturday at 2 and Sunday at 0,
		// matching the total of 2 shown in the poll text.
		await(() -> poll.rows.size() == 2 && poll.rows.get(0).get(0).equals("Saturday: 2"));
		assertEquals("Sunday: 0", poll.rows.get(1).get(0));
		await(() -> poll.pollText.getText().toString().contains("Votes in all: 2"));
		assertTrue(poll.pollText.getText().toString().contains("Your vote: Saturday"));
		// The server's vote is found by the voting user 101 and must carry the choice and option
		// ids of this poll and the Saturday option.
		JsonObject vote = server.store.find("conference_votes", "userid", "101");
		assertEquals("1201", vote.get("choice_id").getAsString());
		assertEquals("1211", vote.get("option_id").getAsString());
	}

	@Test
	public void sponsorsListShowsASponsorsWebSite() throws Exception {
		TalbevelListScreen sponsors = pick(2);
		assertEquals(Arrays.asList("City Cycle Works", "Green Leaf Books"), titles(sponsors, 2));

		tapRow(sponsors, "Green Leaf Books");
		// Waiting on the sponsor's name makes sure the dialog read is this sponsor's detail and
		// not an earlier one.
		String detail = dialogShowing("Green Leaf Books");
		assertTrue(detail, detail.contains("Children's books and science kits.") && detail.contains("https://greenleaf.example"));
	}

	@Test
	public void sessionsListShowsACoursesSessionsAndSubscribesToThem() throws Exception {
		storeKidsCourses("11");
		TalbevelListScreen courses = pick(9);
		// The three titles are not the locally stored "Course 11" name, so they come from the
		// server's list.
		assertEquals(Arrays.asList("Mathematics 5A", "Science 5A", "English 3B"), titles(courses, 3));

		tapRow(courses, "Mathematics 5A");
		String detail = dialogShowing("Fractions workshop");
		// The dialog holds only this course's sessions, so a session of another course must be
		// absent.
		assertTrue(detail, detail.contains("Geometry games") && !detail.contains("Plant walk"));

		Device.tap(home, "Subscribe");
		dialogShowing(app.getString(R.string.i2_subscribed));
		// The enrolment row from storeKidsCourses holds the flag: subscribing sets it to 1, and
		// unsubscribing later sets it back to 0.
		assertEquals("1", DBAdapter.selectValue("SELECT is_subscribed FROM course_user WHERE course_server_id='11' AND user_id='201'"));
		// The server records each call under its web service function name; the subscribe call
		// must carry course 11 and the child 201.
		JsonObject subscription = server.store.find("enrolments", "wsfunction", "local_melimucourse_confrence_subscribe_event");
		assertEquals("11", subscription.get("courseid").getAsString());
		assertEquals("201", subscription.get("userid").getAsString());

		// subscribed, the course offers to unsubscribe
		tapRow(courses, "Mathematics 5A");
		dialogShowing("Fractions workshop");
		Device.tap(home, app.getString(R.string.i2_unsubscribe));
		dialogShowing(app.getString(R.string.i2_unsubscribed));
		assertEquals("0", DBAdapter.selectValue("SELECT is_subscribed FROM course_user WHERE course_server_id='11' AND user_id='201'"));
		assertEquals("201", server.store.find("enrolments", "wsfunction", "local_melimucourse_confrence_unsubscribe_event").get("userid").getAsString());
	}

	@Test
	public void sessionsAskedWhileTheSchoolIsUnreachableFailOnceAndTheCourseStillShows() throws Exception {
		storeKidsCourses("11");
		TalbevelListScreen courses = pick(9);
		titles(courses, 3);
		// Counts only SessionListSyncService failures reported by the event manager that setup
		// reset, so earlier tests add none.
		AtomicInteger failures = new AtomicInteger();
		SyncEventManager.getInstance().subscribeWorkerSubscriber(new ISyncWorkerSubscriber() {
			public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
			}

			public void workerSucceed(ISyncWorkerService service) {
			}

			public void workerFailed(ISyncWorkerService service) {
				if (service instanceof SessionListSyncService) {
					failures.incrementAndGet();
				}
			}
		});
		// the connection to the school is lost after the course list came
		server.stop();

		tapRow(courses, "Mathematics 5A");
		// After the first failure one real second passes; a count still at 1 shows the list was
		// not asked again and failed within that time.
		await(() -> failures.get() > 0);
		// time for any further ask of the same list
		Thread.sleep(1000);
		assertEquals(1, failures.get());
		// Despite the failure the course's dialog still opens, found by the course title.
		dialogShowing("Mathematics 5A");
	}

	@Test
	public void conferenceListsOfBothMenusShowAConferencesDetail() throws Exception {
		// Both menu items must show the same two conferences; after the loop the container holds
		// the second one's screen, whose row is tapped.
		for (int menuItem : new int[]{10, 50}) {
			TalbevelListScreen conferences = pick(menuItem);
			assertEquals(Arrays.asList("Annual science fair", "Parents' reading week"), titles(conferences, 2));
		}
		tapRow((TalbevelListScreen) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "Parents' reading week");
		assertTrue(dialogShowing("Parents' reading week").contains("A week of reading sessions for parents and children."));
	}

	@Test
	public void communityListsOfBothMenusShowACommunitysDetail() throws Exception {
		// As with conferences, both menu items must list the same communities, and the detail is
		// checked on the last opened screen.
		for (int menuItem : new int[]{48, 49}) {
			TalbevelListScreen communities = pick(menuItem);
			assertEquals(Arrays.asList("Parents' reading circle", "Robotics club families"), titles(communities, 2));
		}
		tapRow((TalbevelListScreen) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container), "Robotics club families");
		assertTrue(dialogShowing("Robotics club families").contains("Members of the robotics club"));
	}

	@Test
	public void recordingsListPlaysARecording() throws Exception {
		TalbevelListScreen recordings = pick(53);
		assertEquals(Arrays.asList("Revision class, part 2", "Revision class, part 1"), titles(recordings, 2));

		tapRow(recordings, "Revision class, part 1");
		// The recording is not played in the app: the tap starts an ACTION_VIEW activity, read
		// back from the shadow's record of started activities, whose data is the recording's URL.
		Intent played = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, played.getAction());
		assertEquals("https://meet.example/recordings/1501.mp4", played.getDataString());
	}
}
