/*
 * Seeds one child's data into the local database through DBAdapter's save methods, or through
 * parsed JSON fed to those methods, then opens the parent's screens inside a Home activity through
 * ApplicationUtil navigation. Each test checks what those screens show by reading the visible text
 * of their view trees. Screens load on their own threads, so every step runs the main looper with
 * settle, or with await until a condition holds, before reading views. The server, the database,
 * the signed-in parent and Home are rebuilt before each test, and the static access tokens are
 * cleared after each one.
 */
package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.talbevel.app.bean.AssignmentMarkListDTO;
import com.talbevel.app.bean.EventListArraySerializedDTO;
import com.talbevel.app.bean.ParticipantListArrayDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.AssignmentNotification;
import app.model.CourseCompletionResponse;
import app.model.ServerRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The parent's screens past the dashboard, hosted by Home as the app opens them, over a kid's
 * data stored by the sync workers' save methods: homework by state, results, the timetable and an
 * event's detail (and back from it), fees, the teachers and a message thread, and adding a child by security code
 * against the LMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentScreensTest {

	/**
	 * The child's user id, the same "201" as the userid in the stored submission and marks JSON.
	 */
	private static final String KID = "201";
	private LmsServer server;
	private Application app;
	private Home home;
	/**
	 * Parses JSON literals into the app's own DTO types, so the data goes through the same save
	 * methods the sync path uses.
	 */
	private final Gson gson = new Gson();

	@Before
	public void openHomeAsParentOfOneKid() throws Exception {
		// The server and database are created fresh and the parent signed in before Home is built,
		// so the activity's setup already sees a signed-in parent.
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		Device.signedInParentOf(KID);
		home = Robolectric.buildActivity(Home.class).setup().get();
		// Lets work posted during Home's startup run before any test navigates.
		settle();
	}

	@After
	public void stopServer() throws Exception {
		// The tokens are static on ApplicationUtil, and the security-code test sets them, so they
		// are reset here to keep them from carrying into the next test.
		ApplicationUtil.accessToken = "";
		ApplicationUtil.accessTokenParent = "";
		Device.endServerAndDatabase(server);
	}

	// ------------------------------------------------------------------ helpers

	private static void settle() throws Exception {
		// Five rounds of 200 ms of looper time, about one simulated second in all; the real 20 ms
		// sleep gives background loader threads a chance to post their results.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper (and lets the screens' loader threads run) until the condition holds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// A 15-second wall-clock deadline; the condition is checked before each round, so a
		// condition that already holds returns without running the looper.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/**
	 * The fragment currently in Home's container, which after a navigation call is the newly
	 * opened screen.
	 */
	private Fragment screen() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Depth-first, pre-order collection of the non-empty texts, so list assertions depend on
	 * view-tree order; EditText is a TextView, so typed text is included too.
	 */
	private static List<String> texts(View view) {
		ArrayList<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view hides its whole subtree, so none of its children's texts are
		// collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Returns the first match in pre-order, which may be the root itself, or null; callers use the
	 * result directly, so a missing view ends in a NullPointerException.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the parent dashboard, taps one of its bottom tabs and returns the tab's screen. */
	private Fragment dashboardTab(int itemId) throws Exception {
		// The dashboard is reopened on each call; a tab's content lives in the dashboard's child
		// fragment manager under the same container id, which is why the lookup below uses that
		// manager.
		ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelDashBoardNavigator", null);
		settle();
		Fragment dashboard = screen();
		dashboard.getView().findViewById(itemId).performClick();
		settle();
		return dashboard.getChildFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The texts of a list's rows, laid out on a phone-sized screen. */
	private static List<String> rows(RecyclerView list) {
		// Measuring and laying out at a fixed 720x1280 makes the RecyclerView bind and attach its
		// row views; without layout the list has no children and texts finds nothing.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return texts(list);
	}

	/** The texts of the homework page the pager shows at position. */
	private List<String> homeworkPage(Fragment tabs, int position) throws Exception {
		ViewPager pager = find(tabs.getView(), ViewPager.class);
		// Switches without smooth scrolling, then asks the adapter for the page fragment at that
		// position.
		pager.setCurrentItem(position, false);
		settle();
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		// Stops waiting once the list has items or the page's textView2 is shown, so a page with
		// no rows ends the wait instead of timing out.
		await(() -> find(page.getView(), RecyclerView.class).getAdapter().getItemCount() > 0
				|| page.getView().findViewById(R.id.textView2).getVisibility() == View.VISIBLE);
		return rows(find(page.getView(), RecyclerView.class));
	}

	private static void assertOnly(List<String> page, String assignment) {
		for (String name : new String[]{"Fractions worksheet", "Plant diary", "Geometry shapes"}) {
			// Asserts the page contains the name exactly when it is the expected one; the name is
			// the failure message, so a failure shows which assignment was misplaced.
			assertEquals(name, name.equals(assignment), page.contains(name));
		}
	}

	/** Three assignments of the kid as the assignment, submission and marks workers store them. */
	private void storeHomework() {
		// Seconds since the epoch; each due date is 86400 s (one day) later, so no assignment is
		// past due.
		long now = System.currentTimeMillis() / 1000;
		// Each entry is id, name and course id; moduleid is "7" followed by the id, e.g. 601 gives
		// 7601.
		String[][] assignments = {{"601", "Fractions worksheet", "11"}, {"602", "Plant diary", "12"}, {"603", "Geometry shapes", "11"}};
		for (String[] assignment : assignments) {
			AssignmentNotification notification = gson.fromJson("{\"id\":\"" + assignment[0] + "\",\"moduleid\":\"7" + assignment[0]
					+ "\",\"courseid\":\"" + assignment[2] + "\",\"name\":\"" + assignment[1] + "\",\"duedate\":\"" + (now + 86400)
					+ "\",\"timemodified\":\"" + now + "\"}", AssignmentNotification.class);
			assertTrue(DBAdapter.getInstance(app).insertAssignment(notification, "801", "Fractions", assignment[0], "1", app));
		}
		// Only 602 gets a submission (submitted, not graded), and only 603 gets marks (9 of 10),
		// leaving 601 with neither; the three homework pages are expected to split them that way.
		ServerRecord submissions = gson.fromJson("{\"status\":\"success\",\"data\":[{\"assignment\":\"602\",\"userid\":\"201\","
				+ "\"status\":\"submitted\",\"gradingstatus\":\"notgraded\",\"timemodified\":\"" + now + "\"}]}", ServerRecord.class);
		assertTrue(DBAdapter.getInstance(app).saveGradeData(new ServerRecord[]{submissions}, app, "0"));
		AssignmentMarkListDTO marks = gson.fromJson("{\"status\":\"success\",\"data\":[{\"activityid\":\"603\",\"type\":\"assignment\","
				+ "\"userid\":\"201\",\"usermarks\":\"9\",\"highestmarks\":\"10\",\"gradingtime\":\"" + now + "\"}]}", AssignmentMarkListDTO.class);
		assertTrue(DBAdapter.getInstance(app).saveMarks(marks, "c1", "0", app, false));
	}

	// ------------------------------------------------------------------ tests

	@Test
	public void homeworkTabsAndResultsShowTheKidsAssignmentsByState() throws Exception {
		storeHomework();

		Fragment tabs = dashboardTab(R.id.parent_homework);
		assertTrue(tabs instanceof TalbevelTabHomeWorkFragment);
		List<String> due = homeworkPage(tabs, 0);
		List<String> submitted = homeworkPage(tabs, 1);
		List<String> graded = homeworkPage(tabs, 2);
		assertOnly(due, "Fractions worksheet");
		assertOnly(submitted, "Plant diary");
		assertOnly(graded, "Geometry shapes");
		// The graded page is expected to show 90/100 for the stored 9 of 10.
		assertTrue(graded.contains("90/100"));

		ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelResultTabFragment", null);
		settle();
		assertTrue(screen() instanceof TalbevelResultTabFragment);
		List<String> academic = homeworkPage(screen(), 0);
		// The results screen's first page must show the same texts, in the same order, as the
		// graded homework page.
		assertEquals(graded, academic);
	}

	@Test
	public void timetableListsTheDaysEventsOpensAnEventsDetailAndBackReturns() throws Exception {
		// One event starting now, so it falls on today's timetable.
		RecyclerView events = timetableWithOneEventAt(System.currentTimeMillis() / 1000);
		assertTrue(rows(events).contains("Mathematics"));

		// Taps the card of the first, and only, row.
		events.getChildAt(0).findViewById(R.id.cardviewId).performClick();
		settle();
		assertTrue(screen() instanceof TalbevelTimeTableEventDetailFragment);
		await(() -> texts(screen().getView()).contains("Mathematics"));
		List<String> detail = texts(screen().getView());
		assertTrue(detail.contains("Fractions: adding unlike denominators"));
		assertTrue(detail.contains("Room 12"));

		// Back pops the detail screen and returns to the dashboard, whose child container again
		// holds the timetable tab.
		home.onBackPressed();
		settle();
		assertTrue(screen().getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof TalbevelTimeTableFragment);
	}

	@Test
	public void timetableShowsAnAfternoonEventsStartOnTheTwelveHourClock() throws Exception {
		Calendar afternoon = Calendar.getInstance();
		// Today at 15:30, with seconds and milliseconds left as they are now; the row should show
		// it as 03:30 PM, with a 12-hour clock and a leading zero.
		afternoon.set(Calendar.HOUR_OF_DAY, 15);
		afternoon.set(Calendar.MINUTE, 30);
		assertTrue(rows(timetableWithOneEventAt(afternoon.getTimeInMillis() / 1000)).contains("03:30 PM"));
	}

	/** Stores one timetable event starting at start (seconds), opens the timetable tab and waits for its row. */
	private RecyclerView timetableWithOneEventAt(long start) throws Exception {
		// timeduration 2700 s is a 45-minute event; the description and location are what the
		// detail screen is checked for.
		EventListArraySerializedDTO page = gson.fromJson("{\"status\":\"success\",\"totalcount\":1,\"data\":["
				+ "{\"id\":\"501\",\"name\":\"Mathematics\",\"description\":\"Fractions: adding unlike denominators\",\"courseid\":\"11\","
				+ "\"eventtype\":\"timetable\",\"timestart\":\"" + start + "\",\"timeduration\":\"2700\",\"location\":\"Room 12\"}]}",
				EventListArraySerializedDTO.class);
		assertTrue(DBAdapter.getInstance(app).saveEventList(page, app));

		Fragment timetable = dashboardTab(R.id.parent_timetable);
		assertTrue(timetable instanceof TalbevelTimeTableFragment);
		RecyclerView events = (RecyclerView) timetable.getView().findViewById(R.id.eventList);
		// The adapter can still be null until the screen's loader sets it, so the null check comes
		// first to avoid an exception while waiting.
		await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 1);
		return events;
	}

	@Test
	public void feeListShowsTheBundledFees() throws Exception {
		ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelFeeFragment", null);
		settle();
		RecyclerView fees = find(screen().getView(), RecyclerView.class);
		// The test stores no fees; three rows are expected, each adding its date, description and
		// amount to the flattened text list.
		await(() -> fees.getAdapter().getItemCount() == 3);
		assertEquals(Arrays.asList("2024-09-01", "Tuition fee, term 1", "1200.00", "2024-10-01", "Transport fee, term 1", "300.00",
				"2024-11-01", "Library fee", "50.00"), rows(fees));
	}

	@Test
	public void teacherListOpensTheMessageThreadWithTheTeacher() throws Exception {
		// Completion rows for courses 11 and 12 enrol the child in those two courses.
		CourseCompletionResponse enrolments = gson.fromJson("{\"status\":\"success\",\"data\":[{\"id\":\"11\",\"completion\":\"62\"},"
				+ "{\"id\":\"12\",\"completion\":\"40\"}]}", CourseCompletionResponse.class);
		assertTrue(DBAdapter.getInstance(app).saveCourseCompletion(enrolments, app));
		// Four participants: a teacher in 11, a teacher in 12, a student in both, and a teacher in
		// 13; only the first two are expected in the list, which excludes the student role and the
		// course the child is not in.
		ParticipantListArrayDTO participants = gson.fromJson("{\"status\":\"success\",\"totalcount\":4,\"data\":["
				+ "{\"userid\":\"102\",\"courseid\":\"11\",\"firstname\":\"Daniel\",\"lastname\":\"Okafor\",\"role\":\"editingteacher\"},"
				+ "{\"userid\":\"103\",\"courseid\":\"12\",\"firstname\":\"Lena\",\"lastname\":\"Fischer\",\"role\":\"teacher\"},"
				+ "{\"userid\":\"203\",\"courseid\":\"11,12\",\"firstname\":\"Sam\",\"lastname\":\"Lee\",\"role\":\"student\"},"
				+ "{\"userid\":\"104\",\"courseid\":\"13\",\"firstname\":\"Other\",\"lastname\":\"Teacher\",\"role\":\"teacher\"}]}",
				ParticipantListArrayDTO.class);
		assertTrue(DBAdapter.getInstance(app).saveParticipants(participants, app, true));
		// An inbox row from user 102, the first teacher, to user 101.
		ContentValues message = new ContentValues();
		message.put("server_id", "901");
		message.put("useridfrom", "102");
		message.put("useridto", "101");
		message.put("fullmessage", "Aarav did very well in the geometry work this week.");
		message.put("sendername", "Daniel Okafor");
		message.put("timecreated", "1718000500");
		message.put("message_type", "0");
		message.put("role", "teacher");
		ApplicationUtil.getInstance().saveCourseInDB("message_inbox", null, message, app);

		ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelTeacherListFragment", null);
		settle();
		RecyclerView teachers = find(screen().getView(), RecyclerView.class);
		await(() -> teachers.getAdapter().getItemCount() > 0);
		assertEquals(Arrays.asList("Daniel Okafor", "Lena Fischer"), rows(teachers));

		teachers.getChildAt(0).findViewById(R.id.teacherCardLayout).performClick();
		settle();
		assertTrue(screen() instanceof TalbevelMessageCommentFragment);
		RecyclerView thread = find(screen().getView(), RecyclerView.class);
		await(() -> thread.getAdapter().getItemCount() == 1);
		// The thread screen's first text is the teacher's name; each message row reads as sender,
		// colon, message.
		assertEquals("Daniel Okafor", texts(screen().getView()).get(0));
		assertEquals(Arrays.asList("Daniel Okafor: Aarav did very well in the geometry work this week."), rows(thread));
	}

	@Test
	public void securityCodeLinksAnUnlinkedChildAndExplainsOtherCodes() throws Exception {
		// A token for user 101 from the server's store is set as both tokens, so the add-kid
		// request carries it.
		ApplicationUtil.accessToken = server.store.token("101");
		ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken;
		ApplicationUtil.openTeacherStudentNavigationFragment(home, "ActivityWallList", null);
		settle();
		assertTrue(screen() instanceof TalbevelActivityWallFragment);
		TalbevelActivityWallFragment wall = (TalbevelActivityWallFragment) screen();

		// Each case pairs a code with the message it should produce: an unknown code, a child
		// already linked, then one not yet linked.
		String[][] cases = {{"NO-SUCH-CODE", app.getString(R.string.code_not_found)}, {"KID-4821", app.getString(R.string.child_already_added)},
				{"KID-7315", app.getString(R.string.success_addkid)}};
		for (String[] code : cases) {
			wall.getView().findViewById(R.id.floating_action_button).performClick();
			settle();
			// Taken just after the button tap, the latest dialog is the add-kid popup; after
			// submitting, the latest dialog becomes the one showing the result text.
			android.app.Dialog popup = ShadowDialog.getLatestDialog();
			((EditText) popup.findViewById(R.id.securityCode)).setText(code[0]);
			popup.findViewById(R.id.addKidsDialog).performClick();
			await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(code[1]));
			// Both dialogs are dismissed so the next round starts with no dialog left open.
			ShadowDialog.getLatestDialog().dismiss();
			popup.dismiss();
		}
		// The successful code is expected to store user 202 locally with its first name.
		assertEquals("Ishita", DBAdapter.selectValue("SELECT first_name FROM user WHERE user_server_id='202'"));
	}
}
