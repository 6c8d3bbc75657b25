package app.model;

/**
 * A quiz as the quiz screen loads it from the local tables: name in middleName, type in address.
 */
public class QuizData {

    public transient String middleName;

    public transient String address;
}
