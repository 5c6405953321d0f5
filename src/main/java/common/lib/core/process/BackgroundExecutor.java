/*
 * Wraps a fixed-size thread pool behind Executor: execute hands each command to the pool, which
 * queues it without bound while all threads are busy. Threads are named with a rising counter, are
 * daemons and run one step below normal priority.
 */
package common.lib.core.process;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor the start-up groups run their async hooks on: a small pool of background daemon
 * threads, shared by both groups.
 */
public class BackgroundExecutor implements Executor {

    /**
     * Between 2 and 4 threads: 1 core gives 2, 3 cores give 3, 8 cores give 4.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private final ExecutorService pool;

    public BackgroundExecutor() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread thread = new Thread(runnable, "startup-bg-" + count.incrementAndGet());
                thread.setDaemon(true);
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        // Idle threads, core ones included, end after 30 seconds, so the pool holds no threads
        // between bursts of work.
        executor.allowCoreThreadTimeOut(true);
        this.pool = executor;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        pool.execute(command);
    }
}
