/*
 * Question record that combines locally kept quiz fields, mapped by Java name, with the
 * review-reply fields below, bound to lowercase keys by SerializedName. questionServerId and
 * questionId are separate fields, as are type and questionType, so anything written to one is not
 * seen by code reading the other.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizQuestion {
  /**
   * The question as the quiz screens and the answer upload keep it locally.
   */
  public String quizId;
  public String questionServerId;
  public String name;
  public String description;
  public String type;
  public String defaultValue;
  public String numberOfChoice;
  public String singleChoice;
  public String trueFalseAnswer;
  public String answerCount;
  /**
   * answers and grades are each a single string, not a list.
   */
  public String answers;
  public String grades;
  public String answerFeedback;
  public String shortAnswerFeedback;
  public String attachment;
  public String reference;
  public String cmid;
  public String courseId;
  /**
   * Stays null until assigned.
   */
  public List<ProfileRecord> answerList;

  @SerializedName("questionid")
  public String questionId;
  @SerializedName("questiontype")
  public String questionType;
  @SerializedName("responseid")
  public String responseId;
  @SerializedName("comment")
  public String comment;
  @SerializedName("responsesummary")
  public String responseSummary;

  public String getResponseSummary() {
    return responseSummary;
  }
  public String getQuestionId() {
    return questionId;
  }

  public String getQuestionType() {
    return questionType;
  }

  public String getResponseId() {
    return responseId;
  }
}
