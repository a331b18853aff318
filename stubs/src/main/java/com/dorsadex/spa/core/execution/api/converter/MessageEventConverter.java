/*
 * Replacement for the execution client's MessageEventConverter, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.converter;

import com.dorsadex.spa.core.execution.api.event.WorkerEvent;

import java.util.Map;

/**
 * Reads worker events from messages.
 *
 * @param <T> type of the event data
 */
public interface MessageEventConverter<T> {

    WorkerEvent<T> convert(byte[] body, Map<String, Object> headers);
}
