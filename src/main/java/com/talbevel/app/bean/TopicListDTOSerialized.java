/*
 * Gson fills one topic from its reply, including the reply's status and checksum. The server's
 * checksum sits in serverChecksum beside the locally computed serverDataLocalChecksum. Comparing
 * the two shows whether the topic text received matches what the server summed.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A course topic (section) with the reply's status and checksums; ResponseParser sets serverDataLocalChecksum from the topic text it received.
 */
public class TopicListDTOSerialized {

    @SerializedName("id")
    public String id;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("name")
    public String name;

    @SerializedName("summary")
    public String summary;

    @SerializedName("visible")
    public String visible;

    /**
     * The sequence, image and size strings are kept exactly as sent; any list inside them is left
     * for the caller to split.
     */
    @SerializedName("sequence")
    public String sequence;

    @SerializedName("starttime")
    public String starttime;

    @SerializedName("endtime")
    public String endtime;

    @SerializedName("timemodified")
    public String modifiedTime;

    @SerializedName("imagestring")
    public String imageString;

    @SerializedName("sizesstring")
    public String sizesstring;

    @SerializedName("searchkeywords")
    public String searchkeywords;

    @SerializedName("status")
    public String status;

    /**
     * Read from the reply's "checksum" key, the server's value for this topic.
     */
    @SerializedName("checksum")
    public String serverChecksum;

    /**
     * Transient, so Gson ignores it both ways; it stays null until ResponseParser sets it, and
     * serializing the topic drops it.
     */
    public transient String serverDataLocalChecksum;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * setCourseId and setModifiedTime let a caller overwrite these two values after parsing.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getVisible() {
        return visible;
    }

    public String getSequence() {
        return sequence;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getImageString() {
        return imageString;
    }

    public String getSizesstring() {
        return sizesstring;
    }

    public String getSearchkeywords() {
        return searchkeywords;
    }

    public String getStatus() {
        return status;
    }

    public String getServerChecksum() {
        return serverChecksum;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }
}
