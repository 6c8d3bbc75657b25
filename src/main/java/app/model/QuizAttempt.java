/*
 * Holds one quiz attempt: its id, number and modification time as strings from lower-case keys,
 * and the list of QuizQuestion objects under "questions".
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class QuizAttempt {

	@SerializedName("attemptid")
	public String attemptId;

	@SerializedName("attemptnumber")
	public String attemptNumber;

	@SerializedName("timemodified")
	public String timeModified;

	public String getAttemptNumber() {
		return attemptNumber;
	}

	public String getTimeModified() {
		return timeModified;
	}

	@SerializedName("questions")
	public List<QuizQuestion> questions;

	public List<QuizQuestion> getQuestions() {
		return questions;
	}
}
