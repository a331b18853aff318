/*
 * Replacement for the bot execution protocol's JacksonBotTaskResultDataConversion, which no
 * registry serves.
 */
package com.dorsadex.spa.bot.bep.output.v1.conversion;

import com.dorsadex.spa.bot.bep.output.v1.BotTaskResultData;
import com.dorsadex.spa.bot.bep.output.v1.SnapshotData;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Jackson support for {@link BotTaskResultData}: written through its getters, read through its
 * constructor.
 */
public final class JacksonBotTaskResultDataConversion {

    public static Module createBotTaskResultDataModule() {
        return new SimpleModule("BotTaskResultData")
                .setMixInAnnotation(BotTaskResultData.class, BotTaskResultDataMixin.class)
                .setMixInAnnotation(SnapshotData.class, SnapshotDataMixin.class);
    }

    abstract static class BotTaskResultDataMixin {
        @JsonCreator
        BotTaskResultDataMixin(@JsonProperty("questions") List<LinkedHashMap<String, List<String>>> questions,
                @JsonProperty("snapshot") SnapshotData snapshot) {
        }
    }

    abstract static class SnapshotDataMixin {
        @JsonCreator
        SnapshotDataMixin(@JsonProperty("columnNameCase") String columnNameCase) {
        }
    }
}
