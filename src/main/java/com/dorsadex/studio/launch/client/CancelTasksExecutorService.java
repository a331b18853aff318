package com.dorsadex.studio.launch.client;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Executor service with the ability to cancel all submitted tasks. Tracks currently executing tasks, stops any
 * possible executions.
 */
final class CancelTasksExecutorService {

    /**
     * Single thread, so submitted launches run strictly one after another; they share the
     * executor's latch and result list.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Submitted tasks; completed ones are removed periodically
     */
    private final ConcurrentLinkedQueue<Future> tasks = new ConcurrentLinkedQueue<>();

    private final ScheduledExecutorService cleanupScheduler = Executors.newSingleThreadScheduledExecutor();

    CancelTasksExecutorService() {
        // Finished futures are dropped once a minute.
        this(1, TimeUnit.MINUTES);
    }

    /**
     * The cleanup scheduler stops with {@link #shutdown()}, and its first run comes only after one
     * full period.
     */
    CancelTasksExecutorService(long period, TimeUnit timeUnit) {
        cleanupScheduler.scheduleAtFixedRate(this::cleanDoneTasks, period, period, timeUnit);
    }

    /**
     * Cancel first so a running task is interrupted; shutdown alone would let it finish.
     */
    void shutdown() {
        cancelAll();
        executor.shutdown();
        cleanupScheduler.shutdown();
    }

    <T> Future<T> submit(Callable<T> task) {
        final Future<T> future = executor.submit(task);
        tasks.add(future);
        return future;
    }

    void cleanDoneTasks() {
        tasks.removeIf(Future::isDone);
    }

    /**
     * Interrupts running tasks and drops queued ones; the executor itself stays usable, unlike
     * after shutdown.
     */
    void cancelAll() {
        tasks.forEach(future -> future.cancel(true));
        tasks.clear();
    }

    Queue<Future> getTasks() {
        return tasks;
    }
}
