/*
 * Runs on its own named thread to register the service with the sync event manager and start a
 * sync when possible. With syncManagerCreated set it reuses the existing managers; otherwise it
 * resets the event manager first. Once the service is subscribed, it fires a sync-started event if
 * an access token is stored and the device is online. Otherwise it copies the CSS file from the
 * app's assets.
 */
package app.sync;

import com.talbevel.app.background.BGNotificationService;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

public class SyncStarter extends Thread {

    public final BGNotificationService service;

    public SyncStarter(final BGNotificationService service, final String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (service.syncManagerCreated) {
                SyncManager.getInstance();
                // The casts require the service to implement both subscriber interfaces; a
                // ClassCastException is caught and logged below.
                SyncEventManager.getInstance().subscribeSyncSubscriber((ISyncSubscriber) service);
                SyncEventManager.getInstance().subscribeWorkerSubscriber((ISyncWorkerSubscriber) service);

            } else {
                service.appLogger.logValue("sync service", " sync manager instance remove called home");
                SyncEventManager.reset(false, true);
                SyncEventManager.getInstance().subscribeSyncSubscriber((ISyncSubscriber) service);
                SyncEventManager.getInstance().subscribeWorkerSubscriber((ISyncWorkerSubscriber) service);
            }


            String token = ApplicationUtil.accessToken;

            // Subscribing happens first, so the service is already registered when fireSyncStarted
            // runs.
            if (token != null && !token.equals("") && ApplicationUtil.checkInternetConn(service.context)) {
                SyncManager.getInstance();
                // The user id is reloaded from the database before the event is fired.
                ApplicationUtil.userId = new UserEntity().getUserIdFromDB();
                service.logger.warn("Alex Sync check sync Type fireEventSyncStarted()");
                SyncEventManager.getInstance().fireSyncStarted(ApplicationConstantBase.MANUAL_SYNC_FLAG, service.context);
            } else {
                ApplicationUtil.downloadCSSFileFromAssets(service.context, false);
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}
