/*
 * Replacement for the execution client's ResultChannelConfiguration, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.client;

import com.dorsadex.spa.core.execution.api.converter.MessageResultConverter;
import com.dorsadex.spa.core.execution.api.task.TaskResult;

import java.util.function.Consumer;

/**
 * What a result channel is called, how it reads results and who gets them.
 *
 * @param <T> type of the result data
 */
public class ResultChannelConfiguration<T> {

    private final String channelId;
    private final MessageResultConverter<T> converter;
    private final Consumer<TaskResult<T>> listener;

    public ResultChannelConfiguration(String channelId, MessageResultConverter<T> converter,
            Consumer<TaskResult<T>> listener) {
        this.channelId = channelId;
        this.converter = converter;
        this.listener = listener;
    }

    public String getChannelId() {
        return channelId;
    }

    public MessageResultConverter<T> getConverter() {
        return converter;
    }

    public Consumer<TaskResult<T>> getListener() {
        return listener;
    }
}
