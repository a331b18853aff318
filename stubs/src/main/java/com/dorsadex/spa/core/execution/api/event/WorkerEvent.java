/*
 * Replacement for the execution client's WorkerEvent, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.event;

import java.util.Map;

/**
 * An event a worker sent while it ran a task.
 *
 * @param <T> type of the event data
 */
public class WorkerEvent<T> {

    private final T data;
    private final long time;
    private final Map<String, Object> headers;

    public WorkerEvent(T data, long time, Map<String, Object> headers) {
        this.data = data;
        this.time = time;
        this.headers = headers;
    }
}
