/*
 * Replacement for the bot execution protocol's BotTaskResultData, which no registry serves.
 */
package com.dorsadex.spa.bot.bep.output.v1;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * What a bot returns for one task: its questions (column to answers) and a snapshot.
 */
public class BotTaskResultData {

    private final List<LinkedHashMap<String, List<String>>> questions;
    private final SnapshotData snapshot;

    public BotTaskResultData(List<LinkedHashMap<String, List<String>>> questions, SnapshotData snapshot) {
        this.questions = questions;
        this.snapshot = snapshot;
    }

    public List<LinkedHashMap<String, List<String>>> getQuestions() {
        return questions;
    }

    public SnapshotData getSnapshot() {
        return snapshot;
    }
}
