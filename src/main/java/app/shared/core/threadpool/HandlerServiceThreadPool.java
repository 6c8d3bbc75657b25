package app.shared.core.threadpool;

/**
 * Runs the network hits that a screen starts (services flagged as UI thread). One pool per process, 2 threads.
 */
public class HandlerServiceThreadPool extends SyncThreadPool {

	public static HandlerServiceThreadPool instance;

	public HandlerServiceThreadPool() {
		super("HandlerService", 2);
	}

	public static synchronized HandlerServiceThreadPool getInstance() {
		if (instance == null) {
			instance = new HandlerServiceThreadPool();
		}
		return instance;
	}
}
