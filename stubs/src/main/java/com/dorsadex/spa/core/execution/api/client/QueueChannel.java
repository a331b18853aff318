/*
 * Replacement for the execution client's QueueChannel, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.client;

/**
 * An open channel on one broker queue.
 */
public interface QueueChannel {

    String getQueueName();
}
