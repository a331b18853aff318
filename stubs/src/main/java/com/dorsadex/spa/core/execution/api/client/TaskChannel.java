/*
 * Replacement for the execution client's TaskChannel, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.client;

import com.dorsadex.spa.core.execution.api.task.TaskInput;

/**
 * The open channel that task inputs are sent to the worker on.
 *
 * @param <T> type of the task data
 */
public interface TaskChannel<T> {

    void sendTask(TaskInput<T> taskInput);
}
