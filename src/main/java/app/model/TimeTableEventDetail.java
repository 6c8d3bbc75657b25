package app.model;

/**
 * The detail of a timetable event as the event detail screen shows it.
 */
public class TimeTableEventDetail {

    public transient String eventName;

    public transient String courseName;

    public transient String groupName;

    public transient String facultyName;

    public transient String resourceName;

    public transient String resourceType;

    public transient String description;

    public transient String startTimeStamp;

    public transient String endTimeStamp;
}
