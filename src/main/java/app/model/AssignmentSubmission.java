/*
 * Gson target for one assignment submission. Identifiers, attempt number, timestamps and statuses
 * arrive as strings, alongside a list of submitted files, an online-text section and a feedback
 * object. Only getters are declared, so values come from deserialization or from direct writes to
 * the public fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignmentSubmission {

    @SerializedName("id")
    public String submissionId;
    @SerializedName("userid")
    public String userId;
    /**
     * No numeric or date parsing happens in this class, so callers receive the exact text of the
     * payload for the attempt number and both times.
     */
    @SerializedName("attemptnumber")
    public String attemptNumber;
    @SerializedName("timecreated")
    public String timeCreated;
    @SerializedName("timemodified")
    public String timeModified;
    @SerializedName("submissionstatus")
    public String submissionStatus;
    @SerializedName("gradingstatus")
    public String gradingStatus;
    /**
     * Stays null when the payload has no "files" key; getFiles hands out this same list, so edits
     * to it change the submission.
     */
    @SerializedName("files")
    public ArrayList<SubmissionFile> files;
    @SerializedName("onlinetext")
    public ContentSection onlineText;
    @SerializedName("feedback")
    public SubmissionFeedback feedback;

    public String getAttemptNumber() {
        return attemptNumber;
    }

    public SubmissionFeedback getFeedback() {
        return feedback;
    }

    public String getGradingStatus() {
        return gradingStatus;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public ContentSection getOnlineText() {
        return onlineText;
    }

    public ArrayList<SubmissionFile> getFiles() {
        return files;
    }

    public String getSubmissionStatus() {
        return submissionStatus;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getUserId() {
        return userId;
    }
}
