/*
 * Holds the course, group, student and attendance lists that loader threads fill and the UI reads,
 * and announces each finished load to Observers. Each load method starts a new thread that
 * replaces the matching public fields and then sends an empty message to the matching Handler.
 * That Handler's callback marks the model changed and calls notifyObservers on the Handler's
 * thread. The constructor creates all four Handlers and starts the course load at once. Observers
 * registered on the same thread right after construction are therefore in place before the course
 * message is handled.
 */
package app.ui.data;

import android.content.Context;
import android.os.Handler;

import com.talbevel.app.entities.CommonAttendanceEntity;
import com.talbevel.app.entities.CourseEntity;
import com.talbevel.app.entities.GroupEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import app.model.CourseGroup;
import app.model.Student;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * <h1>ClassDataModel.java</h1>
 * <p>
 * This class is used as database model for get the data from database and
 * provide to the UI
 * </p>
 * 
 *
 */

public class ClassDataModel extends Observable {

    public Context context;
    public Handler courseHandler;
    public Handler groupHandler;
    public Handler attendanceHandler;
    public Handler studentHandler;
    /**
     * Each row is a list of strings: CoursesLoader shows elements 0 and 2, and CourseLoadedHandler
     * takes element 1 as selectedCourse.
     */
    public ArrayList<ArrayList<String>> courseList = new ArrayList<ArrayList<String>>();
    public List<CourseGroup> groupList = new ArrayList<CourseGroup>();
    public ArrayList<Student> attendanceList = new ArrayList<Student>();
    public ArrayList<Student> courseStudents;
    public ArrayList<Student> studentList = new ArrayList<Student>();
    /**
     * The list StudentLoadedHandler checks. Depending on the branch loadStudents takes, it may be
     * the same object as studentList or courseStudents.
     */
    public ArrayList<Student> filteredStudents = new ArrayList<Student>();
    public ArrayList<String> courseNames = new ArrayList<String>();
    public ArrayList<String> groupNames = new ArrayList<String>();
    public ArrayList<String> attendanceTimes = new ArrayList<String>();
    /**
     * selectedCourse is set by CourseLoadedHandler, and selectedGroup by loadGroups.
     */
    public String selectedCourse, selectedGroup;

    public ClassDataModel(Context context) {
        this.context = context;
        ApplicationUtil.getCurrentDate();
        ApplicationUtil.getCurrentUnixTime();
        // A Handler built without a Looper argument binds to the constructing thread's Looper. The
        // constructor must therefore run on a thread that has one, and every callback runs on that
        // thread.
        courseHandler = new Handler(new CourseLoadedHandler(this));
        groupHandler = new Handler(new GroupLoadedHandler(this));
        attendanceHandler = new Handler(new AttendanceLoadedHandler(this));
        studentHandler = new Handler(new StudentLoadedHandler(this));
        // Load Data
        new Thread(new CoursesLoader(this)).start();
    }

