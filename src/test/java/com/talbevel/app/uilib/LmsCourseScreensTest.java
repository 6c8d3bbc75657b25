package com.talbevel.app.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.sync.syncmanager.SyncNetworkBaseActivity;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.util.ApplicationConstantBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.course.topicchart.TopicChartFragment;
import app.course.topicchart.UserMarksChartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.Device;
import stubs.server.LmsServer;

/**
 * The LMS screens of the kid's courses as the parent reaches them from Home's menu after logging in
 * against the stand-in: the kid's forum posts, chat posts and course surveys downloaded in the kid's
 * run, the progress charts of the kid, a topic's pages and files in the topic web view, forum to
 * discussions to posts with a new discussion and a reply sent, and a chat room's posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Assets.class, instrumentedPackages = "stubs.device")
public class LmsCourseScreensTest {

    private LmsServer server;
    private Home home;

    /** The parent logs in on the login screen; the sync the login starts runs to its end. */
    @Before
    public void parentLogsInAndTheFirstSyncEnds() throws Exception {
        server = Device.start();
        Predicate<Activity> runOver = a -> a instanceof Home && !ApplicationConstantBase.COURSE_SYNC_FLAG
                && !count("SELECT COUNT(*) FROM chatroom_messages").equals("0");
        Activity activity = Device.logIn("meera.kapoor", "Parent2024", 90, runOver);
        assertTrue("sync run not over, left: " + SyncNetworkBaseActivity.totalServiceNameList, runOver.test(activity));
        home = (Home) activity;
    }

    @After
    public void endApp() throws Exception {
        Device.endWorkerPools();
        Device.stop();
    }

    private static String count(String sql, String... args) {
        return DBAdapter.selectValue(sql, args);
    }

    /** Taps the menu item as the drawer would and returns the screen Home then shows. */
    private Fragment openMenu(int itemId) throws Exception {
        Device.settle(home, 10, a -> home.navigationView.getMenu().findItem(itemId) != null);
        assertTrue("no menu item " + itemId, home.navigationView.getMenu().performIdentifierAction(itemId, 0));
        Device.settle(home, 2, a -> false);
        return screen();
    }

    private Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the list screen shows a row with this title, then taps it. */
    private Fragment tapRow(String title) throws Exception {
        TalbevelListScreen list = (TalbevelListScreen) screen();
        Device.settle(home, 15, a -> titles(list).contains(title));
        int position = titles(list).indexOf(title);
        assertTrue(title + " not in " + titles(list), position >= 0);
        list.listView.performItemClick(null, position, position);
        Device.settle(home, 2, a -> false);
        return screen();
    }

    /** The titles of the rows the list screen shows. */
    private static List<String> titles(TalbevelListScreen list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            titles.add(TalbevelListScreen.column(list.adapter.getItem(i), 0));
        }
        return titles;
    }

    @Test
    public void kidsRunDownloadsTheForumPostsChatPostsAndSurveysOfTheKidsCourses() {
        assertEquals("Write 1/4 as 2/8 first.", count("SELECT message FROM forum_post WHERE server_post_id='1042'"));
        assertEquals("Models are due on Friday.", count("SELECT message FROM chatroom_messages WHERE server_chat_id='1061'"));
        assertEquals("1", count("SELECT COUNT(*) FROM survey WHERE questionnaire_survey_id='1001' AND course_server_id='12'"));
    }

    @Test
    public void progressChartsShowTheSelectedKidsMarksAndTopicCompletion() throws Exception {
        // the kid's mark, the item's highest mark and the course average (of the kid's 9 and a classmate's 7)
        assertEquals("[Geometry shapes, 9, 10, 8]", marks(openMenu(15)).subList(2, 6).toString());
        assertEquals("[Fractions quiz, 5, 10, 7.5, Fractions]", marks(openMenu(14)).subList(2, 7).toString());

        Fragment topics = openMenu(16);
        assertTrue(topics instanceof TalbevelCourseTopicProgressActivity);
        Device.settle(home, 5, a -> topics.getChildFragmentManager().getFragments().size() > 0);
        TopicChartFragment chart = (TopicChartFragment) topics.getChildFragmentManager().getFragments().get(0);
        assertEquals("Fractions", chart.topicRows.get(0).get(0));
        assertEquals("60", chart.topicRows.get(0).get(1));
    }

    /** The first row of marks the progress screen's chart plots. */
    private ArrayList<String> marks(Fragment progress) throws Exception {
        assertTrue(progress instanceof TalbevelUserProgressGraph);
        Device.settle(home, 5, a -> progress.getChildFragmentManager().getFragments().size() > 0);
        return ((UserMarksChartFragment) progress.getChildFragmentManager().getFragments().get(0)).marks.get(0);
    }

    @Test
    public void topicListsItsPageAndFileWhichOpenInTheTopicWebView() throws Exception {
        assertTrue(openMenu(27) instanceof TalbevelKidsCourseListFragment);
        tapRow("Science 5A");
        tapRow("Plants");
        tapRow("Parts of a plant");
        TalbevelTopicWebView page = (TalbevelTopicWebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TalbevelTopicWebView.class);
        assertEquals("<p>Roots, stem, leaves, flower.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        ShadowDialog.getLatestDialog().dismiss();
        openMenu(27);
        tapRow("Mathematics 5A");
        tapRow("Fractions practice");
        tapRow("Fractions explained");
        TalbevelTopicWebView file = (TalbevelTopicWebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TalbevelTopicWebView.class);
        assertTrue(shadowOf(file).getLastLoadedUrl(), shadowOf(file).getLastLoadedUrl().endsWith("fractions.pdf"));
    }

    @Test
    public void forumDiscussionsAndPostsWithANewDiscussionAndRepliesEachUploadedOnce() throws Exception {
        assertTrue(openMenu(22) instanceof TalbevelLauncherForumDiscussionListActivity);
        tapRow("Maths questions");
        Device.settle(home, 5, Device.showsText(home.getString(R.string.adddis_addDis)));
        Device.tap(home, home.getString(R.string.adddis_addDis));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Device.fill(form, "title", "Mixed numbers");
        Device.fill(form, "message", "How do I add 1 1/2 and 2/3?");
        Device.tap(home, home.getString(R.string.addbtnheading));
        Device.settle(home, 5, a -> !count("SELECT COUNT(*) FROM forum_discusstion WHERE name='Mixed numbers'").equals("0"));
        assertEquals("How do I add 1 1/2 and 2/3?", count("SELECT message FROM forum_discusstion WHERE name='Mixed numbers'"));
        // a reply to it waits for the discussion's upload, and goes in the next pending run
        tapRow("Mixed numbers");
        reply("Like 3/2 + 2/3?");
        String discussion = "SELECT server_discussion_id FROM forum_discusstion WHERE name='Mixed numbers'";
        SyncManager.getInstance().syncPendingWorkers(RuntimeEnvironment.getApplication());
        Device.settle(home, 15, a -> count(discussion).matches("[1-9][0-9]*"));
        SyncManager.getInstance().syncPendingWorkers(RuntimeEnvironment.getApplication());
        Device.settle(home, 15, a -> count("SELECT sent_status FROM forum_post WHERE message='Like 3/2 + 2/3?'").equals("1"));
        assertEquals("How do I add 1 1/2 and 2/3?", server.store.find("discussions", "id", count(discussion)).get("message").getAsString());
        assertEquals(count(discussion), server.store.find("posts", "message", "Like 3/2 + 2/3?").get("discussionid").getAsString());

        openMenu(22);
        tapRow("Maths questions");
        tapRow("Help with 3/8 + 1/4");
        assertTrue(screen() instanceof TalbevelForumDiscussionWindowFragment);
        Device.settle(home, 10, a -> titles((TalbevelListScreen) screen()).contains("Write 1/4 as 2/8 first."));
        reply("Thank you, that helps.");
        Device.settle(home, 15, a -> count("SELECT sent_status FROM forum_post WHERE message='Thank you, that helps.'").equals("1"));
        assertEquals("1031", server.store.find("posts", "message", "Thank you, that helps.").get("discussionid").getAsString());
        // the post download stores over the sent reply by its server id
        assertEquals(server.store.find("posts", "message", "Thank you, that helps.").get("id").getAsString(),
                count("SELECT server_post_id FROM forum_post WHERE message='Thank you, that helps.'"));
        assertEquals("each discussion and post once", "2 5", server.store.records("discussions").size() + " " + server.store.records("posts").size());
    }

    /** Types the reply into the discussion screen's box and sends it. */
    private void reply(String text) {
        Device.fill(screen().getView(), "", text);
        screen().getView().findViewById(R.id.list_compose_send).performClick();
    }

    @Test
    public void chatRoomShowsTheDownloadedPosts() throws Exception {
        assertTrue(openMenu(21) instanceof TalbevelChatRoomListActivity);
        assertTrue(tapRow("Science fair planning") instanceof TalbevelChatFragment);
        Device.settle(home, 10, a -> titles((TalbevelListScreen) screen()).contains("Models are due on Friday."));
        assertTrue(titles((TalbevelListScreen) screen()).contains("Models are due on Friday."));
    }

    /** The first view of the type in the view's tree, or null. */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
