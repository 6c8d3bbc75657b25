package com.talbevel.app.uilib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstantBase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.shared.core.threadpool.DataSaveThreadPool;
import app.shared.core.threadpool.HandlerServiceThreadPool;
import app.shared.core.threadpool.ServiceThreadPool;
import app.shared.core.threadpool.SyncThreadPool;
import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The kid's quiz and assignments as the parent reaches them after logging in: menu 26 lists them; the quiz is
 * started, answered, submitted and reviewed; an assignment's detail takes a text and then a picked file, each
 * reaching the LMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Assets.class, instrumentedPackages = "stubs.device")
public class QuizAssignmentTest {

    /**
     * The workers the screens started in the background end before the next test: the sync pools stay idle for a
     * second (the main looper running what they post to it), then stop.
     */
    @After
    public void endApp() throws Exception {
        SyncThreadPool[] pools = {ServiceThreadPool.getInstance(), DataSaveThreadPool.getInstance(), HandlerServiceThreadPool.getInstance()};
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (SyncThreadPool pool : pools) {
                busy |= pool.threadPool.getActiveCount() > 0 || !pool.threadPool.getQueue().isEmpty();
            }
            quiet = busy ? 0 : quiet + 1;
        }
        Device.endWorkerPools();
        Device.stop();
    }

    /** Logs the parent in and opens menu 26 once the first sync has stored the kid's quiz and last attempt and ended. */
    private static Activity openAssignmentsAndQuizzes() throws Exception {
        Activity home = Device.logIn("meera.kapoor", "Parent2024", 150, a -> !DBAdapter.selectValue("SELECT COUNT(*) FROM quiz WHERE quiz_server_id='871'").equals("0")
                && !DBAdapter.selectValue("SELECT COUNT(*) FROM quiz_user WHERE user_id != '101'").equals("0") && !ApplicationConstantBase.COURSE_SYNC_FLAG);
        ((Home) home).navigationView.getMenu().performIdentifierAction(26, 0);
        return Device.settle(home, 10, Device.showsText("Fractions quiz"));
    }

    /** Taps the row of the screen's list that shows the text, as a person would. */
    private static void tapRow(Activity home, String text) {
        ListView list = home.findViewById(R.id.list_rows);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("No row shows " + text + " on " + Device.screenTexts(home));
    }

    /** The record the server keeps in the collection whose field has the value (the server changes its store under its lock). */
    private static JsonObject kept(LmsServer server, String collection, String field, String value) {
        synchronized (server.store) {
            for (JsonElement record : server.store.records(collection)) {
                if (value.equals(record.getAsJsonObject().has(field) ? record.getAsJsonObject().get(field).getAsString() : null)) {
                    return record.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void quizIsStartedAnsweredSubmittedToTheServerAndReviewed() throws Exception {
        LmsServer server = Device.start();
        Activity home = openAssignmentsAndQuizzes();
        // the kid's last attempt on the server, as the kid's sync stored it
        assertEquals("1", DBAdapter.selectValue("SELECT my_attempt FROM quiz_user WHERE quiz_server_id='871' AND user_id != '101'"));
        tapRow(home, "Fractions quiz");
        // the questions are downloaded for the start page
        home = Device.settle(home, 60, a -> Device.screenTexts(a).toString().contains("Attempts: 0 of 2")
                && !Device.screenTexts(a).toString().contains("The questions are not on this device yet."));
        Device.tap(home, "Start");
        home = Device.settle(home, 5, Device.showsText("2. Is 2/4 equal to 1/2?"));
        Device.tap(home, "3/4");
        Device.tap(home, "False");
        Device.tap(home, "Submit");
        home = Device.settle(home, 10, Device.showsText("Is 2/4 equal to 1/2?"));

        List<String> review = Device.screenTexts(home);
        assertTrue(review.toString(), review.contains("Quiz review") && review.contains("Fractions quiz"));
        assertEquals(review.toString(), List.of("What is 1/2 + 1/4?", "3/4", "3/4", "Is 2/4 equal to 1/2?", "False", "True"),
                review.subList(review.indexOf("What is 1/2 + 1/4?"), review.indexOf("What is 1/2 + 1/4?") + 6));
        // QuizAnswersSync sent the attempt and flagged its answers as sent
        home = Device.settle(home, 40, a -> DBAdapter.selectValue("SELECT COUNT(*) FROM my_answer WHERE is_upload=1").equals("2"));
        JsonObject attempt = kept(server, "quiz_attempts", "answers", "881|$|8811|||882|$|8822");
        assertTrue("the attempt reached the server", attempt != null);
        assertArrayEquals(new String[]{"871", "1", "101"}, new String[]{attempt.get("quizid").getAsString(),
                attempt.get("attempt").getAsString(), attempt.get("userid").getAsString()});
        // the attempt counts on the quiz's start page
        ((Home) home).navigationView.getMenu().performIdentifierAction(26, 0);
        home = Device.settle(home, 10, Device.showsText("Fractions quiz"));
        tapRow(home, "Fractions quiz");
        home = Device.settle(home, 5, a -> Device.screenTexts(a).toString().contains("Attempts: 1 of 2"));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).toString().contains("Attempts: 1 of 2"));
    }

    @Test
    public void assignmentDetailSendsATextThenAPickedFile() throws Exception {
        LmsServer server = Device.start();
        Activity home = openAssignmentsAndQuizzes();
        tapRow(home, "Fractions worksheet");
        home = Device.settle(home, 5, Device.showsText("Attach a file"));
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).toString().contains("Solve the ten problems on page 42."));

        Device.fill(home.getWindow().getDecorView(), "answer", "1) 7/10 2) 3/4");
        Device.tap(home, "Submit");
        home = Device.settle(home, 40, a -> kept(server, "submissions", "onlinetext", "1) 7/10 2) 3/4") != null
                && DBAdapter.selectValue("SELECT status FROM assignment_submit WHERE server_id='601'").equals("1"));
        assertEquals("101", kept(server, "submissions", "onlinetext", "1) 7/10 2) 3/4").get("userid").getAsString());
        assertTrue(Device.screenTexts(home).toString(), Device.screenTexts(home).toString().contains("Submitted"));

        // the device's file picker gives a document
        Device.tap(home, "Attach a file");
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/worksheet.txt");
        shadowOf(home.getContentResolver()).registerInputStream(document, new ByteArrayInputStream("7/10 and 3/4".getBytes(StandardCharsets.UTF_8)));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
        home = Device.settle(home, 40, a -> kept(server, "submissions", "type", "file") != null
                && DBAdapter.selectValue("SELECT submit_id FROM assignment_submit WHERE server_id='601'")
                        .equals(kept(server, "submissions", "type", "file").get("id").getAsString()));
        JsonObject upload = kept(server, "submissions", "type", "file");
        assertEquals("601", upload.get("assignmentid").getAsString());
        String path = upload.getAsJsonArray("files").get(0).getAsString().replaceFirst("^http://[^/]+", "");
        assertEquals("7/10 and 3/4", new String(server.store.file(path), StandardCharsets.UTF_8));
        assertEquals("worksheet.txt", DBAdapter.selectValue("SELECT file_name FROM assignment_submit WHERE server_id='601'"));
    }
}
