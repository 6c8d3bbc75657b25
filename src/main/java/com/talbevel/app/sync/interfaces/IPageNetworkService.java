package com.talbevel.app.sync.interfaces;

/**
 * Interface class used to indicate the service method need to connect
 * to server during page mode.
 */
public interface IPageNetworkService extends INetworkService{

	/**
	 * The value passed is a page limit. The assignment comment sync passes its total record count
	 * here.
	 */
	public void setPageId(long pageLimit);

	public void setPageOffset(long pageOffset);

	public void setPageName(String page);

}
