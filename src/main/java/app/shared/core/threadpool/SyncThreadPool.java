package app.shared.core.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

/**
 * A fixed pool with an unbounded queue, as SyncQueueManager rebuilds it after a shutdown. A task
 * that reaches the pool after its shutdown is not lost: it runs on a thread of its own.
 */
public class SyncThreadPool {

	public ThreadPoolExecutor threadPool;
	public ThreadFactory threadFactory;
	public RejectedExecutionHandler rejectionHandler;
	public Logger logger;

	public SyncThreadPool(String name, int threads) {
		logger = Logger.getLogger(getClass());
		threadFactory = new BackgroundThreadFactory(name, new AtomicLong(0), false, Thread.NORM_PRIORITY);
		rejectionHandler = new RejectedExecutionHandler() {
			@Override
			public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
				logger.warn("task " + task + " reached the stopped pool " + executor + ", it runs on its own thread");
				threadFactory.newThread(task).start();
			}
		};
		threadPool = new ThreadPoolExecutor(threads, threads, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), threadFactory, rejectionHandler);
	}
}
