/*
 * Gson fills each list entry from the SerializedName keys using numeric types, unlike the string
 * fields of ScormDetailItem. syncStatus is transient, so Gson neither reads nor writes it, and
 * only setSyncStatus changes it.
 */
package app.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A SCORM package of a course as the SCORM list sends it; syncStatus is "true" once its detail is saved.
 */
public class ScormListItem {

    /**
     * Only entityId is boxed: it stays null when the key is absent, while the primitive fields
     * default to 0.
     */
    @SerializedName("entityid")
    public Integer entityId;

    @SerializedName("courseid")
    public long courseId;

    @SerializedName("topicid")
    public int topicId;

    @SerializedName("scormid")
    public int scormId;

    @SerializedName("lti")
    public String lti;

    @SerializedName("uniquekey")
    public int uniqueKey;

    @SerializedName("timemodified")
    public int timeModified;

    public transient String syncStatus;

    public Integer getEntityId() {
        return entityId;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getScormId() {
        return scormId;
    }

    public String getLti() {
        return lti;
    }

    public int getUniqueKey() {
        return uniqueKey;
    }

    public int getTimeModified() {
        return timeModified;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
