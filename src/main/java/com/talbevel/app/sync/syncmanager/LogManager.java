/*
 * Singleton subscriber that writes sync events to a log4j file and stores failures and worker
 * outcomes in the sync_log table. The constructor configures the log file before subscribing to
 * sync, network, worker and internal network events, so logging is ready before any event arrives.
 * Network failures go through saveFailureLog, and worker outcomes through saveSyncLog with status
 * "1" or "0". Both methods update the sync_log rows that match the service name, user and
 * token-failure flag when any exist, and insert a new row otherwise.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.ContentValues;
import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import app.log.LogFileConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 
 * Singleton class which act as subscriber class to logging 
 * all the sync messages to log file.
 *
 */
public class LogManager implements ISyncSubscriber,ISyncNetworkSubscriber,ISyncWorkerSubscriber, ISyncInternalNetworkSubscriber { 

	/**
	 * Created lazily by getInstance. clearInstance only drops this reference, so the next
	 * getInstance builds and subscribes a new instance.
	 */
	public static LogManager instance = null;
	public  Logger logger=null;


	/**
	 * Constructor
	 */
	public LogManager() {
		// The logger must exist before subscribing, since every event handler writes to it.
		setupLogger();
		SyncEventManager.getInstance().subscribeSyncSubscriber(this);
		SyncEventManager.getInstance().subscribeNetworkSubscriber(this);
		SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
		SyncEventManager.getInstance().subscribeInternalNetworkSubscriber(this);
	}// END Constructor	

	/**
	 * Method returns single instance of log manager to the user.
	 * @return - LogManager
	 */
	public static synchronized LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	/**
	 * Method to clear the instance
	 */
	public static synchronized void clearInstance(){
		if(instance!=null){
			instance=null;
		}
	}

	/**
	 * Method to setup logger configuration details
	 */
	public void setupLogger(){
		LogFileConfig logFileConfig=new LogFileConfig();
		// The log file sits in the app folder under internal storage; configure applies that path
		// before the logger is fetched.
		String logFileName=ApplicationUtil.getInternalStoragePath()+File.separator+ApplicationConstant.FOLDER_NAME+File.separator+ApplicationConstant.LOG_FILE_NAME;
		logFileConfig.logFilePath=logFileName;
		logFileConfig.configure();
		logger = Logger.getLogger(ApplicationUtil.class);
	}

