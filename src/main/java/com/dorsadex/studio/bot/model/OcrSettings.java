package com.dorsadex.studio.bot.model;

/**
 * The OCR service the bot uses; polling values are in seconds.
 */
public class OcrSettings {

    private String apiBaseUrl;
    /**
     * Both values are in seconds and are 0 when unset, since there is no setter.
     */
    private int checkCompletionStatus;
    private int completeWaitingTime;

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public int getCheckCompletionStatus() {
        return checkCompletionStatus;
    }

    public int getCompleteWaitingTime() {
        return completeWaitingTime;
    }
}
