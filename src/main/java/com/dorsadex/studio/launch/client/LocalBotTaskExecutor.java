package com.dorsadex.studio.launch.client;

import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.studio.bot.api.BotTaskExecutor;
import com.dorsadex.studio.bot.api.ExecutionResult;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.launch.mapper.LaunchSettingsConverter;
import com.dorsadex.studio.launch.processor.LaunchPostProcessor;
import com.dorsadex.studio.launch.processor.LaunchPreProcessor;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;

/**
 * Executor of bot tasks in LOCAL mode. Worker that execute tasks is running locally, sends records to locally running
 * bot task executor which sends tasks to the bot's worker.
 * Runs bot launches locally: records go out through the task channel and results come back on
 * the channel's listener thread.
 */
public final class LocalBotTaskExecutor implements BotTaskExecutor, BotTaskExecutorLifecycle {

    private static final Logger logger = LoggerFactory.getLogger(LocalBotTaskExecutor.class);

    private final CancelTasksExecutorService executorService = new CancelTasksExecutorService();

    final WebharvestTaskChannel taskChannel;
    final CachingConnectionFactory connectionFactory;
    final List<LaunchPreProcessor> preProcessors;
    final List<LaunchPostProcessor> postProcessors;
    final LaunchSettingsConverter settingsConverter;
    final long waitTimeoutMs;
    /**
     * Starts at zero so a reset before any launch has nothing to release; each launch replaces it.
     */
    volatile CountDownLatch executionSynchronize = new CountDownLatch(0);
    /**
     * Immutable until a launch puts in a real list; a result arriving before any launch would make
     * add throw.
     */
    volatile List<TaskResult<BotTaskResultData>> executionResults = Collections.emptyList();
    /**
     * Id of the current launch; its task inputs carry it and their results bring it back.
     */
    volatile String launchId;

    /**
     * Creates new instance of {@code LocalBotTaskExecutor} with provided task executor to be used to handle tasks.
     *
     * @param taskChannel out-of-the-box task execution service
     * @param preProcessors launch-specific preprocessors
     * @param postProcessors launch-specific postprocessors
     */
    public LocalBotTaskExecutor(WebharvestTaskChannel taskChannel,
            CachingConnectionFactory connectionFactory,
            Optional<List<LaunchPreProcessor>> preProcessors,
            Optional<List<LaunchPostProcessor>> postProcessors,
            LaunchSettingsConverter settingsConverter,
            long waitTimeoutMs) {
        this.taskChannel = taskChannel;
        this.connectionFactory = connectionFactory;
        this.preProcessors = preProcessors.orElseGet(Collections::emptyList);
        this.postProcessors = postProcessors.orElseGet(Collections::emptyList);
        this.settingsConverter = settingsConverter;
        this.waitTimeoutMs = waitTimeoutMs;
    }

    @Override
    public void start() {
        logger.info("Starting local bot task executor");
        // The listener reads the fields anew on every call and drops results of another launch
        // (a result without a launch id is taken). It reads the list and latch before the launch
        // id, which a launch replaces first, so a late result of an earlier launch never reaches a
        // newer list. The list is not synchronized, so results are taken to arrive on one thread.
        taskChannel.open(taskResult -> {
            List<TaskResult<BotTaskResultData>> results = executionResults;
            CountDownLatch latch = executionSynchronize;
            String resultLaunchId = taskResult.getMetadata().get("_launchId");
            if (resultLaunchId == null || resultLaunchId.equals(launchId)) {
                results.add(taskResult);
                latch.countDown();
            }
        });
        logger.info("Local bot task executor is started");
    }

    @Override
    public void start(Consumer<CachingConnectionFactory> connectionSettings) {
        // Settings are applied before the channels open, so they take effect for the new
        // connections.
        connectionSettings.accept(connectionFactory);
        start();
    }

    @Override
    public void stop() {
        logger.info("Shutting down local bot task executor");
        // Only the worker threads stop; the AMQP channels stay open and isRunning may still return
        // true.
        executorService.shutdown();
        logger.info("Local bot task executor is shut down");
    }

    @Override
    public void reset() {
        // Order: cancel tasks, purge the queues, then release any thread still waiting on the
        // latch.
        executorService.cancelAll();
        taskChannel.clear();
        unblockWaitingThread();
        logger.info("Local bot task executor is reset");
    }

    @Override
    public boolean isRunning() {
        return taskChannel.isActive();
    }

    @Override
    public ExecutionResult execute(LaunchSettings settings) {
        try {
            // Blocks the caller until the launch ends or times out; a timeout returns a FAILED
            // result instead of throwing.
            return executorService.submit(newTaskOf(settings)).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Thread was interrupted while waiting for bot task to be executed", e);
        } catch (ExecutionException e) {
            throw new IllegalStateException("Unexpected execution exception", e);
        }
    }

    @Override
    public Future<ExecutionResult> executeAsync(LaunchSettings settings) {
        return executorService.submit(newTaskOf(settings));
    }

    CancelTasksExecutorService getExecutorService() {
        return executorService;
    }

    private Callable<ExecutionResult> newTaskOf(LaunchSettings settings) {
        return new LocalBotTaskExecutorTask(this, settings, settingsConverter, waitTimeoutMs);
    }

    /**
     * countDown on a latch that is already zero does nothing, so the loop always ends.
     */
    private void unblockWaitingThread() {
        // execution is conceptually aborted, send notification, so waiting thread is not blocked anymore
        while (executionSynchronize.getCount() > 0) {
            executionSynchronize.countDown();
        }
    }
}
