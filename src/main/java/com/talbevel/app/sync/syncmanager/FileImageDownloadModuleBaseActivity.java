package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;

import org.apache.log4j.Logger;

/**
 * Base class that creates its loggers as soon as an instance is built.
 */
abstract public class FileImageDownloadModuleBaseActivity extends SyncFileNetworkBaseActivity {

	/** Declare logger object to write all the logs related to progress information. */
	public Logger logger;
	
	/** Sync logger instance */
	public AppLogger fileDownloader;
	
	public FileImageDownloadModuleBaseActivity() {
		
		// initializeLogger can be overridden, so an override runs here before the subclass's own
		// fields are initialized.
		initializeLogger();
	}
	
	/** this initializes the logger objects used for logging */
	@Override
	public void initializeLogger() {
		/** initialize the logger with the getLogger class for proceeding */
		logger = Logger.getLogger(ApplicationUtil.class);
		
		/** create the sync logger instance */
		fileDownloader = new AppLogger();
	}
}
