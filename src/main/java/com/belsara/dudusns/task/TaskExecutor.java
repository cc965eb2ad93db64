/*
 * Provides one process-wide fixed thread pool for background Runnables, created lazily on the
 * first getInstance call.
 */
package com.belsara.dudusns.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {

    private static volatile TaskExecutor instance;
    /**
     * The pool size is twice the core count plus one. For example, 4 cores give 9 threads.
     */
    private int threadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);

    public static TaskExecutor getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field creates the instance at most once, even
            // when threads race on the first call.
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }
    private TaskExecutor() {
    }

    public void execute(Runnable runnable) {
        // Null tasks are silently ignored rather than passed to the pool.
        if (runnable != null) {
        	executor.execute(runnable);
        }
    }
    
}
