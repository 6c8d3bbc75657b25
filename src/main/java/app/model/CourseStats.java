/*
 * Gson-mapped activity counts for one course: the minimum required, created, submitted and graded
 * totals for assignments and for quizzes. Each field is bound to the camelCase JSON name in its
 * SerializedName. A missing key leaves its count at 0, so a zero can mean either none or not sent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CourseStats {
  /**
   * The course id is kept as a string here, while every count is an int.
   */
  @SerializedName("courseId")
  public String courseId;
  @SerializedName("courseName")
  public String courseName;
  @SerializedName("assignMiniRequired")
  public int assignMiniRequired;
  @SerializedName("assignCreated")
  public int assignCreated;
  @SerializedName("assignSubmitted")
  public int assignSubmitted;
  @SerializedName("assignGraded")
  public int assignGraded;
  @SerializedName("quizMiniRequired")
  public int quizMiniRequired;
  @SerializedName("quizCreated")
  public int quizCreated;
  @SerializedName("quizSubmitted")
  public int quizSubmitted;
  @SerializedName("quizGraded")
  public int quizGraded;

  public int getAssignCreated() {
    return assignCreated;
  }

  public int getAssignGraded() {
    return assignGraded;
  }

  public int getAssignMiniRequired() {
    return assignMiniRequired;
  }

  public int getAssignSubmitted() {
    return assignSubmitted;
  }

  public String getCourseId() {
    return courseId;
  }

  public String getCourseName() {
    return courseName;
  }

  public int getQuizCreated() {
    return quizCreated;
  }

  public int getQuizGraded() {
    return quizGraded;
  }

  public int getQuizMiniRequired() {
    return quizMiniRequired;
  }

  public int getQuizSubmitted() {
    return quizSubmitted;
  }
}
