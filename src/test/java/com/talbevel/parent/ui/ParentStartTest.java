package com.talbevel.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonPrimitive;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.discretescrollview.DiscreteScrollView;
import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The parent app's start as a phone runs it (stubs.device.Device) against the server stand-in: splash, Home,
 * sign-up, login, the dashboard with the kids, switching kid and logging out.
 */
@RunWith(RobolectricTestRunner.class)
// instrumentedPackages gives these tests a sandbox of their own: the app's static state starts as in a new process.
@Config(shadows = Device.Assets.class, instrumentedPackages = "stubs.device")
public class ParentStartTest {

    @After
    public void endApp() throws Exception {
        Device.endWorkerPools();
        Device.stop();
    }

    @Test
    public void splashOpensSignUpWhereAParentRegistersThenLogin() throws Exception {
        LmsServer server = Device.start();
        Activity home = Device.launch(R.id.btn_register);
        assertTrue(home instanceof Home);
        View form = home.getWindow().getDecorView();
        Device.fill(form, "first", "Ravi");
        Device.fill(form, "last", "Menon");
        Device.fill(form, "email", "ravi.menon@mail.example");
        Device.fill(form, "mobile", "5550100999");
        Device.fill(form, "password", "Parent2025");
        Device.fill(form, "confirm", "Parent2025");
        home.findViewById(R.id.btn_register).performClick();
        home = Device.settle(home, 15, Device.showsText(home.getString(R.string.register_success)));

        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.register_success)));
        assertEquals("parent", server.store.userByLogin("ravi.menon@mail.example").get("role").getAsString());
        assertTrue(home.getSharedPreferences("signupdata", Context.MODE_PRIVATE).contains("signup"));
        Device.tap(home, home.getString(R.string.continue_to));
        assertTrue(Device.shows(R.id.btn_login).test(Device.settle(home, 5, Device.shows(R.id.btn_login))));
        // Once signed up, the next start opens the login screen.
        assertTrue(Device.shows(R.id.btn_login).test(Device.launch(R.id.btn_login)));
    }

    @Test
    public void loginShowsTheMessagesForAnEmptyFieldAndAWrongPassword() throws Exception {
        Device.start();
        Activity home = openLogin();
        assertEquals(home.getString(R.string.binding_login), ((TextView) home.findViewById(R.id.topHeaderText)).getText().toString());
        home.findViewById(R.id.btn_login).performClick();
        home = Device.settle(home, 2, Device.showsText(home.getString(R.string.username_login_error)));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.username_login_error)));

        Device.fill(home.getWindow().getDecorView(), "user", "meera.kapoor");
        home.findViewById(R.id.btn_login).performClick();
        home = Device.settle(home, 2, Device.showsText(home.getString(R.string.toastTwo_mainActivity)));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.toastTwo_mainActivity)));

        Device.fill(home.getWindow().getDecorView(), "pass", "Wrong2024");
        home.findViewById(R.id.btn_login).performClick();
        home = Device.settle(home, 15, Device.showsText(home.getString(R.string.LOGIN_ERROR_MSG)));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).contains(home.getString(R.string.LOGIN_ERROR_MSG)));
        assertTrue(Device.shows(R.id.btn_login).test(home));
    }

    @Test
    public void parentLogsInSeesTheKidsSwitchesKidAndLogsOut() throws Exception {
        LmsServer server = Device.start();
        // The school links the second child (security code KID-7315) to the parent.
        if (!server.store.user("101").getAsJsonArray("children").contains(new JsonPrimitive("202"))) {
            server.store.user("101").getAsJsonArray("children").add("202");
        }
        Activity home = openLogin();
        Device.fill(home.getWindow().getDecorView(), "user", "meera.kapoor");
        Device.fill(home.getWindow().getDecorView(), "pass", "Parent2024");
        home.findViewById(R.id.btn_login).performClick();
        home = Device.settle(home, 30, Device.showsText("Ishita Kapoor"));
        List<String> screen = Device.screenTexts(home);
        assertTrue(screen.toString(), screen.contains("Aarav Kapoor") && screen.contains("Ishita Kapoor"));
        assertTrue(screen.contains(home.getString(R.string.parent_dashboard)));
        // the dialling codes of the school's country list
        assertEquals("91", DBAdapter.selectValue("SELECT country_code FROM country_data WHERE server_id='IN'"));

        // Once the first sync is over, swipe to the second kid and back: the class cards follow the kid picked.
        home = Device.settle(home, 15, activity -> false);
        DiscreteScrollView picker = home.findViewById(R.id.picker);
        picker.smoothScrollToPosition(1);
        home = Device.settle(home, 3, activity -> "202".equals(ApplicationUtil.currentMemberUserId));
        assertEquals(todaysClasses("202"), shownClasses(home));
        picker.smoothScrollToPosition(0);
        home = Device.settle(home, 3, activity -> "201".equals(ApplicationUtil.currentMemberUserId));
        assertEquals(todaysClasses("201"), shownClasses(home));
        assertTrue(todaysClasses("201").size() + todaysClasses("202").size() > 0);

        // the drawer's header and the profile form it opens show the parent the login stored
        View header = ((Home) home).navigationView.getHeaderView(0);
        home = Device.settle(home, 10, activity -> "+00-5550100301".contentEquals(((TextView) header.findViewById(R.id.nav_head_user_mobile_no)).getText()));
        assertEquals("Meera", ((TextView) header.findViewById(R.id.nav_head_user_name)).getText().toString());
        header.findViewById(R.id.user_pic_nav_header).performClick();
        home = Device.settle(home, 3, Device.showsText("Pune"));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).containsAll(
                Arrays.asList("Meera", "Kapoor", "meera.kapoor@mail.example", "+00-5550100301", "Pune", "IN")));

        ((Home) home).navigationView.getMenu().performIdentifierAction(65, 0);
        home = Device.settle(home, 1, Device.showsText(home.getString(R.string.logoutalertmessage)));
        Device.tap(home, home.getString(R.string.yes_btn_heading));
        home = Device.settle(home, 15, Device.shows(R.id.btn_login));
        assertTrue(Device.shows(R.id.btn_login).test(home));
        assertNotNull(home.findViewById(R.id.forgotpassword));
    }

    @Test
    public void aLoginWhoseFirstAnswerComesWhileTheAppIsAwayEndsOnReturn() throws Exception {
        LmsServer server = Device.start();
        Activity home = openLogin();
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // the first attempt comes back after the first step's answer, the second before it (Home then opens a new login screen)
        for (String[] attempt : new String[][] {{"Wrong2024", home.getString(R.string.LOGIN_ERROR_MSG)}, {"Parent2024", "Aarav Kapoor"}}) {
            boolean backBeforeAnswer = attempt[0].equals("Parent2024");
            Device.fill(home.getWindow().getDecorView(), "user", "meera.kapoor");
            Device.fill(home.getWindow().getDecorView(), "pass", attempt[0]);
            // the stand-in answers holding its store: holding it holds the first step's answer, as a slow network does
            synchronized (server.store) {
                home.findViewById(R.id.btn_login).performClick();
                Device.settle(home, 1, activity -> false);
                // the home button, while "Fetching the list of schools…" shows
                phone.callActivityOnPause(home);
                phone.callActivityOnStop(home);
                if (backBeforeAnswer) comeBack(phone, home);
            }
            if (!backBeforeAnswer) {
                Device.settle(home, 6, activity -> false);
                comeBack(phone, home);
            }
            // the rest of the system's resume, which Instrumentation's leaves out: the screens (fragments) resume too
            ReflectionHelpers.callInstanceMethod(home, "onPostResume");
            home = Device.settle(home, 30, Device.showsText(attempt[1]));
            assertTrue(Device.screenTexts(home).toString(), Device.showsText(attempt[1]).test(home));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** The parent comes back to the app (the caller then runs onPostResume). */
    private static void comeBack(Instrumentation phone, Activity home) {
        phone.callActivityOnRestart(home);
        phone.callActivityOnStart(home);
        phone.callActivityOnResume(home);
    }

    /** From the splash to the login screen: a parent not yet signed up taps "Already registered?". */
    @Test
    public void aParentOnAPhoneSetUpForAnotherSchoolLogsIn() throws Exception {
        Device.start();
        Activity home = openLogin();
        // the phone holds the school it was set up for before
        DBAdapter.getDatabase().execSQL("DELETE FROM user_unversity_detail");
        ContentValues school = new ContentValues();
        school.put("server_id", "7");
        school.put("university_shortname", "otheruni");
        DBAdapter.getDatabase().insert("user_unversity_detail", null, school);
        Device.fill(home.getWindow().getDecorView(), "user", "meera.kapoor");
        Device.fill(home.getWindow().getDecorView(), "pass", "Parent2024");
        home.findViewById(R.id.btn_login).performClick();
        home = Device.settle(home, 30, Device.showsText("Aarav Kapoor"));
        assertTrue(Device.screenTexts(home).toString(), Device.showsText("Aarav Kapoor").test(home));
    }

    private static Activity openLogin() throws Exception {
        Activity home = Device.launch(R.id.layScroll);
        if (home.findViewById(R.id.already_user) != null && home.findViewById(R.id.already_user).isShown()) {
            home.findViewById(R.id.already_user).performClick();
        }
        return Device.settle(home, 10, Device.shows(R.id.btn_login));
    }

    /** Today's classes the app holds for a kid, in time order. */
    private static List<String> todaysClasses(String kidId) {
        long dayStart = Long.parseLong(ApplicationUtil.getMidMoringTimeStamp(ApplicationUtil.getCurrentUnixTime()));
        List<String> names = new ArrayList<>();
        for (List<String> row : DBAdapter.selectRows("SELECT name FROM event WHERE user_id=? AND timestart >= ? AND timestart < ?"
                + " ORDER BY timestart", kidId, String.valueOf(dayStart), String.valueOf(dayStart + 86400))) {
            names.add(row.get(0));
        }
        return names;
    }

    /** The subjects of the class cards on the dashboard (none while "no classes" shows). */
    private static List<String> shownClasses(Activity home) throws Exception {
        List<String> names = new ArrayList<>();
        RecyclerView cards = home.findViewById(R.id.timetable_list);
        for (int i = 0; cards.isShown() && i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            Device.settle(home, 1, activity -> false);
            names.add(Device.texts(cards.findViewHolderForAdapterPosition(i).itemView).get(0));
        }
        return names;
    }
}
