package com.dorsadex.studio.launch.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.core.execution.api.task.TaskResult;
import com.dorsadex.spa.core.execution.api.task.TaskStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Round trips results through the converter's byte form and its metadata.
 */
class JacksonMessageResultConverterTest {

    private final JacksonMessageResultConverter converter = new JacksonMessageResultConverter();

    @Test
    void readsBackWhatItWritesWithTheDataTypeFromTheHeaders() {
        TaskResult<BotTaskResultData> written = LocalExecutionResultTest.success("upper",
                LocalExecutionResultTest.question("Name", "a"));
        // Metadata travels as headers; this entry must come back unchanged.
        written.addMetadata("_taskName", "shop-bot");

        TaskResult<BotTaskResultData> read = roundTrip(written);
        // Writing adds "_mbt", naming the data class that reading uses to read the body back.
        assertEquals(BotTaskResultData.class.getName(), written.getMetadata().get("_mbt"));
        assertEquals(TaskStatus.SUCCESS, read.getStatus());
        assertEquals(List.of(Map.of("Name", List.of("a"))), read.getData().getQuestions());
        assertEquals("upper", read.getData().getSnapshot().getColumnNameCase());
        assertEquals("shop-bot", read.getMetadata().get("_taskName"));
    }

    @Test
    void readsFailedResultWithItsErrorAndNoData() {
        TaskResult<BotTaskResultData> read = roundTrip(LocalExecutionResultTest.failed("broken"));

        assertEquals(TaskStatus.FAILED, read.getStatus());
        // A failed result carries no data, only its error.
        assertNull(read.getData());
        assertEquals("broken", read.getError().getMessage());
        assertEquals("trace of broken", read.getError().getStackTrace());
    }

    private TaskResult<BotTaskResultData> roundTrip(TaskResult<BotTaskResultData> result) {
        byte[] body = converter.convert(result);
        // The metadata is copied into a fresh map, as the headers of a received message would be.
        return converter.convert(body, new HashMap<>(result.getMetadata()));
    }
}
