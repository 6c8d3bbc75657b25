/*
 * Lists the forums that ForumEntity returns for the courserIdString parameter. A tap opens the
 * launcher's forum discussion list with the forum's id, name and course, and startSync asks
 * SyncManager for the forums when syncAvailable allows it.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The forums of a course ("courserIdString", "courseName"), or of every course; a tap opens the
 * forum's discussions.
 */
public class TalbevelForumListActivity extends TalbevelListScreen {

    public static TalbevelForumListActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelForumListActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        String courseName = parameter("courseName");
        return courseName != null ? courseName : label("forum", getString(R.string.i2_forums));
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ForumEntity(context).getForumList(parameter("courserIdString"));
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        Bundle forum = new Bundle();
        // The course id comes from the row's column 3 rather than from this screen's parameter, so
        // each forum carries its own course. courseName is passed on unchanged, and forum_id and
        // forumName come from columns 2 and 0.
        forum.putString("courserIdString", column(row, 3));
        forum.putString("courseName", parameter("courseName"));
        forum.putString("forum_id", column(row, 2));
        forum.putString("forumName", column(row, 0));
        ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(
                TalbevelLauncherForumDiscussionListActivity.class.getName(), forum), (AppCompatActivity) getActivity());
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncForums(context);
        }
    }
}
