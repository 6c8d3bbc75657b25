package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LmsServer;

@RunWith(RobolectricTestRunner.class)
public class ParentScreensTest {

	private LmsServer server;
	private Home home;

	@Before
	public void openHome() throws Exception {
		server = LmsServer.start(0);
		System.setProperty(ServerSetting.PROPERTY, server.url());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE);
		ApplicationUtil.setApplicatioContext(RuntimeEnvironment.getApplication());
		DBAdapter.closeDatabase();
		DBAdapter.releaseDatabaseInstance();
		DBAdapter.databaseHelper = null;
		DBAdapter.getInstance(RuntimeEnvironment.getApplication());
		DBAdapter.createTables();
		DBAdapter.updateTables();
		ApplicationConstantBase.SERVICE_URL = server.url();
		ApplicationUtil.userId = "101";
		ApplicationUtil.userIdParent = "101";
		ApplicationUtil.currentMemberUserId = "201";
		home = Robolectric.buildActivity(Home.class).setup().get();
		settle();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty(ServerSetting.PROPERTY);
		DBAdapter.closeDatabase();
	}

	private void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(30);
		}
	}

	private static void texts(View view, ArrayList<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
	}

	private Fragment current() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void probe() throws Exception {
		System.out.println("PROBE start: " + current());
		for (String name : new String[]{"TalbevelFeeFragment", "TalbevelTeacherListFragment", "TalbevelResultTabFragment", "ActivityWallList"}) {
			try {
				ApplicationUtil.openTeacherStudentNavigationFragment(home, name, null);
				settle();
				ArrayList<String> t = new ArrayList<>();
				texts(current().getView(), t);
				System.out.println("PROBE " + name + " -> " + current() + " " + t);
			} catch (Throwable e) {
				System.out.println("PROBE " + name + " FAILED");
				e.printStackTrace(System.out);
			}
		}
		for (Fragment f : new Fragment[]{new TalbevelTabHomeWorkFragment(), new TalbevelTimeTableFragment()}) {
			try {
				ApplicationUtil.openClass(f, home);
				settle();
				ArrayList<String> t = new ArrayList<>();
				texts(current().getView(), t);
				System.out.println("PROBE " + f + " -> " + current() + " " + t);
			} catch (Throwable e) {
				System.out.println("PROBE " + f + " FAILED");
				e.printStackTrace(System.out);
			}
		}
	}
}
