/*
 * Reads and writes attendance rows in the local common_attendance_detail table and, for the parent
 * key, reads attendance_detail, handing results back as Student objects, raw string rows or
 * counts. Most methods build a SQL filter string, fetch the matching rows through ApplicationUtil
 * and then update, insert or map them by column position. A boolean from
 * ApplicationUtil.checkApplicationPackage chooses between filtering on teacher_id and on
 * student_id, and also changes how ids are stored on insert. Every query and write receives the
 * context field, so it must be set through the Context constructor before any method runs. The
 * shared static ApplicationUtil.userId supplies the current user for most filters.
 */
package com.talbevel.app.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.model.Student;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonAttendanceEntity {
    /**
     * Passed to every ApplicationUtil query and write; stays null when the no-argument constructor
     * is used.
     */
    public Context context;

    public CommonAttendanceEntity() {
    }

    public CommonAttendanceEntity(Context context) {
        this.context = context;
    }

    /**
     * Turns any value into a quoted, escaped SQL literal with DatabaseUtils.sqlEscapeString.
     * String.valueOf turns null into the text null, so a null argument becomes the quoted string
     * 'null', not SQL NULL.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Because sqlText cannot produce NULL, a null group id gets an IS NULL test instead of an
     * equality. The result starts with a space since callers append it right after " and".
     */
    private static String groupServerIdFilter(String groupServerId) {
        return groupServerId == null ? " group_server_id IS NULL" : " group_server_id=" + sqlText(groupServerId);
    }

    /**
     * Returns true when at least one non-deleted row exists for this attendance code
     * (case-insensitive) and course, with both teacher_id and student_id equal to
     * ApplicationUtil.userId. A null or empty group id drops the group condition, so here an empty
     * string counts as no group.
     */
    public boolean checkMarkByTeacher(Student student) {
        String sqlDataStudentSelect = "";
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();
        if (student.getGroupServerId() == null ||student.getGroupServerId().length() <=0) {
            sqlDataStudentSelect = "select * from common_attendance_detail where attendance_code COLLATE NOCASE = " + sqlText(student.getAttendanceCode()) + " and course_server_id = " + student.getCourseServerId() + " and teacher_id = " + ApplicationUtil.userId + " and student_id = "+ApplicationUtil.userId+" and is_deleted = 0";
        } else {
            sqlDataStudentSelect = "select * from common_attendance_detail where attendance_code COLLATE NOCASE = " + sqlText(student.getAttendanceCode()) + " and course_server_id = " + student.getCourseServerId() + " and group_server_id = " + student.getGroupServerId() + " and teacher_id = "+ApplicationUtil.userId+" and student_id = "+ApplicationUtil.userId+" and is_deleted = 0";
        }
        // Only the presence of rows matters here; their content is not read.
        aSqlDataStudentSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataStudentSelect, context);
        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Common attendance
     * Used this function for delete student attendance
     */
    public int deleteStudentAttendanceInDB(Student student) {
        String strUpdateWhere = "";
        int deleteRows = 0;
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();

        // The group part comes from groupServerIdFilter, so a null group matches only rows whose
        // group_server_id is NULL, while an empty string matches rows holding an empty string.
        strUpdateWhere = " course_server_id=" + sqlText(student.getCourseServerId()) + " and" + groupServerIdFilter(student.getGroupServerId()) + " and security_code COLLATE NOCASE =" + sqlText(student.getSecurityCode()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());

        aSqlDataStudentSelectList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, strUpdateWhere, context);

        Gson obnGson = new Gson();
        String jsonStrinPharasi = obnGson
                .toJson(aSqlDataStudentSelectList);
        // The matched rows are logged as JSON before any change, so the log shows the state before
        // the delete.
        Log.d("jsonStrinPharasi", jsonStrinPharasi);

        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            ContentValues values = new ContentValues();

            // modified_time is stamped with the current time, and is_sync is copied from the
            // Student, so the caller decides whether the change still has to be sent.
            values.put("modified_time", ApplicationUtil.getCurrentUnixTime());
            values.put("is_deleted", "1");
            values.put("is_sync", student.getIsSync());

            // Rebuilt with the same text as the lookup, so the update touches exactly the rows
            // that were found.
            strUpdateWhere = " course_server_id=" + sqlText(student.getCourseServerId()) + " and" + groupServerIdFilter(student.getGroupServerId()) + " and security_code COLLATE NOCASE =" + sqlText(student.getSecurityCode()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
            deleteRows = ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", values, context, strUpdateWhere, null);
        }

        return deleteRows;
    }

    /**
     * use this function for export common attendance data
     */
    public ArrayList<ArrayList<String>> exportDataEntity() {
        ArrayList<ArrayList<String>> aCommonSqlDataSelectList = new ArrayList<ArrayList<String>>();

        String sqlDataSelect = "select * from common_attendance_detail";
        aCommonSqlDataSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataSelect, context);

        return aCommonSqlDataSelectList;
    }



    /**
     * Common attendance
     * Used this function for get remaining duration of a running attendance of the day
     *
     * @param attendanceTime
     * @param groupServerId
     * @param courseServerId
     */
    public int[] getAttendanceDuration(long attendanceTime, String groupServerId, String courseServerId) {
        int[] totalAttendanceDuration = {0, 0, 0};
        String sqlDataStudentSelect = "";
        // The day range runs from the getMidMoringTimeStamp value (lower bound) to the
        // getMidNightTimeStamp value (upper bound); both bounds are inclusive in the queries
        // below.
        String attendanceDate = ApplicationUtil.getMidNightTimeStamp(attendanceTime);
        String attendanceEndDate = ApplicationUtil.getMidMoringTimeStamp(attendanceTime);
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();
        // When this returns true the rows are limited to teacher_id equal to the current user,
        // otherwise to student_id; the group condition is added only for a non-empty group id.
        if (ApplicationUtil.checkApplicationPackage(context)){
            if (groupServerId != null && groupServerId.length() > 0) {
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and is_deleted == 0 and group_server_id = " + groupServerId + " and teacher_id = " + ApplicationUtil.userId + " and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+"";
            } else {
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and is_deleted == 0 and teacher_id = " + ApplicationUtil.userId + " and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+"";
            }
        }else {
            if (groupServerId != null && groupServerId.length() > 0) {
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and is_deleted == 0 and group_server_id = " + groupServerId + " and student_id = " + ApplicationUtil.userId + " and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+"";
            } else {
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and is_deleted == 0 and student_id = " + ApplicationUtil.userId + " and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+"";
            }
        }
        aSqlDataStudentSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataStudentSelect, context);
        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            for (int j = 0; j < aSqlDataStudentSelectList.size(); j++) {
                // Column 4 of a select * row is attendance_time, the same position
                // getAttendanceList reads. Example: with a window of 300 and a row created 120
                // units ago, 120 < 300, so 300 - 120 = 180 is split and returned at once.
                if (ApplicationUtil.getCurrentUnixTime() - Long.parseLong(aSqlDataStudentSelectList.get(j).get(4)) < ApplicationConstantBase.commonAttendanceTime) {
                    // The first row still inside the window wins and ends the loop; rows after it
                    // are not looked at.
                    return ApplicationUtil.splitToComponentTimes(ApplicationConstantBase.commonAttendanceTime - (ApplicationUtil.getCurrentUnixTime() - Long.parseLong(aSqlDataStudentSelectList.get(j).get(4))));
                } else {
                    // Rows whose window has passed only reset the result, so after the loop the
                    // result is {0, 0, 0} unless a live row returned earlier.
                    totalAttendanceDuration = new int[]{0, 0, 0};
                }
            }
        }

        return totalAttendanceDuration;
    }

    /**
     * Common attendance
     * Used this function for get attendance list of the day
     *
     * @param attendanceTime
     * @param groupServerId
     * @param courseServerId
     */
    public ArrayList<Student> getAttendanceList(long attendanceTime, String groupServerId, String courseServerId) {
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
            return getMemberAttendanceList(attendanceTime, courseServerId);
        }
        ArrayList<Student> aCommonSqlDataSelectList = new ArrayList<Student>();
        String sqlDataStudentSelect = "";
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();
        String attendanceDate = ApplicationUtil.getMidNightTimeStamp(attendanceTime);
        String attendanceEndDate = ApplicationUtil.getMidMoringTimeStamp(attendanceTime);
        if (ApplicationUtil.checkApplicationPackage(context)){
            if (groupServerId != null && groupServerId.length() > 0) {
                // AND binds tighter than OR, so inside the parentheses a row qualifies if it is
                // the user's own (teacher_id and student_id both equal the user) or if it is
                // validated. GROUP BY attendance_code leaves one row per code.
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and group_server_id = " + groupServerId + " and (teacher_id = "+ApplicationUtil.userId+" and student_id = "+ApplicationUtil.userId+" OR is_validated=1) and is_deleted == 0 and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+" GROUP BY attendance_code ORDER BY attendance_time DESC";
            }else {
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and (teacher_id = "+ApplicationUtil.userId+" and student_id = "+ApplicationUtil.userId+" OR is_validated=1) and is_deleted == 0 and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+" GROUP BY attendance_code ORDER BY attendance_time DESC";
            }
        }else {
            if (groupServerId != null && groupServerId.length() > 0) {
                // In this branch there is no GROUP BY, so every row of the current user for the
                // day is returned.
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and group_server_id = " + groupServerId + " and student_id = " + ApplicationUtil.userId + " and is_deleted == 0 and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+" ORDER BY attendance_time DESC";
            } else {
                sqlDataStudentSelect = "select * from common_attendance_detail where course_server_id = " + courseServerId + " and student_id = " + ApplicationUtil.userId + " and is_deleted == 0 and attendance_time>=" + attendanceEndDate + " and attendance_time<=" + attendanceDate+" ORDER BY attendance_time DESC";
            }
        }

        aSqlDataStudentSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataStudentSelect, context);
        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            for (int j = 0; j < aSqlDataStudentSelectList.size(); j++) {
                Student student = new Student();

                // The indexes follow the column order of common_attendance_detail under select *:
                // 1 group, 2 course, 3 security code, 4 time, 5 status, 6 lat_lng, 8 student, 12
                // is_validated, 13 attendance code, 15 created date. Reordering the table's
                // columns would shift all of them.
                student.setGroupServerId(aSqlDataStudentSelectList.get(j).get(1));
                student.setCourseServerId(aSqlDataStudentSelectList.get(j).get(2));
                student.setSecurityCode(aSqlDataStudentSelectList.get(j).get(3));
                student.setAttendanceTime(aSqlDataStudentSelectList.get(j).get(4));
                // Integer.parseInt throws on a null or non-numeric status or is_validated value,
                // which stops the whole list.
                student.setAttendanceStatus(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(5)));
                student.setLatLng(aSqlDataStudentSelectList.get(j).get(6));
                student.setStudentId(aSqlDataStudentSelectList.get(j).get(8));
                student.setIsValidated(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(12)));
                student.setCreatedDate(aSqlDataStudentSelectList.get(j).get(15));
                student.setAttendanceCode(aSqlDataStudentSelectList.get(j).get(13));

                aCommonSqlDataSelectList.add(student);
            }
        }

        return aCommonSqlDataSelectList;
    }

    /**
     * Parent app: the attendance of the kid picked on the dashboard in the course on the day, as the
     * attendance sync stores it in attendance_detail (status "present" shown as present, 0).
     */
    public ArrayList<Student> getMemberAttendanceList(long attendanceTime, String courseServerId) {
        // Unlike the other queries, this one binds its four values as parameters through
        // DBAdapter.selectRows, for the member chosen by DBAdapter.selectedMemberId() within the
        // same inclusive day range.
        ArrayList<Student> attendance = new ArrayList<Student>();
        for (ArrayList<String> record : DBAdapter.selectRows("SELECT courseid, attendanceDate, attendanceStatus, student_userid"
                + " FROM attendance_detail WHERE student_userid=? AND courseid=? AND attendanceDate>=? AND attendanceDate<=?"
                + " ORDER BY attendanceDate DESC", DBAdapter.selectedMemberId(), courseServerId,
                ApplicationUtil.getMidMoringTimeStamp(attendanceTime), ApplicationUtil.getMidNightTimeStamp(attendanceTime))) {
            Student student = new Student();
            student.setCourseServerId(record.get(0));
            student.setAttendanceTime(record.get(1));
            // Status text maps to the numeric codes used elsewhere: "present" in any letter case
            // becomes 0, and any other value, including null, becomes 1, matching how
            // getAttendanceStatus counts 0 as present and 1 as absent.
            student.setAttendanceStatus("present".equalsIgnoreCase(record.get(2)) ? 0 : 1);
            student.setStudentId(record.get(3));
            attendance.add(student);
        }
        return attendance;
    }

    /**
     * Common attendance this function for get attendance status
     *
     * @param courseServerId course server id
     * @param groupServerId  group server id
     * @param attendanceCode attendance code
     * @param securityCode   attendance security code
     */
    public int[] getAttendanceStatus(String courseServerId, String groupServerId, String attendanceCode, String securityCode) {
        String sqlDataStudentSelect = "";


        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();
        List<Integer> presentAbsentvalue = new ArrayList<>();
        List<Integer> RegularOutOfTotalList = new ArrayList<>();
        // Only null skips the group filter here; an empty group id is still compared as the
        // literal ''. Soft-deleted rows are not excluded.
        if (groupServerId != null) {
            sqlDataStudentSelect = "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != " + sqlText(ApplicationUtil.userId) + " and ad.course_server_id = " + sqlText(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlText(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlText(securityCode) + " and ad.group_server_id = " + sqlText(groupServerId);
        } else {
            sqlDataStudentSelect = "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != " + sqlText(ApplicationUtil.userId) + " and ad.course_server_id = " + sqlText(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlText(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlText(securityCode);
        }

        aSqlDataStudentSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataStudentSelect, context);
        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            for (int j = 0; j < aSqlDataStudentSelectList.size(); j++) {
                // Column 0 is attendance_status and column 1 is is_validated, by the order of the
                // SELECT list.
                presentAbsentvalue.add(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(0)));
                RegularOutOfTotalList.add(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(1)));
            }
        }
        int presentCount = Collections.frequency(presentAbsentvalue, 0);
        // A status other than 0 or 1 counts toward the total only.
        int absentCount = Collections.frequency(presentAbsentvalue, 1);
        // totalCount is the number of rows, so present plus absent can be less than it.
        int totalCount = aSqlDataStudentSelectList.size();
        int presentWithDisturberCount = Collections.frequency(RegularOutOfTotalList, 1);

        return new int[]{presentCount, absentCount, totalCount, presentWithDisturberCount};
    }

    /**
     * Get All Not Sync attendance data
     *
     * @return list
     */
    public ArrayList<ArrayList<String>> getNotSyncAttendance() {
        String sqlDataStudentSelect = "";
        ArrayList<ArrayList<String>> aCommonSqlDataSelectList = new ArrayList<ArrayList<String>>();

        sqlDataStudentSelect = "SELECT course_server_id,group_server_id,student_id,attendance_status,attendance_code,security_code,is_remote,attendance_time,modified_time,is_validated,lat_lng,is_deleted,created_date " + " from common_attendance_detail where is_sync = 0";
        aCommonSqlDataSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataStudentSelect, context);

        return aCommonSqlDataSelectList;
    }

    /**
     * Common attendance this function for get student list of an attendance
     *
     * @param courseServerId course server id
     * @param groupServerId  group server id
     * @param attendanceCode attendance code
     * @param securityCode   attendance security code
     */
    public ArrayList<Student> getStudentList(String courseServerId, String groupServerId, String attendanceCode, String securityCode) {
        ArrayList<Student> aStudentRegularOutOfTotalList = new ArrayList<Student>();
        String sqlDataStudentSelect = "";
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();
        if (groupServerId != null) {
            sqlDataStudentSelect = "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != " + sqlText(ApplicationUtil.userId) + " and ad.course_server_id = " + sqlText(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlText(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlText(securityCode) + " and ad.group_server_id = " + sqlText(groupServerId);
        } else {
            sqlDataStudentSelect = "SELECT ad.attendance_status, ad.is_validated, ad.is_remote, ad.attendance_modified_time, ad.lat_lng,ad.student_id FROM common_attendance_detail ad  where ad.student_id != " + sqlText(ApplicationUtil.userId) + " and ad.course_server_id = " + sqlText(courseServerId) + " and ad.attendance_code COLLATE NOCASE = " + sqlText(attendanceCode) + " and ad.security_code COLLATE NOCASE = " + sqlText(securityCode);
        }

        aSqlDataStudentSelectList = ApplicationUtil.getInstance().selectListFromQuery(sqlDataStudentSelect, context);
        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            for (int j = 0; j < aSqlDataStudentSelectList.size(); j++) {
                Student student = new Student();
                student.setAttendanceStatus(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(0)));
                student.setIsValidated(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(1)));
                student.setIsRemote(Integer.parseInt(aSqlDataStudentSelectList.get(j).get(2)));
                student.setModifiedTime(aSqlDataStudentSelectList.get(j).get(3));
                student.setLatLng(aSqlDataStudentSelectList.get(j).get(4));
                student.setStudentId(aSqlDataStudentSelectList.get(j).get(5));

                aStudentRegularOutOfTotalList.add(student);
            }
        }
        return aStudentRegularOutOfTotalList;
    }

    /**
     * Common attendance
     * Used this function for insert or update student attendance
     *
     * @return true if an existing attendance was updated, false if a new one was inserted
     */
    public boolean updateAttendanceInDB(Student student) {
        String strUpdateWhere = "";

        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();

        if (ApplicationUtil.checkApplicationPackage(context)){
            // Under checkApplicationPackage the student id is matched against teacher_id and
            // soft-deleted rows are not excluded, so an earlier deleted row with the same code is
            // updated and can be revived through is_deleted.
            strUpdateWhere = " teacher_id=" + sqlText(student.getStudentId()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
            aSqlDataStudentSelectList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, strUpdateWhere, context);
        }else if (student.getGroupServerId() != null &&student.getGroupServerId().trim().length() > 0) {
            strUpdateWhere = " is_deleted=0 and student_id=" + sqlText(student.getStudentId()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode()) + " and group_server_id=" + sqlText(student.getGroupServerId());
            aSqlDataStudentSelectList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, strUpdateWhere, context);

        } else {
            strUpdateWhere = " is_deleted=0 and student_id=" + sqlText(student.getStudentId()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
            aSqlDataStudentSelectList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, strUpdateWhere, context);

        }

        Gson obnGson = new Gson();
        String jsonStrinPharasi = obnGson
                .toJson(aSqlDataStudentSelectList);
        Log.d("jsonStrinPharasi", jsonStrinPharasi);

        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            ContentValues values = new ContentValues();

            values.put("attendance_status", student.getAttendanceStatus());
            values.put("is_sync", student.getIsSync());
            values.put("modified_time", student.getModifiedTime());
            values.put("is_validated", student.getIsValidated());
            values.put("is_deleted", student.getIsDeleted());

            if (ApplicationUtil.checkApplicationPackage(context)) {
                strUpdateWhere = " teacher_id=" + sqlText(student.getStudentId()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
            }
            // The update uses the where clause from the lookup, so it touches the same rows that
            // were found. The row count from updateDataInDB is not used.
            ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", values, context, strUpdateWhere, null);
            return true;

        } else {
            ContentValues values = new ContentValues();
            values.put("group_server_id", student.getGroupServerId());
            values.put("course_server_id", student.getCourseServerId());
            values.put("security_code", student.getSecurityCode());
            values.put("attendance_time", student.getAttendanceTime());
            values.put("lat_lng", student.getLatLng());
            values.put("is_remote", student.getIsRemote());
            values.put("is_sync", student.getIsSync());
            values.put("modified_time", student.getModifiedTime());
            values.put("is_validated", student.getIsValidated());
            values.put("created_date", String.valueOf(ApplicationUtil.getCurrentUnixTime()));
            // New rows always get attendance_status 1 in both branches, whatever the Student
            // holds. Under checkApplicationPackage the student id goes into both teacher_id and
            // student_id, which is the pattern checkMarkByTeacher looks for; otherwise teacher_id
            // is 0.
            if (ApplicationUtil.checkApplicationPackage(context)) {
                values.put("teacher_id", student.getStudentId());
                values.put("student_id", student.getStudentId());
                values.put("attendance_status", 1);
            } else {
                values.put("student_id", student.getStudentId());
                values.put("teacher_id", 0);
                values.put("attendance_status", 1);
            }
            values.put("role", student.getRole());
            values.put("attendance_code", student.getAttendanceCode());
            values.put("is_deleted", student.getIsDeleted());

            ApplicationUtil.getInstance().saveCourseInDB("common_attendance_detail", null, values, context);

        }
        // Reached only after an insert, so false means a new row was created.
        return false;
    }

    /**
     * Common attendance
     * Used this function for update security code
     *
     * @param securityCode   new security code
     * @param attendanceCode new attendance code
     */
    public int updateSecurityCodeInDB(Student student, String securityCode, String attendanceCode) {
        int updateRows = -1;
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();

        // is_validated is compared with the text '0', unlike the numeric comparisons in the other
        // queries.
        String strUpdateWhere = " course_server_id=" + sqlText(student.getCourseServerId()) + " and" + groupServerIdFilter(student.getGroupServerId()) + " and is_validated='" + 0 + "' and security_code COLLATE NOCASE =" + sqlText(student.getSecurityCode()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
        aSqlDataStudentSelectList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, strUpdateWhere, context);

        Gson obnGson = new Gson();
        String jsonStrinPharasi = obnGson
                .toJson(aSqlDataStudentSelectList);
        Log.d("jsonStrinPharasi", jsonStrinPharasi);

        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            // A separate Student carries the old codes and is_sync 0 into the delete, because the
            // caller's Student is overwritten with the new codes below. The delete filter has no
            // is_validated condition, so it soft-deletes every row with these codes, validated
            // ones included.
            Student student1 = new Student();
            student1.setGroupServerId(student.getGroupServerId());
            student1.setCourseServerId(student.getCourseServerId());
            student1.setSecurityCode(student.getSecurityCode());
            student1.setIsSync(0);
            student1.setAttendanceCode(student.getAttendanceCode());
            updateRows = deleteStudentAttendanceInDB(student1);
            // The new row is written only if the delete changed rows. The caller's Student object
            // is changed in place and keeps the new codes afterward.
            if (updateRows > 0) {
                student.setGroupServerId(student.getGroupServerId());
                student.setCourseServerId(student.getCourseServerId());
                student.setSecurityCode(securityCode);
                student.setAttendanceTime(student.getAttendanceTime());
                student.setLatLng(student.getLatLng());
                student.setIsRemote(0);
                student.setIsSync(0);
                student.setModifiedTime(ApplicationUtil.getCurrentUnixTime() + "");
                student.setUserId(ApplicationUtil.userId);
                student.setRole(ApplicationConstant.APP_NAME);
                student.setAttendanceCode(attendanceCode);
                student.setIsDeleted(0);
                student.setIsValidated(student.getIsValidated());
                student.setAttendanceStatus(1);
                // updateAttendanceInDB looks up by the new attendance code, so this normally
                // inserts a new row with status 1 and the current time as created_date.
                updateAttendanceInDB(student);
            }
            updateRows = 1;
        }
        return updateRows;
    }


    /**
     * Common attendance
     * Used this function for update student attendance
     */
    public int updateStudentAttendanceInDB(Student student, Location location) {
        int insertId = -1;
        String strUpdateWhere = "";
        int updateRows = 0;
        ArrayList<ArrayList<String>> aSqlDataStudentSelectList = new ArrayList<ArrayList<String>>();
        // The lookup does not exclude soft-deleted rows, so an earlier deleted row with this code
        // is updated rather than a new one inserted.
        strUpdateWhere = " student_id=" + sqlText(student.getStudentId()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
        aSqlDataStudentSelectList = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", null, strUpdateWhere, context);
        Gson obnGson = new Gson();
        String jsonStrinPharasi = obnGson
                .toJson(aSqlDataStudentSelectList);
        Log.d("jsonStrinPharasi", jsonStrinPharasi);

        if (aSqlDataStudentSelectList != null && aSqlDataStudentSelectList.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("attendance_status", student.getAttendanceStatus());
            values.put("is_sync", student.getIsSync());
            values.put("modified_time", student.getModifiedTime());
            values.put("is_validated", student.getIsValidated());

            // A null location, or a latitude or longitude of exactly 0, is stored as "0,0".
            // Example: latitude 12.5 and longitude 77.25 are stored as "12.5,77.25".
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                values.put("lat_lng", location.getLatitude() + "," + location.getLongitude());
            } else {
                values.put("lat_lng", "0,0");
            }

            strUpdateWhere = " student_id=" + sqlText(student.getStudentId()) + " and attendance_code COLLATE NOCASE =" + sqlText(student.getAttendanceCode());
            updateRows = ApplicationUtil.getInstance().updateDataInDB("common_attendance_detail", values, context, strUpdateWhere, null);
            return updateRows;

        } else {
            ContentValues values = new ContentValues();
            values.put("group_server_id", student.getGroupServerId());
            values.put("course_server_id", student.getCourseServerId());
            values.put("security_code", student.getSecurityCode());
            values.put("attendance_time", student.getAttendanceTime());
            // Unlike updateAttendanceInDB, created_date and attendance_status come from the
            // Student here rather than from the clock and a fixed 1.
            values.put("created_date", student.getCreatedDate());
            values.put("attendance_status", student.getAttendanceStatus());

            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                values.put("lat_lng", location.getLatitude() + "," + location.getLongitude());
            } else {
                values.put("lat_lng", "0,0");
            }


            values.put("is_remote", student.getIsRemote());
            values.put("is_sync", student.getIsSync());
            values.put("modified_time", student.getModifiedTime());
            values.put("is_validated", student.getIsValidated());
            values.put("student_id", student.getStudentId());
            // The current user becomes teacher_id of the new row, so the stored row links the
            // student to whoever recorded it.
            values.put("teacher_id", ApplicationUtil.userId);
            values.put("role", student.getRole());
            values.put("attendance_code", student.getAttendanceCode());

            insertId = (int) ApplicationUtil.getInstance().saveCourseInDB("common_attendance_detail", null, values, context);
        }
        // Reached only from the insert branch, since the update branch returns early; insertId is
        // always assigned there, so -1 is not returned from this line.
        return insertId;
    }
}
