/*
 * Attaches two named appenders to the log4j root logger. The logcat appender is added once; the
 * rolling file appender is replaced only when the path changes. configure holds a class-wide lock,
 * so concurrent calls cannot both add or swap appenders. With no path set, only logcat logging is
 * configured.
 */
package app.log;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Configures log4j for the app: every logger writes to logcat and to a rolling log file at
 * logFilePath (the sync log the app uploads). Configuring again with another path moves the
 * file; configuring with the same path changes nothing.
 */
public class LogFileConfig {

	public static final String FILE_APPENDER = "file";
	public static final String LOGCAT_APPENDER = "logcat";
	public static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss} %-5p [%t] %c{1} - %m%n";
	/**
	 * Each file holds 1 MiB; with 3 backups, at most four files of about 4 MiB in total exist.
	 */
	public static final long MAX_FILE_SIZE = 1024L * 1024L;
	public static final int MAX_BACKUP_FILES = 3;

	public String logFilePath;

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public void configure() {
		synchronized (LogFileConfig.class) {
			Logger root = Logger.getRootLogger();
			root.setLevel(Level.DEBUG);
			// The lookup by name keeps repeated configure calls from adding a second logcat
			// appender.
			if (root.getAppender(LOGCAT_APPENDER) == null) {
				LogcatAppender logcat = new LogcatAppender();
				logcat.setName(LOGCAT_APPENDER);
				logcat.setLayout(new PatternLayout("%c{1} - %m"));
				root.addAppender(logcat);
			}
			if (logFilePath == null) {
				return;
			}
			RollingFileAppender current = (RollingFileAppender) root.getAppender(FILE_APPENDER);
			// The same path returns early so the open file is not reopened.
			if (current != null && logFilePath.equals(current.getFile())) {
				return;
			}
			try {
				File parent = new File(logFilePath).getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				// The appender opens in append mode, keeping earlier entries. If it throws
				// IOException, the old appender is still attached because removal comes after.
				RollingFileAppender file = new RollingFileAppender(new PatternLayout(PATTERN), logFilePath, true);
				file.setName(FILE_APPENDER);
				file.setMaximumFileSize(MAX_FILE_SIZE);
				file.setMaxBackupIndex(MAX_BACKUP_FILES);
				// The old appender is removed by name before it is closed, so no event reaches a
				// closed appender.
				root.removeAppender(FILE_APPENDER);
				if (current != null) {
					current.close();
				}
				root.addAppender(file);
			} catch (IOException e) {
				Log.e("LogFileConfig", "log file " + logFilePath + " can't be written", e);
			}
		}
	}

	/** Passes log4j events to android.util.Log at the matching priority. */
	public static class LogcatAppender extends AppenderSkeleton {

		@Override
		protected void append(LoggingEvent event) {
			int level = event.getLevel().toInt();
			// Levels map downward: FATAL and ERROR go to ERROR, WARN to WARN, INFO to INFO, and
			// DEBUG and TRACE to DEBUG.
			int priority = level >= Level.ERROR_INT ? Log.ERROR : level >= Level.WARN_INT ? Log.WARN
					: level >= Level.INFO_INT ? Log.INFO : Log.DEBUG;
			String message = layout == null ? String.valueOf(event.getMessage()) : layout.format(event);
			Throwable thrown = event.getThrowableInformation() == null ? null : event.getThrowableInformation().getThrowable();
			// Every line uses the fixed tag "talbevel"; a stack trace, if any, follows the message
			// after a newline.
			Log.println(priority, "talbevel", thrown == null ? message : message + '\n' + Log.getStackTraceString(thrown));
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			// Even though this returns true, append still handles a null layout by printing the
			// raw message.
			return true;
		}
	}
}
