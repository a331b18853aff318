package com.dorsadex.studio.launch.client;

import com.dorsadex.spa.bot.bep.input.CTTaskInputData;
import com.dorsadex.studio.bot.api.ExecutionResult;
import com.dorsadex.studio.bot.model.ExecutionStatus;
import com.dorsadex.studio.bot.model.LaunchSettings;
import com.dorsadex.studio.launch.mapper.LaunchSettingsConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One launch: turns the settings into task inputs, sends them and waits for one result per input.
 */
final class LocalBotTaskExecutorTask implements Callable<ExecutionResult> {

    private static final Logger logger = LoggerFactory.getLogger(LocalBotTaskExecutorTask.class);

    private final LocalBotTaskExecutor executor;
    private final LaunchSettings settings;
    private final LaunchSettingsConverter settingsConverter;
    private final long waitTimeoutMs;

    LocalBotTaskExecutorTask(LocalBotTaskExecutor executor, LaunchSettings settings,
            LaunchSettingsConverter settingsConverter, long waitTimeoutMs) {
        this.executor = executor;
        this.settings = settings;
        this.settingsConverter = settingsConverter;
        this.waitTimeoutMs = waitTimeoutMs;
    }

    @Override
    public ExecutionResult call() {
        List<CTTaskInputData> taskInputs = settingsConverter.convert(settings);
        String launchId = UUID.randomUUID().toString();
        // Each input names its launch, so results of an earlier launch that come late are not
        // counted; the id is replaced before the list and latch (see the executor's listener).
        taskInputs.forEach(taskInput -> taskInput.put("launchId", launchId));
        executor.launchId = launchId;
        // Replaces the shared list and latch before anything is sent, so the listener cannot count
        // a result against an old latch. Zero inputs give a latch that is already open.
        executor.executionResults = new ArrayList<>(taskInputs.size());
        executor.executionSynchronize = new CountDownLatch(taskInputs.size());

        // A new random launch id is written into the caller's settings before the preprocessors
        // see them.
        settings.setLaunchId(launchId);
        executor.preProcessors.forEach(processor -> processor.execute(settings));

        // send records, get execution results asynchronously
        taskInputs.forEach(executor.taskChannel::sendTask);
        // The wait ends when every input has a result, on timeout, or when reset releases the
        // latch.
        boolean allTasksCompleted = waitForExecution();

        // process and return execution results
        ExecutionResult result = getExecutionResult(allTasksCompleted);
        executor.postProcessors.forEach(processor -> processor.execute(result));
        return result;
    }

    private boolean waitForExecution() {
        try {
            logger.info("Waiting for bot task inputs to be completed, wait timeout: {} ms", waitTimeoutMs);
            // Returns false on timeout; results received so far are kept.
            return executor.executionSynchronize.await(waitTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Thread was interrupted while waiting for bot task to be executed", e);
        }
    }

    private ExecutionResult getExecutionResult(boolean allTasksCompleted) {
        if (allTasksCompleted) {
            return new LocalExecutionResult(executor.executionResults, settings);
        }
        logger.error("Waiting time elapsed: all bot task inputs were not completed in {} ms", waitTimeoutMs);
        // Partial results still count as FAILED; results that come in after the timeout, before
        // the next launch, are added to a list this result already copied.
        return new LocalExecutionResult(executor.executionResults, settings, ExecutionStatus.FAILED);
    }
}
