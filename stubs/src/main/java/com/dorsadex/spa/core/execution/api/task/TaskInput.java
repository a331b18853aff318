/*
 * Replacement for the execution client's TaskInput, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.task;

/**
 * A task for the worker: its type, title and data.
 *
 * @param <T> type of the data
 */
public class TaskInput<T> {

    private final String type;
    private final String title;
    private final T data;

    public TaskInput(String type, String title, T data) {
        this.type = type;
        this.title = title;
        this.data = data;
    }
}