	@Override
	public boolean equals(Object o) {
		// Compares classes only, so any two LogManager instances are equal.
		return o.getClass() == LogManager.class;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public synchronized void internalNetworkFailed(INetworkService networkService) {
		logger.error("network service --> "+networkService.getServiceName()+
				" FaliureMessage == " + networkService.getNetworkFailedLog()+"url  == "+ networkService.getServiceURL());
		// Internal network failures are both logged and stored in sync_log.
		saveFailureLog(networkService);
	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService networkService) {
		logger.warn("start internal network succeed--> "+networkService.getServiceName()+" log message is-> "+
				networkService.getNetworkSuccessLog()+"url == "+networkService.getServiceURL());
	}

	@Override
	public void networkFailed(INetworkService networkService) {
		logger.error(new StringBuilder().append("network service --> ").
				append(networkService.getServiceName()).
				append(" FaliureMessage--> ").
				append(networkService.getNetworkFailedLog()).
				append("url== ").
				append(networkService.getServiceURL()).
				toString());
		// Ordinary network failures are stored in the same way as internal ones.
		saveFailureLog(networkService);
	}


	@Override
	public void networkSucceed(ISyncWorkerService networkService) {
		logger.warn(new StringBuilder().append("network service --> ").
				append(networkService.getWorkerServiceName()).
				append("url == ").
				append(networkService.getWorkerServiceURL()).
				toString());	
	}

	@Override
	public void setSyncScheduleTime(long scheduleTime) {
		logger.warn("start sync timer time is--> "+ scheduleTime);
	}

	@Override
	public void startInternalNetworkHit(INetworkService networkService) {
		logger.warn(new StringBuilder().append("start internal network hit serviceName===>  ").
				append(networkService.getServiceName()).
				append(" url--> ").
				append(networkService.getServiceURL()).
				toString());
	}

	@Override
	public void startNetworkHit(INetworkService networkService) {
		logger.warn(new StringBuilder().append("start network hit-> ").
				append(networkService.getServiceName()).
				append(" serviceURL--> ").
				append(networkService.getServiceURL()).
				toString());
	}

	@Override
	public void startWorker(ISyncWorkerService networkService, boolean isCommandLineDriverSync) {
		logger.warn(new StringBuilder().append("start main network succeed worker started==> ").
				append(networkService.getWorkerServiceName()).
				append(" log message is ==  ").
				append(networkService.getWorkerServiceURL()).
				toString());
	}

	@Override
	public void syncInteruppted(boolean isCommandLineDriverSync, Context activity, String syncId) {	
		logger.error("sync is interrupted due to network problem"+" == syncId "+syncId);
	}

	@Override
	public void syncStarted(boolean manual, Context context) {
		logger.warn("sync started event isManual-->  "  +manual );
	}

	@Override
	public void syncSucceed(boolean isCommandLineDriverSync, Context activity, String syncId) {
		logger.warn("sync is completed successfully so please wait till next sync started"+" = syncID == " +syncId);
	}

	@SuppressWarnings("static-access")
	@Override
	public String toString() {
		return (LogManager.class).getName();
	}

	@Override
	public void setSyncHighScheduleTime(Context context) {
	}

	@Override
	public void workerFailed(ISyncWorkerService networkService) {
		logger.error(new StringBuilder().append("worker service --> ").
				append(networkService.getWorkerServiceName()).
				append(" URL ==  ").
				append(networkService.getWorkerServiceURL()).
				toString());
		// The worker result is stored with success_status "0" here and "1" in workerSucceed.
		saveSyncLog(networkService,"0");
	}


	@Override
	public void workerSucceed(ISyncWorkerService networkService) {
		logger.warn(new StringBuilder().append("worker succeed ").
				append(networkService.getWorkerServiceName()).
				append("Url == ").
				append(networkService.getWorkerServiceURL()).
				toString());
		saveSyncLog(networkService,"1");   
	}
	public void saveFailureLog(INetworkService networkService){
		// Services with a null or empty name are neither logged to the database nor looked up.
		if(networkService!=null && networkService.getServiceName()!=null && 
				!networkService.getServiceName().equals("")){
			ContentValues contentValues = new ContentValues();
			// The stack trace is printed into a string so it can be stored in exception_detail and
			// also logged.
			if(networkService.getException()!=null){
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter( writer );
				networkService.getException().printStackTrace( printWriter );
				contentValues.put("exception_detail", writer.toString());
				logger.error(writer.toString());

			}
			contentValues.put("user_id", ApplicationUtil.userId);
			contentValues.put("module_id", networkService.getEntityId());
			contentValues.put("service_name", networkService.getServiceName());
			contentValues.put("sync_status", "0");
			contentValues.put("sync_failure_due_to_token", "1");
			contentValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
			// The same condition is used for the lookup and the update, so the update only touches
			// rows that were found.
			ArrayList<ArrayList<String>> syncLogRecords =ApplicationUtil.getInstance().uploadListFromDB("sync_log", new String[]{"service_name"},
					"service_name='"+networkService.getServiceName()+"' and sync_failure_due_to_token=1 and user_id='"+ApplicationUtil.userId+"'", networkService.getContext());
			if(syncLogRecords!=null && !syncLogRecords.isEmpty()){
				ApplicationUtil.getInstance().updateDataInDB("sync_log", contentValues, networkService.getContext(), 
						"service_name='"+networkService.getServiceName()+"' and sync_failure_due_to_token=1 and user_id='"+ApplicationUtil.userId+"'", null);
			}
			else{
				ApplicationUtil.getInstance().saveCourseInDB("sync_log", null, contentValues, networkService.getContext());
			}
		}
	}

	/**
	 * workerFailed and workerSucceed pass an ISyncWorkerService here, so that type must also be an
	 * INetworkService.
	 */
	public void saveSyncLog(INetworkService networkService, String success_status){
		try{
			ContentValues contentValues = new ContentValues();
			if(networkService.getException()!=null){
				StringWriter writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter( writer );
				networkService.getException().printStackTrace( printWriter );
				contentValues.put("exception_detail", writer.toString());
				logger.error(writer.toString());

			}
			// Without an exception, exception_detail holds the service's success log text instead.
			if(networkService.getException()==null){
				contentValues.put("exception_detail", networkService.getNetworkSuccessLog());
			}
			contentValues.put("user_id", ApplicationUtil.userId);
			contentValues.put("module_id", networkService.getEntityId());
			contentValues.put("service_name", networkService.getServiceName());
			contentValues.put("success_status", success_status);
			contentValues.put("sync_failure_due_to_token", "1");
			contentValues.put("timestamp", ApplicationUtil.getCurrentUnixTime());
			ArrayList<ArrayList<String>> syncLogRecords = ApplicationUtil.getInstance().uploadListFromDB("sync_log", new String[]{"service_name"}, "service_name='"+
					networkService.getServiceName()+"' and sync_failure_due_to_token=1 and user_id='"+ApplicationUtil.userId+"'", networkService.getContext());
			if(syncLogRecords!=null && !syncLogRecords.isEmpty()){
				ApplicationUtil.getInstance().updateDataInDB("sync_log", contentValues, networkService.getContext(),
						"service_name='"+networkService.getServiceName()+"' and sync_failure_due_to_token=1 and user_id='"+ApplicationUtil.userId+"'", null);
			}
			else{
				ApplicationUtil.getInstance().saveCourseInDB("sync_log", null, contentValues, networkService.getContext());
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
			logger.warn(exception);
		}
	}

	@Override
	public void updateFileProgress(INetworkService networkService, boolean isProgressPending) {
	}
}
