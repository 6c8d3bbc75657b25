package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Per-question result of an attempt; ids arrive as strings from lower-case keys.
 */
public class QuizQuestion {
  @SerializedName("questionid")
  public String questionId;
  @SerializedName("questiontype")
  public String questionType;
  @SerializedName("responseid")
  public String responseId;
  @SerializedName("comment")
  public String comment;
  /**
   * responseSummary has a getter but comment does not; read comment through the field.
   */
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