    /**
     * Load Students in a separate thread.
     */
    public void loadStudents(final String cName,final  String gName,final String courseId,final String grpId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    CourseEntity ce = new CourseEntity(context);
                    CommonAttendanceEntity cae = new CommonAttendanceEntity(context);
                    // clear() empties the old list objects themselves, so any observer still
                    // holding one sees it become empty.
                    if (courseStudents != null) {
                        courseStudents.clear();
                        courseStudents = null;
                    }
                    if (studentList != null) {
                        studentList.clear();
                        studentList = null;
                    }
                    if (filteredStudents != null) {
                        filteredStudents.clear();
                        filteredStudents = null;
                    }
                    courseStudents = new ArrayList<Student>();
                    studentList = new ArrayList<Student>();
                    filteredStudents = new ArrayList<Student>();
                    // When this returns false, the students come straight from the attendance
                    // source. Otherwise the course-group roster is loaded and attendance status
                    // and remarks are merged into it.
                    boolean isThisCTools = ApplicationUtil.checkApplicationPackage(context);
                    if (!isThisCTools) {
                        studentList = cae.getStudentList(cName, gName,courseId,grpId);
                        if (studentList != null && studentList.size() > 0) {
                            filteredStudents = studentList;
                        }
                    } else {
                        courseStudents = ce.getStudentOnCourseGroup(context, cName, gName, false);
                        // An empty or null roster leaves filteredStudents as the fresh empty list,
                        // which StudentLoadedHandler reports as not loaded.
                        if (courseStudents != null && courseStudents.size() > 0) {
                            studentList = cae.getStudentList(cName, gName,courseId,grpId);
                            if (studentList != null && studentList.size() > 0) {
                                // mergeStudentData updates courseStudents in place and returns
                                // that same list.
                                filteredStudents = ClassDataModel.this.mergeStudentData(
                                        courseStudents, studentList);
                            } else {
                                filteredStudents = courseStudents;
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }
                // Sent even after an exception, so observers always get a loaded or not-loaded
                // event.
                studentHandler.sendEmptyMessage(0);

            }
        }).start();
    }

    /**
     * Copies the values of each matching student of the second list into the
     * student of the first list and returns the first list
     * 
     * @param courseStudents
     * @param cidStudents
     * @return studentsList
     */
    public final ArrayList<Student> mergeStudentData(ArrayList<Student> courseStudents,
            ArrayList<Student> cidStudents) {
        // For each record of the second list, the first list is scanned for the student whose
        // getUserId equals the record's getStudentId. For example, roster users A, B and C with
        // one record for B marked present leave only B changed. Students with no record keep their
        // values, and an empty or null second list returns the first list unchanged.
        if (courseStudents != null && courseStudents.size() > 0) {
            if (cidStudents != null && cidStudents.size() > 0) {
                for (int j = 0; j < cidStudents.size(); j++) {
                    for (int i = 0; i < courseStudents.size(); i++) {
                        if (courseStudents.get(i).getUserId().equals(cidStudents.get(j).getStudentId())) {
                            courseStudents.get(i).setStatus(cidStudents.get(j).getStatus());
                            courseStudents.get(i).setRemark(cidStudents.get(j).getRemark());
                            // Only the first matching roster entry is updated, so later copies of
                            // a repeated user id keep their old values.
                            break;
                        }
                    }
                }
            }
        }
        return courseStudents;
    }

    /**
     * Load Attendance initiating AttendanceLoader in a separate thread.
     */
    public void loadAttendance(long grpId, String fromDate, String toDate) {
        // The group id becomes AttendanceLoader's classId.
        new Thread(new AttendanceLoader(this, grpId, fromDate, toDate)).start();
    }

    /**
     * Load Group in a separate thread.
     * @param courseSelected 
     */
    public void loadGroups(final String courseSelected) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupEntity ge = new GroupEntity(context);
                    if (groupList != null) {
                        groupList.clear();
                    }
                    if (groupNames != null) {
                        groupNames.clear();
                        groupNames = null;
                    }
                    groupList = new ArrayList<CourseGroup>();
                    groupNames = new ArrayList<String>();
                    groupList = ge.getGroupList(courseSelected);
                    if (groupList != null && groupList.size() > 0) {
                        for (int i = 0; i < groupList.size(); i++) {
                            // groupNames follows groupList order, so index i maps to group i. The
                            // extra entry added next has no CourseGroup behind it.
                            groupNames.add(groupList.get(i).getGroupName());
                        }
                        groupNames.add("No Group");
                        // Defaults the selection to the first group's server id.
                        selectedGroup = groupList.get(0).getGroupServerId();
                    } else {
                        // The placeholder keeps groupNames non-empty, so GroupLoadedHandler still
                        // notifies when no groups exist.
                        groupNames.add(context.getString(R.string.no_group_text));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                }
                groupHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * If Course is Change then setChagned
     */
    public static void markCoursesChanged(ClassDataModel model) {
        // setChanged is protected in Observable, so the handler classes, which are not subclasses,
        // call it through these static helpers. Every helper here does exactly the same thing.
        model.setChanged();
    }

    /**
     * If Group is Change then setChagned
     */
    public static void markGroupsChanged(ClassDataModel model) {
        model.setChanged();
    }

    /**
     * If Attendance is Change then setChagned
     */
    public static void markAttendanceChanged(ClassDataModel model) {
        model.setChanged();
    }

    /**
     * If Attendance have Change then setChagned
     */
    public static void markAttendanceHaveChanged(ClassDataModel model) {
        model.setChanged();
    }

    /**
     * If Attendance not have Change then setChagned
     */
    public static void markAttendanceNotChanged(ClassDataModel model) {
        model.setChanged();
    }

    /**
     * If Student is Change then setChagned
     */
    public static void markStudentsLoaded(ClassDataModel model) {
        model.setChanged();
    }

    /**
     * If Student is Not Change then setChagned
     */
    public static void markStudentsNotLoaded(ClassDataModel model) {
        model.setChanged();
    }
}
