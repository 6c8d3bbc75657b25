package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import okhttp3.FormBody;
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
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The background jobs of the parent app against the stand-ins: the reminder timer and the update
 * check the background service runs, the push-token registration and the SIM change report from
 * the app's start, and the e-mail verification link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {Device.Assets.class, Device.Phone.class})
public class BackgroundJobsTest {

	private LmsServer server;
	private Application app;
	private ShadowNotificationManager notifications;

	@Before
	public void setUpParentDevice() throws Exception {
		Device.start();
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		ApplicationUtil.context = app;
		SyncEventManager.instance = null;
		SyncManager.releaseInstance();
		SyncManagerUtil.syncManagerUtil = null;
		ApplicationUtil.userId = "101";
		ApplicationUtil.userIdParent = "101";
		ApplicationUtil.userName = "meera.kapoor";
		ApplicationUtil.accessToken = "";
		ContentValues parent = new ContentValues();
		parent.put("user_server_id", "101");
		parent.put("user_name", "meera.kapoor");
		parent.put("role", "parent");
		DBAdapter.getDatabase().insert("user", null, parent);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@After
	public void stopServer() throws Exception {
		Device.endServerAndDatabase(server);
	}

	/** Runs the main thread's messages (a second of its clock a round) until the condition holds, for at most 30 seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(50);
		}
	}

	/** Starts the background service as the login screen does, then ends it once the condition holds. */
	private void runService(Callable<Boolean> until) throws Exception {
		ServiceController<BGNotificationService> service = Robolectric.buildService(BGNotificationService.class,
				new Intent(app, BGNotificationService.class)).create().startCommand(0, 1);
		try {
			await(until);
		} finally {
			service.destroy();
		}
	}

	@Test
	public void offlineServiceRemindsOfTheKidsUnsubmittedQuiz() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// the stand-in's quiz as the quiz sync keeps it, not yet attempted, and the last sync an hour ago
		JsonObject record = server.store.records("quizzes").get(0).getAsJsonObject();
		ContentValues quiz = new ContentValues();
		quiz.put("quiz_server_id", record.get("id").getAsString());
		quiz.put("name", record.get("name").getAsString());
		quiz.put("type", record.get("type").getAsString());
		quiz.put("course_id", record.get("courseid").getAsString());
		quiz.put("available_till", ApplicationUtil.getCurrentUnixTime() + 86400);
		DBAdapter.getDatabase().insert("quiz", null, quiz);
		ContentValues attempt = new ContentValues();
		attempt.put("quiz_server_id", record.get("id").getAsString());
		attempt.put("user_id", "101");
		DBAdapter.getDatabase().insert("quiz_user", null, attempt);
		ContentValues settings = new ContentValues();
		settings.put("user_id", "101");
		settings.put("last_sync_time", ApplicationUtil.getCurrentUnixTime() - 3600);
		DBAdapter.getDatabase().insert("user_setting", null, settings);

		runService(() -> notifications.size() > 0);

		assertEquals(app.getString(R.string.txtActivityQuizNotSubmit, "Fractions quiz"),
				String.valueOf(notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals("1", DBAdapter.selectValue("SELECT COUNT(*) FROM activity_wall WHERE activity_type='QuizNotSubmittedActivity'"));
	}

	@Test
	public void serviceNotifiesANewerBuildOnTheAppsChannel() throws Exception {
		app.getSharedPreferences(ApplicationConstantBase.APP_SHARED_PREFS_INFO, Context.MODE_PRIVATE).edit()
				.putInt("available_build", ApplicationUtil.getCurrentIntsallVersion(app) + 1).commit();

		runService(() -> notifications.getNotification(1515) != null);

		assertEquals(ApplicationConstantBase.CHANNEL_ID, notifications.getNotification(1515).getChannelId());
		assertTrue(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(ApplicationConstantBase.CHANNEL_ID) != null);
	}

	/** What the login keeps for the signed-in parent: the token in the login prefs and in the parent's settings. */
	private void keepLogin() {
		String token = server.store.token("101");
		app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
				.putString(ApplicationConstantBase.LOGIN_TOKEN, token).commit();
		ContentValues settings = new ContentValues();
		settings.put("user_id", "101");
		settings.put("token", token);
		DBAdapter.getDatabase().insert("user_setting", null, settings);
	}

	/** Starts the app's launcher activity (the splash) and runs it until the condition holds. */
	private void startApp(Predicate<Activity> until) throws Exception {
		while (shadowOf(app).getNextStartedActivity() != null) {
			// an earlier start's Home
		}
		Activity splash = Robolectric.buildActivity(TalbevelTabActivity.class).setup().get();
		await(() -> until.test(splash));
	}

	@Test
	public void newSimIsReportedOnceFromTheAppsStartAndKept() throws Exception {
		keepLogin();

		startApp(splash -> Device.SIM_SERIAL.equals(DBAdapter.selectValue("SELECT value FROM configuration WHERE key='device_sim_no'")));

		assertEquals(Device.PHONE_NUMBER, DBAdapter.selectValue("SELECT value FROM configuration WHERE key='device_phone_no'"));
		JsonArray reports = server.store.records("device_reports");
		assertEquals(1, reports.size());
		assertEquals("p:0,0:0", reports.get(0).getAsJsonObject().get("string").getAsString());
		assertEquals("101", reports.get(0).getAsJsonObject().get("userid").getAsString());
		// the next start finds the same SIM: nothing is sent again
		startApp(splash -> shadowOf(splash).peekNextStartedActivity() != null);
		// time for the check, which the splash leaves on a thread of its own as it opens Home
		Thread.sleep(1000);
		assertEquals(1, server.store.records("device_reports").size());
	}

	/** Opens the e-mail's verification link as the phone does: the activity whose VIEW filter takes it, with the link. */
	private Activity openLink(String code) throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationConstantBase.SERVICE_URL + "/verification.php?verify1=" + code + "&verify2=1"));
		ResolveInfo opener = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(TalbevelTabActivity.class.getName(), opener.activityInfo.name);
		return Robolectric.buildActivity(TalbevelTabActivity.class, link).setup().get();
	}

	@Test
	public void verificationLinkVerifiesTheNewParentAndAWrongCodeIsRefused() throws Exception {
		try (Response signUp = DBAdapter.getHttpClient().newCall(new Request.Builder().url(server.url() + "/user/registration.php")
				.post(new FormBody.Builder().add("email", "ravi.menon@mail.example").add("password", "Parent2025")
						.add("firstname", "Ravi").add("lastname", "Menon").add("role", "parent").build()).build()).execute()) {
			assertEquals(200, signUp.code());
		}
		JsonObject parent = server.store.userByLogin("ravi.menon@mail.example");

		Activity home = Device.settle(openLink(parent.get("verify_code").getAsString()), 30, Device.showsText(app.getString(R.string.i2_verification_done)));
		assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(app.getString(R.string.i2_verification_done)));
		assertTrue(parent.get("verified").getAsBoolean());

		// the next link's Home takes this one's place (CLEAR_TOP), and its screens go with it
		FragmentManager screens = ((FragmentActivity) home).getSupportFragmentManager();
		for (Fragment screen : screens.getFragments()) {
			screens.beginTransaction().remove(screen).commitNow();
		}
		home = Device.settle(openLink("0123abcd"), 30, Device.showsText(app.getString(R.string.i2_verification_failed)));
		assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(app.getString(R.string.i2_verification_failed)));
	}

	@Test
	public void appsStartRegistersThePushTokenForTheSignedInParent() throws Exception {
		keepLogin();
		ApplicationUtil.accessToken = server.store.token("101");
		ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken;
		ApplicationUtil.userNameParent = "meera.kapoor";
		Intent[] registration = {null};

		// the splash finds Play services and starts the registration, which the phone then runs
		startApp(splash -> (registration[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(RegistrationIntentService.class.getName(), registration[0].getComponent().getClassName());
		ServiceController<RegistrationIntentService> service = Robolectric.buildService(RegistrationIntentService.class,
				registration[0]).create().startCommand(0, 1);
		try {
			await(() -> ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG);
		} finally {
			service.destroy();
		}
		JsonObject report = null;
		for (JsonElement record : server.store.records("device_reports")) {
			if (record.getAsJsonObject().get("wsfunction").getAsString().equals(ApplicationConstantBase.SUBSCRIBE_DEVICE_GCM)) {
				report = record.getAsJsonObject();
			}
		}
		assertEquals("101", report.get("userID").getAsString());
	}
}
