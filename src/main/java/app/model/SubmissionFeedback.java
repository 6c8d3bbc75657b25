/*
 * Gson fills the grader's verdict for one submission from the annotated reply keys, and keeps the
 * grade and the time as unparsed text.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The grader's feedback on a submission.
 */
public class SubmissionFeedback {

    @SerializedName("grade")
    public String grade;

    @SerializedName("feedback")
    public String feedback;

    @SerializedName("gradedby")
    public String gradedBy;

    @SerializedName("timemodified")
    public String timeModified;
}
