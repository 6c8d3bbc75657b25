package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;

import java.util.ArrayList;

/**
 * The learner's dashboard: overall course completion, each course with its completion, then the
 * assignments and quizzes by closing time. A course opens its topics, an assignment or quiz its
 * own screen.
 */
public class TalbevelKidsDashboardScreen extends TalbevelQuizAssignmentTabViewLayout {

    @Override
    public String screenTitle() {
        return getString(R.string.dashboard_text);
    }

    /**
     * A summary row [courses completed, average completion, "", "summary"], course rows [course,
     * completion, course id, "course"], then the assignment and quiz rows.
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        ArrayList<String> progress = new CourseEntity(context).getAllCoursePercentageChild();
        rows.add(row(column(progress, 2), column(progress, 1) + "%", "", "summary"));
        for (ArrayList<String> course : new CoursesEntity(context).getCourseProgress()) {
            rows.add(row(column(course, 0), column(course, 1) + "%", column(course, 2), "course"));
        }
        rows.addAll(super.readRows());
        return rows;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        if (column(row, 3).equals("course")) {
            Bundle course = new Bundle();
            course.putString("courseIdString", column(row, 2));
            course.putString("courseNameString", column(row, 0));
            course.putBoolean("fromTopicList", false);
            openScreen("TalbevelTopicContentActivity", course);
        } else if (!column(row, 3).equals("summary")) {
            super.onRowClick(row);
        }
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncCourses(context);
        }
        super.startSync();
    }
}
