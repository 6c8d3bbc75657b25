/*
 * Holds an event enrolment request filled in app code. Every field is transient, so Gson never
 * writes or reads them, and only eventId has a getter.
 */
package app.model;

/**
 * An event enrolment (subscription) request.
 */
public class EventSubscriptionDTO {

    public transient String eventId;

    public transient String courseId;

    public transient String userId;

    public transient String firstName;

    public transient String lastName;

    public transient String email;

    public transient String mobile;

    public transient String countryCode;

    public transient String enrollmentStatus;

    public transient String enrollmentDate;

    public String getEventId() {
        return eventId;
    }
}
