package com.talbevel.app.sync.interfaces;

/**
 * Receives the start and the outcome of network hits made by sync workers.
 */
public interface ISyncNetworkSubscriber {

	public void startNetworkHit(INetworkService service);

	public void networkSucceed(ISyncWorkerService service);

	public void networkFailed(INetworkService service);
}
