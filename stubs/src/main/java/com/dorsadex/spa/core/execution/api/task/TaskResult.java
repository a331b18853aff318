/*
 * Replacement for the execution client's TaskResult, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the worker returns for one task: data on success, an error on failure, and metadata.
 *
 * @param <T> type of the data
 */
public class TaskResult<T> {

    private final T data;
    private final TaskStatus status;
    private final TaskError error;
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public TaskResult(T data, TaskStatus status, TaskError error) {
        this.data = data;
        this.status = status;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public TaskError getError() {
        return error;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void addMetadata(String key, String value) {
        metadata.put(key, value);
    }
}
