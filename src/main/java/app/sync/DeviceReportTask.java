/*
 * Captures one device report event at construction and, when run, writes it as a single row into
 * the device_report_log table through ApplicationUtil.saveCourseInDB, so the insert can be handed
 * to any thread or executor.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.util.ApplicationUtil;

public class DeviceReportTask implements Runnable {
    public Context context;
    public String objectId;
    public String moduleType;
    public String eventName;
    public String serverId;
    public String userId;
    public long logTime;
    public DeviceReportTask(Context context, String objectId, String moduleType, String eventName, String serverId, String userId, long logTime) {
        this.context = context;
        this.objectId = objectId;
        this.moduleType = moduleType;
        this.eventName = eventName;
        this.serverId = serverId;
        this.userId = userId;
        this.logTime = logTime;
    }

    @Override
    public void run() {
        // Each run inserts a new row, so running the same task twice stores the event twice. Every
        // row starts with sync_status "N".
        ContentValues values = new ContentValues();
        values.put("object_id", objectId);
        values.put("module_type", moduleType);
        values.put("event_name", eventName);
        values.put("server_id", serverId);
        values.put("sync_status", "N");
        values.put("userId", userId);
        values.put("log_time", logTime);
        ApplicationUtil.getInstance().saveCourseInDB("device_report_log",null,values,context);
    }
}
