/*
 * Logs each received task result at debug level with its status and its "_taskName" metadata
 * entry, and for FAILED results also logs the error's stack trace at error level.
 */
package com.dorsadex.studio.launch.client;

import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;

import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class TaskResultsLogger implements Consumer<TaskResult<BotTaskResultData>> {

    private static final Logger logger = LoggerFactory.getLogger(TaskResultsLogger.class);

    @Override
    public void accept(TaskResult<BotTaskResultData> taskResult) {
        TaskStatus status = taskResult.getStatus();
        // String.valueOf turns a missing name into the text "null" instead of throwing.
        String taskName = String.valueOf(taskResult.getMetadata().get("_taskName"));
        logger.debug("{}: '{}'", status, taskName);
        if (status == TaskStatus.FAILED) {
            logger.error(taskResult.getError().getStackTrace());
        }
    }
}
