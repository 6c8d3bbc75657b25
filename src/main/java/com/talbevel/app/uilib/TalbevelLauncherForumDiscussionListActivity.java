package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.View;

import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The forum screen of the left menu: without a forum in its parameters it first lists the forums
 * (of "courserIdString", or of every course); picking one shows that forum's discussions in place,
 * and back returns to the forums.
 */
public class TalbevelLauncherForumDiscussionListActivity extends TalbevelForumDiscussionListActivity {

    /** Whether the rows on screen are forums rather than discussions. */
    public volatile boolean showingForums;
    /** Whether the forum on screen was picked here rather than given by the caller. */
    public boolean forumPickedHere;
    /** The course the caller gave, kept while a picked forum is on screen. */
    private String givenCourseId;

    public static TalbevelLauncherForumDiscussionListActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelLauncherForumDiscussionListActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return forumId() == null || forumId().isEmpty() ? label("forum", getString(R.string.i2_forums)) : super.screenTitle();
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ForumEntity forumEntity = new ForumEntity(context);
        showingForums = forumId() == null || forumId().isEmpty();
        return showingForums ? forumEntity.getForumList(courseId()) : forumEntity.getDiscussionList(courseId(), forumId());
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        if (showingForums) {
            if (!forumPickedHere) {
                givenCourseId = parameters.getString("courserIdString");
            }
            forumPickedHere = true;
            parameters.putString("forumName", column(row, 0));
            loadForumDiscussionList(column(row, 3), column(row, 2));
        } else {
            super.onRowClick(row);
        }
    }

    @Override
    public void onAction() {
        new AddDiscussionDialog(context, discussionTarget(), this);
    }

    /**
     * Shows the discussions of this course's forum.
     */
    public void loadForumDiscussionList(String courseId, String forumId) {
        parameters.putString("courserIdString", courseId);
        parameters.putString("forum_id", forumId);
        headerView.setText(screenTitle());
        loadRows();
    }

    @Override
    public boolean onBackPressedFragment() {
        if (!forumPickedHere) {
            return super.onBackPressedFragment();
        }
        forumPickedHere = false;
        parameters.remove("forum_id");
        parameters.remove("forumName");
        if (givenCourseId == null) {
            parameters.remove("courserIdString");
        } else {
            parameters.putString("courserIdString", givenCourseId);
        }
        actionButton.setVisibility(View.GONE);
        headerView.setText(screenTitle());
        loadRows();
        ApplicationUtil.DISABLE_BACK_PRESS = true;
        return false;
    }
}
