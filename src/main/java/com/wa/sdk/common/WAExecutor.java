/*
 * Provides one shared fixed pool of 16 threads for background work. getInstance creates it under
 * the class lock, and tasks submitted while all threads are busy wait in the queue.
 */
package com.wa.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class WAExecutor {
    private static WAExecutor mInstance = null;
    private static final int THREAD_POOL_SIZE = 16;
    private final ExecutorService mExecutorService;

    private WAExecutor() {
        mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        });
    }

    public static WAExecutor getInstance() {
        synchronized (WAExecutor.class) {
            if (mInstance == null) {
                mInstance = new WAExecutor();
            }
            return mInstance;
        }
    }

    /**
     * submit wraps the task in a Future that is discarded, so an exception thrown by the task is
     * not reported anywhere.
     */
    public synchronized void addExecTask(Runnable runnable) {
        mExecutorService.submit(runnable);
    }
}
