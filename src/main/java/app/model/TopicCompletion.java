/*
 * Gson fills one topic's completion for a user from the annotated keys. The completed and progress
 * values stay text and must be parsed before they are used as a flag or a number.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The completion of one topic for the user.
 */
public class TopicCompletion {

    @SerializedName("topicid")
    public String topicId;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("userid")
    public String userId;

    @SerializedName("completed")
    public String completed;

    @SerializedName("progress")
    public String progress;

    @SerializedName("timemodified")
    public String timeModified;
}
