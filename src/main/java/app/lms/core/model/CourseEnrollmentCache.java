package app.lms.core.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which enrolled courses have had their chat rooms synced in the current run, by course id.
 * The sync manager marks every course not synced before it starts, and each chat room sync
 * marks its course synced.
 */
public class CourseEnrollmentCache {

    public static CourseEnrollmentCache instance;

    public final Map<String, Boolean> courseStates = new ConcurrentHashMap<String, Boolean>();

    public static synchronized CourseEnrollmentCache getInstance() {
        if (instance == null) {
            instance = new CourseEnrollmentCache();
        }
        return instance;
    }

    public void setCourseSynced(String courseId, boolean synced) {
        courseStates.put(courseId, synced);
    }
}
