/*
 * Lists course participants read from the local course store. A tap passes the participant's name,
 * id, course and role to the discussion window as a message thread. startSync refreshes the
 * participant list only when syncing is allowed.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The participants of the user's courses, by name with role and course; a tap opens the message
 * thread with that participant.
 */
public class TalbevelParticipantListActivity extends TalbevelListScreen {

    public static TalbevelParticipantListActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelParticipantListActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return label("message", getString(R.string.i2_participants));
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new CoursesEntity(context).getParticipantList();
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        Bundle thread = new Bundle();
        thread.putString("sendername", column(row, 0));
        // In the parent app with a parent id set, messages are sent as the parent; otherwise,
        // including when the parent id is empty, they are sent as the signed-in user.
        boolean parent = ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userIdParent.isEmpty();
        thread.putString("userIdFrom", parent ? ApplicationUtil.userIdParent : ApplicationUtil.userId);
        // Row columns used: 0 is the name, 2 the recipient id, 3 the course and 4 the role; column
        // 1 is not passed.
        thread.putString("userIdTo", column(row, 2));
        thread.putString("courseSelected", column(row, 3));
        thread.putString("userrole", column(row, 4));
        thread.putString("activityType", "SendMessageActivity");
        thread.putString("screenUIFor", "messages");
        // The thread always opens as a plain message thread, with the admin flag off.
        thread.putBoolean("adminActiveFlag", false);
        openScreen("TalbevelDiscussionsWindowActivity", thread);
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncParticipants(context);
        }
    }
}
