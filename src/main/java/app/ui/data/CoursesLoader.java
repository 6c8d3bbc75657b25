/*
 * Reads all course rows on the background thread started by the ClassDataModel constructor and
 * builds a display name for each. It then signals model.courseHandler so CourseLoadedHandler
 * reports the result.
 */
package app.ui.data;

import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * <h1>CoursesLoader.java</h1>
 * <p>
 * This class is used to Load course from the database
 * </p>
 * 
 *
 */

public class CoursesLoader implements Runnable {

    public final ClassDataModel model;

    public CoursesLoader(ClassDataModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        try {
            CoursesEntity ce = new CoursesEntity(model.context);
            if (model.courseList != null) {
                model.courseList.clear();
                model.courseList = null;
            }
            if (model.courseNames != null) {
                model.courseNames.clear();
                model.courseNames = null;
            }
            model.courseList = new ArrayList<ArrayList<String>>();
            model.courseNames = new ArrayList<String>();
            model.courseList = ce.getAllCoursesName();
            if (model.courseList != null && model.courseList.size() > 0) {
                model.courseNames = new ArrayList<String>();
                for (int i = 0; i < model.courseList.size(); i++) {
                    // The display text is element 0 followed by element 2 in parentheses, so a row
                    // of Math, 17, A gives Math (A). A row with fewer than three elements throws,
                    // and the exception is caught below.
                    model.courseNames.add(model.courseList.get(i).get(0) + " ("
                            + model.courseList.get(i).get(2) + ")");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ApplicationUtil.loggerInfo(ex);
        }
        // Sent whether or not the load succeeded.
        model.courseHandler.sendEmptyMessage(0);
    }
}
