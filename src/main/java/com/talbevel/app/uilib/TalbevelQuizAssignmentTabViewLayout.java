package com.talbevel.app.uilib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.entities.AssignmentEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * The assignments and quizzes of the learner's courses with their closing time; a quiz opens its
 * start page, an assignment its detail and submission. A quiz reference ("quizIdString") shows
 * that quiz only.
 */
public class TalbevelQuizAssignmentTabViewLayout extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return ApplicationUtil.getLabelString(R.string.Assquiz, new String[]{"assignment", "quiz"}, 2);
    }

    /**
     * Whether a row of this module (assign…, or quiz) belongs on the screen.
     */
    public boolean shows(String moduleName, String serverId) {
        String quizId = parameter("quizIdString");
        return quizId == null || (moduleName.equals("quiz") && quizId.equals(serverId));
    }

    /**
     * Rows [name, kind, course and closing time, server id, module name, course id, topic id].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> activity : new AssignmentEntity(null).getAssignmentsAndQuizzes()) {
            if (shows(column(activity, 3), column(activity, 2))) {
                rows.add(row(column(activity, 0), label(column(activity, 3).startsWith("assign") ? "assignment" : "quiz", column(activity, 3))
                        + "  " + column(activity, 1) + "  " + dateOf(column(activity, 6)), column(activity, 2), column(activity, 3),
                        column(activity, 4), column(activity, 5)));
            }
        }
        return rows;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        Bundle activity = new Bundle();
        activity.putString("courseId", column(row, 4));
        activity.putString("topicId", column(row, 5));
        if (column(row, 3).equals("quiz")) {
            activity.putString("quizid", column(row, 2));
            ApplicationUtil.openClass(TalbevelQuizStartActivity.newInstance(TalbevelQuizStartActivity.class.getName(), activity),
                    (AppCompatActivity) getActivity());
        } else {
            activity.putString("serverId", column(row, 2));
            activity.putString("moduleType", column(row, 3));
            openScreen("TalbevelSubmitAssignmentDetailActivity", activity);
        }
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncAssignments(context);
            SyncManager.getInstance().syncQuizzes(context);
        }
    }
}
