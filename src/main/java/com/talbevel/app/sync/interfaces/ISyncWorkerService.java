package com.talbevel.app.sync.interfaces;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A sync worker as its subscribers see it: the network service plus the values they read once
 * the worker has started, succeeded or failed.
 */
public interface ISyncWorkerService extends INetworkService {

	public Context getWorkerContext();

	public String getWorkerServiceName();

	public String getWorkerServiceURL();

	public String getWorkerModuleType();

	public Object getWorkerReponse();

	public String getworkerEntityID();

	/**
	 * The list of service names this worker belongs to; the sync manager removes the worker's
	 * name from it when the worker ends.
	 */
	public CopyOnWriteArrayList<String> getTotalServiceArrayList();
}
