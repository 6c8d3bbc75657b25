package app.lms.core.executor;

import app.shared.core.threadpool.DataSaveThreadPool;

import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

/**
 * The executor that runs the workers of a sync run (the data save thread pool). SyncManager
 * logs its queue and shuts it down when the run ends; the next worker rebuilds the pool.
 */
public class WorkerExecutorPool {

	public static WorkerExecutorPool instance;
	public ThreadPoolExecutor executor;
	public Logger logger = Logger.getLogger(WorkerExecutorPool.class);

	public static synchronized WorkerExecutorPool getInstance() {
		if (instance == null) {
			instance = new WorkerExecutorPool();
		}
		instance.executor = DataSaveThreadPool.getInstance().threadPool;
		return instance;
	}

	/** Lets the queued workers finish and takes no new ones. */
	public void shutdown() {
		executor.shutdown();
	}
}
