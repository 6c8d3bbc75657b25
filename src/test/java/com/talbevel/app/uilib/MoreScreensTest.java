/*
 * Drives Home's screens under Robolectric against a local LmsServer and the app's database, signed
 * in as the parent of one kid. Setup fills ApplicationUtil's static sign-in fields and builds
 * Home, and teardown clears the tokens and ends the server and database. Tests either seed
 * database rows and start sync workers, or open Home with a "fragmentname" extra as a notification
 * does, then reach a screen through the drawer handler or a tap. Results are checked in screens,
 * dialogs, database rows and the server store's records. The helpers run the main looper for a
 * fixed time (settle) or until a condition holds (await), and read the fragment shown in
 * fragment_container.
 */
package com.talbevel.app.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.GetAttendanceRecordStudentService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.parent.ui.TalbevelUpdateApk;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * Screens of the parent's menu and of Home's own paths past the dashboard, opened as Home opens
 * them, with the LMS stand-in's data: attendance, marking attendance, the FAQ, the update screen,
 * the profile picture, the calendar and the promotion strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	/**
	 * The kid's server user id, used for the kid's token, the seeded enrolments, the signed-in
	 * parent's kid and the attendance query.
	 */
	private static final String KID = "201";
	private LmsServer server;
	private Application app;
	/**
	 * Some tests replace this with a Home built from a notification intent, so screen() reads the
	 * fragment of whichever Home was built last.
	 */
	private Home home;

	@Before
	public void openHomeAsParentOfOneKid() throws Exception {
		// Each test starts from the server and database this call returns, and stopServer ends
		// both with endServerAndDatabase.
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		// a new process: no screen was opened from a notification yet
		ApplicationConstant.FROM_NOTIFICATION = false;
		ApplicationUtil.userNameParent = "meera.kapoor";
		// "101" is the parent's server user id, the same id the profile test reads from the user
		// table. The parent's token is copied from it.
		ApplicationUtil.accessToken = server.store.token("101");
		ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken;
		Device.signedInParentOf(KID);
		// the kid's token, kept with the kid as the parent's sync keeps it
		ApplicationUtil.accessTokenMember = server.store.token(KID);
		// setup() takes the activity through its start-up lifecycle after all the static sign-in
		// fields above are set, and settle() then lets its posted work run.
		home = Robolectric.buildActivity(Home.class).setup().get();
		settle();
	}

	@After
	public void stopServer() throws Exception {
		// These tokens are static and outlive this test instance, so they are emptied here and set
		// again by the next setup.
		ApplicationUtil.accessToken = "";
		ApplicationUtil.accessTokenParent = "";
		Device.endServerAndDatabase(server);
	}

	/**
	 * Waits without a condition: five rounds, each advancing the main looper's clock by 200 ms and
	 * sleeping 20 ms so the screens' own threads can run, about one second of looper time in all.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper (and lets the screens' threads and workers run) until the condition holds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// The limit is 20 s of wall-clock time. The condition is checked before each round, so a
		// condition that already holds costs no looper time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			// On timeout the failure message lists the fragments the app's fragment manager holds,
			// to show which screen was reached.
			assertTrue("timed out on " + ApplicationUtil.getFragmentManager().getFragments(), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/** Opens the drawer's menu item as the parent taps it. */
	private Fragment menu(int itemId) throws Exception {
		// RoboMenuItem carries only the id, so Home's handler runs directly, without the drawer's
		// menu view.
		home.onNavigationItemSelected(new RoboMenuItem(itemId));
		settle();
		return screen();
	}

	private Fragment screen() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Depth-first search that checks the view itself before its children, and returns null when
	 * nothing in the tree matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of a list's rows, laid out on a phone-sized screen. */
	private static List<String> rows(View list) {
		// A ListView creates its row views only when laid out, so the list is measured and laid
		// out exactly at 720 by 1280 before its texts are read.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return Device.texts(list);
	}

	/** The kid's two courses, as the course list worker stores them. */
	private static void storeKidsCourses() {
		// Course 12, Science, is the course the attendance tests pick and the course id the marked
		// attendance is sent with.
		String[][] courses = {{"11", "Mathematics 5A", "MATH5A"}, {"12", "Science 5A", "SCI5A"}};
		for (String[] course : courses) {
			ContentValues row = new ContentValues();
			row.put("course_server_id", course[0]);
			row.put("full_name", course[1]);
			row.put("short_name", course[2]);
			// Each course gets a course row and a course_user row that enrols KID in it.
			DBAdapter.getDatabase().insert("course", null, row);
			ContentValues enrolment = new ContentValues();
			enrolment.put("course_server_id", course[0]);
			enrolment.put("user_id", KID);
			DBAdapter.getDatabase().insert("course_user", null, enrolment);
		}
	}

	/** Starts a sync worker for an entity as SyncManager starts it. */
	private void startWorker(Class<?> worker, String entityId, String moduleType) {
		// The worker is configured with its entity id, module type and context before setInput,
		// and is then handed to the sync event manager to run.
		INetworkService service = SyncManager.getInstance().createService(worker);
		service.setEntityID(entityId);
		service.setModuleType(moduleType);
		service.setContext(app);
		service.setInput();
		SyncEventManager.getInstance().fireStartNetworkHit(service);
	}

	@Test
	public void attendanceShowsTheKidsDayInTheCoursePicked() throws Exception {
		storeKidsCourses();
		for (String course : new String[]{"11", "12"}) {
			// One attendance worker for each course, with the course's server id as its entity id.
			startWorker(GetAttendanceRecordStudentService.class, course, "get_attendance_Student_record");
		}
		// Three attendance rows for the kid across both courses mark the end of both downloads.
		await(() -> DBAdapter.selectValue("SELECT COUNT(*) FROM attendance_detail WHERE student_userid=?", KID).equals("3"));

		CommonAttendanceSystem attendance = (CommonAttendanceSystem) menu(18);
		// Two spinner entries, one for each stored course, and the empty text before any course is
		// picked.
		await(() -> attendance.courseSpinner.getCount() == 2 && attendance.emptyText.isShown());
		int[] groupLoads = {0};
		// A one-element array lets the lambda count. Only events whose Bundle has the
		// "grouploaded" key are counted.
		attendance.classDataModel.addObserver((model, event) -> groupLoads[0] += ((Bundle) event).containsKey("grouploaded") ? 1 : 0);
		// the second course: Science, where the kid was marked present this morning
		attendance.courseSpinner.setSelection(1);
		await(() -> !attendance.emptyText.isShown());
		String present = app.getString(R.string.attendance_system_present);
		assertTrue(rows(attendance.attendanceListView).get(0).endsWith(present));
		assertEquals(1, rows(attendance.attendanceListView).size());
		// the spinner reports the pick twice: its groups load once ("No group" was listed twice)
		settle();
		assertEquals(1, groupLoads[0]);
		assertEquals(1, attendance.groupSpinner.getCount());
	}

	@Test
	public void markedAttendanceIsSentFlaggedSyncedAndConfirmed() throws Exception {
		storeKidsCourses();
		// The login token is put in the login preferences before Home is built from the
		// notification's intent.
		app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
				.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).commit();
		// as the attendance notification opens Home
		home = Robolectric.buildActivity(Home.class, new Intent(app, Home.class).putExtra("fragmentname", "TalbevelMarkAttendance")).setup().get();
		await(() -> screen() instanceof TalbevelMarkAttendance);
		TalbevelMarkAttendance mark = (TalbevelMarkAttendance) screen();
		await(() -> mark.rows.size() == 2);
		// The first click below has an attendance code but no security code. The second has a
		// 13-character code. Only the 4-character code reaches the marked dialog.
		mark.attendanceCodeField.setText("SCI-0930");

		mark.onRowClick(mark.rows.get(1));
		await(() -> dialogShows(app.getString(R.string.please_enter_valid_security_code)));
		mark.securityCodeField.setText("TOO-LONG-CODE");
		mark.onRowClick(mark.rows.get(1));
		await(() -> dialogShows(app.getString(R.string.please_enter_security_code_less_then_ten_char)));

		mark.securityCodeField.setText("7731");
		mark.onRowClick(mark.rows.get(1));
		await(() -> dialogShows(app.getString(R.string.i2_attendance_marked)));
		// is_sync turns to "1" once the marked row has been sent.
		await(() -> DBAdapter.selectValue("SELECT is_sync FROM common_attendance_detail WHERE attendance_code='SCI-0930'").equals("1"));
		// The last attendance record the server received. Its "data" field is a JSON string,
		// parsed again to reach the first entry of its own "data" array.
		JsonObject sent = server.store.records("attendance").get(server.store.records("attendance").size() - 1).getAsJsonObject();
		JsonObject record = JsonParser.parseString(sent.get("data").getAsString()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("12", record.get("course_id").getAsString());
		assertEquals("7731", record.get("security_code").getAsString());
	}

	/**
	 * False when no dialog has been shown yet, or when the latest one is closed or lacks the text.
	 */
	private static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && Device.texts(dialog.getWindow().getDecorView()).contains(text);
	}

	@Test
	public void calendarShowsThisMonthAndTheDaysEvents() throws Exception {
		Fragment calendar = menu(20);
		assertTrue(calendar instanceof TalbevelNewEventCalendar);
		CalendarView month = find(calendar.getView(), CalendarView.class);
		Calendar shown = Calendar.getInstance();
		// Only the year and month of the date the calendar shows are compared with today's.
		shown.setTimeInMillis(month.getDate());
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR), shown.get(Calendar.YEAR));
		assertEquals(today.get(Calendar.MONTH), shown.get(Calendar.MONTH));
		// today's classes, as the screen's sync brought them from the school's server
		ListView events = find(calendar.getView(), ListView.class);
		await(() -> rows(events).contains("Science"));
		assertTrue(rows(events).contains("Mathematics"));

		// the parent picks the day of the science fair, five days on
		today.add(Calendar.DAY_OF_MONTH, 5);
		// Reads the listener through CalendarView's delegate and calls it as a user's pick would.
		// Calendar.add rolls across a month's end, so five days past the 29th of January gives the
		// 3rd of February.
		CalendarView.OnDateChangeListener picker = ReflectionHelpers.getField(ReflectionHelpers.getField(month, "mDelegate"), "mOnDateChangeListener");
		picker.onSelectedDayChange(month, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		await(() -> rows(events).contains("Science fair"));
		// Two events that day, the science fair among them.
		assertEquals(2, rows(events).size());
	}

	@Test
	public void promotionStripOpensThePromotionalCards() throws Exception {
		View strip = home.findViewById(R.id.promotionLinear);
		assertTrue(Device.texts(strip).contains(app.getString(R.string.promotion_strip)));
		assertTrue(strip.isShown());
		strip.performClick();
		settle();
		assertTrue(screen() instanceof TalbevelPromotionalFragment);
		assertTrue(rows(screen().getView()).contains("Brochure"));
	}

	@Test
	public void offlineLoginSaysThereIsNoConnection() throws Exception {
		// With a null active network the ConnectivityManager reports no connection to the login
		// screen.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelLoginScreenFragment", null);
		settle();
		Device.fill(home.getWindow().getDecorView(), "user", "meera.kapoor");
		Device.fill(home.getWindow().getDecorView(), "pass", "Parent2024");
		home.findViewById(R.id.btn_login).performClick();
		await(() -> dialogShows(app.getString(R.string.settings_dialog_msg)));
		// Checks the message resource itself, so the test holds only where that string begins this
		// way.
		assertTrue(app.getString(R.string.settings_dialog_msg).startsWith("No internet connection"));
	}

	@Test
	public void faqPageIsDownloadedFromTheSchoolAndShown() throws Exception {
		HelpDescription faq = (HelpDescription) menu(35);
		await(() -> shadowOf(faq.webView).getLastLoadDataWithBaseURL().data.contains("How do I add my child?"));
		assertTrue(shadowOf(faq.webView).getLastLoadDataWithBaseURL().data.contains("Write to support@sampleuni.example."));
	}

	@Test
	public void professionalCoursesAndOrganisationsListWhatTheSchoolOffers() throws Exception {
		// Menu items 37 and 38 both open list screens, each waited on until two rows arrive.
		TalbevelListScreen courses = (TalbevelListScreen) menu(37);
		await(() -> courses.rows.size() == 2);
		assertEquals("First aid for parents", courses.rows.get(0).get(0));
		TalbevelListScreen organisations = (TalbevelListScreen) menu(38);
		await(() -> organisations.rows.size() == 2);
		assertEquals("City Parents' Association", organisations.rows.get(1).get(0));
	}

	@Test
	public void profilePictureTakenIsSentToTheSchool() throws Exception {
		home.displayUserProfile();
		settle();
		TalbevelProfileEdit profile = (TalbevelProfileEdit) screen();
		profile.firstNameField.setText("Meera");
		profile.lastNameField.setText("Kapoor");
		profile.emailField.setText("meera.kapoor@mail.example");
		Device.tap(home, app.getString(R.string.profile_take_picture));
		// The take-picture tap must start ACTION_IMAGE_CAPTURE for a result. The reply carries a
		// 48 by 48 bitmap in the "data" extra.
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
		// The flag is "1" as soon as the picture is received, before any save.
		assertEquals("1", DBAdapter.selectValue("SELECT image_updated_flag FROM user WHERE user_server_id='101'"));

		Device.tap(home, app.getString(R.string.savebtntxt));
		// Saving sends the picture, after which the flag returns to "0" and the stored photo URL
		// matches the one the server keeps for the user.
		await(() -> "0".equals(DBAdapter.selectValue("SELECT image_updated_flag FROM user WHERE user_server_id='101'")));
		String picture = DBAdapter.selectValue("SELECT photo_url FROM user WHERE user_server_id='101'");
		assertTrue(picture, picture.endsWith("/user.PNG"));
		assertEquals(picture, server.store.user("101").get("userpictureurl").getAsString());
	}

	@Test
	public void passwordChangeInSettingsShowsTheSchoolsAnswer() throws Exception {
		ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), home);
		settle();
		((TalbevelSettingActivity) screen()).listView.performItemClick(null, 1, 1);
		View fields = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Device.fill(fields, "current", "Wrong2024");
		Device.fill(fields, "new", "Parent2025");
		Device.tap(home, app.getString(R.string.savebtntxt));
		// The wrong current password makes the dialog show the school's answer text.
		await(() -> dialogShows("The current password is wrong"));
	}

	@Test
	public void updateScreenDownloadsTheOfferedBuildShowingItsProgress() throws Exception {
		TalbevelUpdateApk update = openOfferedUpdateAndDownload();
		// The progress dialog ends at 100, and the downloaded file's bytes equal the document the
		// server holds under the build's name.
		assertEquals(100, Home.updateContinueDialog.getProgress());
		assertEquals(server.store.section("documents").get("talbevel_parent_2.apk").getAsString(),
				new String(Files.readAllBytes(update.getDownloadedBuild().toPath()), StandardCharsets.UTF_8));
		assertTrue(rows(update.listView).contains(ApplicationUtil.getCurrentIntsallVersion(app) + 1 + " (talbevel_parent_2.apk)"));
	}

	@Test
	public void updateScreenReturnedToByBackDoesNotDownloadAgain() throws Exception {
		openOfferedUpdateAndDownload();
		// Kept to compare after going to the fee screen and back: the same dialog instance shows
		// that no new download began.
		TalbevelProgressDialog download = Home.updateContinueDialog;
		ApplicationUtil.openTeacherStudentNavigationFragment(home, "TalbevelFeeFragment", null);
		settle();
		home.onBackPressed();
		// Waits until back has restored the update screen and its view is created again.
		await(() -> screen() instanceof TalbevelUpdateApk && screen().getView() != null);
		settle();
		assertSame(download, Home.updateContinueDialog);
	}

	/** Opens the update screen as the parent asks for the offered build there, and waits for its download to end. */
	private TalbevelUpdateApk openOfferedUpdateAndDownload() throws Exception {
		// the newer build the school's site info offers, as the token worker stores it
		ContentValues offer = new ContentValues();
		// A user_setting row offering a build one above the installed version, under the given
		// file name.
		offer.put("user_id", "101");
		offer.put("available_build", ApplicationUtil.getCurrentIntsallVersion(app) + 1);
		offer.put("available_build_name", "talbevel_parent_2.apk");
		DBAdapter.getDatabase().insert("user_setting", null, offer);
		app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
				.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).commit();
		// as the update notification opens Home: Settings, which offers the update
		home = Robolectric.buildActivity(Home.class, new Intent(app, Home.class).putExtra("fragmentname", "setting_fragment")).setup().get();
		// Three rows in settings, the third being the update entry that row click 2 below opens.
		await(() -> screen() instanceof TalbevelSettingActivity && ((TalbevelSettingActivity) screen()).rows.size() == 3);
		assertEquals(app.getString(R.string.app_update_title), ((TalbevelSettingActivity) screen()).rows.get(2).get(0));
		((TalbevelSettingActivity) screen()).listView.performItemClick(null, 2, 2);
		await(() -> screen() instanceof TalbevelUpdateApk);
		TalbevelUpdateApk update = (TalbevelUpdateApk) screen();

		// The download is over when the build file exists and the progress dialog is no longer
		// showing.
		await(() -> update.getDownloadedBuild() != null && !Home.updateContinueDialog.isShowing());
		return update;
	}
}
