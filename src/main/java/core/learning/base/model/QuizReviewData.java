package core.learning.base.model;

/**
 * One question of a quiz attempt review: the question, the user's answer and the correct one.
 */
public class QuizReviewData {

    public transient String questionServerId;

    public transient String questionType;

    public transient String questionText;

    public transient String myAnswerId;

    public transient String myAnswerText;

    public transient String correctAnswerId;

    public transient String correctAnswerText;

    public transient boolean fromPractice;
}
