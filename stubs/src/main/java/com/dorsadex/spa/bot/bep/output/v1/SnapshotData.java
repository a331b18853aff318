/*
 * Replacement for the bot execution protocol's SnapshotData, which no registry serves.
 */
package com.dorsadex.spa.bot.bep.output.v1;

/**
 * State of the bot at the end of a task; here only the case it asks for its output columns.
 */
public class SnapshotData {

    private final String columnNameCase;

    public SnapshotData(String columnNameCase) {
        this.columnNameCase = columnNameCase;
    }

    public String getColumnNameCase() {
        return columnNameCase;
    }
}
