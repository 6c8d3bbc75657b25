/*
 * Turns AttendanceLoader's results into ClassDataModel observer notifications on the thread that
 * owns model.attendanceHandler. A single message can produce two notifications.
 */
package app.ui.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.text.TextHelpers;

/**
 * <h1>AttendanceLoadedHandler.java</h1>
 * <p>
 * This class is used to notifies the observers that Attendance is loaded
 * </p>
 * 
 *
 */

public class AttendanceLoadedHandler implements Handler.Callback {

    public final ClassDataModel model;

    public AttendanceLoadedHandler(ClassDataModel model) {
        this.model = model;
    }

    @Override
    public boolean handleMessage(Message message) {
        // When AttendanceLoader finishes without an exception, it always leaves at least one entry
        // here: either one time per record or a single no-attendance text. So this branch normally
        // fires along with one of the two branches below.
        if (model.attendanceTimes.size() > 0 && model.attendanceTimes != null) {
            Bundle response = TextHelpers.bundleOnePair("attendanceloaded", "attendance");
            // Observable delivers nothing unless the model is marked changed first.
            ClassDataModel.markAttendanceChanged(model);
            model.notifyObservers(response);
        }

        if (model.attendanceList != null && model.attendanceList.size() > 0) {
            Bundle response = TextHelpers.bundleOnePair("attendanceHaveloaded", "attendance");
            ClassDataModel.markAttendanceHaveChanged(model);
            model.notifyObservers(response);
        } else {
            Bundle response = TextHelpers.bundleOnePair("attendanceNotloaded", "attendance");
            ClassDataModel.markAttendanceNotChanged(model);
            model.notifyObservers(response);
        }
        return false;
    }
}
