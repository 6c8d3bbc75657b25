package app.lms.core.sync;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.syncmanager.LoginTokenSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;

import app.sync.tasks.CssDownloadSync;

/**
 * The high frequency sync of the student and parent apps, started when a sync starts: it asks
 * for the login token, whose success drives the rest of the chain in SyncManager (site info,
 * member data, courses...), and fetches the block stylesheet.
 */
public class StudentHighFrequencySync {

	public StudentHighFrequencySync(Context context) {
		start(context, LoginTokenSyncService.class);
		start(context, CssDownloadSync.class);
	}

	public static void start(Context context, Class<?> serviceClass) {
		INetworkService service = SyncManager.getInstance().createService(serviceClass);
		if (service != null) {
			service.setContext(context);
			service.setInput();
			SyncEventManager.getInstance().fireStartNetworkHit(service);
		}
	}
}
