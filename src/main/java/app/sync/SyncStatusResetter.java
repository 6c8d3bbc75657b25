/*
 * Clears pending download state on its own named thread and then signals the service. When
 * UserEntity reports file or image downloads, the matching user sync status is set to "0". The
 * current user's last sync time and pending flag in user_setting are then zeroed.
 */
package app.sync;

import android.content.ContentValues;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationUtil;

public class SyncStatusResetter extends Thread {

    public final BGNotificationService service;

    public SyncStatusResetter(final BGNotificationService service, final String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            UserEntity userEntity = new UserEntity();
            boolean fileCount = userEntity.fetchFileStatus();
            if (fileCount) {
                userEntity.updateUserSyncStatus("file_download", "0");
            }
            // Both checks run even when the first returns true, so file and image status can both
            // be reset in one pass.
            boolean imageCount = userEntity.fetchImageStatus();

            if (imageCount) {
                userEntity.updateUserSyncStatus("image_download", "0");
            }

            if (fileCount || imageCount) {
                ContentValues values = new ContentValues();
                values.put("last_sync_time", 0);
                values.put("sync_pending_status", "0");
                ApplicationUtil.getInstance().updateDataInDB("user_setting", values, service.context, "user_id='" + ApplicationUtil.userId + "'", null);
            }

        } catch (Exception e) {
            service.appLogger.logException(e);
        }

        // Sent after the try block, so the service's handler gets message 0 even when a step above
        // threw.
        service.handler.sendEmptyMessage(0);

    }
}
