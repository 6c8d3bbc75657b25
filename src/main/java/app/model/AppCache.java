/*
 * Holds one process-wide cache of session states keyed by id, created on the first getInstance
 * call. Building it first configures file logging at a path under the internal storage folder,
 * then creates the concurrent session map. Callers should reach it through getInstance so that all
 * of them share the same map. putSession does nothing for a null id or session.
 */
package app.model;

import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import app.log.LogFileConfig;

public class AppCache {
  public static AppCache instance = null;
  public ConcurrentHashMap<String, SessionState> sessions =null;

  public AppCache() {
    LogFileConfig loggerFile = new LogFileConfig();
    loggerFile.logFilePath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
        + File.separator + ApplicationConstant.LOG_FILE_NAME;
    loggerFile.configure();
    Logger.getLogger(ApplicationUtil.class);
    sessions=new ConcurrentHashMap<String, SessionState>();
  }
  /**
   * Synchronized so two threads racing on the first call cannot both build an instance and
   * configure logging twice.
   */
  public static synchronized AppCache getInstance() {
    if (instance == null) {
      instance = new AppCache();
    }
    return instance;
  }
  public void putSession(String id, SessionState session) {
    // ConcurrentHashMap throws NullPointerException for null keys or values, so this guard turns
    // such calls into silent no-ops instead.
    if (sessions != null && id!=null && session != null) {
      sessions.put(id, session);
    }
  }
  public ConcurrentHashMap<String, SessionState> getSessions() {
    return sessions;
  }
}
