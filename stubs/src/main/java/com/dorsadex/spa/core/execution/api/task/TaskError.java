/*
 * Replacement for the execution client's TaskError, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.task;

/**
 * Why a task failed: a message and the stack trace as text.
 */
public class TaskError {

    private final String message;
    private final String stackTrace;

    public TaskError(String message, String stackTrace) {
        this.message = message;
        this.stackTrace = stackTrace;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
