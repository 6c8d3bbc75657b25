/*
 * UI-side base for workers: it holds an Android Context, course id, method name and request object
 * behind plain accessors, and sets up both loggers when constructed.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.interfaces.IUIInterface;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.log.AppLogger;

import org.apache.log4j.Logger;

public abstract class UIBaseActivity extends SyncBaseActivity implements IUIInterface{

	public Logger MLog;

	public Context context;

	public String courseID;

	public String methodName;

	public AppLogger printLog;

	public Object requestDTO;

	public UIBaseActivity(){
		initializeLogger();
	}
	
	@Override
	public Context getContext(){
		return context;
	}
	
	public String getCourseId(){
		return courseID;
	}
	
	public String getMethodName(){
		return methodName;
	}
	
	public Object getRequestDTO(){
		return requestDTO;
	}

	@Override
	public void initializeLogger(){
		// Called from the constructor, so both loggers exist before subclass constructors run.
		MLog = Logger.getLogger(ApplicationUtil.class);
		printLog = TextHelpers.createSink();
	}
	
	@Override
	public void setContext(Context context){
		this.context=context;
	}
	
	@Override
	public void setCourseID(String courseId){
		this.courseID=courseId;
	}
	
	public void setMethodName(String methodName){
		this.methodName=methodName;
		// The method name is also copied into the inherited moduleType.
		moduleType = methodName;
	}
	
	public void setRequestDTO(Object reqDTO){
		this.requestDTO=reqDTO;
	}
	
	public void setServiceResponse(Object response){
		// Storing a response reports this worker as succeeded to SyncEventManager at once, so the
		// response must be complete when this is called.
		this.serviceResponse = response;
		SyncEventManager.getInstance().fireWorkerSucceed(this);
	
	}
	
	@Override
	public void createRequestParams() {
		
	}
	
	@Override
	public Object getServiceResponse() {
		 
		// Returns null no matter what setServiceResponse stored.
		return null;
	}

	@Override
	public void setException(Exception e) {
		
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
		
	}

}
