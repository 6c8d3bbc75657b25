/*
 * Serves as both the course's topic list and a single topic's content list, with one row format
 * for both. readRows picks the mode from topicId() and linkType(): no topic lists topics,
 * "blockLink" lists blocks, and anything else lists contents plus assignments and quizzes.
 * onRowClick branches on column 3 of the tapped row. Tapping a topic opens this same screen again
 * with the topic's id and the same link mode, so the next level lists its contents or blocks.
 */
package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * A course's topics ("courseIdString"), or one topic's contents with its assignments and quizzes
 * ("topicIdString", or the topic of "bookmarkId"). A topic opens its contents; a content opens its
 * page or file (in the topic web view) or its forum, an assignment or quiz its own screen. Opened to choose a reference link
 * ("fromLinkActivity"), a tap hands the topic, its notes or one of its blocks back instead. The
 * button opens the course's forums.
 */
public class TalbevelTopicContentActivity extends TalbevelListScreen {

    /**
     * Uses "topicIdString" first and falls back to the bookmark's topic. An empty id counts as
     * missing, so null always means "list the course's topics".
     */
    public String topicId() {
        String topicId = parameter("topicIdString");
        if ((topicId == null || topicId.isEmpty()) && parameter("bookmarkId") != null) {
            topicId = new CourseEntity(context).getBookmarkTopic(parameter("bookmarkId"));
        }
        return topicId == null || topicId.isEmpty() ? null : topicId;
    }

    /**
     * A missing "fromLinkActivity" becomes "", so callers can use equalsIgnoreCase and isEmpty
     * without null checks.
     */
    public String linkType() {
        return parameter("fromLinkActivity") == null ? "" : parameter("fromLinkActivity");
    }

    @Override
    public String screenTitle() {
        // "topicName" wins over "courseNameString"; if neither is set, the label for "course" is
        // used.
        String name = parameter("topicName") != null ? parameter("topicName") : parameter("courseNameString");
        return name != null ? name : label("course", getString(R.string.i2_courses));
    }

    /**
     * Topics [name, "", topic id, "topic"]; blocks [name, section, block id, "block"]; contents
     * [name, module, server id, module, address, summary, course id, topic id].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        CourseEntity courseEntity = new CourseEntity(context);
        String topicId = topicId();
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        // Topic rows leave column 1 blank and put "topic" in column 3, which onRowClick uses as
        // the kind.
        if (topicId == null) {
            for (ArrayList<String> topic : courseEntity.getTopicList(parameter("courseIdString"))) {
                rows.add(row(column(topic, 0), "", column(topic, 1), "topic"));
            }
        } else if (linkType().equalsIgnoreCase("blockLink")) {
            for (ArrayList<String> block : courseEntity.getTopicBlocks(topicId)) {
                rows.add(row(column(block, 0), column(block, 1), column(block, 2), "block"));
            }
        } else {
            for (ArrayList<String> content : courseEntity.getTopicContent(topicId)) {
                // The module is written to both column 1 and column 3, so column 3 holds the kind;
                // a "forum" module, for example, is routed to the forum screen.
                rows.add(row(column(content, 0), column(content, 1), column(content, 2), column(content, 1), column(content, 3),
                        column(content, 4), parameter("courseIdString"), topicId));
            }
            for (ArrayList<String> activity : new AssignmentEntity(topicId).getAssignmentsAndQuizzes()) {
                // The activity's column 3 serves as both subtitle and kind (e.g. "quiz"). The
                // address and summary stay blank. The course id comes from the activity's column
                // 4, not from the screen's parameter.
                rows.add(row(column(activity, 0), column(activity, 3), column(activity, 2), column(activity, 3), "", "",
                        column(activity, 4), topicId));
            }
        }
        return rows;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        // Any kind not matched below (pages, files and so on) falls through to openTopicView.
        String kind = column(row, 3);
        if (kind.equals("topic")) {
            // In topic or notes link mode, a topic tap returns a reference instead of navigating.
            if (linkType().equalsIgnoreCase("topicLink")) {
                returnReferenceLink("Topic", column(row, 2), column(row, 0), "");
            } else if (linkType().equalsIgnoreCase("notesLink")) {
                returnReferenceLink("TeacherNotes", column(row, 2), column(row, 0), "");
            } else {
                Bundle topic = new Bundle();
                topic.putString("topicIdString", column(row, 2));
                topic.putString("topicName", column(row, 0));
                topic.putString("courseIdString", parameter("courseIdString"));
                // Passing the link mode on keeps it at the next level. For example, with
                // "blockLink", tapping a topic opens that topic's block list.
                topic.putString("fromLinkActivity", parameter("fromLinkActivity"));
                topic.putBoolean("fromTopicList", true);
                openScreen("TalbevelTopicContentActivity", topic);
            }
        } else if (kind.equals("block")) {
            // The reference names the current topic, and its value joins the block's name and id
            // with ":", e.g. "Intro:12".
            returnReferenceLink("TopicBlock", topicId(), column(row, 0) + ":" + column(row, 2), "");
        } else if (kind.equals("quiz")) {
            Bundle quiz = new Bundle();
            quiz.putString("quizid", column(row, 2));
            quiz.putString("courseId", column(row, 6));
            quiz.putString("topicId", column(row, 7));
            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), quiz),
                    (AppCompatActivity) getActivity());
        } else if (kind.startsWith("assign")) {
            Bundle assignment = new Bundle();
            assignment.putString("serverId", column(row, 2));
            assignment.putString("courseId", column(row, 6));
            assignment.putString("topicId", column(row, 7));
            assignment.putString("moduleType", kind);
            openScreen("TalbevelSubmitAssignmentDetailActivity", assignment);
        } else if (kind.equals("forum")) {
            Bundle forum = new Bundle();
            forum.putString("courserIdString", column(row, 6));
            forum.putString("forum_id", column(row, 2));
            forum.putString("forumName", column(row, 0));
            ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(
                    TalbevelLauncherForumDiscussionListActivity.class.getName(), forum), (AppCompatActivity) getActivity());
        } else {
            // Column 4 is the address and column 5 the page text.
            openTopicView(column(row, 0), column(row, 4), column(row, 5));
        }
    }

    /**
     * Shows a page's text, or a file at its address, in the app's topic web view.
     */
    public void openTopicView(String title, String address, String text) {
        TalbevelTopicWebView page = new TalbevelTopicWebView(context, text);
        // With no address, the text is rendered inline as HTML; otherwise the address is loaded.
        if (address.isEmpty()) {
            page.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        } else {
            page.loadUrl(address);
        }
        // OK has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setView(page).setPositiveButton(R.string.ok_text, null).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        // The forum button appears only when a course is known and the screen is not picking a
        // link.
        if (parameter("courseIdString") != null && linkType().isEmpty()) {
            showAction(label("forum", getString(R.string.i2_forums)));
        }
        return screen;
    }

    /**
     * Opens the course's forums.
     */
    @Override
    public void onAction() {
        Bundle course = new Bundle();
        course.putString("courserIdString", parameter("courseIdString"));
        course.putString("courseName", parameter("courseNameString"));
        ApplicationUtil.openClass(TalbevelForumlistOnTopiccontent.newInstance(TalbevelForumlistOnTopiccontent.class.getName(), course),
                (AppCompatActivity) getActivity());
    }

    @Override
    public void startSync() {
        // Nothing is synced when syncAvailable() is false.
        if (syncAvailable()) {
            SyncManager.getInstance().syncTopicModule(context, "topic");
        }
    }
}
