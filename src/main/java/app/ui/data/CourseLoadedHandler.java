/*
 * Reports a finished course load to ClassDataModel observers and picks the first course as the
 * default selection.
 */
package app.ui.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.text.TextHelpers;

/**
 * <h1>CourseLoadedHandler.java</h1>
 * <p>
 * This class is used to notifies the observers that course are loaded
 * </p>
 * 
 *
 */

public class CourseLoadedHandler implements Handler.Callback {

    public final ClassDataModel model;

    public CourseLoadedHandler(ClassDataModel model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message message) {
        // An empty result sends no notification at all.
        if (model.courseNames != null && model.courseNames.size() > 0
                && model.courseList.size() > 0) {
            Bundle response = TextHelpers.bundleOnePair("courseloaded", "course");
            ClassDataModel.markCoursesChanged(model);
            model.notifyObservers(response);
            // Set after notifyObservers, so observers reading selectedCourse during the
            // notification see the earlier value, which is null on the first load.
            model.selectedCourse = model.courseList.get(0).get(1);
        }
        return false;
    }
}
