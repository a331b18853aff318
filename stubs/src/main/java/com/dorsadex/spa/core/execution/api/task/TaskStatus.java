/*
 * Replacement for the execution client's TaskStatus, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.task;

/**
 * Outcome of one task.
 */
public enum TaskStatus {
    SUCCESS,
    FAILED
}
