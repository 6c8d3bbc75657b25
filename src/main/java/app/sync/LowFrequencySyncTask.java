package app.sync;

import android.content.Context;

import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;

/**
 * The scheduled sync of the student and parent apps: when the schedule falls due it starts a
 * regular (not manual) sync, which SyncManager runs unless one is already running.
 */
public class LowFrequencySyncTask {

	public LowFrequencySyncTask(Context context) {
		SyncManager.getInstance();
		SyncEventManager.getInstance().fireSyncStarted(false, context);
	}
}
