/*
 * Holds one quiz as plain string fields, including its course, topic, blocks, availability window,
 * duration, attempts and overdue settings.
 */
package core.learning.base.model;

/**
 * A quiz as the quiz entity stores and loads it.
 */
public class QuizDetail {

    /**
     * Every field is transient, so Java serialization skips them, and so does Gson with its
     * default settings.
     */
    public transient String id;

    public transient String courseId;

    public transient String topicId;

    public transient String blockId;

    public transient String moduleBlockId;

    public transient String name;

    public transient String description;

    public transient String type;

    public transient String availableFrom;

    public transient String availableTill;

    public transient String duration;

    public transient String totalAttempt;

    public transient String overdueHandling;

    public transient String gracePeriod;

    public transient String updateString;
}
