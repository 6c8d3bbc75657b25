package app.shared.core.threadpool;

/**
 * Runs the sync workers (the save phase of a worker). One pool per process, 6 threads.
 */
public class DataSaveThreadPool extends SyncThreadPool {

	public static DataSaveThreadPool instance;

	public DataSaveThreadPool() {
		super("DataSave", 6);
	}

	public static synchronized DataSaveThreadPool getInstance() {
		if (instance == null) {
			instance = new DataSaveThreadPool();
		}
		return instance;
	}
}
