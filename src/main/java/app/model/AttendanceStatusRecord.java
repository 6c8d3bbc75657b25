/*
 * Holds one attendance status row with every value, including times and ids, as a string taken
 * from the key in its SerializedName. None of the fields carries @Expose, so only a Gson that does
 * not require that annotation fills them.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AttendanceStatusRecord {

	@SerializedName("attendanceId")
	public String attendanceId;

	@SerializedName("courseid")
	public String courseId;
	
	@SerializedName("reason")
	public String reason;

	@SerializedName("attendance_status")
	public String attendanceStatus;

	@SerializedName("attendance_opentime")
	public String attendanceOpenTime;

	@SerializedName("attendance_datetime")
	public String attendanceDateTime;

	@SerializedName("wifi_id")
	public String wifiId;

	/**
	 * The keys here are "lasttimestamp" and "wifi_id", while StudentAttendance reads similar
	 * values from "last_timestamp" and "student_wifi_id", so the same JSON does not fill the
	 * matching fields of both classes.
	 */
	@SerializedName("lasttimestamp")
	public String lastTimestamp;

	@SerializedName("teacher_user_id")
	public String teacherUserId;

	@SerializedName("status")
	public String status;

	@SerializedName("message")
	public String message;

	/**
	 * extraLabel and extraValue have no SerializedName and only getters, so they are filled only
	 * by a JSON key of the same name or by direct field assignment.
	 */
	public String extraLabel;
	public String extraValue;
	
	public String getAttendanceDateTime() {
		return attendanceDateTime;
	}

	public String getAttendanceId() {
		return attendanceId;
	}

	public String getAttendanceOpenTime() {
		return attendanceOpenTime;
	}

	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getReason() {
		return reason;
	}


	public String getWifiId() {
		return wifiId;
	}

	public String getExtraLabel() {
		return extraLabel;
	}

	public String getTeacherUserId() {
		return teacherUserId;
	}

	public String getExtraValue() {
		return extraValue;
	}

	

}
