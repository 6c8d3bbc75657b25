/*
 * Adds two code fields under the header, lists the user's enrolled courses, and on a row tap
 * checks the security code and builds a Student record for the current user in that course. A
 * worker thread then stores the record and, if there is a connection, starts the attendance
 * upload. The outcome comes back as an alert on the main thread.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.model.Student;

/**
 * The user marks their own attendance: with the attendance code and the security code the teacher
 * gives, a tap on one of the user's courses records the user present in it and sends the pending
 * attendance to the server. With "onboarding_only_attendance" the screen is titled for the
 * onboarding attendance.
 */
public class TalbevelMarkAttendance extends TalbevelListScreen {

    public EditText attendanceCodeField, securityCodeField;

    @Override
    public String screenTitle() {
        return getString(parameters.getBoolean("onboarding_only_attendance") ? R.string.onboarding_attendance : R.string.mark_attendance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields go in only after super has inflated the layout, because addField puts them in
        // topLayout, which super sets.
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        attendanceCodeField = addField(getString(R.string.i2_attendance_code), "");
        securityCodeField = addField(getString(R.string.enter_security_code), "");
        return screen;
    }

    /**
     * Rows [course, short name, course id].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        ArrayList<ArrayList<String>> courses = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> course : new CoursesEntity(context).getCourseAsPerEnrollment()) {
            // Column 0 of the entity row is the course id, moved to the third column where
            // onRowClick reads it.
            courses.add(row(column(course, 1), column(course, 2), column(course, 0)));
        }
        return courses;
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        final String attendanceCode = attendanceCodeField.getText().toString().trim();
        final String securityCode = securityCodeField.getText().toString().trim();
        // Only the security code is checked; an empty attendance code is still saved.
        if (securityCode.isEmpty()) {
            displayErrorMsg(getString(R.string.please_enter_valid_security_code));
            return;
        }
        // A 9-character code passes and a 10-character one is rejected.
        if (securityCode.length() >= 10) {
            displayErrorMsg(getString(R.string.please_enter_security_code_less_then_ten_char));
            return;
        }
        // One timestamp serves as the attendance, created and modified times, so all three match.
        String now = String.valueOf(ApplicationUtil.getCurrentUnixTime());
        final Student student = new Student();
        student.setStudentId(ApplicationUtil.userId);
        student.setUserId(ApplicationUtil.userId);
        student.setCourseServerId(column(row, 2));
        // No group picked here: stored as group 0, which the upload sends as no group.
        student.setGroupServerId("0");
        student.setAttendanceCode(attendanceCode);
        student.setSecurityCode(securityCode);
        student.setAttendanceStatus(0);
        student.setAttendanceTime(now);
        student.setCreatedDate(now);
        student.setModifiedTime(now);
        student.setIsSync(0);
        student.setIsValidated(0);
        student.setIsRemote(0);
        hideSoftKeyBoard();
        // The database write and the upload run off the main thread, so each alert is posted back
        // through runOnMainThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new CommonAttendanceEntity(context).updateStudentAttendanceInDB(student, null);
                    // Without a connection the record stays only in the database, and the marked
                    // message still shows. With one, syncAvailable also subscribes this screen, so
                    // a succeeding worker reloads the rows.
                    if (syncAvailable()) {
                        SyncManager.getInstance().uploadAttendanceRecords(context);
                    }
                    ApplicationUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            displayErrorMsg(getString(R.string.i2_attendance_marked));
                        }
                    });
                } catch (final Exception e) {
                    // Any failure in the write or the upload is logged and its exception text is
                    // shown as the alert.
                    ApplicationUtil.loggerInfo(e);
                    ApplicationUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            displayErrorMsg(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
