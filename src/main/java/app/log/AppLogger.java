/*
 * Wraps a log4j Logger and the Android log. Every message method funnels into logValue, which
 * writes on a new thread, while the exception methods write stack traces on the calling thread.
 */
package app.log;

import android.util.Log;

import com.talbevel.app.uilib.TalbevelStudentApplication;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

/**
 * Class for all logging activity.
 * 
 */

public class AppLogger {

	/**
	 * Instance handed out by getInstance(); held per object, not shared
	 */
	public AppLogger instance = null;
	
	/**
	 * Logger object for logging Logger extends Category
	 */
	public Logger logger;

	public AppLogger getInstance() {

		// The logger set here belongs to this object, not to the returned one, which creates its
		// own inside logValue.
		if (instance == null) {

			instance = new AppLogger();
			logger = Logger.getLogger(TalbevelStudentApplication.class);
		}

		return instance;
	}

	public void initLogger() {

		logger = Logger.getLogger(TalbevelStudentApplication.class);
	}

	public void logValue(final String name, final String value) {

		// Each call starts its own thread, so messages can land out of call order; in client
		// release mode the thread writes nothing.
		Thread logThread = new Thread(new Runnable() {
			
			@Override
			public void run() {

				if (!ApplicationConstantBase.CLIENT_RELEASE_MODE) {

					// Locking on this AppLogger keeps the lazy setup and the write from racing
					// with other messages from the same object.
					synchronized (AppLogger.this) {

						if (logger == null) {

							// With no logger set, it is initialised before the message is written.
							initLogger();
						}

						logger.info("talbeVel " + name
								+ " value is---> " + value);
					}

				}
			}
		});

		logThread.start();

	}
	
	public void log(String name, String value) {
		logValue(name, value);
	}

	public void debug(String name, String value) {
		logValue(name, value);
	}

	public void logInfo(String name, String value) {
		logValue(name, value);
	}

	public void logMessage(String name, String value) {
		logValue(name, value);
	}

	public void error(Exception exception) {
		logException(exception);
	}

	public void logException(Exception exception)
	{
		if(exception !=null)
		{
			System.out.println("exception logger called");
			StringWriter errors = new StringWriter();
			// The stack trace is captured as text so it can go to the Android error log under the
			// folder-name tag; a null exception is ignored.
			exception.printStackTrace(new PrintWriter(errors));
			Log.e(ApplicationConstant.FOLDER_NAME, errors.toString());
			ApplicationUtil.loggerInfo(exception);
		}
		
	}
}
