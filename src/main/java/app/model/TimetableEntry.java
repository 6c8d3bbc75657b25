/*
 * Carries one dashboard timetable row from code that sets its public fields to views that read
 * them through the getters. All five fields are transient, so Gson never fills them or writes
 * them.
 */
package app.model;

/**
 * A timetable row of the dashboard.
 */
public class TimetableEntry {

    public transient String subject;

    public transient String teacher;

    public transient String location;

    public transient String startTime;

    public transient String endTime;

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
