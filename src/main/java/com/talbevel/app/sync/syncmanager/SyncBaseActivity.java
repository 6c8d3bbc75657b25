/*
 * Abstract base for sync workers that exposes inherited worker state (service name, context,
 * module type, response, entity id, URL and the service name list) through the ISyncWorkerService
 * getters. It also creates the two loggers during construction, so subclass code can log from its
 * own constructor.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.util.ApplicationUtil;

import app.util.text.TextHelpers;
import app.log.AppLogger;

import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public abstract class SyncBaseActivity extends SyncNetworkBaseActivity implements ISyncWorkerService {

	public Logger MLog;
	public AppLogger printLog;
	/**
	 * this is a base Activiity class for all sync services
	 * 
	 */

	public SyncBaseActivity() {
		super();
		initializeLogger();
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * this method returns the total Service Array List
	 */
	@Override
	public CopyOnWriteArrayList<String> getTotalServiceArrayList() {
		return totalServiceNameList;
	}

	@Override
	public Context getWorkerContext() {
		return context;
	}

	@Override
	public String getWorkerModuleType() {
		return moduleType;
	}

	@Override
	public Object getWorkerReponse() {
		return serviceResponse;
	}

	@Override
	public String getWorkerServiceName() {
		return serviceName;
	}

	@Override
	public String getworkerEntityID() {
		return entityId;
	}

	@Override
	public String getWorkerServiceURL() {
		return serviceURL;
	}

	/**
	 * Creates the loggers used by the sync services
	 */
	public void initializeLogger() {

		// MLog is a log4j logger named after ApplicationUtil; printLog is the sink that subclasses
		// use for their logValue calls.
		MLog = Logger.getLogger(ApplicationUtil.class);
		printLog = TextHelpers.createSink();
	}
}
