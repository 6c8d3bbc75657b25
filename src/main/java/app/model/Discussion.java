/*
 * Gson fills one discussion from JSON with every value kept as a string. There are no getters, so
 * callers read the public fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A forum discussion of a module lock page.
 */
public class Discussion {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("forumid")
    public String forumId;

    @SerializedName("userid")
    public String userId;

    @SerializedName("timemodified")
    public String timeModified;

    /**
     * Locked is a string, not a boolean, so it must be compared by its text.
     */
    @SerializedName("locked")
    public String locked;
}
