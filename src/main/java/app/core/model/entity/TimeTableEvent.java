package app.core.model.entity;

/**
 * A timetable event of the parent's kids for one day.
 */
public class TimeTableEvent {

    public transient String serverId;

    public transient String title;

    public transient String startTime;

    public transient String endTime;

    public transient String location;

    public transient String courseName;
}
