package com.talbevel.app.sync.interfaces;

import java.util.ArrayList;

/**
 * Paged network service that can lock modules while it runs.
 */
public interface IModuleLockNetworkService extends IPageNetworkService{

	/**
	 * Method used to return key for locking the process
	 */
	public String getModuleLockKey() ;

	/**
	 * Method used to set the lock data for this sync service.
	 */
	public void setLockData(Object lockObject) ;

	/**
	 * The module names and the lock token are set separately from the object passed to
	 * setLockData.
	 */
	public void setLockedModules(ArrayList<String> modules);

	public void setLockToken(String token);

}
