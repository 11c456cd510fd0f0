/*
 * A ThreadPoolExecutor that holds a PowerManager wake lock while tasks run. beforeExecute acquires
 * it if not held, and afterExecute releases it when the finishing task is the last outstanding
 * one, then calls the onAllTasksCompleted hook. The submit overrides wrap tasks in WakeFutureTask,
 * which keeps the Runnable so that a UrlLoader.LoadTask gets its own beforeExecute and
 * afterExecute calls. wakeLockGuard serializes acquire and release across worker threads.
 */
package app.net;

import android.os.PowerManager;

import com.zaltevel.accountant369.framework.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WakeThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * May be null; then no locking happens but the LoadTask hooks still run.
	 */
	PowerManager.WakeLock wakeLock;
	String tag = getClass().getSimpleName();
	private final Object wakeLockGuard = new Object();

	public WakeThreadPoolExecutor(PowerManager.WakeLock wakeLock, int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		this.wakeLock = wakeLock;
	}

	public WakeThreadPoolExecutor(PowerManager.WakeLock wakeLock, int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
		this.wakeLock = wakeLock;
	}

	public WakeThreadPoolExecutor(PowerManager.WakeLock wakeLock, int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
		this.wakeLock = wakeLock;
	}

	public WakeThreadPoolExecutor(PowerManager.WakeLock wakeLock, int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
		this.wakeLock = wakeLock;
	}

	/**
	 * Wraps in WakeFutureTask instead of the default FutureTask so that the execute hooks can
	 * reach the original Runnable.
	 */
	@Override
	public Future<?> submit(Runnable task) {
		if (task == null)
			throw new NullPointerException();
		WakeFutureTask<Object> ftask = new WakeFutureTask<Object>(task, null);
		execute(ftask);
		return ftask;
	}

	@Override
	public <T> Future<T> submit(Runnable task, T result) {
		if (task == null)
			throw new NullPointerException();
		WakeFutureTask<T> ftask = new WakeFutureTask<T>(task, result);
		execute(ftask);
		return ftask;
	}

	/**
	 * Callable tasks leave the runnable field null, so they get no LoadTask hooks.
	 */
	@Override
	public <T> Future<T> submit(Callable<T> task) {
		if (task == null)
			throw new NullPointerException();
		WakeFutureTask<T> ftask = new WakeFutureTask<T>(task);
		execute(ftask);
		return ftask;
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		synchronized (wakeLockGuard) {
			if (wakeLock != null && !wakeLock.isHeld()) {
				wakeLock.acquire();
				LogUtil.info(tag, "wakelock acquire.");
			}
		}

		Runnable runnable = null;
		// Runnables passed straight to execute() are not WakeFutureTask and skip the LoadTask
		// hook.
		if (r instanceof WakeFutureTask) {
			runnable = ((WakeFutureTask<Object>) r).runnable;
		}
		if (runnable != null && runnable instanceof UrlLoader.LoadTask) {
			UrlLoader.LoadTask loadTask = (UrlLoader.LoadTask) runnable;
			if (loadTask != null) {
				loadTask.beforeExecute();
			}
		}
		super.beforeExecute(t, r);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);

		Runnable runnable = null;
		if (r instanceof WakeFutureTask) {
			runnable = ((WakeFutureTask<Object>) r).runnable;
		}
		if (runnable != null && runnable instanceof UrlLoader.LoadTask) {
			UrlLoader.LoadTask loadTask = (UrlLoader.LoadTask) runnable;
			if (loadTask != null) {
				loadTask.afterExecute();
			}
		}

		LogUtil.info(tag, "afterExecute actcount=" + getActiveCount() + ",taskcount=" + getTaskCount() + ",completeCount="
				+ getCompletedTaskCount());
		// Checking and releasing under the same guard as acquire keeps a concurrent beforeExecute
		// from interleaving between the check and the release.
		synchronized (wakeLockGuard) {
			if (isLastTask()) {
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
					LogUtil.info(tag, "all tasks are completed, release wakelock.");
					onAllTasksCompleted();
				}
			}
		}
	}
	
	/**
	 * Empty hook for subclasses, run on the worker thread after the release and only when the lock
	 * was held.
	 */
	protected void onAllTasksCompleted() {
		
	}

	/**
	 * ThreadPoolExecutor counts a task as completed only after afterExecute returns, so a
	 * difference of 1 means the finishing task is the only one left; for example 5 tasks with 4
	 * completed gives 1.
	 */
	private boolean isLastTask() {
		long complete = getCompletedTaskCount();
		return getTaskCount() - complete <= 1;
	}

	static final class WakeFutureTask<V> extends FutureTask<V> {
		V result = null;
		Runnable runnable = null;
		Callable<V> callable = null;

		public WakeFutureTask(Runnable runnable, V result) {
			super(runnable, result);
			this.runnable = runnable;
			this.result = result;
		}

		public WakeFutureTask(Callable<V> callable) {
			super(callable);
			this.callable = callable;
		}

		/**
		 * A task cancelled before a worker picks it up is only logged, not run.
		 */
		@Override
		public void run() {
			if (!isCancelled()) {
				super.run();
			} else {
				LogUtil.info("WakeThreadPoolExecutor", "Task " + getClass().getSimpleName() + " isCancelled!");
			}
		}
	}
}
