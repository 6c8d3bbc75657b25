/*
 * Runs the sync chain end to end against the local server that Device.freshServerAndDatabase
 * returns. It covers the background service start, the login token, the parent's and children's
 * site info, member courses and events, course modules, and several single workers and uploads.
 * Setup clears the static singletons and flags the chain keeps, then stores the signed-in parent's
 * user and settings rows. Workers run off the test thread and report through SyncEventManager, so
 * tests poll the database or workerStatusBySyncId with await while draining the main looper. Other
 * tests build one worker by hand, set its context, entity and input, then check the request it
 * builds or fire its end events directly.
 */
package com.talbevel.app.sync.syncmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;
import com.talbevel.app.util.SyncManagerUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.data.model.dto.UserDTO;
import app.lms.core.model.CourseEnrollmentCache;
import app.model.DataResponse;
import app.model.CentralServerDTO;
import app.model.Course;
import app.shared.core.threadpool.ServiceThreadPool;
import app.sync.tasks.NotesSync;
import app.sync.tasks.NotesUpdater;
import app.sync.tasks.SurveyAnswerUploader;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The sync chain as the parent app runs it after a login, against the LMS stand-in: the token,
 * the site info with the children, the member's courses and events and the modules of those
 * courses, a failed login, and the upload of work done offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncChainTest {

	private LmsServer server;
	private Application app;

	/**
	 * The server and database come first. Then the static managers, service name list and flags
	 * are reset, so nothing from an earlier run carries over.
	 */
	@Before
	public void signInParent() throws Exception {
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		ApplicationUtil.context = app;
		SyncEventManager.instance = null;
		SyncManager.releaseInstance();
		SyncManagerUtil.syncManagerUtil = null;
		SyncNetworkBaseActivity.totalServiceNameList.clear();
		ApplicationConstantBase.COURSE_SYNC_FLAG = false;
		ApplicationConstantBase.SYNC_FLAG = false;
		// MANUAL_SYNC_FLAG starts true; refusedLoginEndsTheManualSync waits for the chain to clear
		// it.
		ApplicationConstantBase.MANUAL_SYNC_FLAG = true;
		ApplicationConstant.MEMBER_SITE_INFO_COMPLETE = false;
		ApplicationUtil.IS_FIRST = "yes";
		ApplicationUtil.memberUserId = "";
		ApplicationUtil.userId = "101";
		ApplicationUtil.userIdParent = "101";
		ApplicationUtil.userName = "meera.kapoor";
		ApplicationUtil.userNameParent = "meera.kapoor";
		// The same user name and password pair pendingNoteIsSentAndFlaggedAsSynced posts to the
		// token endpoint.
		ApplicationUtil.password = "Parent2024";
		// what the login screen stores for the signed-in parent
		ContentValues parent = new ContentValues();
		parent.put("user_server_id", "101");
		parent.put("user_name", "meera.kapoor");
		parent.put("role", "parent");
		// Only the parent's ids and role are stored; the first test checks that site info later
		// fills in the first name.
		DBAdapter.getDatabase().insert("user", null, parent);
		ContentValues settings = new ContentValues();
		settings.put("user_id", "101");
		DBAdapter.getDatabase().insert("user_setting", null, settings);
	}

	@After
	public void stopServer() throws Exception {
		Device.endServerAndDatabase(server);
	}

	/** Runs the main thread's messages until the condition holds, for at most 30 seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Each pass drains the main looper so callbacks posted to it run, then sleeps 50 ms so
		// background threads can progress. The 30-second limit fails the test with "timed out".
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** A kid of the signed-in parent, with its token, as the parent's site info stores it. */
	private static void storeKid(String kidId, String token) {
		// A member row plus a settings row carrying the kid's token, the pair syncMemberSiteInfo
		// reads for each kid.
		ContentValues kid = new ContentValues();
		kid.put("user_server_id", kidId);
		kid.put("role", "member");
		DBAdapter.getDatabase().insert("user", null, kid);
		ContentValues kidSettings = new ContentValues();
		kidSettings.put("user_id", kidId);
		kidSettings.put("token", token);
		DBAdapter.getDatabase().insert("user_setting", null, kidSettings);
	}

	private static String value(String sql, String... args) {
		return DBAdapter.selectValue(sql, args);
	}

	@Test
	public void syncServiceStartedAfterParentLoginStoresSiteInfoChildrenCoursesAndEvents() throws Exception {
		// the device's security number, as the school's server gives it with the parent's and the child's site info
		server.store.user("101").addProperty("security_mobile_no", "+00-5550100999");
		server.store.user("201").addProperty("security_mobile_no", "+00-5550100999");
		// A login token is already stored in the login preferences when the service starts, as
		// after a login.
		app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
				.putString(ApplicationConstantBase.LOGIN_TOKEN, "stored-login").commit();
		// as the login screen starts it
		ServiceController<BGNotificationService> service = Robolectric.buildService(BGNotificationService.class,
				new Intent(app, BGNotificationService.class)).create().startCommand(0, 1);

		// Waits until the chain has stored events and course enrolments for kid 201.
		await(() -> !value("SELECT COUNT(*) FROM event WHERE user_id='201'").equals("0")
				&& !value("SELECT COUNT(*) FROM course_user WHERE user_id='201'").equals("0"));

		assertEquals("Meera", value("SELECT first_name FROM user WHERE user_server_id='101'"));
		assertEquals("member", value("SELECT role FROM user WHERE user_server_id='201'"));
		assertFalse(value("SELECT token FROM user_setting WHERE user_id='201'").isEmpty());
		assertEquals("+00-5550100999", value("SELECT value FROM configuration WHERE key='security_mobile_no'"));
		assertEquals("Mathematics 5A", value("SELECT full_name FROM course WHERE course_server_id='11'"));
		assertEquals("Fractions: adding unlike denominators",
				value("SELECT description FROM event WHERE event_server_id='501' AND user_id='201'"));
		// The running service holds a notification thread.
		assertTrue(service.get().notificationThread != null);
		// the chain goes on past completion and deleted content to the kid's course modules and attendance
		await(() -> !value("SELECT COUNT(*) FROM topic WHERE topic_server_id='801'").equals("0")
				&& !value("SELECT COUNT(*) FROM quiz WHERE quiz_server_id='871'").equals("0")
				&& !value("SELECT COUNT(*) FROM forum WHERE server_forum_id='1021'").equals("0")
				&& !value("SELECT COUNT(*) FROM attendance_detail WHERE student_userid='201'").equals("0"));
		assertEquals("Fractions", value("SELECT topic_name FROM topic WHERE topic_server_id='801'"));
		assertEquals("Maths questions", value("SELECT name FROM forum WHERE server_forum_id='1021'"));

		// the run ends (no hit of it is left to run into the next test)
		await(() -> !ApplicationConstantBase.COURSE_SYNC_FLAG);
		// the pool of this run; a hit still running may rebuild the pool for the next run
		ThreadPoolExecutor runPool = ServiceThreadPool.getInstance().threadPool;
		// The pool is captured before destroy, which must clear the notification thread and shut
		// that pool down.
		service.destroy();
		assertTrue(service.get().notificationThread == null);
		assertTrue(runPool.isShutdown());
	}

	@Test
	public void refusedLoginEndsTheManualSync() throws Exception {
		// With a wrong password the token request is refused.
		ApplicationUtil.password = "wrong";
		ApplicationUtil.accessToken = "stored-login";
		// The manager is created before the start event is fired.
		SyncManager.getInstance();
		SyncEventManager.getInstance().fireSyncStarted(true, app);

		await(() -> !ApplicationConstantBase.MANUAL_SYNC_FLAG);

		// Worker results are kept per run id; the token worker's entry must be false.
		Map<String, Boolean> statuses = SyncManagerUtil.getSyncSyncManagerUtilInstance(app).workerStatusBySyncId.get(SyncManager.getInstance().getSyncId());
		assertEquals(Boolean.FALSE, statuses.get(ApplicationConstantBase.GET_USER_TOKEN));
		// With no token nothing further ran, so no course was stored.
		assertEquals("0", value("SELECT COUNT(*) FROM course"));
	}

	@Test
	public void refusedKidSiteInfoIsNotCountedAsDone() throws Exception {
		// A kid whose token the server no longer accepts.
		storeKid("201", "expired-token");
		// the site info's run; the member course sync its answer starts runs under a new id
		String siteInfoRun = SyncManager.getInstance().getSyncId();

		SyncManager.getInstance().syncMemberSiteInfo(app);

		Map<String, Map<String, Boolean>> runs = SyncManagerUtil.getSyncSyncManagerUtilInstance(app).workerStatusBySyncId;
		// Waits until this run has recorded the site-info worker.
		await(() -> runs.containsKey(siteInfoRun)
				&& runs.get(siteInfoRun).containsKey("talbevel_webservice_get_siteinfo"));
		// time for any later report of the same reply
		Thread.sleep(500);
		// Still false after the extra wait, so no later report turned the refused reply into a
		// success.
		assertEquals(Boolean.FALSE, runs.get(siteInfoRun).get("talbevel_webservice_get_siteinfo"));
		// a refused reply still answers its member, so the members' course sync is not held up
		assertTrue(ApplicationConstant.MEMBER_SITE_INFO_COMPLETE);
	}

	/** Waits until the current run records the service's worker, and checks that it failed. */
	private void assertWorkerEndsFailed(String serviceName) throws Exception {
		// The sync id is read again on every pass, and the check uses the run current at that
		// moment.
		Map<String, Map<String, Boolean>> runs = SyncManagerUtil.getSyncSyncManagerUtilInstance(app).workerStatusBySyncId;
		await(() -> runs.containsKey(SyncManager.getInstance().getSyncId())
				&& runs.get(SyncManager.getInstance().getSyncId()).containsKey(serviceName));
		assertEquals(Boolean.FALSE, runs.get(SyncManager.getInstance().getSyncId()).get(serviceName));
	}

	@Test
	public void refusedTopicBlockActivityListEndsItsWorkerAsFailed() throws Exception {
		// her course, and a token the server no longer takes
		ContentValues course = new ContentValues();
		// Course 11 with an enrolment for the parent, giving the topic block worker a course to
		// ask about, while the token it sends is refused.
		course.put("course_server_id", "11");
		course.put("full_name", "Mathematics 5A");
		DBAdapter.getDatabase().insert("course", null, course);
		ContentValues enrolment = new ContentValues();
		enrolment.put("course_server_id", "11");
		enrolment.put("user_id", "101");
		DBAdapter.getDatabase().insert("course_user", null, enrolment);
		ApplicationUtil.accessToken = "expired-token";

		SyncManager.getInstance().syncTopicBlockActivities(app);

		assertWorkerEndsFailed("local_melimucourse_course_topic_block_activity");
	}

	@Test
	public void aCoursesAttendanceAskedWithARefusedTokenEndsAsFailed() throws Exception {
		ApplicationUtil.accessToken = "expired-token";
		// as the course sync starts it for an enrolled course
		INetworkService attendance = SyncManager.getInstance().createService(GetAttendanceRecordStudentService.class);
		attendance.setEntityID("11");
		attendance.setModuleType("get_attendance_Student_record");
		attendance.setContext(app);
		attendance.setInput();
		// Hands the worker to the chain to run, as for any network hit.
		SyncEventManager.getInstance().fireStartNetworkHit(attendance);

		assertWorkerEndsFailed("local_melimucourse_student_course_attendance_service");
	}

	@Test
	public void kidsSiteInfoThenTheFirstKidsCoursesWithThatKidsToken() throws Exception {
		// Both kids get tokens the server accepts.
		storeKid("201", server.store.token("201"));
		storeKid("202", server.store.token("202"));

		SyncManager.getInstance().syncMemberSiteInfo(app);

		await(() -> !value("SELECT COUNT(*) FROM course").equals("0"));
		assertEquals("Aarav", value("SELECT first_name FROM user WHERE user_server_id='201'"));
		assertEquals("Ishita", value("SELECT first_name FROM user WHERE user_server_id='202'"));
		// the first kid's courses (11 and 12), not the second's (13), whichever site info ended last
		assertEquals("2", value("SELECT COUNT(*) FROM course WHERE course_server_id IN ('11', '12')"));
		// Course 13 belongs to the second kid.
		assertEquals("0", value("SELECT COUNT(*) FROM course WHERE course_server_id='13'"));
	}

	@Test
	public void anAssignmentWithOnlyADueDateLeavesTheNextAssignmentsCalendarReminderToBeAdded() throws Exception {
		// The calendar write permission is granted so reminders can be written.
		shadowOf(app).grantPermissions("android.permission.WRITE_CALENDAR");
		long due = ApplicationUtil.getCurrentUnixTime() + 86400;
		ContentValues onlyDue = new ContentValues();
		onlyDue.put("server_id", "951");
		onlyDue.put("name", "Reading log");
		onlyDue.put("description", "Read one chapter");
		onlyDue.put("available_till", due);
		// "n" marks an activity that has no calendar entry yet.
		onlyDue.put("calender_uri", "n");
		DBAdapter.getDatabase().insert("activities", null, onlyDue);
		// A copy of the first activity that also has a start three days before the due date.
		ContentValues withWindow = new ContentValues(onlyDue);
		withWindow.put("server_id", "952");
		withWindow.put("name", "Fractions worksheet");
		withWindow.put("available_from", due - 3 * 86400);
		DBAdapter.getDatabase().insert("activities", null, withWindow);

		SyncManager.getInstance().addActivityCalendarEvents(app);

		// The activity with an availability window gets its calendar uri even though the one
		// before it has only a due date.
		assertFalse(value("SELECT calender_uri FROM activities WHERE server_id='952'").equals("n"));
	}

	@Test
	public void pendingNoteIsSentAndFlaggedAsSynced() throws Exception {
		// Gets a token straight from the server's token endpoint with the app's HTTP client, so
		// the note upload carries a token the server accepts.
		try (Response login = DBAdapter.getHttpClient().newCall(new Request.Builder().url(server.url() + "/login/token.php")
				.post(new FormBody.Builder().add("username", "meera.kapoor").add("password", "Parent2024")
						.add("service", "melimutab").add("appname", "parent").build()).build()).execute()) {
			JsonObject reply = JsonParser.parseString(login.body().string()).getAsJsonObject();
			ApplicationUtil.accessToken = reply.get("token").getAsString();
		}
		ContentValues note = new ContentValues();
		note.put("user_id", "101");
		note.put("course_id", "11");
		note.put("topic_id", "0");
		note.put("description", "Bring the geometry set");
		note.put("subject", "Reminder");
		note.put("timestamp", ApplicationUtil.getCurrentUnixTime());
		// A note with no server id or flag, so it counts as pending work.
		long id = DBAdapter.getDatabase().insert("notes", null, note);

		SyncManager.getInstance().syncPendingWorkers(app);

		// A successful upload sets the flag to "done" and stores the id the server gave the note.
		await(() -> value("SELECT flag FROM notes WHERE id=?", "" + id).equals("done"));
		assertFalse(value("SELECT server_id FROM notes WHERE id=?", "" + id).isEmpty());
	}

	@Test
	public void theTokenRequestSendsHerPasswordAsTypedAndOnlyInItsBody() throws Exception {
		// The server user's password is changed to one with a space, "&" and "%", and is restored
		// in finally so other tests keep the original.
		JsonObject meera = server.store.user("101");
		String password = meera.get("password").getAsString();
		meera.addProperty("password", "Blue sky & 5%");
		try {
			ApplicationUtil.password = "Blue sky & 5%";
			// as the high-frequency sync starts it
			LoginTokenSyncService token = new LoginTokenSyncService();
			token.setContext(app);
			token.setInput();

			// The address must carry no password; the address itself is the failure message.
			assertFalse(token.getServiceURL(), token.getServiceURL().contains("password"));
			// A reply with a token shows the password reached the server exactly as typed.
			assertTrue(token.getResponseFromServer().name.contains("\"token\""));
		} finally {
			meera.addProperty("password", password);
		}
	}

	@Test
	public void anAttendanceUploadFlagsOnlyTheMarksItCarried() throws Exception {
		ApplicationUtil.accessToken = server.store.token("101");
		// The server's attendance record count before the upload, so finally removes only what
		// this test added.
		int kept = server.store.records("attendance").size();
		long now = ApplicationUtil.getCurrentUnixTime();
		ContentValues sent = new ContentValues();
		sent.put("course_server_id", "11");
		sent.put("student_id", "101");
		sent.put("attendance_code", "MATH-1");
		sent.put("attendance_status", "present");
		sent.put("attendance_time", now);
		long sentId = DBAdapter.getDatabase().insert("common_attendance_detail", null, sent);

		try {
			SyncManager.getInstance().uploadAttendanceRecords(app);
			// a mark recorded while the upload is on its way
			ContentValues later = new ContentValues(sent);
			later.put("attendance_code", "MATH-2");
			later.put("attendance_time", now + 60);
			long laterId = DBAdapter.getDatabase().insert("common_attendance_detail", null, later);

			// The mark that was sent becomes is_sync 1, while the mark added during the upload
			// stays at 0.
			await(() -> value("SELECT is_sync FROM common_attendance_detail WHERE attendance_local_id=?", "" + sentId).equals("1"));
			assertEquals("0", value("SELECT is_sync FROM common_attendance_detail WHERE attendance_local_id=?", "" + laterId));
		} finally {
			// Trims the server's attendance list back to its earlier size.
			while (server.store.records("attendance").size() > kept) {
				server.store.records("attendance").remove(kept);
			}
		}
	}

	@Test
	public void aReportLogUploadDeletesOnlyTheActionsItCarried() throws Exception {
		ApplicationUtil.accessToken = server.store.token("101");
		// One logged action, object 731.
		ApplicationUtil.saveDeviceLog(app, 1718000000L, "101", "731", "viewed", "quiz", "871");

		SyncManager.getInstance().syncDeviceReportLogs(app);
		// an action recorded while the upload is on its way
		ApplicationUtil.saveDeviceLog(app, 1718000060L, "101", "741", "viewed", "page", "881");

		// Only the row the upload carried is deleted; the action logged afterwards stays.
		await(() -> value("SELECT COUNT(*) FROM device_report_log WHERE object_id='731'").equals("0"));
		assertEquals("1", value("SELECT COUNT(*) FROM device_report_log WHERE object_id='741'"));
	}

	@Test
	public void aCentralUserCheckThatReachedNoServerLeavesTheNextCheckItsAnswer() throws Exception {
		WorkerReports reports = new WorkerReports();
		// The current server address is saved so it can be restored.
		String standIn = System.getProperty(ServerSetting.PROPERTY);
		// Opening and closing a socket yields a port that nothing listens on, so the first check
		// cannot reach a server.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(ServerSetting.PROPERTY, "http://localhost:" + closed.getLocalPort());
		try {
			((UserCentralSeverAuthenticationService) centralUserCheck()).processCommand();
		} finally {
			// The address is restored before the second check.
			System.setProperty(ServerSetting.PROPERTY, standIn);
		}

		// A fresh check against the reachable server must still report success after the first
		// check failed to connect.
		INetworkService again = centralUserCheck();
		SyncEventManager.getInstance().fireStartNetworkHit(again);

		await(() -> reports.of((ISyncWorkerService) again).contains("succeeded"));
	}

	/** The central user check as the login screen starts it for a typed user name. */
	private INetworkService centralUserCheck() {
		// The question names the field being checked and the value typed for it.
		DataResponse question = new DataResponse();
		question.data = new UserDTO();
		question.data.setFieldName("username");
		question.data.setUsername("meera.kapoor");
		INetworkService check = SyncManager.getInstance().createService(UserCentralSeverAuthenticationService.class);
		check.setContext(app);
		check.setEntityDTO(question);
		check.setInput();
		return check;
	}

	@Test
	public void aSingleChoiceWithOtherTextSendsTheChoiceAsTheAnswerAndTheTextBesideIt() throws Exception {
		ContentValues answer = new ContentValues();
		answer.put("questionnaire_id", "12");
		// "7#!blue" is choice 7 with the other text "blue". It is sent as "q12|#|other_7" for the
		// answer and "q12_7|#|blue" for the text, joined by "|||".
		answer.put("choice_id", "7#!blue");
		answer.put("server_is_response", "n");
		answer.put("survey_id", "1001");
		answer.put("user_id", "101");
		DBAdapter.getDatabase().insert("survey_answer", null, answer);

		// as syncSurveySubmissions starts it for the survey
		SyncBaseActivity upload = new SurveyAnswerUploader();
		upload.setEntityID("1001");
		upload.setContext(app);
		upload.setInput();

		assertEquals("q12|#|other_7|||q12_7|#|blue", upload.getInputParameters().get("string"));
	}

	@Test
	public void discussionPostsEndWithTheLastDetailAndFailWithAFailedOne() throws Exception {
		WorkerReports reports = new WorkerReports();
		ForumDiscussionPostListSyncService posts = new ForumDiscussionPostListSyncService();
		posts.setContext(app);
		// Two discussions, 5 and 7, are in the list worker's entries.
		posts.entries = new ArrayList<CentralServerDTO>();
		for (String discussion : new String[]{"5", "7"}) {
			CentralServerDTO entry = new CentralServerDTO();
			entry.entityId = discussion;
			posts.entries.add(entry);
		}

		// The success of one detail does not end the list worker.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(postDetail("5"));
		assertEquals(Arrays.asList(), reports.of(posts));
		// A failed detail for the last discussion ends the list worker as failed.
		SyncEventManager.getInstance().fireInternalNetworkFailed(postDetail("7"));
		assertEquals(Arrays.asList("failed"), reports.of(posts));
	}

	private INetworkService postDetail(String discussion) {
		INetworkService detail = new ForumDiscussionPostDetailSyncService();
		detail.setEntityID(discussion);
		return detail;
	}

	@Test
	public void aCoursesChatRoomsNotStoredFailTheirWorker() throws Exception {
		WorkerReports reports = new WorkerReports();
		// An empty token and a course marked not synced.
		ApplicationUtil.accessToken = "";
		CourseEnrollmentCache.getInstance().setCourseSynced("11", false);
		// as syncChatRooms starts it for an enrolled course
		ChatRoomListSyncService rooms = new ChatRoomListSyncService();
		Course course = new Course();
		course.courseId = "11";
		rooms.setEntityDTO(course);
		rooms.setPageOffset(0L);
		rooms.setPageId(1L);
		rooms.setPageName("0");
		rooms.setContext(app);
		rooms.setModuleType("chatroom");
		rooms.setInput();

		try {
			// processCommand runs the worker on the test thread, so its report is checked at once.
			rooms.processCommand();

			assertEquals(Arrays.asList("failed"), reports.of(rooms));
		} finally {
			// Removes the cache entry so course 11 carries no state into other tests.
			CourseEnrollmentCache.getInstance().courseStates.remove("11");
		}
	}

	@Test
	public void everyQuestionBankOfHerQuizzesIsAskedFor() throws Exception {
		ContentValues quiz = new ContentValues();
		quiz.put("quiz_server_id", "871");
		quiz.put("user_id", "101");
		// A quiz of the parent and two question banks of it, each with its own checksum.
		DBAdapter.getDatabase().insert("quiz_user", null, quiz);
		for (String category : new String[]{"12", "14"}) {
			ContentValues bank = new ContentValues();
			bank.put("quiz_id", "871");
			bank.put("category_id", category);
			bank.put("ques_bank_checksum", "c" + category);
			DBAdapter.getDatabase().insert("question_bank_data", null, bank);
		}

		SyncBaseActivity banks = new QuizQuestionBankSyncService();
		banks.setContext(app);
		banks.setInput();

		// Each bank is sent as "category,0,checksum", joined by "|||": "12,0,c12|||14,0,c14".
		assertEquals("12,0,c12|||14,0,c14", banks.getInputParameters().get("data"));
	}

	@Test
	public void thePagesWorkerEndsWithThePagesDetailNotWithTheirLocks() throws Exception {
		WorkerReports reports = new WorkerReports();
		TopicPagesSyncService pages = new TopicPagesSyncService();
		pages.setContext(app);
		CentralServerDTO page = new CentralServerDTO();
		page.id = "1101";
		// One page entry for the pages worker.
		pages.pageEntries = new ArrayList<CentralServerDTO>(Arrays.asList(page));
		ModuleLockSyncService locks = new ModuleLockSyncService();
		locks.setModuleType("page");
		locks.setLockToken("page");

		// Success of the page lock worker does not end the pages worker.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(locks);
		assertEquals(Arrays.asList(), reports.of(pages));
		// Success of the page detail ends it as succeeded.
		SyncEventManager.getInstance().fireInternalNetworkSucceed(new PageDetailSyncService());
		assertEquals(Arrays.asList("succeeded"), reports.of(pages));
	}

	@Test
	public void aNotesTextTravelsWholeInTheAddressOfItsUploadAndOfItsEdit() throws Exception {
		// The field names differ from what is sent: pageNo goes out as description and content as
		// subject. The text holds ":", "&", "#", "=" and "%".
		NotesListDTO note = new NotesListDTO();
		note.pageNo = "Bring: set & ruler #2 = 10% off";
		note.content = "Maths & science";
		note.description = "61";
		// The same check runs for the upload of a new note and for an edit.
		for (SyncBaseActivity upload : new SyncBaseActivity[]{new NotesSync(), new NotesUpdater()}) {
			upload.setContext(app);
			upload.setEntityID("3");
			upload.setEntityDTO(note);
			upload.setInput();

			// HttpUrl decodes the query parameters, so equality shows the text was encoded and
			// arrives whole.
			HttpUrl address = HttpUrl.get(upload.getServiceURL());
			assertEquals(note.pageNo, address.queryParameter("description"));
			assertEquals(note.content, address.queryParameter("subject"));
			assertEquals("json", address.queryParameter("moodlewsrestformat"));
		}
	}

	/** The workers' ends as SyncEventManager reports them, by worker. */
	private static class WorkerReports implements ISyncWorkerSubscriber {
		/**
		 * A parallel list to ends: entry i of ends is the outcome reported for entry i here.
		 */
		private final List<ISyncWorkerService> workers = new ArrayList<ISyncWorkerService>();
		private final List<String> ends = new ArrayList<String>();

		WorkerReports() {
			// Subscribes on construction, so only reports fired after the object exists are
			// recorded.
			SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		}

		List<String> of(ISyncWorkerService worker) {
			List<String> its = new ArrayList<String>();
			for (int i = 0; i < workers.size(); i++) {
				// Compared by identity, so only reports of that instance count, not those of other
				// workers of the same class.
				if (workers.get(i) == worker) {
					its.add(ends.get(i));
				}
			}
			return its;
		}

		/**
		 * Worker starts are not recorded.
		 */
		@Override
		public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
		}

		@Override
		public void workerSucceed(ISyncWorkerService service) {
			workers.add(service);
			ends.add("succeeded");
		}

		@Override
		public void workerFailed(ISyncWorkerService service) {
			workers.add(service);
			ends.add("failed");
		}
	}
}
