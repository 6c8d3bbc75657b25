/*
 * Gson reads a topic's entity id, its course and its timemodified. Callers then mark the entry
 * once its detail reply has been handled.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A topic id and its modification time; detailResponseReceived marks that its detail reply has been handled.
 */
public class EntityIdArrDTOTopic {

    @SerializedName("entityid")
    public String entityid;

    @SerializedName("courseid")
    public String courseid;

    @SerializedName("timemodified")
    public String timemodified;

    /**
     * Transient, so Gson neither fills nor writes it; only setDetailResponseReceived gives it a
     * value, and it is null until then.
     */
    public transient String detailResponseReceived;

    public String getEntityid() {
        return entityid;
    }

    /**
     * Lets a caller replace the entity id after parsing.
     */
    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getTimemodified() {
        return timemodified;
    }

    public String getDetailResponseReceived() {
        return detailResponseReceived;
    }

    public void setDetailResponseReceived(String detailResponseReceived) {
        this.detailResponseReceived = detailResponseReceived;
    }
}
