package app.core.data.model;

/**
 * A request to enrol a student in a course found by search.
 */
public class SearchEnrollDTO {

    public transient String studentId;

    public transient String courseId;

    public transient String enrollmentStatus;

    public transient String enrollmentDate;
}
