package com.talbevel.app.uilib;

import android.os.Bundle;

import com.talbevel.app.entities.CoursesEntity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The learner's main screen: the courses the user is enrolled in, as the course sync stored them.
 * A row opens the course. The rows are read again when a sync worker succeeds.
 */
public class TalbevelMainActivity extends TalbevelListScreen {

    public static TalbevelMainActivity newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelMainActivity(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return getString(R.string.i3_my_courses);
    }

    /**
     * One row a course: [full_name, short_name, course_server_id].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> course : new CoursesEntity(context).getCourseAsPerEnrollment()) {
            courses.add(new ArrayList<String>(Arrays.asList(column(course, 1), column(course, 2), column(course, 0))));
        }
        return courses;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        openCourseRefrenceModule(column(row, 2), column(row, 0));
    }

    @Override
    public void startSync() {
        syncAvailable();
    }
}
