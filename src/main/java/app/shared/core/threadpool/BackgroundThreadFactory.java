package app.shared.core.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the sync pools' threads: named "name-N" from the shared counter, daemon or not, with the
 * given priority.
 */
public class BackgroundThreadFactory implements ThreadFactory {

	public final String name;
	public final AtomicLong count;
	public final boolean daemon;
	public final int priority;

	public BackgroundThreadFactory(String name, AtomicLong count, boolean daemon, int priority) {
		this.name = name;
		this.count = count;
		this.daemon = daemon;
		this.priority = priority;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
		thread.setDaemon(daemon);
		thread.setPriority(priority);
		return thread;
	}
}
