/*
 * Gson maps one deleted-item entry. The "id" key goes to serverId and the other keys go to the
 * matching fields, and each is read back through a getter. DeletedContentDTO uses this type for
 * both its "courses" and "data" lists.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An item deleted on the server.
 */
public class DeletedItemDTO {

    @SerializedName("id")
    public String serverId;

    @SerializedName("cmid")
    public String cmid;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("modulename")
    public String moduleName;

    public String getServerId() {
        return serverId;
    }

    public String getCmid() {
        return cmid;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getModuleName() {
        return moduleName;
    }
}
