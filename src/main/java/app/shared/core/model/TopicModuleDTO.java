/*
 * Gson fills one topic module from the annotated reply keys. The transient checksum stays null
 * until code sets it. Getters expose the display fields, and three setters let callers overwrite
 * the parent, the topic and the timestamp after parsing.
 */
package app.shared.core.model;

import app.model.Location2;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A module (resource, url, page...) of a topic with its files. expectedChecksum is the server's checksum of the detail, checksum the one ResponseParser computed.
 */
public class TopicModuleDTO {

    @SerializedName("status")
    public String status;

    @SerializedName("checksum")
    public String expectedChecksum;

    /**
     * Transient, so Gson neither reads it from the reply nor writes it.
     */
    public transient String checksum;

    @SerializedName("id")
    public String serverId;

    @SerializedName("cmid")
    public String cmid;

    @SerializedName("name")
    public String name;

    /**
     * The reply's "intro" key fills this, so the intro text is exposed as summary.
     */
    @SerializedName("intro")
    public String summary;

    @SerializedName("modname")
    public String modName;

    @SerializedName("modtype")
    public String modType;

    @SerializedName("url")
    public String modUrl;

    @SerializedName("linkid")
    public String linkId;

    @SerializedName("linkmoduletype")
    public String linkModuleType;

    /**
     * Filled from the reply's "parent" key, and setParentId may replace it later.
     */
    @SerializedName("parent")
    public String parentId;

    @SerializedName("topicid")
    public String topicId;

    /**
     * The "timemodified" key fills this, and setTimestamp can replace it.
     */
    @SerializedName("timemodified")
    public String timestamp;

    /**
     * Null when the reply has no "contents" key.
     */
    @SerializedName("contents")
    public List<Location2> contents;

    public String getServerId() {
        return serverId;
    }

    public String getCmid() {
        return cmid;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getModName() {
        return modName;
    }

    public String getModType() {
        return modType;
    }

    public String getModUrl() {
        return modUrl;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkModuleType() {
        return linkModuleType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<Location2> getContents() {
        return contents;
    }
}
