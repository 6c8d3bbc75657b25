package app.ui.common.adapters;

import com.talbevel.app.uilib.Home;

import java.util.ArrayList;

import app.shared.core.ui.RightNavigationCourseListAdapter;

/**
 * The right drawer's course list as Home builds it for each screen.
 */
public class CourseListAdapter extends RightNavigationCourseListAdapter {

    public CourseListAdapter(Home home, ArrayList<ArrayList<String>> courses) {
        super(home, courses);
    }
}
