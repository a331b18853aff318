/*
 * Serializes bot task results to JSON bytes and parses them back with one ObjectMapper that has
 * the task result, task error and bot result data modules registered and leaves null fields out.
 * Writing records the concrete data class name under the "_mbt" metadata key. Reading hands the
 * "_mbt" and "_it" message headers to deserialization as reader attributes.
 */
package com.dorsadex.studio.launch.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.bot.bep.output.v1.conversion.JacksonBotTaskResultDataConversion;
import com.dorsadex.spa.core.execution.amqp.utils.JacksonApiTypesConversion;
import com.dorsadex.spa.core.execution.api.converter.MessageResultConverter;
import com.dorsadex.spa.core.execution.api.task.TaskResult;

import java.io.IOException;
import java.util.Map;

public class JacksonMessageResultConverter implements MessageResultConverter<BotTaskResultData> {

    private static final String FORMAT = "webharvest.jackson";

    private final ObjectMapper objectMapper = new ObjectMapper()
            .registerModule(JacksonApiTypesConversion.createTaskResultConversionModule())
            .registerModule(JacksonApiTypesConversion.createTaskErrorConversionModule())
            .registerModule(JacksonBotTaskResultDataConversion.createBotTaskResultDataModule())
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    @Override
    public String getFormat() {
        return FORMAT;
    }

    @Override
    public byte[] convert(TaskResult<BotTaskResultData> result) {
        try {
            // A result without data stores a null class name instead of failing.
            String botTaskResultClass = result.getData() != null ? result.getData().getClass().getName() : null;
            // The result passed in is changed: its metadata gains the "_mbt" entry before it is
            // written, so the stored class name is part of the serialized bytes.
            result.addMetadata("_mbt", botTaskResultClass);
            return objectMapper.writeValueAsBytes(result);
        } catch (JsonProcessingException exc) {
            throw new IllegalStateException("Can not serialize task result", exc);
        }
    }

    @Override
    public TaskResult<BotTaskResultData> convert(byte[] body, Map<String, Object> headers) {
        try {
            // A missing header gives a null attribute, while a header value that is not a String
            // throws ClassCastException, which the IOException handler below does not catch.
            String clsName = (String) headers.get("_mbt");
            String inpClsName = (String) headers.get("_it");
            return objectMapper
                    .readerFor(TaskResult.class)
                    .withAttribute("_mbt", clsName)
                    .withAttribute("_it", inpClsName)
                    .readValue(body);
        } catch (IOException exc) {
            throw new IllegalStateException("Can not parse task result byte array", exc);
        }
    }
}
