package com.talbevel.app.uilib;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The course chooser of the add-event form's reference links ("fromLinkActivity"): a course link
 * is chosen here; for a topic, block or notes link the course's topics open next to choose from.
 */
public class TalbevelCourseListActivity extends TalbevelKidsCourseListFragment {

    @Override
    public void onRowClick(ArrayList<String> row) {
        String linkType = parameter("fromLinkActivity");
        if ("courseLink".equalsIgnoreCase(linkType)) {
            returnReferenceLink("Course", column(row, 2), column(row, 0), "");
            return;
        }
        Bundle course = new Bundle();
        course.putString("courseIdString", column(row, 2));
        course.putString("courseNameString", column(row, 0));
        course.putString("fromLinkActivity", linkType);
        openScreen("TalbevelTopicContentActivity", course);
    }
}
