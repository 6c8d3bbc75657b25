/*
 * Holds a notification payload as read from JSON by Gson: flags for syncing and showing, activity
 * and course identifiers, and free-form extra data. Annotated strings start as "" and the flags as
 * false, so a missing key leaves "" or false rather than null, though an explicit JSON null still
 * replaces a string default. title, message and ticker have no default and stay null until a
 * setter or a matching key fills them.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SNSDataDTO implements Serializable {

    @SerializedName("sync_required")
    public boolean syncRequired = false;

    @SerializedName("show_notification")
    public boolean showNotification = false;

    @SerializedName("activity_type")
    public String activityType = "";

    @SerializedName("activity_id")
    public String activityId = "";

    @SerializedName("notification_type")
    public String notificationType = "";

    /**
     * Kept as one string; any structure inside it is not parsed here.
     */
    @SerializedName("other_data")
    public String otherData = "";

    @SerializedName("activity_name")
    public String activityName = "";

    @SerializedName("course_id")
    public String courseId = "";

    @SerializedName("course_name")
    public String courseName = "";

    public String title;

    public String message;

    @SerializedName("activity_cmid")
    public String activityCmid = "";

    public String ticker;

    public String getTicker() {
        return ticker;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getOtherData() {
        return otherData;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isSyncRequired() {
        return syncRequired;
    }

    public String getActivityCmid() {
        return activityCmid;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The only setter for a flag; syncRequired changes only through deserialization or direct
     * field access.
     */
    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }
}
