package app.core.common.model;

/**
 * A request to make a user the representative of a course, or to remove that role.
 */
public class EnrolRepresentative {

    public transient String userId;

    public transient String courseId;

    public transient String addRemove;
}
