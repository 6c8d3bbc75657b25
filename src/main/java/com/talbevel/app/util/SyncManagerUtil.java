package com.talbevel.app.util;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Book-keeping of one sync run: the network services handed out (and which of them send data
 * first), and for each sync id the outcome of each worker service by name.
 */
public class SyncManagerUtil {

	public static SyncManagerUtil syncManagerUtil;

	public Context context;
	public final CopyOnWriteArrayList<INetworkService> networkServices = new CopyOnWriteArrayList<INetworkService>();
	public final CopyOnWriteArrayList<INetworkService> sendingNetworkServices = new CopyOnWriteArrayList<INetworkService>();
	public final Map<String, Map<String, Boolean>> workerStatusBySyncId = new LinkedHashMap<String, Map<String, Boolean>>();

	public static synchronized SyncManagerUtil getSyncSyncManagerUtilInstance(Context context) {
		if (syncManagerUtil == null) {
			syncManagerUtil = new SyncManagerUtil();
		}
		if (context != null) {
			syncManagerUtil.context = context;
		}
		return syncManagerUtil;
	}

	public void registerToNetworkService(INetworkService service) {
		networkServices.addIfAbsent(service);
	}

	public void registerToSyncSendingNetworkService(INetworkService service) {
		sendingNetworkServices.addIfAbsent(service);
	}

	/**
	 * Records whether a worker service succeeded in the given sync run; a finished worker no
	 * longer counts as a registered network service.
	 */
	public synchronized void setWorkerServicesSyncStatus(String workerServiceName, Context context, ISyncWorkerService service,
			boolean succeeded, String syncId) {
		Map<String, Boolean> statuses = workerStatusBySyncId.get(syncId);
		if (statuses == null) {
			statuses = new LinkedHashMap<String, Boolean>();
			workerStatusBySyncId.put(syncId, statuses);
		}
		statuses.put(workerServiceName, succeeded);
		if (service instanceof INetworkService) {
			networkServices.remove(service);
			sendingNetworkServices.remove(service);
		}
		ApplicationUtil.log.info("sync " + syncId + ": " + workerServiceName + (succeeded ? " succeeded" : " failed"));
	}
}
