/*
 * Fetches a class's attendance for a date range on a background thread started by
 * ClassDataModel.loadAttendance. It stores the records in model.attendanceList and their out
 * times, as display strings, in model.attendanceTimes. It then signals model.attendanceHandler so
 * AttendanceLoadedHandler reports the result on the handler's thread.
 */
package app.ui.data;

import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Student;

import java.util.ArrayList;

/**
 * <h1>AttendanceLoader.java</h1>
 * <p>
 * This class is used to Load Attendance from the database
 * </p>
 * 
 *
 */

public class AttendanceLoader implements Runnable {

    public final ClassDataModel model;
    public final long classId;
    public final String fromDate;
    public final String toDate;

    public AttendanceLoader(ClassDataModel model, long classId, String fromDate, String toDate) {
        this.model = model;
        this.classId = classId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public void run() {
        // Any failure is logged and swallowed, and the signal after the try block is still sent.
        try {
            CommonAttendanceEntity cae = new CommonAttendanceEntity(model.context);
            // The earlier list is left as it is: the screen may still be showing it on the main thread.
            if (model.attendanceList != null) {
                model.attendanceList = null;
            }
            if (model.attendanceTimes != null) {
                model.attendanceTimes.clear();
                model.attendanceTimes = null;
            }
            model.attendanceTimes = new ArrayList<String>();
            model.attendanceList = new ArrayList<Student>();
            model.attendanceList = cae.getAttendanceList(classId, fromDate, toDate);
            if (model.attendanceList != null && model.attendanceList.size() > 0) {
                // Each record's out time must be a numeric string. A non-numeric one throws here
                // and leaves attendanceTimes filled only up to that record.
                for (int i = 0; i < model.attendanceList.size(); i++) {
                    model.attendanceTimes
                            .add(ApplicationUtil.getStringTimeOnlyOUT(Long.parseLong(model.attendanceList
                                    .get(i).getOutTime())));
                }
            } else {
                // With no records the times list gets one placeholder text, so it is never empty
                // after a run that completes normally.
                model.attendanceTimes.add(0, model.context.getString(R.string.no_attendance_found));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        model.attendanceHandler.sendEmptyMessage(0);
    }
}
