/*
 * Gson fills one sticky note from a note page's data array. DBAdapter.saveNotesDetails writes it
 * into notes, marked flag "done", and fills user_id only when it inserts a new row.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A sticky note of a topic.
 */
public class NotesListSerializedDTO {

    /**
     * Read from the "id" key. saveNotesDetails updates the notes row whose server_id equals it and
     * inserts a new row only when none matched.
     */
    @SerializedName("id")
    public String stickyid;

    @SerializedName("courseid")
    public String courseid;

    @SerializedName("topicid")
    public String topicid;

    @SerializedName("fullname")
    public String fullname;

    /**
     * Stored in the notes table's description column.
     */
    @SerializedName("content")
    public String content;

    @SerializedName("subject")
    public String subject;

    /**
     * saveNotesDetails writes this one value to both modified_time and timestamp.
     */
    @SerializedName("timemodified")
    public String timemodified;

    public String getStickyid() {
        return stickyid;
    }

    public void setStickyid(String stickyid) {
        this.stickyid = stickyid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getContent() {
        return content;
    }

    public String getTimemodified() {
        return timemodified;
    }

    public void setTimemodified(String timemodified) {
        this.timemodified = timemodified;
    }
}
