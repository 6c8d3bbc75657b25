package core.learning.base.data;

import java.util.ArrayList;

import app.model.ProfileRecord;
import app.model.QuizData;
import core.learning.base.model.QuizDetail;

/**
 * Where the quiz screens read quizzes, their questions and answers from.
 */
public interface QuizDataSource {

    ArrayList<ProfileRecord> getAllAnswers(String questionId);

    QuizData getQuizAllQuestions(String quizServerId, String courseId, String topicId);

    QuizDetail getQuizFromLocalId(String quizLoclId);
}
