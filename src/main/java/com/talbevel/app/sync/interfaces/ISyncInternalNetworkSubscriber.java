package com.talbevel.app.sync.interfaces;

/**
 * Receives the network hits that a worker starts for its own sub-requests (detail services,
 * file downloads).
 */
public interface ISyncInternalNetworkSubscriber {

	public void startInternalNetworkHit(INetworkService service);

	public void internalNetworkSucceed(INetworkService service);

	public void internalNetworkFailed(INetworkService service);

	/**
	 * Called while a file download progresses; flag tells whether the download has finished.
	 */
	public void updateFileProgress(INetworkService service, boolean flag);
}
