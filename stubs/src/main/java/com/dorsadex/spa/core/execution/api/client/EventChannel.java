/*
 * Replacement for the execution client's EventChannel, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.client;

/**
 * The open queue channel that worker events arrive on.
 *
 * @param <T> type of the event data
 */
public interface EventChannel<T> extends QueueChannel {
}
