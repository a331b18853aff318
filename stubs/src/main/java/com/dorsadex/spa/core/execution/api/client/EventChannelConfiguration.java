/*
 * Replacement for the execution client's EventChannelConfiguration, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.client;

import com.dorsadex.spa.core.execution.api.converter.MessageEventConverter;
import com.dorsadex.spa.core.execution.api.event.WorkerEvent;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * What an event channel is called, how it reads events, which ones it keeps (all when the filter
 * is null) and who gets them (nobody when the listener is null).
 *
 * @param <T> type of the event data
 */
public class EventChannelConfiguration<T> {

    private final Predicate<WorkerEvent<T>> filter;
    private final String channelId;
    private final MessageEventConverter<T> converter;
    private final Consumer<WorkerEvent<T>> listener;

    public EventChannelConfiguration(Predicate<WorkerEvent<T>> filter, String channelId,
            MessageEventConverter<T> converter, Consumer<WorkerEvent<T>> listener) {
        this.filter = filter;
        this.channelId = channelId;
        this.converter = converter;
        this.listener = listener;
    }

    public Predicate<WorkerEvent<T>> getFilter() {
        return filter;
    }

    public String getChannelId() {
        return channelId;
    }

    public MessageEventConverter<T> getConverter() {
        return converter;
    }

    public Consumer<WorkerEvent<T>> getListener() {
        return listener;
    }
}
