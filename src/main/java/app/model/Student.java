/*
 * Holds one student's attendance record filled in app code. Every field is transient, so Gson
 * never serializes or deserializes any of it. The identity, code, group and time fields are
 * strings. The attendance status, the sync, validated, remote and deleted markers, present and
 * type are ints that default to 0. outTime, studentCode, code, timeDateStamp, present and type
 * have getters but no setters, so they can be changed only through the public fields.
 */
package app.model;

/**
 * A student's attendance record as the attendance screens keep it.
 */
public class Student {

    /**
     * StudentId and userId are two independent ids, and setting one leaves the other unchanged.
     */
    public transient String studentId;

    public transient String userId;

    public transient String studentName;

    public transient String outTime;

    public transient String studentCode;

    /**
     * Code, studentCode, attendanceCode and securityCode are four separate strings with no code
     * linking them, so filling one does not fill the others.
     */
    public transient String code;

    public transient String role;

    public transient String courseServerId;

    public transient String groupServerId;

    public transient String attendanceCode;

    public transient String securityCode;

    /**
     * AttendanceStatus is an int while status below is a String, and no method here keeps the two
     * in step.
     */
    public transient int attendanceStatus;

    public transient String attendanceTime;

    /**
     * The location is held as one string, and any split into latitude and longitude is left to the
     * reader.
     */
    public transient String latLng;

    public transient String modifiedTime;

    public transient String createdDate;

    public transient String timeDateStamp;

    public transient String remark;

    public transient String status;

    /**
     * The sync, validated, remote and deleted markers are ints rather than booleans, and a new
     * record holds 0 for each until its setter runs.
     */
    public transient int isSync;

    public transient int isValidated;

    public transient int isRemote;

    public transient int isDeleted;

    public transient int present;

    public transient int type;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public String getCode() {
        return code;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCourseServerId() {
        return courseServerId;
    }

    public void setCourseServerId(String courseServerId) {
        this.courseServerId = courseServerId;
    }

    public String getGroupServerId() {
        return groupServerId;
    }

    public void setGroupServerId(String groupServerId) {
        this.groupServerId = groupServerId;
    }

    public String getAttendanceCode() {
        return attendanceCode;
    }

    public void setAttendanceCode(String attendanceCode) {
        this.attendanceCode = attendanceCode;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    /**
     * This setter stores any int as given, with no range check.
     */
    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTimeDateStamp() {
        return timeDateStamp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(int isValidated) {
        this.isValidated = isValidated;
    }

    public int getIsRemote() {
        return isRemote;
    }

    public void setIsRemote(int isRemote) {
        this.isRemote = isRemote;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * No method here sets present, so it stays 0 unless the public field is assigned directly.
     */
    public int getPresent() {
        return present;
    }

    /**
     * Type also has no setter, so it reads 0 unless the field is assigned directly.
     */
    public int getType() {
        return type;
    }
}
