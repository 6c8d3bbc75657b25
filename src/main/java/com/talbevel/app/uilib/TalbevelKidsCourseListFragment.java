package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;

import java.util.ArrayList;

/**
 * The courses of the selected learner; a tap opens the course's topics.
 */
public class TalbevelKidsCourseListFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return label("course", getString(R.string.i2_courses));
    }

    /**
     * Rows [course, short name, course id].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> course : new CoursesEntity(context).getAllCoursesName()) {
            courses.add(row(column(course, 0), column(course, 2), column(course, 1)));
        }
        return courses;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        Bundle course = new Bundle();
        course.putString("courseIdString", column(row, 2));
        course.putString("courseNameString", column(row, 0));
        course.putBoolean("fromTopicList", false);
        openScreen("TalbevelTopicContentActivity", course);
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            // a course sync as a run has: once none of its services is left it ends as a run ends
            ApplicationConstantBase.COURSE_SYNC_FLAG = true;
            SyncManager.getInstance().syncCourses(context);
        }
    }
}
