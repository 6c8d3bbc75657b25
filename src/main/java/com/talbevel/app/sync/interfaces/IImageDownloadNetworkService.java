/*
 * Extends INetworkService with read-only image size, retry, count, flag and timeout values for an
 * image download.
 */
package com.talbevel.app.sync.interfaces;

public interface IImageDownloadNetworkService extends INetworkService{

	public int getImageWidth();

	public int getImageHeight();

	public int getRetryCount();

	public int getDownloadedCount();

	public int getFlagValue();

	public int getTimeoutValue();

	public int getSyncCount();

	public int getSessionCount();

}
