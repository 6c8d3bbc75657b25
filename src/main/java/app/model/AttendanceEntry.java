/*
 * Holds one attendance row as the server sends it in a sync reply, and AttendanceSyncResponse
 * carries a list of these. Gson fills each field from the snake_case key in its SerializedName.
 * Numbers arrive as boxed Integer values, so a key missing from the JSON leaves null and callers
 * that unbox must check first. Only getters are offered, and teacherValidationDate has none, so it
 * is read through its public field.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceEntry {
    @SerializedName("course_id")
    @Expose
    public Integer courseId;
    @SerializedName("group_id")
    @Expose
    public Integer groupId;
    @SerializedName("teacher_id")
    @Expose
    public Integer teacherId;
    @SerializedName("student_id")
    @Expose
    public Integer studentId;
    @SerializedName("attendance_status")
    @Expose
    public Integer attendanceStatus;
    /**
     * attendanceCode and securityCode are text kept exactly as received.
     */
    @SerializedName("attendance_code")
    @Expose
    public String attendanceCode;
    @SerializedName("security_code")
    @Expose
    public String securityCode;
    @SerializedName("attendance_type")
    @Expose
    public Integer attendanceType;
    /**
     * attendanceDate, attendanceModifiedDate and teacherValidationDate are whole numbers as sent;
     * no conversion to a date or time type happens here.
     */
    @SerializedName("attendance_date")
    @Expose
    public Integer attendanceDate;
    @SerializedName("attendance_modified_date")
    @Expose
    public Integer attendanceModifiedDate;
    /**
     * validatedByTeacher is a number while deleted below is kept as a string, so the two flags
     * must be compared in different forms.
     */
    @SerializedName("is_validated_by_teacher")
    @Expose
    public Integer validatedByTeacher;
    @SerializedName("teacher_validation_date")
    @Expose
    public Integer teacherValidationDate;
    /**
     * latLong keeps both coordinates in one string, and nothing here splits it.
     */
    @SerializedName("lat_long")
    @Expose
    public String latLong;
    @SerializedName("is_deleted")
    @Expose
    public String deleted;

    /**
     * @return The attendanceCode
     */
    public String getAttendanceCode() {
        return attendanceCode;
    }

    /**
     * @return The attendanceDate
     */
    public Integer getAttendanceDate() {
        return attendanceDate;
    }


    /**
     * @return The attendanceModifiedDate
     */
    public Integer getAttendanceModifiedDate() {
        return attendanceModifiedDate;
    }

    /**
     * @return The attendanceStatus
     */
    public Integer getAttendanceStatus() {
        return attendanceStatus;
    }

    /**
     * @return The attendanceType
     */
    public Integer getAttendanceType() {
        return attendanceType;
    }


    /**
     * @return The courseId
     */
    public Integer getCourseId() {
        return courseId;
    }


    /**
     * @return The groupId
     */
    public Integer getGroupId() {
        return groupId;
    }
    /**
     * @return The is_validated_by_teacher value
     */
    public Integer getValidatedByTeacher() {
        return validatedByTeacher;
    }

    /**
     * @return The is_deleted value
     */
    public String getDeleted() {
        return deleted;
    }

    /**
     * @return The latitude and longitude lat_long
     */
    public String getLatLong() {
        return latLong;
    }

    /**
     * @return The securityCode
     */
    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * @return The studentId
     */
    public Integer getStudentId() {
        return studentId;
    }

    /**
     * @return The teacherId
     */
    public Integer getTeacherId() {
        return teacherId;
    }

}
