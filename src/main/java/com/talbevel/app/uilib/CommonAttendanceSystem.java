package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.model.Student;
import app.ui.data.ClassDataModel;

/**
 * Today's attendance of the signed-in user (in the parent app, of the kid picked on the dashboard):
 * pick a course and a group, and the attendance marked for them today (common_attendance_detail,
 * filled by the attendance sync; the kid's in attendance_detail) is listed with its time, code and
 * status. The lists come from ClassDataModel, which loads them off the main thread.
 */
public class CommonAttendanceSystem extends TalbevelModuleSearchImplActivity implements Observer, AdapterView.OnItemSelectedListener {

    public ClassDataModel classDataModel;
    public Spinner courseSpinner, groupSpinner;
    public ListView attendanceListView;
    public TextView emptyText;
    public String selectedCourseId, selectedGroupId = "";

    public static CommonAttendanceSystem newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new CommonAttendanceSystem(), fragmentName, parameters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        ApplicationUtil.ATTENDANCE_TIME_CHANGE = false;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        courseSpinner = new Spinner(context);
        groupSpinner = new Spinner(context);
        emptyText = emptyNotice(context, R.string.no_attendance_found);
        attendanceListView = new ListView(context);
        layout.addView(courseSpinner);
        layout.addView(groupSpinner);
        layout.addView(emptyText);
        layout.addView(attendanceListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        courseSpinner.setOnItemSelectedListener(this);
        groupSpinner.setOnItemSelectedListener(this);
        classDataModel = new ClassDataModel(context);
        selectedCourseId = null;
        classDataModel.addObserver(this);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(R.string.attendance_system_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        classDataModel.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!isAdded() || !(data instanceof Bundle)) {
            return;
        }
        Bundle event = (Bundle) data;
        if (event.containsKey("courseloaded")) {
            courseSpinner.setAdapter(new ArrayAdapter<String>(moduleContext, android.R.layout.simple_spinner_dropdown_item, classDataModel.courseNames));
        } else if (event.containsKey("grouploaded")) {
            // A copy: the model's loader empties its list on its own thread when another course is picked.
            groupSpinner.setAdapter(new ArrayAdapter<String>(moduleContext, android.R.layout.simple_spinner_dropdown_item,
                    new ArrayList<String>(classDataModel.groupNames)));
        } else if (event.containsKey("attendanceHaveloaded") || event.containsKey("attendanceNotloaded")) {
            showAttendance(classDataModel.attendanceList);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == courseSpinner) {
            // A picked course loads its groups once: the model's loads fill shared lists, so two loads
            // of one pick (the spinner may report it twice) would list its groups twice.
            if (!classDataModel.courseList.get(position).get(1).equals(selectedCourseId)) {
                selectedCourseId = classDataModel.courseList.get(position).get(1);
                classDataModel.loadGroups(selectedCourseId);
            }
        } else {
            // The last group entry is "No Group" (or the only one, when the course has none).
            selectedGroupId = position < classDataModel.groupList.size() ? classDataModel.groupList.get(position).getGroupServerId() : "";
            // The loader hands its three values on in this order to getAttendanceList(day, group, course).
            classDataModel.loadAttendance(ApplicationUtil.getCurrentUnixTime(), selectedGroupId, selectedCourseId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * One row per attendance: time, code and whether the user was marked present (status 0).
     */
    public void showAttendance(ArrayList<Student> attendance) {
        ArrayList<String> rows = new ArrayList<String>();
        if (attendance != null) {
            for (Student record : attendance) {
                String time = record.getAttendanceTime() != null && record.getAttendanceTime().matches("\\d+")
                        ? ApplicationUtil.getDateFromTime(Long.parseLong(record.getAttendanceTime())) : "";
                rows.add(time + "  " + (record.getAttendanceCode() != null ? record.getAttendanceCode() : "") + "  "
                        + getString(record.getAttendanceStatus() == 0 ? R.string.attendance_system_present : R.string.attendance_system_absent));
            }
        }
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        attendanceListView.setAdapter(new ArrayAdapter<String>(moduleContext, android.R.layout.simple_list_item_1, rows));
    }
}
