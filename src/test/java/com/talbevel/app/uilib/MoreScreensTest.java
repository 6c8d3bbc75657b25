package com.talbevel.app.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import app.shared.core.threadpool.DataSaveThreadPool;
import app.shared.core.threadpool.HandlerServiceThreadPool;
import app.shared.core.threadpool.ServiceThreadPool;
import app.shared.core.threadpool.SyncThreadPool;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * Screens of the parent's menu and of Home's own paths past the dashboard, opened as Home opens
 * them, with the LMS stand-in's data: attendance, marking attendance, the FAQ, the update screen,
 * the profile picture, the calendar and the promotion strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	private static final String KID = "201";
	private LmsServer server;
	private Application app;
	private Home home;

	@Before
	public void openHomeAsParentOfOneKid() throws Exception {
		server = Device.freshServerAndDatabase();
		app = RuntimeEnvironment.getApplication();
		ApplicationUtil.userId = "101";
		ApplicationUtil.userIdParent = "101";
		ApplicationUtil.memberUserId = KID;
		ApplicationUtil.currentMemberUserId = KID;
		ApplicationUtil.accessToken = server.store.token("101");
		ApplicationUtil.accessTokenParent = ApplicationUtil.accessToken;
		UserEntity users = new UserEntity(app);
		ContentValues parent = new ContentValues();
		parent.put("first_name", "Meera");
		parent.put("role", "parent");
		users.saveUserDataInDB(parent, "101");
		ContentValues kid = new ContentValues();
		kid.put("first_name", "Aarav");
		kid.put("role", "member");
		users.saveUserDataInDB(kid, KID);
		home = Robolectric.buildActivity(Home.class).setup().get();
		settle();
	}

	@After
	public void stopServer() throws Exception {
		for (SyncThreadPool pool : new SyncThreadPool[]{ServiceThreadPool.getInstance(), DataSaveThreadPool.getInstance(),
				HandlerServiceThreadPool.getInstance()}) {
			pool.threadPool.shutdownNow();
			pool.threadPool.awaitTermination(10, TimeUnit.SECONDS);
		}
		ApplicationUtil.accessToken = "";
		ApplicationUtil.accessTokenParent = "";
		server.stop();
		System.clearProperty(ServerSetting.PROPERTY);
		DBAdapter.closeDatabase();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper (and lets the screens' threads and workers run) until the condition holds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
	}

	/** Opens the drawer's menu item as the parent taps it. */
	private Fragment menu(int itemId) throws Exception {
		home.onNavigationItemSelected(new RoboMenuItem(itemId));
		settle();
		return screen();
	}

	private Fragment screen() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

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
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return Device.texts(list);
	}

	@Test
	public void calendarShowsThisMonthAndTheDaysEvents() throws Exception {
		Fragment calendar = menu(20);
		assertTrue(calendar instanceof TalbevelNewEventCalendar);
		CalendarView month = find(calendar.getView(), CalendarView.class);
		Calendar shown = Calendar.getInstance();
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
		CalendarView.OnDateChangeListener picker = ReflectionHelpers.getField(ReflectionHelpers.getField(month, "mDelegate"), "mOnDateChangeListener");
		picker.onSelectedDayChange(month, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		await(() -> rows(events).contains("Science fair"));
		assertEquals(2, rows(events).size());
	}
}
