/*
 * Checks static helpers of ApplicationUtil under Robolectric: the app-variant key, building screen
 * fragments from short names, date and time texts parsed back to Unix seconds, an MD5 checksum,
 * and a device log entry that only becomes pending once it has a server id. Before each test,
 * setUp hands ApplicationUtil the Robolectric application and then closes and releases the
 * DBAdapter database, so each test opens it on its own. One test reads the sources under
 * src/main/java from disk, so the tests must run with the module directory as the working
 * directory.
 */
package com.talbevel.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talbevel.app.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilTest {

    /**
     * The Robolectric application, set in setUp and passed to every helper that takes a Context.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ApplicationUtil.setApplicatioContext(context);
        // Closing and then dropping the shared instance means rows such as the device log written
        // by one test are not read back through an instance left open by an earlier one.
        DBAdapter.closeDatabase();
        DBAdapter.releaseDatabaseInstance();
    }

    @Test
    public void theParentApplicationIsVariantThreeAndNoTeacherApp() {
        // Expects variant key 3 and a false package check for the build this test runs against.
        assertEquals(3, ApplicationUtil.checkApplicationDifferenceKey(context));
        assertFalse(ApplicationUtil.checkApplicationPackage(context));
    }

    @Test
    public void aScreenNameOpensItsFragmentWithTheArgumentsOfNewInstance() {
        Bundle parameters = new Bundle();
        parameters.putString("Login", "login");

        // The short name is resolved to a class in com.talbevel.parent.ui; the fragment's
        // arguments get the full class name under "fragmentname" and the given Bundle under
        // "parameters", as the next three asserts check.
        Fragment screen = ApplicationUtil.createScreen("TalbevelDashBoardNavigator", parameters);

        String dashboard = "com.talbevel.parent.ui.TalbevelDashBoardNavigator";
        assertEquals(dashboard, screen.getClass().getName());
        assertEquals(dashboard, screen.getArguments().getString("fragmentname"));
        assertEquals("login", screen.getArguments().getBundle("parameters").getString("Login"));
        // An unknown name gives null rather than an exception, even with null parameters.
        assertNull(ApplicationUtil.createScreen("NoSuchScreen", null));
    }

    @Test
    public void everyScreenNameTheCodeOpensHasAnEntry() throws Exception {
        // Group 1 matches one of the six open methods, and group 2 captures the string literal
        // passed as the second argument. For example, ApplicationUtil.openStudentFragment(this,
        // "X") captures X. A first argument that itself holds a comma is not matched.
        Pattern call = Pattern.compile("ApplicationUtil\\s*\\.\\s*open(TeacherStudentNavigationFragment|StudentFragment|ClassFinish"
                + "|TeacherStudentNavigationFragmentFinish|ClassFinishTeacher|TeacherStudentFragmentNotAdded)\\s*\\([^,]+,\\s*\"([^\"]+)\"");
        // A TreeSet keeps each missing name once and in sorted order, so the failure message is
        // stable.
        TreeSet<String> missing = new TreeSet<String>();
        int names = 0;
        // The relative path resolves against the working directory, and try-with-resources closes
        // the walk's directory handles.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).collect(Collectors.toList())) {
                Matcher matcher = call.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    names++;
                    if (ApplicationUtil.getScreenClassName(matcher.group(2)) == null) {
                        missing.add(matcher.group(2));
                    }
                }
            }
        }
        // Requiring more than 50 matches stops the test from passing when the pattern finds
        // nothing, which would leave the missing set trivially empty.
        assertTrue(names > 50);
        assertTrue("screens without an entry: " + missing, missing.isEmpty());
    }

    @Test
    public void eventScreenTextsReadBackToTheMomentTheyShow() throws Exception {
        // Uses the default time zone, so the day-start check below is against local midnight.
        Calendar moment = Calendar.getInstance();
        moment.set(2024, Calendar.MARCH, 5, 14, 30, 0);
        moment.set(Calendar.MILLISECOND, 0);
        // Milliseconds are zeroed so that dividing by 1000 gives exact whole seconds.
        long seconds = moment.getTimeInMillis() / 1000L;
        TalbevelDateTimePicker picker = new TalbevelDateTimePicker(context);
        // The picker's own texts, chosen by the "Date" and "time" selectors, are what an event
        // screen shows.
        String date = picker.getCurrentDateAndTime(moment, 0, "Date");
        String time = picker.getCurrentDateAndTime(moment, 0, "time");

        // The two parsers take the date and time joined by "-" and by a space; both must return
        // the same second.
        assertEquals(seconds, ApplicationUtil.getTimestampDate(date + "-" + time));
        assertEquals(seconds, ApplicationUtil.getTimestampFromDate(date + " " + time));
        // The month index is zero-based like Calendar's, so March gives 2.
        assertEquals(2, ApplicationUtil.getMonthFromString(date)[0]);
        // The edit form shows stored events as "EEE dd MMM yyyy" and "hh:mm a".
        ApplicationUtil util = ApplicationUtil.getInstance();
        // The edit form's formats go through getTimestampDate too, and must land on the same
        // second.
        assertEquals(seconds, ApplicationUtil.getTimestampDate(util.getDateTimeFromTimeStamp(seconds, ApplicationConstant.CONVERT_TO_ONLY_DATE, 31)
                + "-" + util.getDateTimeFromTimeStamp(seconds, ApplicationConstant.CONVERT_TO_ONLY_TIME, 31)));

        long dayStart = Long.parseLong(ApplicationUtil.getMidMoringTimeStamp(seconds));
        long dayEnd = Long.parseLong(ApplicationUtil.getMidNightTimeStamp(seconds));
        // 14:30 is 14*3600 + 30*60 = 52200 seconds after midnight, so the day start is the moment
        // minus 52200.
        assertEquals(seconds - (14 * 3600 + 30 * 60), dayStart);
        // 86399 is one day less one second, so the day end is 23:59:59 of the same day.
        assertEquals(dayStart + 86399, dayEnd);
    }

    @Test
    public void checksumsAreLowerCaseMd5() {
        // "abc" is the standard MD5 test vector, expected in lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApplicationUtil.getActualString("abc"));
    }

    @Test
    public void anOfflineActionIsReportedOnceTheServerGivesItsId() {
        String event = "\\mod_forum\\event\\discussion_created";
        // The entry is logged with object id "0", which the pending query below excludes, so
        // nothing is uploadable yet.
        ApplicationUtil.saveDeviceLog(context, 1700000000L, "5", "0", event, "submit", "77");
        ApplicationUtil util = ApplicationUtil.getInstance();
        String pending = "sync_status='N' and object_id != 0";
        assertTrue(util.uploadListFromDB("device_report_log", new String[]{"object_id"}, pending, context).isEmpty());

        // Sets the server's id "901" on the entry matched by "77" and the event name.
        util.updateDeviceLog(context, "901", "77", event);

        ArrayList<ArrayList<String>> rows = util.uploadListFromDB("device_report_log",
                new String[]{"object_id", "event_name", "userId", "log_time"}, pending, context);
        assertEquals(1, rows.size());
        // The row now carries the server id, with the event, user "5" and log time kept, all read
        // back as strings.
        assertEquals(Arrays.asList("901", event, "5", "1700000000"), rows.get(0));
    }
}
