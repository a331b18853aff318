package com.dorsadex.studio.bot.model;

/**
 * Outcome of a launch.
 */
public enum ExecutionStatus {
    /**
     * LaunchExample exits with 0 only for this value.
     */
    SUCCESS,
    FAILED
}
