package com.talbevel.app.sync.interfaces;

/**
 * Receives the start and the outcome of sync workers.
 */
public interface ISyncWorkerSubscriber {

	public void startWorker(ISyncWorkerService service, boolean isPriorSync);

	public void workerSucceed(ISyncWorkerService service);

	public void workerFailed(ISyncWorkerService service);
}
