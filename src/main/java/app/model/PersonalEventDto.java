/*
 * Holds a personal calendar event built in app code. All fields are transient, so Gson ignores
 * them, and the start and end times are plain strings.
 */
package app.model;

/**
 * A personal calendar event of the user.
 */
public class PersonalEventDto {

    public transient String id;

    public transient String name;

    public transient String description;

    public transient String location;

    public transient String eventType;

    public transient String timeStart;

    public transient String timeEnd;

    public transient String calendarUri;
}
