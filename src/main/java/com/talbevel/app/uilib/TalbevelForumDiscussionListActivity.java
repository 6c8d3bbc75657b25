package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The discussions of one forum ("forum_id" of the course "courserIdString"), newest first, with a
 * button that adds a discussion. A tap opens the discussion's posts; opened to pick a reference
 * link ("fromLinkActivity" = "forumLink"), a tap hands the discussion back instead.
 */
public class TalbevelForumDiscussionListActivity extends TalbevelListScreen {

    public String courseId() {
        String courseId = parameter("courserIdString");
        return courseId != null ? courseId : parameter("courseIdString");
    }

    public String forumId() {
        return parameter("forum_id");
    }

    @Override
    public String screenTitle() {
        String forumName = parameter("forumName");
        return forumName != null ? forumName : label("forum", getString(R.string.i2_discussions));
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ForumEntity(context).getDiscussionList(courseId(), forumId());
    }

    @Override
    public void showRows(ArrayList<ArrayList<String>> loaded) {
        super.showRows(loaded);
        if (forumId() != null && !forumId().isEmpty()) {
            ApplicationUtil.runOnMainThread(() -> showAction(getString(R.string.adddis_addDis)));
        }
    }

    /**
     * The course and forum a new discussion goes into, as AddDiscussionDialog reads them.
     */
    public Bundle discussionTarget() {
        Bundle target = new Bundle();
        target.putString("courseIdString", courseId());
        target.putString("forum_id", forumId());
        return target;
    }

    @Override
    public void onAction() {
        new AddDiscussionDialog(context, discussionTarget(), this);
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        if ("forumLink".equalsIgnoreCase(parameter("fromLinkActivity"))) {
            returnReferenceLink("ForumDiscussion", column(row, 2), column(row, 0), column(row, 3));
            return;
        }
        Bundle discussion = new Bundle();
        discussion.putString("discussionforum_id", column(row, 2));
        discussion.putString("forumid", column(row, 3));
        discussion.putString("courserIdString", column(row, 4));
        discussion.putString("discussionName", column(row, 0));
        discussion.putString("screenUIFor", "forumPost");
        openScreen("TalbevelForumDiscussionWindowFragment", discussion);
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncForumDiscussions(context);
        }
    }

    /**
     * Reads the discussions again, for example once a new one is stored.
     */
    public void loadForumDiscussionList() {
        loadRows();
    }
}
