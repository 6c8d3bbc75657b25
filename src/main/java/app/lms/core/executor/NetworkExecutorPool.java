package app.lms.core.executor;

import app.shared.core.threadpool.ServiceThreadPool;

import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

/**
 * The executor that runs the network hits of a sync run (the service thread pool). SyncManager
 * logs its queue and shuts it down when the run ends; the next hit rebuilds the pool.
 */
public class NetworkExecutorPool {

	public static NetworkExecutorPool instance;
	public ThreadPoolExecutor executor;
	public Logger logger = Logger.getLogger(NetworkExecutorPool.class);

	public static synchronized NetworkExecutorPool getInstance() {
		if (instance == null) {
			instance = new NetworkExecutorPool();
		}
		instance.executor = ServiceThreadPool.getInstance().threadPool;
		return instance;
	}

	/** Lets the queued hits finish and takes no new ones. */
	public void shutdown() {
		executor.shutdown();
	}
}
