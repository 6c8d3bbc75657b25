package app.lms.core.listener;

import app.model.ActivityEvent;
import app.notification.ActivityNotification;

/**
 * Told about activity-wall items as they arrive or go away.
 */
public interface ChartClickListener {

    void onEventReceived(ActivityEvent event);

    void onNotificationReceived(ActivityNotification notification);

    void onEventRemoved(ActivityEvent event);
}
