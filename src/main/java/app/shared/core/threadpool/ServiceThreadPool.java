package app.shared.core.threadpool;

/**
 * Runs the network hits of the sync services. One pool per process, 6 threads.
 */
public class ServiceThreadPool extends SyncThreadPool {

	public static ServiceThreadPool instance;

	public ServiceThreadPool() {
		super("Service", 6);
	}

	public static synchronized ServiceThreadPool getInstance() {
		if (instance == null) {
			instance = new ServiceThreadPool();
		}
		return instance;
	}
}
