/*
 * Replacement for the execution client's MessageResultConverter, which no registry serves.
 */
package com.dorsadex.spa.core.execution.api.converter;

import com.dorsadex.spa.core.execution.api.task.TaskResult;

import java.util.Map;

/**
 * Writes task results into message bodies and reads them back.
 *
 * @param <T> type of the result data
 */
public interface MessageResultConverter<T> {

    /**
     * @return name of the format written
     */
    String getFormat();

    byte[] convert(TaskResult<T> result);

    TaskResult<T> convert(byte[] body, Map<String, Object> headers);
}
