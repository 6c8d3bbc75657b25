/*
 * Gson fills one broadcast from an element of the broadcast page's data array, every field as
 * text. DBAdapter.saveBroadcastList keys the broadcast row on id, so a broadcast sent again
 * overwrites its row. It stores fromUserID as user_id, timeCreated as time_sent, and the message
 * and courseID.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A broadcast message sent to a course.
 */
public class BroadcastListSerializedDTO {

    @SerializedName("id")
    public String id;

    @SerializedName("courseid")
    public String courseID;

    @SerializedName("useridfrom")
    public String fromUserID;

    @SerializedName("fromusername")
    public String fromUserName;

    @SerializedName("subject")
    public String subject;

    @SerializedName("message")
    public String message;

    @SerializedName("timecreated")
    public String timeCreated;

    public String getId() {
        return id;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeCreated() {
        return timeCreated;
    }
}
