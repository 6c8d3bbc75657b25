package app.lms.core.model;

/**
 * The assignment whose grades a teacher's grade sync fetches.
 */
public class AssignmentGradeRequest {

    public transient String serverId;

    public transient String modName;

    public transient String topicServerId;
}
