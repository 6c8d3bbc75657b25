/*
 * Carries one assignment as Gson maps it from the detail reply, with each field bound to the JSON
 * key in its annotation. Every field has a getter. Description, type and due date have no setters,
 * so they can be changed only through the public fields. All values, the dates included, are kept
 * as raw strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An assignment as the assignment detail reply sends it, also used to announce a submission on the activity wall.
 */
public class AssignmentNotification {

    @SerializedName("id")
    public String serverId;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("topicid")
    public String topicServerId;

    @SerializedName("topicname")
    public String topicName;

    @SerializedName("moduleid")
    public String moduleId;

    @SerializedName("name")
    public String name;

    /**
     * The "intro" key is stored in description, so the field name does not match its JSON key.
     */
    @SerializedName("intro")
    public String description;

    @SerializedName("type")
    public String type;

    /**
     * The due date is an unparsed string; a missing key leaves it null, and any date handling is
     * left to the reader.
     */
    @SerializedName("duedate")
    public String dueDate;

    /**
     * The "timemodified" key lands in a field named time, which getTime and setTime read and
     * write.
     */
    @SerializedName("timemodified")
    public String time;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTopicServerId() {
        return topicServerId;
    }

    public void setTopicServerId(String topicServerId) {
        this.topicServerId = topicServerId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
