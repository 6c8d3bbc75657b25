/*
 * Gson fills this object from the SCORM detail reply through the SerializedName keys. Every field
 * except id is kept as a string, including those that carry numbers or times, and the getters
 * return the values unchanged.
 */
package app.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The detail of a SCORM package.
 */
public class ScormDetailItem {

    /**
     * Integer rather than int, so a missing id stays null instead of becoming 0.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("entityid")
    public String entityId;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("topicid")
    public String topicId;

    @SerializedName("scormid")
    public String scormId;

    @SerializedName("lti")
    public String lti;

    @SerializedName("uniquekey")
    public String uniqueKey;

    @SerializedName("name")
    public String name;

    @SerializedName("path")
    public String path;

    @SerializedName("intro")
    public String intro;

    /**
     * The JSON key timeopen fills availableFrom, so the Java name differs from the reply's key.
     */
    @SerializedName("timeopen")
    public String availableFrom;

    /**
     * Likewise, the JSON key timeclose fills availableTill.
     */
    @SerializedName("timeclose")
    public String availableTill;

    @SerializedName("timemodified")
    public String timeModified;

    public Integer getId() {
        return id;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getScormId() {
        return scormId;
    }

    public String getLti() {
        return lti;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public String getAvailableTill() {
        return availableTill;
    }

    public String getTimeModified() {
        return timeModified;
    }
}
