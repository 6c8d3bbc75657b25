package app.lms.core.listener;

import app.model.ActivityEvent;
import app.notification.ActivityNotification;

/**
 * Told about activity-wall items as they arrive or go away.
 */
public interface ActivityWallListener {

    void onEventReceived(ActivityEvent event);

    void onNotificationReceived(ActivityNotification notification);

    void onEventRemoved(ActivityEvent event);
}
