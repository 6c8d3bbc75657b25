package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An assignment, forum or other activity of a topic. serverChecksum is the checksum the server sent with the detail; checksum is the one ResponseParser computed over the detail it received.
 */
public class AssignmentDTO {

    @SerializedName("id")
    public String serverId;

    @SerializedName("cmid")
    public String cmid;

    @SerializedName("assignmentid")
    public String assignmentId;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("course")
    public String course;

    @SerializedName("topicid")
    public String topicServerId;

    @SerializedName("topicname")
    public String topicName;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("modname")
    public String modName;

    @SerializedName("modulename")
    public String moduleName;

    @SerializedName("url")
    public String url;

    @SerializedName("intro")
    public String intro;

    @SerializedName("onlinetext")
    public String onlineText;

    @SerializedName("filepaths")
    public String filePaths;

    @SerializedName("submissiontime")
    public String submissionTime;

    @SerializedName("time")
    public String time;

    @SerializedName("timemodified")
    public String modifiedTime;

    @SerializedName("status")
    public String status;

    @SerializedName("checksum")
    public String serverChecksum;

    public transient String checksum;
}
