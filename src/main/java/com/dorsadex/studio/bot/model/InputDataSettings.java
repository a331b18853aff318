package com.dorsadex.studio.bot.model;

/**
 * Which records of the input CSV file a launch takes: all, or the zero-based range from the start
 * index (inclusive) to the end index (exclusive).
 */
public class InputDataSettings {

    private boolean processAll;
    /**
     * Both indexes default to 0, which is an empty range unless processAll is set.
     */
    private int startIndex;
    /**
     * Exclusive: a start of 1 and an end of 3 take the second and third records.
     */
    private int endIndex;
    /**
     * Held as text and not checked here.
     */
    private String inputDataFilePath;

    public boolean isProcessAll() {
        return processAll;
    }

    public void setProcessAll(boolean processAll) {
        this.processAll = processAll;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getInputDataFilePath() {
        return inputDataFilePath;
    }

    public void setInputDataFilePath(String inputDataFilePath) {
        this.inputDataFilePath = inputDataFilePath;
    }
}
