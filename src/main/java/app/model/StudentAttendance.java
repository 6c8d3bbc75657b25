/*
 * Holds one student's attendance row, with all values as strings from the keys in each
 * SerializedName. Setters let code build or change a row before it is used.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class StudentAttendance {

	@SerializedName("attendanceId")
	public String attendanceId;

	@SerializedName("courseid")
	public String courseId;

	/**
	 * student_userid identifies the student. Keys here such as "student_wifi_id" and
	 * "last_timestamp" differ from those of AttendanceStatusRecord, so JSON for one class does not
	 * fill the other's matching fields.
	 */
	@SerializedName("student_userid")
	public String studentUserId;

	@SerializedName("reason")
	public String reason;

	@SerializedName("attendance_status")
	public String attendanceStatus;

	@SerializedName("attendance_opentime")
	public String attendanceOpenTime;

	@SerializedName("attendance_date")
	public String attendanceDate;

	@SerializedName("student_wifi_id")
	public String studentWifiId;

	@SerializedName("last_timestamp")
	public String lastTimestamp;

	@SerializedName("status")
	public String status;

	@SerializedName("message")
	public String message;

	/**
	 * extraLabel and extraValue carry no SerializedName, so Gson matches them only by these exact
	 * names; otherwise code assigns them directly.
	 */
	public String extraLabel;
	public String extraValue;

	public void setAttendanceId(String attendanceId) {
		this.attendanceId = attendanceId;
	}

	public String getAttendanceId() {
		return attendanceId;
	}

	public void setStatus(String status) {
	}

	public void setAttendanceStatus(String string) {
		this.attendanceStatus = string;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setReason(String string) {
		this.reason = string;
	}

	public String getStudentUserId() {
		return studentUserId;
	}

	public void setStudentUserId(String string) {
		this.studentUserId = string;
	}

	public String getAttendanceDate() {
		return attendanceDate;
	}

	public void setAttendanceOpenTime(String string) {
		this.attendanceOpenTime = string;
	}

	public String getAttendanceOpenTime() {
		return attendanceOpenTime;
	}

	public void setCourseId(String string) {
		this.courseId = string;
	}

	public void setLastTimestamp(String string) {
	}

	public String getExtraLabel() {
		return extraLabel;
	}

	public String getExtraValue() {
		return extraValue;
	}

}
