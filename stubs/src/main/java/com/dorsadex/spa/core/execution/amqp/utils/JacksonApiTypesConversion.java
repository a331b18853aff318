/*
 * Replacement for the execution client's JacksonApiTypesConversion, which no registry serves.
 */
package com.dorsadex.spa.core.execution.amqp.utils;

import com.dorsadex.spa.core.execution.api.task.TaskError;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson support for the task types: written through their getters, read through their
 * constructors. The class of a result's data is named by the reader attribute "_mbt"; without it
 * the data is not read.
 */
public final class JacksonApiTypesConversion {

    private static final String DATA_TYPE_ATTRIBUTE = "_mbt";

    public static Module createTaskResultConversionModule() {
        return new SimpleModule("TaskResult").setMixInAnnotation(TaskResult.class, TaskResultMixin.class);
    }

    public static Module createTaskErrorConversionModule() {
        return new SimpleModule("TaskError").setMixInAnnotation(TaskError.class, TaskErrorMixin.class);
    }

    abstract static class TaskResultMixin {
        @JsonCreator
        TaskResultMixin(@JsonProperty("data") @JsonDeserialize(using = DataDeserializer.class) Object data,
                @JsonProperty("status") TaskStatus status, @JsonProperty("error") TaskError error) {
        }
    }

    abstract static class TaskErrorMixin {
        @JsonCreator
        TaskErrorMixin(@JsonProperty("message") String message, @JsonProperty("stackTrace") String stackTrace) {
        }
    }

    static final class DataDeserializer extends JsonDeserializer<Object> {
        @Override
        public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            String dataType = (String) context.getAttribute(DATA_TYPE_ATTRIBUTE);
            if (dataType == null) {
                parser.skipChildren();
                return null;
            }
            try {
                return context.readValue(parser, context.findClass(dataType));
            } catch (ClassNotFoundException e) {
                throw JsonMappingException.from(parser, "Unknown task result data type " + dataType, e);
            }
        }
    }
}
