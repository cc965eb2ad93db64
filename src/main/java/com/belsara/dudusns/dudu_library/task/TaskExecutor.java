/*
 * Executor backed by a ThreadPoolExecutor that is recreated when missing or shut down, with a
 * queue ordered by priority and then by submission order. execute wraps each command in a
 * PrioritizedRunnable with priority 0, so the queue runs commands first in, first out. Commands
 * arriving while no live pool exists are dropped. SYNC_EXECUTOR runs commands on the caller's
 * thread instead.
 */
package com.belsara.dudusns.dudu_library.task;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor implements Executor {

	public static final Executor SYNC_EXECUTOR = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			runnable.run();
		}
	};

	/**
	 * 3 core threads, at most 5, a 30 second idle keep-alive, and core threads allowed to time
	 * out.
	 */
	public static PoolConfig DEFAULT_CONFIG = new PoolConfig(3, 5, 30000, true);

	private final String name;

	private ExecutorService pool;
	private final PoolConfig config;

    /**
     * The casts hold because enqueue is only reached from execute, which always wraps the command.
     */
    Comparator<Runnable> priorityComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable left, Runnable right) {
            return comparePrioritized(left, right);
        }

        public int comparePrioritized(Runnable left, Runnable right) {
            return PrioritizedRunnable.comparePriority((PrioritizedRunnable) left,
                (PrioritizedRunnable) right);
        }
    };

	public TaskExecutor(String name, PoolConfig poolConfig) {
		this(name, poolConfig, true);
	}

	public TaskExecutor(String name, PoolConfig poolConfig, boolean startAtOnce) {
		this.name = name;
		this.config = poolConfig;
		if (startAtOnce) {
			ensurePool();
		}
	}

	public void ensurePool() {
		synchronized (this) {
			// Builds a new pool when none exists or the previous one was shut down.
			if (pool == null || pool.isShutdown()) {
				pool = createPool(config);
			}
		}
	}

	@Override
	public void execute(Runnable command) {
		enqueue(new PrioritizedRunnable(command, 0));
	}

	private void enqueue(Runnable task) {
		synchronized (this) {
			if (pool != null && !pool.isShutdown()) {
				pool.execute(task);
			}
		}
	}

	private ExecutorService createPool(PoolConfig poolConfig) {
		// Because PriorityBlockingQueue is unbounded, ThreadPoolExecutor queues work once coreSize
		// threads exist instead of growing toward maxSize.
		ThreadPoolExecutor p = new ThreadPoolExecutor(poolConfig.coreSize, poolConfig.maxSize,
				poolConfig.keepAliveMillis, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(11, priorityComparator),
				new NamedThreadFactory(name), new ThreadPoolExecutor.DiscardPolicy());
		applyCoreTimeout(p, poolConfig.allowCoreTimeout);
		return p;
	}

	private static class PrioritizedRunnable implements Runnable {

        /**
         * Shared across all instances and guarded by the class lock, so the sequence numbers give
         * one global submission order.
         */
        private static int sequenceCounter = 0;
        private int sequence;
        private Runnable task;
        private int priority;

        public PrioritizedRunnable(Runnable task, int priority) {
            synchronized (PrioritizedRunnable.class) {
                this.sequence = sequenceCounter++;
            }
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            if (this.task != null) this.task.run();
        }

        /**
         * Higher priority sorts first, then lower sequence: priorities 5 and 0 give -5, so the 5
         * runs first.
         */
        public static final int comparePriority(PrioritizedRunnable r1, PrioritizedRunnable r2) {
            return r1.priority != r2.priority ? r2.priority - r1.priority : r1.sequence
                - r2.sequence;
        }
    }

	private static final void applyCoreTimeout(ThreadPoolExecutor p, boolean allow) {
		// allowCoreThreadTimeOut exists only from API level 9, so older devices keep their core
		// threads.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setAllowCoreTimeout(p, allow);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static final void setAllowCoreTimeout(ThreadPoolExecutor p, boolean allow) {
		p.allowCoreThreadTimeOut(allow);
	}

	public static class PoolConfig {
		public int coreSize;
		public int maxSize;
		public int keepAliveMillis;
		public boolean allowCoreTimeout;

		public PoolConfig(int coreSize, int maxSize, int keepAliveMillis, boolean allowCoreTimeout) {
			this.coreSize = coreSize;
			this.maxSize = maxSize;
			this.keepAliveMillis = keepAliveMillis;
			this.allowCoreTimeout = allowCoreTimeout;
		}
	}

	static class NamedThreadFactory implements ThreadFactory {

		private final AtomicInteger counter = new AtomicInteger(1);
		private final ThreadGroup group;
		private final String prefix;

		NamedThreadFactory(String prefix) {
			SecurityManager s = System.getSecurityManager();
			// Threads join the security manager's group when one is installed, and otherwise the
			// creating thread's group.
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			this.prefix = prefix + "#";
		}

		@Override
		public Thread newThread(Runnable r) {
			// Names run prefix#1, prefix#2 and so on; daemon status and priority are reset because
			// new threads inherit them from their creator.
			Thread t = new Thread(group, r, prefix + counter.getAndIncrement(), 0);
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}

}
