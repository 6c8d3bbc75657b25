/*
 * Turns start events into thread-pool work: it implements all four sync subscriber interfaces, but
 * only startWorker, startNetworkHit and startInternalNetworkHit act, and the other callbacks are
 * empty. Worker services go to the shared DataSaveThreadPool, while network and internal network
 * services both go through dispatchToThreadPool. That method picks HandlerServiceThreadPool for
 * services flagged as UI-thread and ServiceThreadPool otherwise. Before each submission the chosen
 * pool is rebuilt if it was shut down, and its thread factory may be swapped to set the priority
 * of threads created later; the service object itself is the Runnable that runs.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;

import app.shared.core.threadpool.BackgroundThreadFactory;
import app.shared.core.threadpool.DataSaveThreadPool;
import app.shared.core.threadpool.HandlerServiceThreadPool;
import app.shared.core.threadpool.ServiceThreadPool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class SyncQueueManager implements ISyncSubscriber,
		ISyncNetworkSubscriber, ISyncWorkerSubscriber,
		ISyncInternalNetworkSubscriber {

	public static SyncQueueManager instance = null;

	public SyncQueueManager() {
		init();
	}

	/**
	 * Created lazily on first call and then reused; init does nothing, so the instance holds no
	 * state of its own.
	 */
	public static SyncQueueManager getInstance() {
		if (instance == null) {
			instance = new SyncQueueManager();
		}
		return instance;
	}

	public void init() {
	}

	@Override
	public void syncStarted(boolean isPriorSync,Context context) {

	}

	@Override
	public void setSyncScheduleTime(long time) {

	}
	@Override
	public void syncSucceed(boolean isPriorSync,Context context,String day){

	}

	@Override
	public void syncInteruppted(boolean isPriorSync,Context context,String day) {

	}

	@Override
	public void startInternalNetworkHit(INetworkService pService) {
	
		dispatchToThreadPool(pService);
	}

	@Override
	public void startWorker(final  ISyncWorkerService pService, boolean isPriorSync) {

		// If the pool singleton is null, the service is not run and no worker event is fired.
		DataSaveThreadPool oTeacherClassDataSavePool = DataSaveThreadPool.getInstance();

		if (oTeacherClassDataSavePool != null) {

			// A shut down pool cannot accept tasks, so it is replaced with a fixed pool of 6
			// threads, a 10-second keep-alive and an unbounded queue, reusing the pool's own
			// factory and rejection handler. With an unbounded queue the pool never grows beyond
			// its 6 core threads, and extra services wait in the queue.
			if (oTeacherClassDataSavePool.threadPool.isShutdown()
					|| oTeacherClassDataSavePool.threadPool.isTerminated()) {

				Runtime.getRuntime().availableProcessors();
				oTeacherClassDataSavePool.threadPool = new ThreadPoolExecutor(6, 6, 10, TimeUnit.SECONDS,
						new LinkedBlockingQueue<Runnable>(),
						oTeacherClassDataSavePool.threadFactory,
						oTeacherClassDataSavePool.rejectionHandler);

			}
		
			// ThreadPoolExecutor applies a new factory only to threads it creates afterwards, so a
			// prior service may still run on an existing thread. A non-prior call does not restore
			// the earlier factory, so the high-priority factory stays in place for later threads.
			if (isPriorSync) {
				BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
						"DemoPool-Thread",
						new AtomicLong(0), false,
						Thread.MAX_PRIORITY);
				oTeacherClassDataSavePool.threadPool.setThreadFactory(oBackgroundThreadFactory);
			}

			oTeacherClassDataSavePool.threadPool.execute(pService);

		}
	}

	@Override
	public void startNetworkHit(INetworkService pService) {
		
		dispatchToThreadPool(pService);
		
	}
	/**
	 * Dispatch the service to thread pool, it will check for service type and
	 * assign the priority according these.
	 */
	public final void dispatchToThreadPool(INetworkService pService) {

		// The UI-thread flag chooses the pool: a 2-thread HandlerServiceThreadPool for UI-flagged
		// services and a 6-thread ServiceThreadPool for the rest; when the chosen singleton is
		// null, the service is not run.
		if (pService.isUIThread() == true) {
			HandlerServiceThreadPool oHandlerServiceThreadPool = HandlerServiceThreadPool.getInstance();
			if (oHandlerServiceThreadPool != null) {

				boolean isPrior = pService.isPrior();
				boolean isUIThread = pService.isUIThread();

				oHandlerServiceThreadPool.logger.warn(oHandlerServiceThreadPool.threadPool + " UI thread pool is ===  Before add Thread UI");
				if (oHandlerServiceThreadPool.threadPool.isShutdown()
						|| oHandlerServiceThreadPool.threadPool.isTerminated()) {

					/**
					 *  This will reset the service thread pool to default state.
					 */
					Runtime.getRuntime().availableProcessors();
					oHandlerServiceThreadPool.threadPool = new ThreadPoolExecutor(2, 2,
							10, TimeUnit.SECONDS,
							new LinkedBlockingQueue<Runnable>(),
							oHandlerServiceThreadPool.threadFactory,
							oHandlerServiceThreadPool.rejectionHandler);

				}

				// isUIThread is read again from the service; while it reports true, threads
				// created from here on get MAX_PRIORITY (10).
				if (isUIThread) {
					BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
							"DemoPool-Thread",
							new AtomicLong(0), false, Thread.MAX_PRIORITY);
					oHandlerServiceThreadPool.threadPool
							.setThreadFactory(oBackgroundThreadFactory);
				} else {
					if (isPrior) {
						BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
								"DemoPool-Thread",
								new AtomicLong(0), false,
								Thread.MAX_PRIORITY - 5);
						oHandlerServiceThreadPool.threadPool
								.setThreadFactory(oBackgroundThreadFactory);
					} else {
						BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
								"DemoPool-Thread",
								new AtomicLong(0), false, Thread.MIN_PRIORITY);
						oHandlerServiceThreadPool.threadPool
								.setThreadFactory(oBackgroundThreadFactory);
					}
				}
            
				oHandlerServiceThreadPool.threadPool.execute(pService);
				oHandlerServiceThreadPool.logger.warn(oHandlerServiceThreadPool.threadPool + " UI thread pool is ==== After adding thread UI");
 
			}
		} else {
			ServiceThreadPool oServiceThreadPool = ServiceThreadPool
					.getInstance();
			if (oServiceThreadPool != null) {

				boolean isPrior = pService.isPrior();
				boolean isUIThread = pService.isUIThread();

				oServiceThreadPool.logger.warn(oServiceThreadPool.threadPool + " thread pool is ===  Before add Thread");
				if (oServiceThreadPool.threadPool.isShutdown()
						|| oServiceThreadPool.threadPool.isTerminated()) {

					/**
					 * This will reset the service thread pool to default state.
					 */
					Runtime.getRuntime().availableProcessors();
					oServiceThreadPool.threadPool= new ThreadPoolExecutor(6, 6, 10,
							TimeUnit.SECONDS,
							new LinkedBlockingQueue<Runnable>(),
							oServiceThreadPool.threadFactory,
							oServiceThreadPool.rejectionHandler);

				}

				if (isUIThread) {
					BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
							"DemoPool-Thread",
							new AtomicLong(0), false, Thread.MAX_PRIORITY);
					oServiceThreadPool.threadPool.setThreadFactory(oBackgroundThreadFactory);
				} else {
					// Prior non-UI services get MAX_PRIORITY - 5, that is 10 - 5 = 5, and the
					// others get MIN_PRIORITY (1). Each call installs a new factory whose counter
					// starts at 0, and it only affects threads created after the swap.
					if (isPrior) {
						BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
								"DemoPool-Thread",
								new AtomicLong(0), false,
								Thread.MAX_PRIORITY - 5);
						oServiceThreadPool.threadPool
								.setThreadFactory(oBackgroundThreadFactory);
					} else {
						BackgroundThreadFactory oBackgroundThreadFactory = new BackgroundThreadFactory(
								"DemoPool-Thread",
								new AtomicLong(0), false, Thread.MIN_PRIORITY);
						oServiceThreadPool.threadPool
								.setThreadFactory(oBackgroundThreadFactory);
					}
				}

				// execute returns at once; the service runs later on a pool thread, behind any
				// services already queued.
				oServiceThreadPool.threadPool.execute(pService);
				oServiceThreadPool.logger.warn(oServiceThreadPool.threadPool + " thread pool is ==== After adding thread");
			}
		}
	}

	@Override
	public void networkSucceed(ISyncWorkerService pService) {

	}

	@Override
	public void networkFailed(INetworkService pService) {

	}

	@Override
	public void workerSucceed(ISyncWorkerService pService) {

	}

	@Override
	public void workerFailed(ISyncWorkerService pService) {

	}

	@Override
	public void updateFileProgress(INetworkService pService, boolean flag) {

	}

	@Override
	public void setSyncHighScheduleTime(Context context) {

	}

	@Override
	public synchronized void internalNetworkSucceed(INetworkService pService) {

	}

	@Override
	public void internalNetworkFailed(INetworkService pService) {

	}


}
