package com.talbevel.app.sync.interfaces;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interface class used to indicate the service method need to connect
 * to server.
 */
public interface INetworkService extends Runnable {

	/**
	 * Get the context
	 */
	public Context getContext();

	/**
	 * Get the service Url
	 */
	public String getServiceURL() ;

	/**
	 * Get the service Response
	 */
	public Object getServiceResponse() ;

	/**
	 * Get the Exception
	 */
	public Exception getException() ;

	/**
	 * Checks if this service is priority or not.
	 */
	public boolean isPrior() ;

	/**
	 * Get the Network Failed Log
	 */
	public String getNetworkFailedLog() ;

	/**
	 * Get the Network Success Log
	 */
	public String getNetworkSuccessLog();

	/**
	 * Get the module type
	 */
	public String getModuleType() ;

	/**
	 * Method used to return the entity id.
	 */
	public String getEntityId();

	public void setModuleType(String moduletype);

	public void setPushDataString(String dataString);

	public void setContext(Context context);

	/**
	 * In the paged comment sync, setInput is called after setPageOffset and setPageId, so those
	 * values must be set first.
	 */
	public void setInput();

	/**
	 * Paired with isUIThread, which reports the value set here.
	 */
	public void setISUIThread(boolean is_added_by_ui);

	public boolean isUIThread();

	public void setEntityID(String entityId);

	public void setCourseID(String courseId);

	public void setEntityTime(String entityTime);

	public void setException(Exception e);

	public void setEntityDTO(Object obj);

	public String getDataString() ;

	public void setDataString(String s);

	public void setFromPush(boolean fromPush);

	/**
	 * A CopyOnWriteArrayList, so it can be iterated while other threads add service names.
	 */
	public CopyOnWriteArrayList<String> getTotalServiceNameList();

	public String getServiceName();

	public void setTotalServiceNameList(CopyOnWriteArrayList<String> totalServiceNameList);
}
