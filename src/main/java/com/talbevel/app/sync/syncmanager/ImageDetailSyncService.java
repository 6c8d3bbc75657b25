/*
 * Downloads one image from the URL given through setMimeType and reports the outcome as internal
 * network events rather than worker events. processCommand sets the global IMAGE_SYNC_FLAG and
 * calls downloadImage(0). It fires internal-network-succeed only when the returned state is
 * non-null and synced; otherwise, or on an exception, it fires internal-network-failed.
 */
package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationConstantBase;

import app.model.SyncState;

public class ImageDetailSyncService extends SyncFileNetworkBaseActivity {

	public ImageDetailSyncService() {
		serviceName=ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL;  
	}

	@Override
	public void createRequestParams() {
		// The address given through setMimeType is the download URL.
		setServiceURL(getMimeType());
	}

	@Override
	public Object getServiceResponse() {

		return null;
	}

	

	public void processCommand() {
		try {
			// The flag is set before the download starts and is not cleared here.
			ApplicationConstantBase.IMAGE_SYNC_FLAG = true;
			SyncState state = downloadImage(0);
			if (state != null && state.synced) {
				
				this.networkSuccessMessage = new StringBuilder().append(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL)
						.append(serviceURL).toString();

				onDownloadSucceeded();

			} else {
				// Covers both a null state and one that is not synced.
				networkFailedMessage=new StringBuilder(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL).append(serviceURL).toString();
				SyncEventManager.getInstance().fireInternalNetworkFailed(this);
				
			}
		} catch (Exception e) {
			this.exceptionMessage = e;
			SyncEventManager.getInstance().fireInternalNetworkFailed(this);
			networkFailedMessage=new StringBuilder(ApplicationConstantBase.IMAGE_DOWNLOAD_DUMMY_DETAIL).append(serviceURL).toString();
		}
	}


	@Override
	public void setException(Exception exception) {
		this.exceptionMessage = exception;

	}

	public void setServiceURL(String serviceURL2) {		
		this.serviceURL = serviceURL2;
	}

	@Override
	public void run() {

		processCommand();
	}

	public void onDownloadSucceeded() {
		
		// fire an internal event informing dependent subcribers of
		// the internal network event
		SyncEventManager.getInstance().fireInternalNetworkSucceed(this);

	}

	/**
	 * Ignores the directory it is given, and getFilePath returns null, so no file location is
	 * kept.
	 */
	@Override
	public void setDownloadDirectory(String filePath) {
		
	}

	@Override
	public String getFilePath() {
		return null;
	}

}
