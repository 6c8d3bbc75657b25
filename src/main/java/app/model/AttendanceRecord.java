/*
 * Gson target for one attendance entry, holding identifiers, dates, status and message as strings.
 * Getters cover only some fields, so status, message and lastTimestamp are read through the public
 * fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AttendanceRecord {
    @SerializedName("wifi_id")
    public String wifiId;
    @SerializedName("userid")
    public String userId;
    @SerializedName("attendance_date")
    public String attendanceDate;
    @SerializedName("last_timestamp")
    public String lastTimestamp;
    @SerializedName("message")
    public String message;
    @SerializedName("attendance_opentime")
    public String attendanceOpenTime;
    @SerializedName("courseid")
    public String courseId;
    @SerializedName("status")
    public String status;
    /**
     * Has no annotation, so Gson fills it from a JSON key named exactly "remark".
     */
    public String remark;
    @SerializedName("att_uid")
    public String attendanceUid;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getAttendanceUid() {
        return attendanceUid;
    }

    public String getAttendanceOpenTime() {
        return attendanceOpenTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getWifiId() {
        return wifiId;
    }
}
