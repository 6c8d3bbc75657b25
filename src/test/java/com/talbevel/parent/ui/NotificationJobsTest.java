/*
 * Drives the parent app's notification code against a fresh local LMS server and database in each
 * test. The three paths are TalbevelFCMListenerService handling a message push before and after
 * sign-in, RegistrationIntentService reporting a token, and NotificationThread's poll clearing the
 * login when the server refuses the account. setUpParentDevice resets the shared sync singletons
 * and ApplicationUtil's static user fields and inserts the parent row 101. signIn then fills in
 * that row's password and the login token. await moves the main looper's clock in large steps, so
 * delayed posts run without real waiting while the app's threads get short real sleeps.
 */
package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.NotificationEntity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import app.sync.NotificationThread;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The notification jobs against the LMS stand-in: a message push, the push-token registration
 * (Firebase is not set up under Robolectric), and the forced logout the 5-second poll carries out
 * when the server refuses the parent's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationJobsTest {

	/**
	 * The server that freshServerAndDatabase creates; its store is inspected and changed by the
	 * tests.
	 */
	private LmsServer server;
	private Application app;
	/**
	 * Shadow of the notification manager, used to read posted notifications by id.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void setUpParentDevice() throws Exception {
		// The fresh server and database come first, so the row inserted below lands in this test's
		// database.
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		ApplicationUtil.context = app;
		// The event manager, the SyncManager and SyncManagerUtil are static; clearing them keeps
		// instances from an earlier test, with their context and subscriptions, out of this one.
		SyncEventManager.instance = null;
		SyncManager.releaseInstance();
		SyncManagerUtil.syncManagerUtil = null;
		ApplicationUtil.userId = "101";
		ApplicationUtil.userIdParent = "101";
		ApplicationUtil.userName = "meera.kapoor";
		ApplicationUtil.userNameParent = "meera.kapoor";
		// An empty token leaves the parent signed out until signIn sets one.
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
		// Stops the server and ends the database after each test, also when the test failed.
		Device.endServerAndDatabase(server);
	}

	/** What the login screen keeps after the parent signs in: the token, the password, the login prefs. */
	private void signIn() throws Exception {
		// Posts the parent's credentials to the server's token endpoint; the reply's "token"
		// becomes both the current and the parent token.
		try (Response login = DBAdapter.getHttpClient().newCall(new Request.Builder().url(server.url() + "/login/token.php")
				.post(new FormBody.Builder().add("username", "meera.kapoor").add("password", "Parent2024")
						.add("service", "melimutab").add("appname", "parent").build()).build()).execute()) {
			JsonObject reply = JsonParser.parseString(login.body().string()).getAsJsonObject();
			ApplicationUtil.accessToken = reply.get("token").getAsString();
			ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken;
		}
		// commit writes synchronously, so the prefs already hold the token when the code under
		// test reads them.
		app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE).edit()
				.putString(ApplicationConstantBase.LOGIN_TOKEN, ApplicationUtil.accessToken).commit();
		// The stored password is what the poll test later expects to be emptied.
		DBAdapter.getDatabase().execSQL("UPDATE user SET password='Parent2024', user_name='meera.kapoor' WHERE user_server_id='101'");
	}

	/** Runs the main thread's messages (5 s of its clock a round) until the condition holds, for at most 30 seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// The 30-second limit is wall-clock time, independent of the looper's simulated clock.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round moves the main looper's clock 5 seconds on, so any post delayed up to
			// that long runs within one round. The sleep gives background threads real time to
			// finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Thread.sleep(50);
		}
	}

	/**
	 * Wraps the JSON payload under "message", with a sender under "from", into the RemoteMessage
	 * the listener receives.
	 */
	private static RemoteMessage push(String payload) {
		Bundle data = new Bundle();
		data.putString("from", "talbevel-sender");
		data.putString("message", payload);
		return new RemoteMessage(data);
	}

	/**
	 * String.valueOf turns a missing text into "null", so a failed assert shows what was posted
	 * instead.
	 */
	private static String text(Notification notification) {
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void messagePushIsKeptPendingSignedOutAndSyncedStoredAndNotifiedSignedIn() throws Exception {
		String payload = "{\"activity_type\":\"message\",\"notification_type\":\"add\",\"activity_id\":\"903\","
				+ "\"activity_name\":\"Lena Fischer\",\"sync_required\":true,\"show_notification\":true}";
		// setupService runs the service's creation, so onMessageReceived has a working context.
		TalbevelFCMListenerService service = Robolectric.setupService(TalbevelFCMListenerService.class);

		// signed out: a logout notice, and the push kept pending (state 0)
		service.onMessageReceived(push(payload));
		// Waits for both the notice with id 1121226 and exactly one unsynced row, because they may
		// appear in either order.
		await(() -> notifications.getNotification(1121226) != null
				&& DBAdapter.selectValue("SELECT COUNT(*) FROM notification_message WHERE is_synced=0").equals("1"));
		assertEquals(app.getString(R.string.logout_notification), text(notifications.getNotification(1121226)));

		// signed in, with the child's teacher among the participants: the inbox is synced first,
		// then the message's notification is posted
		signIn();
		// Teacher 103 in course 11 is stored before the second push, with the same name the
		// payload carries.
		ContentValues teacher = new ContentValues();
		teacher.put("participant_server_id", "103");
		teacher.put("course_server_id", "11");
		teacher.put("first_name", "Lena");
		teacher.put("last_name", "Fischer");
		teacher.put("role", "teacher");
		DBAdapter.getDatabase().insert("participant", null, teacher);
		service.onMessageReceived(push(payload));
		// The same push now yields notification 1121223 and exactly one notification_message row
		// counted as synced.
		await(() -> notifications.getNotification(1121223) != null
				&& DBAdapter.selectValue("SELECT COUNT(*) FROM notification_message WHERE is_synced=1").equals("1"));
		assertEquals("New message from Lena Fischer", text(notifications.getNotification(1121223)));
		// The full text of message 903 comes from the server's inbox, since the payload carries
		// only the id and the sender's name.
		assertEquals("Please help Aarav bring his model on Friday.",
				DBAdapter.selectValue("SELECT fullmessage FROM message_inbox WHERE server_id='903'"));
		// Expects a single unread entry, the pair "message" and "2".
		assertEquals(Arrays.asList(Arrays.asList("message", "2")), new NotificationEntity(app).getNewNotificationUnread(app));
	}

	@Test
	public void tokenRegistrationWithoutFirebaseReportsNotSentThenATokenIsRegistered() throws Exception {
		// A one-element array lets the anonymous receiver set the flag from inside its callback.
		boolean[] completed = {false};
		// The service broadcasts "registrationComplete" locally even when it has no token to send.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				completed[0] = true;
			}
		}, new IntentFilter("registrationComplete"));
		RegistrationIntentService service = Robolectric.setupService(RegistrationIntentService.class);

		// Called directly on the test thread rather than through the service's worker.
		service.onHandleIntent(new Intent(app, RegistrationIntentService.class));
		// Local broadcasts are delivered on the main looper, so it is idled before the flag is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(completed[0]);
		// The default of true makes this fail if the key was never written; false means the
		// service recorded that no token was sent.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", true));
		// Without a token, no device report reached the server.
		assertEquals(0, server.store.records("device_reports").size());

		// a token, once there is one, goes to the server for the signed-in parent
		signIn();
		// Resetting the flag makes the await below wait for this registration rather than pass on
		// an earlier one.
		ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG = false;
		service.sendRegistrationToServer("fcm-device-token");
		await(() -> ApplicationConstantBase.GCM_DEVICE_REGISTERED_FLAG);
		// The first device report carries the given token as its deviceID.
		assertEquals("fcm-device-token", server.store.records("device_reports").get(0).getAsJsonObject().get("deviceID").getAsString());
	}

	@Test
	public void pollLogsOutAParentWhoseAccountTheServerRefuses() throws Exception {
		// The login prefs are read after each round to check they were emptied.
		SharedPreferences login = app.getSharedPreferences(ApplicationConstantBase.LOGIN_SHARED_PREF, Context.MODE_PRIVATE);
		// password changed elsewhere, account suspended, account deleted
		for (String[] change : new String[][]{{"password", "Changed2025"}, {"suspended", "true"}, {"deleted", "true"}}) {
			// Each round signs in again, because the previous round's logout cleared the token,
			// the prefs and the stored password.
			signIn();
			// run is called on the test thread; pollHandler, cleared at the end of the round,
			// carries its repeating work that the await rounds drive.
			NotificationThread thread = new NotificationThread(app);
			thread.run();
			// The account is changed on the server after sign-in, so the next server call with
			// this token is refused.
			server.store.user("101").addProperty(change[0], change[1]);

			// The inbox sync makes a server call that meets the refusal.
			SyncManager.getInstance().syncMessageInbox(app);

			// Waits first for the user row's password to be emptied and then for the login prefs
			// to be cleared.
			await(() -> DBAdapter.selectValue("SELECT password FROM user WHERE user_server_id='101'").isEmpty());
			await(() -> login.getAll().isEmpty());
			assertEquals("", ApplicationUtil.accessToken);
			// Only a deleted account also loses its user name; after a password change or a
			// suspension the name stays.
			assertEquals(change[0].equals("deleted") ? "" : "meera.kapoor",
					DBAdapter.selectValue("SELECT user_name FROM user WHERE user_server_id='101'"));
			// Drops this round's pending poll posts so they do not run into the next round.
			thread.pollHandler.removeCallbacksAndMessages(null);
			// Undoes the change, putting the password back to Parent2024 or the flag back to
			// "false", so the next round's signIn succeeds.
			server.store.user("101").addProperty(change[0], change[0].equals("password") ? "Parent2024" : "false");
		}
	}
}
