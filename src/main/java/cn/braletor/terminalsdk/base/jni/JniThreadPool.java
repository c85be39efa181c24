/*
 * Runs submitted tasks on one shared pool, reached through ThreadPoolHolder.
 */
package cn.braletor.terminalsdk.base.jni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.braletor.terminalsdk.base.utils.LogUtil;

public class JniThreadPool {

	private static final int CORE_POOL_SIZE = 3;
	
	private static final int MAX_POOL_SIZE = 5;
	
	private ExecutorService executor;
	
	private static final String TAG = "ThreadExecutor";
	
	JniThreadPool() {
		// The LinkedBlockingQueue is unbounded and in practice never fills, so the pool stays at
		// its 3 core threads and MAX_POOL_SIZE and the 30-second idle timeout never take effect.
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		if (executor == null) {
			executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}
	}
	
	public void execute(Runnable command) {
		if (command != null) {
			// submit wraps the task in a Future that is thrown away, so any exception the task
			// throws stays in that Future and is never logged.
			executor.submit(command);
		} else {
			LogUtil.error(TAG, "can't excute null runnable !!!");
		}
	}
	
	public void shutdown() {
		// shutdownNow interrupts running tasks and drops queued ones; any later execute is
		// rejected with RejectedExecutionException.
		executor.shutdownNow();
	}
	
	public static JniThreadPool getInstance() {
		return ThreadPoolHolder.instance;
	}
	
}
