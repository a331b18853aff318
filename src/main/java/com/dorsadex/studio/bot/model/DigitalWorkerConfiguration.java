package com.dorsadex.studio.bot.model;

/**
 * The digital worker's configuration, handed to the bot as its instance configuration.
 */
public class DigitalWorkerConfiguration {

    /**
     * Both fields have getters only; nothing in this class sets them.
     */
    private String configurationId;
    /**
     * Held as raw JSON text and not parsed here.
     */
    private String configurationJsonData;

    public String getConfigurationId() {
        return configurationId;
    }

    public String getConfigurationJsonData() {
        return configurationJsonData;
    }
}
