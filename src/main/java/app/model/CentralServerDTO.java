/*
 * One loose record shared by several flows. Gson fills the annotated fields from checksum-list and
 * central-server JSON. The transient fields at the end are skipped by Gson in both directions and
 * are set only by app code. A given reply fills only the keys it carries and leaves every other
 * field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * An entry of a checksum list (entityid "-1" means the list is empty), or a request the app sends to the central server.
 */
public class CentralServerDTO {

    @SerializedName("entityid")
    public String entityId;

    @SerializedName("entitytime")
    public String entityTime;

    @SerializedName("entityname")
    public String entityName;

    @SerializedName("entitymoduleid")
    public String entityModuleId;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("label")
    public String label;

    @SerializedName("hint")
    public String hint;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("topicid")
    public String topicId;

    @SerializedName("topicname")
    public String topicName;

    @SerializedName("parentid")
    public String parentId;

    @SerializedName("contentid")
    public String contentId;

    @SerializedName("contenttype")
    public String contentType;

    @SerializedName("resourceid")
    public String resourceId;

    @SerializedName("moduletype")
    public String moduleType;

    @SerializedName("modulecode")
    public String moduleCode;

    @SerializedName("visible")
    public String visible;

    @SerializedName("sequence")
    public String sequence;

    /**
     * Four separate time keys map to four fields: "time", "timemodified", "modifiedtime" and
     * "lastmodified". Each stays null unless its exact key is in the payload.
     */
    @SerializedName("time")
    public String time;

    @SerializedName("timemodified")
    public String timeModified;

    @SerializedName("modifiedtime")
    public String modifiedTime;

    @SerializedName("lastmodified")
    public String lastModified;

    /**
     * The "timedeleted" key is stored in deletedTimestamp, a name unlike its key.
     */
    @SerializedName("timedeleted")
    public String deletedTimestamp;

    /**
     * From here down every field is transient, so Gson neither writes nor reads them. The password
     * fields and logFile never enter the JSON that Gson builds from this object.
     */
    public transient String synced;

    public transient String processed;

    public transient String received;

    public transient String syncMarked;

    public transient String updateStatus;

    public transient String newPassword;

    public transient String currentPassword;

    public transient File logFile;

    public transient String timestamp;

}
