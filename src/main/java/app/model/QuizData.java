package app.model;

import java.util.ArrayList;

/**
 * A quiz as the quiz screen loads it from the local tables: name in middleName, type in address,
 * and its questions.
 */
public class QuizData {

    public transient String middleName;

    public transient String address;

    public transient ArrayList<QuizQuestion> questionList;
}
