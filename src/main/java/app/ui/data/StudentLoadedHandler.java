/*
 * Tells ClassDataModel observers whether loadStudents produced any students to show, based on
 * filteredStudents.
 */
package app.ui.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.text.TextHelpers;

/**
 * <h1>StudentLoadedHandler.java</h1>
 * <p>
 * This class is used to notifies the observers that Student is loaded
 * </p>
 * 
 *
 */

public class StudentLoadedHandler implements Handler.Callback {

    public final ClassDataModel model;

    public StudentLoadedHandler(ClassDataModel model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message message) {
        // loadStudents sends what 0; any other message code produces no notification.
        if (message.what == 0) {
            // Depending on the branch loadStudents took, filteredStudents is the merged roster,
            // the raw attendance list or an empty list.
            if (model.filteredStudents != null && model.filteredStudents.size() > 0) {
                Bundle response = TextHelpers.bundleOnePair("studentloaded", "student");
                ClassDataModel.markStudentsLoaded(model);
                model.notifyObservers(response);
            } else {
                Bundle response = TextHelpers.bundleOnePair("studentNotloaded", "student");
                ClassDataModel.markStudentsNotLoaded(model);
                model.notifyObservers(response);
            }
        }
        return false;
    }
}
