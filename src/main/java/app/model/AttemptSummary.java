/*
 * Gson-mapped quiz attempt reply: the attempt summary under attemptsummarydata plus its question
 * list, each returned by a getter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttemptSummary {
  @SerializedName("attemptsummarydata")
  public QuizAttempt summary;
  @SerializedName("questions")
  public List<QuizQuestion> questions;

  public QuizAttempt getSummary() {
    return summary;
  }

  public List<QuizQuestion> getQuestions() {
    return questions;
  }

}
